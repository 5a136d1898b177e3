/*
 * Jumps the posting task's WebView to vertical offset 1000000000, far past any normal page length,
 * to reach its end.
 */
package com.renrovo;

class ScrollToBottomStep implements Runnable {
    public ScrollToBottomStep(PostingTask postingTask) {
        this.postingTask = postingTask;
    }

    final PostingTask postingTask;
    @Override
    public void run() {
        postingTask.activity.webView.scrollTo(0, 1000000000);
    }
}
