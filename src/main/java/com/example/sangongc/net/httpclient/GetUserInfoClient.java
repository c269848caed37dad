/*
 * Defines a GET with isSign true to the fixed user path for personal information, passing path and
 * flag to HttpClient.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

//获取个人信息
public class GetUserInfoClient extends HttpClient {
    public static String url="v1/cli/user";
    public static Boolean isSign = true;

    public GetUserInfoClient(Context context) {
        super(context, url, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
