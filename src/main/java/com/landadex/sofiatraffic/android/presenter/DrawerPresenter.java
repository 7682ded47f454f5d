package com.landadex.sofiatraffic.android.presenter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

public final class DrawerPresenter implements DrawerView {
    private DrawerLayout drawerLayout;
    private ListView listView;
    private FragmentActivity activity;

    public DrawerPresenter(FragmentActivity activity, DrawerLayout drawerLayout, ListView drawerList) {
        this.drawerLayout = drawerLayout;
        listView = drawerList;
        this.activity = activity;
    }

    /**
     * Does nothing unless both the layout and the list were non-null at construction. Otherwise it
     * closes the drawer when it is open and opens it otherwise.
     */
    @Override
    public final void toggleDrawer() {
        if (drawerLayout != null && this.drawerLayout != null && listView != null)
            if (drawerLayout.isDrawerOpen(listView)) {
                drawerLayout.closeDrawer(listView);
            } else {
                drawerLayout.openDrawer(listView);
            }
    }

    /**
     * Does nothing when constructed with a null activity.
     */
    @Override
    public final void showMainMenu() {
        if (activity != null)
            activity.getSupportFragmentManager().popBackStack();
    }

}
