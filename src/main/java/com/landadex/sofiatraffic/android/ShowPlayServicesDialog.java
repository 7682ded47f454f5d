/*
 * Replaces any dialog the activity is showing with the Google Play services error dialog for the
 * given error code.
 */
package com.landadex.sofiatraffic.android;

import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Show google play services dialog with the issue
 */
final class ShowPlayServicesDialog implements Runnable {

	final MainActivity activity;
	private final int errorCode;

	ShowPlayServicesDialog(final MainActivity activity, final int errorCode) {
		this.activity = activity;
		this.errorCode = errorCode;
	}

	@Override
	public final void run() {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		// The previous dialog is dismissed first, so activity.dialog always refers to the one now
		// shown.
		activity.dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, activity, 9000);
		activity.dialog.show();
	}
}
