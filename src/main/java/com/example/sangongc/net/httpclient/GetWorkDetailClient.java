/*
 * Builds a GET with isSign true for the details of one station.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

//岗位详情
public class GetWorkDetailClient extends HttpClient {
    public static String url="v1/cli/get/station?stationId=";
    public static Boolean isSign = true;

    public GetWorkDetailClient(Context context, Long stationId) {
        // stationId 42 gives "v1/cli/get/station?stationId=42".
        super(context, url+stationId, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
