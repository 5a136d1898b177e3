/*
 * Sets the posting task's button text to Stop on the main thread, where view changes are allowed.
 */
package com.renrovo;

class SetStopLabelQueue implements Runnable {
    public SetStopLabelQueue(PostingTask postingTask) {
        this.postingTask = postingTask;
    }

    final PostingTask postingTask;

    @Override
    public void run() {
        postingTask.button.setText("Stop");
    }
}
