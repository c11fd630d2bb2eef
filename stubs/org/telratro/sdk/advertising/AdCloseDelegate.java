// Stand-in for the advertising/analytics SDK: told when an interstitial closes.
package org.telratro.sdk.advertising;

public interface AdCloseDelegate {
    void onAdClosed();
}
