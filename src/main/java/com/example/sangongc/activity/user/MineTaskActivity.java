/*
 * Shows the current user's task list for one numeric status (1 to 5) and offers five tabs, each a
 * layout with a text and an underline view, to switch between statuses. The shared status field
 * comes from the launch intent in initView, and tab clicks change it. It is read by the request
 * thread, by the list adapter and by onResume. onResume calls changeView, which highlights the tab
 * and calls refreshListData. That method fetches on a worker thread and posts to mHandler, which
 * shows the list or the empty image on the main thread and ends pull-to-refresh.
 */
package com.example.sangongc.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sangongc.BaseActivity;
import com.example.sangongc.R;
import com.example.sangongc.activity.MainActivity;
import com.example.sangongc.activity.work.TaskDetailActivity;
import com.example.sangongc.adapter.MineTaskListAdapter;
import com.example.sangongc.net.httpclient.GetMineTaskListClient;
import com.example.sangongc.net.response.GetMyTaskResponse;
import com.example.sangongc.until.Utility;
import com.example.sangongc.vo.MyTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MineTaskActivity extends BaseActivity {
    private ImageView empty_img;
    private ListView task_list_view;
    private SmartRefreshLayout refreshLayout;

    private TextView wks_text,jxz_text,yjs_text,dcl_text,bjj_text;
    private View wks_xt,jxz_xt,yjs_xt,dcl_xt,bjj_xt;
    private RelativeLayout wks_layout,jxz_layout,yjs_layout,dcl_layout,bjj_layout;

    /**
     * Null only until initView runs. After that it holds the status that the next request uses, so
     * a tab click must set it before calling changeView.
     */
    Integer status = null;

    /**
     * Filled in the same order as views in initView, so changeView can reset every tab by
     * iterating both lists; a new tab must be added to both.
     */
    List<TextView> textViews = new ArrayList<>();
    List<View> views = new ArrayList<>();
    /**
     * Holds the most recent non-empty result so item clicks can map a position to a task. An empty
     * result leaves it unchanged, but the list view is hidden then.
     */
    List<MyTask> mList = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_task);
        initTitleView();
        initView();
        initListener();
    }

    /**
     * Reloads each time the activity comes to the front, including the first start right after
     * onCreate, which is why onCreate does no load of its own.
     */
    @Override
    protected void onResume() {
        super.onResume();
        changeView(status);
    }

    private void initView() {
        header_title.setText("我的任务单");
        header_layout.setBackgroundColor(Color.parseColor("#F0F5F3"));
        refreshLayout = findViewById(R.id.refreshLayout);
        empty_img = findViewById(R.id.empty_img);
        task_list_view = findViewById(R.id.task_list_view);


        left_view.setImageResource(R.drawable.gr_9_fh);

        wks_layout = findViewById(R.id.wks_layout);
        jxz_layout = findViewById(R.id.jxz_layout);
        yjs_layout = findViewById(R.id.yjs_layout);
        wks_text = findViewById(R.id.wks_text);
        wks_xt = findViewById(R.id.wks_xt);
        jxz_text = findViewById(R.id.jxz_text);
        jxz_xt = findViewById(R.id.jxz_xt);
        yjs_text = findViewById(R.id.yjs_text);
        yjs_xt = findViewById(R.id.yjs_xt);
        dcl_text = findViewById(R.id.dcl_text);
        dcl_xt = findViewById(R.id.dcl_xt);
        bjj_text = findViewById(R.id.bjj_text);
        bjj_xt = findViewById(R.id.bjj_xt);
        dcl_layout = findViewById(R.id.dcl_layout);
        bjj_layout = findViewById(R.id.bjj_layout);

        textViews.add(wks_text);
        textViews.add(jxz_text);
        textViews.add(yjs_text);
        textViews.add(dcl_text);
        textViews.add(bjj_text);

        views.add(wks_xt);
        views.add(jxz_xt);
        views.add(yjs_xt);
        views.add(dcl_xt);
        views.add(bjj_xt);

        // A missing extra reads as 0 and becomes 1, so the jxz tab is the default; an extra of 4,
        // for example, opens on the bjj tab.
        status = getIntent().getIntExtra("status",0);
        if (status==0){
            status = 1;
        }
    }

    /**
     * The parameter only selects the highlighted tab; the request reads the field, so callers set
     * the field to the same value first.
     */
    public void changeView(Integer status){
        for (TextView textView : textViews){
            textView.setTextColor(Color.parseColor("#000000"));
        }
        for (View view : views){
            view.setVisibility(View.GONE);
        }
        // The Integer is unboxed in these comparisons, so a null would throw. A value outside 1 to
        // 5 leaves every tab unhighlighted but still loads.
        if (status == 1){
            jxz_text.setTextColor(Color.parseColor("#12C287"));
            jxz_xt.setVisibility(View.VISIBLE);
        }else if (status == 2){
            wks_text.setTextColor(Color.parseColor("#12C287"));
            wks_xt.setVisibility(View.VISIBLE);
        }else if (status == 3){
            dcl_text.setTextColor(Color.parseColor("#12C287"));
            dcl_xt.setVisibility(View.VISIBLE);
        }else if (status == 4){
            bjj_text.setTextColor(Color.parseColor("#12C287"));
            bjj_xt.setVisibility(View.VISIBLE);
        }else if (status == 5){
            yjs_text.setTextColor(Color.parseColor("#12C287"));
            yjs_xt.setVisibility(View.VISIBLE);
        }

            // Every tab change and every resume reloads the list from the server.
            refreshListData();

    }



    // 填充数据
    private void initData(List<MyTask> list) {
        // A new adapter is built on each load and gets the status current at that moment.
        MineTaskListAdapter adapter = new MineTaskListAdapter(this,list,status);
        task_list_view.setAdapter(adapter);
        Utility.setListViewHeightBasedOnChildren(task_list_view,100);
    }
    // 刷新数据
    public void refreshListData(){
        // Each path of the worker thread below dismisses this dialog.
        showProgressDialog("加载数据中...");
        // The request runs off the main thread. Results reach the views only through mHandler; a
        // failure shows a message and ends the pull-to-refresh here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the status field when the thread runs, not when refreshListData was
                // called.
                GetMineTaskListClient client = new GetMineTaskListClient(getApplicationContext(),status);
                try {
                    GetMyTaskResponse response = client.request(GetMyTaskResponse.class);
                    if (response != null) {
                        if (isSuccessNet(response)) {
                            dismissProgressDialog();
                            // A non-empty list goes to the handler as 1001 with the data; an empty
                            // one is sent as 1002 with no payload.
                            if (response.getData().size()>0){
                                Message msg = new Message();
                                msg.what = 1001;
                                msg.obj = response.getData();
                                mHandler.sendMessageDelayed(msg,0);
                            }else {
                                Message msg = new Message();
                                msg.what = 1002;
                                mHandler.sendMessageDelayed(msg,0);
                            }
                        } else {
                            dismissProgressDialog();
                            showMsg(response.getMsg());
                            refreshLayout.finishRefresh(false);
                        }
                    } else {
                        dismissProgressDialog();
                        showToast("发生错误");
                        refreshLayout.finishRefresh(false);
                    }
                } catch (IOException e) {
                    dismissProgressDialog();
                    showToast("发生错误");
                    refreshLayout.finishRefresh(false);
                    e.printStackTrace();
                }
            }
        }).start();
    }
    //处理Msg
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    task_list_view.setVisibility(View.VISIBLE);
                    empty_img.setVisibility(View.GONE);
                    // The cast is unchecked. The list that came from the response replaces mList
                    // before the adapter is built, so item positions match.
                    mList = (List<MyTask>) msg.obj;
                    refreshLayout.finishRefresh(true);
                    initData(mList);
                    break;
                case 1002:
                    task_list_view.setVisibility(View.GONE);
                    empty_img.setVisibility(View.VISIBLE);
                    refreshLayout.finishRefresh(true);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
    // 控制器
    private void initListener() {

        // Pull-to-refresh reloads the same status without changing the tab highlight.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshListData();
            }
        });
        // Each tab sets the field, then calls changeView with the same number; the tab-to-status
        // mapping must match the branches in changeView.
        dcl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = 3;
                changeView(3);
            }
        });
        wks_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = 2;
                changeView(2);
            }
        });
        //进行中
        jxz_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = 1;
                changeView(1);
            }
        });
        //已结束
        yjs_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = 5;
                changeView(5);
            }
        });
        //被驳回
        bjj_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = 4;
                changeView(4);
            }
        });
        left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The original launch extra decides the action. With 5 it starts MainActivity with
                // mineTask set to "true" and does not finish this activity; any other value,
                // including none, just finishes.
                Intent intent = new Intent(MineTaskActivity.this, MainActivity.class);
                if (getIntent().getIntExtra("status",0)!=0){
                    if (getIntent().getIntExtra("status",0)==5){
                        intent.putExtra("mineTask","true");
                        startActivity(intent);
                    }else {
                        finish();
                    }
                }else {
                    finish();
                }
            }
        });
        // The position indexes mList, and the task id is sent to the detail screen as stationId.
        task_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MineTaskActivity.this, TaskDetailActivity.class);
                intent.putExtra("stationId",mList.get(position).getId());
                startActivity(intent);
            }
        });
    }



}
