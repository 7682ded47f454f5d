/*
 * Shows two lists, favorite entries and recent searches, each with its own empty-state text, and
 * fills them off the main thread. onCreateView binds each list to an adapter first and then starts
 * one plain background thread per list. Each loader receives the fragment itself, and the adapters
 * sit in package-visible fields. The SelectionListener from newInstance is handed to both
 * adapters.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.MapHelper;

import java.util.Hashtable;

public class FavoritesAndHistoryFragment extends Fragment {

    Context context;
    LatestSearchAdapter historyAdapter;
    FavoritesAdapter favoritesAdapter;
    private SelectionListener listener;

    public static final String TAG = FavoritesAndHistoryFragment.class.getName();

    /**
     * Context and listener are set only here, so an instance made any other way, such as by the
     * system's no-argument constructor, has both null.
     */
    public static FavoritesAndHistoryFragment newInstance(Context ctxt, SelectionListener listener) {
        FavoritesAndHistoryFragment fragment = new FavoritesAndHistoryFragment();
        fragment.context = ctxt;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup group, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_favorites_and_history, group, false);
        ListView favoritesListView = (ListView) rootView.findViewById(R.id.favoritesListView);
        TextView emptyFavorite = (TextView) rootView.findViewById(R.id.emptyFavorite);
        MapHelper.applyLightFont(emptyFavorite);
        favoritesListView.setEmptyView(emptyFavorite);
        FragmentActivity activity = getActivity();
        // The favorites map starts empty and the adapter is attached before loading starts, so the
        // list shows the emptyFavorite text until entries arrive.
        Hashtable favorites = new Hashtable<>();
        favoritesAdapter = new FavoritesAdapter(this, activity, listener, favorites);
        favoritesListView.setAdapter(favoritesAdapter);
        // The loader runs on its own thread, not the UI thread, so any change it makes to what the
        // list shows has to reach the adapter on the UI thread.
        FavoritesLoader loader = new FavoritesLoader(this);
        (new Thread(loader)).start();


        ListView latestListView = (ListView) rootView.findViewById(R.id.historyListView);
        TextView emptyHistory = (TextView) rootView.findViewById(R.id.emptyHistory);
        latestListView.setEmptyView(emptyHistory);
        MapHelper.applyLightFont(emptyHistory);
        // Unlike the favorites adapter, this one gets no activity and no initial collection.
        historyAdapter = new LatestSearchAdapter(this, listener);

        latestListView.setAdapter(historyAdapter);
        HistoryLoadTask historyLoadTask = new HistoryLoadTask(this);
        new Thread(historyLoadTask).start();

        return rootView;
    }
}
