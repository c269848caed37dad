/*
 * Drives the clock-in screen for a single task. On each resume, initData parses the task passed as
 * a JSON extra. Statuses 1 and 2 show the clock-in panel with a live clock, and status 3 shows a
 * read-only details panel. A Baidu LocationClient asks for a fix every second; each fix with a
 * radius under 100 m updates latitudeN/longitudeN and the map's location layer, then starts a
 * reverse geocode, and the first such fix also centers the map and plans a route to the task. Each
 * usable geocode result fills the shared stationInRequest and runs calDistance, which enables the
 * clock-in button only inside the task's range; a click posts that request on a worker thread and
 * reports back through mHandler.
 */
package com.example.sangongc.activity.work;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.alibaba.fastjson.JSON;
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
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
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
import com.example.sangongc.BaseActivity;
import com.example.sangongc.R;
import com.example.sangongc.assembly.MyOrientationListener;
import com.example.sangongc.assembly.TaskInSuccessDialog;
import com.example.sangongc.net.BaseResponse;
import com.example.sangongc.net.httpclient.PostStationInClient;
import com.example.sangongc.net.request.StationInRequest;
import com.example.sangongc.overlayutil.TaskInDrivingRouteOverlay;
import com.example.sangongc.overlayutil.TaskInRoteOverlay;
import com.example.sangongc.until.MapZoom;
import com.example.sangongc.until.StringUtil;
import com.example.sangongc.vo.MyTask;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 任务签到
 */
