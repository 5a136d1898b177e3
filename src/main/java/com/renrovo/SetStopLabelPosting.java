/*
 * Sets the posting task's button text to Stop, run on the main thread where view updates must
 * happen.
 */
package com.renrovo;

class SetStopLabelPosting implements Runnable {
    public SetStopLabelPosting(PostingTask postingTask) {
        this.postingTask = postingTask;
    }

    final PostingTask postingTask;

    @Override
    public void run() {
        postingTask.button.setText("Stop");
    }
}
