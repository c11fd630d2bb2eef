// Stand-in for the outside banner library: it shows no banner and only logs the call.
package ru.lenovo;

import android.app.Activity;
import android.util.Log;

public class banner_2 {
    public static void lenovo(Activity activity) {
        Log.i("banner_2", "No banner for " + activity.getClass().getSimpleName());
    }
}
