// Stand-in for Google Play services, used so the app runs on the host (Robolectric); not the real library.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult
{
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
	public static final int SERVICE_DISABLED = 3;
	public static final int SERVICE_INVALID = 9;

	private final int statusCode;

	public ConnectionResult(int statusCode)
	{
		this.statusCode = statusCode;
	}

	public int getErrorCode()
	{
		return statusCode;
	}

	/** Always false: the stand-in has no resolution intents. */
	public boolean hasResolution()
	{
		return false;
	}

	/** Always throws, since there is no resolution to start. */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException
	{
		throw new IntentSender.SendIntentException("No resolution for error code " + statusCode);
	}
}
