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
     * picks b() or a() from DrawerLayout.f(listView).
     */
    @Override
    public final void toggleDrawer() {
        if (drawerLayout != null && this.drawerLayout != null && listView != null)
            if (DrawerLayout.f(listView)) {
                drawerLayout.b();
            } else {
                drawerLayout.a();
            }
    }

    /**
     * Does nothing when constructed with a null activity.
     */
    @Override
    public final void showMainMenu() {
        if (activity != null)
            activity.d().c();
    }

}
