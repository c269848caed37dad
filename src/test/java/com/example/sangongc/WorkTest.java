/*
 * Drives the app's work screens on top of the base test's helpers: most tests log in, open a
 * screen with the extras it is given in the app, wait with await until data has arrived, and then
 * compare the views with what the server's store holds. Expected values are always read from
 * server.store() rather than written out, so a change of the seed data changes the expectations
 * with it. The helpers at the end turn store rows into the shapes the screens show: "post-name"
 * titles, the JSON of a MyTask, and the latest membership at a posting. A few tests act on the
 * server directly, by leaving tasks or stopping it, to see how a screen reacts.
 */
package com.example.sangongc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.example.sangongc.activity.user.MineTaskActivity;
import com.example.sangongc.activity.work.MyTaskActivity;
import com.example.sangongc.activity.work.SignDetailActivity;
import com.example.sangongc.activity.work.TaskDetailActivity;
import com.example.sangongc.activity.work.TaskInActivity;
import com.example.sangongc.activity.work.TotalWorksActivity;
import com.example.sangongc.activity.work.WorkDetailActivity;
import com.example.sangongc.assembly.JoinStationDialog;
import com.example.sangongc.assembly.TaskInSuccessDialog;
import com.example.sangongc.net.httpclient.GetMainStationListClient;
import com.example.sangongc.net.response.MainStationResponse;
import com.example.sangongc.vo.MainStation;
import com.example.sangongc.vo.MyTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** Postings, the user's tasks, check-ins and work records. */
public class WorkTest extends JobTest {
    /**
     * Posting ids of the seed, passed as the stationId extra; the notes after them are the seed
     * values that later assertions rely on.
     */
    private static final long ACTIVE = 1001L;     // status 1, personId 5001
    private static final long ENDED = 1011L;      // status 5, evaluation 8 "准时,勤快,能吃苦"

    @Test
    public void postingDetailDrawsTheRouteAndJoiningLeavesItPending() throws Exception {
        login(USER);
        // The home list as the server gives it for the device's district, fetched the app's way.
        MainStationResponse home = new GetMainStationListClient(app(), "浙江省", "杭州市", "拱墅区",
                "" + FIX_LONGITUDE, "" + FIX_LATITUDE, "179", null).request(MainStationResponse.class);
        // The search has no bound, so a home list without posting 1004 ends in an
        // IndexOutOfBoundsException rather than a failed assertion.
        List<MainStation> list = home.getData().getList();
        int position = 0;
        while (list.get(position).getId() != 1004L) {
            position++;
        }
        MainStation station = list.get(position);
        // The screen gets the posting three ways: its id, the JSON of the same MainStation the
        // list held, and its index in that list.
        WorkDetailActivity detail = open(WorkDetailActivity.class, new Intent(app(), WorkDetailActivity.class)
                .putExtra("stationId", station.getId()).putExtra("workDateil", JSON.toJSONString(station))
                .putExtra("position", position));

        // Three overlays mean the route is complete; the check at the end of this block fixes them
        // as one line followed by two markers, in the order they were added.
        await("the route", () -> overlays(detail).size() == 3);
        assertEquals(station.getStationName() + "-" + station.getName(), text(detail, R.id.station_name));
        assertEquals(station.getAddress(), text(detail, R.id.station_address));
        // The price is printed through float, so a unit price of 40 reads "40.0元" and one of 0.5
        // reads "0.5元".
        assertEquals(station.getUnitPrice().floatValue() + "元", text(detail, R.id.station_income));
        assertEquals(station.getDescription(), text(detail, R.id.work_content));
        assertEquals(Arrays.asList(Polyline.class, Marker.class, Marker.class), kinds(overlays(detail)));

        View join = detail.findViewById(R.id.get_work_btn);
        // The click listener only arrives some time after the screen opens, so a click made before
        // it would do nothing.
        await("the join button", () -> shadowOf(join).getOnClickListener() != null);
        join.performClick();
        await("the join dialog", () -> ShadowDialog.getLatestDialog() instanceof JoinStationDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // Lets the join request finish before the screen and the store are checked.
        settle();
        assertEquals(View.GONE, join.getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.dcl_text).getVisibility());
        assertTrue(text(detail, R.id.dcl_text).contains("待处理"));
        // Status 3 is the pending state, the one the screen shows as "待处理".
        assertEquals(Integer.valueOf(3), task(1004L).getInteger("status"));
    }

