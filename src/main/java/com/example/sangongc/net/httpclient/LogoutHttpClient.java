/*
 * Defines a GET with isSign false to the /logout path, handing the fixed path and flag to
 * HttpClient with no query parameters.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

/**
 * @description 退出登录
 */
public class LogoutHttpClient extends HttpClient {
    public static String url="/logout";
    public static Boolean isSign = false;

    public LogoutHttpClient(Context context) {
        super(context, url, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
