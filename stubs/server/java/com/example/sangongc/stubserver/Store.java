// Stand-in for the app's server (not available): the in-memory state (users, sessions, postings, tasks, check-ins, records, messages), seeded from /stubserver/seed.json.
package com.example.sangongc.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * All state of the stand-in server. Every public method is synchronized; answers are built from
 * the state and the arguments. Failures are thrown as {@link Fail} carrying the envelope code and msg.
 */
public class Store {

    public static final int SUCCESS_CODE = 200;
    public static final int FAIL = 400;
    public static final int NOT_LOGIN = 401;
    public static final int OTHER_LOGIN = 402;

    /** A refused call: the envelope code and msg to answer with. */
    public static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A login session: the two values the app keeps as token0/token1. */
    public static class Session {
        public final String token0;
        public final String token1;
        public final String mobile;
        boolean replaced;

        Session(String token0, String token1, String mobile) {
            this.token0 = token0;
            this.token1 = token1;
            this.mobile = mobile;
        }
    }

    private static final double NEARBY_METRES = 20000.0;
    private static final long DAY_MS = 86400000L;

    private final SecureRandom random = new SecureRandom();
    private long nextId;
    private final String baseUrl;

    private JSONArray dictionary = new JSONArray();
    private final List<JSONObject> stations = new ArrayList<>();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final List<JSONObject> tasks = new ArrayList<>();
    private final List<JSONObject> ins = new ArrayList<>();
    private final List<JSONObject> records = new ArrayList<>();
    private final List<JSONObject> groups = new ArrayList<>();
    private final List<JSONObject> messages = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    /** A seeded state whose file URLs start with baseUrl (the server's address). */
    public Store(String baseUrl) {
        this.baseUrl = baseUrl;
        load();
        files.put("seed.png", SEED_IMAGE);
    }

    // ---------------------------------------------------------------- seed

