/*
 * Supplies the rows of a search suggestion list from its own items list, which SuggestionFilter
 * clears and refills. Each row is the single TextView layout built by ArrayAdapter. getView
 * replaces that row's text with a label chosen by the item's type, then tags the view with the
 * item itself, so code holding the row can read the picked object back from its tag.
 */
package com.landadex.sofiatraffic.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.model.Line;
import com.landadex.sofiatraffic.android.model.Stop;

import java.util.ArrayList;

public final class SuggestionAdapter extends ArrayAdapter
        implements Filterable {

    /**
     * Shared with SuggestionFilter, which writes into this list in place. The ArrayAdapter storage
     * set up by the constructor is given no objects.
     */
    ArrayList items = new ArrayList(0);

    public SuggestionAdapter(final Context c) {
        super(c, R.layout.suggestion_list_item);
    }

    @Override
    public int getCount() {
        // The count follows items and not the ArrayAdapter storage, so the list shows what the
        // filter last collected. A null or empty list counts as zero.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(final int pos) {
        if (items != null && pos >= 0 && pos < items.size()) {
            try {
                items.get(pos);
            } catch (Exception e) {
                return new Object();
            }
        }
        return new Object();
    }

    @Override
    public View getView(final int pos, View con, final ViewGroup parent) {

        con = super.getView(pos, con, parent);
        if (items != null && items.size() > pos) {
            final Object item = items.get(pos);
            // A String is shown as it is. A Stop becomes the stop label, its code, a space and its
            // name, so code 1234 named X reads as the label followed by "1234 X". A Line becomes
            // the line label followed by its name. Any other object gives empty text.
            final String text = (item instanceof String) ? (String) item : (item instanceof Stop) ?
                    getContext().getResources().getString(R.string.stop) + Integer.toString(((Stop) item).getCode()) + " " + ((Stop) item).getName() : item instanceof Line ?
                    getContext().getResources().getString(R.string.line) + ((Line) item).getLineName() : "";

            ((TextView) con).setText(text);
            ((TextView) con).setTag(item);
        }

        return con;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter, and every such filter writes into this adapter's items.
        return new SuggestionFilter(this);
    }
}
