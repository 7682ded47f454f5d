/*
 * Shows the main menu through the NavigationBarFragment's menuCallback when clicked; while no
 * callback is set the click is ignored.
 */
package com.landadex.sofiatraffic.android.fragments;

import android.view.View;

final class NavigationBackClickListener implements View.OnClickListener {

    final NavigationBarFragment fragment;

    NavigationBackClickListener(NavigationBarFragment navigationBarFragment) {
        this.fragment = navigationBarFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.menuCallback != null) {
            fragment.menuCallback.showMainMenu();
        }
    }
}
