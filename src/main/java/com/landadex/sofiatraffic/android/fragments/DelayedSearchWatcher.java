/*
 * Debounces edits in a MapsFragment text field. Each non-empty edit cancels the pending search
 * message on the fragment's handler, and text longer than three characters schedules a new one
 * after refreshInterval. A setText done after ignoreTextChange is raised is skipped once, and the
 * flag is cleared.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

final class DelayedSearchWatcher implements TextWatcher {
	final MapsFragment fragment;
	
	DelayedSearchWatcher(MapsFragment mapsFragment) {
		this.fragment = mapsFragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// Returning here, before removeMessages, leaves any already queued search in place when
		// the field is emptied.
		if (text == null || text.length() == 0) {
			return;
		}

		if (!fragment.ignoreTextChange) {
			// Cancels any search still waiting, so only the last edit within refreshInterval runs.
			fragment.handler.removeMessages(777);

			// search after a delay, if text remains the same
			if (text.length() > 3) {
				// Example: typing "Sofi" (4 characters) queues a message, while "Sof" (3) only
				// cancels the pending one.
				Message msg = new Message();
				msg.what = 777;
				Bundle data = new Bundle();
				data.putString(fragment.searchDataKey, text);
				// The context value 0 goes with every search queued here.
				data.putInt(fragment.searchDataContextKey, 0);
				msg.setData(data);
				fragment.handler.sendMessageDelayed(msg, fragment.refreshInterval);
			}
		} else {
			fragment.ignoreTextChange = false;
		}
	}
}
