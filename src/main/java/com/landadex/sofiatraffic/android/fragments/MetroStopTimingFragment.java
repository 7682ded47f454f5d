/*
 * Shows two route strings and a clock label for a metro stop. The clock is driven by
 * ACTION_TIME_UPDATE local broadcasts: a DetachableTimeReceiver is registered in onAttach and
 * unregistered in onDetach(), and it calls back into setClockText.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.ActionNames;
import com.landadex.sofiatraffic.android.MapHelper;

public class MetroStopTimingFragment extends Fragment {
	public static final String TAG = MetroStopTimingFragment.class.getName();

	private TextView route1Text;
	private TextView route2Text;

	private String hour;
	private String minute;

	private TextView clockText;

	private DetachableTimeReceiver timeReceiver;

	public static MetroStopTimingFragment newInstance(String hour, String minute){
		MetroStopTimingFragment f = new MetroStopTimingFragment();

		f.hour = hour;
		f.minute = minute;

		return f;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);

		timeReceiver = new DetachableTimeReceiver(this);
		manager.registerReceiver(timeReceiver, new IntentFilter(ActionNames.ACTION_TIME_UPDATE));
	}

	@Override
	public final void onDetach() {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
		if(manager != null && timeReceiver != null){
			manager.unregisterReceiver(timeReceiver);
		}
		super.onDetach();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_metro_stop_timing, container, false);

		route1Text = (TextView) v.findViewById(R.id.route1);
		route2Text = (TextView) v.findViewById(R.id.route2);
		clockText = (TextView) v.findViewById(R.id.clockTextView);

		MapHelper.applyLightFont(route1Text);
		MapHelper.applyLightFont(route2Text);
		MapHelper.applyLightFont(clockText);

		setClockText(hour, minute);

		return v;
	}

	/**
	 * A space is added after each comma, so "1,2,3" shows as "1, 2, 3". Before the view exists,
	 * the call does nothing.
	 */
	public final void setRouteTexts(String route1, String route2){
		if(route1Text != null && route2Text != null){
			String r1 = route1.replaceAll(",", ", ");
			String r2 = route2.replaceAll(",", ", ");
			route1Text.setText(r1);
			route2Text.setText(r2);
		}
	}

	/**
	 * Joins the two parts with a colon: "08" and "05" give "08:05", and a null part shows as
	 * "null".
	 */
	final void setClockText(String hours, String minutes){
		if(clockText != null){
			String text = hours + ":" + minutes;
			clockText.setText(text);
		}
	}

	/**
	 * Receives time-update broadcasts and passes the hours and minutes extras, read with MapHelper's
	 * keys, to the owning MetroStopTimingFragment's clock label.
	 */
	public static class DetachableTimeReceiver extends BroadcastReceiver {

		final MetroStopTimingFragment owner;

		public DetachableTimeReceiver(MetroStopTimingFragment owner){
			this.owner = owner;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String hours = intent.getStringExtra(MapHelper.HOURS_KEY);
			String minutes = intent.getStringExtra(MapHelper.MINUTES_KEY);
			owner.setClockText(hours, minutes);
		}

	}
}
