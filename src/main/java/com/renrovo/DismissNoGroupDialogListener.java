/*
 * Closes the dialog currently held in the activity's activeDialog when the OK button of the
 * no-group warning is pressed.
 */
package com.renrovo;

import android.content.DialogInterface;

class DismissNoGroupDialogListener implements DialogInterface.OnClickListener {
    public DismissNoGroupDialogListener(ShowNoGroupFoundDialog showDialog) {
        this.showDialog = showDialog;
    }

    final ShowNoGroupFoundDialog showDialog;
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The null check skips the call when no dialog has been stored in activeDialog.
        if (showDialog.postingTask.activity.activeDialog != null)
        {
            showDialog.postingTask.activity.activeDialog.dismiss();
        }
    }
}
