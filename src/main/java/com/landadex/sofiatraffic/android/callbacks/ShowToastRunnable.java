/*
 * Shows a long toast for DatabaseSyncHandler, cancelling the toast it showed before so that
 * messages replace each other instead of queueing.
 */
package com.landadex.sofiatraffic.android.callbacks;

import android.widget.Toast;

final class ShowToastRunnable implements Runnable {
	final DatabaseSyncHandler owner;
	private final String message;
	ShowToastRunnable(DatabaseSyncHandler handler, String string)
	{
		owner = handler;
		message = string;
	}

	@Override
	public final void run() {
		if (owner.toast != null) {
			owner.toast.cancel();
		}
		owner.toast  = Toast.makeText(owner.context, message, Toast.LENGTH_LONG);
		owner.toast.show();
	}
}
