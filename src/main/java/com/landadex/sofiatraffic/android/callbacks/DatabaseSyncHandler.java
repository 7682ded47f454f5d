/*
 * Applies a line sync from the server to the local TransportDatabase. The response's "deleted",
 * "updated" and "new" arrays are parsed into Line objects, then applied in that order. Progress is
 * reported through toasts posted to the main looper, and the shared toast field lets each new
 * message replace the one before it.
 */
package com.landadex.sofiatraffic.android.callbacks;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.sofiatraffic.android.R;
import com.landadex.sofiatraffic.android.database.TransportDatabase;
import com.landadex.sofiatraffic.android.model.Line;
import com.landadex.sofiatraffic.android.network.ResultHandler;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DatabaseSyncHandler extends ResultHandler {
	/**
	 * Read and replaced by ShowToastRunnable; holds the toast currently on screen so that it can
	 * be cancelled.
	 */
	Toast toast;
	Context context;
	public DatabaseSyncHandler(Context context) {
		this.context = context;
	}
	
	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		//update the database with the new data
		super.onSuccess(statusCode, headers, response);
		try {
			// getJSONArray throws when a key is missing, and all three arrays are parsed before
			// the first database call, so a JSONException while reading leaves the database
			// unchanged.
			JSONArray deletedLines = response.getJSONArray("deleted");
			JSONArray updatedLines = response.getJSONArray("updated");
			JSONArray newLines = response.getJSONArray("new");
			ArrayList<Line> linesToRemove = new ArrayList<Line>(0);
			for (int i = 0; i < deletedLines.length(); i++) {
		    	linesToRemove.add(new Line(deletedLines.getJSONObject(i)));
		    }
			ArrayList<Line> linesToUpdate = new ArrayList<Line>(0);
			for (int i = 0; i < updatedLines.length(); i++) {
		    	linesToUpdate.add(new Line(updatedLines.getJSONObject(i)));
		    }
			ArrayList<Line> linesToAdd = new ArrayList<Line>(0);
			for (int i = 0; i < newLines.length(); i++) {
				linesToAdd.add(new Line(newLines.getJSONObject(i)));
			}
			TransportDatabase database = TransportDatabase.getInstance(context);
			if (linesToRemove.size() > 0) {
				for (int i = 0; i < linesToRemove.size(); i++) {
					// A toast is posted for every line processed; ShowToastRunnable cancels the
					// previous one, so the repeats replace each other rather than stack.
					showMessage(context.getString(R.string.refresh_database));
					System.out.println("UP REMOVE STOP " + i);
					database.deleteLine(linesToRemove.get(i));
				}
			}
			if (linesToUpdate.size() > 0) {
					for (int i = 0; i < linesToUpdate.size(); i++) {
						showMessage(context.getString(R.string.refresh_database));
						System.out.println("UP UPDATE STOP " + i);
	                    // An update is applied as a delete followed by an insert of the same line,
	                    // so the stored line is replaced as a whole.
	                    database.deleteLine(linesToUpdate.get(i));
	                    database.insertLine(linesToUpdate.get(i));
	                }
			}
			if (linesToAdd.size() > 0) {
				for (int i = 0; i < linesToAdd.size(); i++) {
                	showMessage(context.getString(R.string.refresh_database));
                	System.out.println("UP ADD STOP " + i);
                    database.insertLine(linesToAdd.get(i));
				}
            }
			if (linesToAdd.size() > 0 || linesToUpdate.size() > 0 || linesToRemove.size() > 0) {
				// The completion message is shown only when at least one line changed; a sync with
				// three empty arrays shows nothing.
				showMessage(context.getString(R.string.refresh_database_ended));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void showMessage(String message) {
		// Posting to the main looper lets showMessage be called from any thread while the toast
		// itself is built and shown on the main thread.
		Handler mainHandler = new Handler(context.getMainLooper());
		mainHandler.post(new ShowToastRunnable(this, message));
	}
	
	@Override
	public final void onFinish() {
		super.onFinish();
	}
}
