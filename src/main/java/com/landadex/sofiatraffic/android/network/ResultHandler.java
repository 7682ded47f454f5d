package com.landadex.sofiatraffic.android.network;

import a.a.a.c;

import com.a.a.a.o;

import org.apache.http.Header;
import org.json.JSONObject;

public class ResultHandler extends o {
    protected c cache;

    @Override
    public final boolean a() {
        return false;
    }

    @Override
    public void a(int respCode, Header[] headers, JSONObject response) {
        super.a(respCode, headers, response);

        // Drops the cache reference after every response so it can be collected, and requests a
        // collection both before and after.
        System.gc();
        if (cache != null) {
            cache = null;
            System.gc();
        }
    }
}
