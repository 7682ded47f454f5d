/*
 * Forwards each finished edit of the stop search field to StopSearchUpdateTask, posted to the main
 * looper so the search runs after the current edit callback returns.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

final class StopSearchTextWatcher implements TextWatcher {

    final StopSearchFragment fragment;

    StopSearchTextWatcher(StopSearchFragment stopSearchFragment) {
        this.fragment = stopSearchFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Requires the fragment to be attached, since getActivity supplies the main looper.
        Handler uiThread = new Handler(fragment.getActivity().getMainLooper());
        uiThread.post(new StopSearchUpdateTask(this, s));
    }
}
