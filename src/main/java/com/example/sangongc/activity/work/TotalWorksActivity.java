/*
 * Shows, for one station and person, the days of a month that have records, then the check-ins and
 * work records of the chosen day. loadDays fetches the day list on a worker thread and posts it to
 * mHandler as message 1001. showDays then builds one tile per day and opens the last day. Opening
 * a day, whether automatically or by a tap, goes through loadDay, which stores selectedDay and
 * posts message 1002. showDay then highlights the matching tile and fills both lists. On a failed
 * or null response, no message is posted, so the views keep their previous content.
 */
package com.example.sangongc.activity.work;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.sangongc.BaseActivity;
import com.example.sangongc.R;
import com.example.sangongc.adapter.AddWorksDkListAdapter;
import com.example.sangongc.adapter.TotalWorksJgListAdapter;
import com.example.sangongc.net.httpclient.RecordCalendarClient;
import com.example.sangongc.net.httpclient.RecordDayPersonClient;
import com.example.sangongc.net.response.RecordCalendarResponse;
import com.example.sangongc.net.response.RecordDayPersonResponse;
import com.example.sangongc.until.Utility;
import com.example.sangongc.vo.RecordDayPerson;

import java.io.IOException;
import java.util.List;

/**
 * @description 累计打卡 / 累计计工：一个月里有记录的日子，选中那天的打卡和计工
 */
public class TotalWorksActivity extends BaseActivity {
    private Long taskStationId;
    private Long personId;
    private String month;
    private LinearLayout day_layout;
    private TextView month_text;
    private TextView empty_text;
    private ListView dk_list;
    private ListView jg_list;
    /**
     * Set when a day request starts and read by showDay to choose the highlighted tile.
     */
    private String selectedDay;

    public static Intent buildIntent(Context context, Long taskStationId, Long personId, String type, String lastMonth) {
        Intent intent = new Intent(context, TotalWorksActivity.class);
        intent.putExtra("taskStationId", taskStationId);
        intent.putExtra("personId", personId);
        intent.putExtra("type", type);
        intent.putExtra("lastMonth", lastMonth);
        return intent;
    }

    /**
     * Built during construction on the main thread, so both branches run on the UI thread. Message
     * 1001 carries a List<String> of days and 1002 carries a RecordDayPerson.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    showDays((List<String>) msg.obj);
                    break;
                case 1002:
                    showDay((RecordDayPerson) msg.obj);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.total_works);
        initTitleView();
        header_title.setText("累计记录");
        left_view.setImageResource(R.drawable.gr_9_fh);
        header_layout.setBackgroundColor(Color.parseColor("#F0F5F3"));
        day_layout = findViewById(R.id.day_layout);
        month_text = findViewById(R.id.month_text);
        empty_text = findViewById(R.id.empty_text);
        dk_list = findViewById(R.id.dk_list);
        jg_list = findViewById(R.id.jg_list);
        // getLongExtra returns 0 when the extra is absent. personId is read as a Serializable
        // instead, so a null id stays null.
        taskStationId = getIntent().getLongExtra("taskStationId", 0);
        personId = (Long) getIntent().getSerializableExtra("personId");
        month = getIntent().getStringExtra("lastMonth");
        month_text.setText(month);
        loadDays();
    }

    private void loadDays() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request blocks, so it runs off the main thread, where Android forbids
                // network calls.
                RecordCalendarClient client = new RecordCalendarClient(TotalWorksActivity.this, taskStationId, personId, month);
                try {
                    RecordCalendarResponse response = client.request(RecordCalendarResponse.class);
                    // A null response ends the thread silently, with no message and no toast.
                    if (response != null) {
                        if (isSuccessNet(response)) {
                            mHandler.obtainMessage(1001, response.getData().getDays()).sendToTarget();
                        } else {
                            // showMsg posts to the UI thread itself, so it may be called from this
                            // worker thread.
                            showMsg(response.getMsg());
                        }
                    }
                } catch (IOException e) {
                    // An IOException gets only a generic toast; the day list stays as it was.
                    showToast("发生错误");
                }
            }
        }).start();
    }

    private void loadDay(final String day) {
        // Recorded before the request, so the highlight follows whichever day was requested last.
        selectedDay = day;
        new Thread(new Runnable() {
            @Override
            public void run() {
                RecordDayPersonClient client = new RecordDayPersonClient(TotalWorksActivity.this, taskStationId, personId, day);
                try {
                    RecordDayPersonResponse response = client.request(RecordDayPersonResponse.class);
                    if (response != null) {
                        if (isSuccessNet(response)) {
                            mHandler.obtainMessage(1002, response.getData()).sendToTarget();
                        } else {
                            showMsg(response.getMsg());
                        }
                    }
                } catch (IOException e) {
                    showToast("发生错误");
                }
            }
        }).start();
    }

    /**
     * One tile per day that has records; the last day is opened first.
     */
    private void showDays(List<String> days) {
        // Clears the old tiles, so a repeated load does not append duplicates.
        day_layout.removeAllViews();
        // An empty list shows empty_text and builds no tiles.
        empty_text.setVisibility(days.isEmpty() ? View.VISIBLE : View.GONE);
        for (final String day : days) {
            TextView text = new TextView(this);
            // The label is the last two characters of the day plus "日"; a day ending in "07" shows
            // "07日". A day string shorter than two characters would make substring throw.
            text.setText(day.substring(day.length() - 2) + "日");
            // The full day string is kept as the tag, which showDay compares with selectedDay.
            text.setTag(day);
            text.setPadding(dip2px(12), dip2px(8), dip2px(12), dip2px(8));
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDay(day);
                }
            });
            day_layout.addView(text);
        }
        // With at least one day, the last element of the list is opened at once; an empty list
        // requests nothing.
        if (!days.isEmpty()) {
            loadDay(days.get(days.size() - 1));
        }
    }

    private void showDay(final RecordDayPerson dayPerson) {
        for (int i = 0; i < day_layout.getChildCount(); i++) {
            TextView text = (TextView) day_layout.getChildAt(i);
            // Every tile carries a tag from showDays, so getTag() is not null here; exactly the
            // tile equal to selectedDay turns green.
            boolean selected = text.getTag().equals(selectedDay);
            text.setTextColor(Color.parseColor(selected ? "#FFFFFF" : "#141414"));
            text.setBackgroundColor(Color.parseColor(selected ? "#12C287" : "#F0F5F3"));
        }
        // New adapters replace the previous day's lists on each call.
        dk_list.setAdapter(new AddWorksDkListAdapter(this, dayPerson.getIns()));
        Utility.setListViewHeightBasedOnChildren(dk_list);
        jg_list.setAdapter(new TotalWorksJgListAdapter(this, dayPerson.getRecords()));
        Utility.setListViewHeightBasedOnChildren(jg_list);
        // The tapped position is ignored: any row opens SignDetailActivity with the whole check-in
        // list of the day.
        dk_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TotalWorksActivity.this, SignDetailActivity.class);
                // The list is sent as a JSON string under "inStr" rather than as Parcelable
                // objects.
                intent.putExtra("inStr", JSON.toJSONString(dayPerson.getIns()));
                startActivity(intent);
            }
        });
    }
}
