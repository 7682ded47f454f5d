/*
 * Dialog with from and to address fields that autocomplete through SuggestionAdapter. Its submit
 * button hands the from field to SearchSubmitClickListener, which geocodes that text and closes
 * the dialog.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.adapter.SuggestionAdapter;

public class SearchDialogFragment extends DialogFragment {
    /**
     * No method in this class assigns it. While it stays null, neither field gets an adapter and
     * submit passes null to geocodeAddress.
     */
    Context context;

    public static final String TAG = SearchDialogFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the dialog's title bar; the window feature has to be requested before the
        // dialog's content is set.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View v = inflater.inflate(R.layout.search_dialog_fragment, container, false);

        AutoCompleteTextView fromAutoComplete = (AutoCompleteTextView) v.findViewById(R.id.fromAutoTextView);
        if (context != null) {
            fromAutoComplete.setAdapter(new SuggestionAdapter(context));
        }
        AutoCompleteTextView toAutoComplete = (AutoCompleteTextView) v.findViewById(R.id.toAutoTextView);
        if (context != null) {
            toAutoComplete.setAdapter(new SuggestionAdapter(context));
        }

        Button buttonSubmit = (Button) v.findViewById(R.id.buttonSubmit);
        // Only the from field is handed to the listener, so the to field's text is not used on
        // submit.
        buttonSubmit.setOnClickListener(new SearchSubmitClickListener(this, fromAutoComplete));

        return v;
    }
}
