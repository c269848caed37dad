/*
 * Loads one task's details by station id and shows them in one of two layouts chosen by task
 * status; pending and rejected tasks also get a map with a planned route from the user's position
 * to the task site. onCreate finds the views, configures the map and location client, and starts a
 * background fetch that posts the detail to mHandler as message 1001. The handler fills the layout
 * and, for statuses 3 and 4, starts locating. The location listener waits for an accurate fix,
 * then centres the map and calls getMapWayLine, which picks a cycling or driving search by
 * straight-line distance and sets the zoom. The shared workDetail field is read by the click
 * handlers and route planning, and the leave button's request navigates to MineTaskActivity
 * through message 1002.
 */
package com.example.sangongc.activity.work;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.donkingliang.labels.LabelsView;
import com.example.sangongc.BaseActivity;
import com.example.sangongc.R;
import com.example.sangongc.activity.user.MineTaskActivity;
import com.example.sangongc.assembly.RatingBar;
import com.example.sangongc.net.BaseResponse;
import com.example.sangongc.net.httpclient.GetWorkDetailClient;
import com.example.sangongc.net.httpclient.StationLeaveClient;
import com.example.sangongc.net.request.StationLeaveRequest;
import com.example.sangongc.net.response.WorkDetailResponse;
import com.example.sangongc.overlayutil.TaskInDrivingRouteOverlay;
import com.example.sangongc.overlayutil.TaskInRoteOverlay;
import com.example.sangongc.until.MapZoom;
import com.example.sangongc.until.StringUtil;
import com.example.sangongc.vo.TotalRecord;
import com.example.sangongc.vo.WorkDetail;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务详情
 */
public class TaskDetailActivity extends BaseActivity {

    /**
     * Rows for cumulative clock-in days and cumulative work records; tapping either opens
     * TotalWorksActivity for the loaded detail.
     */
    private RelativeLayout ljdk_layout, ljjg_layout;
    /**
     * Rebuilt on each detail load with one TextView per work record plus a closing total line.
     */
    private LinearLayout ljjg_text;
    /**
     * Built during construction on the main thread, so messages from the worker threads and tasks
     * posted by the location listener run their UI work on the main thread. Message 1001 carries a
     * WorkDetail in obj; 1002 carries nothing.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //作业详情
                case 1001:
                    workDetail = (WorkDetail) msg.obj;
                    initDetail(workDetail);
                    // Only pending (3) and rejected (4) tasks show the map, so only they start
                    // locating; the dialog opened in startGetPoint then stays until the listener
                    // gets a fix. Every other status closes it here.
                    if (workDetail.getStatus() == 3 || workDetail.getStatus() == 4) {
                        mLocationClient.start();
                    } else {
                        dismissProgressDialog();
                    }
                    break;
                //离职反馈
                case 1002:
                    Intent intent = new Intent(TaskDetailActivity.this, MineTaskActivity.class);
                    // This activity is not finished, so it stays on the back stack below the task
                    // list.
                    intent.putExtra("status", 5);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing because
            // mHandler is a plain Handler.
            return false;
        }
    });
    /**
     * Filled from the "stationId" intent extra in initView and left at 0 when the extra is absent;
     * it is the only key passed to the detail request.
     */
    private Long stationId = 0L;//网点id
    /**
     * Slash-separated day format for the work period; the dash-separated one below is used only
     * for the join date.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");// 设置日期格式
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式

    private ScrollView detail_layout1;
    private LinearLayout detail_layout2;
    private View header_xt;
    private TextView station_status;
    private TextView station_name;
    private TextView station_address;
    private TextView station_date;
    private TextView station_time;
    private TextView station_income;
    private TextView work_content;
    private TextView gw_content;
    private TextView join_time;
    private LinearLayout lz_layout;
    private TextView ljdk_label, ljdk_text;
    /**
     * Set only by message 1001 and replaced on every refetch; the click handlers and getMapWayLine
     * read it, so they rely on a detail having loaded.
     */
    private WorkDetail workDetail;//任务详情

