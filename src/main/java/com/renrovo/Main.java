package com.renrovo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONTokener;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The launcher screen: a WebView on the page of the URL field, and the Start bot button that scans
 * that page (ScanTask for a feed, PostingTask for a groups page) and then posts to what it found.
 */
public class Main extends Activity {
    static final String OUTER_HTML_SCRIPT = "document.documentElement.outerHTML";
    /** A post link: /<user>/status/<id>, relative or absolute. */
    private static final Pattern POST_LINK = Pattern.compile("href=\"((?:https?://[^/\"]+)?/\\w+/status/\\d+)[\"/?]");

    public static Main instance;
    public static boolean botRunning = false;
    public static Context logContext;

    WebView webView;
    volatile String currentHtml;
    Set<String> fetchedUrls = new HashSet<String>();
    int fetchLimit;
    volatile boolean stopped;
    GroupPostTask postTask;
    /** URLs already posted to; kept for the whole session so no URL gets a second post. */
    final Set<String> processed = new HashSet<String>();
    AlertDialog activeDialog;
    volatile boolean groupsLoaded;

    /**
     * Only a purchase would store the ad-free flag, and this app has no purchase flow.
     */
    public static boolean isAdFree(Context context) {
        return AppUtils.getBoolean(context, AppConstants.prefsName, "AD_FREE", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        instance = this;
        logContext = getApplicationContext();
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in the WebView itself, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrlText());
    }

    String getUrlText() {
        return ((TextView) findViewById(R.id.editTextUrl)).getText().toString().trim();
    }

    public void goUrl(View v) {
        webView.loadUrl(getUrlText());
    }

    public void openMessages(View v) {
        startActivity(new Intent(this, ManageMessagesActivity.class));
    }

    /**
     * Stops a running bot; otherwise scans the page on a worker thread, for groups on a groups
     * page and for posts anywhere else.
     */
    public void startBot(View v) {
        Button button = (Button) v;
        if (botRunning) {
            stopRun();
            return;
        }
        botRunning = true;
        stopped = false;
        currentHtml = null;
        if (getUrlText().contains("/groups")) {
            new Thread(new PostingTask(this, button, v)).start();
        } else {
            new Thread(new ScanTask(this, button, v)).start();
        }
    }

    void stopRun() {
        stopped = true;
        botRunning = false;
        if (postTask != null) {
            postTask.stopAndCancel(true);
        }
        ((Button) findViewById(R.id.buttonStartBot)).setText("Start bot");
        NotificationIntentService.stopDimScreenService(this);
    }

    void prepareRun(Context context, Button button) {
        botRunning = true;
        stopped = false;
        button.setText("Stop");
        ((MyApplication) context.getApplicationContext()).setState(postTask);
    }

    /**
     * Asks the WebView, on the main thread, for the page's HTML; the answer lands in currentHtml
     * later. Safe to call from a worker thread.
     */
    void fetchCurrentHtml() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(OUTER_HTML_SCRIPT, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        try {
                            // The WebView answers with a JSON literal: a quoted string, or null.
                            Object html = new JSONTokener(value).nextValue();
                            if (html instanceof String) {
                                currentHtml = (String) html;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Adds the absolute URL of each post link in the latest HTML to fetchedUrls, and asks for a
     * fresh copy of the HTML for the next call.
     */
    void extractPosts() {
        String html = currentHtml;
        fetchCurrentHtml();
        if (html == null) {
            return;
        }
        URI page = URI.create(getUrlText());
        Matcher matcher = POST_LINK.matcher(html);
        while (matcher.find()) {
            fetchedUrls.add(page.resolve(matcher.group(1)).toString());
        }
    }

    /**
     * Adds a banner to a dialog's layout and loads it.
     */
    void attachAd(View layout) {
        AdView adView = new AdView(this);
        ((ViewGroup) layout).addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.loadAd(new AdRequest.Builder().build());
    }
}
