package com.landadex.sofiatraffic.android.model;

/**
 * One row of the navigation drawer: the screen it opens, its title and its icon.
 */
public final class DrawerItem {
    private AppMode mode;
    private String title;
    private int iconResource;

    public DrawerItem(AppMode mode, String title, int iconResource) {
        this.mode = mode;
        this.title = title;
        this.iconResource = iconResource;
    }

    public final AppMode getMode() {
        return mode;
    }

    public final String getTitle() {
        return title;
    }

    public final int getIconResource() {
        return iconResource;
    }
}