    private void load() {
        JSONObject seed;
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("class path resource /stubserver/seed.json not found");
            }
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        long today = startOfToday();
        nextId = seed.getLongValue("nextId");
        dictionary = seed.getJSONArray("dictionary");
        Map<Integer, String> workTypes = new HashMap<>();
        for (int i = 0; i < dictionary.size(); i++) {
            JSONArray children = dictionary.getJSONObject(i).getJSONArray("children");
            for (int j = 0; j < children.size(); j++) {
                workTypes.put(children.getJSONObject(j).getInteger("id"), children.getJSONObject(j).getString("name"));
            }
        }
        for (JSONObject s : list(seed, "stations")) {
            JSONObject st = new JSONObject(new LinkedHashMap<>());
            st.put("id", s.getLong("id"));
            st.put("dictionaryStationId", s.getInteger("dictionaryStationId"));
            st.put("stationName", workTypes.get(s.getInteger("dictionaryStationId")));
            for (String k : new String[]{"name", "address", "province", "city", "district", "timeQuantum",
                    "description", "stationDescription"}) {
                st.put(k, s.getString(k));
            }
            st.put("latitude", s.getDoubleValue("latitude"));
            st.put("longitude", s.getDoubleValue("longitude"));
            st.put("unitPrice", s.getBigDecimal("unitPrice"));
            st.put("timeStart", today + s.getLongValue("startInDays") * DAY_MS);
            st.put("timeEnd", today + s.getLongValue("endInDays") * DAY_MS + 86399000L);
            st.put("inRange", s.getInteger("inRange"));
            stations.add(st);
        }
        for (JSONObject u : list(seed, "users")) {
            JSONObject user = new JSONObject(new LinkedHashMap<>());
            user.put("id", u.getLong("id"));
            user.put("mobile", u.getString("mobile"));
            user.put("hasReal", u.getBooleanValue("hasReal"));
            user.put("evaluateValue", u.getInteger("evaluateValue"));
            user.put("name", u.getString("name"));
            user.put("idCard", u.getString("idCard"));
            user.put("tags", u.getJSONArray("tags") != null ? u.getJSONArray("tags") : new JSONArray());
            user.put("likeStationIds", u.getString("likeStationIds"));
            users.put(user.getString("mobile"), user);
        }
        for (JSONObject t : list(seed, "tasks")) {
            JSONObject task = new JSONObject(new LinkedHashMap<>());
            task.put("personId", t.getLong("personId"));
            task.put("mobile", t.getString("mobile"));
            task.put("stationId", t.getLong("stationId"));
            task.put("status", t.getInteger("status"));
            task.put("joinDate", daysAgo(t, "joinDaysAgo", today));
            task.put("applyDate", daysAgo(t, "applyDaysAgo", today));
            task.put("leaveDate", daysAgo(t, "leaveDaysAgo", today));
            task.put("evaluate", t.getJSONObject("evaluate"));
            tasks.add(task);
        }
        for (JSONObject i : list(seed, "ins")) {
            String day = day(today - i.getLongValue("daysAgo") * DAY_MS);
            JSONObject in = new JSONObject(new LinkedHashMap<>());
            in.put("personId", i.getLong("personId"));
            in.put("created", day + " " + i.getString("time"));
            in.put("inDate", day);
            in.put("address", i.getString("address"));
            in.put("latitude", String.valueOf(i.getDoubleValue("latitude")));
            in.put("longitude", String.valueOf(i.getDoubleValue("longitude")));
            ins.add(in);
        }
        for (JSONObject r : list(seed, "records")) {
            JSONObject rec = new JSONObject(new LinkedHashMap<>());
            rec.put("personId", r.getLong("personId"));
            rec.put("date", day(today - r.getLongValue("daysAgo") * DAY_MS));
            rec.put("categoryName", r.getString("categoryName"));
            rec.put("inNumber", r.getBigDecimal("inNumber"));
            rec.put("unitPrice", r.getBigDecimal("unitPrice"));
            rec.put("unit", r.getString("unit"));
            rec.put("remark", r.getString("remark"));
            records.add(rec);
        }
        for (JSONObject g : list(seed, "groups")) {
            JSONObject group = new JSONObject(new LinkedHashMap<>());
            group.put("id", g.getLong("id"));
            group.put("mobile", g.getString("mobile"));
            group.put("name", g.getString("name"));
            groups.add(group);
        }
        for (JSONObject m : list(seed, "messages")) {
            JSONObject msg = new JSONObject(new LinkedHashMap<>());
            msg.put("id", m.getLong("id"));
            msg.put("groupId", m.getLong("groupId"));
            msg.put("status", m.getInteger("status"));
            msg.put("created", day(today - m.getLongValue("daysAgo") * DAY_MS) + " " + m.getString("time"));
            msg.put("content", m.getString("content"));
            msg.put("images", m.getJSONArray("images") != null ? m.getJSONArray("images") : new JSONArray());
            messages.add(msg);
        }
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array = seed.getJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                out.add(array.getJSONObject(i));
            }
        }
        return out;
    }

    /** A seed date given as days before today, placed at 08:00; null when absent. */
    private static Long daysAgo(JSONObject o, String key, long today) {
        return o.containsKey(key) ? today - o.getLongValue(key) * DAY_MS + 8 * 3600000L : null;
    }

    private static final byte[] SEED_IMAGE = seedImage();

    private static byte[] seedImage() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x3F, 0x8C, 0xFF));
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.WHITE);
        g.fillOval(16, 16, 32, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The given date cut to the pattern's length, or now in that pattern when blank. */
    private static String datePart(String given, String pattern) {
        if (blank(given)) {
            return new SimpleDateFormat(pattern).format(new Date());
        }
        String date = given.trim();
        return date.substring(0, Math.min(pattern.length(), date.length()));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Names match when equal or one is the other with a suffix (杭州 / 杭州市). */
    private static boolean nameMatch(String wanted, String actual) {
        if (blank(wanted)) {
            return true;
        }
        return actual != null && (actual.startsWith(wanted) || wanted.startsWith(actual));
    }

    private static int metres(JSONObject station, Double lat, Double lng) {
        if (lat == null || lng == null) {
            return 0;
        }
        return (int) Math.round(DistanceUtil.getDistance(new LatLng(lat, lng),
                new LatLng(station.getDoubleValue("latitude"), station.getDoubleValue("longitude"))));
    }

    private JSONObject station(Long id) {
        for (JSONObject s : stations) {
            if (s.getLong("id").equals(id)) {
                return s;
            }
        }
        return null;
    }

    private JSONObject userOf(String mobile) {
        JSONObject u = users.get(mobile);
        if (u == null) {
            throw new Fail(NOT_LOGIN, "请先登录");
        }
        return u;
    }

    /** The user's latest membership for a station, or null. */
    private JSONObject taskFor(String mobile, Long stationId) {
        JSONObject found = null;
        for (JSONObject t : tasks) {
            if (t.getString("mobile").equals(mobile) && t.getLong("stationId").equals(stationId)
                    && (found == null || t.getLongValue("personId") > found.getLongValue("personId"))) {
                found = t;
            }
        }
        return found;
    }

    private JSONObject taskByPerson(String mobile, Long personId) {
        for (JSONObject t : tasks) {
            if (t.getLong("personId").equals(personId) && t.getString("mobile").equals(mobile)) {
                return t;
            }
        }
        return null;
    }

    /** The rows (check-ins or work records) of one membership. */
    private static List<JSONObject> ofPerson(List<JSONObject> rows, Long personId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            if (row.getLong("personId").equals(personId)) {
                out.add(row);
            }
        }
        return out;
    }

    /** A copy that the caller may keep or change without touching the state. */
    private static JSONObject snapshot(JSONObject o) {
        return JSON.parseObject(JSON.toJSONString(o));
    }

    private boolean hasIn(Long personId, String inDate) {
        for (JSONObject in : ofPerson(ins, personId)) {
            if (in.getString("inDate").equals(inDate)) {
                return true;
            }
        }
        return false;
    }

    private String url(String file) {
        return baseUrl + "files/" + file;
    }

    private static JSONObject copy(JSONObject from, String... keys) {
        JSONObject out = new JSONObject(new LinkedHashMap<>());
        for (String k : keys) {
            if (from.get(k) != null) {
                out.put(k, from.get(k));
            }
        }
        return out;
    }

    /** The posting fields shared by MainStation, MyTask and WorkDetail. */
    private static JSONObject stationJson(JSONObject s) {
        JSONObject out = copy(s, "id", "stationName", "name", "address", "unitPrice",
                "timeStart", "timeEnd", "timeQuantum", "description", "stationDescription");
        out.put("latitude", String.valueOf(s.getDoubleValue("latitude")));
        out.put("longitude", String.valueOf(s.getDoubleValue("longitude")));
        return out;
    }

    private JSONObject myTaskJson(JSONObject task, Double lat, Double lng) {
        JSONObject s = station(task.getLong("stationId"));
        JSONObject out = stationJson(s);
        out.put("status", task.getInteger("status"));
        out.put("inRange", s.getInteger("inRange"));
        out.put("hasTodayIn", hasIn(task.getLong("personId"), day(System.currentTimeMillis())));
        out.put("distance", metres(s, lat, lng));
        out.putAll(copy(task, "joinDate", "applyDate", "leaveDate"));
        return out;
    }

    // ---------------------------------------------------------------- accounts and sessions

    public synchronized void sendCode(String mobile) {
        if (mobile == null || !mobile.matches("^1\\d{10}$")) {
            throw new Fail(FAIL, "手机号格式错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
    }

    public synchronized Session login(String mobile, String code) {
        if (blank(mobile) || blank(code)) {
            throw new Fail(FAIL, "请输入手机号和验证码");
        }
        String expected = codes.get(mobile);
        if (expected == null || !expected.equals(code.trim())) {
            throw new Fail(FAIL, "验证码错误");
        }
        codes.remove(mobile);
        JSONObject user = users.get(mobile);
        if (user == null) {
            user = new JSONObject(new LinkedHashMap<>());
            user.put("id", nextId++);
            user.put("mobile", mobile);
            user.put("hasReal", false);
            user.put("evaluateValue", null);
            user.put("name", null);
            user.put("idCard", null);
            user.put("tags", new JSONArray());
            users.put(mobile, user);
        }
        for (Session s : sessions.values()) {
            if (s.mobile.equals(mobile)) {
                s.replaced = true;
            }
        }
        Session session = new Session(hex(16), user.getLong("id") + "." + hex(8), mobile);
        sessions.put(session.token0, session);
        return session;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** The mobile of a live session; NOT_LOGIN when missing/unknown, OTHER_LOGIN when replaced. */
    public synchronized String sessionUser(String token0, String token1) {
        Session s = blank(token0) || blank(token1) ? null : sessions.get(token0);
        if (s == null || !s.token1.equals(token1)) {
            throw new Fail(NOT_LOGIN, "请先登录");
        }
        if (s.replaced) {
            throw new Fail(OTHER_LOGIN, "您的账号已在其他设备登录");
        }
        return s.mobile;
    }

    public synchronized boolean hasSession(String token0, String token1) {
        try {
            sessionUser(token0, token1);
            return true;
        } catch (Fail f) {
            return false;
        }
    }

    public synchronized void logout(String token0, String token1) {
        Session s = token0 == null ? null : sessions.get(token0);
        if (s != null && s.token1.equals(token1)) {
            sessions.remove(token0);
        }
    }

    public synchronized JSONObject userInfo(String mobile) {
        return copy(userOf(mobile), "id", "mobile", "hasReal", "evaluateValue", "name", "idCard");
    }

    public synchronized void authc(String mobile, String name, String idCard) {
        JSONObject user = userOf(mobile);
        if (blank(name)) {
            throw new Fail(FAIL, "请输入姓名");
        }
        if (blank(idCard)) {
            throw new Fail(FAIL, "请输入身份证号");
        }
        user.put("name", name.trim());
        user.put("idCard", idCard.trim());
        user.put("hasReal", true);
    }

    /** Stores an ID card photo; answers OcrUpload {url, code, name} (no recognition: empty texts). */
    public synchronized JSONObject ocrUpload(String mobile, String type, byte[] image) {
        JSONObject user = userOf(mobile);
        if (image == null || image.length == 0) {
            throw new Fail(FAIL, "请上传图片");
        }
        String side = "back".equals(type) ? "back" : "front";
        String name = "idcard-" + user.getLong("id") + "-" + side + "-" + (nextId++) + ".jpg";
        files.put(name, image);
        user.put("idCard" + (side.equals("back") ? "Back" : "Front"), url(name));
        JSONObject out = new JSONObject(new LinkedHashMap<>());
        out.put("url", url(name));
        out.put("code", "");
        out.put("name", "");
        return out;
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    public synchronized void likeStations(String mobile, String stationIds) {
        userOf(mobile).put("likeStationIds", stationIds);
    }

    // ---------------------------------------------------------------- postings

    /** data of district/station: {"isLogin", "login", "list": [MainStation]}. */
    public synchronized JSONObject stationList(String province, String city, String district, Double lat, Double lng,
                                               String stationIds, boolean isLogin) {
        TreeSet<Integer> types = new TreeSet<>();
        if (!blank(stationIds)) {
            for (String id : stationIds.split(",")) {
                if (!blank(id)) {
                    try {
                        types.add(Integer.valueOf(id.trim()));
                    } catch (NumberFormatException e) {
                        throw new Fail(FAIL, "参数错误");
                    }
                }
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject s : stations) {
            if (!types.isEmpty() && !types.contains(s.getInteger("dictionaryStationId"))) {
                continue;
            }
            if (!nameMatch(province, s.getString("province")) || !nameMatch(city, s.getString("city"))) {
                continue;
            }
            if (!blank(district) && !district.equals(s.getString("district"))) {
                continue;
            }
            int distance = metres(s, lat, lng);
            if (blank(district) && distance > NEARBY_METRES) {
                continue;
            }
            JSONObject out = stationJson(s);
            out.put("dictionaryStationId", s.getInteger("dictionaryStationId"));
            out.put("distance", distance);
            found.add(out);
        }
        found.sort((a, b) -> Integer.compare(a.getIntValue("distance"), b.getIntValue("distance")));
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        data.put("isLogin", isLogin);
        data.put("login", isLogin);
        data.put("list", new JSONArray(new ArrayList<>(found)));
        return data;
    }

    /** data of city/total: StationCount {"list": [{name, number, latitude, longitude}]} per district. */
    public synchronized JSONObject cityTotal(String province, String city) {
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (JSONObject s : stations) {
            if (!nameMatch(province, s.getString("province")) || !nameMatch(city, s.getString("city"))) {
                continue;
            }
            double[] sum = sums.computeIfAbsent(s.getString("district"), k -> new double[3]);
            sum[0] += 1;
            sum[1] += s.getDoubleValue("latitude");
            sum[2] += s.getDoubleValue("longitude");
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            double[] sum = e.getValue();
            JSONObject c = new JSONObject(new LinkedHashMap<>());
            c.put("name", e.getKey());
            c.put("number", (int) sum[0]);
            c.put("latitude", String.valueOf(Math.round(sum[1] / sum[0] * 1e6) / 1e6));
            c.put("longitude", String.valueOf(Math.round(sum[2] / sum[0] * 1e6) / 1e6));
            list.add(c);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return data;
    }

    /** data of industry2station: Station {"list": [{name, children: [{id, name}], xz: false}]}. */
    public synchronized JSONObject dictionary() {
        JSONArray list = new JSONArray();
        for (int i = 0; i < dictionary.size(); i++) {
            JSONObject industry = dictionary.getJSONObject(i);
            JSONObject a = new JSONObject(new LinkedHashMap<>());
            a.put("name", industry.getString("name"));
            JSONArray children = new JSONArray();
            JSONArray from = industry.getJSONArray("children");
            for (int j = 0; j < from.size(); j++) {
                children.add(copy(from.getJSONObject(j), "id", "name"));
            }
            a.put("children", children);
            a.put("xz", false);
            list.add(a);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return data;
    }

    public synchronized Integer stationStatus(String mobile, Long stationId) {
        userOf(mobile);
        JSONObject t = taskFor(mobile, stationId);
        return t == null ? null : t.getInteger("status");
    }

    public synchronized void join(String mobile, Long stationId) {
        JSONObject user = userOf(mobile);
        JSONObject s = station(stationId);
        if (s == null) {
            throw new Fail(FAIL, "岗位不存在");
        }
        if (!user.getBooleanValue("hasReal")) {
            throw new Fail(FAIL, "请先完成实名认证");
        }
        if (s.getLongValue("timeEnd") < System.currentTimeMillis()) {
            throw new Fail(FAIL, "岗位已结束招聘");
        }
        JSONObject t = taskFor(mobile, stationId);
        if (t != null && t.getIntValue("status") >= 1 && t.getIntValue("status") <= 3) {
            throw new Fail(FAIL, "您已报名该岗位");
        }
        JSONObject task = new JSONObject(new LinkedHashMap<>());
        task.put("personId", nextId++);
        task.put("mobile", mobile);
        task.put("stationId", stationId);
        task.put("status", 3);
        task.put("joinDate", null);
        task.put("applyDate", System.currentTimeMillis());
        task.put("leaveDate", null);
        task.put("evaluate", null);
        tasks.add(task);
    }

    public synchronized void leave(String mobile, Long personId) {
        userOf(mobile);
        JSONObject t = taskByPerson(mobile, personId);
        if (t == null) {
            throw new Fail(FAIL, "任务不存在");
        }
        if (t.getIntValue("status") == 5) {
            throw new Fail(FAIL, "该任务已结束");
        }
        t.put("status", 5);
        t.put("leaveDate", System.currentTimeMillis());
    }

    // ---------------------------------------------------------------- the user's tasks

    /** my/task: the user's tasks with status 1, 2, 3, nearest first when a point is sent. */
    public synchronized JSONArray myTasks(String mobile, Double lat, Double lng) {
        userOf(mobile);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : tasks) {
            int status = t.getIntValue("status");
            if (t.getString("mobile").equals(mobile) && status >= 1 && status <= 3) {
                out.add(myTaskJson(t, lat, lng));
            }
        }
        out.sort((a, b) -> Integer.compare(a.getIntValue("distance"), b.getIntValue("distance")));
        return new JSONArray(new ArrayList<>(out));
    }

    public synchronized JSONArray tasksByStatus(String mobile, Integer status) {
        userOf(mobile);
        JSONArray out = new JSONArray();
        for (int i = tasks.size() - 1; i >= 0; i--) {
            JSONObject t = tasks.get(i);
            if (t.getString("mobile").equals(mobile) && t.getInteger("status").equals(status)) {
                out.add(myTaskJson(t, null, null));
            }
        }
        return out;
    }

    /** mine: MineTaskCount for statuses 1..5. */
    public synchronized JSONObject taskCounts(String mobile) {
        userOf(mobile);
        int[] n = new int[6];
        for (JSONObject t : tasks) {
            int status = t.getIntValue("status");
            if (t.getString("mobile").equals(mobile) && status >= 1 && status <= 5) {
                n[status]++;
            }
        }
        JSONObject out = new JSONObject(new LinkedHashMap<>());
        out.put("startingNumber", n[1]);
        out.put("notStartNumber", n[2]);
        out.put("applyNumber", n[3]);
        out.put("refuseNumber", n[4]);
        out.put("endNumber", n[5]);
        return out;
    }

    public synchronized JSONArray tags(String mobile) {
        JSONArray names = userOf(mobile).getJSONArray("tags");
        JSONArray out = new JSONArray();
        for (int i = 0; names != null && i < names.size() && i < 4; i++) {
            JSONObject tag = new JSONObject();
            tag.put("name", names.getString(i));
            out.add(tag);
        }
        return out;
    }

    /** get/station: WorkDetail of the user's task for that posting. */
    public synchronized JSONObject workDetail(String mobile, Long stationId) {
        userOf(mobile);
        JSONObject t = taskFor(mobile, stationId);
        if (t == null) {
            throw new Fail(FAIL, "未报名该岗位");
        }
        Long personId = t.getLong("personId");
        JSONObject out = stationJson(station(stationId));
        out.put("personId", personId);
        out.put("status", t.getInteger("status"));
        out.putAll(copy(t, "joinDate"));
        TreeSet<String> days = new TreeSet<>();
        for (JSONObject in : ofPerson(ins, personId)) {
            days.add(in.getString("inDate"));
        }
        out.put("totalInDays", days.size());
        // The records screen opens on the month of the latest check-in or record.
        String latest = days.isEmpty() ? null : days.last();
        Map<String, JSONObject> totals = new LinkedHashMap<>();
        for (JSONObject r : ofPerson(records, personId)) {
            if (latest == null || r.getString("date").compareTo(latest) > 0) {
                latest = r.getString("date");
            }
            JSONObject total = totals.get(r.getString("categoryName"));
            if (total == null) {
                total = new JSONObject(new LinkedHashMap<>());
                total.put("categoryName", r.getString("categoryName"));
                total.put("number", BigDecimal.ZERO);
                total.put("unit", r.getString("unit"));
                total.put("price", r.getBigDecimal("unitPrice"));
                totals.put(r.getString("categoryName"), total);
            }
            total.put("number", total.getBigDecimal("number").add(r.getBigDecimal("inNumber")));
        }
        out.put("totalRecord", new JSONArray(new ArrayList<>(totals.values())));
        if (t.getJSONObject("evaluate") != null) {
            out.put("evaluate", copy(t.getJSONObject("evaluate"), "evaluateValue", "label"));
        }
        out.put("lastMonth", datePart(latest, "yyyy-MM"));
        return out;
    }

    /** station/in: one check-in record for the user's active task at that posting, within its range. */
    public synchronized void checkIn(String mobile, Long stationId, String province, String city, String district,
                                     String address, Double lat, Double lng) {
        userOf(mobile);
        JSONObject t = taskFor(mobile, stationId);
        if (t == null || (t.getIntValue("status") != 1 && t.getIntValue("status") != 2)) {
            throw new Fail(FAIL, "没有可打卡的任务");
        }
        JSONObject s = station(stationId);
        if (lat == null || lng == null || metres(s, lat, lng) > s.getIntValue("inRange")) {
            throw new Fail(FAIL, "不在打卡范围内");
        }
        String created = now();
        JSONObject in = new JSONObject(new LinkedHashMap<>());
        in.put("personId", t.getLong("personId"));
        in.put("created", created);
        in.put("inDate", created.substring(0, 10));
        in.put("address", address);
        in.put("latitude", String.valueOf(lat));
        in.put("longitude", String.valueOf(lng));
        in.put("province", province);
        in.put("city", city);
        in.put("district", district);
        ins.add(in);
    }

    /** The membership of the record calls: taskPersonId when given (must be the user's), else by posting. */
    private JSONObject recordTask(String mobile, Long stationId, Long personId) {
        userOf(mobile);
        if (personId != null) {
            JSONObject t = taskByPerson(mobile, personId);
            if (t == null) {
                throw new Fail(FAIL, "任务不存在");
            }
            return t;
        }
        return taskFor(mobile, stationId);
    }

    /** record/calendar: RecordCalemdar {"days": [yyyy-MM-dd]} of that month. */
    public synchronized JSONObject calendar(String mobile, Long stationId, Long personId, String month) {
        JSONObject t = recordTask(mobile, stationId, personId);
        String prefix = datePart(month, "yyyy-MM") + "-";
        TreeSet<String> days = new TreeSet<>();
        if (t != null) {
            for (JSONObject in : ofPerson(ins, t.getLong("personId"))) {
                if (in.getString("inDate").startsWith(prefix)) {
                    days.add(in.getString("inDate"));
                }
            }
            for (JSONObject r : ofPerson(records, t.getLong("personId"))) {
                if (r.getString("date").startsWith(prefix)) {
                    days.add(r.getString("date"));
                }
            }
        }
        JSONObject out = new JSONObject();
        out.put("days", new JSONArray(new ArrayList<>(days)));
        return out;
    }

    /** record/day/person: RecordDayPerson {"ins": [In], "records": [Record]} of one day (today by default). */
    public synchronized JSONObject dayPerson(String mobile, Long stationId, Long personId, String date) {
        JSONObject t = recordTask(mobile, stationId, personId);
        String day = datePart(date, "yyyy-MM-dd");
        JSONArray dayIns = new JSONArray();
        JSONArray dayRecords = new JSONArray();
        if (t != null) {
            for (JSONObject in : ofPerson(ins, t.getLong("personId"))) {
                if (in.getString("inDate").equals(day)) {
                    dayIns.add(copy(in, "created", "inDate", "address", "latitude", "longitude"));
                }
            }
            for (JSONObject r : ofPerson(records, t.getLong("personId"))) {
                if (r.getString("date").equals(day)) {
                    dayRecords.add(copy(r, "categoryName", "inNumber", "unitPrice", "unit", "remark"));
                }
            }
        }
        JSONObject out = new JSONObject(new LinkedHashMap<>());
        out.put("ins", dayIns);
        out.put("records", dayRecords);
        return out;
    }

    // ---------------------------------------------------------------- messages

    private List<JSONObject> messagesOf(Long groupId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : messages) {
            if (m.getLong("groupId").equals(groupId)) {
                out.add(m);
            }
        }
        out.sort((a, b) -> {
            int c = b.getString("created").compareTo(a.getString("created"));
            return c != 0 ? c : Long.compare(b.getLongValue("id"), a.getLongValue("id"));
        });
        return out;
    }

    private static int unread(List<JSONObject> list) {
        int n = 0;
        for (JSONObject m : list) {
            if (m.getIntValue("status") == 1) {
                n++;
            }
        }
        return n;
    }

    /** message/group: [MessageGroup {id, name, subTitle, created, number}]. */
    public synchronized JSONArray messageGroups(String mobile) {
        userOf(mobile);
        JSONArray out = new JSONArray();
        for (JSONObject g : groups) {
            if (!g.getString("mobile").equals(mobile)) {
                continue;
            }
            List<JSONObject> list = messagesOf(g.getLong("id"));
            JSONObject o = new JSONObject(new LinkedHashMap<>());
            o.put("id", g.getLong("id"));
            o.put("name", g.getString("name"));
            o.put("subTitle", list.isEmpty() ? "" : list.get(0).getString("content"));
            o.put("created", list.isEmpty() ? "" : list.get(0).getString("created"));
            o.put("number", unread(list));
            out.add(o);
        }
        return out;
    }

    private JSONObject groupOf(String mobile, Long groupId) {
        for (JSONObject g : groups) {
            if (g.getLong("id").equals(groupId) && g.getString("mobile").equals(mobile)) {
                return g;
            }
        }
        return null;
    }

    /** message?groupId: [MessageN {id, status, created, content, images}] newest first. */
    public synchronized JSONArray messages(String mobile, Long groupId) {
        userOf(mobile);
        JSONArray out = new JSONArray();
        if (groupId == null || groupOf(mobile, groupId) == null) {
            return out;
        }
        for (JSONObject m : messagesOf(groupId)) {
            JSONObject o = copy(m, "id", "status", "created", "content");
            JSONArray images = new JSONArray();
            for (Object image : m.getJSONArray("images")) {
                images.add(url(String.valueOf(image)));
            }
            o.put("images", images);
            out.add(o);
        }
        return out;
    }

    public synchronized void readMessage(String mobile, Long id) {
        userOf(mobile);
        for (JSONObject m : messages) {
            if (m.getLong("id").equals(id) && groupOf(mobile, m.getLong("groupId")) != null) {
                m.put("status", 2);
                return;
            }
        }
        throw new Fail(FAIL, "消息不存在");
    }

    public synchronized int unreadCount(String mobile) {
        userOf(mobile);
        int n = 0;
        for (JSONObject g : groups) {
            if (g.getString("mobile").equals(mobile)) {
                n += unread(messagesOf(g.getLong("id")));
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- read-only views for tests

    /** The stored user (id, mobile, hasReal, evaluateValue, name, idCard, tags, likeStationIds...), or null. */
    public synchronized JSONObject user(String mobile) {
        JSONObject u = users.get(mobile);
        return u == null ? null : snapshot(u);
    }

    /** The stored tasks of a user: {personId, mobile, stationId, status, joinDate, applyDate, leaveDate, evaluate}. */
    public synchronized List<JSONObject> tasksOf(String mobile) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : tasks) {
            if (t.getString("mobile").equals(mobile)) {
                out.add(snapshot(t));
            }
        }
        return out;
    }

    /** The stored check-ins of a membership: {personId, created, inDate, address, latitude, longitude, ...}. */
    public synchronized List<JSONObject> checkInsOf(long personId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject in : ofPerson(ins, personId)) {
            out.add(snapshot(in));
        }
        return out;
    }

    /** A stored message {id, groupId, status, created, content, images}, or null. */
    public synchronized JSONObject message(long id) {
        for (JSONObject m : messages) {
            if (m.getLongValue("id") == id) {
                return snapshot(m);
            }
        }
        return null;
    }

    synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }
}
