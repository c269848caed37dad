/*
 * Builds a GET with isSign false for one day's person records at a station, adding the person id
 * and the date only when they are supplied.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;
import com.example.sangongc.until.StringUtil;

public class RecordDayPersonClient extends HttpClient {
    public static String url="v1/task/record/day/person?taskStationId=";
    public static Boolean isSign = false;

    public RecordDayPersonClient(Context context, Long taskStationId,Long taskPersonId,String date) {
        // The order is station, person, then date. For example, taskStationId 5 with taskPersonId
        // 9 and a date for which isNotBlank is false gives "...?taskStationId=5&taskPersonId=9".
        super(context, url+taskStationId+(taskPersonId!=null?("&taskPersonId="+taskPersonId):"")
                +(StringUtil.isNotBlank(date)?("&date="+date):""), isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
