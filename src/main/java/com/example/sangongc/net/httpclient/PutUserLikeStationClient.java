/*
 * Defines a POST with isSign true, not a PUT, to the user/like/station path, passing the fixed
 * path and flag to HttpClient.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

public class PutUserLikeStationClient extends HttpClient {
    public static String url="v1/cli/user/like/station";
    public static Boolean isSign = true;

    public PutUserLikeStationClient(Context context) {
        super(context, url, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.POST;
    }

}
