/*
 * Defines a POST with isSign true to the station/leave path, passing the fixed path and flag to
 * HttpClient without query parameters.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

public class StationLeaveClient extends HttpClient {
    public static String url="v1/cli/station/leave";
    public static Boolean isSign = true;

    public StationLeaveClient(Context context) {
        super(context, url, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.POST;
    }

}