    private TextureMapView tark_map;
    private LocationClientOption option;// 定位配置文件
    private BaiduMapOptions options;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient;
    /**
     * Coordinates of the last accepted fix, written just before the route is planned.
     */
    private double latitudeN, longitudeN;//当前经纬度

    /**
     * Views with the N suffix belong to detail_layout2, the map layout for statuses 3 and 4; the
     * unsuffixed ones belong to detail_layout1.
     */
    private TextView station_nameN;
    private TextView station_addressN;
    private TextView station_dateN;
    private TextView station_timeN;
    private TextView station_incomeN;
    private TextView work_contentN;
    private TextView gw_contentN;
    private TextView station_statusN;

    private RatingBar person_pj_xj;//评价星级
    private LinearLayout pj_layout;
    private Button lz_btn;
    private LabelsView labels;
    /**
     * Labels split from the evaluation's comma-separated string; rebuilt on each load of an ended
     * task.
     */
    private ArrayList<String> label;

    /**
     * A new instance is created on every getMapWayLine call and stored here.
     */
    private RoutePlanSearch mSearch;//路线规划

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first: it reads stationId, finds the views and creates mBaiduMap and
        // mLocationClient, all of which initData's handler and initListener's click handlers use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_detail);
        initTitleView();
        initView();
        initData();
        initListener();
    }

    private void initView() {
        header_title.setText("任务详情");
        header_layout.setBackgroundColor(Color.parseColor("#F0F5F3"));
        right_view.setVisibility(View.GONE);
        left_view.setImageResource(R.drawable.gr_9_fh);
        header_xt = findViewById(R.id.header_xt);
        header_xt.setVisibility(View.GONE);

        Intent intent = this.getIntent();
        stationId = intent.getLongExtra("stationId", 0L);


        station_status = findViewById(R.id.station_status);
        station_name = findViewById(R.id.station_name);
        station_address = findViewById(R.id.station_address);
        station_date = findViewById(R.id.station_date);
        station_time = findViewById(R.id.station_time);
        station_income = findViewById(R.id.station_income);
        work_content = findViewById(R.id.work_content);
        gw_content = findViewById(R.id.gw_content);
        join_time = findViewById(R.id.join_time);
        ljdk_label = findViewById(R.id.ljdk_label);
        ljdk_text = findViewById(R.id.ljdk_text);
        ljjg_text = findViewById(R.id.ljjg_text);
        lz_layout = findViewById(R.id.lz_layout);
        lz_btn = findViewById(R.id.lz_btn);
        
        tark_map = findViewById(R.id.tark_map);
        detail_layout1 = findViewById(R.id.detail_layout1);
        detail_layout2 = findViewById(R.id.detail_layout2);

        station_nameN = findViewById(R.id.station_nameN);
        station_addressN = findViewById(R.id.station_addressN);
        station_dateN = findViewById(R.id.station_dateN);
        station_timeN = findViewById(R.id.station_timeN);
        station_incomeN = findViewById(R.id.station_incomeN);
        work_contentN = findViewById(R.id.work_contentN);
        gw_contentN = findViewById(R.id.gw_contentN);
        station_statusN = findViewById(R.id.station_statusN);
        ljdk_layout = findViewById(R.id.ljdk_layout);
        ljjg_layout = findViewById(R.id.ljjg_layout);
        pj_layout = findViewById(R.id.pj_layout);
        person_pj_xj = findViewById(R.id.person_pj_xj);
        labels = findViewById(R.id.labels);
        // Any exception from map or location setup is caught and reported with the network toast
        // instead of ending the activity.
        try {
            setMapOption();
            startGetPoint();
        } catch (Exception e) {
            showToast("网络连接失败,请连网");
        }

    }

    /**
     * 初始化任务详情
     *
     * @param workDetail
     */
    private void initDetail(WorkDetail workDetail) {
        // A null detail leaves every view as it was.
        if (workDetail != null) {
            Integer status = workDetail.getStatus();//作业状态（1:进行中，2:未开始，3:待处理，4:被拒绝，5:已结束）

            // Statuses 1, 2 and 5 use the scrolling text layout with a grey header; 3 and 4 use
            // the map layout with a white header and the header divider shown; any other status
            // changes nothing.
            if (status == 1 || status == 2 || status == 5) {
                detail_layout1.setVisibility(View.VISIBLE);
                detail_layout2.setVisibility(View.GONE);
                tark_map.setVisibility(View.GONE);
                header_layout.setBackgroundColor(Color.parseColor("#F0F5F3"));
                header_xt.setVisibility(View.GONE);
                if (status == 1) {
                    station_status.setText("进行中");
                    station_status.setBackgroundResource(R.drawable.gr_5_bq);
                } else if (status == 2) {
                    station_status.setText("未开始");
                    station_status.setBackgroundResource(R.drawable.gr_5_bq2);
                } else if (status == 5) {
                    station_status.setText("已结束");
                    station_status.setBackgroundResource(R.drawable.gr_5_bq2);
                }
                station_name.setText(workDetail.getStationName() + "-" + workDetail.getName());
                station_address.setText(workDetail.getAddress());
                station_date.setText(simpleDateFormat.format(workDetail.getTimeStart()) + "到" + simpleDateFormat.format(workDetail.getTimeEnd()));
                station_time.setText(workDetail.getTimeQuantum());
                // The BigDecimal price is shown through floatValue, so 120.50 displays as
                // "120.5元".
                station_income.setText(workDetail.getUnitPrice().floatValue() + "元");
                work_content.setText(workDetail.getDescription());
                gw_content.setText(workDetail.getStationDescription());
                if (workDetail.getJoinDate() != null) {
                    join_time.setText(dateFormat.format(workDetail.getJoinDate()));
                }
                ljdk_text.setText(workDetail.getTotalInDays() + "天");


                //累计计工
                if (workDetail.getTotalRecord().size() > 0) {
                    BigDecimal total = BigDecimal.ZERO;
                    ljjg_text.removeAllViews();
                    for (TotalRecord totalRecord : workDetail.getTotalRecord()) {
                        TextView text = new TextView(getApplicationContext());
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, px2dip(15), 0);
                        text.setTextSize(17);
                        text.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        // A null unit prints as nothing; category, number and unit are dark, the
                        // amount is orange.
                        text.setText(getHtmlStr("<font color=\"#141414\">" + totalRecord.getCategoryName() + "/" + totalRecord.getNumber().floatValue() + (totalRecord.getUnit() != null ? totalRecord.getUnit() : "") + "/</font><font color=\"#F88424\">" + totalRecord.getNumber().multiply(totalRecord.getPrice()).floatValue() + "元</font>"));
                        total = total.add(totalRecord.getNumber().multiply(totalRecord.getPrice()));
                        ljjg_text.addView(text, layoutParams);
                    }

                    // The total line gets an extra top margin to set it apart from the record
                    // lines.
                    TextView text = new TextView(getApplicationContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, px2dip(15), px2dip(15), 0);
                    text.setTextSize(17);
                    text.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    text.setText(getHtmlStr("<font color=\"#141414\">总计：</font><font color=\"#F88424\">" + total.floatValue() + "元</font>"));
                    ljjg_text.addView(text, layoutParams);
                }
                // Ended tasks swap the leave button for the evaluation panel; the panel is hidden
                // again only when the detail has no evaluation.
                if (status == 5) {
                    pj_layout.setVisibility(View.VISIBLE);
                    lz_layout.setVisibility(View.GONE);
                    if(workDetail.getEvaluate()!=null) {
                        // The evaluation value is halved with integer division, so 8 gives 4 stars
                        // and 9 also gives 4.
                        person_pj_xj.setStar(workDetail.getEvaluate().getEvaluateValue().intValue()/2);//设置星级
                        if(StringUtil.isNotBlank(workDetail.getEvaluate().getLabel())){
                            label = new ArrayList<String>();
                            // Labels come from a comma split; a blank label string skips the whole
                            // label block.
                            final String[] pds = workDetail.getEvaluate().getLabel().split(",");
                            for (String pd : pds) {
                                label.add(pd);
                            }
                            labels.setLabels(label);
                            // Every label came from pds, so each index matches at least itself:
                            // "a,b" gives ids [0,1], while a repeated "a,a" gives [0,0,1,1].
                            final List<Integer> ids = new ArrayList<>();
                            for (int i = 0; i < label.size(); i++) {
                                for (int j = 0; j < pds.length; j++) {
                                    if (label.get(i).equals(pds[j])) {
                                        ids.add(i);
                                    }
                                }
                            }
                            if (ids.size() > 0) {
                                labels.setSelects(ids);
                                // A tap clears and reapplies the same selection, so the user
                                // cannot change which labels appear selected.
                                labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                                    @Override
                                    public void onLabelClick(TextView label, Object data, int position) {
                                        labels.clearAllSelect();
                                        labels.setSelects(ids);
                                    }
                                });
                            }
                        }
                    }else {
                        pj_layout.setVisibility(View.GONE);
                    }
                }
            } else if (status == 3 || status == 4) {
                detail_layout1.setVisibility(View.GONE);
                detail_layout2.setVisibility(View.VISIBLE);
                tark_map.setVisibility(View.VISIBLE);
                header_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                header_xt.setVisibility(View.VISIBLE);
                station_nameN.setText(workDetail.getStationName() + "-" + workDetail.getName());
                station_addressN.setText(workDetail.getAddress());
                station_dateN.setText(simpleDateFormat.format(workDetail.getTimeStart()) + "到" + simpleDateFormat.format(workDetail.getTimeEnd()));
                station_timeN.setText(workDetail.getTimeQuantum());
                station_incomeN.setText(workDetail.getUnitPrice().floatValue() + "元");
                work_contentN.setText(workDetail.getDescription());
                gw_contentN.setText(workDetail.getStationDescription());
                // Only statuses 3 and 4 reach this branch, so exactly one of these two texts is
                // set.
                if (status == 3) {
                    station_statusN.setText("待处理");
                }
                if (status == 4) {
                    station_statusN.setText("被拒绝");
                }
            }
        }
    }

    /**
     * All three handlers read workDetail, so they depend on message 1001 having been handled.
     */
    private void initListener() {
        lz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The leave request runs off the main thread. On success, message 1002 returns to
                // the handler. A failed response shows its message, an IOException the network
                // message, and a null response does nothing.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        StationLeaveRequest request = new StationLeaveRequest();
                        // The leave request identifies the task only by the person id from the
                        // loaded detail.
                        request.setTaskPersonId(workDetail.getPersonId());
                        StationLeaveClient client = new StationLeaveClient(getApplicationContext());
                        client.setRequestBody(request);//请求正文
                        try {
                            BaseResponse response = client.request(BaseResponse.class);
                            if (response != null) {
                                if (isSuccessNet(response)) {
                                    //调用成功
                                    Message message = new Message();
                                    message.what = 1002;
                                    // A zero delay queues the message at once on the main thread,
                                    // where the navigation in case 1002 happens.
                                    mHandler.sendMessageDelayed(message, 0);
                                } else {
                                    showMsg(response.getMsg());
                                }
                            }
                        } catch (IOException e) {
                            showToast("网络连接失败,请连网");
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        ljdk_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rows pass the same arguments: task id, person id, the fixed "fxj" argument
                // and the detail's last month.
                Intent intent = TotalWorksActivity.buildIntent(TaskDetailActivity.this, workDetail.getId(), workDetail.getPersonId(), "fxj", workDetail.getLastMonth());
                startActivity(intent);
            }
        });
        ljjg_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = TotalWorksActivity.buildIntent(TaskDetailActivity.this, workDetail.getId(), workDetail.getPersonId(), "fxj", workDetail.getLastMonth());
                startActivity(intent);
            }
        });

    }

    /**
     * The flags overload of Html.fromHtml exists from API 24; older devices use the one-argument
     * form. Both render the font-colour tags built in initDetail.
     */
    private Spanned getHtmlStr(String htmlStr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlStr, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(htmlStr);
        }
    }

    /**
     * 地图设置
     */
    private void setMapOption() {
        // The map ignores clicks; child view 1 is hidden only when it is an ImageView or
        // ZoomControls, and INVISIBLE keeps its layout space.
        tark_map.setClickable(false);
        View child = tark_map.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 开始定位
     */
    private void startGetPoint() {
        //设置地图的缩放级别
        mBaiduMap = tark_map.getMap();
        // Zoom 16 holds only until getMapWayLine sets a zoom from the route distance.
        MapStatus.Builder msb = new MapStatus.Builder();
        msb.zoom(16.0f);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(msb.build()));
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        UiSettings settings = mBaiduMap.getUiSettings();
        //是否允许俯视手势
        settings.setOverlookingGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);

        mLocationClient = new LocationClient(this);
        option = new LocationClientOption();
        // A scan span of 1000 ms makes the started client report a fix about once a second until
        // the listener stops it; coordinates come back as bd09ll latitude/longitude.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);

        // The listener is only registered here; the client is started later by message 1001, for
        // statuses 3 and 4.
        MyLocationListenerD myLocationListener = new MyLocationListenerD();
        mLocationClient.registerLocationListener(myLocationListener);

        // NORMAL mode draws the user's position without making the map follow it; true turns on
        // the direction display and null keeps the default marker.
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null,0,0);
        mBaiduMap.setMyLocationConfiguration(configuration);

        mLocationClient.requestLocation();
        // This dialog closes in the 1001 handling, on a failed detail request, or when the
        // listener receives a fix.
        showProgressDialog("正在定位...");
    }

    /**
     * Called from onCreate and again from onResume, so returning to this screen reloads the detail
     * and re-runs the status handling.
     */
    private void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. A success posts the detail as message 1001. Failures
                // close the locating dialog and show a message, and the layout is left unchanged.
                GetWorkDetailClient client = new GetWorkDetailClient(TaskDetailActivity.this, stationId);
                try {
                    WorkDetailResponse response = client.request(WorkDetailResponse.class);
                    if (response != null) {
                        if (isSuccessNet(response)) {
                            //调用成功
                            Message message = new Message();
                            message.what = 1001;
                            // getData holds the WorkDetail that the handler casts back in case
                            // 1001.
                            message.obj = response.getData();
                            mHandler.sendMessageDelayed(message, 0);
                        } else {
                            dismissProgressDialog();
                            showMsg(response.getMsg());
                        }
                    }
                } catch (IOException e) {
                    dismissProgressDialog();
                    showToast("网络连接失败,请连网");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取任务详情地图路线
     * @param nowLatitude
     * @param nowLongitude
     */
    public void getMapWayLine(double nowLatitude, double nowLongitude){
        // Each resume plans the route again, so the earlier route is cleared first.
        mBaiduMap.clear();
        // Shown only until the search is sent below, not until a route is drawn.
        showProgressDialog("正在规划任务路线......");
        //获取路线
        mSearch = RoutePlanSearch.newInstance();

        // Only the cycling and driving callbacks act, matching the two searches this method can
        // start; each draws the first returned route line with its own overlay, and a result with
        // no lines draws nothing.
        OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

                TaskInDrivingRouteOverlay overlay = new TaskInDrivingRouteOverlay(mBaiduMap, TaskDetailActivity.this);
                if (drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() > 0) {
                    DrivingRouteLine overlayRoute = drivingRouteResult.getRouteLines().get(0);
                    overlay.setData(overlayRoute);
                    overlay.addToMap();
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                TaskInRoteOverlay overlay = new TaskInRoteOverlay(mBaiduMap, TaskDetailActivity.this);
                if (bikingRouteResult.getRouteLines() != null && bikingRouteResult.getRouteLines().size() > 0) {
                    BikingRouteLine overlayRoute = bikingRouteResult.getRouteLines().get(0);
                    overlay.setData(overlayRoute);
                    overlay.addToMap();
                }
            }
        };
        mSearch.setOnGetRoutePlanResultListener(listener);
        // The start is the current fix; the end is the task site parsed from the detail's latitude
        // and longitude strings.
        PlanNode startNode = PlanNode.withLocation(new LatLng(nowLatitude, nowLongitude));
        //结束位置
        PlanNode endNode = PlanNode.withLocation(new LatLng(Double.parseDouble(workDetail.getLatitude()), Double.parseDouble(workDetail.getLongitude())));

        // DistanceUtil gives the straight-line distance in metres, which picks the search type and
        // the zoom.
        LatLng endLatLng = new LatLng(Double.parseDouble(workDetail.getLatitude()), Double.parseDouble(workDetail.getLongitude()));
        //里程
        double dis = DistanceUtil.getDistance(new LatLng(nowLatitude, nowLongitude),
                endLatLng);
        //dis 超过100公里采用驾车
        if (dis <= 100000) {
            // Up to and including 100 km a cycling route is planned, beyond that a driving route:
            // 35 km plans cycling, 150 km plans driving.
            mSearch.bikingSearch((new BikingRoutePlanOption())
                    .from(startNode)
                    .to(endNode)
                    .ridingType(0));
        } else {
            mSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(startNode)
                    .to(endNode));
        }
        // Takes the integer part of the distance through its decimal string: 1234.56 becomes
        // "1234.56", cut at the dot to 1234 metres, which MapZoom.getMapZoom turns into a zoom
        // level.
        int length = Integer.parseInt((dis + "").substring(0, (dis + "").indexOf(".")));//返回值单位米
        //显示地图

        putZoomMap(MapZoom.getMapZoom(length));
        // The route arrives later through the listener; the dialog does not wait for it.
        dismissProgressDialog();

    }

    /**
     * Only the zoom level changes; the current centre is kept.
     */
    public void putZoomMap(float zoom) {
        // 地图级别
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(zoom);
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(builder
                .build());
        mBaiduMap.setMapStatus(u);
    }



    /**
     * 位置监听类
     */
    public class MyLocationListenerD extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // tark_map is set to null in onDestroy, so a fix delivered after destruction stops
            // here.
            if (location == null || tark_map == null) {
                dismissProgressDialog();
                showToast("定位失败");
                return;
            }

            // Only a fix with an accuracy radius under 100 m is accepted; stopping the client
            // means the route is planned once per start. A 150 m fix only updates the location dot
            // while the client keeps reporting.
            if (location.getRadius() < 100) {
                //定位成功
                mLocationClient.stop();
                dismissProgressDialog();
                final BDLocation finalLocation = location;

                // Runs after 200 ms on the main thread, which owns the map. It centres on the fix
                // and then scrolls by 27% of screen height. With a 1920 px screen it scrolls by
                // 518 px.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        MapStatusUpdate msu = MapStatusUpdateFactory
                                .newLatLng(new LatLng(finalLocation.getLatitude(), finalLocation.getLongitude()));
                        mBaiduMap.setMapStatus(msu);
                        //移动中心点
                        MapStatusUpdate u = MapStatusUpdateFactory.scrollBy(0, (int) (mScreenH * 0.27));
                        mBaiduMap.setMapStatus(u);
                    }
                };
                mHandler.postDelayed(task, 200);
                // Stored before planning so latitudeN and longitudeN always match the route on
                // screen.
                latitudeN = location.getLatitude();
                longitudeN = location.getLongitude();
                getMapWayLine(latitudeN, longitudeN);
            }
            // Runs for every non-null fix, accepted or not, so the dot and its accuracy follow
            // each report.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(location.getDirection()).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
        }
    }

    @Override
    protected void onResume() {
        // The map view follows the activity lifecycle; the location layer is switched back on
        // because onPause turned it off.
        tark_map.onResume();
        initData();
        mBaiduMap.setMyLocationEnabled(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        tark_map.onPause();
        // Stopping here drops any fix still pending; after onResume reloads the detail, message
        // 1001 starts the client again for statuses 3 and 4.
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The client stops and the map view is destroyed before tark_map is nulled, and the null
        // lets the listener's check skip late callbacks.
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        tark_map.onDestroy();
        tark_map = null;

        super.onDestroy();
    }
}
