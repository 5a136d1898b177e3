/*
 * Runs on a worker thread to collect post URLs from the loaded feed before starting the bot. It
 * waits for the page HTML, stopping with a dialog when none arrives or when the sign-up page is
 * shown. It then scrolls the WebView in small steps posted to the main looper, calling
 * activity.extractPosts periodically to fill activity.fetchedUrls. Scrolling ends at the fetch
 * limit, on a stalled count, on a rate-limit notice, after 100000 passes, or when activity.stopped
 * is set. Main-thread work is posted as separate runnables, and StartBotAction is posted last.
 */
package com.renrovo;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the activity, the start button and the clicked view so each runnable it posts can reach
 * them; run blocks on sleeps and must not run on the UI thread.
 */
class ScanTask implements Runnable {
    /**
     * Used by StartBotAction as the Context for its toast, prepareRun and preference writes.
     */
    final View view;
    /**
     * Relabelled by SetStopLabel and SetStopLabelAfterScan, and passed to prepareRun.
     */
    final Button button;
    final Main activity;
    public ScanTask(Main activity, Button btn, View view) {
        this.activity = activity;
        this.button = btn;
        this.view = view;
    }

    @Override
    public void run() {
        // currentHtml is polled after each request rather than taken from a return value, so the
        // code expects it to be filled in later.
        activity.fetchCurrentHtml();
        try {
            Thread.sleep(100);
            // Waits up to five more seconds in 1 s steps, re-requesting the HTML after only the
            // first two, so the longest wait before giving up is 100 + 5 × 1000 = 5100 ms.
            if (activity.currentHtml == null)
            {
                Thread.sleep(1000);
                activity.fetchCurrentHtml();
                if (activity.currentHtml == null)
                {
                    Thread.sleep(1000);
                    activity.fetchCurrentHtml();
                    if (activity.currentHtml == null)
                    {
                        Thread.sleep(1000);
                        if (activity.currentHtml == null)
                        {
                            Thread.sleep(1000);
                            if (activity.currentHtml == null)
                            {
                                Thread.sleep(1000);
                            }
                        }
                    }
                }
            }
            // Returning here leaves fetchedUrls as it was, so no scroll or bot run follows.
            if (activity.currentHtml == null)
            {
                Handler mainHandler = new Handler(Looper.getMainLooper());

                mainHandler.post(new ShowLoadFailedDialog(ScanTask.this));

                return;
            }




            if (activity.currentHtml == null   )
            {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new ShowLoadFailedAgainDialog(this));
            }
            // This sign-up text signals that the user is not logged in, so the scan stops and a
            // login prompt is shown instead.
            if (activity.currentHtml.indexOf("Already have an account?") >= 0  )
            {

                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new ShowTwitterLoginDialog(this));
                return;
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

        // A fresh set each run keeps URLs from an earlier scan out of this one.
        activity.fetchedUrls = new HashSet<String>();
        {
            // When a run is recorded as in progress and a URL cache string exists, scrolling is
            // skipped entirely and the bot starts with the empty set made above.
            boolean isRunning = AppUtils.getBoolean(activity,"IS_RUNNUNG", "IS_RUNNUNG", false);
            String urlCache = AppUtils.getString(activity,"URL_CACHE","URL_CACHE","");
            if (isRunning && urlCache.length() > 0)
            {
            }
            else {


                Handler mainHandler = new Handler(Looper.getMainLooper());
                // Posted before scrolling so the button reads Stop during the scan.
                mainHandler.post(new SetStopLabelAfterScan(this));

                // Use a Set to store unique URLs
                activity.fetchedUrls = new HashSet<String>();
                List<Integer> sampledSizes = new ArrayList<Integer>();


                // Shared with every ScrollFeedStep, so successive posts keep advancing one offset
                // instead of restarting at 0.
                AtomicInteger scrollY = new AtomicInteger(0);


                // fetchLimit comes from the stored setting, with AppConstants.scrollLimit passed
                // as the fallback.
                activity.fetchLimit = AppUtils.getInt(activity,AppConstants.totalCommentHomeKey,AppConstants.totalCommentHomeKey, AppConstants.scrollLimit);
                // 100000 times


                for (int k = 0; k < 100000; k++) {
                    // Checked each pass so a stop request ends the scan within one iteration and
                    // the bot is never started.
                    if (activity.stopped)
                        return;

                    // Scroll down
                    Log.e(AppConstants.prefsName, "Wait and scroll after 2 startScanning: " + k);
                    mainHandler = new Handler(Looper.getMainLooper());
                    // Posted without waiting, so the scroll runs on the main thread while this
                    // loop continues.
                    mainHandler.post(new ScrollFeedStep(this, scrollY));
                    try {
                        // True for k = 1, 31, 61 and so on, so results are refreshed about every
                        // 30 steps.
                        if (k % 30 == 1) {
                            activity.extractPosts();
                        }


                        // The set is not trimmed here, e.g. a fetchLimit of 50 with 52 URLs found
                        // breaks the loop and all 52 go to the bot.
                        if (activity.fetchedUrls.size() >= activity.fetchLimit) {
                            AppUtils.appendLog(Main.logContext, "Fetched " + activity.fetchedUrls.size() + " posts.\nStart commenting...");
                            mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new ShowFetchedToast(this));
                            break;
                        }
                        // True for k = 199, 399, 599 and so on, once every 200 passes.
                        if (k % 200 == 200 - 1)
                        {
                            activity.extractPosts();
                            int lastSize = activity.fetchedUrls.size();
                            sampledSizes.add(lastSize);
                            // Stop when the count has not grown over the last checks
                            if (sampledSizes.size() > 3 && sampledSizes.get(sampledSizes.size() - 1).intValue() == sampledSizes.get(sampledSizes.size() - 3).intValue()) {
                                Log.e(AppConstants.prefsName, "Skip scroll because reached End of results 0");
                                AppUtils.appendLog(Main.logContext, "Skip scroll because no new post found");
                                break;
                            }
                            mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new ShowStillScrollingToast(this));

                        }
                        // Without HTML the rate-limit text cannot be checked, so this pass waits
                        // about 3 s and moves on.
                        if (activity.currentHtml == null) {
                            Thread.sleep(3050);
                            continue;
                        }
                        Thread.sleep(5);

                        // URLs already gathered are kept, so the bot still starts with them when
                        // the set is not empty.
                        if ( activity.currentHtml.indexOf("reached the limit for seeing posts") >= 0) {
                            AppUtils.appendLog(Main.logContext, "Twitter X said you " +
                                    "have reached the limit for seeing posts today. Please slow down and change limit setting\n");
                            Log.e(AppConstants.prefsName, "Skip scroll because user hasn't logged in");
                            mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new ShowRateLimitToast(this));

                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With nothing collected the bot is not started; the user only sees a toast.
                if (activity.fetchedUrls.isEmpty()) {
                    mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new ShowNoPostFoundToast(ScanTask.this));

                    return;
                }
            }
        }

        // Re-checked because a stop may be requested after the scan finishes or during the
        // skipped-scan path.
        if (activity.stopped)
            return;

        // Both runnables go to the same main looper and run in order, so the label changes before
        // the bot starts.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new SetStopLabel(ScanTask.this));

        mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new StartBotAction(ScanTask.this));

    }
}
