/*
 * Sets the scan button's text to Stop; ScanTask posts it before scrolling starts.
 */
package com.renrovo;

class SetStopLabelAfterScan implements Runnable {
    public SetStopLabelAfterScan(ScanTask scanTask) {
        this.scanTask = scanTask;
    }

    final ScanTask scanTask;

    @Override
    public void run() {
        scanTask.button.setText("Stop");
    }
}
