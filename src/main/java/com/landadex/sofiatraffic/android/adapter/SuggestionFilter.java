/*
 * Builds search suggestions once at least two characters are typed. It collects up to four place
 * results from MapHelper.searchPlaces, then stops matched by code when the text matches
 * NUMERIC_PATTERN, then stops matched by name. Results are written straight into the adapter's
 * items list. A SuggestionNotifier posted to the main looper then tells the list to redraw.
 */
package com.landadex.sofiatraffic.android.adapter;

import android.os.Handler;
import android.widget.Filter;

import com.landadex.sofiatraffic.android.MapHelper;

import java.util.ArrayList;

final class SuggestionFilter extends Filter {

    final SuggestionAdapter adapter;

    SuggestionFilter(final SuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(final CharSequence constraint) {
        final FilterResults result = new FilterResults();
        // Null input, or input shorter than two characters, returns the empty result. The previous
        // items stay in the list.
        if (constraint != null && constraint.length() >= 2) {
            adapter.items.clear();
            ArrayList places = MapHelper.searchPlaces(constraint.toString());

            if (places != null) {
                for (int i = 0; i < places.size(); i++) {
                    // Breaking once i exceeds 3 keeps indices 0 to 3. With ten place results, only
                    // the first four are added.
                    if (i > 3) {
                        break;
                    }
                    adapter.items.add(places.get(i));
                }
            }

            ArrayList stopsByCode = null;
            // Only input matching NUMERIC_PATTERN triggers this lookup. Its matches are added
            // before the name matches.
            if (constraint.toString().matches(MapHelper.NUMERIC_PATTERN)) {
                stopsByCode = MapHelper.findStopsByCode(adapter.getContext(), constraint.toString());
            }
            final ArrayList stopsByName = MapHelper.findStopsSanitized(adapter.getContext(), constraint.toString());

            if (stopsByCode != null) {
                for (int i = 0; i < stopsByCode.size(); i++) {
                    adapter.items.add(stopsByCode.get(i));
                }
            }

            if (stopsByName != null) {
                for (int i = 0; i < stopsByName.size(); i++) {
                    adapter.items.add(stopsByName.get(i));
                }
            }

            // The refresh is posted to the main looper because performFiltering runs on the
            // filter's worker thread, and adapter notifications belong on the thread that owns the
            // list.
            Handler handler = new Handler(adapter.getContext().getMainLooper());
            result.values = adapter.items;
            result.count = adapter.items.size();
            handler.post(new SuggestionNotifier(this));
        }

        return result;
    }

    @Override
    protected void publishResults(final CharSequence constraint, final FilterResults results) {
        // A positive count redraws the list with the new data. A zero count, which includes input
        // under two characters, invalidates the list instead.
        if (results != null && results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
