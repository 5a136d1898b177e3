/*
 * Shows a short toast with the URL count, read when the toast runs, which may come after ScanTask
 * reached its limit.
 */
package com.renrovo;

import android.widget.Toast;

class ShowFetchedToast implements Runnable {
    public ShowFetchedToast(ScanTask scanTask) {
        this.scanTask = scanTask;
    }

    final ScanTask scanTask;

    @Override
    public void run() {
        Toast.makeText(scanTask.activity,"Fetched " + scanTask.activity.fetchedUrls.size() + " posts. Start commenting...", Toast.LENGTH_SHORT).show();
    }
}
