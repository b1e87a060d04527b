/*
 * Handles a broadcast by loading the stored last_request_time and next_request_time values from
 * SharedPre and taking the current wall-clock time in milliseconds.
 */
package com.dradavan.sweethug.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradavan.sweethug.android.utils.SharedPre;

public class TimeChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        doRequestByTimeChange(context);
    }

    private void doRequestByTimeChange(Context context) {
        SharedPre pre = SharedPre.instance(context);
        final long lastRequestTime = pre.getLongValue("last_request_time");
        final long nextRequestTime = pre.getLongValue("next_request_time");

        // currentTimeMillis follows the device clock, so it moves when the user changes the time.
        final long currentTime = System.currentTimeMillis();
    }
}
