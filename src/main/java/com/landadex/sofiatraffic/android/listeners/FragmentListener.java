package com.landadex.sofiatraffic.android.listeners;

/**
 * The main menu's tiles report their clicks here.
 */
public interface FragmentListener {

    void onSettingsSelected();

    void onRoutesSelected();

    void onNearbySelected();

    void onFavoritesSelected();

    void onHomeSelected();

    void onMapSelected();
}
