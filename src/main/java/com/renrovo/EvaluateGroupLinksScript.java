/*
 * Runs on the main thread, where ScanGroupLinksTask posts it, and injects a script into the
 * activity's WebView that collects each anchor whose href contains /groups/ past index 0, handing
 * the result string to GroupLinksCallback.
 */
package com.renrovo;

import android.util.Log;

class EvaluateGroupLinksScript implements Runnable {
    public EvaluateGroupLinksScript(ScanGroupLinksTask scanGroupLinksTask) {
        this.scanGroupLinksTask = scanGroupLinksTask;
    }

    final ScanGroupLinksTask scanGroupLinksTask;

    @Override
    public void run() {
        try {
            Log.e("query all groups", "");
            // Each match is joined as '-==' + href + '_=__' + innerHTML, which is why the callback
            // splits first on '-==' and then on '_=__'; a thrown error is returned as the result
            // instead.
            String jsFunc = "(function() {try { var ret  = '';document.querySelectorAll('a').forEach(function (el){if(el.href.indexOf('/groups/') > 0) {ret=ret + '-==' + el.href + '_=__' + el.innerHTML;}\t\t\t\t\t}); return ret;} catch (err) { return err;}})();";
            Log.e("functtion11", jsFunc);

            scanGroupLinksTask.postingTask.activity.webView.evaluateJavascript(jsFunc,
                    new GroupLinksCallback(EvaluateGroupLinksScript.this));

        } catch (Throwable ex) {
            // If evaluation cannot be started, the throwable is only printed, so the callback
            // never runs and groupsLoaded is not set.
            ex.printStackTrace();
        }
    }
}
