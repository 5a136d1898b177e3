/*
 * Shows a short toast telling the user the posting task is still scrolling.
 */
package com.renrovo;

import android.widget.Toast;

class ShowStillScrollingWaitToast implements Runnable {
    public ShowStillScrollingWaitToast(PostingTask postingTask) {
        this.postingTask = postingTask;
    }

    final PostingTask postingTask;

    @Override
    public void run() {
        Toast.makeText(postingTask.activity,"Still scrolling, please wait...", Toast.LENGTH_SHORT).show();
    }
}
