package com.renrovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

/**
 * Jobs 1-4 and 7, run from Main as the app joins them. The WebView loads nothing here, so each
 * test hands the page's text to the callbacks the app gives evaluateJavascript.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private static final String FEED = "<a href=\"/alice/status/11\">a</a><a href=\"https://x.com/bob/status/22/photo/1\">b</a>";
    private static final String NO_POST = "No  post  found! Have you logged in and go to the correct page before clicking Start bot?";
    private static final String GROUPS = "https://www.linkedin.com/groups/";
    private static final String JOINED = "https://www.linkedin.com/groups/111/";
    private static final String SUGGESTED = "https://www.linkedin.com/groups/222/";

    private final Application app = RuntimeEnvironment.getApplication();
    private ExitGuard exitGuard;
    private Main main;
    private Button startButton;

    @Before
    public void setUp() {
        exitGuard = ExitGuard.install();
        Main.botRunning = false;
        setting(AppConstants.sleepFromKey, 0);
        setting(AppConstants.sleepToKey, 0);
        setting(AppConstants.scrollCountKey, 1);
        main = Robolectric.buildActivity(Main.class).setup().get();
        startButton = main.findViewById(R.id.buttonStartBot);
    }

    @After
    public void tearDown() {
        exitGuard.uninstall();
    }

    /** Stores a number setting in the preference file named after its key, as the app reads it. */
    private void setting(String key, int value) {
        AppUtils.prefs(app, key).edit().putInt(key, value).commit();
    }

    /** Saves one message through the Messages screen, as a user would. */
    private void saveMessage(String message) {
        main.openMessages(null);
        ManageMessagesActivity messages = Robolectric.buildActivity(ManageMessagesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        messages.addRule(null);
        ((EditText) messages.findViewById(R.id.editTextMessage1)).setText(message);
        messages.saveRules(null);
    }

    private void openPage(String url) {
        ((EditText) main.findViewById(R.id.editTextUrl)).setText(url);
        main.goUrl(null);
    }

    /**
     * Idles the main looper until the condition holds, answering each new script callback: the
     * page's HTML for the HTML script (none when page is null), groupLinks for any other.
     */
    private void serve(String page, String groupLinks, BooleanSupplier until) throws InterruptedException {
        ShadowWebView web = shadowOf(main.webView);
        ValueCallback<String> answered = null;
        long deadline = System.currentTimeMillis() + 30000;
        while (!until.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            ValueCallback<String> callback = web.getLastEvaluatedJavascriptCallback();
            boolean htmlScript = Main.OUTER_HTML_SCRIPT.equals(web.getLastEvaluatedJavascript());
            if (callback != null && callback != answered && (!htmlScript || page != null)) {
                answered = callback;
                // A WebView's JSON leaves slashes as they are.
                callback.onReceiveValue(JSONObject.quote(htmlScript ? page : groupLinks).replace("\\/", "/"));
            }
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void serve(String page, BooleanSupplier until) throws InterruptedException {
        serve(page, null, until);
    }

    @Test
    public void startShowsTheFieldsPageAndGoLoadsTheField() {
        assertEquals(main, Main.instance);
        assertEquals("https://x.com/home", shadowOf(main.webView).getLastLoadedUrl());
        assertTrue(main.webView.getSettings().getJavaScriptEnabled());
        assertEquals("Start bot", startButton.getText().toString());
        openPage("https://x.com/explore");
        assertEquals("https://x.com/explore", shadowOf(main.webView).getLastLoadedUrl());
    }

    @Test
    public void feedRunPostsASpunSavedMessageToEachFetchedPost() throws Exception {
        saveMessage("{Hi|Hello} friend");
        setting(AppConstants.totalCommentHomeKey, 2);
        startButton.performClick();
        serve(FEED, () -> main.processed.size() == 2 && !Main.botRunning);

        assertEquals(new HashSet<>(Arrays.asList("https://x.com/alice/status/11", "https://x.com/bob/status/22")), main.processed);
        assertTrue(ShadowToast.showedToast("Fetched 2 posts. Start commenting..."));
        assertTrue(shadowOf(main.webView).getLastEvaluatedJavascript().matches("(?s).*\"(Hi|Hello) friend\".*"));
        String log = AppUtils.getString(app, AppConstants.logKey, AppConstants.logKey, "");
        assertTrue(log, log.contains("Fetched 2 posts.") && log.contains("Posted to https://x.com/alice/status/11: "));
        // The run ended as a stop does: label back, the bound service unbound, the page reloaded.
        assertEquals("Start bot", startButton.getText().toString());
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(DimScreenService.serviceConnection));
        assertEquals("https://x.com/home", shadowOf(main.webView).getLastLoadedUrl());
    }

    @Test
    public void feedRunWithoutASavedMessageLogsAndEnds() throws Exception {
        setting(AppConstants.totalCommentHomeKey, 2);
        startButton.performClick();
        serve(FEED, () -> main.postTask != null && !Main.botRunning);
        assertTrue(main.processed.isEmpty());
        assertTrue(AppUtils.getString(app, AppConstants.logKey, AppConstants.logKey, "").contains("Please set a message"));
        assertEquals("Start bot", startButton.getText().toString());
    }

    @Test
    public void feedErrorPathsEndTheScanWithANotice() throws Exception {
        startButton.performClick();
        serve("<p>Already have an account?</p>", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Please login to Twitter - X before starting!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        startButton.performClick(); // a scan that ends on a notice leaves the run marked: this click stops it
        startButton.performClick();
        serve("<p>You reached the limit for seeing posts today</p>", () -> ShadowToast.showedToast(NO_POST));
        assertTrue(ShadowToast.showedToast("Twitter X said you have reached the limit for seeing posts today. Please slow down and change limit setting\n"));
        assertTrue(main.processed.isEmpty());
    }

    @Test
    public void feedScanStopsWhenNoNewPostLoads() throws Exception {
        startButton.performClick();
        serve("<p>An empty feed</p>", () -> ShadowToast.showedToast(NO_POST));
        assertTrue(AppUtils.getString(app, AppConstants.logKey, AppConstants.logKey, "").contains("Skip scroll because no new post found"));
        assertTrue(main.processed.isEmpty());
    }

    @Test
    public void feedScanWithoutHtmlShowsTheLoadFailedDialog() throws Exception {
        startButton.performClick();
        serve(null, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Something up, app can't load data, please contact us for support!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void groupRunPostsToTheJoinedGroupsOnly() throws Exception {
        saveMessage("{Hi|Hello} group");
        openPage(GROUPS);
        startButton.performClick();
        String page = "<a href=\"" + JOINED + "\">Cats</a><h2>Groups you might be interested in</h2><a href=\"" + SUGGESTED + "\">Dogs</a>";
        serve(page, "-==" + JOINED + "_=__Cats-==" + SUGGESTED + "_=__Dogs", () -> main.processed.size() == 1 && !Main.botRunning);

        assertEquals(new HashSet<>(Arrays.asList(JOINED)), main.processed);
        assertTrue(ShadowToast.showedToast("Start posting..."));
        assertEquals("Group left: 0", ((TextView) main.findViewById(R.id.textViewQueue)).getText().toString());
        assertTrue(AppUtils.getString(app, AppConstants.logKey, AppConstants.logKey, "").contains("Posted to " + JOINED + ": "));
        assertEquals(GROUPS, shadowOf(main.webView).getLastLoadedUrl());
        assertEquals("Start bot", startButton.getText().toString());
    }

    /** The notice in the app's dialog, which carries an ad; OK dismisses it. */
    private void assertNoticeDismissedByOk(String notice) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(notice, ((TextView) dialog.findViewById(R.id.textViewContent)).getText().toString());
        ViewGroup layout = dialog.findViewById(R.id.continueAds);
        assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void groupRunSignedOutAsksForTheLogin() throws Exception {
        openPage(GROUPS);
        startButton.performClick();
        serve("<a>Join now</a>", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNoticeDismissedByOk("Please login to LinkedIn before liking!");
    }

    @Test
    public void groupRunWithNoGroupEndsTheRun() throws Exception {
        openPage(GROUPS);
        startButton.performClick();
        serve("<p>No groups</p>", "", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(Main.botRunning);
        assertEquals("Start bot", startButton.getText().toString());
        assertNoticeDismissedByOk("No group found! Have you logged in or have you joined any groups?");
    }

    @Test
    public void startBotDuringARunStopsIt() throws Exception {
        saveMessage("Hello");
        setting(AppConstants.totalCommentHomeKey, 2);
        setting(AppConstants.sleepFromKey, 60);
        startButton.performClick();
        serve(FEED, () -> main.processed.size() == 1);

        startButton.performClick();
        assertTrue(main.stopped);
        assertFalse(Main.botRunning);
        assertTrue(main.postTask.isCancelled());
        assertEquals("Start bot", startButton.getText().toString());
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(DimScreenService.serviceConnection));
        serve(FEED, () -> "https://x.com/home".equals(shadowOf(main.webView).getLastLoadedUrl()));
        assertEquals(1, main.processed.size());
    }

    @Test
    public void notificationTapReopensMainAndCloseEndsTheApp() throws Exception {
        DimScreenService service = Robolectric.buildService(DimScreenService.class).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        NotificationIntentService handler = Robolectric.buildIntentService(NotificationIntentService.class, tap).create().get();

        handler.onHandleIntent(tap);
        assertEquals(Main.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Intent close = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals("CLICK_CLOSE", close.getAction());
        handler.onHandleIntent(close);
        serve("", () -> exitGuard.exits == 1);
        assertEquals(DimScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
