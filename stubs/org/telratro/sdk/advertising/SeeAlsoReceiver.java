// Stand-in for the advertising/analytics SDK: receives a "see also" button.
package org.telratro.sdk.advertising;

import android.graphics.Bitmap;

public interface SeeAlsoReceiver {
    void onSeeAlsoReceived(String text, Bitmap bitmap, Runnable runnable);
}
