// Stand-in for Google Play services, used so the app runs on the host (Robolectric); not the real library.
// Empty stand-in so com.google.android.gms.common.images.ImageManager compiles.
package com.google.android.gms.common.images;

public final class b_2
{
}
