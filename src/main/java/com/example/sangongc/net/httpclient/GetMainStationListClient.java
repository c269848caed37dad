/*
 * Builds a GET with isSign true for a station list near a location, joining six location values
 * into the query and adding stationIds only when supplied.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;
import com.example.sangongc.until.StringUtil;

/**
 * @description 获取根据查询条件附近的岗位列表
 */
public class GetMainStationListClient extends HttpClient {
    public static String url="v1/cli/district/station?province=";
    public static Boolean isSign = true;

    public GetMainStationListClient(Context context, String province, String city,String district,String longitude,String latitude,String districtCode,String stationIds) {
        // StringUtil.isNotBlank picks the last part: with stationIds "3,5" the path ends
        // "&stationIds=3,5", and when it returns false that parameter is left out entirely.
        super(context, url+province+"&city="+city+"&district="+district+"&longitude="+longitude
                +"&latitude="+latitude+"&districtCode="+districtCode+
                (StringUtil.isNotBlank(stationIds)?("&stationIds="+stationIds):"")
                , isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
