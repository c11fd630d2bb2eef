// The start example. The Unity engine can't be had, so this plays the game's part and no more: under
// Robolectric it launches the manifest's launcher activity as Android does, calls what the game's
// scripts call, delivers the alarm that ShowNotification set, and prints what comes back (log lines
// I/Unity reach the game, I/WazzAnalytics reach analytics). Run: mvn -q test -Dtest=StartExample
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pritaza.localnotifications.LocalNotificationReceiver;
import com.telratro.unitylocationlibrary.GPSManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.telratro.wazzappssdkunity.TelratroUnitySDKActivity;

@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void play() throws Exception {
        // Set before the activity is built, so lines logged during setup are printed too.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry; without one it is null and the next
        // line throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume as a real launch does; the cast fails unless the
        // launcher is TelratroUnitySDKActivity.
        TelratroUnitySDKActivity game = (TelratroUnitySDKActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        // Loading first makes isAdReady() print true and lets ShowAd send ad_closed to Unity.
        game.LoadAd(true);
        System.out.println("isAdReady() = " + game.isAdReady());
        game.ShowAd();
        game.LoadButton();
        // Runs the action of the button most recently loaded, so LoadButton must come first.
        game.RunButtonAction();
        game.SendEvent("level_complete", "120", "15", "3", "bonus");

        GPSManager.askGPSPermission();
        PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        System.out.println("askGPSPermission() asked " + Arrays.toString(request.requestedPermissions) + " with code " + request.requestCode);
        System.out.println("checkGPSStatus() = " + GPSManager.checkGPSStatus());
        System.out.println("getNetworkState() = " + GPSManager.getNetworkState());
        GPSManager.goGPSSettings();
        // getNextStartedActivity pops the oldest queued start, which pairs each settings call with
        // its own intent.
        System.out.println("goGPSSettings() started " + shadowOf(game).getNextStartedActivity());
        GPSManager.goWiFiSettings();
        System.out.println("goWiFiSettings() started " + shadowOf(game).getNextStartedActivity());
        System.out.println("hasGPS() = " + GPSManager.hasGPS());

        // The strings are the ticker, then the title, then the text pool; 3600 s gives a 3,600,000
        // ms repeat, type 2 asks for vibration and lights, and true picks elapsed-realtime timing.
        LocalNotificationReceiver.ShowNotification(new String[] {"Come back!", "Your game", "A new level is open", "Your coins are waiting"}, 3600, 2, true);
        // Robolectric never fires the alarm by itself, so its PendingIntent is sent by hand.
        shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        // Idling delivers that broadcast before the notification is read; get(0) on the next line
        // throws if none was posted.
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The content intent's saved component names the activity a tap would open.
        System.out.println("Notification posted: ticker \"" + posted.tickerText + "\", title \"" + posted.extras.getString(Notification.EXTRA_TITLE)
                + "\", text \"" + posted.extras.getString(Notification.EXTRA_TEXT) + "\", opens " + shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
