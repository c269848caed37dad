/*
 * Defines a GET with isSign true to the industry2station path with no query parameters, the same
 * path, flag and type that SelectPostClient uses.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

public class GetStationHttpClient extends HttpClient {
    public static String url="v1/cli/industry2station";
    public static Boolean isSign = true;

    public GetStationHttpClient(Context context) {
        super(context, url, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
