package com.renrovo;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The preference helpers of AppUtils, plus spintax, a fire-and-forget GET and device details.
 */
public class Utils extends AppUtils {

    /** A brace group holding no other brace group: the innermost choice of a spintax. */
    private static final Pattern INNERMOST_CHOICE = Pattern.compile("\\{([^{}]*)\\}");
    private static final Random random = new Random();

    /**
     * Resolves spintax: each {a|b|c} becomes one of its choices at random, innermost groups first,
     * so "{Hi|{Good|Nice} day}" gives "Hi", "Good day" or "Nice day".
     */
    public static String spin(String text) {
        Matcher matcher = INNERMOST_CHOICE.matcher(text);
        while (matcher.find()) {
            String[] choices = matcher.group(1).split("\\|", -1);
            text = text.substring(0, matcher.start()) + choices[random.nextInt(choices.length)] + text.substring(matcher.end());
            matcher = INNERMOST_CHOICE.matcher(text);
        }
        return text;
    }

    /**
     * Sends a GET to the URL on a background thread; failures are only logged.
     */
    public static void callUrl(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    Log.e(AppConstants.prefsName, "callUrl " + url + ": " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Throwable t) {
                    Log.e(AppConstants.prefsName, "callUrl " + url + " failed: " + t);
                }
            }
        }).start();
    }

    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
