/*
 * Defines a POST with isSign true to the station/in path with no query parameters, passing path
 * and flag to HttpClient.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

public class PostStationInClient extends HttpClient {
    public static String url="v1/cli/station/in";
    public static Boolean isSign = true;

    public PostStationInClient(Context context) {
        super(context, url, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.POST;
    }

}
