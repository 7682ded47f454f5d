package com.landadex.sofiatraffic.android.presenter;

/**
 * Screen changes that MainView inherits. MainPresenter implements them.
 */
public interface NavigationView {

    void openAbout();

    void openFavoritesHistory();

    void openFindRoute();

    void openSearchByStop();

    void openHelp();

    void goBack();
}
