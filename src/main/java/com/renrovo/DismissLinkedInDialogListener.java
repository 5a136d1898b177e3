/*
 * Closes the dialog currently held in the activity's activeDialog when the OK button of the
 * LinkedIn login warning is pressed.
 */
package com.renrovo;

import android.content.DialogInterface;

class DismissLinkedInDialogListener implements DialogInterface.OnClickListener {
    public DismissLinkedInDialogListener(ShowLinkedInLoginDialog showDialog) {
        this.showDialog = showDialog;
    }

    final ShowLinkedInLoginDialog showDialog;
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Whatever activeDialog holds at click time is closed; if nothing was stored, the click
        // does nothing.
        if (showDialog.postingTask.activity.activeDialog != null) {
            showDialog.postingTask.activity.activeDialog.dismiss();
        }
    }
}
