package com.renrovo;

/**
 * Posted as the scroll loop begins; sets the button label to Stop on the main thread.
 */
class SetStopLabelAfterScan implements Runnable {
    public SetStopLabelAfterScan(ScanTask activity) {
        this.scanTask = activity;
    }

    final ScanTask scanTask;

    @Override
    public void run() {
        scanTask.button.setText("Stop");
    }
}
