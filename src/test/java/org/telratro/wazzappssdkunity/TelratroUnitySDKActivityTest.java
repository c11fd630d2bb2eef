/*
 * Drives the game activity's bridge methods and checks them through ShadowLog. The banner library,
 * UnityPlayer.UnitySendMessage, WazzAdvertising and WazzAnalytics each log under their own tag, so
 * logs(tag) collects what a call produced, in order. Each test starts from a freshly set up
 * activity whose setup already logged the banner and tracking lines.
 */
package org.telratro.wazzappssdkunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TelratroUnitySDKActivityTest {
    /**
     * WazzAdvertising logs "Tracking <activity name> of <package>", so this expects the activity
     * to report its name as UnityPlayer and its package as com.google.unity.
     */
    private static final String TRACKING = "Tracking UnityPlayer of com.google.unity";
    private TelratroUnitySDKActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(TelratroUnitySDKActivity.class).setup().get();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startsAsTheLauncherWithBannerPlayerSdkAndScreenSize() {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(TelratroUnitySDKActivity.class.getName(), launch.getComponent().getClassName());
        // One banner line and one tracking line mean each ran exactly once during setup; the
        // screen-size message has no space before Height.
        assertEquals(List.of("No banner for TelratroUnitySDKActivity"), logs("banner_2"));
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals(List.of(TRACKING), logs("WazzAdvertising"));
        assertTrue(logs("SDK_TELRATRO").get(0).matches("Screen size\\. Width = \\d+Height = \\d+"));
    }

    @Test
    public void adIsReadyOnlyOnceLoaded() {
        assertFalse(activity.isAdReady());
        activity.LoadAd(true);
        assertTrue(activity.isAdReady());
    }

    @Test
    public void showAdTellsUnityTheAdClosed() {
        // false asks for a landscape interstitial; showing it closes it at once, which reaches
        // Unity's MessageHandler with ad_closed and clears readiness.
        activity.LoadAd(false);
        activity.ShowAd();
        assertEquals(List.of("UnityTelratroSDKPlugin.MessageHandler: ad_closed"), logs("Unity"));
        assertFalse(activity.isAdReady());
    }

    @Test
    public void showAdWithNothingLoadedShowsAndSendsNothing() {
        activity.ShowAd();
        assertEquals(List.of(), logs("Unity"));
        // There is no Unity message and no "Interstitial shown" line, so with nothing loaded the
        // ad is not shown at all.
        assertEquals(List.of(TRACKING), logs("WazzAdvertising"));
    }

    @Test
    public void loadButtonSendsUnityTheTextAndPngImage() throws Exception {
        activity.LoadButton();
        String prefix = "UnityTelratroSDKPlugin.ButtonReceiver: ";
        String message = logs("Unity").get(0);
        assertTrue(message.startsWith(prefix));
        // The message after the prefix is JSON holding the button text and a Base64 image.
        JSONObject json = new JSONObject(message.substring(prefix.length()));
        assertEquals("See also 1", json.getString("text"));
        byte[] png = Base64.decode(json.getString("image"), Base64.DEFAULT);
        // Bytes 1 to 3 of any PNG signature spell PNG, so this checks the format before decoding;
        // a width of 8 matches the 8 by 8 bitmap the SDK hands over.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(8, bitmap.getWidth());
    }

    @Test
    public void runButtonActionRunsTheLatestButtonsAction() {
        activity.LoadButton();
        activity.RunButtonAction();
        activity.LoadButton();
        activity.RunButtonAction();
        // Each LoadButton numbers a new button, and RunButtonAction runs the latest one's
        // Runnable; loading itself logs nothing under this tag.
        assertEquals(List.of(TRACKING, "Action of See also 1", "Action of See also 2"), logs("WazzAdvertising"));
    }

    @Test
    public void sendEventGivesAnalyticsExactlyItsValuesInOrder() {
        activity.SendEvent("level");
        activity.SendEvent("level", "10");
        activity.SendEvent("level", "10", "5");
        activity.SendEvent("level", "10", "5", "3");
        activity.SendEvent("level", "10", "5", "3", "extra");
        // Whether given one value or five, each event keeps exactly the values it was given, in
        // order, as CustomEvent's Arrays.toString shows.
        assertEquals(List.of("CustomEvent[level]", "CustomEvent[level, 10]", "CustomEvent[level, 10, 5]",
                "CustomEvent[level, 10, 5, 3]", "CustomEvent[level, 10, 5, 3, extra]"), logs("WazzAnalytics"));
    }
}
