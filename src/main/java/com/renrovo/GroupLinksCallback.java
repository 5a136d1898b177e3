/*
 * Parses the string returned by the group-link script into URLs and adds the accepted ones to the
 * activity's fetchedUrls set, then sets groupsLoaded. It drops bare group-index links, URLs
 * shorter than 20 characters, non-http links, and links found last inside the page's
 * suggested-groups sections of the cached HTML.
 */
package com.renrovo;

import android.util.Log;
import android.webkit.ValueCallback;

class GroupLinksCallback implements ValueCallback<String> {
    public GroupLinksCallback(EvaluateGroupLinksScript evaluateScript) {
        this.evaluateScript = evaluateScript;
    }

    final EvaluateGroupLinksScript evaluateScript;
    @Override
    public void onReceiveValue(String result) {
        Log.e("query all groups ret",  result);
        // evaluateJavascript returns the script value JSON-encoded, so the string arrives wrapped
        // in quotes and newlines appear as a literal backslash-n; the leading quote piece is later
        // rejected by the length check.
        String[] entries = result.split("-==");
        if (entries == null)
            return;


        // Iterate over the entries and extract the URLs and group names.
        for (int i = 0; i < entries.length; i++) {
            // Skips the empty piece produced when the string begins with the separator.
            if (entries[i].trim().length() <= 0)
                continue;
            // An entry with no '_=__' gives a single part, so groupName stays empty.
            String[] parts = entries[i].trim().split("_=__");

            // Get the URL and group name from the entry.
            String url = parts[0];
            if (url.endsWith("groups/"))
                continue;
            String groupName = "";

            if (parts.length > 1)
                groupName = parts[1].replace("\n", "").replace("\\n", "").trim();
            // Example: a 15-character link is skipped before any HTML checks run.
            if (url.length() < 20)
                continue;
            if (url.toLowerCase().startsWith("http")== false)
                continue;
            {
                // A URL whose last occurrence in currentHtml lies after one of these marker texts
                // belongs to a suggested section, e.g. marker at 5000 and the URL last seen at
                // 7200 is skipped.
                int groupsInterestFlagIdx = evaluateScript.scanGroupLinksTask.postingTask.activity.currentHtml.indexOf("Groups you might be interested in");
                int groupsInterestFlagIdx2 = evaluateScript.scanGroupLinksTask.postingTask.activity.currentHtml.indexOf("trusted communities that share and support your goals");
                // indexOf returns -1 when the marker is absent, so the check is skipped; a marker
                // at position 0 also disables it.
                if (groupsInterestFlagIdx > 0) {
                    if (evaluateScript.scanGroupLinksTask.postingTask.activity.currentHtml == null) {
                        Log.e("currentHTML", "IS NULL");
                    }
                    else {
                        Log.e("currentHTML", "IS NOT NULL");
                    }
                    if (evaluateScript.scanGroupLinksTask.postingTask.activity.currentHtml.lastIndexOf(url) > groupsInterestFlagIdx) {
                        Log.e("groupchuajoin1", url);
                        continue;
                    }
                }
                if (groupsInterestFlagIdx2 > 0) {
                    if (evaluateScript.scanGroupLinksTask.postingTask.activity.currentHtml.lastIndexOf(url) > groupsInterestFlagIdx2) {
                        Log.e("groupchuajoin3", url);
                        continue;
                    }
                }
            }

            Log.e(AppConstants.prefsName, "extractPageLinks: url found: " + url + ", name: " + groupName);
            // fetchedUrls is a set, so a URL linked several times on the page is stored once.
            evaluateScript.scanGroupLinksTask.postingTask.activity.fetchedUrls.add(url);

        }
        // Set after every parse, even when no URL was accepted, so waiting code sees the scan as
        // finished either way.
        evaluateScript.scanGroupLinksTask.postingTask.activity.groupsLoaded = true;
    }
}
