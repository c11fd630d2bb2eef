// Stand-in for the advertising/analytics SDK: the activity that the SDK tracks.
package org.telratro.sdk;

import android.content.Context;

public interface WazzTrackedActivity {
    String getActivityName();

    Context getContext();
}
