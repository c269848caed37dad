/*
 * Defines a GET with isSign true to the fixed mine/tags path with no query parameters, passing
 * path and flag unchanged to HttpClient.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

public class GetMineTagsClient extends HttpClient {
    public static String url="v1/cli/mine/tags";
    public static Boolean isSign = true;

    public GetMineTagsClient(Context context) {
        super(context, url, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
