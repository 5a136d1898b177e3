package com.renrovo;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

/**
 * The groups flow: checks the login, scrolls the groups page to load it, collects the group links
 * into activity.fetchedUrls, then posts StartPostingAction. UI work is posted to the main looper;
 * run itself sleeps, so it must not run on the main thread.
 */
class PostingTask implements Runnable {
    final View view;
    final Button button;
    final Main activity;

    public PostingTask(Main activity, Button btn, View view) {
        this.activity = activity;
        this.button = btn;
        this.view = view;
    }

    @Override
    public void run() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new ApplyKeepScreenOnFlag(this));
        mainHandler.post(new SetStopLabelPosting(this));
        try {
            activity.fetchCurrentHtml();
            for (int i = 0; i < 10 && activity.currentHtml == null; i++) {
                Thread.sleep(500);
            }
            // LinkedIn shows "Join now" to a signed-out visitor.
            if (activity.currentHtml != null && activity.currentHtml.indexOf("Join now") >= 0) {
                mainHandler.post(new ShowLinkedInLoginDialog(this));
                return;
            }
            mainHandler.post(new ShowScrollLoadingToast(this));
            int scrollCount = AppUtils.getInt(activity, AppConstants.scrollCountKey, AppConstants.scrollCountKey, AppConstants.scrollLimit);
            for (int i = 0; i < scrollCount; i++) {
                if (activity.stopped) {
                    return;
                }
                mainHandler.post(new ScrollToBottomStep(this));
                Thread.sleep(1000);
                if (i % 5 == 4) {
                    mainHandler.post(new ShowStillScrollingWaitToast(this));
                }
            }
            activity.fetchedUrls.clear();
            activity.groupsLoaded = false;
            activity.currentHtml = null;
            activity.fetchCurrentHtml();
            new ScanGroupLinksTask(this).run();
            for (int i = 0; i < 20 && !activity.groupsLoaded; i++) {
                Thread.sleep(500);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (activity.stopped) {
            return;
        }
        if (activity.fetchedUrls.isEmpty()) {
            mainHandler.post(new ShowNoGroupFoundDialog(this));
            return;
        }
        mainHandler.post(new SetStopLabelQueue(this));
        mainHandler.post(new StartPostingAction(this));
    }
}