    @Test
    public void myTaskListShowsTheTasksOfTheChosenTab() {
        login(USER);
        MineTaskActivity mine = open(MineTaskActivity.class,
                new Intent(app(), MineTaskActivity.class).putExtra("status", 3));
        ListView list = mine.findViewById(R.id.task_list_view);
        // Status extra 3 opens the pending tab; the rows must match the store's pending tasks in
        // the same order.
        await("the pending tasks", () -> cells(list, R.id.station_name).equals(names(3)));
        // A one-element list, so the seed is expected to hold exactly one pending task.
        assertEquals(Arrays.asList("待处理"), cells(list, R.id.station_status));

        // This switches to the ended tab, whose rows must be the status 5 tasks, of which there is
        // one.
        click(mine, R.id.yjs_layout);
        await("the ended tasks", () -> cells(list, R.id.station_name).equals(names(5)));
        assertEquals(Arrays.asList("已结束"), cells(list, R.id.station_status));
    }

    @Test
    public void taskDetailShowsCheckInDaysWorkTotalsAndTheRatingOfAnEndedTask() {
        login(USER);
        TaskDetailActivity active = openDetail(ACTIVE);
        assertEquals("进行中", text(active, R.id.station_status));
        assertEquals("搬运工-杭州东站货运站", text(active, R.id.station_name));
        // A set of dates, so several check-ins on one day count once: three check-ins on two dates
        // give "2天".
        TreeSet<String> days = new TreeSet<>();
        for (JSONObject in : server.store().checkInsOf(5001)) {
            days.add(in.getString("inDate"));
        }
        assertEquals(days.size() + "天", text(active, R.id.ljdk_text));
        // Seed records of 5001: 搬运 120+95+110 件 at 0.5, 装卸 3.5 吨 at 40.
        assertEquals(Arrays.asList("搬运/325.0件/162.5元", "装卸/3.5吨/140.0元", "总计：302.5元"),
                texts(active.findViewById(R.id.ljjg_text)));

        TaskDetailActivity ended = openDetail(ENDED);
        assertEquals("已结束", text(ended, R.id.station_status));
        // On an ended task the leave button's layout is hidden and the rating layout takes its
        // place.
        assertEquals(View.GONE, ended.findViewById(R.id.lz_layout).getVisibility());
        assertEquals(View.VISIBLE, ended.findViewById(R.id.pj_layout).getVisibility());
        // The stored evaluation 8 is expected to show as 4 stars.
        assertEquals(4f, stars(ended.findViewById(R.id.person_pj_xj)), 0f);
        ViewGroup labels = ended.findViewById(R.id.labels);
        List<String> selected = new ArrayList<>();
        // Every label shown must be selected, and their texts in order must match the
        // comma-separated tags of the seed.
        for (int i = 0; i < labels.getChildCount(); i++) {
            TextView label = (TextView) labels.getChildAt(i);
            assertTrue(label.isSelected());
            selected.add(label.getText().toString());
        }
        assertEquals(Arrays.asList("准时", "勤快", "能吃苦"), selected);
    }

