/*
 * On click, geocodes the text of the given autocomplete field with the dialog's context through
 * MapHelper, then dismisses the dialog.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;

import com.landadex.sofiatraffic.android.MapHelper;

final class SearchSubmitClickListener implements View.OnClickListener {

    final SearchDialogFragment fragment;
    /**
     * The field whose text is submitted; SearchDialogFragment passes its from field.
     */
    private final AutoCompleteTextView input;

    SearchSubmitClickListener(SearchDialogFragment searchDialogFragment, AutoCompleteTextView fromAutoComplete) {
        this.fragment = searchDialogFragment;
        this.input = fromAutoComplete;
    }

    @Override
    public void onClick(View v) {
        MapHelper.geocodeAddress(fragment.context, input.getText().toString());
        fragment.dismiss();
    }
}
