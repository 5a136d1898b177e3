/*
 * Shows a long toast telling the user the posting task is scrolling to load data.
 */
package com.renrovo;

import android.widget.Toast;

class ShowScrollLoadingToast implements Runnable {
    public ShowScrollLoadingToast(PostingTask postingTask) {
        this.postingTask = postingTask;
    }

    final PostingTask postingTask;

    @Override
    public void run() {
        Toast.makeText(postingTask.activity,"Scrolling to load data, please wait...", Toast.LENGTH_LONG).show();

    }
}
