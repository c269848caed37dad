/*
 * The home screen puts a map, the device's position and a list of nearby work stations together,
 * and lets the user filter the stations, open one, check in to a task or open a side panel.
 * onCreate asks for location permission, builds the map and location client in initView, then
 * wires the map and button listeners in initListener. Each location fix, map gesture or filter
 * change passes a point to getAddressList, which starts a reverse geocode.
 * onGetReverseGeoCodeResult keeps the province, city, district and city code, then starts
 * background threads whose results come back as numbered messages to mHandler, which updates the
 * views on the main thread. A bottom panel switches between a collapsed 105dp state and a taller
 * state, and isCenterMap records whether the map has been shifted up by 120dp for the collapsed
 * state, so the expand and collapse paths have to stay paired.
 */
package com.example.sangongc.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.example.sangongc.BaseActivity;
import com.example.sangongc.R;
import com.example.sangongc.activity.msg.MessageActivity;
import com.example.sangongc.activity.user.LoginActivity;
import com.example.sangongc.activity.user.MineActivity;
import com.example.sangongc.activity.user.MineTaskActivity;
import com.example.sangongc.activity.user.SanGongXyActivity;
import com.example.sangongc.activity.work.MyTaskActivity;
import com.example.sangongc.activity.work.SelectPostActivity;
import com.example.sangongc.activity.work.TaskInActivity;
import com.example.sangongc.activity.work.WorkDetailActivity;
import com.example.sangongc.adapter.MainStationListAdapter;
import com.example.sangongc.assembly.MainListView;
import com.example.sangongc.assembly.MainTaskInDialog;
import com.example.sangongc.assembly.RatingBar;
import com.example.sangongc.assembly.SlideHolderScrollView;
import com.example.sangongc.net.httpclient.GetMainMessageCountClient;
import com.example.sangongc.net.httpclient.GetMainStationCountClient;
import com.example.sangongc.net.httpclient.GetMainStationListClient;
import com.example.sangongc.net.httpclient.GetMineTagsClient;
import com.example.sangongc.net.httpclient.GetMineTaskCountClient;
import com.example.sangongc.net.httpclient.GetMyTaskClient;
import com.example.sangongc.net.response.GetMyTaskResponse;
import com.example.sangongc.net.response.MainMessageCountResponse;
import com.example.sangongc.net.response.MainStationCountResponse;
import com.example.sangongc.net.response.MainStationResponse;
import com.example.sangongc.net.response.MineTagsResponse;
import com.example.sangongc.net.response.MineTaskCountResponse;
import com.example.sangongc.until.GpsUtil;
import com.example.sangongc.until.StringUtil;
import com.example.sangongc.until.Utility;
import com.example.sangongc.vo.MainStation;
import com.example.sangongc.vo.MineTags;
import com.example.sangongc.vo.MineTaskCount;
import com.example.sangongc.vo.MyTask;
import com.example.sangongc.vo.StationCount;
import com.example.sangongc.vo.StationCountN;
import com.example.sangongc.vo.UserInfo;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements OnGetGeoCoderResultListener, EasyPermissions.PermissionCallbacks {


    private TextureMapView mapLayout;// 当前地图
    private BaiduMap mBaiduMap;// 地图的控制器
    private LocationClient mLocationClient;//声明定位客户端
    private GeoCoder mCoder;//地址转坐标
    private MainListView station_list;//站点列表
    private ImageView empty_img;//空图片
    private FrameLayout list_layout;//站点布局
    private View list_xt;//站点布局线条
    private LinearLayout gz_btn;//工种按钮
    private LinearLayout zn_btn;//智能按钮
    private TextView zn_text;//智能文字
    private TextView gz_text;//工种文字
    private View zn_xt;//智能线条
    private View gz_xt;//工种线条
    /**
     * The last point passed to getAddressList. The filter buttons and onActivityResult repeat the
     * query with it, and a value of 0 tells initData that no query has been made yet.
     */
    private double queryLatitude = 0;// 精确纬度
    private double queryLongitude = 0;// 精确经度
    /**
     * The Y position of the last ACTION_DOWN. Both touch listeners in initMainList share it, and
     * every move is measured from it, not from the previous move event.
     */
    private float oldY = 0;//移动起点Y

    /**
     * An empty value means no work-type filter. Otherwise it holds one id as a string, which goes
     * to the station list request and is matched exactly against each station's
     * dictionaryStationId when message 1001 is handled.
     */
    private String stationIds = "";//根据工种查询附近的id

    /**
     * Stays true until a fix with an accuracy radius under 100 arrives. The refresh button sets it
     * back to true, and initData skips its repeat query while it is still true.
     */
    private Boolean isFirst = true;//判断是否是第一次定位
    private ImageView center_img;//图片
    private ImageView expand_btn;//点击收起展开按钮
    /**
     * Set in onMapStatusChangeFinish from the zoom level. When true, area-count markers are drawn
     * from message 1003 and marker clicks search stationCount. When false, numbered station
     * markers are drawn and clicks search list.
     */
    private Boolean showSmallMarks = false;//判断是否获取小标志
    private SlideHolderScrollView station_scroll;//滑此页面

    /**
     * Replaced each time message 1001 is handled, then filtered and sorted there. Marker clicks
     * and list row clicks both index into whatever list is current at that moment.
     */
    private List<MainStation> list = new ArrayList<>();//站点列表 邻最近 邻最热

    private List<MineTags> mineTags = new ArrayList<>();//我的标签列表

    /**
     * Replaced in startGetPoint. The refresh button in case 1008 reuses it to restart location
     * updates.
     */
    private LocationClientOption option = new LocationClientOption();// 定位配置
    /**
     * Latitude and longitude of the latest device fix. They are updated on every fix, not only the
     * first, and station distances are measured from them.
     */
    private double locationLatitude = 0;//定位纬度
    private double locationLongitude = 0;//定位经度
    private String locationAdCode = "";//定位地址编码

    /**
     * Replaced by message 1002. Every fix checks each task against the device position to decide
     * whether to offer the check-in dialog.
     */
    private List<MyTask> myTasks = new ArrayList<>();//我的任务列表
    /**
     * Area counts from message 1003. A marker click at low zoom looks up its coordinates here.
     */
    private StationCount stationCount;//小标题数据


    private FrameLayout my_task_layout;//我的任务
    private TextView my_task_count;//我的任务数量

    private LinearLayout task_count_layout;//小标题背景
    private ImageView task_img;//小标题背景图片
    private FrameLayout main_layout;//主页面背景
    /**
     * Read only when the side panel is built, so the panel shows the counts from the latest 1005
     * message.
     */
    private MineTaskCount mineTaskCount;//任务数量

    /**
     * Fixes arrive about once a second, so this flag keeps a second check-in dialog from opening
     * while one is still on screen.
     */
    private Boolean taskInDialogShow = false;//任务弹出框是否显示
    /**
     * Set to false once a drag moves more than 5 px. The next ACTION_UP is then consumed, so the
     * drag does not also count as a row click.
     */
    private Boolean isClickable = true;//是否点击事件
    /**
     * Produces the day part of the check-in cache key, so a dismissed check-in dialog stays
     * suppressed for the rest of that day.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private float mScrollY = 100;//纵向移动距离

    /**
     * True after the collapsed layout has shifted the map by -120dp, and false again after the
     * expand button shifts it back by +120dp. Each collapse path checks it so the shift is applied
     * only once.
     */
    private Boolean isCenterMap = false;//判断是否点中心图

    private BaiduMapOptions options;//地图options

    private LayoutInflater inflate;//布局view

    private ImageView empty_web;//网络加载失败图片

    private Button sx_btn;//刷新按钮

    /**
     * These four are filled from the latest reverse geocode result that has address details, and
     * the request threads read them. A result without details leaves the previous values in place.
     */
    private String province;//省
    private String city;//市
    private String district;//区
    private int cityCode;//城市编号

    /**
     * A new window is built each time getPopupWindow runs.
     */
    private PopupWindow popupWindow;

    private TextView userXy2;

    /**
     * Binds the screen's views and adjusts the header, then sets up the map and the location
     * client. It runs after initTitleView and before initListener, which both depend on what it
     * creates.
     */
    private void initView() {
        mapLayout = findViewById(R.id.tark_map);

        station_list = findViewById(R.id.station_list);
        empty_img = findViewById(R.id.empty_img);
        list_layout = findViewById(R.id.list_layout);
        list_xt = findViewById(R.id.list_xt);
        gz_btn = findViewById(R.id.gz_btn);
        zn_btn = findViewById(R.id.zn_btn);
        zn_text = findViewById(R.id.zn_text);
        gz_text = findViewById(R.id.gz_text);
        zn_xt = findViewById(R.id.zn_xt);
        gz_xt = findViewById(R.id.gz_xt);
        center_img = findViewById(R.id.center_img);
        expand_btn = findViewById(R.id.expand_btn);
        station_scroll = findViewById(R.id.station_scroll);
        my_task_layout = findViewById(R.id.my_task_layout);
        my_task_count = findViewById(R.id.my_task_count);
        main_layout = findViewById(R.id.main_layout);
        empty_web = findViewById(R.id.empty_web);
        sx_btn = findViewById(R.id.sx_btn);
        task_count_layout = findViewById(R.id.task_count_layout);
        task_img = findViewById(R.id.task_img);

        // These header views are set up by initTitleView, which onCreate calls first. The message
        // icon is shown and the back arrow is hidden.
        right_view.setVisibility(View.VISIBLE);
        left_view.setVisibility(View.GONE);

        main_left_view.setVisibility(View.VISIBLE);
        header_img.setVisibility(View.VISIBLE);

        header_title.setTypeface(Typeface.DEFAULT);
        header_title.setText("");

        // If map setup or the location request throws, the user gets a network toast instead of a
        // crash.
        try {
            setMapOption();
            startGetPoint();
        } catch (Exception e) {
            showToast("网络连接失败,请连网");
        }
    }

    /**
     * Starts three independent requests, each posting its result to mHandler: task counts (1005),
     * the user's tags (1006) and the unread message count (1007, or 1009 on failure). It runs on
     * every onResume, so the side panel and the badge refresh each time the screen comes back.
     */
    private void initData() {


        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取任务数量
                GetMineTaskCountClient getMineTaskCountClient = new GetMineTaskCountClient(MainActivity.this);
                try {
                    MineTaskCountResponse mineTaskCountResponse = getMineTaskCountClient.request(MineTaskCountResponse.class);
                    if (mineTaskCountResponse != null) {
                        // A non-success code while logged in shows the server's message and logs
                        // the user out. When not logged in, the failure is ignored.
                        if (mineTaskCountResponse.getCode() == SUCCESS_CODE) {
                            if (mineTaskCountResponse.getData() != null) {
                                //获取成功
                                Message msg = new Message();
                                msg.what = 1005;
                                msg.obj = mineTaskCountResponse.getData();
                                mHandler.sendMessageDelayed(msg, 0);
                            }
                        } else {
                            if (isLogin()) {
                                showMsg(mineTaskCountResponse.getMsg());
                                logout(MainActivity.this);
                            }
                        }
                    }
                } catch (IOException e) {
                    // A network error only closes the progress dialog. No message is posted, so
                    // the views keep their previous values.
                    dismissProgressDialog();
                    e.printStackTrace();
                }
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取标签
                GetMineTagsClient getMineTagsClient = new GetMineTagsClient(MainActivity.this);
                try {
                    MineTagsResponse mineTagsResponse = getMineTagsClient.request(MineTagsResponse.class);
                    if (mineTagsResponse != null) {
                        if (mineTagsResponse.getCode() == SUCCESS_CODE) {
                            if (mineTagsResponse.getData() != null) {
                                //获取成功
                                Message msg = new Message();
                                msg.what = 1006;
                                msg.obj = mineTagsResponse.getData();
                                mHandler.sendMessageDelayed(msg, 0);
                            }
                        } else {
                            if (isLogin()) {
                                showMsg(mineTagsResponse.getMsg());
                                logout(MainActivity.this);
                            }
                        }
                    }
                } catch (IOException e) {
                    dismissProgressDialog();
                    e.printStackTrace();
                }
            }
        }).start();


        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取消息
                GetMainMessageCountClient getMainMessageCountClient = new GetMainMessageCountClient(MainActivity.this, 2);
                try {
                    MainMessageCountResponse mainMessageCountResponse = getMainMessageCountClient.request(MainMessageCountResponse.class);
                    if (mainMessageCountResponse != null) {
                        if (mainMessageCountResponse.getCode() == SUCCESS_CODE) {
                            if (mainMessageCountResponse.getData() != null) {
                                //获取成功
                                Message msg = new Message();
                                msg.what = 1007;
                                msg.obj = mainMessageCountResponse.getData();
                                mHandler.sendMessageDelayed(msg, 0);
                            }
                        } else {
                            // Hides the badge through message 1009 before any logout.
                            Message msg = new Message();
                            msg.what = 1009;
                            mHandler.sendMessageDelayed(msg, 0);
                            if (isLogin()) {
                                showMsg(mainMessageCountResponse.getMsg());
                                logout(MainActivity.this);
                            }
                        }
                    }
                } catch (IOException e) {
                    dismissProgressDialog();
                    e.printStackTrace();
                }
            }
        }).start();


        // Repeats the last query when the screen returns, but only after the first accurate fix
        // and once a point has been stored. Before that, onMapLoaded and the location listener
        // make the first query.
        if (isLogin() && !isFirst && queryLatitude != 0 && queryLongitude != 0) {
            getAddressList(queryLatitude, queryLongitude);
        }
    }


    /**
     * Installs the map gesture, map click and marker click handlers, the geocoder, and the header
     * and filter buttons. The geocoder must exist before any getAddressList call can succeed.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initListener() {

        BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
            public void onMapStatusChangeStart(MapStatus status, int reason) {

                // On a gesture start every overlay is cleared. The markers come back when the next
                // list or count result is handled.
                if (reason == 1) {//用户手势触发
                    //地图移动开始时mBaiduMap
                    mBaiduMap.clear();
                    // The first gesture collapses the panel and shifts the map by -120dp.
                    // isCenterMap stops later gestures from repeating the shift until the panel is
                    // expanded again.
                    if (!isCenterMap) {
                        changeSmallestListLayout();

                        //地图img移动中心

                        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                                .scrollBy(0, dip2px(-120));
                        mBaiduMap.setMapStatus(mapStatusUpdate);
                        isCenterMap = true;
                    }

                }
            }

            public void onMapStatusChange(MapStatus status) {

            }

            // After every move or zoom, the zoom level chooses the marker mode and the point under
            // center_img is queried. For example, zoom 12 sets showSmallMarks, so area counts are
            // drawn, while zoom 15 clears it, so station markers are drawn.
            public void onMapStatusChangeFinish(MapStatus status) {


                MapStatus mapStatus = mBaiduMap.getMapStatus();
                if (mapStatus.zoom <= 13) {
                    //获取小标题
                    showSmallMarks = true;
                } else {
                    //获取详细列表
                    showSmallMarks = false;
                }
                Projection projection = mBaiduMap.getProjection();
                // The screen point comes from center_img's X and Y, so the query follows that
                // image's position, which the expand and collapse paths change through its bottom
                // margin.
                Point centerPoint = new Point((int) center_img.getX(), (int) center_img.getY());
                // 定位到地图的中心
                if (projection != null) {
                    LatLng latlon = projection.fromScreenLocation(centerPoint);
                    getAddressList(latlon.latitude, latlon.longitude);
                }

            }

            // This one-argument overload does nothing. Gesture handling sits in the two-argument
            // version above, which receives the reason code.
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }
        };

        mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);


        // A tap on the map collapses the panel in the same way as the start of a gesture, but it
        // does not clear the markers.
        BaiduMap.OnMapClickListener onMapClickListener = new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //地图移动开始时mBaiduMap
                if (!isCenterMap) {
                    changeSmallestListLayout();
                    //地图移动中心

                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                            .scrollBy(0, dip2px(-120));
                    mBaiduMap.setMapStatus(mapStatusUpdate);
                    isCenterMap = true;
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves POI taps unhandled here.
                return false;
            }
        };
        mBaiduMap.setOnMapClickListener(onMapClickListener);


        // getAddressList calls mCoder, so this must run before the first query. Results arrive
        // through this activity's OnGetGeoCoderResultListener methods.
        mCoder = GeoCoder.newInstance();
        mCoder.setOnGetGeoCodeResultListener(this);

        // 工种
        gz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, SelectPostActivity.class);
                // The chosen work type comes back through onActivityResult with this same request
                // code.
                startActivityForResult(i, ADD_WORK_TYPE_SELECT_POST_CODE);
            }
        });

        //智能
        zn_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gz_text.setText("全部工种");
                gz_text.setTextColor(Color.parseColor("#141414"));
                stationIds = "";
                mCache.remove("stationIds");
                zn_xt.setVisibility(View.VISIBLE);
                gz_xt.setVisibility(View.GONE);
                zn_text.setTextColor(Color.parseColor("#12C287"));


                getAddressList(queryLatitude, queryLongitude);


            }
        });


        //左侧边栏
        main_left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user goes to login instead of the side panel. The panel is rebuilt
                // on each open, and the window is dimmed until it is dismissed.
                if (isLogin()) {
                    getPopupWindow();
                    backgroundAlpha(0.5f);
                    popupWindow.showAtLocation(main_left_view, Gravity.LEFT, 0, 0);
                } else {
                    Intent i = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(i);
                }

            }
        });


        //展开底部
        expand_btn.setOnClickListener(new View.OnClickListener() {
            // Expands the panel to 350dp and widens the task title strip to 170dp with a 125dp
            // image margin, which match the upper clamps used while dragging. It then undoes the
            // collapse shift by scrolling +120dp and raises center_img by 130dp before querying
            // the new point.
            @Override
            public void onClick(View v) {
                station_scroll.setKh(true);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) list_layout.getLayoutParams();
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) task_count_layout.getLayoutParams();
                FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) task_img.getLayoutParams();

                FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) center_img.getLayoutParams();
                params.height = dip2px(350);
                list_layout.setLayoutParams(params);

                expand_btn.setVisibility(View.GONE);

                params2.width = dip2px(170);
                task_count_layout.setLayoutParams(params2);
                params3.rightMargin = dip2px(125);
                task_img.setLayoutParams(params3);


                //地图img移动中心

                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                        .scrollBy(0, dip2px(120));
                mBaiduMap.setMapStatus(mapStatusUpdate);
                params4.bottomMargin = dip2px(130);

                center_img.setLayoutParams(params4);

                // The point is queried right after the map shift and the margin change, so the
                // stations reload for the raised center.
                Projection projection = mBaiduMap.getProjection();
                Point centerPoint = new Point((int) center_img.getX(), (int) center_img.getY());
                // 定位到地图的中心
                if (projection != null) {
                    LatLng latlon = projection.fromScreenLocation(centerPoint);
                    getAddressList(latlon.latitude, latlon.longitude);
                }
                // Cleared so the next gesture or tap collapses the panel again.
                isCenterMap = false;


            }
        });


        //展开右侧消息
        right_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, MessageActivity.class);
                startActivity(i);
            }
        });


        // Every branch returns true. In station mode the marker's coordinates are turned into
        // strings and compared exactly with each station's latitude and longitude strings.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (!showSmallMarks) {
                    if (list.size() != 0) {
                        for (int i = list.size() - 1; i >= 0; i--) {
                            // Matching is by string equality with Double.toString output. A stored
                            // latitude of "30.5" matches a marker at 30.5, but "30.50" would not.
                            // The list is searched from the end, so when two stations share
                            // coordinates the later one opens.
                            if (list.get(i).getLatitude().equals("" + marker.getPosition().latitude) && list.get(i).getLongitude().equals("" + marker.getPosition().longitude)) {
                                Intent intent = new Intent(MainActivity.this, WorkDetailActivity.class);
                                intent.putExtra("stationId", list.get(i).getId());
                                intent.putExtra("workDateil", JSON.toJSONString(list.get(i)));
                                intent.putExtra("position", i);
                                startActivity(intent);
                                return true;
                            }
                        }
                    } else {
                        return true;
                    }

                } else {
                    // In area mode a matching marker recentres the map on that area and animates
                    // to zoom 15. Because 15 is above 13, the finish callback then switches to
                    // station markers and reloads the list.
                    if (stationCount != null) {
                        if (stationCount.getList().size() > 0) {
                            //大标题点击放大页面
                            for (int i = 0; i < stationCount.getList().size(); i++) {
                                if (stationCount.getList().get(i).getLatitude().equals("" + marker.getPosition().latitude) && stationCount.getList().get(i).getLongitude().equals("" + marker.getPosition().longitude)) {
                                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(stationCount.getList().get(i).getLatitude()), Double.parseDouble(stationCount.getList().get(i).getLongitude())));
                                    mBaiduMap.animateMapStatus(msu);
                                    //缩放等级
                                    MapStatus.Builder builder = new MapStatus.Builder();
                                    builder.zoom(15);
                                    //设置地图的中心点
                                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
                                    mBaiduMap.animateMapStatus(mapStatusUpdate);//开启动画
                                    return true;
                                }
                            }
                        } else {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }


                return true;
            }
        });


    }

    /**
     * 改变最小列表布局
     */
    public void changeSmallestListLayout() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) list_layout.getLayoutParams();
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) task_count_layout.getLayoutParams();
        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) task_img.getLayoutParams();

        FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) center_img.getLayoutParams();
        params.height = dip2px(105);
        list_layout.setLayoutParams(params);

        expand_btn.setVisibility(View.VISIBLE);
        params2.width = 0;
        task_count_layout.setLayoutParams(params2);
        params3.rightMargin = 0;
        task_img.setLayoutParams(params3);
        // The projection is taken before center_img's margin changes, and the point is read from
        // center_img right after setLayoutParams.
        Projection projection = mBaiduMap.getProjection();

        params4.bottomMargin = 0;

        center_img.setLayoutParams(params4);
        Point centerPoint = new Point((int) center_img.getX(), (int) center_img.getY());
        // 定位到地图的中心

        if (projection != null) {
            LatLng latlon = projection.fromScreenLocation(centerPoint);
            getAddressList(latlon.latitude, latlon.longitude);
        }
    }

    /**
     * 设置站点列表拖动展开收起的处理
     */

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initMainList(List<MainStation> list) {


        station_scroll.requestDisallowInterceptTouchEvent(false);

        // Dragging on the list resizes the panel, and the title strip and image follow the drag.
        station_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) list_layout.getLayoutParams();
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) task_count_layout.getLayoutParams();
                FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) task_img.getLayoutParams();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    oldY = event.getY();
                    isClickable = true;
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    expand_btn.setVisibility(View.GONE);
                    int height = list_layout.getHeight();//现在的高度
                    // A positive value means the finger moved up. For example, a press at 800 px
                    // and a move to 700 px gives 100, which is added to the current height.
                    // Because oldY is only set on press, each move event adds the whole distance
                    // since the press.
                    int moveY = (int) (oldY - event.getY());//移动的距离

                    // Moves of 5 px or less still count as a tap.
                    if (Math.abs(moveY) <= 5) {
                        isClickable = true;
                    } else {
                        isClickable = false;
                    }

                    // Moves of 30 px or less leave the layout unchanged.
                    if (Math.abs(moveY) > 30) {

                        int leave = height + moveY;


                        int bigHeight = dip2px(464);//最大高度

                        // The height is capped at 464dp. At the cap the scroll view gets
                        // setKh(false), and the expand button or reaching the scroll top sets it
                        // back to true.
                        if (leave >= bigHeight) {
                            leave = bigHeight;

                            station_scroll.setKh(false);
                        }

                        // Any height of 190dp or less snaps to the collapsed 105dp. For example, a
                        // 300dp panel dragged down by 150dp ends at 150dp, which snaps to 105dp,
                        // and the map shift is applied if it has not been already.
                        if (leave <= dip2px(190)) {//改变布局
                            leave = dip2px(105);

                            expand_btn.setVisibility(View.VISIBLE);
                            params2.width = 0;
                            task_count_layout.setLayoutParams(params2);
                            params3.rightMargin = 0;
                            task_img.setLayoutParams(params3);
                            if (!isCenterMap) {
                                changeSmallestListLayout();
                                //地图移动中心

                                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                                        .scrollBy(0, dip2px(-120));
                                mBaiduMap.setMapStatus(mapStatusUpdate);
                                isCenterMap = true;

                            }
                        }

                        params.height = leave;
                        list_layout.setLayoutParams(params);

                        // Below 180dp the title strip and image stay fully hidden.
                        if (leave <= dip2px(180)) {
                            params2.width = 0;
                            task_count_layout.setLayoutParams(params2);
                            params3.rightMargin = 0;
                            task_img.setLayoutParams(params3);
                        } else {
                            // Otherwise the strip width and image margin move with slideY, which
                            // is the negative of moveY. Dragging down widens them and dragging up
                            // narrows them. Values at or under 15dp snap to 0, and the caps are
                            // 170dp and 125dp, the same sizes the expand button sets.
                            int countLength = task_count_layout.getWidth();//当前小标题长度

                            int imgLength = params3.rightMargin;//小标题图片边距
                            int slideY = (int) (event.getY() - oldY);

                            int countLeave = countLength + slideY;

                            int imgLeave = imgLength + slideY;

                            if (countLeave <= dip2px(15)) {
                                countLeave = dip2px(0);
                            }

                            if (imgLeave <= dip2px(15)) {
                                imgLeave = dip2px(0);
                            }

                            if (countLeave >= dip2px(170)) {
                                countLeave = dip2px(170);
                            }

                            if (imgLeave >= dip2px(125)) {
                                imgLeave = dip2px(125);
                            }


                            params2.width = countLeave;
                            params3.rightMargin = imgLeave;
                            task_count_layout.setLayoutParams(params2);
                            task_img.setLayoutParams(params3);
                        }
                    }
                    // Move events are consumed so the list itself does not scroll while the panel
                    // is being resized.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // After a drag the release is consumed, so no row click fires. After a tap it
                    // passes through.
                    if (!isClickable) {
                        return true;
                    } else {
                        return false;
                    }

                }
                return false;
            }
        });


        // With more than three stations, the scroll view keeps its own scrolling.
        if (list.size() > 3) {
            station_scroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {


                    return false;
                }
            });
        } else {
            // With three or fewer stations, the scroll view resizes the panel using the same
            // limits as the list handler.
            station_scroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) list_layout.getLayoutParams();
                    FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) task_count_layout.getLayoutParams();
                    FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) task_img.getLayoutParams();

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        oldY = event.getY();
                        isClickable = true;
                        return false;
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        //滑动时的举例

                        int height = list_layout.getHeight();
                        int moveY = (int) (oldY - event.getY());//移动的距离

                        // Here the target height is computed before the 30 px check, and
                        // isClickable changes only inside that check, so any move past 30 px marks
                        // the gesture as a drag.
                        int leave = height + moveY;
                        int bigHeight = dip2px(464);//最大高度

                        if (Math.abs(moveY) > 30) {
                            if (leave >= bigHeight) {
                                leave = bigHeight;

                                station_scroll.setKh(false);
                            }

                            if (leave <= dip2px(190)) {//改变布局
                                leave = dip2px(105);

                                expand_btn.setVisibility(View.VISIBLE);
                                params2.width = 0;
                                task_count_layout.setLayoutParams(params2);
                                params3.rightMargin = 0;
                                task_img.setLayoutParams(params3);
                                if (!isCenterMap) {
                                    changeSmallestListLayout();
                                    //地图img移动中心

                                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                                            .scrollBy(0, dip2px(-120));
                                    mBaiduMap.setMapStatus(mapStatusUpdate);
                                    isCenterMap = true;

                                }
                            }

                            if (Math.abs(moveY) <= 5) {
                                isClickable = true;
                            } else {
                                isClickable = false;
                            }

                            params.height = leave;
                            list_layout.setLayoutParams(params);

                            if (leave <= dip2px(180)) {
                                params2.width = 0;
                                task_count_layout.setLayoutParams(params2);
                                params3.rightMargin = 0;
                                task_img.setLayoutParams(params3);
                            } else {
                                int countLength = task_count_layout.getWidth();//当前小标题长度

                                int imgLength = params3.rightMargin;//小标题图片边距
                                int slideY = (int) (event.getY() - oldY);

                                int countLeave = countLength + slideY;

                                int imgLeave = imgLength + slideY;

                                if (countLeave <= dip2px(15)) {
                                    countLeave = dip2px(0);
                                }

                                if (imgLeave <= dip2px(15)) {
                                    imgLeave = dip2px(0);
                                }

                                if (countLeave >= dip2px(170)) {
                                    countLeave = dip2px(170);
                                }

                                if (imgLeave >= dip2px(125)) {
                                    imgLeave = dip2px(125);
                                }

                                params2.width = countLeave;
                                params3.rightMargin = imgLeave;
                                task_count_layout.setLayoutParams(params2);
                                task_img.setLayoutParams(params3);
                            }
                        }
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (!isClickable) {
                            return true;
                        } else {
                            return false;
                        }

                    }


                    // Every event except a press, including moves under 30 px, is consumed here.
                    return true;
                }
            });
        }


        // On reaching the top with getScroll_end true, the scroll view is switched back with
        // setKh(true).
        station_scroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getScrollY() == 0 && station_scroll.getScroll_end()) {
                    // 在顶部...
                    mScrollY = 0;
                    station_scroll.setKh(true);
                }
            }
        });

    }


    /**
     * Builds the side panel, 250dp wide and full height and focusable, from the cached user info,
     * mineTags and mineTaskCount as they are at call time. Dismissing it restores full window
     * opacity.
     */
    protected void initPopupWindow() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.activity_pop_left, null, false);
        popupWindow = new PopupWindow(popupWindow_view, dip2px(250), ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        //popupWindow消失监听方法
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            public void onDismiss() {

                backgroundAlpha(1f);

            }

        });
        // A transparent background drawable is set so the window draws no frame of its own around
        // the inflated layout.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // The four tag views, in order, are filled from mineTags starting at index 0.
        List<TextView> tags = new ArrayList<>();

        userXy2 = popupWindow_view.findViewById(R.id.user_xy2);
        ImageView rz_img = popupWindow_view.findViewById(R.id.rz_img);
        //手机号码
        TextView mine_mobile = popupWindow_view.findViewById(R.id.mine_mobile);
        //各任务数量
        TextView jxz_count = popupWindow_view.findViewById(R.id.jxz_count);
        TextView wks_count = popupWindow_view.findViewById(R.id.wks_count);
        TextView yjs_count = popupWindow_view.findViewById(R.id.yjs_count);
        TextView dcl_count = popupWindow_view.findViewById(R.id.dcl_count);
        TextView bjj_count = popupWindow_view.findViewById(R.id.bjj_count);
        RatingBar star_bar = popupWindow_view.findViewById(R.id.mine_xj);
        RelativeLayout rz_layout = popupWindow_view.findViewById(R.id.rz_layout);
        TextView zw_text = popupWindow_view.findViewById(R.id.zw_text);
        RelativeLayout mine_task_layout = popupWindow_view.findViewById(R.id.mine_task_layout);


        LinearLayout jxz_layout = popupWindow_view.findViewById(R.id.jxz_layout);
        LinearLayout wks_layout = popupWindow_view.findViewById(R.id.wks_layout);
        LinearLayout yjs_layout = popupWindow_view.findViewById(R.id.yjs_layout);
        LinearLayout dcl_layout = popupWindow_view.findViewById(R.id.dcl_layout);
        LinearLayout bjj_layout = popupWindow_view.findViewById(R.id.bjj_layout);

        TextView tag1 = popupWindow_view.findViewById(R.id.bq_1);
        TextView tag2 = popupWindow_view.findViewById(R.id.bq_2);
        TextView tag3 = popupWindow_view.findViewById(R.id.bq_3);
        TextView tag4 = popupWindow_view.findViewById(R.id.bq_4);
        tags.add(tag1);
        tags.add(tag2);
        tags.add(tag3);
        tags.add(tag4);

        userXy2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userXy2.getPaint().setAntiAlias(true);
        userXy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, SanGongXyActivity.class);
                startActivity(i);
            }
        });



        // The panel shows the cached user. With no cached user, the verification icon, mobile
        // number and stars keep their layout defaults.
        UserInfo userInfo = (UserInfo)mCache.getAsObject("userInfo");
        if (userInfo !=null){
            if (userInfo.isHasReal()){
                rz_img.setVisibility(View.GONE);
            }
            // Masks the number to its first three and last four digits. For example, 12345678901
            // becomes 123****8901.
            mine_mobile.setText(userInfo.getMobile().substring(0, 3)
                    + "****" + userInfo.getMobile().substring(userInfo.getMobile().length() - 4));
            // A missing or zero rating shows 3 stars. Otherwise the rating, cut to an int, is
            // halved. For example, 7 gives 3.5 stars and 10 gives 5.
            if (userInfo.getEvaluateValue()==null || userInfo.getEvaluateValue().intValue()==0){
                star_bar.setStar(3);
            }else {

                float star = new BigDecimal(userInfo.getEvaluateValue().intValue()).divide(new BigDecimal("2")).floatValue();
                star_bar.setStar(star);
            }
        }

        // With at least one tag the placeholder text is hidden, and each tag fills the matching
        // slot.
        if (mineTags.size() > 0){
            zw_text.setVisibility(View.GONE);
            for (int i=0;i<mineTags.size();i++){
                tags.get(i).setVisibility(View.VISIBLE);
                tags.get(i).setText(mineTags.get(i).getName());
            }
        }



        // Without a count message yet, the count fields keep their layout text.
        if (mineTaskCount != null) {
            jxz_count.setText("" + mineTaskCount.getStartingNumber());
            wks_count.setText("" + mineTaskCount.getNotStartNumber());
            yjs_count.setText("" + mineTaskCount.getEndNumber());
            dcl_count.setText("" + mineTaskCount.getApplyNumber());
            bjj_count.setText("" + mineTaskCount.getRefuseNumber());
        }


        rz_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, MineActivity.class);
                startActivity(i);
            }
        });

        // The task summary opens the task list on status 1, the same status as the in-progress
        // row.
        mine_task_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, MineTaskActivity.class);
                i.putExtra("status", 1);
                startActivity(i);
            }
        });


        // Each count row opens the task list with the status that pairs with its count: starting
        // 1, not started 2, ended 5, applied 3 and refused 4.
        jxz_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, MineTaskActivity.class);
                i.putExtra("status", 1);
                startActivity(i);
            }
        });
        wks_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, MineTaskActivity.class);
                i.putExtra("status", 2);
                startActivity(i);
            }
        });
        yjs_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, MineTaskActivity.class);
                i.putExtra("status", 5);
                startActivity(i);
            }
        });
        dcl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, MineTaskActivity.class);
                i.putExtra("status", 3);
                startActivity(i);
            }
        });
        bjj_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, MineTaskActivity.class);
                i.putExtra("status", 4);
                startActivity(i);
            }
        });
    }

    /**
     * 获取PopWindow实例
     */
    private void getPopupWindow() {
        // A new window on each call means the tags and counts are always read fresh when the panel
        // opens.
        initPopupWindow();
    }

    /**
     * Only the work-type picker is handled, and only when it returns its own request code as the
     * result code. The chosen id replaces the filter and the cached copy is removed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_WORK_TYPE_SELECT_POST_CODE && resultCode == ADD_WORK_TYPE_SELECT_POST_CODE) {
            gz_text.setText(data.getStringExtra("name"));
            gz_text.setTextColor(Color.parseColor("#12C287"));
            // A missing "stationid" extra becomes the filter "0".
            stationIds = "" + data.getIntExtra("stationid", 0);
            mCache.remove("stationIds");
            zn_xt.setVisibility(View.GONE);
            gz_xt.setVisibility(View.VISIBLE);
            zn_text.setTextColor(Color.parseColor("#141414"));

            // Repeats the query at the last point so the list reloads with the new filter.
            getAddressList(queryLatitude, queryLongitude);

        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * 放大缩小地图
     *
     * @param zoom
     */
    public void putZoomMap(float zoom) {
        //缩放等级
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(zoom);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * 隐藏地图上的LOGO或缩放控件
     */
    private void setMapOption() {
        // 隐藏百度的LOGO
        mapLayout.setClickable(false);
        // Only the child at index 1 is checked, and it is hidden only if it is an ImageView or
        // ZoomControls.
        View child = mapLayout.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 开始定位
     */
    private void startGetPoint() {

        mapLayout.showScaleControl(false);
        mapLayout.showZoomControls(false);

        // 获取地图控制器
        mBaiduMap = mapLayout.getMap();


        // Before any fix, the first query uses the point under center_img once the map has loaded.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

            public void onMapLoaded() {
                Projection projection = mBaiduMap.getProjection();
                Point centerPoint = new Point((int) center_img.getX(), (int) center_img.getY());

                // 定位到地图的中心
                LatLng latlon = projection.fromScreenLocation(centerPoint);
                getAddressList(latlon.latitude, latlon.longitude);
            }

        });


        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom 17 is above the threshold of 13, so the screen starts in station-marker mode.
        builder.zoom(17);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        mBaiduMap.setMapStatus(mapStatusUpdate);


        // 关闭俯视手势
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setOverlookingGesturesEnabled(false);

        //关闭旋转手势
        uiSettings.setRotateGesturesEnabled(false);


        // 初始化定位
        mLocationClient = new LocationClient(this);// 创建定位服务客户端

        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);// 可选，默认false,设置是否使用gps
        option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        // A 1000 ms scan span makes the listener run about once a second while the client is
        // started. That keeps the check-in test current and gives the first-fix phase repeated
        // attempts.
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);
        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);
        //设置地图位置更新模式
        MyLocationConfiguration configuration
                = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL,//正常
                true, null, 0, 0);
        //不跟随模式设置
        mBaiduMap.setMyLocationConfiguration(configuration);
        // The progress dialog stays up until an accurate first fix or a null fix arrives, or a
        // request fails.
        mLocationClient.requestLocation();
        showProgressDialog("正在定位...");
    }

    /**
     * 启动定位页面
     *
     * @param context
     * @return
     */
    public static Intent buildIntent(Context context) {
        // Plain intent with no extras. Case 1005 reads an optional "mineTask" extra that callers
        // may add.
        return new Intent(context, MainActivity.class);
    }

    /**
     * The order matters. initTitleView creates the header views that initView changes, and
     * initView creates mBaiduMap and mLocationClient, which initListener, onResume and onPause
     * use.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initTitleView();
        //百度地图SDK在Android 6.0上的动态权限适配
        requestPermissions();
        initView();
        initListener();

    }


    @Override
    protected void onResume() {
        // The map view receives the activity lifecycle, the counts refresh and location updates
        // restart on each resume.
        mapLayout.onResume();
        initData();
        mLocationClient.start();
        mBaiduMap.setMyLocationEnabled(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops location updates and the position layer while the screen is hidden, and onResume
        // starts them again.
        mapLayout.onPause();
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        super.onPause();
    }

    /**
     * 删除定位实例
     */
    @Override
    protected void onDestroy() {

        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mapLayout.onDestroy();
        // Clearing the field makes the location listener skip its normal branch for any fix
        // delivered after destroy.
        mapLayout = null;
        super.onDestroy();
    }

    /**
     * 接收来自定位的监听器
     *
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // A null fix, or a fix delivered after onDestroy, shows the failure toast.
            if (location != null && mapLayout != null) {

                float radius = location.getRadius();// 获取定位精准度

                locationLatitude = location.getLatitude();//获取定位纬度
                locationLongitude = location.getLongitude();//获取定位经度

                // 第一次定位要进入当前区域
                if (isFirst) {
                    // Only a fix with an accuracy radius under 100 ends the first-location phase.
                    // Coarser fixes leave isFirst true, and the 1000 ms scan span delivers the
                    // next attempt.
                    if (radius < 100) {//定位精度在100以内
                        dismissProgressDialog();

                        // The header shows the fix's district until a reverse geocode result
                        // replaces it.
                        header_title.setText(location.getDistrict());
                        //设置地图缩放的中心点

                        // Runs 200 ms later on the main thread, which owns the map, as on the task
                        // screens. It centres the map on the fix and then shifts it by +120dp, the
                        // same shift the expand button applies when it raises center_img.
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                                mBaiduMap.setMapStatus(msu);
                                MapStatusUpdate mapStatusUpdate2 = MapStatusUpdateFactory
                                        .scrollBy(0, dip2px(120));
                                mBaiduMap.setMapStatus(mapStatusUpdate2);
                            }
                        };

                        mHandler.postDelayed(task, 200);


                        // The position marker is set only in the first-fix phase, so later fixes
                        // do not move it.
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(location.getRadius())
                                .direction(location.getDirection())
                                .latitude(location.getLatitude())
                                .longitude(location.getLongitude()).build();
                        mBaiduMap.setMyLocationData(locData);

                        // The first query uses the device position. Later queries follow the map
                        // point.
                        getAddressList(locationLatitude, locationLongitude);

                        isFirst = false;


                    }
                }

                // This block runs on every fix while logged in, not only the first.
                if (isLogin()) {
                    locationAdCode = location.getAdCode();//定位地址编码


                    // The key joins the user id, today's date as yyyy-MM-dd and the fix's area
                    // code with no separators. Once it is stored, the dialog stays suppressed in
                    // that area for the rest of the day.
                    String checkInKey = ((UserInfo) mCache.getAsObject("userInfo")).getId() + simpleDateFormat.format(new Date()) + location.getAdCode();
                    boolean canShowDialog = StringUtil.isBlank(mCache.getAsString(checkInKey));


                    if (myTasks.size() > 0) {
                        for (MyTask myTask : myTasks) {
                            // The task's coordinates are parsed from strings, and its in-range
                            // value is compared with the distance in metres.
                            if (distanceIsIn(locationLatitude, locationLongitude, Double.parseDouble(myTask.getLatitude()), Double.parseDouble(myTask.getLongitude()), myTask.getInRange())) {
                                // The dialog opens only when the task has no check-in today, the
                                // key is unset and no dialog is showing. Only the first task in
                                // range that meets this opens one, because the flag is set as soon
                                // as a dialog shows.
                                if (!myTask.getHasTodayIn() && canShowDialog && !taskInDialogShow) {//代表没有打卡

                                    // Only tasks with status 1 or 2 get the prompt.
                                    if (myTask.getStatus() == 1 || myTask.getStatus() == 2){//代表可以签到


                                        MainTaskInDialog dialog = new MainTaskInDialog(MainActivity.this, R.style.MyDialog_add_work_type, myTask);
                                        dialog.setClicklistener(new MainTaskInDialog.ClickListenerInterface() {

                                            // Dismissing stores the key, so the prompt does not
                                            // come back for this area today.
                                            public void doCancel() {
                                                backgroundAlpha(1f);
                                                taskInDialogShow = false;
                                                mCache.put(checkInKey, "true");
                                                dialog.dismiss();
                                            }

                                            // Choosing check-in also stores the key, then opens
                                            // the check-in screen with the task as JSON.
                                            public void doTaskIn() {
                                                dialog.dismiss();
                                                backgroundAlpha(1f);
                                                taskInDialogShow = false;
                                                mCache.put(checkInKey, "true");

                                                Intent i = new Intent(MainActivity.this, TaskInActivity.class);
                                                i.putExtra("myTask", JSONObject.toJSONString(myTask));
                                                startActivity(i);
                                            }
                                        });
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                        backgroundAlpha(0.5f);
                                        // Set after show so the next fix, about a second later,
                                        // does not stack a second dialog.
                                        taskInDialogShow = true;

                                    }

                                }
                            }
                        }
                    }
                }

            } else {
                dismissProgressDialog();
                showToast("定位失败");
            }
        }
    }


    /**
     * 获取地理位置
     *
     * @param latitude 纬度
     * @param longitude 经度
     */
    public void getAddressList(double latitude, double longitude) {


        // The point is stored so the filter buttons and onResume can repeat this query. mCoder is
        // created in initListener, so this must not run before initListener.
        this.queryLatitude = latitude;
        this.queryLongitude = longitude;
        LatLng ptCenter = new LatLng(latitude,
                longitude);
        // 反Geo搜索
        mCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter)
                .radius(1000));

    }

    /**
     *
     * @param fromLat 当前纬度
     * @param fromLng 当前经度
     * @param toLat 任务纬度
     * @param toLng 任务经度
     * @param range 范围
     * @return
     */
    private Boolean distanceIsIn(double fromLat, double fromLng, double toLat, double toLng, Integer range) {
        LatLng p1 = new LatLng(fromLat, fromLng);
        LatLng p2 = new LatLng(toLat,
                toLng);
        double distance = DistanceUtil.getDistance(p2, p1);

        // The range is turned into a string and parsed back into a double before the comparison.
        if (distance <= Double.parseDouble("" + range)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 反地理编码结果的响应
     *
     * @param result
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A non-blank cached value replaces stationIds on every result, until the 智能 button or
        // a chosen work type removes it.
        if (StringUtil.isNotBlank(mCache.getAsString("stationIds"))) {
            stationIds = mCache.getAsString("stationIds");//缓存中有工种id时使用缓存中的值
        }


        // A null result or one without address details keeps the previous province, city, district
        // and city code, and the requests still go out with them.
        if (result != null && result.getAddressDetail() != null) {
            cityCode = result.getCityCode();
            district = result.getAddressDetail().district;
            header_title.setText(district);
            city = result.getAddressDetail().city;
            province = result.getAddressDetail().province;
        }

        // The filter is captured now. The coordinates are read inside the thread when the request
        // object is built.
        final String finalStationIds = stationIds;
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取列表
                GetMainStationListClient getMainStationListClient = new GetMainStationListClient(MainActivity.this, province, city, district, "" + queryLongitude,
                        "" + queryLatitude, "" + cityCode, finalStationIds);
                try {

                    MainStationResponse mainStationResponse = getMainStationListClient.request(MainStationResponse.class);

                    // A null response, or a network error, shows the network error image and the
                    // refresh button. A response with null data changes nothing on screen.
                    if (mainStationResponse != null) {
                        if (mainStationResponse.getData() != null) {
                            Message msg = new Message();
                            msg.what = 1001;
                            msg.obj = mainStationResponse.getData();
                            mHandler.sendMessageDelayed(msg, 0);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 1008;
                        mHandler.sendMessageDelayed(msg, 0);
                    }
                } catch (IOException e) {
                    dismissProgressDialog();
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(1008);
                }
            }
        }).start();

        // Area counts are requested only at zoom 13 or below, as set by the last map move.
        if (showSmallMarks) {//获取小标题列表接口
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //获取标题列表
                    GetMainStationCountClient getMainStationCountClient = new GetMainStationCountClient(MainActivity.this, province, city, "" + cityCode, "" + cityCode);
                    try {

                        MainStationCountResponse mainStationCountResponse = getMainStationCountClient.request(MainStationCountResponse.class);

                        if (mainStationCountResponse != null) {
                            if (mainStationCountResponse.getData() != null) {
                                Message msg = new Message();
                                msg.what = 1003;
                                msg.obj = mainStationCountResponse.getData();
                                mHandler.sendMessageDelayed(msg, 0);
                            } else {
                                // Counts with no data show the server's message instead of drawing
                                // markers.
                                showMsg(mainStationCountResponse.getMsg());
                            }
                        }
                    } catch (IOException e) {
                        dismissProgressDialog();
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        // The task list is refreshed on every geocode result, so the check-in test uses tasks near
        // the latest query point.
        getMyTask();


    }

    /**
     * 获取我的任务列表
     */
    private void getMyTask() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GetMyTaskClient getMyTaskClient = new GetMyTaskClient(MainActivity.this, province, city, district, "" + queryLongitude,
                        "" + queryLatitude,"" + cityCode);
                try {
                    GetMyTaskResponse getMyTaskResponse = getMyTaskClient.request(GetMyTaskResponse.class);
                    if (getMyTaskResponse != null) {
                        // NOT_LOGIN and OTHER_LOGIN are handled apart from other failures, which
                        // leave the task panel unchanged.
                        if (getMyTaskResponse.getCode() != NOT_LOGIN && getMyTaskResponse.getCode() != OTHER_LOGIN) {
                            if (getMyTaskResponse.getCode() == SUCCESS_CODE) {
                                Message msg = new Message();
                                msg.what = 1002;
                                msg.obj = getMyTaskResponse.getData();
                                mHandler.sendMessageDelayed(msg, 0);
                            }
                        } else if (isLogin()) {
                            Message msg = new Message();
                            msg.what = 1004;
                            mHandler.sendMessageDelayed(msg, 0);
                            showMsg(getMyTaskResponse.getMsg());
                            logout(MainActivity.this);
                        }
                    }

                } catch (IOException e) {
                    dismissProgressDialog();
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 地址转坐标
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }


    /**
     * Created when the activity is constructed on the main thread, so every case runs on the main
     * thread and can touch views. Returning false lets the handler continue its normal dispatch.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // A station result hides the network error views, replaces list, applies the
                // filter, works out distances, sorts, draws markers in station mode and rebinds
                // the list.
                case 1001://站点列表
                    //更新ui
                    empty_web.setVisibility(View.GONE);
                    sx_btn.setVisibility(View.GONE);
                    MainStationResponse.MainStationN mainStations = (MainStationResponse.MainStationN) msg.obj;
                    if (mainStations != null) {
                        list = mainStations.getList();
                        if (list.size() > 0) {
                            // Keeps only stations whose dictionaryStationId string equals the
                            // filter. For example, the filter "7" keeps the stations with id 7.
                            if (StringUtil.isNotBlank(stationIds)) {
                                List<MainStation> newList = new ArrayList<>();
                                for (MainStation mainStation : list) {
                                    if (mainStation.getDictionaryStationId().toString().equals(stationIds)) {
                                        newList.add(mainStation);
                                    }
                                }
                                list = newList;
                            }
                        }
                        if (list.size() > 0) {


                            for (MainStation mainStation : list) {
                                LatLng latLng = new LatLng(Double.parseDouble(mainStation.getLatitude()),
                                        Double.parseDouble(mainStation.getLongitude()));
                                double distance = DistanceUtil.getDistance(new LatLng(locationLatitude,
                                        locationLongitude), latLng);
                                // The distance is truncated toward zero, so 1234.9 becomes 1234.
                                // It is measured from the device fix, not from the queried map
                                // point. Before any fix locationLatitude and locationLongitude are 0, so
                                // distances are taken from 0,0.
                                mainStation.setDistance(new BigDecimal("" + distance).intValue());
                            }

                            // A MainStation instance is used as the comparator, so the order comes
                            // from that class's compare.
                            Collections.sort(list, new MainStation());
                            // In area mode the station markers are skipped, and message 1003 draws
                            // the area markers.
                            if (!showSmallMarks) {
                                //开始打点
                                getPoint(list);
                            }


                            // A new adapter on every result, bound to the list just built.
                            MainStationListAdapter adapter = new MainStationListAdapter(MainActivity.this, list);

                            station_list.setAdapter(adapter);

                            Utility.setListViewHeightBasedOnChildren(station_list);

                            // Row positions index into the list field, which holds the same sorted
                            // list the adapter was given.
                            station_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(MainActivity.this, WorkDetailActivity.class);
                                    intent.putExtra("stationId", list.get(position).getId());
                                    intent.putExtra("workDateil", JSON.toJSONString(list.get(position)));
                                    intent.putExtra("position", position);
                                    startActivity(intent);
                                }
                            });


                            station_list.setVisibility(View.VISIBLE);
                            list_xt.setVisibility(View.VISIBLE);
                            empty_img.setVisibility(View.GONE);
                            // Called again on each result so the touch behaviour matches the new
                            // list size.
                            initMainList(list);

                        } else {
                            // An empty result clears every marker and shows the empty image in
                            // place of the list.
                            mBaiduMap.clear();
                            station_list.setVisibility(View.GONE);
                            list_xt.setVisibility(View.GONE);
                            empty_img.setVisibility(View.VISIBLE);

                            initMainList(list);

                        }

                    }
                    break;
                case 1002://获取我的任务
                    // The task panel is shown for any successful response, and its click opens the
                    // task list or asks the user to accept a task first.
                    myTasks = (List<MyTask>) msg.obj;
                    my_task_layout.setVisibility(View.VISIBLE);
                    if (myTasks.size() > 0) {
                        my_task_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(MainActivity.this, MyTaskActivity.class);
                                i.putExtra("myTasks", JSON.toJSONString(myTasks));
                                startActivity(i);
                            }
                        });
                    } else {
                        my_task_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showMsg("请先去接取您的任务");
                            }
                        });
                    }
                    my_task_count.setText("现有任务" + myTasks.size() + "单");
                    break;
                case 1003://获取小标题列表

                    // Markers are drawn only for a non-empty list, and no overlays are cleared
                    // here.
                    stationCount = (StationCount) msg.obj;

                    if (stationCount != null) {

                        if (stationCount.getList().size() > 0) {
                            getSmallPoint(stationCount.getList());
                        }
                    }


                    break;
                case 1004://没登录
                    // INVISIBLE keeps the panel's space in the layout.
                    my_task_layout.setVisibility(View.INVISIBLE);
                    break;
                case 1005://任务数量
                    mineTaskCount = (MineTaskCount) msg.obj;

                    // When the screen was opened with the extra "mineTask" set to "true", the side
                    // panel opens once the counts arrive. The extra is then set to "false", so
                    // later resumes do not reopen it.
                    String intentType = getIntent().getStringExtra("mineTask");

                    if (StringUtil.isNotBlank(intentType) && intentType.equals("true")){
                        getPopupWindow();
                        backgroundAlpha(0.5f);
                        popupWindow.showAtLocation(main_left_view, Gravity.LEFT, 0, 0);
                        getIntent().putExtra("mineTask", "false");

                    }

                    break;
                case 1006://标签
                    mineTags = (List<MineTags>)msg.obj;
                    break;
                case 1007://消息
                    // The badge is shown even when the count is 0.
                    Integer msgCount = (Integer)msg.obj;
                    msg_count.setVisibility(View.VISIBLE);
                    msg_count.setText(""+msgCount);
                    break;
                // The refresh button does not repeat the query directly. It restarts location in
                // the first-fix phase, so the next accurate fix recentres the map and queries
                // again.
                case 1008://web操作失败

                    empty_web.setVisibility(View.VISIBLE);

                    sx_btn.setVisibility(View.VISIBLE);

                    sx_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isFirst = true;
                            option.setScanSpan(1000);
                            mLocationClient.setLocOption(option);
                            mLocationClient.start();

                        }
                    });
                    break;
                case 1009:
                    msg_count.setVisibility(View.GONE);
                    msg_count.setText("");
                    break;
                default:
                    break;
            }
            // Every case falls through to false.
            return false;
        }
    });


    /**
     * 获取小标题
     *
     * @param stationCountList
     */
    public void getSmallPoint(List<StationCountN> stationCountList) {
        //点标记
        List<OverlayOptions> points = new ArrayList<OverlayOptions>();
        inflate = LayoutInflater.from(this);
        View view = inflate.inflate(R.layout.activity_map_small_icon_view, null);
        for (int i = 0; i < stationCountList.size(); i++) {

            LatLng llA = new LatLng(Double.parseDouble(stationCountList.get(i).getLatitude()),
                    Double.parseDouble(stationCountList.get(i).getLongitude()));
            //循环添加mark
            TextView qy_name = view.findViewById(R.id.qy_name);
            TextView qy_count = view.findViewById(R.id.qy_count);
            qy_name.setText(stationCountList.get(i).getName());
            qy_count.setText(stationCountList.get(i).getNumber() + "份");


            // The bitmap is taken right after the texts are set, before the next loop pass changes
            // them.
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);


            //设置标题
            OverlayOptions ooA = new MarkerOptions().position(llA)
                    .perspective(true).icon(bitmap).zIndex(999);

            points.add(ooA);
        }


        //开始打点
        mBaiduMap.addOverlays(points);
    }

    /**
     * 获取附近点列表
     *
     * @param mainStations
     */
    public void getPoint(List<MainStation> mainStations) {
        // 循环之前 清除mark
        mBaiduMap.clear();
        //点标记
        List<OverlayOptions> points = new ArrayList<OverlayOptions>();
        inflate = LayoutInflater.from(this);
        View view = inflate.inflate(R.layout.activity_map_icon_view, null);
        for (int i = 0; i < mainStations.size(); i++) {

            LatLng llA = new LatLng(Double.parseDouble(mainStations.get(i).getLatitude()),
                    Double.parseDouble(mainStations.get(i).getLongitude()));
            //循环添加mark
            TextView text = view.findViewById(R.id.text);
            text.setText("" + (i + 1));
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);


            //设置标题
            OverlayOptions ooA = new MarkerOptions().position(llA)
                    .perspective(true).icon(bitmap).zIndex(999);

            points.add(ooA);
        }


        //开始打点
        mBaiduMap.addOverlays(points);
    }


    /**
     * Only coarse location is requested.
     */
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Once permission is granted, the user is asked to turn on GPS or Wi-Fi if both are off.
        openGps();
    }

    /**
     * A denial is not handled further.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private static final int LOCATION_PERMISSION_CODE = 10000;

    /**
     * 请求对应权限
     */
    private void requestPermissions() {
        // When permission is already held, or the system is older than M, the permission prompt is
        // skipped and openGps runs directly.
        if (!EasyPermissions.hasPermissions(this, permissions) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            EasyPermissions.requestPermissions(this, "为了应用定位准确",
                    LOCATION_PERMISSION_CODE, permissions);
        } else {
            openGps();
        }
    }

    /**
     * 开启gps定位
     */
    public void openGps() {
        boolean isGpsOpen = GpsUtil.isOpen(this);
        boolean isWifiOpen = GpsUtil.isWifiOpened(this);
        // The settings screen opens only when both GPS and Wi-Fi are off. onActivityResult does
        // not check request 1000, and location resumes through the mLocationClient.start() call in
        // onResume.
        if (!isGpsOpen && !isWifiOpen) {
            showMsg("没开WIFI需要开启GPS才能使用软件的功能");
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 1000);
        }
    }
}
