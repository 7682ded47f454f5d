/*
 * Builds the arrival rows for a stop, one per LineTiming in the fragment's timings list. Each row
 * gets an icon and line label chosen by vehicle type, plus the full route name from
 * TransportDatabase. It also shows up to three upcoming times, which formatArrivalTime turns into
 * wait text against the fragment's current hour and minute. A row click passes the route and line
 * id to the StopTimingCallback.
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
import com.landadex.sofiatraffic.android.model.LineTiming;

import java.util.ArrayList;

/**
 * Adapter class for the arrivals list view
 *
 */
public final class StopTimingAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	final StopTimingFragment fragment;
	private ImageView iconView;
	private TextView nameView;
	StopTimingCallback listener;
	private TextView timeView;
	private TextView seePathView;
	private ArrayList arrivals;
	
	@Override
	public final boolean isEnabled(int position) {
		return false;
	}	
	
	public StopTimingAdapter(StopTimingFragment fragment, Context context, StopTimingCallback callback, ArrayList arrivals) {
		inflater = LayoutInflater.from(context);
		this.fragment = fragment;
		this.fragment.context = context;
		this.arrivals = arrivals;
		this.listener = callback;
	}

	/**
	 * Counts fragment.timings, the same list getView reads, so RefreshClickListener clearing that
	 * list empties the view.
	 */
	@Override
	public final int getCount() {
		return this.fragment.timings.size();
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
		
		LineTiming rowData = (LineTiming) fragment.timings.get(position);
		
		iconView = ((ImageView) convertView.findViewById(R.id.stopTimingIcon));
		nameView = ((TextView) convertView.findViewById(R.id.stopTimingName));
		timeView = ((TextView) convertView.findViewById(R.id.stopTimingTime));
		seePathView = ((TextView) convertView.findViewById(R.id.stopTimingSeePath));
		
		MapHelper.applyBoldFont(nameView);		
		MapHelper.applyLightFont(timeView);		
		MapHelper.applyLightFont(seePathView);

		String name = "";
		int resourceId = 0;
		int linkId = 0;
		
		// Each listed vehicle type sets both a matching icon and a label format string.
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
		
		// The type's label string is used as a format, with the line name as its argument.
		name = String.format(this.fragment.getResources().getString(linkId), rowData.getLineName());
		
		// The route id and the line id, as a decimal string, together look up the route's full
		// name.
		String fullRoute = TransportDatabase.getInstance(fragment.context).getLineNameForRoute(rowData.getRouteId(), Integer.toString(rowData.getLineId()));
		
		name += " - " + fullRoute;
		
		nameView.setText(name);
		nameView.setSelected(true);
		
		if (rowData.getTiming() != null && rowData.getTiming().size() > 0) {
			try {
				// Only the first three timings are shown; a missing second or third timing stays
				// empty and is skipped below.
				String time1 = (String) rowData.getTiming().get(0);
				
				String time2 = "";
				
				if (rowData.getTiming().size() > 1) {
					time2 = (String) rowData.getTiming().get(1);
				}
				
				String time3 = "";
				
				if (rowData.getTiming().size() > 2) {
					time3 = (String) rowData.getTiming().get(2);
				}
				
				// Only the first time carries the arrives-in prefix; three times come out as
				// prefix and first, then second, then third, joined by commas.
				String displayTime = formatArrivalTime(time1, true);

				if (!time2.equals("")) {
					displayTime += ", " + formatArrivalTime(time2, false);
				}
				
				if (!time3.equals("")) {
					displayTime += ", " + formatArrivalTime(time3, false);
				}
				
				timeView.setText(displayTime);
				timeView.setSelected(true);
			} catch(Exception e) {
				
				// A timing that fails to parse, or that is not a String, shows 0 instead.
				timeView.setText("0");
			}
		}
		
		seePathView.setTag(rowData.getRouteId());

		convertView.setOnClickListener(new StopTimingItemClickListener(this, rowData));
		
		return convertView;
	}	
	
	/**
	 * Parses an H:MM time and the fragment's clock into minutes since midnight and returns the
	 * difference as hours and minutes text. For example, 08:15 at 07:40 gives 35 minutes. For
	 * 01:10 at 23:50, the arrival is past midnight, so 1440 is added: 70 + 1440 - 1430 = 80, shown
	 * as 1 hour 20 minutes.
	 */
	private String formatArrivalTime(String arrivesAt, boolean includeText) {
		// Text with no colon or with non-numeric parts throws here, and the catch in getView
		// handles it.
		String [] time = arrivesAt.split(":");
        
        int hours = Integer.parseInt(time[0]);
        int minutes = Integer.parseInt(time[1]);
        
        int arrivalTimeInMinutes = hours * 60  + minutes;
        
        // fragment.currentHour and fragment.currentMinute hold the clock. Both must
        // parse as integers; a NumberFormatException reaches the catch in getView.
        int currentTime = Integer.parseInt(fragment.currentHour) * 60 + Integer.parseInt(fragment.currentMinute);
        
        // time passed the midnight
        if (currentTime > arrivalTimeInMinutes && hours <= 3) {
        	arrivalTimeInMinutes = 24 * 60 + arrivalTimeInMinutes;
        }
        
        // A past time at hour 4 or later stays negative; for example, 09:50 at 10:00 gives -10,
        // and only the prefix is returned.
        int arrivesInMinutes = arrivalTimeInMinutes - currentTime;
        
        StringBuilder res = new StringBuilder();
        
        if (includeText) {
        	res.append(fragment.getResources().getString(R.string.arrives_in));
        	res.append(" ");
        }
        
        // The hours part and the minutes part are each added only when non-zero, so 60 gives just
        // 1 hour and 5 gives just 5 minutes.
        if (arrivesInMinutes > 0) {
	        if (arrivesInMinutes / 60 > 0) {
	        	long hourCount = arrivesInMinutes / 60;
	        	res.append(String.format(this.fragment.getResources().getString(R.string.arrives_hours), Long.toString(hourCount)));
	        	res.append(" ");
	        }
	        
	        if (arrivesInMinutes % 60 > 0) {
	        	long minuteCount = arrivesInMinutes % 60;
	        	res.append(String.format(this.fragment.getResources().getString(R.string.arrives_minutes), Long.toString(minuteCount)));
	        	res.append(" ");
	        }
	        
	        if (arrivesInMinutes <= 0) {
	        	res.append(String.format(this.fragment.getResources().getString(R.string.arrives_minutes), Long.toString(0)));
	        }
        }
        
        return res.toString();
	}

}
