/*
 * Waits off the main thread for the page HTML before a group-link scan. It sleeps, requests the
 * HTML if none is cached, and polls currentHtml up to ten times. It then posts
 * EvaluateGroupLinksScript to the main looper.
 */
package com.renrovo;

import android.os.Handler;
import android.os.Looper;

class ScanGroupLinksTask implements Runnable {
    public ScanGroupLinksTask(PostingTask postingTask) {
        this.postingTask = postingTask;
    }

    final PostingTask postingTask;

    @Override
    public void run() {
        try {
            // Thread.sleep blocks the caller, so run must be started on a worker thread, never on
            // the UI thread.
            Thread.sleep(500);
            if (postingTask.activity.currentHtml == null) {
                postingTask.activity.fetchCurrentHtml();
            }
            // The loop never breaks early; once HTML arrives each pass skips its sleep. Worst case
            // the whole wait is 500 + 10 × 500 + 500 = 6000 ms.
            for (int i = 0; i < 10; i++) {
                if (postingTask.activity.currentHtml == null)
                {
                    Thread.sleep(500);
                }
            }
            Thread.sleep(500);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Posted even if the HTML never arrived or a sleep threw, because the WebView script must
        // run on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new EvaluateGroupLinksScript(ScanGroupLinksTask.this));

    }
}
