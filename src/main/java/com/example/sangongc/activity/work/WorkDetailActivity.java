/*
 * Shows one work station's details and a map route from the user's current position to it, and
 * lets a logged-in, verified user ask to join the station. onCreate reads the station id, list
 * position and station JSON from the intent, then sets up the map and starts location updates. The
 * first fix accurate to under 100 m fills the detail text, centres the map and starts a biking or
 * driving route search. Each onResume restarts location and re-runs initData, which picks the join
 * button's behaviour from the login and real-name state. Network calls run on plain threads and
 * hand their results back through mHandler as message codes 1003 (station status) and 1002 (join
 * accepted).
 */
package com.example.sangongc.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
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
import com.example.sangongc.activity.user.BaseInfoActivity;
import com.example.sangongc.activity.user.LoginActivity;
import com.example.sangongc.assembly.JoinStationDialog;
import com.example.sangongc.net.BaseResponse;
import com.example.sangongc.net.httpclient.GetStationStatusClient;
import com.example.sangongc.net.httpclient.JoinStationClient;
import com.example.sangongc.net.request.JoinStationRequest;
import com.example.sangongc.net.response.StationStatusResponse;
import com.example.sangongc.overlayutil.BikingRouteOverlay;
import com.example.sangongc.overlayutil.DrivingRouteOverlay;
import com.example.sangongc.until.MapZoom;
import com.example.sangongc.until.StringUtil;
import com.example.sangongc.vo.MainStation;
import com.example.sangongc.vo.UserInfo;

import java.io.IOException;
import java.text.SimpleDateFormat;

