/*
 * Lists favourite stops from a Hashtable whose values are ArrayLists of Stop, with one row per
 * key. Each row shows the first stop of its list, an icon chosen by that stop's line type, and a
 * click listener that reports the stop through the SelectionListener. setFavorites swaps in a new
 * table and tells the list to redraw, and getCount and getView read whichever table is current.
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
import com.landadex.sofiatraffic.android.model.Stop;

import java.util.ArrayList;
import java.util.Hashtable;

public final class FavoritesAdapter extends BaseAdapter 
{
	final FavoritesAndHistoryFragment		fragment;
	
	private LayoutInflater		inflater;

	SelectionListener			listener;
	
	private TextView			nameView;
	private ImageView			iconView;
	private TextView			seeStopView;
	
	/**
	 * Values must be non-empty ArrayLists of Stop, because getView casts each value and reads
	 * index 0.
	 */
	private Hashtable			favorites;
	
	public FavoritesAdapter(FavoritesAndHistoryFragment fragment, Context context, SelectionListener listener, Hashtable favTable)
	{
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(context);
		// Besides building its own inflater, the adapter writes the context into the fragment's
		// context field.
		this.fragment.context = context;
		this.favorites = favTable;
		this.listener = listener;
	}

	@Override
	public final int getCount() 
	{
		return favorites.keySet().size();
	}

	@Override
	public final Object getItem(int position) 
	{
		return null;
	}

	@Override
	public final long getItemId(int position) 
	{
		return 0;
	}
	
	public final void setFavorites(Hashtable favoriteTable)
	{
		this.favorites = favoriteTable;
		notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) 
	{
		// A new row is inflated on every call, and the recycled view passed in is not reused.
		view = inflater.inflate(R.layout.stop_fav_list_view, parent, false);
		
		Stop stop = null;
		
		Object[] names = this.favorites.keySet().toArray();
		
		// Each favorite entry holds a list of stops; the first one represents it
		for(int i = 0; i < names.length; i++)
		{
			// The loop stops at the key whose index in the key array equals position, so position
			// 2 takes names[2].
			if(i == position)
			{
				ArrayList stops = (ArrayList)this.favorites.get(names[i]);
				stop = (Stop)stops.get(0);
				break;
			}
		}
		iconView = (ImageView)view.findViewById(R.id.stopTimingIcon);
		nameView = (TextView)view.findViewById(R.id.stopTimingName);
		seeStopView = (TextView)view.findViewById(R.id.stopTimingSeeStop);

		MapHelper.applyBoldFont(nameView);
		MapHelper.applyLightFont(seeStopView);
		
		seeStopView.setTag(stop);
		
		view.setOnClickListener(new FavoriteClickListener(this, stop));
		
		// The bus icon is the default and is used when the stop has no line or its type matches no
		// case.
		int icon = R.drawable.icon_list2;
		if(stop.getLine() != null)
		{
			switch (stop.getLine().getType()) 
			{
			case BUS:
				icon = R.drawable.icon_list2;
				break;
			case TRAM:
				icon = R.drawable.icon_list5;
				break;
			case TROLLEY:
				icon = R.drawable.icon_list1;
				break;
			case METRO:
				icon = R.drawable.icon_list4;
				break;
			case TRAIN:
				icon = R.drawable.icon_list3;
				break;
			default:
				break;
			}
		}
		iconView.setImageResource(icon);

		String stopName = stop.getName();

		nameView.setText(stopName);
		
		return view;
	}
}
