/*
 * Declares the drawer actions that DrawerPresenter implements.
 */
package com.landadex.sofiatraffic.android.presenter;

public interface DrawerView {

    void toggleDrawer();

    void showMainMenu();
}
