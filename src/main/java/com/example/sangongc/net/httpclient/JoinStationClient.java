/*
 * Defines a POST with isSign true to the station/join path, which carries no query parameters,
 * passing path and flag to HttpClient.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

/**
 * 加入岗位
 */
public class JoinStationClient extends HttpClient {
    public static String url="v1/cli/station/join";
    public static Boolean isSign = true;

    public JoinStationClient(Context context) {
        super(context, url, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.POST;
    }

}
