// Stand-in for Google Play services, used so the app runs on the host (Robolectric); not the real library.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil
{
	private GooglePlayServicesUtil()
	{
	}

	/** The stand-in is always available. */
	public static int isGooglePlayServicesAvailable(Context context)
	{
		return ConnectionResult.SUCCESS;
	}

	public static boolean isUserRecoverableError(int code)
	{
		return code == ConnectionResult.SERVICE_MISSING
				|| code == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
				|| code == ConnectionResult.SERVICE_DISABLED
				|| code == ConnectionResult.SERVICE_INVALID;
	}

	/** A plain dialog with an OK button; the caller shows it. */
	public static Dialog getErrorDialog(int code, Activity activity, int requestCode)
	{
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services is unavailable (code " + code + ").")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
