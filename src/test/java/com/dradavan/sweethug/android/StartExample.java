package com.dradavan.sweethug.android;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher intent as Android does, then, in Unity's place, calls a few of
 * the activity's public methods and prints what they return: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() {
        UnityCommonActivity activity = UnityCommonActivityTest.launch();
        System.out.println("Unity's current activity: " + UnityPlayer.currentActivity.getClass().getName());
        System.out.println("Unity_IsNotifyBack() = " + activity.Unity_IsNotifyBack());
        activity.Unity_SetNotifyCount(3);
        System.out.println("Unity_GetNotifyCount() after Unity_SetNotifyCount(3) = " + activity.Unity_GetNotifyCount());
        System.out.println("printKeyHash() = \"" + activity.printKeyHash(activity) + "\"");
        System.out.println("getAndroidId() = " + activity.getAndroidId());
    }
}
