/*
 * Shows the about text from string resources, in a light font, inside the project history layout.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.MapHelper;

public class ProjectHistoryParticipantsFragment extends Fragment {

    public static final String TAG = ProjectHistoryParticipantsFragment.class.getName();
    /**
     * Assigned only in newInstance and kept only on this instance; an instance made through the
     * no-argument constructor has it null.
     */
    private Context context;

    /**
     * Use this factory rather than the constructor so that context is set.
     */
    public static ProjectHistoryParticipantsFragment newInstance(Context ctx) {
        ProjectHistoryParticipantsFragment fragment = new ProjectHistoryParticipantsFragment();
        fragment.context = ctx;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View result = inflater.inflate(R.layout.fragment_project_history, container, false);

        TextView aboutText = (TextView) result.findViewById(R.id.aboutTextView);
        // The text comes from the fragment's own resources, so an instance the system rebuilds
        // without newInstance shows it too.
        CharSequence text = new SpannableString(getResources().getString(R.string.about_text));
        aboutText.setText(text);
        MapHelper.applyLightFont(aboutText);

        return result;
    }
}
