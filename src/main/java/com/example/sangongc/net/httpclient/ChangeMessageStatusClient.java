/*
 * Defines a POST to the message-status path with isSign true, handing the fixed path and flag to
 * HttpClient.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

public class ChangeMessageStatusClient extends HttpClient {
    public static String url="v1/message/status";
    public static Boolean isSign = true;

    public ChangeMessageStatusClient(Context context) {
        super(context, url, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.POST;
    }

}
