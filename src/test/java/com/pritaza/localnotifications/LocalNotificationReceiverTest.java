/*
 * Checks LocalNotificationReceiver from both ends. ShowNotification schedules a repeating alarm,
 * which is read back from the AlarmManager shadow. onReceive, reached by sending that alarm's
 * PendingIntent or called directly, posts a notification read from the NotificationManager shadow.
 * Each test starts from a freshly set up TelratroUnitySDKActivity, whose context reaches both
 * services.
 */
package com.pritaza.localnotifications;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.google.unity.R;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.telratro.wazzappssdkunity.TelratroUnitySDKActivity;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationReceiverTest {
    private Activity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(TelratroUnitySDKActivity.class).setup().get();
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    private List<Notification> notifications() {
        return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * Builds the intent the alarm would carry and calls onReceive directly, skipping AlarmManager;
     * null leaves typeSignal out so the receiver's default is exercised.
     */
    private int defaultsFor(Integer typeSignal) {
        Intent intent = new Intent(activity, LocalNotificationReceiver.class)
                .putExtra("textContentText", new String[] {"text"});
        if (typeSignal != null) {
            intent.putExtra("typeSignal", typeSignal.intValue());
        }
        new LocalNotificationReceiver().onReceive(activity, intent);
        // typeSignalPicksLightsVibrateOrBoth calls this five times in one test, so get(0) gives
        // the latest defaults only because each post replaces the previous one, as
        // theAlarmPostsOneNotificationThatOpensUnity also expects.
        return notifications().get(0).defaults;
    }

    @Test
    public void showNotificationSetsOneRepeatingAlarmThatASecondCallReplaces() {
        // 60 s gives triggerAtTime = elapsedRealtime() + 60000 and a 60000 ms interval; true
        // selects ELAPSED_REALTIME_WAKEUP. The paused Robolectric clock keeps elapsedRealtime()
        // unchanged between the call and the assertion.
        LocalNotificationReceiver.ShowNotification(new String[] {"ticker", "title", "text"}, 60, 1, true);
        ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        assertEquals(SystemClock.elapsedRealtime() + 60000, alarm.triggerAtTime);
        assertEquals(60000, alarm.interval);

        // The second call replaces the first alarm rather than adding one: false switches to
        // RTC_WAKEUP, and 30 s becomes 30000 ms.
        LocalNotificationReceiver.ShowNotification(new String[] {"ticker", "title", "text"}, 30, 1, false);
        assertEquals(1, alarms().size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarms().get(0).type);
        assertEquals(30000, alarms().get(0).interval);
    }

    @Test
    public void theAlarmPostsOneNotificationThatOpensUnity() throws Exception {
        LocalNotificationReceiver.ShowNotification(new String[] {"ticker", "title", "text"}, 60, 0, true);
        // Sending twice posts twice; the single notification left shows the second replaced the
        // first.
        for (int i = 0; i < 2; i++) {
            alarms().get(0).operation.send();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("ticker", notification.tickerText.toString());
        assertEquals("title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("text", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.abc_ab_share_pack_mtrl_alpha, notification.getSmallIcon().getResId());
        assertEquals(Notification.DEFAULT_LIGHTS, notification.defaults);
        // The mask ignores any other flags the receiver sets.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void typeSignalPicksLightsVibrateOrBoth() {
        // DEFAULT_VIBRATE is 2 and DEFAULT_LIGHTS is 4, so both is 6.
        int both = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        assertEquals(Notification.DEFAULT_LIGHTS, defaultsFor(0));
        assertEquals(Notification.DEFAULT_VIBRATE, defaultsFor(1));
        assertEquals(both, defaultsFor(2));
        // A missing typeSignal and an unlisted value such as 7 both fall back to vibration plus
        // lights.
        assertEquals(both, defaultsFor(null));
        assertEquals(both, defaultsFor(7));
    }

    @Test
    public void everyEntryFromTheThirdOnGoesIntoThePool() {
        // Entries after the ticker and title form the pool: three entries give {"a"}, and six give
        // the last four.
        LocalNotificationReceiver.ShowNotification(new String[] {"ticker", "title", "a"}, 60, 2, true);
        assertArrayEquals(new String[] {"a"},
                shadowOf(alarms().get(0).operation).getSavedIntent().getStringArrayExtra("textContentText"));
        LocalNotificationReceiver.ShowNotification(new String[] {"ticker", "title", "a", "b", "c", "d"}, 60, 2, true);
        assertArrayEquals(new String[] {"a", "b", "c", "d"},
                shadowOf(alarms().get(0).operation).getSavedIntent().getStringArrayExtra("textContentText"));
    }
}
