// Stand-in for the advertising/analytics SDK: sends nothing; each event is written to the log
// under the tag "WazzAnalytics".
package org.telratro.sdk;

import android.util.Log;

import org.telratro.sdk.api.CustomEvent;

public class WazzAnalytics {
    private static final WazzAnalytics instance = new WazzAnalytics();

    public static WazzAnalytics getInstance() {
        return instance;
    }

    public void sendEvent(CustomEvent event) {
        Log.i("WazzAnalytics", event.toString());
    }
}