public class WorkDetailActivity extends BaseActivity {
    // 工作详情
    private TextView station_name, station_address, station_date, station_time, station_income, work_content, gw_content,dcl_text;
    // 地图相关
    private MainStation mainStation;
    /**
     * Map view from the layout; the map, the location layer and the lifecycle callbacks below all
     * go through it.
     */
    private TextureMapView mapLayout;
    /**
     * Created in startGetPoint and started there and again on every onResume; stopped by the
     * listener after the first accepted fix, and in onPause and onDestroy.
     */
    private LocationClient mLocationClient;
    /**
     * Obtained from mapLayout in startGetPoint, so it is null until that runs; putZoomMap and
     * every other map call depend on that order.
     */
    private BaiduMap mBaiduMap;
    /**
     * Replaced by a new search instance on every getMapWayLine call.
     */
    private RoutePlanSearch mSearch;
    private LayoutInflater inflate;
    // 加入站点（抢单）
    private Button get_work_btn;
    /**
     * Station detail JSON from the intent extra named workDateil; it is parsed into mainStation
     * only when it is not blank.
     */
    private String workDetailStr;
    /**
     * Year/month/day pattern used for both ends of the date range shown in station_date.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Station id from the intent, 0 when the extra is missing; it is sent in both the status query
     * and the join request.
     */
    private Long stationId;
    /**
     * List position from the intent, 0 by default, passed unchanged to the route overlays.
     */
    private Integer position;
    /**
     * Map zoom level; it stays 18 when no station JSON was passed, otherwise it is derived from
     * the station's distance by MapZoom.
     */
    private float zoom = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_detail);
        stationId = getIntent().getLongExtra("stationId", 0L);
        workDetailStr = getIntent().getStringExtra("workDateil");
        position = getIntent().getIntExtra("position",0);
        if (StringUtil.isNotBlank(workDetailStr)) {
            mainStation = JSONObject.parseObject(workDetailStr, MainStation.class);
            // The zoom is computed before initView because initView applies it right after the map
            // is created.
            zoom = MapZoom.getMapZoom(mainStation.getDistance());
        }
        initTitleView();
        initView();
        initListener();
    }

    private void initView() {
        left_view.setImageResource(R.drawable.gr_9_fh);
        header_title.setVisibility(View.GONE);
        right_view.setVisibility(View.GONE);
        mapLayout = findViewById(R.id.tark_map);
        station_name = findViewById(R.id.station_name);
        station_address = findViewById(R.id.station_address);
        station_date = findViewById(R.id.station_date);
        station_time = findViewById(R.id.station_time);
        station_income = findViewById(R.id.station_income);
        work_content = findViewById(R.id.work_content);
        gw_content = findViewById(R.id.gw_content);
        get_work_btn = findViewById(R.id.get_work_btn);
        dcl_text = findViewById(R.id.dcl_text);
        // startGetPoint assigns mBaiduMap, which putZoomMap needs, and putZoomMap then overrides
        // the fixed zoom of 18 that startGetPoint sets, so the order matters. Any exception from
        // these three calls is caught and reported with the connection-failure toast.
        try {
            setMapOption();
            startGetPoint();
            this.putZoomMap(zoom);
        } catch (Exception e) {
            showToast("网络连接失败,请连网");
        }
    }

    /**
     * Called from every onResume, so the button's behaviour is decided again after the user comes
     * back from the login or real-name screens. Exactly one of the three branches applies to any
     * user state: verified users get the status query, logged-out users are sent to login, and
     * logged-in but unverified users are sent to real-name entry.
     */
    private void initData(){
        UserInfo userInfo = (UserInfo) mCache.getAsObject("userInfo");
        if(userInfo != null && isLogin() &&userInfo.isHasReal()){
            // 获取状态，
            // 是待处理，还是取消，还是可以加入
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GetStationStatusClient client = new GetStationStatusClient(WorkDetailActivity.this,stationId);
                    try{
                        StationStatusResponse resp = client.request(StationStatusResponse.class);
                        if(resp != null){
                            if(isSuccessNet(resp)){
                                Message message = new Message();
                                message.what = 1003;
                                message.obj = resp.getData();
                                // A delay of 0 queues the message for the handler's thread right
                                // away, and the button is updated there.
                                mHandler.sendMessageDelayed(message, 0);
                            }else{
                                // A failed status response only shows the server message; no 1003
                                // is sent, so the button keeps whatever click listener it already
                                // had.
                                showMsg(resp.getMsg());
                            }
                        }
                    }catch (IOException e) {
                        showToast("网络连接失败,请连网");
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        // 未登录，引导登录
        if(userInfo == null || !isLogin()){
            get_work_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WorkDetailActivity.this, LoginActivity.class);
                    intent.putExtra("backType", "workDateil");
                    startActivity(intent);
                }
            });
        }
        // 没有完成实名认证，引导到实名认证页面
        if(userInfo != null && isLogin() && !userInfo.isHasReal()){
            get_work_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WorkDetailActivity.this, BaseInfoActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 设置缩放级别。
     * @param zoom 缩放级别
     */
    public void putZoomMap(float zoom) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(zoom);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        // Uses mBaiduMap, so this must not run before startGetPoint.
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }
    private void setMapOption() {
        mapLayout.setClickable(false);
        // Index 1 is the map view's second child; it is hidden only when it is an ImageView or
        // ZoomControls, and any other child at that index is left visible.
        View child = mapLayout.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
    }

    private void startGetPoint() {
        mBaiduMap = mapLayout.getMap();
        MapStatus.Builder builder = new MapStatus.Builder();
        // This zoom of 18 lasts only until initView applies the zoom field through putZoomMap.
        builder.zoom(18.0f);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setOverlookingGesturesEnabled(false);// 禁止俯视3D
        uiSettings.setRotateGesturesEnabled(false);// 禁止手势旋转
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setIsNeedAddress(true);// 需要地址信息
        option.setOpenGps(true); // 打开gps
        // bd09ll is the Baidu latitude/longitude system, and fixes are passed in that form
        // straight to the map and the route search.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Updates repeat until MyLocationListenerK stops the client on the first fix with a radius
        // under 100 m, so inaccurate fixes are simply retried.
        option.setScanSpan(1000);// 设置每秒发起一次定位请求
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mLocationClient.setLocOption(option);
        MyLocationListenerK myListener = new MyLocationListenerK();
        mLocationClient.registerLocationListener(myListener);
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.tm);
        // FOLLOWING keeps the map on the user's marker. The boolean turns on direction display,
        // and the two zeros are the accuracy circle's fill and stroke colours, which are fully
        // transparent as ARGB ints.
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING, true,mCurrentMarker,0,0);
        mBaiduMap.setMyLocationConfiguration(config);
        mLocationClient.requestLocation();
        mLocationClient.start();
        // The dialog stays up until the listener receives a null fix, or a fix accurate enough to
        // use.
        showProgressDialog("正在定位...");
    }

    /**
     * Redraws the screen for one accepted fix: it clears earlier overlays, writes the station
     * details into the text views and searches a route from the fix to the station. Results arrive
     * later in routeListener, which draws only the first route line and leaves the walking,
     * transit, mass transit and indoor callbacks empty.
     */
    private void getMapWayLine(double latitude, double longitude) {
        // Clearing first removes the route drawn for an earlier fix, since each resume can produce
        // a new one.
        mBaiduMap.clear();
        station_name.setText(mainStation.getStationName()+"-"+mainStation.getName());
        station_address.setText(mainStation.getAddress());
        station_date.setText(simpleDateFormat.format(mainStation.getTimeStart())+"到"+simpleDateFormat.format(mainStation.getTimeEnd()));
        station_time.setText(mainStation.getTimeQuantum());
        // floatValue means a unit price of 150 is shown as 150.0元.
        station_income.setText(mainStation.getUnitPrice().floatValue()+"元");
        work_content.setText(mainStation.getDescription());
        gw_content.setText(mainStation.getStationDescription());
        mSearch = RoutePlanSearch.newInstance();
        OnGetRoutePlanResultListener routeListener = new OnGetRoutePlanResultListener() {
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
            public void onGetDrivingRouteResult(DrivingRouteResult driveRouteResult) {
                DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap,WorkDetailActivity.this,position);
                // A null or empty route list draws nothing and shows no message.
                if (driveRouteResult.getRouteLines() != null && driveRouteResult.getRouteLines().size() > 0) {
                    overlay.setData(driveRouteResult.getRouteLines().get(0));
                    overlay.addToMap();
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                BikingRouteOverlay overlay = new BikingRouteOverlay(mBaiduMap,WorkDetailActivity.this,position);
                if (bikingRouteResult.getRouteLines() != null && bikingRouteResult.getRouteLines().size() > 0) {
                    overlay.setData(bikingRouteResult.getRouteLines().get(0));
                    overlay.addToMap();
                }
            }
        };
        mSearch.setOnGetRoutePlanResultListener(routeListener);
        PlanNode stNode = PlanNode.withLocation(new LatLng(latitude, longitude));
        // The station's coordinates are stored as strings; Double.parseDouble throws
        // NumberFormatException if either one is not numeric text.
        PlanNode enNode = PlanNode.withLocation(new LatLng(Double.parseDouble(mainStation.getLatitude()), Double.parseDouble(mainStation.getLongitude())));
        LatLng endLatLng = new LatLng(Double.parseDouble(mainStation.getLatitude()), Double.parseDouble(mainStation.getLongitude()));
        // Straight-line distance in metres between the fix and the station, not the length of any
        // route.
        double distance = DistanceUtil.getDistance(new LatLng(latitude, longitude), endLatLng);
        // Up to 100 km a biking route is requested, and beyond that a driving route: 35 000 m
        // gives biking, 120 000 m gives driving.
        if(distance <= 100000){
            mSearch.bikingSearch((new BikingRoutePlanOption()).from(stNode).to(enNode).ridingType(0));
        }else{
            mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
        }
    }

    /**
     * 此方法就是让activity背景变暗
     */

    public void backgroundAlpha(float alpha) {
        // Called with 0.5 when the join dialog opens and with 1.0 when doJxAdd closes it. The
        // alpha applies to the whole activity window, and FLAG_DIM_BEHIND is added again on each
        // call.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;   //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        getWindow().setAttributes(lp);
    }

    @Override
    protected void onResume() {
        // Restarting location on each resume gives a fresh fix and a recomputed route, even after
        // the listener has stopped the client.
        mapLayout.onResume();
        mLocationClient.start();
        mBaiduMap.setMyLocationEnabled(true);
        // initData runs here rather than in onCreate so the button reflects a login or
        // verification finished on another screen.
        initData();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Location stops while the screen is paused, so no fixes are delivered to a hidden map.
        mapLayout.onPause();
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mapLayout.onDestroy();
        // With the view set to null, any location callback that arrives late returns through the
        // failure branch in MyLocationListenerK instead of touching the destroyed map.
        mapLayout= null;
        super.onDestroy();
    }

    private void initListener(){

    }

    /**
     * Last accepted fix. The delayed centring task reads these fields when it runs, not when it is
     * posted.
     */
    private double latitude;// 纬度
    private double longitude;// 经度
    public class MyLocationListenerK extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location or a destroyed map view closes the dialog and shows the failure
            // toast. The client is not stopped here, so it keeps delivering fixes.
            if (location == null || mapLayout == null) {
                dismissProgressDialog();
                showToast("定位失败");
                return;
            }
            // 精度小于100米时才使用定位结果
            if (location.getRadius() < 100) {
                dismissProgressDialog();
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
                // After 200 ms the map is centred on the fix and then scrolled by 23% of screen
                // height; on a 2000 px screen that is 460 px. The task runs on the main thread,
                // which owns the map.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
                        mBaiduMap.setMapStatus(mapStatusUpdate);
                        mapStatusUpdate = MapStatusUpdateFactory.scrollBy(0, (int) (mScreenH * 0.23));
                        mBaiduMap.setMapStatus(mapStatusUpdate);
                    }
                };
                mHandler.postDelayed(task, 200);
                // The route search starts at once with the same coordinates, without waiting for
                // the 200 ms centring task.
                getMapWayLine(latitude, longitude);
                // Stopping here makes this the last fix until the next onResume restarts the
                // client.
                mLocationClient.stop();
            }
        }
    }
    /**
     * Created along with the activity instance, so it is bound to the main thread's looper and its
     * callback may touch views. Returning false lets the Handler's own handleMessage run
     * afterwards, and that method does nothing here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                // 点击 加入工作 出现的弹窗
                case 1002 :
                    // Sent only after a successful join request. The dialog cannot be closed by
                    // touching outside it, and its doJxAdd callback restores the window alpha and
                    // swaps the button for dcl_text.
                    final JoinStationDialog dialog = new JoinStationDialog(WorkDetailActivity.this, R.style.MyDialog_add_work_type);
                    dialog.setClicklistener(new JoinStationDialog.ClickListenerInterface() {
                        @Override
                        public void doJxAdd() {
                            dialog.dismiss();
                            backgroundAlpha(1.0f);
                            get_work_btn.setVisibility(View.GONE);
                            dcl_text.setVisibility(View.VISIBLE);
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    backgroundAlpha(0.5f);
                    break;
                // 根据站点状态设置 加入工作 按钮
                case 1003 :
                    // The data is cast to Integer, so the response data must be an Integer or
                    // null.
                    Integer status = (Integer) msg.obj;
                    // Status 3 hides the join button and shows dcl_text; null or any other value,
                    // such as 0 or 5, wires the button to send a join request.
                    if(status != null && status == 3){
                        get_work_btn.setVisibility(View.GONE);
                        dcl_text.setVisibility(View.VISIBLE);
                    }else{
                        // 取消待处理，需要加入工作按钮
                        final JoinStationRequest joinStationRequest = new JoinStationRequest(stationId);
                        get_work_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        JoinStationClient client = new JoinStationClient(WorkDetailActivity.this);
                                        client.setRequestBody(joinStationRequest);
                                        try{
                                            BaseResponse resp = client.request(BaseResponse.class);
                                            if(resp != null){
                                                // Only a success response triggers 1002; a failure
                                                // shows the server message and leaves the button
                                                // active for another try.
                                                if (isSuccessNet(resp)) {
                                                    Message msg = new Message();
                                                    msg.what = 1002;
                                                    mHandler.sendMessageDelayed(msg,0);
                                                } else {
                                                    showMsg(resp.getMsg());
                                                }
                                            }
                                        }catch (IOException e) {
                                            showToast("网络连接失败,请连网");
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        });
                    }

                    break;
            }
            return false;
        }
    });
}
