/*
 * Toggles the drawer through the NavigationBarFragment's menuCallback on click; with no callback
 * set, the click does nothing.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

final class NavigationMenuClickListener implements View.OnClickListener {

    final NavigationBarFragment fragment;

    NavigationMenuClickListener(NavigationBarFragment navigationBarFragment) {
        this.fragment = navigationBarFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.menuCallback != null) {
            fragment.menuCallback.toggleDrawer();
        }
    }
}
