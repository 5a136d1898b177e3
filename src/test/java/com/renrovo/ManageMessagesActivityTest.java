/*
 * Drives the Messages screen the way Main launches it, then checks its saving, row limits, help
 * dialog, preview screen and ad banner. Each test opens the screen through Main.openMessages and
 * builds the activity from the intent Main recorded, so reopening it in the same test reads what
 * an earlier save stored. Messages are typed into rows found by resource name, and results are
 * read back from toasts, dialogs, view visibility and stored preferences. ExitGuard is installed
 * around every test so an exit the app requests is counted rather than carried out.
 */
package com.renrovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Jobs 5, 6 and 8: the Messages screen as Main opens it, its preview screen and its banner.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageMessagesActivityTest {
    /**
     * The three option boxes; one test ticks all of them before a save and expects all of them
     * ticked after a reload.
     */
    private static final int[] CHECKBOXES = {R.id.checkBoxDeleteOneOldComment, R.id.checkBoxDeleteOneMoreOldComment, R.id.checkBoxAddCommentIfNoComment};

    /**
     * Installed before each test and removed in tearDown, which JUnit runs even after a failure;
     * exits counts the exit calls it stopped.
     */
    private ExitGuard exitGuard;
    private Main main;

    @Before
    public void setUp() {
        exitGuard = ExitGuard.install();
        // setup() takes Main through create, start and resume, so it is a running activity that
        // can start the Messages screen.
        main = Robolectric.buildActivity(Main.class).setup().get();
    }

    @After
    public void tearDown() {
        exitGuard.uninstall();
    }

    /**
     * Robolectric only records started intents, so the recorded intent is popped and its activity
     * is built by hand; the null argument stands in for the clicked view.
     */
    private ActivityController<ManageMessagesActivity> openController() {
        main.openMessages(null);
        return Robolectric.buildActivity(ManageMessagesActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private ManageMessagesActivity open() {
        return openController().get();
    }

    /**
     * Rows are looked up by name because rows 1 to 30 share one naming pattern; the row does not
     * need to be visible to be written.
     */
    private static void setMessage(ManageMessagesActivity messages, int row, String text) {
        ((EditText) messages.findViewById(messages.getResources().getIdentifier("editTextMessage" + row, "id", messages.getPackageName()))).setText(text);
    }

    private static int rowVisibility(ManageMessagesActivity messages, int row) {
        return messages.findViewById(messages.getResources().getIdentifier("linearLayoutRule" + row, "id", messages.getPackageName())).getVisibility();
    }

    @Test
    public void savedMessagesAndCheckboxesReloadIntoTheirRows() {
        // Rows start hidden, which is why three addRule calls come first to show rows 1 to 3.
        ManageMessagesActivity messages = open();
        assertEquals(View.GONE, rowVisibility(messages, 1));
        for (int row = 1; row <= 3; row++) {
            messages.addRule(null);
        }
        setMessage(messages, 1, "One");
        setMessage(messages, 2, "  ");
        setMessage(messages, 3, "Three");
        for (int id : CHECKBOXES) {
            ((CheckBox) messages.findViewById(id)).setChecked(true);
        }
        // Saving "One", a blank and "Three" should drop the blank, so a reload shows "One" in row
        // 1, "Three" in row 2 and hides row 3.
        messages.saveRules(null);
        assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
        // Advances the main looper 300 ms so the finish that the save posts runs before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(messages.isFinishing());

        ManageMessagesActivity reopened = open();
        assertEquals(View.VISIBLE, rowVisibility(reopened, 2));
        assertEquals(View.GONE, rowVisibility(reopened, 3));
        assertEquals("One", ((EditText) reopened.findViewById(R.id.editTextMessage1)).getText().toString());
        assertEquals("Three", ((EditText) reopened.findViewById(R.id.editTextMessage2)).getText().toString());
        for (int id : CHECKBOXES) {
            assertTrue(((CheckBox) reopened.findViewById(id)).isChecked());
        }
    }

    @Test
    public void saveWithNoMessageKeepsTheOldMessages() {
        // The first save stores "Old", so the rejected second save has something to keep.
        ManageMessagesActivity messages = open();
        messages.addRule(null);
        setMessage(messages, 1, "Old");
        messages.saveRules(null);

        ManageMessagesActivity reopened = open();
        setMessage(reopened, 1, " ");
        reopened.saveRules(null);
        assertEquals("Error: Please set at least one message!", ShadowToast.getTextOfLatestToast());
        assertFalse(reopened.isFinishing());
        // Stored rules are a JSON array with one RULE_MSG object per message; the exact string
        // shows that a save with no boxes ticked adds no other keys.
        assertEquals("[{\"RULE_MSG\":\"Old\"}]", Utils.getString(reopened, AppConstants.rulesKey, AppConstants.rulesKey, null));
    }

    @Test
    public void addShowsUpToThirtyRows() {
        ManageMessagesActivity messages = open();
        for (int row = 1; row <= 30; row++) {
            messages.addRule(null);
        }
        assertEquals(View.VISIBLE, rowVisibility(messages, 30));
        // A 31st add only shows the limit toast.
        messages.addRule(null);
        assertEquals("30 is the maximum, please let us know if you want more!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpShowsItsDialogAndCloseFinishes() {
        ManageMessagesActivity messages = open();
        messages.showHelp(null);
        assertEquals("How you use messages", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Unlike save, close finishes at once, with no looper idling needed.
        messages.closeActivity(null);
        assertTrue(messages.isFinishing());
    }

    @Test
    public void previewListsEachVariationWithItsLength() {
        ManageMessagesActivity messages = open();
        messages.addRule(null);
        // Two choices in each of two groups give 2 × 2 = 4 variations, which the toast reports.
        setMessage(messages, 1, "{Hi|Hello} {Ann|Bob}");
        messages.preview1(null);
        assertEquals("4 variations!", ShadowToast.getTextOfLatestToast());

        Intent intent = shadowOf(messages).getNextStartedActivity();
        PreviewMessageActivity preview = Robolectric.buildActivity(PreviewMessageActivity.class, intent).setup().get();
        String shown = ((TextView) preview.findViewById(R.id.textViewPreviewMsgs)).getText().toString();
        assertEquals(4, shown.split("\n").length);
        // Each line is the text with its length and a trailing newline, so "Hello Bob" gives
        // "Hello Bob (9)"; split drops the last empty piece, leaving exactly 4 lines.
        assertTrue(shown, shown.contains("Hello Bob (9)\n") && shown.contains("Hi Ann (6)\n"));
        preview.closeActivity(null);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void previewRefusesEmptyAndPlainText() {
        ManageMessagesActivity messages = open();
        // Row 1 is still empty here because no addRule ran; the second check uses text with no
        // braces.
        messages.preview1(null);
        assertEquals("Please input a message!", ShadowToast.getTextOfLatestToast());
        setMessage(messages, 1, "Plain text");
        messages.preview1(null);
        assertEquals("Preview works for SpinTax message only, it seems it's not SpinTax message? Please update. Thanks!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Neither refusal may start the preview screen.
        assertEquals(null, shadowOf(messages).getNextStartedActivity());
    }

    @Test
    public void bannerHidesOnAFailedLoadAndASecondAdOpenEndsTheApp() throws Exception {
        ActivityController<ManageMessagesActivity> controller = openController();
        ManageMessagesActivity messages = controller.get();
        AdView banner = messages.findViewById(R.id.adView);
        // Runs the failed load the stub AdView posts, which the activity answers by hiding the
        // banner.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());

        // The stub has no getter for its listener, so reflection reads the private field; this
        // test depends on the field being named adListener.
        Field listenerField = AdView.class.getDeclaredField("adListener");
        listenerField.setAccessible(true);
        AdListener listener = (AdListener) listenerField.get(banner);
        listener.onAdOpened();
        // A second open brings up the warning toast, and within 600 ms an exit that ExitGuard
        // stops by throwing out of idleFor.
        listener.onAdOpened();
        assertEquals("Please don't click ads 2 times unless exit and reopen the app!", ShadowToast.getTextOfLatestToast());
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        } catch (SecurityException exit) {
            // ExitGuard stopped System.exit.
        }
        assertEquals(1, exitGuard.exits);
        assertTrue(messages.isFinishing());
        // Destroying the activity must call AdView.destroy, which in the stub clears the listener
        // checked below.
        controller.destroy();
        assertNull("destroy releases the banner", listenerField.get(banner));
    }

    @Test
    public void adFreeShowsNoBanner() {
        // The flag is stored before the screen opens, so no idling is needed for the banner to be
        // hidden.
        AppUtils.putBoolean(main, AppConstants.prefsName, "AD_FREE", true);
        ManageMessagesActivity messages = open();
        assertEquals(View.GONE, messages.findViewById(R.id.adView).getVisibility());
        assertFalse(AppUtils.shouldShowAds(messages));
    }
}
