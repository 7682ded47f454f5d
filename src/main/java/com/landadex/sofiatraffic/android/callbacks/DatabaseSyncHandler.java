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

/**
 * Applies a server diff to the stored lines: deleted, updated and new entries.
 */
public final class DatabaseSyncHandler extends ResultHandler {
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
			// All three arrays must be present, and every entry is parsed before the first
			// database write. A missing key or malformed entry therefore throws and leaves the
			// database unchanged.
			JSONArray deletedStops = response.getJSONArray("deleted");
			JSONArray updatedStops = response.getJSONArray("updated");
			JSONArray newStops = response.getJSONArray("new");
			ArrayList<Line> up_removeStops = new ArrayList<Line>(0);
			for (int i = 0; i < deletedStops.length(); i++) {
		    	up_removeStops.add(new Line(deletedStops.getJSONObject(i)));
		    }
			ArrayList<Line> up_updateStops = new ArrayList<Line>(0);
			for (int i = 0; i < updatedStops.length(); i++) {
		    	up_updateStops.add(new Line(updatedStops.getJSONObject(i)));
		    }
			ArrayList<Line> up_addStops = new ArrayList<Line>(0);
			for (int i = 0; i < newStops.length(); i++) {
				up_addStops.add(new Line(newStops.getJSONObject(i)));
			}
			TransportDatabase oDb = TransportDatabase.getInstance(context);
			if (up_removeStops.size() > 0) {
				for (int i = 0; i < up_removeStops.size(); i++) {
					// A toast is posted for every line. Each new toast cancels the previous one,
					// so only the latest is visible.
					showMessage(context.getString(R.string.refresh_database));
					System.out.println("UP REMOVE STOP " + i);
					oDb.deleteLine(up_removeStops.get(i));
				}
			}
			if (up_updateStops.size() > 0) {
					for (int i = 0; i < up_updateStops.size(); i++) {
						showMessage(context.getString(R.string.refresh_database));
						System.out.println("UP UPDATE STOP " + i);
	                    // An update is a delete of the line followed by an insert of its new data.
	                    oDb.deleteLine(up_updateStops.get(i));
	                    oDb.insertLine(up_updateStops.get(i));
	                }
			}
			if (up_addStops.size() > 0) {
				for (int i = 0; i < up_addStops.size(); i++) {
                	showMessage(context.getString(R.string.refresh_database));
                	System.out.println("UP ADD STOP " + i);
                    oDb.insertLine(up_addStops.get(i));
				}
            }
			// The end message appears only when at least one line was removed, updated or added.
			if (up_addStops.size() > 0 || up_updateStops.size() > 0 || up_removeStops.size() > 0) {
				showMessage(context.getString(R.string.refresh_database_ended));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Toasts must be shown on the main thread, so the message is posted to the main looper.
	 */
	private void showMessage(String message) {
		Handler mainHandler = new Handler(context.getMainLooper());
		mainHandler.post(new ShowToastRunnable(this, message));
	}
	
	@Override
	public final void onFinish() {
		super.onFinish();
	}
}
