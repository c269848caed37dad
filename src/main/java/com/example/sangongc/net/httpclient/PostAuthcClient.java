/*
 * Defines a POST with isSign true to the user/authc path for real-name verification, passing the
 * fixed path and flag to HttpClient.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

/**
 * @description 实名认证接口
 */
public class PostAuthcClient extends HttpClient {
    public static String url="v1/cli/user/authc";
    public static Boolean isSign = true;

    public PostAuthcClient(Context context) {
        super(context, url, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.POST;
    }

}
