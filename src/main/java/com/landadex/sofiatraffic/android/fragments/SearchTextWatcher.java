/*
 * Debounces typing in the destination field. After each change it cancels any pending search
 * message and, for text longer than three characters, posts a new one for MapsMessageHandler,
 * delayed by refreshInterval and carrying context 1 for the destination.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher
{
	final MapsFragment				fragment;
	
	SearchTextWatcher(MapsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start,
			int before, int count)
	{
		
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after)
	{
		
	}
	
	@Override
	public final void afterTextChanged(Editable s)
	{
		String search = s.toString();
		// Empty text does nothing, not even clear ignoreTextChange, so a raised flag lasts until
		// the next non-empty change.
		if(search != null && search.length() > 0)
		{
			if(!this.fragment.ignoreTextChange)
			{
				// Restart the delayed lookup so only the last typed text is searched
				this.fragment.handler.removeMessages(777);
				// Text of four characters such as "abcd" is searched, while "abc" only cancels the
				// pending search.
				if(search.length() > 3)
				{
					Message msg = new Message();
					msg.what = 777;
					Bundle bundle = new Bundle();
					bundle.putString(this.fragment.searchDataKey, search);
					bundle.putInt(this.fragment.searchDataContextKey, 1);
					msg.setData(bundle);
					this.fragment.handler.sendMessageDelayed(msg, this.fragment.refreshInterval);
				}
			}
			else
			{
				this.fragment.ignoreTextChange = false;
			}
		}
	}
}
