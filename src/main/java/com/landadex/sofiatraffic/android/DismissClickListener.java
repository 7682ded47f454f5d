/*
 * Click listener that closes the dialog it is attached to, whichever button is pressed.
 */
package com.landadex.sofiatraffic.android;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	DismissClickListener(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
