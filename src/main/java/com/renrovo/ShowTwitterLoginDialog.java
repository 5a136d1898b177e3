/*
 * Posted by ScanTask when the page shows the sign-up text. It shows a cancelable login warning
 * whose Ok listener is empty. The dialog is not kept in activeDialog.
 */
package com.renrovo;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ShowTwitterLoginDialog implements Runnable {
    public ShowTwitterLoginDialog(ScanTask scanTask) {
        this.scanTask = scanTask;
    }

    final ScanTask scanTask;


    @Override
    public void run() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(scanTask.activity) ;

        alertDialog.setTitle( "Warning");
        alertDialog.setMessage("Please login to Twitter - X before starting!");

        alertDialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });

        alertDialog.create().show();
    }
}
