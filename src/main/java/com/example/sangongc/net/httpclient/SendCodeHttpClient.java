/*
 * Defines a POST with isSign true to the sendCode path, handing the fixed path and flag to
 * HttpClient with no query parameters.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

public class SendCodeHttpClient extends HttpClient {
    public static String url="v1/sendCode";
    public static Boolean isSign = true;

    public SendCodeHttpClient(Context context) {
        super(context, url, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.POST;
    }

}
