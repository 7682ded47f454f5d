/*
 * Shows one stop's timings through StopTimingAdapter. newInstance seeds the timings, the current
 * hour and minute, a StopTimingCallback and the stop id. A receiver registered in onAttach and
 * removed in onDetach stores each broadcast hour and minute and redraws the clock. onCreateView
 * wires the list, clock, favourites check and the refresh and reload buttons. updateTimings later
 * swaps in a new list sorted by TimetableComparator.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.ActionNames;
import com.landadex.sofiatraffic.android.MapHelper;
import com.landadex.sofiatraffic.android.database.TimetableComparator;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Timings for one stop. A clock is kept current by ACTION_TIME_UPDATE broadcasts, and there are
 * refresh, reload and favourites buttons.
 */
public class StopTimingFragment extends Fragment {
    Context context;
    ArrayList timings;
    StopTimingCallback timingSource;
    /**
     * The receiver rewrites these, so a view rebuilt while attached shows the latest time
     * received.
     */
    String currentHour;
    String currentMinute;
    private TextView clockView;
    StopTimingAdapter adapter;
    /**
     * Created in onAttach and unregistered in onDetach, so each registration has one removal.
     */
    private DetachableTimeReceiver timeReceiver;
    int stopId;
    ImageView favoritesButton;
    String stopName;

    public static final String TAG = StopTimingFragment.class.getName();

    /**
     * All values go into plain fields, not the arguments bundle; hour and minute seed the clock
     * until the first broadcast.
     */
    public static StopTimingFragment newInstance(Context context, String stopName, ArrayList timings, String hour, String minute, StopTimingCallback timingSource, int stopId) {
        StopTimingFragment f = new StopTimingFragment();
        f.context = context;
        f.timingSource = timingSource;
        f.timings = timings;
        f.currentHour = hour;
        f.currentMinute = minute;
        f.stopName = stopName;
        f.stopId = stopId;

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(activity);
        timeReceiver = new DetachableTimeReceiver(this);
        // Registration comes before onCreateView, so a broadcast arriving before the view exists
        // only updates the stored hour and minute.
        lbm.registerReceiver(timeReceiver, new IntentFilter(ActionNames.ACTION_TIME_UPDATE));
    }

    @Override
    public void onDetach() {
        // getActivity is read before super.onDetach, while the fragment is still attached.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        if (lbm != null && timeReceiver != null) {
            lbm.unregisterReceiver(timeReceiver);
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_timing, container, false);

        // Otherwise the plain layout is returned and adapter stays null, which updateTimings
        // checks for.
        if (getActivity() != null && getResources() != null && context != null) {
            ListView l = (ListView) v.findViewById(R.id.stopTimingListView);
            TextView emptyMsg = new TextView(context);
            emptyMsg.setText(getResources().getString(R.string.no_timing));
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((ViewGroup) l.getParent()).addView(emptyMsg, rllp);
            l.setEmptyView(emptyMsg);
            adapter = new StopTimingAdapter(this, context, timingSource, timings);
            l.setAdapter(adapter);

            clockView = (TextView) v.findViewById(R.id.clockTextView);
            // Shows the seeded or most recently broadcast time as soon as the clock view exists.
            updateClock(currentHour, currentMinute);

            favoritesButton = (ImageView) v.findViewById(R.id.favoritesButton);
            // A new background thread runs FavouriteCheckRunnable each time the view is created;
            // favoritesButton is assigned first, so it is already set when the thread starts.
            new Thread(new FavouriteCheckRunnable(this)).start();

            // refresh button
            View refreshButton = v.findViewById(R.id.refreshButton);
            refreshButton.setOnClickListener(new RefreshClickListener(this));

            View reloadTiming = v.findViewById(R.id.allTiming);
            reloadTiming.setOnClickListener(new ReloadClickListener(this));
        }
        return v;
    }

    public void updateTimings(ArrayList timings) {
        this.timings = timings;

        // A null list is stored without sorting, and the adapter is still notified.
        if (this.timings != null) {
            // Sorts in place, so the caller's list is reordered too.
            Collections.sort(this.timings, new TimetableComparator());
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateClock(String hour, String minute) {
        // Calls made before onCreateView sets clockView draw nothing, but the fields still hold
        // the values.
        if (clockView != null) {
            // Example: hour "14" and minute "05" give "14:05".
            clockView.setText(hour+":"+minute);
        }
    }

    public static class DetachableTimeReceiver extends BroadcastReceiver {
        final StopTimingFragment fragment;

        public DetachableTimeReceiver(StopTimingFragment f) {
            this.fragment = f;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // An extra missing from the intent comes back null and is drawn as "null", for example
            // "null:05".
            fragment.currentHour = intent.getStringExtra(MapHelper.HOURS_KEY);
            fragment.currentMinute = intent.getStringExtra(MapHelper.MINUTES_KEY);
            fragment.updateClock(fragment.currentHour, fragment.currentMinute);
        }
    }
}
