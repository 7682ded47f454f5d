package com.landadex.sofiatraffic.android;

import android.content.Context;

import com.landadex.sofiatraffic.android.callbacks.PathChoiceHandler;

final class CustomMapItem extends PathChoiceHandler {

	final MainActivity activity;

	CustomMapItem(final MainActivity activity, final Context context, final double startLatitude,
				  final double endLatitude,
				  final double startLongitude, final double endLongitude) {
		super(context, startLatitude, endLatitude, startLongitude, endLongitude);
		this.activity = activity;
	}
}
