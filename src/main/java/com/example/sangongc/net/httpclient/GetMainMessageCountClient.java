/*
 * Builds a GET with isSign false for the message count of one platform.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

//根据不同角色拿到消息首页数据
public class GetMainMessageCountClient extends HttpClient {
    public static String url="v1/message/count?platform=";
    public static Boolean isSign = false;

    public GetMainMessageCountClient(Context context, Integer platform) {
        // The platform is appended as text, so platform 2 gives "v1/message/count?platform=2" and
        // null gives "platform=null".
        super(context, url+platform, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
