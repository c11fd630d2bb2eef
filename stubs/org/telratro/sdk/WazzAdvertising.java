// Stand-in for the advertising/analytics SDK: no network and no real ad. A loaded interstitial is
// ready, showing it closes it at once; a requested "see also" button arrives at once, a plain
// square with a numbered text, whose action logs that text under the tag "WazzAdvertising".
package org.telratro.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import org.telratro.sdk.advertising.AdCloseDelegate;
import org.telratro.sdk.advertising.SeeAlsoReceiver;

public class WazzAdvertising {
    private static final String TAG = "WazzAdvertising";
    private boolean adReady = false;
    private int buttons = 0;

    public WazzAdvertising(WazzTrackedActivity activity) {
        Log.i(TAG, "Tracking " + activity.getActivityName() + " of " + activity.getContext().getPackageName());
    }

    public void loadAd(boolean isPortrait) {
        adReady = true;
        Log.i(TAG, "Interstitial loaded, " + (isPortrait ? "portrait" : "landscape"));
    }

    public boolean isAdReady() {
        return adReady;
    }

    public void showAd(AdCloseDelegate delegate) {
        adReady = false;
        Log.i(TAG, "Interstitial shown and closed");
        delegate.onAdClosed();
    }

    public void loadSeeAlso(SeeAlsoReceiver receiver) {
        final String text = "See also " + (++buttons);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 136, 229));
        receiver.onSeeAlsoReceived(text, bitmap, new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Action of " + text);
            }
        });
    }
}
