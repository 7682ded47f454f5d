/*
 * Feeds the history list. items starts empty and is replaced as a whole by setItems once
 * HistoryDeliveryTask delivers the database results. Each row is bound to one HistoryEntry, and
 * only its see-path label is clickable, through LatestSearchClickListener, which reads the entry
 * back from the label's tag.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.MapHelper;
import com.landadex.sofiatraffic.android.model.HistoryEntry;

import java.util.ArrayList;

/**
 * Shows the latest searches, each a HistoryEntry whose names fill the from and to fields.
 */
final class LatestSearchAdapter extends BaseAdapter 
{
	final FavoritesAndHistoryFragment		fragment;
	
	ArrayList				items;
	
	SelectionListener		listener;

	public LatestSearchAdapter(FavoritesAndHistoryFragment fragment, SelectionListener listener)
	{
		this.fragment = fragment;
		this.listener = listener;
		// Starting with an empty list lets getCount return 0 before the first load finishes.
		this.items = new ArrayList();
	}

	@Override
	public final int getCount() 
	{
		return this.items.size();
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

	@Override
	public final View getView(int position, View view, ViewGroup parent) 
	{
		LayoutInflater				inflater;
		TextView					fromView;
		TextView					toView;
		TextView					seePath;
		
		// The fragment must be attached here so getActivity() gives a context; a new row is
		// inflated on every call.
		inflater = LayoutInflater.from(fragment.getActivity());
		view = inflater.inflate(R.layout.latest_search_list_view, parent, false);
		
		HistoryEntry item = (HistoryEntry)this.items.get(position);
		
		fromView = (TextView)view.findViewById(R.id.latestFrom);
		toView = (TextView)view.findViewById(R.id.latestTo);
		seePath = (TextView)view.findViewById(R.id.latestSeePath);
		
		MapHelper.applyBoldFont(fromView);
		MapHelper.applyBoldFont(toView);
		MapHelper.applyLightFont(seePath);
		
		fromView.setText(item.getFromName());
		toView.setText(item.getToName());
		
		// LatestSearchClickListener reads this tag on click, so the entry has to be stored here
		// for the listener to report it.
		seePath.setTag(item);
		seePath.setOnClickListener(new LatestSearchClickListener(this));
		
		return view;
	}
	
	public final void setItems(ArrayList items)
	{
		// The list is stored by reference, and later changes to it show only after another
		// notifyDataSetChanged.
		this.items = items;
		notifyDataSetChanged();
	}
}
