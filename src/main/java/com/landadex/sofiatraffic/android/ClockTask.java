/*
 * Advances the activity's two-digit hour and minute strings by one minute each time its Timer
 * runs. It then sends the new time to the time broadcaster, if one is set.
 */
package com.landadex.sofiatraffic.android;

import java.util.TimerTask;

/**
 * Increments the time by a minute
 */
final class ClockTask extends TimerTask {

	final MainActivity activity;

	ClockTask(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		int hours = Integer.parseInt(activity.hour);
		int minutes = Integer.parseInt(activity.minute);
		minutes++;
		// Rolls over at the hour and at midnight: "23","59" becomes "00","00". Both fields must
		// hold digits, or parseInt throws.
		if (minutes == 60) {
			hours++;
			minutes = 0;
			if (hours == 24) {
				hours = 0;
			}
		}
		activity.hour = String.format("%02d", hours);
		activity.minute = String.format("%02d", minutes);
		if (activity.timeBroadcaster != null) {
			activity.timeBroadcaster.sendTimeUpdate(activity.hour, activity.minute);
		}
	}
}
