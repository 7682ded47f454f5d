/*
 * Receives the time picked in the dialog and stores it on the fragment as hour:minute without zero
 * padding, so 9:05 becomes 9:5. It then shows the time in the label through the arrives-at format.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.sofiatraffic.android.R;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final TimePickClickListener parent;

	TimeSetListener(TimePickClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {

		parent.fragment.currentTime = selectedHour + ":" + selectedMinute;
		parent.fragment.timeLabel.setText(String.format(parent.fragment.context.getString(R.string.arrives_at), parent.fragment.currentTime));

	}
}
