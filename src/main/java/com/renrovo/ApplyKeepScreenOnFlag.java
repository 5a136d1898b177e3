/*
 * Reads the stored KEEPSCREENON preference for the posting task's activity, with true passed as
 * the fallback, and adds or clears the window's keep-screen-on flag to match, so the display stays
 * awake during a run only when that setting is on.
 */
package com.renrovo;

import android.view.WindowManager;

class ApplyKeepScreenOnFlag implements Runnable {
    public ApplyKeepScreenOnFlag(PostingTask postingTask) {
        this.postingTask = postingTask;
    }

    final PostingTask postingTask;

    @Override
    public void run() {
        boolean keepOn = (AppUtils.getBoolean(postingTask.activity,"KEEPSCREENON", "KEEPSCREENON", true));
        if(keepOn) {
            postingTask.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            postingTask.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
