/*
 * Starts a group-posting run on the main thread. It replaces any existing GroupPostTask with a new
 * one that gets the activity's processed set, the fetched URLs and a main-looper handler. It
 * prepares the UI, shows how many groups are queued, starts the task with the URL field's text and
 * starts DimScreenService.
 */
package com.renrovo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

class StartPostingAction implements Runnable {
    public StartPostingAction(PostingTask postingTask) {
        this.postingTask = postingTask;
    }

    final PostingTask postingTask;

    @Override
    public void run() {
        Toast.makeText(postingTask.view.getContext(),"Start posting...", Toast.LENGTH_LONG).show();
        // The old task is told to stop and cancel first; any error is printed and the replacement
        // still goes ahead.
        if (postingTask.activity.postTask != null) {
            try {
                postingTask.activity.postTask.stopAndCancel(true);
                postingTask.activity.postTask.cancel(false);
                postingTask.activity.postTask = null;
            }
            catch (Throwable th){th.printStackTrace();}
        }
        postingTask.activity.postTask = new GroupPostTask();
        postingTask.activity.postTask.setProcessed(postingTask.activity.processed);
        postingTask.activity.postTask.setMainActivity(postingTask.activity);

        // Passes the activity's fetchedUrls object itself; no copy is made, so it is the same set
        // the scan filled.
        postingTask.activity.postTask.setDefaultUrls( postingTask.activity.fetchedUrls );

        // A handler on the main looper, so anything the task posts through it runs on the UI
        // thread.
        postingTask.activity.postTask.setHandler(new Handler( Looper.getMainLooper() ));

        // Runs before the queue label is set and before the task executes, getting the view's
        // context and the button.
        postingTask.activity.prepareRun(postingTask.view.getContext(), postingTask.button);

        ((TextView)postingTask.activity.findViewById(R.id.textViewQueue)).setText("Group left: " + postingTask.activity.fetchedUrls.size());
        // The queue label just set shows the group count, e.g. "Group left: 12"; the URL field's
        // text is read at this moment for the run.
        postingTask.activity.postTask.execute(((TextView) postingTask.activity.findViewById(R.id.editTextUrl)).getText().toString());
        // From Android 8.0 (O), apps face limits on starting services from the background, so the
        // service is bound with BIND_AUTO_CREATE; older versions call startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final Intent dimMainIntent = new Intent(postingTask.activity.getApplicationContext(), DimScreenService.class);
            postingTask.activity.getApplicationContext().bindService(dimMainIntent, DimScreenService.serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            postingTask.activity.getApplicationContext().startService(new Intent(postingTask.activity.getApplicationContext(), DimScreenService.class));
        }
    }
}
