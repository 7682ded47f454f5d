/*
 * Builds timetable rows from a list of LineInfo entries, one row per entry. Each row shows an icon
 * and line label chosen by vehicle type and, when present, the entry's timetable string
 * reformatted for display. Rows have no click handling; getItem returns null and getItemId returns
 * 0.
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
import com.landadex.sofiatraffic.android.model.LineInfo;

import java.util.ArrayList;

/**
 * Adapter class for the timetable list view
 *
 */
public final class TimetableAdapter extends BaseAdapter {
	
	/**
	 * Starts empty, but the constructor replaces it with the given list, which is held as is
	 * rather than copied.
	 */
	private ArrayList entries = new ArrayList(0);
	final TimetableFragment fragment;
	private LayoutInflater inflater;
	private ImageView iconView;
	private TextView nameView;
	private TextView timeView;
	
	/**
	 * Every row is disabled for ListView item clicks.
	 */
	@Override
	public final boolean isEnabled(int position) {
		return false;
	}
	
	public TimetableAdapter(TimetableFragment fragment, Context context, ArrayList entries) {
		inflater = LayoutInflater.from(context);
		this.fragment = fragment;
		this.fragment.context = context;
		
		this.entries = entries;
	}

	@Override
	public final int getCount() {
		return this.entries.size();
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

		convertView = inflater.inflate(R.layout.timetable_timing_list_view, parent, false);
		
		LineInfo rowData = (LineInfo)entries.get(position);
		
		iconView = ((ImageView) convertView.findViewById(R.id.stopTimingIcon));
		nameView = ((TextView) convertView.findViewById(R.id.stopTimingName));
		timeView = ((TextView) convertView.findViewById(R.id.stopTimingTime));
		
		
		MapHelper.applyBoldFont(nameView);		
		MapHelper.applyLightFont(timeView);		
		
		String name = "";
		int resourceId = 0;
		int linkId = 0;
		
		switch(rowData.getType()) {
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
		}
		
		
		iconView.setImageResource(resourceId);

		// The type's label string is a format filled with the line name.
		name = String.format(this.fragment.getResources().getString(linkId), rowData.getLineName());
		
		nameView.setText(name);
		
		// A null or empty timetable leaves the time view as the layout sets it.
		if (rowData.getTimeTable() != null && rowData.getTimeTable().length() > 0) {
		
			// Drops the seconds from each comma-separated entry; for example,
			// 08:10:00,08:40:00,09:10:00 becomes 08:10, 08:40, 09:10:00.
			String newTimeTable = rowData.getTimeTable().replaceAll(":00,", ", ");
			
			// The last entry has no trailing comma, so its final three characters are cut here,
			// leaving 09:10 in the example; the string must hold at least three characters.
			int pos = newTimeTable.length() - 3;
			String truncated = newTimeTable.substring(0, pos);
			
			timeView.setText(truncated);		
		}
		
		return convertView;
	}
}
