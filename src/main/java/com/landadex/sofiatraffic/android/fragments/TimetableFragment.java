/*
 * Lists a timetable through TimetableAdapter and shows an hour:minute clock. newInstance seeds the
 * list and the initial time. A receiver registered with LocalBroadcastManager in onAttach and
 * unregistered in onDetach passes each broadcast hour and minute straight to the clock. No method
 * here replaces the list after newInstance.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.ActionNames;
import com.landadex.sofiatraffic.android.MapHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Timetable list with a clock updated from ACTION_TIME_UPDATE broadcasts.
 */
public class TimetableFragment extends Fragment {
    Context context;
    private ArrayList timetable;
    private TextView clockView;
    private TimetableAdapter adapter;
    private DetachableTimeReceiver timeReceiver;
    /**
     * The receiver does not update these, so a view rebuilt later starts from the time given to
     * newInstance until the next broadcast.
     */
    private String currentHour;
    private String currentMinute;
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

    public static final String TAG = TimetableFragment.class.getName();

    /**
     * Stores all values in plain fields; the hour and minute are shown until the first broadcast
     * arrives.
     */
    public static TimetableFragment newInstance(Context context, ArrayList timetable, String hour, String minute) {
        TimetableFragment f = new TimetableFragment();
        f.context = context;
        f.timetable = timetable;
        f.currentHour = hour;
        f.currentMinute = minute;

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(activity);
        timeReceiver = new DetachableTimeReceiver(this);
        // Registered before any view exists; updateClock ignores broadcasts while clockView is
        // null.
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
        View v = inflater.inflate(R.layout.fragment_timetable, container, false);

        // With no context, the layout is returned with no adapter and no clock text.
        if (context != null) {
            ListView l = (ListView) v.findViewById(R.id.stopTimingListView);
            TextView emptyMsg = new TextView(context);
            emptyMsg.setText(getResources().getString(R.string.no_timing));
            emptyMsg.setTextColor(getResources().getColor(R.color.blue));
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
            ((ViewGroup) l.getParent()).addView(emptyMsg, rllp);
            l.setEmptyView(emptyMsg);
            adapter = new TimetableAdapter(this, context, timetable);
            l.setAdapter(adapter);

            clockView = (TextView) v.findViewById(R.id.clockTextView);
            // Shows the time from newInstance as soon as the clock view exists.
            updateClock(currentHour, currentMinute);
        }
        return v;
    }

    private void updateClock(String  hours, String minutes) {
        if (clockView != null) {
            // Example: "08" and "30" give "08:30", and a null part is printed as "null".
            clockView.setText(hours+":"+minutes);
        }
    }

    public static class DetachableTimeReceiver extends BroadcastReceiver {

        final TimetableFragment fragment;

        public DetachableTimeReceiver(TimetableFragment f) {
            this.fragment = f;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String hours = intent.getStringExtra(MapHelper.HOURS_KEY);
            String minutes = intent.getStringExtra(MapHelper.MINUTES_KEY);
            // Unlike StopTimingFragment's receiver, the values are only shown, not saved on the
            // fragment.
            fragment.updateClock(hours, minutes);
        }
    }
}