public class TaskInActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    /**
     * Reverse geocoder whose results come back to this activity's onGetReverseGeoCodeResult,
     * because onCreate registers the activity as its listener.
     */
    private GeoCoder mCoder;
    private TextureMapView tark_map;
    private ScrollView my_scroll;
    private LinearLayout dk_layout;
    private TextView task_name, task_address, task_join_time, status_content, station_date, station_time, station_income, work_content, in_time, gw_content, ck_wz;
    private ImageView dk_img;
    private FrameLayout dk_btn;
    private Button ck_detail;
    private BaiduMap mBaiduMap;
    /**
     * Compass source; its callback redraws the location marker with the new heading at the last
     * accepted coordinates.
     */
    private MyOrientationListener myOrientationListener;
    /**
     * Last compass heading, reused as the marker direction whenever a new location fix arrives, so
     * a fix does not reset the arrow.
     */
    private float lastX;
    /**
     * True until the first fix with a radius under 100 m arrives; that fix alone centers the map
     * and requests the route, and nothing sets this back to true.
     */
    private Boolean isFirst = true;
    private LocationClient mLocationClient;
    private RoutePlanSearch mSearch;
    private MyTask myTask;
    private BaiduMapOptions options;
    /**
     * A single request object shared by the geocode callback, which fills it, and the clock-in
     * click, which posts it, so a click sends whatever the latest usable geocode result wrote.
     */
    private StationInRequest stationInRequest = new StationInRequest();
    /**
     * Default map zoom, replaced in initData by a value derived from the task's distance.
     */
    private float zoom = 18f;
    /**
     * Latest accepted coordinates. They stay 0.0 until the first accurate fix, so a compass update
     * before then places the marker at 0,0.
     */
    private double latitudeN = 0.0, longitudeN = 0.0;
    /**
     * Clock-in radius in metres. It defaults to 100 and is replaced by the task's inRange in
     * initData.
     */
    private Integer range = 100;
    /**
     * Date-only format for join, apply and period dates; a 1 March value prints as 2024/03/01
     * style text.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * The clock of statuses 1 and 2, posted from initData on each resume and removed in onPause.
     */
    private Runnable runnable_time;

    /**
     * Created as a field while the activity is being built on the main thread, so it is bound to
     * the main looper and its callbacks may touch views that worker threads must not.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // Sent after every clock-in attempt finishes, whether it succeeded, failed or
                    // threw, so the button disabled on click becomes usable again.
                    dk_btn.setEnabled(true);

                    break;
                case 1002:
                    // Sent only when the server reports success; it shows the success dialog over
                    // a dimmed window.
                    final TaskInSuccessDialog taskInSuccessDialog = new TaskInSuccessDialog(TaskInActivity.this, R.style.MyDialog_add_work_type);
                    taskInSuccessDialog.setClicklistener(new TaskInSuccessDialog.ClickListenerInterface() {
                        @Override
                        public void doClose() {
                            // Closing the dialog restores full window opacity, undoing the 0.5 set
                            // when it opened.
                            backgroundAlpha(1.0f);
                            taskInSuccessDialog.dismiss();
                        }
                    });
                    taskInSuccessDialog.setCanceledOnTouchOutside(false);
                    taskInSuccessDialog.show();
                    backgroundAlpha(0.5f);
                    break;
                default:
                    break;
            }
            // Returning false tells Handler the message was not fully consumed, so its own
            // handleMessage also runs.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_in);

        // The title widgets come from BaseActivity, so initTitleView must run before initView uses
        // header_title, left_view and right_view.
        initTitleView();//初始化控件
        initView();
        // 初始化反地理编码
        mCoder = GeoCoder.newInstance();
        // The geocoder exists only after initView has already started location, so this relies on
        // fixes arriving asynchronously after onCreate returns.
        mCoder.setOnGetGeoCodeResultListener(this);
    }

    private void initView() {
        header_title.setVisibility(View.GONE);
        left_view.setImageResource(R.drawable.gr_9_fh);
        right_view.setVisibility(View.GONE);

        tark_map = findViewById(R.id.tark_map);
        my_scroll = findViewById(R.id.my_scroll);
        dk_layout = findViewById(R.id.dk_layout);
        status_content = findViewById(R.id.status_content);
        task_name = findViewById(R.id.task_name);
        task_address = findViewById(R.id.task_address);
        task_join_time = findViewById(R.id.task_join_time);
        station_date = findViewById(R.id.station_date);
        station_time = findViewById(R.id.station_time);
        station_income = findViewById(R.id.station_income);
        work_content = findViewById(R.id.work_content);
        gw_content = findViewById(R.id.gw_content);
        dk_img = findViewById(R.id.dk_img);
        dk_btn = findViewById(R.id.dk_btn);
        ck_wz = findViewById(R.id.ck_wz);
        ck_detail = findViewById(R.id.ck_detail);
        in_time = findViewById(R.id.in_time);
        // The screen starts in the out-of-range state; only calDistance switches the image, text
        // and button to in-range.
        dk_img.setImageResource(R.drawable.gr_6_wfdk);
        ck_wz.setText(getHtmlStr("您未进入<u>打卡范围</u>，不能打卡"));
        dk_btn.setEnabled(false);
        // Any exception while setting up the map, location or compass is reported as a network
        // failure and the rest of setup is skipped.
        try {
            setMapOption();
            startGetPoint();
            myOrientationListener = new MyOrientationListener(this);
            myOrientationListener.start();

            myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
                @Override
                public void onOrientationChanged(float x) {
                    // Pairs the new heading with the stored coordinates so that turning the phone
                    // rotates the marker without waiting for a new fix.
                    MyLocationData locationData = new MyLocationData.Builder()
                            .accuracy(100)
                            .direction(x)
                            .latitude(latitudeN)
                            .longitude(longitudeN)
                            .build();
                    mBaiduMap.setMyLocationData(locationData);
                    lastX = x;
                }
            });
        } catch (Exception e) {
            showToast("网络连接失败,请连网");
        }
    }

    /**
     * 设置窗口背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window; FLAG_DIM_BEHIND is added on each call
        // and never cleared here.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Changes only the zoom level and keeps the current center. initData calls it on each resume,
     * after onCreate's startGetPoint has set zoom 16, so the task-based zoom is the one that
     * stays.
     */
    public void putZoomMap(float zoomParam) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(zoomParam);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    private void initData() {
        // The task arrives as a JSON string; a blank or missing extra leaves myTask as it was, and
        // if it is still null the whole screen stays empty.
        String task = getIntent().getStringExtra("myTask");
        if (StringUtil.isNotBlank(task)) {
            myTask = JSON.parseObject(task, MyTask.class);
        }
        if (myTask != null) {
            // Per-task clock-in radius that calDistance later compares the measured distance
            // against.
            range = myTask.getInRange();
            zoom = MapZoom.getMapZoom(myTask.getDistance());
            putZoomMap(zoom);
            // A new runnable is built on each resume, and only this latest instance is stored for
            // onPause to remove.
            runnable_time = new Runnable() {
                @Override
                public void run() {
                    // 每秒刷新当前时间
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    Date now = new Date();
                    in_time.setText(sdf.format(now));

                    // Reschedules itself, so after the first post the clock updates about once a
                    // second until removed.
                    mHandler.postDelayed(this, 1000);
                }
            };

            // Statuses 1 and 2 share the clock-in panel and differ only in the badge text and
            // drawable.
            if (myTask.getStatus() == 1 || myTask.getStatus() == 2) {
                my_scroll.setVisibility(View.GONE);
                dk_layout.setVisibility(View.VISIBLE);

                if (myTask.getStatus() == 1) {
                    status_content.setText("进行中");
                    status_content.setBackgroundResource(R.drawable.gr_5_bq);
                    mHandler.postDelayed(runnable_time, 1000);
                }
                if (myTask.getStatus() == 2) {
                    status_content.setText("未开始");
                    status_content.setBackgroundResource(R.drawable.gr_5_bq2);
                    mHandler.postDelayed(runnable_time, 1000);
                }
                task_name.setText(myTask.getStationName() + "-" + myTask.getName());
                task_address.setText(myTask.getAddress());
                // Both the join date and the apply date below are formatted with the shared
                // yyyy/MM/dd formatter.
                task_join_time.setText("入职日期：" + simpleDateFormat.format(myTask.getJoinDate()));
                dk_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button is disabled before the worker starts so a second tap cannot
                        // post the same request twice while one is in flight.
                        showProgressDialog("正在打卡....");
                        dk_btn.setEnabled(false);
                        // The HTTP call is blocking, so it runs off the main thread; view changes
                        // go back through mHandler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                PostStationInClient postStationInClient = new PostStationInClient(getApplicationContext());

                                postStationInClient.setRequestBody(stationInRequest);
                                try {
                                    // A null response shows neither success nor an error message,
                                    // but the 1001 message below still re-enables the button.
                                    BaseResponse baseResponse = postStationInClient.request(BaseResponse.class);
                                    if (baseResponse != null) {
                                        if (isSuccessNet(baseResponse)) {
                                            dismissProgressDialog();
                                            Message msg = new Message();
                                            msg.what = 1002;
                                            // A zero delay queues the dialog on the main thread
                                            // instead of showing it from this worker.
                                            mHandler.sendMessageDelayed(msg, 0);
                                        } else {
                                            dismissProgressDialog();
                                            showMsg(baseResponse.getMsg());
                                        }
                                    }
                                } catch (IOException e) {
                                    dismissProgressDialog();
                                    showToast("网络连接失败,请连网");
                                    e.printStackTrace();
                                }
                                // Reached after success, server error and IOException alike,
                                // because the catch does not return.
                                Message msg = new Message();
                                msg.what = 1001;
                                mHandler.sendMessageDelayed(msg, 0);
                            }
                        }).start();
                    }
                });

                ck_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The task id is passed under the key stationId for the detail screen.
                        Intent intent = new Intent(TaskInActivity.this, TaskDetailActivity.class);
                        intent.putExtra("stationId", myTask.getId());
                        startActivity(intent);
                    }
                });
            }

            // Status 3 shows only the read-only scroll panel; its clock-in listeners are not set,
            // so the button does nothing in this state.
            if (myTask.getStatus() == 3) {
                my_scroll.setVisibility(View.VISIBLE);
                dk_layout.setVisibility(View.GONE);
                status_content.setText("待处理");
                status_content.setBackgroundResource(R.drawable.gr_5_bq2);
                task_join_time.setText("申请日期：" + simpleDateFormat.format(myTask.getApplyDate()));
                station_date.setText(simpleDateFormat.format(myTask.getTimeStart()) + "到" + simpleDateFormat.format(myTask.getTimeEnd()));
                station_time.setText(myTask.getTimeQuantum());
                // The price prints through floatValue, so a price of 150 shows as 150.0元.
                station_income.setText(myTask.getUnitPrice().floatValue() + "元");
                work_content.setText(myTask.getDescription());
                gw_content.setText(myTask.getStationDescription());
            }
        }
    }

    /**
     * 获取Htmlspan
     *
     * @param str
     * @return
     */
    private Spanned getHtmlStr(String str) {
        Spanned htmlStr;
        // From API 24 the two-argument fromHtml is used; older versions fall back to the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            htmlStr = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
        } else {
            htmlStr = Html.fromHtml(str);

        }
        return htmlStr;
    }

    /**
     * 设置百度地图设置
     */
    private void setMapOption() {
        // Setting the map view not clickable keeps it from handling taps itself.
        tark_map.setClickable(false);
        // The map view's second child is hidden only when it is an ImageView or a ZoomControls;
        // any other child, or none, is left alone.
        View child = tark_map.getChildAt(1);

        if ((child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 开始定位
     */
    private void startGetPoint() {
        // 获取地图控制器
        mBaiduMap = tark_map.getMap();
        //地图缩放级别
        MapStatus.Builder builder = new MapStatus.Builder();
        // Starting zoom before any task is loaded; initData's putZoomMap replaces it on resume.
        builder.zoom(16);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        // 禁止俯视地图
        uiSettings.setOverlookingGesturesEnabled(false);
        // 禁止旋转地图
        uiSettings.setRotateGesturesEnabled(false);
        // 获取定位Client
        mLocationClient = new LocationClient(this);
        LocationClientOption locationOption = new LocationClientOption();
        // 高精度定位模式
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 需要地址信息
        locationOption.setIsNeedAddress(true);
        // 打开GPS
        locationOption.setOpenGps(true);
        // 坐标类型bd09ll
        locationOption.setCoorType("bd09ll");
        // 每1秒执行一次
        locationOption.setScanSpan(1000);
        // Options ask for a high-accuracy, GPS-enabled bd09ll fix with address data every 1000 ms,
        // and bd09ll matches the coordinates the map and DistanceUtil work in.
        mLocationClient.setLocOption(locationOption);
        // 设置定位监听
        MyLocationListenerN locationListener = new MyLocationListenerN();
        mLocationClient.registerLocationListener(locationListener);
        // 定位图层配置：普通模式，显示方向，默认图标
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null,
                0, 0);
        mBaiduMap.setMyLocationConfiguration(configuration);
        // The progress dialog opened next is closed by the first accurate fix, or by a null fix.
        mLocationClient.requestLocation();
        showProgressDialog("正在定位...");
    }

    // 定位监听：精度足够时更新位置、地址和定位图层
    public class MyLocationListenerN extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // tark_map is set to null in onDestroy, so a fix that arrives after destruction ends
            // here instead of touching the map.
            if (location == null || tark_map == null) {
                dismissProgressDialog();
                showToast("定位失败");
                return;
            }
            // Fixes with an accuracy radius of 100 m or more are dropped silently. For example, a
            // 35 m fix is used, while a 150 m fix changes nothing and leaves the progress dialog
            // open.
            if (location.getRadius() < 100) {
                // Only the first accurate fix centers the map, so later fixes move the marker
                // without jumping the camera back.
                if (isFirst) {
                    dismissProgressDialog();
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                            mBaiduMap.setMapStatus(update);
                            // After centering, the map is scrolled by a quarter of the screen
                            // height, which shifts the position away from the middle of the view.
                            // With mScreenH of 1920 that is 480 pixels.
                            MapStatusUpdate update_scroll = MapStatusUpdateFactory.scrollBy(0, (int) (mScreenH * 0.25));
                            mBaiduMap.setMapStatus(update_scroll);
                        }
                    };
                    // The camera moves are delayed by 200 ms rather than run at once inside the
                    // callback.
                    mHandler.postDelayed(task, 200);
                    isFirst = false;
                    //获取地图路线
                    getMapWayLine(location.getLatitude(), location.getLongitude());
                }
                // These coordinates are also what the compass callback and the geocode result read
                // later.
                latitudeN = location.getLatitude();
                longitudeN = location.getLongitude();
                // 获取地址编码
                getAddressList(latitudeN, longitudeN);
                MyLocationData locationData = new MyLocationData.Builder()
                        .direction(lastX)
                        .accuracy(100)
                        .latitude(latitudeN)
                        .longitude(longitudeN)
                        .build();
                // The marker uses the latest compass heading held in lastX together with the new
                // position.
                mBaiduMap.setMyLocationData(locationData);
            }
        }

    }

    /**
     * 地理编码结果（未使用）
     *
     * @param geoCodeResult
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    /**
     * 获取地址码
     *
     * @param reverseGeoCodeResult
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // This fills the clock-in request from the geocoded address and the latest
        // latitudeN/longitudeN, then re-evaluates whether the user is inside the range.
        // A result without an address or POIs (an error, or nothing nearby) leaves the request and
        // the range as they were.
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.getAddressDetail() != null
                && reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
            // Province, city and district come from the address detail, while the street address
            // is taken from the first nearby POI.
            stationInRequest.setProvince(reverseGeoCodeResult.getAddressDetail().province);
            stationInRequest.setCity(reverseGeoCodeResult.getAddressDetail().city);
            PoiInfo info = reverseGeoCodeResult.getPoiList().get(0);
            // The address is the POI name with its address in parentheses when that is not blank;
            // a POI named A with address B gives A(B), and one with no address gives just A.
            stationInRequest.setAddress(info.getName() + (StringUtil.isNotBlank(info.getAddress()) ? "(" + info.getAddress() + ")" : ""));
            stationInRequest.setDistrict(reverseGeoCodeResult.getAddressDetail().district);
            stationInRequest.setLatitude(latitudeN + "");
            stationInRequest.setLongitude(longitudeN + "");
            // myTask must already have been parsed by initData, otherwise this line throws.
            stationInRequest.setStationId(myTask.getId() + "");
            // The range check runs only on a usable geocode result, so the button state follows
            // geocode answers, not raw fixes.
            calDistance(latitudeN, longitudeN);
        }
    }

    /**
     * 获取位置列表
     *
     * @param lat
     * @param lon
     */

    public void getAddressList(double lat, double lon) {
        // The fields are overwritten here so that the geocode callback, which reads them and not
        // the result's location, pairs the address with these coordinates.
        this.latitudeN = lat;
        this.longitudeN = lon;
        LatLng p = new LatLng(latitudeN, longitudeN);
        // Searches POIs within 1000 m of the point; the answer comes back asynchronously to
        // onGetReverseGeoCodeResult.
        mCoder.reverseGeoCode(new ReverseGeoCodeOption().location(p).radius(1000));
    }


    /**
     * 计算距离
     *
     * @param latitude
     * @param longitude
     */
    private void calDistance(double latitude, double longitude) {
        // The task's coordinates are stored as strings and parsed here; DistanceUtil returns the
        // straight-line distance in metres.
        LatLng targetLatLng = new LatLng(Double.parseDouble(myTask.getLatitude()), Double.parseDouble(myTask.getLongitude()));
        LatLng startLatLng = new LatLng(latitude, longitude);
        double distance = DistanceUtil.getDistance(startLatLng, targetLatLng);
        // The boundary counts as inside: with range 100, a distance of 100.0 m enables the button
        // and 100.4 m does not.
        if (distance <= Double.parseDouble(range + "")) {
            dk_btn.setEnabled(true);
            dk_img.setImageResource(R.drawable.gr_6_dk);
            ck_wz.setText("您已进入打卡范围");
        } else {
            dk_btn.setEnabled(false);
            dk_img.setImageResource(R.drawable.gr_6_wfdk);
            ck_wz.setText(getHtmlStr("您未进入<u>打卡范围</u>，不能打卡"));
        }
    }

    /**
     * 获取地图路线
     *
     * @param latitude
     * @param longitude
     */
    public void getMapWayLine(double latitude, double longitude) {
        // This removes all earlier overlays before the new route overlay is added. Because of the
        // isFirst flag, it runs only once per activity instance.
        mBaiduMap.clear();
        // The dialog is dismissed at the end of this method right after the search is sent, not
        // when the route arrives.
        showProgressDialog("正在规划任务路线......");
        // A new RoutePlanSearch is created on each call, and its listener draws only driving or
        // biking results.
        mSearch = RoutePlanSearch.newInstance();
        OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
            public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            }

            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
            }

            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
            }

            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
                TaskInDrivingRouteOverlay overlay = new TaskInDrivingRouteOverlay(mBaiduMap, TaskInActivity.this);
                // Only the first route line is drawn. A failed or empty result leaves the map
                // without a route.
                if (drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() > 0) {
                    // The driving result is drawn with TaskInDrivingRouteOverlay, and the biking
                    // result below uses TaskInRoteOverlay.
                    overlay.setData(drivingRouteResult.getRouteLines().get(0));
                    overlay.addToMap();
                }
            }

            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            }

            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                // Built before the check, so an empty or failed biking result creates an overlay
                // object that is never added.
                TaskInRoteOverlay overlay = new TaskInRoteOverlay(mBaiduMap, TaskInActivity.this);
                if (bikingRouteResult.getRouteLines() != null && bikingRouteResult.getRouteLines().size() > 0) {
                    overlay.setData(bikingRouteResult.getRouteLines().get(0));
                    overlay.addToMap();
                }
            }
        };
        mSearch.setOnGetRoutePlanResultListener(listener);
        // Start is the first accurate fix and the end is the task location, which is parsed again
        // here as in calDistance.
        PlanNode stNode = PlanNode.withLocation(new LatLng(latitude, longitude));
        PlanNode enNode = PlanNode.withLocation(new LatLng(Double.parseDouble(myTask.getLatitude()), Double.parseDouble(myTask.getLongitude())));
        LatLng targetLatLng = new LatLng(Double.parseDouble(myTask.getLatitude()), Double.parseDouble(myTask.getLongitude()));
        LatLng startLatLng = new LatLng(latitude, longitude);
        double distance = DistanceUtil.getDistance(startLatLng, targetLatLng);
        // Tasks within 100 km of straight-line distance get a biking route, and farther ones get
        // driving. For example, 35 km picks biking and 150 km picks driving.
        if (distance <= 1000 * 100) {
            mSearch.bikingSearch(new BikingRoutePlanOption()
                    .from(stNode)
                    .to(enNode)
                    .ridingType(0));
        } else {
            mSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(stNode)
                    .to(enNode));
        }
        // Route search answers through the listener, so this closes the planning dialog before any
        // route is drawn.
        dismissProgressDialog();
    }


    @Override
    protected void onResume() {
        // The map view gets its lifecycle calls first, as the Baidu map view expects.
        tark_map.onResume();
        // initData runs on every resume, so the extra is parsed again and the panels, listeners
        // and clock are set up afresh each time the screen returns.
        initData();
        // The compass was already started in initView; calling start here turns it back on after
        // onPause stopped it.
        myOrientationListener.start();
        // 重新开启定位
        mLocationClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // 开启定位
        mLocationClient.start();
        // Stopping and then starting the client restarts location updates on each resume, with the
        // location layer turned off and back on around it.
        mBaiduMap.setMyLocationEnabled(true); // 打开定位图层

        super.onResume();
    }

    @Override
    protected void onPause() {
        tark_map.onPause();
        // Stops the once-a-second clock; the runnable stored by the last initData is the one
        // currently posted.
        mHandler.removeCallbacks(runnable_time);
        myOrientationListener.stop();
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false); // 关闭定位图层
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocationClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        tark_map.onDestroy();
        // Nulling the map view makes MyLocationListenerN treat any later fix as a failure and
        // return before using the map.
        tark_map = null;

        super.onDestroy();
    }
}
