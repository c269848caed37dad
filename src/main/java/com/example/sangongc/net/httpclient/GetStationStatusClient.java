/*
 * Builds a GET with isSign true for the entry status of one station.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

//获取进场岗位状态
public class GetStationStatusClient extends HttpClient {
    public static String url="v1/cli/station/status?stationId=";
    public static Boolean isSign = true;

    public GetStationStatusClient(Context context, Long stationId) {
        // stationId 42 gives "v1/cli/station/status?stationId=42".
        super(context, url+stationId, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
