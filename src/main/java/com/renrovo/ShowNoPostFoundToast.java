/*
 * Posted by ScanTask when scrolling ended with no URLs; logs a message and shows a long toast
 * asking the user to log in and open the right page.
 */
package com.renrovo;

import android.util.Log;
import android.widget.Toast;

class ShowNoPostFoundToast implements Runnable {
    public ShowNoPostFoundToast(ScanTask scanTask) {
        this.scanTask = scanTask;
    }

    final ScanTask scanTask;

    @Override
    public void run() {
        Log.e(AppConstants.prefsName, "\"No post found to add comment! If it's not, please report this issue to us!\"");
        Toast.makeText(scanTask.activity,"No " +
                        " post " +
                        " found! Have you logged in and go to the correct page before clicking Start bot?",
                Toast.LENGTH_LONG).show();
    }
}
