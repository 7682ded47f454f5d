/*
 * Receives time-update broadcasts and passes the hours and minutes extras, read with MapHelper's
 * keys, to the owning MetroStopTimingFragment's clock label.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landadex.sofiatraffic.android.MapHelper;

public class MetroStopTimingFragment$DetachableTimeReceiver extends BroadcastReceiver {

	final MetroStopTimingFragment owner;

	public MetroStopTimingFragment$DetachableTimeReceiver(MetroStopTimingFragment owner){
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String hours = intent.getStringExtra(MapHelper.HOURS_KEY);
		String minutes = intent.getStringExtra(MapHelper.MINUTES_KEY);
		owner.setClockText(hours, minutes);
	}

}
