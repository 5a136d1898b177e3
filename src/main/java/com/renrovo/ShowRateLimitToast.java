/*
 * Shows as a short toast the same viewing-limit note that ScanTask writes to the log before it
 * stops scrolling.
 */
package com.renrovo;

import android.widget.Toast;

class ShowRateLimitToast implements Runnable {
    public ShowRateLimitToast(ScanTask scanTask) {
        this.scanTask = scanTask;
    }

    final ScanTask scanTask;

    @Override
    public void run() {
        Toast.makeText(scanTask.activity, "Twitter X said you " +
                        "have reached the limit for seeing posts today. Please slow down and change limit setting\n", Toast.LENGTH_SHORT)
                .show();
    }
}
