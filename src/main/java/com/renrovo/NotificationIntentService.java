/*
 * Handles notification actions on a worker thread and offers static helpers that shut the app
 * down. A settings or layout click brings Main to the front, or starts it in a new task when
 * Main.instance is null. A close click calls closeApp, which stops DimScreenService, sends the
 * user home and ends the process, while stopDimScreenService takes down the service and its
 * notifications without exiting.
 */
package com.renrovo;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

public class NotificationIntentService extends IntentService {
	
    public NotificationIntentService() {
        super("notificationIntentService");
    }
 
    @Override
    protected void onHandleIntent(final Intent intent) {
    	 Log.e("==onHandleIntent", ""+ "="+intent.getAction());
    	if ("CLICK_SETTING".equals(intent.getAction()) || "CLICK_LAYOUT_CLICKSETTING".equals(intent.getAction())) {

            reopenMainActivity ();

    	} else if ("CLICK_CLOSE".equals(intent.getAction())) {
    		closeApp(this);
    	}
    }

    /**
     * Below API 31 the close-system-dialogs broadcast dismisses the notification shade. From 31
     * on, a toast asking the user to reopen from recents takes its place, shown only when
     * Main.instance exists and posted to its main looper.
     */
    private void reopenMainActivity() {
        if (Build.VERSION.SDK_INT < 31) {
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } else {

            if (Main.instance != null) {
                Handler handler = new Handler(Main.instance.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Main.instance, "Please open app from recently apps, thanks!",Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
        // When Main is alive, the intent is started from that activity with REORDER_TO_FRONT so
        // its instance is reused; otherwise it starts from this service, which needs NEW_TASK.
        final Intent i = new Intent(this, Main.class);
        i.addFlags(Main.instance != null ? Intent.FLAG_ACTIVITY_REORDER_TO_FRONT : Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Main.instance != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            Main.instance.startActivity(i);
        } else {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    /**
     * Waits waitTime ms on the thread pool, then on the main thread stops and unbinds
     * DimScreenService, opens the home screen and calls System.exit. The unbind is wrapped on its
     * own so that a failure there does not skip the exit.
     */
    public static void closeAppAfterDelay (final Context context,final int waitTime) {
        new AsyncTask<String, String, Void>() {

                @Override
                protected void onPreExecute() {

                }


                @Override
                protected void onPostExecute(Void result) {
                    try {


                        Intent intent = new Intent(context.getApplicationContext(), DimScreenService.class);
                        context.stopService(intent);
                        try {
                            context.getApplicationContext().unbindService(DimScreenService.serviceConnection);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        Intent startMain = new Intent();
                        startMain.setAction(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(startMain);



                        System.exit(0);

                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                @Override
                protected Void doInBackground(String... params) {
                    try {

                        // An interrupted sleep is printed and the shutdown still goes ahead.
                        Thread.sleep(waitTime);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    return null;

                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Passes no extra wait, though the shutdown still runs asynchronously after this returns.
     */
    public static void closeApp(final Context context) {
        closeAppAfterDelay (context,0);
    }
    /**
     * Takes the service out of the foreground, clears all of this app's notifications, stops it
     * through the context and on the live instance, then unbinds. The instance reference is
     * cleared only if every inner step succeeds.
     */
    public static void stopDimScreenService(final Context context) {
    	try {
            if (DimScreenService.instance != null) {
                DimScreenService.instance.stopForeground(true);
            }
    		NotificationManager notification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    		if (notification != null) {
    			notification.cancelAll();
    		}
    		try {
    			context.stopService(new Intent(context, DimScreenService.class));            
    			if (DimScreenService.instance != null) {
    				DimScreenService.instance.stopSelf();
    				DimScreenService.instance.onDestroy();
    			}
    			context.getApplicationContext().unbindService(DimScreenService.serviceConnection);
    			DimScreenService.instance = null;
    		} catch (Throwable t) {
    			t.printStackTrace();
    		}
    	} catch (Throwable t) {
    		t.printStackTrace();
    	}
    }
    
}
