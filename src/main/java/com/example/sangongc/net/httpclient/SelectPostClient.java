/*
 * Defines a GET with isSign true to the industry2station path, matching GetStationHttpClient in
 * path, flag and request type.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

public class SelectPostClient extends HttpClient {
    public static String url="v1/cli/industry2station";
    public static Boolean isSign = true;

    public SelectPostClient(Context context) {
        super(context, url, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
