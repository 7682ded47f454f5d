package com.landadex.sofiatraffic.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.MapHelper;

public class HelpFragment extends Fragment {

    private Context context;
    public static final String TAG = HelpFragment.class.getName();

    /**
     * The context is held in a field. onCreateView reads the text through the fragment's own
     * resources, so an instance the system rebuilds, for example after a rotation, shows it too.
     */
    public static HelpFragment newInstance(Context ctxt) {
        HelpFragment fragment = new HelpFragment();
        fragment.context = ctxt;
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup group, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_project_history, group, false);

        TextView aboutTextView = (TextView) rootView.findViewById(R.id.aboutTextView);
        aboutTextView.setText(getResources().getString(R.string.help_text));

        // The size is in dp, so 16 scales with screen density but not with the user's font-size
        // setting.
        aboutTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        MapHelper.applyLightFont(aboutTextView);
        return rootView;
    }
}
