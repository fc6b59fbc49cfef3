/*
 * Records an "event_by_alarm" analytics event through EventTracker, using the receiving context,
 * each time the alarm broadcast arrives.
 */
package com.ixrovo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlevio.common.util.EventTracker;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

    private Random random;

    @Override
    public void onReceive(Context context, Intent intent) {
        random = new Random();
        EventTracker.logEvent2(context,"event_by_alarm");
    }
}
