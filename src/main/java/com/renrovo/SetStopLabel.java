/*
 * Sets the scan button's text to Stop on the main thread, where views must be changed.
 */
package com.renrovo;

class SetStopLabel implements Runnable {
    public SetStopLabel(ScanTask scanTask) {
        this.scanTask = scanTask;
    }

    final ScanTask scanTask;

    @Override
    public void run() {
        scanTask.button.setText("Stop");
    }
}
