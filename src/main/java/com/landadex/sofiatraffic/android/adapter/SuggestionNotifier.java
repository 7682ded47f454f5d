/*
 * Runnable that is posted to the main looper and tells the filter's adapter that its items
 * changed, so the list redraws with the suggestions just collected.
 */
package com.landadex.sofiatraffic.android.adapter;

final class SuggestionNotifier implements Runnable {

    final SuggestionFilter filter;

    SuggestionNotifier(final SuggestionFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.adapter.notifyDataSetChanged();
    }
}
