/*
 * Enumerates six app modes as plain constants with no fields or behavior.
 */
package com.landadex.sofiatraffic.android.model;

public enum AppMode {
    CityTransportationMode,
    FindRouteMode,
    SearchByStopMode,
    FavoritesHistoryMode,
    AboutMode,
    HelpMode
}
