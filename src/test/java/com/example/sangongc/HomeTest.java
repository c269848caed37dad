/*
 * Drives the home screen under Robolectric, with the server and device fix that JobTest sets up,
 * and checks what the map and list show and what taps open. Most tests start from openHome, which
 * waits until the map is centred on the fix and the list shows GONGSHU. After that, markers and
 * rows read state back from the map's overlays and the list's adapter. shows renders the expected
 * icon layout into a bitmap and compares it pixel for pixel with a marker's icon. tap sends real
 * touch events to the map view at a marker's screen point, so the app's own click handling runs.
 * The last two tests pin list rules directly: ordering against a delayed server answer, and rows
 * that are recycled.
 */
package com.example.sangongc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.example.sangongc.activity.MainActivity;
import com.example.sangongc.activity.user.MineTaskActivity;
import com.example.sangongc.activity.work.SelectPostActivity;
import com.example.sangongc.activity.work.TaskInActivity;
import com.example.sangongc.activity.work.WorkDetailActivity;
import com.example.sangongc.adapter.MineTaskListAdapter;
import com.example.sangongc.adapter.MyTaskListAdapter;
import com.example.sangongc.adapter.StationAdapter;
import com.example.sangongc.assembly.MainTaskInDialog;
import com.example.sangongc.until.ACache;
import com.example.sangongc.vo.MainStation;
import com.example.sangongc.vo.MyTask;
import com.example.sangongc.vo.StationA;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/** The home screen and the list rules it rests on. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends JobTest {
    /** The postings of 拱墅区, nearest the device's fix (武林广场) first. */
    private static final List<String> GONGSHU = Arrays.asList("服务员-武林广场银泰餐饮", "保洁员-武林广场商场物业",
            "帮厨-西湖文化广场美食广场", "小工-西湖文化广场地铁施工项目部");

    /**
     * The four markers follow GONGSHU order and carry icons numbered from 1. A tap on the second
     * marker (index 1) opens the detail screen with that posting's id, its position 1, and the
     * posting as JSON under "workDateil".
     */
    @Test
    public void theFixShowsItsDistrictsPostingsNearestFirstAsNumberedMarkers() {
        MainActivity home = openHome();
        assertEquals("拱墅区", text(home, R.id.header_title));
        List<Marker> markers = markers(home);
        // Expected coordinates in marker order, one pair for each GONGSHU entry, kept as strings
        // the way the server sends them.
        String[][] at = {{"30.279", "120.1728"}, {"30.2748", "120.1698"}, {"30.2825", "120.1742"}, {"30.2858", "120.17"}};
        assertEquals(at.length, markers.size());
        for (int i = 0; i < at.length; i++) {
            // Positions are compared through LatLng.toString on both sides, so both are formatted
            // the same way and exact double equality is not needed.
            assertEquals(new LatLng(Double.parseDouble(at[i][0]), Double.parseDouble(at[i][1])).toString(),
                    markers.get(i).getPosition().toString());
            // Marker i must look exactly like activity_map_icon_view rendered with the text of i +
            // 1, so the first marker reads "1".
            assertTrue("marker " + (i + 1), shows(markers.get(i), R.layout.activity_map_icon_view, "" + (i + 1)));
        }

        // Index 1 is the second nearest posting, 保洁员-武林广场商场物业, which is what the parsed extra is
        // checked against below.
        tap(home, markers.get(1));
        Intent detail = started(home, WorkDetailActivity.class);
        assertEquals(1005L, detail.getLongExtra("stationId", 0));
        assertEquals(1, detail.getIntExtra("position", -1));
        MainStation station = JSON.parseObject(detail.getStringExtra("workDateil"), MainStation.class);
        assertEquals("武林广场商场物业", station.getName());
        assertEquals("30.2748", station.getLatitude());
    }

    /**
     * At zoom 11 the map shows one marker per district of 杭州市 instead of postings. Each is drawn
     * from activity_map_small_icon_view with the district name and its count followed by 份, taken
     * from the store's cityTotal answer. A tap zooms to 15 and centres the map on that district.
     */
    @Test
    public void zoomedOutTheMapShowsTheServersCountPerDistrictAndATapZoomsIn() {
        MainActivity home = openHome();
        BaiduMap map = map(home);
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(11).build()));
        JSONArray areas = server.store().cityTotal("浙江省", "杭州市").getJSONArray("list");
        assertEquals(6, areas.size());
        Marker[] found = new Marker[areas.size()];
        // Markers are redrawn after the zoom change has gone through the looper and the server.
        // Each pass refills found, and any missing or wrong marker makes await try again until its
        // 20 s limit.
        await("a marker \"name N份\" per district", () -> {
            for (int i = 0; i < found.length; i++) {
                JSONObject area = areas.getJSONObject(i);
                found[i] = markerAt(home, area.getString("latitude"), area.getString("longitude"));
                if (found[i] == null || !shows(found[i], R.layout.activity_map_small_icon_view,
                        area.getString("name"), area.getInteger("number") + "份")) {
                    return false;
                }
            }
            return true;
        });

        // Index 4 of the server's list is used, and the next line checks that it is 萧山区 before the
        // tap.
        Marker xiaoshan = found[4];
        assertEquals("萧山区", areas.getJSONObject(4).getString("name"));
        tap(home, xiaoshan);
        // The delta is 0, so the zoom must be exactly 15, and the new centre must match the
        // marker's position string.
        assertEquals(15f, map.getMapStatus().zoom, 0f);
        assertEquals(xiaoshan.getPosition().toString(), map.getMapStatus().target.toString());
    }

    /**
     * Choosing 餐饮 then 服务员 narrows both list and map to the single 服务员 posting and labels the
     * button. Pressing 智能 brings back all four postings and resets the label to 全部工种.
     */
    @Test
    public void aWorkTypeNarrowsThePostingsAndSmartShowsAllAgain() {
        MainActivity home = openHome();
        click(home, R.id.gz_btn);
        // follow asserts that home started SelectPostActivity and opens it with that very intent,
        // so the result can later be routed back.
        SelectPostActivity select = follow(home, SelectPostActivity.class);
        ListView industries = select.findViewById(R.id.post_parent_list);
        // The industries come from a server answer, so the adapter is null until it arrives.
        await("the industries", () -> industries.getAdapter() != null);
        tapRow(industries, "餐饮");
        tapRow(select.findViewById(R.id.post_child_list), "服务员");
        // Picking a child ends the selection screen; answer then hands its result code and intent
        // back to home and lets it settle.
        assertTrue(select.isFinishing());
        answer(home, select);

        await("only the 服务员 posting", () -> Collections.singletonList(GONGSHU.get(0)).equals(rows(home)));
        assertEquals("服务员", text(home, R.id.gz_text));
        assertEquals(1, markers(home).size());

        ACache.get(app()).put("stationIds", "7"); // a cached work type (服务员) gives way to 智能 too
        click(home, R.id.zn_btn);
        await("all postings again", () -> GONGSHU.equals(rows(home)));
        assertEquals("全部工种", text(home, R.id.gz_text));
    }

    /**
     * The store is changed before login: USER joins 1004 and leaves 5001 and 5002. counts is read
     * after that, so the panel must show the server's current figures. Each of the five rows then
     * opens MineTaskActivity with status 1 to 5, in order.
     */
    @Test
    public void theSidePanelShowsTheUserAndTheServersTaskCountsAndOpensEachStatus() {
        server.store().join(USER, 1004L);
        server.store().leave(USER, 5001L);
        server.store().leave(USER, 5002L);
        JSONObject counts = server.store().taskCounts(USER);
        login(USER);
        MainActivity home = open(MainActivity.class);
        // rows, shown and keys are parallel arrays. Entry i is one status, and clicking it must
        // send status i + 1.
        int[] rows = {R.id.jxz_layout, R.id.wks_layout, R.id.dcl_layout, R.id.bjj_layout, R.id.yjs_layout};
        int[] shown = {R.id.jxz_count, R.id.wks_count, R.id.dcl_count, R.id.bjj_count, R.id.yjs_count};
        String[] keys = {"startingNumber", "notStartNumber", "applyNumber", "refuseNumber", "endNumber"};
        // The panel is ready once the dcl count reads "2" and the fourth tag reads "技术好". Both
        // come from server answers that arrive after the resume.
        View panel = panel(home, p -> text(p, R.id.dcl_count).equals("2") && text(p, R.id.bq_4).equals("技术好"));

        // With USER as 13800000000, the fourth to seventh digits are masked, giving 138****0000.
        assertEquals("138****0000", text(panel, R.id.mine_mobile));
        assertEquals(4f, stars(panel.findViewById(R.id.mine_xj)), 0f);
        // The four tag views, read in order, are wrapped in a JSONArray so that equals compares
        // them element by element with the user's stored tags.
        assertEquals(server.store().user(USER).getJSONArray("tags"), new JSONArray(new ArrayList<>(Arrays.asList(
                text(panel, R.id.bq_1), text(panel, R.id.bq_2), text(panel, R.id.bq_3), text(panel, R.id.bq_4)))));
        assertEquals(View.GONE, panel.findViewById(R.id.rz_img).getVisibility());
        for (int i = 0; i < rows.length; i++) {
            // keys[i] is the failure message, so a mismatch names the count that differs.
            assertEquals(keys[i], counts.getString(keys[i]), text(panel, shown[i]));
            panel.findViewById(rows[i]).performClick();
            // started takes the next started intent off the queue, so each click's intent is
            // checked before the next click.
            Intent tasks = started(home, MineTaskActivity.class);
            assertEquals(keys[i], i + 1, tasks.getIntExtra("status", 0));
        }
    }

    /**
     * A fix at 30.2995, 120.2205 puts the device in range of the user's task at 杭州东站货运站. Home
     * prompts for check-in, and the prompt's button closes it and opens TaskInActivity with the
     * task as JSON: id 1001, status 1.
     */
    @Test
    public void inRangeOfATaskNotCheckedInTodayHomeOffersTheCheckIn() {
        login(USER);
        setLocation(30.2995, 120.2205);
        MainActivity home = open(MainActivity.class);
        // The prompt can only appear after both the location and the user's tasks have been
        // handled, so the test waits on the type of the latest dialog.
        await("the check-in prompt", () -> ShadowDialog.getLatestDialog() instanceof MainTaskInDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(((TextView) prompt.findViewById(R.id.dialog_task_name)).getText().toString().contains("杭州东站货运站"));

        prompt.findViewById(R.id.dialog_task_in).performClick();
        assertFalse(prompt.isShowing());
        Intent taskIn = started(home, TaskInActivity.class);
        MyTask task = JSON.parseObject(taskIn.getStringExtra("myTask"), MyTask.class);
        assertEquals(1001L, (long) task.getId());
        assertEquals(1, (int) task.getStatus());
    }

    /**
     * With coarse location denied and both GPS and Wi-Fi off, home asks only for coarse location.
     * A denial shows no toast and starts nothing. A grant shows the toast and opens the location
     * source settings, because neither Wi-Fi nor GPS is on.
     */
    @Test
    public void homeAsksForLocationAndOnlyAGrantLeadsToTheLocationSettings() {
        String coarse = Manifest.permission.ACCESS_COARSE_LOCATION;
        shadowOf(app()).denyPermissions(coarse);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        MainActivity home = open(MainActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{coarse}, asked.requestedPermissions);
        // Taking this intent now means the later null check sees only what the permission result
        // starts.
        shadowOf(home).getNextStartedActivity(); // the system's permission dialog

        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Idling runs anything the handler posted before the test checks that nothing happened.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The grant is recorded with the shadow too, so any later permission check inside the app
        // agrees with the result passed in.
        shadowOf(app()).grantPermissions(coarse);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没开WIFI需要开启GPS才能使用软件的功能", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    /**
     * Rules of the list: rows are ordered by distance from the device whatever order the server
     * sends (it sorts from the queried map point), and once a work type is chosen, a late answer
     * to an earlier unfiltered query shows only that type.
     */
    @Test
    public void rowsAreNearestTheDeviceFirstAndOfTheChosenTypeOnly() throws InterruptedException {
        // Starts from GONGSHU at the fix, then moves the map to query 西湖区.
        MainActivity home = openHome();
        // The map south-west of 黄龙: from there 1009 and 1010 are nearer than 1008.
        map(home).setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(30.2693, 120.1302)));
        // The expected order is by distance from the device fix, not from the map point, so a list
        // left in the server's order would fail here.
        await("the postings of 西湖区 nearest the device first", () -> Arrays.asList("钢筋工-黄龙体育中心体育馆改造工程",
                "保姆-黄龙体育中心黄龙社区家政", "装卸工-黄龙体育中心赛事物资仓库", "分拣员-紫金港科技城电商仓储中心",
                "木工-紫金港科技城科技园装修工程").equals(rows(home)));

        // Opening the selection screen leaves home waiting for a result, which receiveResult
        // delivers below without opening that screen.
        click(home, R.id.gz_btn);
        // Holding the store holds the server's answers: the unfiltered query of 智能 is sent now...
        synchronized (server.store()) {
            // The click sends the unfiltered query. The server thread serving it cannot answer
            // while this thread holds the store's monitor.
            home.findViewById(R.id.zn_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loop polls every 20 ms for up to 20 s. The looper stops being idle once the answer
        // to 智能 has been posted to it but not yet run.
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(Looper.getMainLooper()).isIdle()) { // the answer is queued, not handled
            assertTrue("no answer to 智能", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        // ...and is handled only after 钢筋工 (id 1) is chosen.
        shadowOf(home).receiveResult(new Intent(home, SelectPostActivity.class),
                BaseActivity.ADD_WORK_TYPE_SELECT_POST_CODE, new Intent().putExtra("name", "钢筋工").putExtra("stationid", 1));
        // Holding the store again stops the server from answering whatever the 钢筋工 choice sends.
        // Idling therefore runs the late unfiltered answer, which must still show only 钢筋工.
        synchronized (server.store()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.singletonList("钢筋工-黄龙体育中心体育馆改造工程"), rows(home));
        }
    }

    /** Rules of the rows: a recycled row shows what a fresh row shows, nothing of its last item. */
    @Test
    public void aRecycledRowShowsNothingOfItsLastItem() {
        // The JSON is left open, so each use appends its own fields and the closing brace.
        // MineTask gets joinDate 0 on the first item only, and MyTask gets status 2 then 1. For
        // stations, 餐饮 has one child and 家政 has none.
        String task = "{\"stationName\":\"搬运工\",\"name\":\"杭州东站货运站\",\"timeStart\":0,\"timeEnd\":0,\"distance\":0";
        assertRecycledLikeFresh(new MineTaskListAdapter(app(), JSON.parseArray(
                "[" + task + ",\"joinDate\":0}," + task + "}]", MyTask.class), 1));
        assertRecycledLikeFresh(new MyTaskListAdapter(app(), JSON.parseArray(
                "[" + task + ",\"status\":2}," + task + ",\"status\":1}]", MyTask.class)));
        assertRecycledLikeFresh(new StationAdapter(app(), JSON.parseArray(
                "[{\"name\":\"餐饮\",\"children\":[{\"name\":\"服务员\"}]},{\"name\":\"家政\",\"children\":[]}]", StationA.class)));
    }

    // ---------------------------------------------------------------- helpers

    /** Row 1 bound on the view of row 0 shows the texts a fresh row 1 shows. */
    private static void assertRecycledLikeFresh(BaseAdapter adapter) {
        // getView(1, null) builds a fresh row. Passing row 0's view as the convertView reuses it,
        // and the visible texts must match. Any text or visibility left over from item 0 makes the
        // lists differ.
        assertEquals(texts(adapter.getView(1, null, null)), texts(adapter.getView(1, adapter.getView(0, null, null), null)));
    }

    /** The home screen once it is centred on the default fix and shows the postings of 拱墅区. */
    private static MainActivity openHome() {
        MainActivity home = open(MainActivity.class);
        // 200 ms after the first fix a timer centres the map on it, and the list reloads there.
        await("the map on the fix", () -> Math.abs(map(home).getMapStatus().target.longitude - FIX_LONGITUDE) < 1e-6);
        // One second of device time lets the reload that the timer triggers send its requests
        // before the rows are polled.
        settle();
        await("the postings of 拱墅区", () -> GONGSHU.equals(rows(home)));
        return home;
    }

    /**
     * Every overlay is cast to Marker, so any other overlay type on the map would throw
     * ClassCastException. The order is the map's overlay order, which the tests expect to match
     * GONGSHU.
     */
    private static List<Marker> markers(MainActivity home) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : map(home).getOverlays()) {
            markers.add((Marker) overlay);
        }
        return markers;
    }

    /**
     * The server's string coordinates are parsed into a LatLng and compared by toString, matching
     * how the map reports positions. Returns null when no marker sits there.
     */
    private static Marker markerAt(MainActivity home, String latitude, String longitude) {
        for (Marker marker : markers(home)) {
            if (marker.getPosition().toString().equals(
                    new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)).toString())) {
                return marker;
            }
        }
        return null;
    }

    /** Whether the marker's icon is the layout drawn with these texts in its TextViews, in order. */
    private static boolean shows(Marker marker, int layout, String... texts) {
        // Inflates the layout with no parent and fills its first TextViews, in depth-first order,
        // with the texts. It then renders the view to a bitmap the way the app builds icons.
        // Passing more texts than there are TextViews throws IndexOutOfBoundsException.
        View view = LayoutInflater.from(app()).inflate(layout, null);
        List<TextView> fields = new ArrayList<>();
        collect(view, fields);
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
        Bitmap expected = BitmapDescriptorFactory.fromView(view).getBitmap();
        return marker.getIcon().getBitmap().sameAs(expected);
    }

    /**
     * Depth-first preorder. Subclasses of TextView such as Button are collected too.
     */
    private static void collect(View view, List<TextView> fields) {
        if (view instanceof TextView) {
            fields.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    /**
     * Projects the marker to a screen point and sends DOWN and then UP 50 ms later, 2 px above
     * that point. It then idles so the map's click callback and whatever it posts get to run.
     */
    private static void tap(MainActivity home, Marker marker) {
        TextureMapView view = home.findViewById(R.id.tark_map);
        Point p = view.getMap().getProjection().toScreenLocation(marker.getPosition());
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "work type-posting" of each shown row, in order. */
    private static List<String> rows(MainActivity home) {
        // A hidden list yields an empty list, so a screen with no postings shown compares equal to
        // an empty list.
        ListView list = home.findViewById(R.id.station_list);
        return list.getVisibility() == View.VISIBLE ? cells(list, R.id.station_name) : Collections.emptyList();
    }

    /**
     * Builds a fresh view for each position and clicks the first one whose visible texts contain
     * the exact string. If no row matches, it throws AssertionError.
     */
    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Opens the side panel until it shows what the server sent (the answers come after the resume). */
    private static View panel(MainActivity home, Predicate<View> ready) {
        // A one-element array lets the lambda hand the view out. Each failed attempt dismisses the
        // popup, so the next click opens a fresh panel built from newer data.
        View[] panel = new View[1];
        await("the side panel", () -> {
            click(home, R.id.main_left_view);
            PopupWindow window = shadowOf(app()).getLatestPopupWindow();
            panel[0] = window.getContentView();
            if (!ready.test(panel[0])) {
                window.dismiss();
                return false;
            }
            return true;
        });
        return panel[0];
    }
}
