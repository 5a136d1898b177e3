package com.renrovo;

/**
 * Main-thread step that sets the posting button label to Stop.
 */
class SetStopLabelQueue implements Runnable {
    public SetStopLabelQueue(PostingTask activity) {
        this.postingTask = activity;
    }

    final PostingTask postingTask;

    @Override
    public void run() {
        postingTask.button.setText("Stop");
    }
}
