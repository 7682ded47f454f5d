/*
 * Binds a PathChoiceHandler for one trip, given by its start and end coordinates, to the
 * MainActivity that requested it, kept in a package-visible field.
 */
package com.landadex.sofiatraffic.android;

import android.content.Context;

import com.landadex.sofiatraffic.android.callbacks.PathChoiceHandler;

final class ActivityPathChoiceHandler extends PathChoiceHandler {

	final MainActivity activity;

	ActivityPathChoiceHandler(final MainActivity activity, final Context context,
				  final double fromLatitude, final double fromLongitude,
				  final double toLatitude, final double toLongitude) {
		super(context, fromLatitude, fromLongitude, toLatitude, toLongitude);
		this.activity = activity;
	}
}
