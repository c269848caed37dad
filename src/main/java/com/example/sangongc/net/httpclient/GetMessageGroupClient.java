/*
 * Builds a GET with isSign false for the message groups of one platform.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

//获取指定角色分组消息
public class GetMessageGroupClient extends HttpClient {
    public static String url="v1/message/group?platform=";
    public static Boolean isSign = false;

    public GetMessageGroupClient(Context context, Integer platform) {
        // Platform 1 gives "v1/message/group?platform=1".
        super(context, url+platform, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
