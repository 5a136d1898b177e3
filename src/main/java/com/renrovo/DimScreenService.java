package com.renrovo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

/**
 * Keeps the bot's process in the foreground while it runs, with a notification whose tap brings
 * Main back and whose Close action ends the app, both through NotificationIntentService.
 */
public class DimScreenService extends Service {
    static final String CHANNEL_ID = "bot";
    static final int NOTIFICATION_ID = 1;

    public static DimScreenService instance;

    public static final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private final IBinder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("The bot is running")
                .setContentIntent(actionIntent("CLICK_SETTING"))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Close", actionIntent("CLICK_CLOSE"));
        startForeground(NOTIFICATION_ID, builder.build());
    }

    private PendingIntent actionIntent(String action) {
        Intent intent = new Intent(this, NotificationIntentService.class).setAction(action);
        return PendingIntent.getService(this, action.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
