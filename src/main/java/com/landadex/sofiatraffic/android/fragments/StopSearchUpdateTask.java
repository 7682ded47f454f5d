/*
 * Rebuilds StopSearchFragment's result list from the search text. The old results are always
 * cleared, then text of two or more characters is searched by stop code when it matches
 * NUMERIC_PATTERN and always by sanitised name. Finally the adapter is notified and the progress
 * bar hidden.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.text.Editable;
import android.view.View;

import com.landadex.sofiatraffic.android.MapHelper;
import com.landadex.sofiatraffic.android.model.Stop;

import java.util.ArrayList;

final class StopSearchUpdateTask implements Runnable {

    final StopSearchTextWatcher watcher;
    /**
     * The field's live Editable, read only when run executes, so the search uses the text at that
     * moment rather than at the edit.
     */
    private final Editable editable;

    StopSearchUpdateTask(StopSearchTextWatcher stopSearchTextWatcher, Editable s) {
        this.watcher = stopSearchTextWatcher;
        this.editable = s;
    }

    @Override
    public void run() {
        watcher.fragment.results.clear();
        // Example: "5" only clears the list and hides the progress bar, while "56" runs the
        // searches.
        if (editable != null && editable.length() > 1) {

            watcher.fragment.progressBar.setVisibility(View.VISIBLE);

            String text = editable.toString();

            ArrayList codeResults = null;
            // Text matching NUMERIC_PATTERN is also looked up by findStopsByCode.
            if (text.matches(MapHelper.NUMERIC_PATTERN)) {
                codeResults = MapHelper.findStopsByCode(watcher.fragment.getActivity(), text);
            }

            ArrayList nameResults = MapHelper.findStopsSanitized(watcher.fragment.getActivity(), text);
            // Code results go first, then name results. Nothing is de-duplicated, so a stop
            // found by both appears twice.
            if (codeResults != null) {
                for (int i = 0; i < codeResults.size(); i++) {
                    watcher.fragment.results.add((Stop) codeResults.get(i));
                }
            }
            if (nameResults != null) {
                for (int i = 0; i < nameResults.size(); i++) {
                    watcher.fragment.results.add((Stop) nameResults.get(i));
                }
            }
        }

        // Because the list was cleared even for short text, this notify also empties the list on
        // screen.
        if (watcher.fragment.adapter != null) {
            watcher.fragment.adapter.notifyDataSetChanged();
        }

        watcher.fragment.progressBar.setVisibility(View.GONE);
    }
}
