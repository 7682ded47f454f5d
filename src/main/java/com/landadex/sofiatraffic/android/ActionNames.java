/*
 * Sends the current hour and minute as a broadcast inside the app through LocalBroadcastManager,
 * under the ACTION_TIME_UPDATE action with MapHelper's HOURS_KEY and MINUTES_KEY extras.
 */
package com.landadex.sofiatraffic.android;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class ActionNames {

	private Context context;
	
	public ActionNames(Context context) {
		this.context = context;
	}
	
	/**
	 * Built from the class's simple name, so the action is "ActionNames.time.update"; receivers
	 * must register for this exact string.
	 */
	public final static String ACTION_TIME_UPDATE = 
			new StringBuilder(ActionNames.class.getSimpleName()).append(".time.update").toString();	

	public final void sendTimeUpdate(String hour, String minute) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(ACTION_TIME_UPDATE);
        broadcastIntent.putExtra(MapHelper.HOURS_KEY, hour);
        broadcastIntent.putExtra(MapHelper.MINUTES_KEY, minute);
        LocalBroadcastManager.getInstance(context)
        	.sendBroadcast(broadcastIntent);	
	}
}
