/*
 * Builds a GET with isSign true for the user's own station list, filtered by one status value.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

//获取自己的岗位信息
public class GetMineTaskListClient extends HttpClient {
    public static String url="v1/cli/mine/list?status=";
    public static Boolean isSign = true;

    public GetMineTaskListClient(Context context, Integer status) {
        // Status 0 gives "v1/cli/mine/list?status=0", and a null status gives "status=null".
        super(context, url+status, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
