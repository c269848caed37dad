/*
 * Builds a GET with isSign true for the station count of an area by joining four location values
 * into the query string.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

/**
 * @description 获取指定区域、城市的招聘岗位数量
 */
public class GetMainStationCountClient extends HttpClient {
    public static String url="v1/cli/city/total?province=";
    public static Boolean isSign = true;

    public GetMainStationCountClient(Context context, String province, String city,String cityCode,String districtCode) {
        // Each value is appended verbatim in fixed order, so a null argument appears as the text
        // "null", as in "city=null".
        super(context, url+province+"&city="+city+"&cityCode="+cityCode+"&districtCode="+districtCode, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
