/*
 * Stop search screen. StopSearchTextWatcher reacts to edits of the search field,
 * StopSearchUpdateTask refills the shared results list, and StopSearchAdapter shows it, with a
 * centred no-results message while it is empty. The picked stop reaches the OnStopSelectedListener
 * given to newInstance through the adapter. The results, adapter and progress bar are
 * package-visible so the task can update them.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.model.Stop;

import java.util.ArrayList;

public class StopSearchFragment extends Fragment {
    /**
     * listener is set only here, so the constructor alone leaves the adapter without one.
     */
    public static StopSearchFragment newInstance(Context ctx, OnStopSelectedListener listener) {
        StopSearchFragment f = new StopSearchFragment();
        f.context = ctx;
        f.listener = listener;

        return f;
    }

    Context context;
    /**
     * Created once and handed to the adapter. StopSearchUpdateTask clears and refills this same
     * list, so replacing it would leave the adapter holding the old one.
     */
    ArrayList<Stop> results = new ArrayList<Stop>(0);
    private EditText searchEditText;
    private OnStopSelectedListener listener;
    StopSearchAdapter adapter;
    ProgressBar progressBar;

    public static final String TAG = StopSearchFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stop_search, container, false);

        // Without an activity the layout is returned unwired, with no adapter, watcher or progress
        // bar.
        if (getActivity() != null) {
            progressBar = (ProgressBar) v.findViewById(R.id.stopSearchProgress);
            ListView l = (ListView) v.findViewById(R.id.resultsListView);

            TextView emptyMsg = new TextView(getActivity());
            emptyMsg.setText(getResources().getString(R.string.no_results));
            emptyMsg.setTextColor(getResources().getColor(R.color.blue));
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((ViewGroup)l.getParent()).addView(emptyMsg, rllp);
            // The centring params are RelativeLayout ones, so the list's parent is expected to be
            // a RelativeLayout; setEmptyView then shows the message only while the adapter is
            // empty.
            l.setEmptyView(emptyMsg);

            searchEditText = (EditText) v.findViewById(R.id.stopSearchEditText);
            searchEditText.addTextChangedListener(new StopSearchTextWatcher(this));

            adapter = new StopSearchAdapter(this, getActivity(), this.listener, results);
            l.setAdapter(adapter);
        }
        return v;
    }
}
