/*
 * Starts UnityCommonActivity the way the launcher does and checks the calls Unity makes on it: the
 * current-activity hook, the notification flag, the key hash, the Android id and the notification
 * count. It also checks the C2D permission the manifest declares and the time-change receiver,
 * which is read back through SharedPre. The launch helpers are shared with the other test classes.
 */
package com.dradavan.sweethug.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.dradavan.sweethug.Manifest;
import com.dradavan.sweethug.android.receiver.TimeChangedReceiver;
import com.dradavan.sweethug.android.utils.SharedPre;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnityCommonActivityTest {

    /**
     * The activity started as the launcher starts the app, with extras of a notification when given.
     * Each test has its own data folder, so FileProvider's per-process cache of its roots is emptied
     * as a new process would have it.
     */
    static ActivityController<UnityCommonActivity> launch(Intent extras) {
        try {
            // If the private cache field can't be found or read, the test fails with
            // AssertionError instead of running with roots left over from an earlier test.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the launch intent from the manifest and checking its class proves that
        // UnityCommonActivity is the launcher entry.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(UnityCommonActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible, and an empty extras
        // intent adds nothing to the launch intent.
        return Robolectric.buildActivity(UnityCommonActivity.class, intent.putExtras(extras)).setup();
    }

    static UnityCommonActivity launch() {
        return launch(new Intent()).get();
    }

    @Test
    public void startMakesTheActivityUnitysCurrentOne() {
        // Creating the player view on launch must make this activity Unity's current one.
        assertSame(launch(), UnityPlayer.currentActivity);
    }

    @Test
    public void notificationTapIsAnsweredOnceAtLaunchAndOnNewIntent() {
        ActivityController<UnityCommonActivity> controller = launch(new Intent().putExtra("notifyBack", true));
        UnityCommonActivity activity = controller.get();
        // The first read reports "true", and the activity resets the extra to false so that the
        // same intent isn't answered twice.
        assertEquals("true", activity.Unity_IsNotifyBack());
        assertEquals(false, activity.getIntent().getBooleanExtra("notifyBack", true));
        // After Unity clears the flag and the window regains focus, the read must stay "false".
        activity.Unity_IsNotifyBack(false);
        activity.onWindowFocusChanged(true);
        assertEquals("false", activity.Unity_IsNotifyBack());

        // A new intent with the extra, such as another notification tap, must set the flag again.
        controller.newIntent(new Intent().putExtra("notifyBack", true));
        assertEquals("true", activity.Unity_IsNotifyBack());
    }

    @Test
    public void keyHashIsBase64OfTheFirstSignaturesSha1() throws Exception {
        UnityCommonActivity activity = launch();
        // With no signatures the hash is an empty string, not an error.
        assertEquals("", activity.printKeyHash(activity));

        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        // Only the first of the two signatures counts, and the expected value ends with a newline
        // that the encoding adds.
        info.signatures = new Signature[]{new Signature("abcd"), new Signature("ef")};
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertEquals("MoJeuY3oQu4+TfAFoHt9ZVIqRqA=\n", activity.printKeyHash(activity));
    }

    @Test
    public void androidIdIsTheSecureSetting() {
        UnityCommonActivity activity = launch();
        // Robolectric lets tests write secure settings, so the activity must read ANDROID_ID from
        // them.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", activity.getAndroidId());
    }

    @Test
    public void c2dPermissionIsTheOneTheManifestDeclares() throws Exception {
        PermissionInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
        // The C2D message permission must be signature-protected, so only apps signed with the
        // same key get it.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.protectionLevel);
    }

    @Test
    public void notifyCountIsKeptAndZeroWithoutUnitysActivity() {
        UnityCommonActivity activity = launch();
        activity.Unity_SetNotifyCount(4);
        assertEquals("4", activity.Unity_GetNotifyCount());
        // With Unity's current activity gone, the count reads "0" instead of failing.
        UnityPlayer.currentActivity = null;
        assertEquals("0", activity.Unity_GetNotifyCount());
    }

    @Test
    public void timeSetBroadcastRunsTheManifestsReceiverThroughSharedPre() {
        Application app = RuntimeEnvironment.getApplication();
        // These stored times are the receiver's input; the test expects next_request_time to be
        // 2000 afterwards.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("last_request_time", 1000).putLong("next_request_time", 2000).commit();
        Intent timeSet = new Intent(Intent.ACTION_TIME_CHANGED);
        // The manifest must register TimeChangedReceiver for ACTION_TIME_CHANGED.
        assertTrue(shadowOf(app).getReceiversForIntent(timeSet).get(0) instanceof TimeChangedReceiver);
        app.sendBroadcast(timeSet);
        // The broadcast is delivered on the main looper, so idling runs the receiver before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // SharedPre reads the same default preferences file that the seed values went into.
        assertEquals(2000, SharedPre.instance(app).getLongValue("next_request_time"));
    }
}
