/*
 * Builds a Unity player view for this activity as soon as it is created and makes that view the
 * whole screen, keeping it in a field that subclasses can reach.
 */
package com.dradavan.sweethug.android;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * 创建 Unity 播放器并显示它
 */
public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
