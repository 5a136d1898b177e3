/*
 * Builds on the main thread a warning dialog asking the user to log in to LinkedIn. The dialog
 * uses the continue_ads layout with its text replaced, and may carry an ad. It is stored in
 * activity.activeDialog, which DismissLinkedInDialogListener closes when OK is pressed.
 */
package com.renrovo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

class ShowLinkedInLoginDialog implements Runnable {
    public ShowLinkedInLoginDialog(PostingTask postingTask) {
        this.postingTask = postingTask;
    }

    final PostingTask postingTask;


    @Override
    public void run() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(postingTask.activity) ;

        alertDialog.setTitle( "Warning");
        LayoutInflater adbInflater = (LayoutInflater)postingTask. activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogLayout = adbInflater.inflate(R.layout.continue_ads, postingTask.activity.findViewById(R.id.continueAds));
        TextView textViewContent = dialogLayout.findViewById(R.id.textViewContent);

        textViewContent.setText("Please login to LinkedIn before liking!");
        // An ad is attached to the dialog layout only when AppUtils.shouldShowAds allows it for
        // this activity.
        if (AppUtils.shouldShowAds(postingTask.activity)) {
            postingTask.activity.attachAd(dialogLayout);
        }
        alertDialog.setView(dialogLayout);
        // Not cancelable, so back presses and outside taps leave it open; only OK closes it.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("OK", new DismissLinkedInDialogListener(ShowLinkedInLoginDialog.this)  );
        // Replaces any earlier reference, so the dismiss listener acts on this dialog unless
        // another one is stored before the click.
        postingTask.activity.activeDialog=alertDialog.create();
        postingTask.activity.activeDialog.show();
    }
}
