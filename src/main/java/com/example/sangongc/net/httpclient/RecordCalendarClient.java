/*
 * Builds a GET with isSign false for a station's record calendar on a given date, adding a person
 * id only when one is given.
 */
package com.example.sangongc.net.httpclient;

import android.content.Context;

import com.example.sangongc.net.HttpClient;

//记录日历
public class RecordCalendarClient extends HttpClient {
    public static String url="v1/task/record/calendar?taskStationId=";
    public static Boolean isSign = false;

    public RecordCalendarClient(Context context, Long taskStationId,Long taskPersonId,String date) {
        // A null taskPersonId drops that parameter, but the date is always appended, even when it
        // is null. For example, taskStationId 5 gives "...?taskStationId=5&date=" followed by the
        // date.
        super(context, url+taskStationId+"&date="+date+(taskPersonId!=null?("&taskPersonId="+taskPersonId):""), isSign);
    }

    @Override
    protected RequestType requestType() {
        return RequestType.GET;
    }

}
