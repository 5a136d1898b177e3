/*
 * Ends a posting run when no groups were found. It clears Main.botRunning, resets the button to
 * Start bot and drops the keep-screen-on flag. It then shows a non-cancelable warning from the
 * continue_ads layout, possibly with an ad, and stores it in activeDialog so
 * DismissNoGroupDialogListener can close it.
 */
package com.renrovo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

class ShowNoGroupFoundDialog implements Runnable {
    public ShowNoGroupFoundDialog(PostingTask postingTask) {
        this.postingTask = postingTask;
    }

    final PostingTask postingTask;

    @Override
    public void run() {
        // Main.botRunning is static, so clearing it here affects every reader of that field, not
        // just this task.
        Main.botRunning = false;
        postingTask.button.setText("Start bot");
        // The flag is cleared only when the preference is on, the case in which
        // ApplyKeepScreenOnFlag added it; when off, that class already cleared it.
        boolean keepOn = (AppUtils.getBoolean(postingTask.activity,"KEEPSCREENON", "KEEPSCREENON", true));
        if(keepOn) {
            postingTask.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(postingTask.activity) ;

        alertDialog.setTitle( "Warning");
        LayoutInflater adbInflater = (LayoutInflater) postingTask. activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogLayout = adbInflater.inflate(R.layout.continue_ads, postingTask.activity.findViewById(R.id.continueAds));
        TextView textViewContent = dialogLayout.findViewById(R.id.textViewContent);

        textViewContent.setText("No group found! Have you logged in or have you joined any groups?");
        // The ad is attached only when AppUtils.shouldShowAds allows it for this activity.
        if (AppUtils.shouldShowAds(postingTask.activity)) {
            postingTask.activity.attachAd(dialogLayout);
        }
        alertDialog.setView(dialogLayout);
        // Not cancelable, so the user must press OK to close it.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("OK", new DismissNoGroupDialogListener(ShowNoGroupFoundDialog.this)  );

        // Stored so the OK listener can dismiss it through the activity; it overwrites any dialog
        // held there before.
        postingTask.activity.activeDialog=alertDialog.create();
        postingTask.activity.activeDialog.show();
        Log.e(AppConstants.prefsName, "\"No group found to post! If it's not, please report this issue to us!\"");

    }
}
