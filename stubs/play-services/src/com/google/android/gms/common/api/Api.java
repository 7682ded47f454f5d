// Stand-in for Google Play services, used so the app runs on the host (Robolectric); not the real library.
package com.google.android.gms.common.api;

/** Instances are just tokens passed to GoogleApiClient.Builder.addApi. */
public final class Api
{
}
