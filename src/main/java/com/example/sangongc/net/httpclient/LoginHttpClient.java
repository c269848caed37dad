/*
 * Defines a POST with isSign true to the login path, handing the fixed path and flag to HttpClient
 * with no query parameters.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

public class LoginHttpClient extends HttpClient {
    public static String url="v1/cli/login";
    public static Boolean isSign = true;

    public LoginHttpClient(Context context) {
        super(context, url, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.POST;
    }

}
