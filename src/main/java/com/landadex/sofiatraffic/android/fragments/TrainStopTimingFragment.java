/*
 * Builds a train stop search screen. When its view is created while attached, it shows the current
 * time in the arrival label and wires the time-picker and insert buttons to listeners that get
 * this fragment. It also binds a TrainStopAdapter to the results list, with an empty message when
 * there are no rows. The context, callback and marker from newInstance are handed to that adapter,
 * together with this fragment, and setResults later swaps the results list and asks the adapter to
 * redraw.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.sofiatraffic.android.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Train stop search with a selectable time. Results arrive through setResults.
 */
public class TrainStopTimingFragment extends Fragment {
    /**
     * Set only through newInstance; a fragment rebuilt by the framework through the no-argument
     * constructor has these three fields null.
     */
    Context context;
    TrainStopCallback provider;
    Marker location;

    public static final String TAG = TrainStopTimingFragment.class.getSimpleName();
    private TrainStopAdapter adapter;
    TextView timeLabel;
    /**
     * Starts as an empty list, so the adapter always gets a non-null list even before setResults
     * runs.
     */
    ArrayList results = new ArrayList(0);
    String currentTime;

    /**
     * The context, provider and location are kept only in fields.
     */
    public static TrainStopTimingFragment newInstance(Context ctx, TrainStopCallback provider, Marker location) {
        TrainStopTimingFragment f = new TrainStopTimingFragment();
        f.context = ctx;
        f.provider = provider;
        f.location = location;

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_train_stop_search, container, false);
        super.onActivityCreated(savedInstanceState);

        // getString needs an attached fragment; when there is no activity, the inflated view is
        // returned bare, and adapter stays null, so setResults only stores its list.
        if (getActivity() != null) {
            timeLabel = (TextView) v.findViewById(R.id.trainArriveClockLabel);

            Calendar c = Calendar.getInstance();
            int hours = c.get(Calendar.HOUR_OF_DAY);
            int minutes = c.get(Calendar.MINUTE);
            // No zero padding: 14:30 gives "14:30", but 9:05 gives "9:5".
            currentTime = ""+hours+":"+minutes;
            timeLabel.setText(String.format(getString(R.string.arrives_at), currentTime));

            View setTimeButton = v.findViewById(R.id.setTimeButton);
            setTimeButton.setOnClickListener(new TimePickClickListener(this));

            View insertButton = v.findViewById(R.id.insertButton);
            insertButton.setOnClickListener(new TrainStopClickListener(this));

            // The empty view replaces the list whenever the adapter reports no rows.
            ListView l = (ListView) v.findViewById(R.id.resultsListView);
            TextView emptyMessage = (TextView) v.findViewById(R.id.emptyTrainResults);
            l.setEmptyView(emptyMessage);

            adapter = new TrainStopAdapter(this, context, provider, results);
            l.setAdapter(adapter);
        }
        return v;
    }

    /**
     * Before the view exists the adapter is null, so only the field changes.
     */
    public void setResults(ArrayList results) {
        this.results = results;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