    @Test
    public void leavingEndsTheTaskAndOpensTheEndedList() {
        login(USER);
        TaskDetailActivity detail = openDetail(ACTIVE);
        click(detail, R.id.lz_btn);
        await("the ended list", () -> {
            // peekNextStartedActivity leaves the intent queued, so follow can still open that
            // screen afterwards.
            Intent next = shadowOf(detail).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MineTaskActivity.class.getName());
        });
        JSONObject task = task(ACTIVE);
        assertEquals(Integer.valueOf(5), task.getInteger("status"));
        // Leaving sets status 5 and stamps a leave date on the stored membership.
        assertNotNull(task.get("leaveDate"));
        MineTaskActivity mine = follow(detail, MineTaskActivity.class);
        // The ended list is opened on its status 5 tab.
        assertEquals(5, mine.getIntent().getIntExtra("status", 0));
        ListView list = mine.findViewById(R.id.task_list_view);
        await("the left task among the ended", () -> cells(list, R.id.station_name).equals(names(5)));
        assertTrue(cells(list, R.id.station_name).contains("搬运工-杭州东站货运站"));
    }

    @Test
    public void checkingInIsRefusedOutOfRangeAndStoredWithinIt() {
        login(USER);
        // With inRange null the range stays as the server gave it.
        TaskInActivity in = openTaskIn(myTask(ACTIVE, null));
        View button = in.findViewById(R.id.dk_btn);
        await("the route", () -> overlays(in).size() == 3);
        // The first location fix must be handled too before the out-of-range state can be checked.
        settle();
        assertFalse(button.isEnabled());
        assertEquals("您未进入打卡范围，不能打卡", text(in, R.id.ck_wz));

        // The device now sits close enough to the post; location fixes are polled, so the button
        // turns on only after a later fix, hence the await.
        setLocation(30.2998, 120.2203);
        await("the range", button::isEnabled);
        assertEquals("您已进入打卡范围", text(in, R.id.ck_wz));
        int before = server.store().checkInsOf(5001).size();
        button.performClick();
        await("the success dialog", () -> ShadowDialog.getLatestDialog() instanceof TaskInSuccessDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        List<JSONObject> ins = server.store().checkInsOf(5001);
        assertEquals(before + 1, ins.size());
        // The stored latitude is the device's own, which shows that the check-in records the
        // current fix.
        assertEquals("30.2998", ins.get(ins.size() - 1).getString("latitude"));
    }

    @Test
    public void checkInRangeIncludesItsEdge() {
        // inRange 0: the device exactly at the post is in range, one metre off is not.
        setLocation(30.2995, 120.2205);
        TaskInActivity in = openTaskIn(myTask(ACTIVE, 0));
        View button = in.findViewById(R.id.dk_btn);
        await("in range at distance 0", button::isEnabled);
        // 0.00001 degrees of latitude is about 1.1 m, enough to leave a range of 0 m.
        setLocation(30.29951, 120.2205);
        await("out of range 1 m off", () -> !button.isEnabled());
    }

    @Test
    public void currentTasksAreListedWithNumberedMarkers() {
        login(USER);
        MyTaskActivity my = open(MyTaskActivity.class);
        ListView list = my.findViewById(R.id.my_task_list);
        // The device's fixed position is passed to the store so that it returns the list in the
        // same order the screen gets it.
        JSONArray tasks = server.store().myTasks(USER, FIX_LATITUDE, FIX_LONGITUDE);
        assertEquals(3, tasks.size());
        await("the tasks", () -> list.getAdapter() != null && list.getAdapter().getCount() == tasks.size());
        List<String> names = new ArrayList<>();
        List<String> numbers = new ArrayList<>();
        List<String> points = new ArrayList<>();
        List<String> statuses = new ArrayList<>();
        for (int i = 0; i < tasks.size(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            // Status 1, 2 and 3 map to the first, second and third label; any other status would
            // throw here, so the current list must hold only these three.
            statuses.add(Arrays.asList("进行中", "未开始", "待处理").get(t.getIntValue("status") - 1));
            names.add(t.getString("stationName") + "-" + t.getString("name"));
            // Row numbers are 1-based and match the list order.
            numbers.add(String.valueOf(i + 1));
            points.add(t.getString("latitude") + "," + t.getString("longitude"));
        }
        assertEquals(names, cells(list, R.id.task_name));
        assertEquals(numbers, cells(list, R.id.task_index));
        assertEquals(statuses, cells(list, R.id.task_status));
        List<String> markers = new ArrayList<>();
        for (Overlay o : overlays(my)) {
            // The cast expects markers only on this map; their positions, in the order they were
            // added, must match the tasks' coordinates written as the store writes them.
            Marker m = (Marker) o;
            markers.add(m.getPosition().latitude + "," + m.getPosition().longitude);
        }
        assertEquals(points, markers);
    }

    @Test
    public void currentTaskListEmptiesWhenTheTasksAreGone() {
        login(USER);
        // Keeps the controller so that the same screen can later be paused and resumed.
        ActivityController<MyTaskActivity> screen = Robolectric.buildActivity(MyTaskActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.my_task_list);
        await("the tasks", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        for (JSONObject t : server.store().tasksOf(USER)) {
            if (t.getIntValue("status") != 5) {
                // Leaves every task that has not ended yet, on the server only; the screen hears
                // of it only when it fetches again.
                server.store().leave(USER, t.getLong("personId"));
            }
        }
        // The list is expected to reload on resume and become empty.
        screen.pause().resume();
        await("no rows left to tap", () -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void taskDetailClosesItsDialogWhenTheDetailCannotBeHad() {
        // With no server and no login the detail request fails.
        server.stop();
        open(TaskDetailActivity.class, new Intent(app(), TaskDetailActivity.class).putExtra("stationId", ACTIVE));
        // getLatestDialog would be null without a dialog, so the screen must have shown one, and
        // it must be closed after the failure.
        await("the dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checkInScreenStopsItsClockAndCompassWhenClosed() {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // A rotation-vector sensor is added so the screen's compass has something to register
        // with.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        ActivityController<TaskInActivity> screen = Robolectric.buildActivity(TaskInActivity.class,
                new Intent(app(), TaskInActivity.class).putExtra("myTask", myTask(ACTIVE, null))).setup();
        settle();
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        List<String> ticks = new ArrayList<>();
        ((TextView) screen.get().findViewById(R.id.in_time)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) { ticks.add(s.toString()); }
        });
        screen.pause().resume().pause().stop().destroy();
        settle();
        // No change at all means the clock wrote nothing after pausing and did not write at once
        // when resumed.
        assertEquals(Arrays.asList(), ticks);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void workRecordsShowTheMonthAndADaysCheckInDetail() {
        login(USER);
        TaskDetailActivity detail = openDetail(ACTIVE);
        click(detail, R.id.ljdk_layout);
        TotalWorksActivity works = follow(detail, TotalWorksActivity.class);
        // The month the record screen was opened for, which is also the one asked of the store.
        String month = works.getIntent().getStringExtra("lastMonth");
        JSONArray days = server.store().calendar(USER, ACTIVE, 5001L, month).getJSONArray("days");
        assertFalse("seed has no record this month", days.isEmpty());
        // The screen is expected to show the last recorded day of that month first.
        String last = days.getString(days.size() - 1);
        JSONObject day = server.store().dayPerson(USER, ACTIVE, 5001L, last);
        List<String> times = new ArrayList<>();
        List<String> addresses = new ArrayList<>();
        for (Object o : day.getJSONArray("ins")) {
            String created = ((JSONObject) o).getString("created");
            // Times stored as "yyyy-MM-dd HH:mm:ss" keep only HH:mm, characters 11 to 15.
            times.add(created.substring(11, 16));
            addresses.add(((JSONObject) o).getString("address"));
        }
        List<String> categories = new ArrayList<>();
        for (Object o : day.getJSONArray("records")) {
            categories.add(((JSONObject) o).getString("categoryName"));
        }
        ListView checkIns = works.findViewById(R.id.dk_list);
        ListView records = works.findViewById(R.id.jg_list);
        await("the last day", () -> checkIns.getAdapter() != null && records.getAdapter() != null);
        List<String> tiles = new ArrayList<>();
        for (Object d : days) {
            // A day "yyyy-MM-dd" gives its two-digit day, such as "07日".
            tiles.add(((String) d).substring(8) + "日");
        }
        assertEquals(tiles, texts(works.findViewById(R.id.day_layout)));
        assertEquals(times, cells(checkIns, R.id.dk_date));
        assertEquals(addresses, cells(checkIns, R.id.dk_address));
        assertEquals(categories, cells(records, R.id.goods_name));

        // Tapping the first check-in opens a detail screen that lists all of that day's check-ins,
        // not only the one tapped.
        checkIns.performItemClick(checkIns.getAdapter().getView(0, null, checkIns), 0, 0);
        SignDetailActivity sign = follow(works, SignDetailActivity.class);
        ListView signs = sign.findViewById(R.id.sign_detail_list);
        assertEquals(times, cells(signs, R.id.sign_time));
        assertEquals(addresses, cells(signs, R.id.sign_address));
    }

    // ---------------------------------------------------------------- helpers

    private TaskDetailActivity openDetail(long stationId) {
        TaskDetailActivity detail = open(TaskDetailActivity.class,
                new Intent(app(), TaskDetailActivity.class).putExtra("stationId", stationId));
        // The title only holds "-" once the "post-name" of the loaded task is there, so this waits
        // for the detail data.
        await("the task detail", () -> text(detail, R.id.station_name).contains("-"));
        return detail;
    }

    private static TaskInActivity openTaskIn(String myTask) {
        return open(TaskInActivity.class, new Intent(app(), TaskInActivity.class).putExtra("myTask", myTask));
    }

    /** The task as MyTaskActivity passes it on (parsed into MyTask, written back); inRange replaced if given. */
    private String myTask(long stationId, Integer inRange) {
        // Null coordinates, since only the task's fields matter here and not its order.
        for (Object o : server.store().myTasks(USER, null, null)) {
            // Round-tripping through MyTask keeps only the fields that class knows, as when the
            // app passes the task on.
            MyTask task = JSON.parseObject(JSON.toJSONString(o), MyTask.class);
            if (task.getId() == stationId) {
                if (inRange != null) {
                    task.setInRange(inRange);
                }
                return JSON.toJSONString(task);
            }
        }
        throw new AssertionError("no task at " + stationId);
    }

    /** The server's latest membership of USER at that posting. */
    private JSONObject task(long stationId) {
        JSONObject found = null;
        for (JSONObject t : server.store().tasksOf(USER)) {
            // Later matches overwrite earlier ones, so the last row of the posting in the store's
            // order wins.
            if (t.getLongValue("stationId") == stationId) {
                found = t;
            }
        }
        assertNotNull("no task at " + stationId, found);
        return found;
    }

    /** "post-name" of the server's tasks of USER with that status, in its order. */
    private List<String> names(int status) {
        List<String> names = new ArrayList<>();
        for (Object o : server.store().tasksByStatus(USER, status)) {
            names.add(((JSONObject) o).getString("stationName") + "-" + ((JSONObject) o).getString("name"));
        }
        return names;
    }

    private static List<Overlay> overlays(Activity activity) {
        return map(activity).getOverlays();
    }

    private static List<Class<?>> kinds(List<Overlay> overlays) {
        // Class objects make the order and kind of overlays comparable in one assertion.
        List<Class<?>> kinds = new ArrayList<>();
        for (Overlay o : overlays) {
            kinds.add(o.getClass());
        }
        return kinds;
    }
}
