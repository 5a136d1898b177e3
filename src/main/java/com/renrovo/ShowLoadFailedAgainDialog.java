/*
 * Shows a plain warning that data could not load. Its Close listener is empty; AlertDialog buttons
 * close the dialog by default, so that is all Close does.
 */
package com.renrovo;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ShowLoadFailedAgainDialog implements Runnable {
    public ShowLoadFailedAgainDialog(ScanTask scanTask) {
        this.scanTask = scanTask;
    }

    final ScanTask scanTask;

    @Override
    public void run() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(scanTask.activity) ;

        alertDialog.setTitle( "Warning");
        alertDialog.setMessage("Something up, app can't load data, please contact us for support!");
        alertDialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });

        // Created and shown without being stored in activeDialog, so the dismiss listeners that
        // use that field cannot reach it.
        alertDialog.create().show();
    }
}
