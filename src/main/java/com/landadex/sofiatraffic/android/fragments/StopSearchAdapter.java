/*
 * Turns a list of Stop objects into rows of the stop search list, reusing the stop timing row
 * layout. Each row shows the stop's icon, the localized stop label followed by its name, and the
 * stop code. A row click goes through StopSearchItemClickListener to the OnStopSelectedListener.
 * The constructor also writes the context onto the fragment.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.MapHelper;
import com.landadex.sofiatraffic.android.database.TransportDatabase;
import com.landadex.sofiatraffic.android.model.Stop;

import java.util.ArrayList;

/**
 * Adapter class for the stop search results list view
 *
 */
public final class StopSearchAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	final StopSearchFragment fragment;
	/**
	 * The view fields hold only the row built by the latest getView call and are overwritten on
	 * every call.
	 */
	private ImageView iconView;
	private TextView nameView;
	OnStopSelectedListener listener;
	private TextView timeView;
	private TextView seePathView;
	private ArrayList stops;
	
	/**
	 * Returning false for every position turns off ListView item clicks, so rows react only
	 * through the listener set on each row view.
	 */
	@Override
	public final boolean isEnabled(int position) {
		return false;
	}	
	
	public StopSearchAdapter(StopSearchFragment fragment, Context context, OnStopSelectedListener callback, ArrayList stops) {
		inflater = LayoutInflater.from(context);
		this.fragment = fragment;
		this.fragment.context = context;
		this.stops = stops;
		this.listener = callback;
	}

	@Override
	public final int getCount() {
		return stops.size();
	}

	/**
	 * No item object or id is exposed; each row carries its Stop through its click listener
	 * instead.
	 */
	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is never reused.
		convertView = inflater.inflate(R.layout.stop_timing_list_view, parent, false);
		
		Stop rowData = (Stop)stops.get(position);
		
		iconView = ((ImageView) convertView.findViewById(R.id.stopTimingIcon));
		nameView = ((TextView) convertView.findViewById(R.id.stopTimingName));
		timeView = ((TextView) convertView.findViewById(R.id.stopTimingTime));
		seePathView = ((TextView) convertView.findViewById(R.id.stopTimingSeePath));
		
		MapHelper.applyBoldFont(nameView);		
		MapHelper.applyLightFont(timeView);		
		MapHelper.applyLightFont(seePathView);
		
		TransportDatabase tdb = TransportDatabase.getInstance(fragment.getActivity());		
		tdb.containsStop(rowData.getCode());

		int resourceId = MapHelper.getStopIcon(rowData);
		
		iconView.setImageResource(resourceId);
		
		// String resources come from the fragment, so it must be attached to an activity while
		// rows are built.
		String name = fragment.getResources().getString(R.string.stop);
		name += " " + rowData.getName();
		
		
		nameView.setText(name);
		nameView.setSelected(true);
		
		timeView.setText(Integer.toString(rowData.getCode()));
		
		seePathView.setText(fragment.getResources().getString(R.string.see_stop));

		convertView.setOnClickListener(new StopSearchItemClickListener(this, rowData));
		
		return convertView;
	}		

}
