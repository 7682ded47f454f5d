/*
 * Base JSON handler for the ApiClient calls: it keeps callbacks in asynchronous mode and, after
 * each JSON-object success, requests garbage collection and drops any HttpResponse held in cache.
 */
package com.landadex.sofiatraffic.android.network;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;
import org.json.JSONObject;

public class ResultHandler extends JsonHttpResponseHandler {
    protected HttpResponse cache;

    @Override
    public final boolean getUseSynchronousMode() {
        return false;
    }

    @Override
    public void onSuccess(int respCode, Header[] headers, JSONObject response) {
        super.onSuccess(respCode, headers, response);

        System.gc();
        if (cache != null) {
            cache = null;
            System.gc();
        }
    }
}
