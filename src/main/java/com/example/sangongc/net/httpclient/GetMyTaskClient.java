/*
 * Builds a GET with isSign true for the user's own task at a location, joining six location values
 * into the query in fixed order.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

//获取自己的岗位信息
public class GetMyTaskClient extends HttpClient {
    public static String url="v1/cli/my/task?province=";
    public static Boolean isSign = true;

    public GetMyTaskClient(Context context, String province, String city,String district,String longitude,String latitude,String districtCode) {
        // Unlike GetMainStationListClient, this path has no optional part: every parameter is
        // written, and a null one becomes the text "null".
        super(context, url+province+"&city="+city+"&district="+district+"&longitude="+longitude
                +"&latitude="+latitude+"&districtCode="+districtCode, isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
