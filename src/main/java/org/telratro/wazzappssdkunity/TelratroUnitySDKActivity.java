/*
 * Unity player activity that bridges an advertising and analytics SDK to the game. The game calls
 * the public methods to load and show interstitials, load a "see also" promo button, run that
 * button's action and send analytics events. SDK callbacks go back to Unity through
 * UnitySendMessage to the object named in GameObject: a closed ad sends "ad_closed" to
 * MessageHandler, and a received promo sends JSON to ButtonReceiver. The advertising object is
 * created by a runnable that onCreate posts to the UI thread, so the ad methods rely on that
 * runnable having run. RunButtonAction relies on an earlier onSeeAlsoReceived, because
 * seeAlsoAction starts as null.
 */
package org.telratro.wazzappssdkunity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Display;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.telratro.sdk.WazzAdvertising;
import org.telratro.sdk.WazzAnalytics;
import org.telratro.sdk.WazzTrackedActivity;
import org.telratro.sdk.advertising.AdCloseDelegate;
import org.telratro.sdk.advertising.SeeAlsoReceiver;
import org.telratro.sdk.api.CustomEvent;

import ru.lenovo.banner_2;

public class TelratroUnitySDKActivity extends UnityPlayerActivity implements
        WazzTrackedActivity,
        AdCloseDelegate,
        SeeAlsoReceiver {

    private final String TAG = "SDK_TELRATRO";
    /**
     * Name of the Unity scene object that receives every UnitySendMessage call from this class. It
     * must match an object in the game.
     */
    private String GameObject = "UnityTelratroSDKPlugin";
    private WazzAdvertising wazzAdvertising;
    /**
     * Callback handed over with the latest promo. Each new promo replaces it.
     */
    private Runnable seeAlsoAction = null;

//=====================================================================
//===============================INIT==================================
//=====================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        banner_2.lenovo(this);
        super.onCreate(savedInstanceState);

        Activity activity = UnityPlayer.currentActivity;

        // Until this posted runnable runs, wazzAdvertising is null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wazzAdvertising = new WazzAdvertising(TelratroUnitySDKActivity.this);
            }
        });

        // The screen size is only logged and not used anywhere else.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        Log.i(TAG, "Screen size. Width = " + size.x + "Height = " + size.y);
    }


//=====================================================================
//============================CALL BACKS===============================
//=====================================================================

    @Override
    public void onAdClosed() {
        UnityPlayer.UnitySendMessage(GameObject, "MessageHandler", "ad_closed");
    }

    @Override
    public void onSeeAlsoReceived(String text, Bitmap bitmap, Runnable runnable) {
        // The promo image is encoded as PNG and then Base64. PNG is lossless, so the quality
        // argument 100 has no effect. Base64.DEFAULT inserts line breaks, which JSON escapes
        // inside the string.
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
        String encodedBitmap = Base64.encodeToString(byteArrayBitmapStream.toByteArray(), Base64.DEFAULT);

        JSONObject obj = new JSONObject();

        try {
            // Each put has its own try block, so a failure on "text" still lets "image" be added.
            obj.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            obj.put("image", encodedBitmap);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If serialization fails, Unity receives the literal "jsonError" instead of JSON.
        String message = "jsonError";
        try {
            message = obj.toString(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UnityPlayer.UnitySendMessage(GameObject, "ButtonReceiver", message);
        // Stored after the message is sent, so RunButtonAction can later run the promo's action on
        // the UI thread.
        seeAlsoAction = runnable;

        Log.i(TAG, "SeeAlso received: " + runnable.toString());
    }

//=====================================================================
//========================PUBLIC FUNCTIONS=============================
//=====================================================================

    public void LoadAd(boolean isPortrait) {
        Log.i(TAG, "Requesting interstitial...");
        // The orientation flag is passed straight to the SDK's loader.
        wazzAdvertising.loadAd(isPortrait);
    }

    public void LoadButton() {
        Log.i(TAG, "Requesting button...");
        // Passes this activity as the receiver, so the result arrives in onSeeAlsoReceived.
        wazzAdvertising.loadSeeAlso(this);
    }

    public boolean isAdReady() {
        return wazzAdvertising.isAdReady();
    }

    public void ShowAd() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread, so calling ShowAd with no ad loaded
                // does nothing.
                if (wazzAdvertising.isAdReady()) {
                    wazzAdvertising.showAd(TelratroUnitySDKActivity.this);
                }
            }
        });
    }


    public void RunButtonAction() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs whichever action the last promo delivered.
                seeAlsoAction.run();
            }
        });
    }

    /**
     * These overloads forward one to five string values to a CustomEvent. Score, coins and the
     * other values are passed as strings, not numbers.
     */
    public void SendEvent(String eventValue) {
        WazzAnalytics.getInstance().sendEvent(new CustomEvent(eventValue));
    }

    public void SendEvent(String eventValue, String scoreValue) {
        WazzAnalytics.getInstance().sendEvent(new CustomEvent(eventValue, scoreValue));
    }

    public void SendEvent(String eventValue, String scoreValue, String coinsValue) {
        WazzAnalytics.getInstance().sendEvent(new CustomEvent(eventValue, scoreValue, coinsValue));
    }

    public void SendEvent(String eventValue, String scoreValue, String coinsValue, String bananasValue) {
        WazzAnalytics.getInstance().sendEvent(new CustomEvent(eventValue, scoreValue, coinsValue, bananasValue));
    }

    public void SendEvent(String eventValue, String scoreValue, String coinsValue, String bananasValue, String additionalValue) {
        WazzAnalytics.getInstance().sendEvent(new CustomEvent(eventValue, scoreValue, coinsValue, bananasValue, additionalValue));
    }

//=====================================================================
//======================ACTIVITY INTERFACE=============================
//=====================================================================

    @Override
    public String getActivityName() {
        // Fixed name reported to the SDK's activity tracking.
        return "UnityPlayer";
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the context for the SDK.
        return this;
    }
}
