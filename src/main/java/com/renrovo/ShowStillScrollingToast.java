/*
 * Shown every 200 scroll passes while ScanTask keeps going, e.g. "Still scrolling to fetch data:
 * 40 posts were fetched."
 */
package com.renrovo;

import android.widget.Toast;

class ShowStillScrollingToast implements Runnable {
    public ShowStillScrollingToast(ScanTask scanTask) {
        this.scanTask = scanTask;
    }

    final ScanTask scanTask;

    @Override
    public void run() {
        Toast.makeText(scanTask.activity,"Still scrolling to fetch data: " + scanTask.activity.fetchedUrls.size() + " posts were fetched.", Toast.LENGTH_SHORT).show();
    }
}
