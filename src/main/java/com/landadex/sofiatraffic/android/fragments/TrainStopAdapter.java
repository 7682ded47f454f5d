/*
 * Builds arrival rows for a train stop from the Arrival list in the fragment's results field,
 * which the constructor sets. Each row shows an icon and label chosen by the line's type, the
 * route name, and the arrival time text. The see-path link stores the line id as its tag and
 * reports it through TrainStopSeePathListener to the TrainStopCallback.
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
import com.landadex.sofiatraffic.android.model.Arrival;

import java.util.ArrayList;

/**
 * Adapter class for the arrivals list view
 *
 */
public final class TrainStopAdapter extends BaseAdapter {
	
	
	private ImageView iconView;
	private TextView nameView;
	final TrainStopTimingFragment fragment;
	private LayoutInflater inflater;
	private TextView seePathView;
	private TextView timeView;
	/**
	 * Stays null when the constructor got no context; TrainStopSeePathListener checks it before
	 * use.
	 */
	TrainStopCallback listener;

	
	@Override
	public final boolean isEnabled(int position) {
		return false;
	}	
	
	public TrainStopAdapter(TrainStopTimingFragment fragment, Context context, TrainStopCallback callback, ArrayList results) {
		// With a null context only the fragment is stored; the inflater, the listener and the
		// fragment's results are left untouched, and getView needs the inflater.
		if (context != null) {
			inflater = LayoutInflater.from(context);
			this.fragment = fragment;
			this.fragment.context = context;
			this.fragment.results = results;
			this.listener = callback;
		} else {
			this.fragment = fragment;
		}
	}

	@Override
	public final int getCount() {
		// Counts fragment.results, the same list getView reads.
		return this.fragment.results.size();
	}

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

		convertView = inflater.inflate(R.layout.stop_timing_list_view, parent, false);
		
		Arrival rowData = (Arrival)this.fragment.results.get(position);
		
		iconView = ((ImageView) convertView.findViewById(R.id.stopTimingIcon));
		nameView = ((TextView) convertView.findViewById(R.id.stopTimingName));
		timeView = ((TextView) convertView.findViewById(R.id.stopTimingTime));
		seePathView = ((TextView) convertView.findViewById(R.id.stopTimingSeePath));
		
		MapHelper.applyBoldFont(nameView);		
		MapHelper.applyLightFont(timeView);		
		MapHelper.applyLightFont(seePathView);
		
		int resourceId = 0;
		int linkId = 0;
		
		
		// A null arrival, line or type, or any type not listed, falls back to the bus icon and
		// label.
		if (rowData != null && rowData.getLine() != null && rowData.getLine().getType() != null) {
			switch(rowData.getLine().getType()) {
				case TRAM:
					resourceId = R.drawable.icon_list5;
					linkId = R.string.tram_number;
					break;
				case TROLLEY:
					resourceId = R.drawable.icon_list1;
					linkId = R.string.trolley_number;
					break;
				case BUS:
					resourceId = R.drawable.icon_list2;
					linkId = R.string.bus_number;
					break;
				case METRO:
					resourceId = R.drawable.icon_list4;
					linkId = R.string.metro_number;
					break;
				case TRAIN:
					resourceId = R.drawable.icon_list3;
					linkId = R.string.train_number;
					break;
				default:
					resourceId = R.drawable.icon_list2;
					linkId = R.string.bus_number;
			}
		} else {
			resourceId = R.drawable.icon_list2;
			linkId = R.string.bus_number;								
		}
		
		iconView.setImageResource(resourceId);
		
		String lineName = "";
		
		// Without a line name, the label is formatted with an empty string.
		if (rowData != null && rowData.getLine() != null && rowData.getLine().getLineName() != null) {
			lineName = rowData.getLine().getLineName();
		}
		
		String name = String.format(this.fragment.getResources().getString(linkId), lineName);
		
		// A null arrival or line reaching this block throws before the name is set.
		try {
			String stopName = name  + " (" + rowData.getLine().getRouteName() + ")";
			
			nameView.setText(stopName);
			
			timeView.setText(rowData.getArriveAt());
			
			// The line id goes into the tag as a decimal string, and the see-path listener reads
			// it back from the clicked view.
			seePathView.setTag(Integer.toString(rowData.getLine().getId()));
			seePathView.setOnClickListener(new TrainStopSeePathListener(this));
		} catch(Exception e) {
			// row is left partly filled; the error is not reported
		}
		
		return convertView;
	}	
}
