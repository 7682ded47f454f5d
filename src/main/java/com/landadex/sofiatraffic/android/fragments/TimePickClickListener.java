/*
 * Opens a 24-hour TimePickerDialog for the train stop fragment. The dialog starts at the
 * fragment's stored time if there is one, otherwise at the device clock. The picked time comes
 * back through TimeSetListener, which writes it to the fragment.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.app.TimePickerDialog;
import android.view.View;

import com.sofiatraffic.android.R;

import java.util.Calendar;

final class TimePickClickListener implements View.OnClickListener {

	final TrainStopTimingFragment fragment;

	TimePickClickListener(TrainStopTimingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.context != null) {
			Calendar mcurrentTime = Calendar.getInstance();
			int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
			int minute = mcurrentTime.get(Calendar.MINUTE);

			// A stored time such as 9:5 splits at the first colon into hour 9 and minute 5; text
			// without a colon falls back to the current time.
			if (fragment.currentTime != null && fragment.currentTime.contains(":")) {
				hour = Integer.parseInt(fragment.currentTime.substring(0, fragment.currentTime.indexOf(":")));
				minute = Integer.parseInt(fragment.currentTime.substring(fragment.currentTime.indexOf(":") + 1));
			}

			TimePickerDialog mTimePicker;

			mTimePicker = new TimePickerDialog(fragment.context, new TimeSetListener(this), hour, minute, true);

			mTimePicker.setTitle(fragment.context.getString(R.string.search));
			mTimePicker.show();
		}
	}
}
