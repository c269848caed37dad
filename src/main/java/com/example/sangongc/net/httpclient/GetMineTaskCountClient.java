/*
 * Defines a GET with isSign true to the fixed v1/cli/mine path with no query parameters, passing
 * path and flag to HttpClient.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

public class GetMineTaskCountClient extends HttpClient {
    public static String url="v1/cli/mine";
    public static Boolean isSign = true;

    public GetMineTaskCountClient(Context context) {
        super(context, url, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
