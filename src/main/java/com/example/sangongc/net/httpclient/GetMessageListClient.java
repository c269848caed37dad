/*
 * Builds a GET with isSign false for the messages of one group, putting group id and platform in
 * the query.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

//获取指定角色分组消息
public class GetMessageListClient extends HttpClient {
    public static String url="v1/message?groupId=";
    public static Boolean isSign = false;

    public GetMessageListClient(Context context, Long groupId,Integer platform) {
        // groupId 7 and platform 1 give "v1/message?groupId=7&platform=1".
        super(context, url+groupId+"&platform="+platform, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
