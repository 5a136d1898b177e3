/*
 * Runs on the main thread after ScanTask finishes. It replaces any existing GroupPostTask with a
 * new one that gets the activity's processed set, the fetched URLs and a main-looper handler. It
 * records the start time, prepares the UI, starts the task with the URL field's text and starts
 * DimScreenService.
 */
package com.renrovo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

class StartBotAction implements Runnable {
    public StartBotAction(ScanTask scanTask) {
        this.scanTask = scanTask;
    }

    final ScanTask scanTask;

    @Override
    public void run() {
        Toast.makeText(scanTask.view.getContext(),"Starting...", Toast.LENGTH_LONG).show();
        // The old task is told to stop and cancel before being replaced; any error is printed and
        // the new task is still created.
        if (scanTask.activity.postTask != null) {
            try {
                scanTask.activity.postTask.stopAndCancel(true);
                scanTask.activity.postTask.cancel(false);
                scanTask.activity.postTask = null;
            }
            catch (Throwable th){th.printStackTrace();}
        }
        scanTask.activity.postTask = new GroupPostTask();
        scanTask.activity.postTask.setProcessed(scanTask.activity.processed);
        scanTask.activity.postTask.setMainActivity(scanTask.activity);

        // Receives the same fetchedUrls object ScanTask filled; no copy is made here.
        scanTask.activity.postTask.setDefaultUrls( scanTask.activity.fetchedUrls );

        long currentTime = System.currentTimeMillis();
        // Saves the run's start time in milliseconds under LAST_SHOW_SUGGEST_POPUP.
        AppUtils.putLong(scanTask.view.getContext(),"LAST_SHOW_SUGGEST_POPUP",
                "LAST_SHOW_SUGGEST_POPUP", currentTime);
        // A handler on the main looper, so work posted through it runs on the UI thread.
        scanTask.activity.postTask.setHandler(new Handler( Looper.getMainLooper() ));

        // prepareRun gets the button and context before the task starts executing.
        scanTask.activity.prepareRun(scanTask.view.getContext(), scanTask.button);

        // The URL field's text is read at this moment, so later edits do not reach this run.
        scanTask.activity.postTask.execute(((TextView) scanTask.activity.findViewById(R.id.editTextUrl)).getText().toString());
        // From Android 8.0 (O), apps face limits on starting services from the background, so the
        // service is bound with BIND_AUTO_CREATE; older versions start it directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Intent dimMainIntent = new Intent(scanTask.activity.getApplicationContext(), DimScreenService.class);
            scanTask.activity.getApplicationContext().bindService(dimMainIntent, DimScreenService.serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            scanTask.activity.getApplicationContext().startService(new Intent(scanTask.activity.getApplicationContext(), DimScreenService.class));
        }

    }
}
