/*
 * Moves the activity's WebView down 19 pixels per post; since all steps share one atomic offset,
 * step n scrolls to 19 × n.
 */
package com.renrovo;

import java.util.concurrent.atomic.AtomicInteger;

class ScrollFeedStep implements Runnable {
    public ScrollFeedStep(ScanTask scanTask, AtomicInteger scrollY) {
        this.scanTask = scanTask;
        this.scrollY = scrollY;
    }

    final ScanTask scanTask;
    final AtomicInteger scrollY;
    @Override
    public void run() {
        int scrollSpeed = 19;
        scanTask.activity.webView.scrollTo(0, scrollY.addAndGet(scrollSpeed));
    }
}
