package com.quamelin.smartlaser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows android.intent.action.HEADSET_PLUG: the laser is plugged into the headset jack.
 */
public class HeadsetCheck extends BroadcastReceiver {
	/** True while a headset plug is in; the broadcast's "state" is 1 in, 0 out. */
	static boolean plugged = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		plugged = intent.getIntExtra("state", 0) == 1;
	}
}
