// Stand-in for Google Play services, used so the app runs on the host (Robolectric); not the real library.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer
{
	private MapsInitializer()
	{
	}

	/** Nothing to set up; returns 0. */
	public static int initialize(Context context)
	{
		return 0;
	}
}
