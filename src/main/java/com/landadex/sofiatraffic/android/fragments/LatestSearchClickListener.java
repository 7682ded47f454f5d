/*
 * Reports a tap on a history row's see-path label to the adapter's SelectionListener, passing the
 * HistoryEntry stored in the clicked view's tag.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

import com.landadex.sofiatraffic.android.model.HistoryEntry;

final class LatestSearchClickListener implements View.OnClickListener 
{
	final LatestSearchAdapter 			adapter;
	
	LatestSearchClickListener(LatestSearchAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) 
	{
		if(this.adapter.listener != null)
		{
			// LatestSearchAdapter.getView sets this tag on the same label view.
			HistoryEntry item = (HistoryEntry)v.getTag();
			
			this.adapter.listener.onHistoryItemSelected(item);
		}
	}
}
