/*
 * Plain JUnit checks of three rules the app relies on. CommonParamsInterceptor must add "app",
 * plus an MD5 "sign" when signing, to GET queries and form posts. TimeUtil must judge today,
 * yesterday and this year by calendar date. MapZoom must never zoom in as distance grows. send
 * pushes a request through a real OkHttp call whose last interceptor records the outgoing request
 * and answers 200 itself, so no network is touched.
 */
package com.example.sangongc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.sangongc.net.interceptor.CommonParamsInterceptor;
import com.example.sangongc.until.MapZoom;
import com.example.sangongc.until.TimeUtil;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The rules the jobs rest on: request signing, relative dates, map zoom. Plain JUnit. */
public class RulesTest {

    @Test
    public void signedGetsCarryAppAndSortedDecodedSignWithoutKeyUnsignedOnlyApp() throws Exception {
        // For a signed GET, app is added and all parameters plus the key are sorted by name with
        // values decoded. For z=1&b=西湖 the signed string is app, b, key, z joined with &. The key
        // is never sent.
        Request signed = send(true, new Request.Builder().url("http://h/v1/x?z=1&b=西湖").build());
        assertEquals("android", signed.url().queryParameter("app"));
        assertEquals("西湖", signed.url().queryParameter("b"));
        assertNull(signed.url().queryParameter("key"));
        assertEquals(md5("app=android&b=西湖&key=YOUR_SIGN_KEY&z=1"), signed.url().queryParameter("sign"));

        // An empty value is signed as "date=", and a value containing '=' stays whole as "q=a=b".
        Request blank = send(true, new Request.Builder().url("http://h/v1/x?date=&q=a=b").build());
        assertEquals(md5("app=android&date=&key=YOUR_SIGN_KEY&q=a=b"), blank.url().queryParameter("sign"));

        // With no query at all, the sign covers only app and the key.
        Request bare = send(true, new Request.Builder().url("http://h/logout").build());
        assertEquals(md5("app=android&key=YOUR_SIGN_KEY"), bare.url().queryParameter("sign"));

        Request unsigned = send(false, new Request.Builder().url("http://h/v1/x?platform=2").build());
        // Unsigned requests only gain app, and it comes before the existing parameters.
        assertEquals("app=android&platform=2", unsigned.url().query());
    }

    @Test
    public void signedFormPostsCarryAppAndAnOrderFreeSignUnsignedOnlyApp() throws Exception {
        FormBody a = (FormBody) send(true, post(new FormBody.Builder()
                .add("name", "张 三").add("idCard", "1").build())).body();
        FormBody b = (FormBody) send(true, post(new FormBody.Builder()
                .add("idCard", "1").add("name", "张 三").build())).body();
        // The two bodies differ only in field order, yet they share one sign because names are
        // sorted. The space in 张 三 is signed as is, not form-encoded.
        String sign = md5("app=android&idCard=1&key=YOUR_SIGN_KEY&name=张 三");
        assertEquals("android", field(a, "app"));
        assertEquals("张 三", field(a, "name"));
        assertNull(field(a, "key"));
        assertEquals(sign, field(a, "sign"));
        assertEquals(sign, field(b, "sign"));

        // Unsigned form posts gain app but no sign.
        FormBody plain = (FormBody) send(false, post(new FormBody.Builder().add("id", "7").build())).body();
        assertEquals("android", field(plain, "app"));
        assertEquals("7", field(plain, "id"));
        assertNull(field(plain, "sign"));
    }

    @Test
    public void relativeDaysAreJudgedByCalendarDayAndYear() {
        // The inputs are built from the current time, so the checks hold on any day, in the
        // "yyyy-MM-dd HH:mm:ss" form TimeUtil parses.
        LocalDateTime now = LocalDateTime.now();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        String today = now.format(f);
        String yesterday = now.minusDays(1).format(f);
        String monthAgo = now.minusMonths(1).format(f);
        String yearAgo = now.minusYears(1).format(f);

        assertTrue(TimeUtil.isToday(today));
        // A bare "yyyy-MM-dd" prefix must also count as today.
        assertTrue(TimeUtil.isToday(today.substring(0, 10)));
        assertFalse(TimeUtil.isToday(yesterday));
        assertFalse(TimeUtil.isToday(monthAgo));
        assertFalse(TimeUtil.isToday(yearAgo));
        assertFalse(TimeUtil.isToday(now.plusDays(1).format(f)));

        assertTrue(TimeUtil.isYesterday(yesterday));
        assertFalse(TimeUtil.isYesterday(today));
        // The same day-of-month one month or one year back must not count, so the whole calendar
        // date is compared.
        assertFalse(TimeUtil.isYesterday(now.minusMonths(1).minusDays(1).format(f)));
        assertFalse(TimeUtil.isYesterday(now.minusYears(1).minusDays(1).format(f)));

        assertTrue(TimeUtil.isNowYear(today));
        assertFalse(TimeUtil.isNowYear(yearAgo));
        assertFalse(TimeUtil.isNowYear(now.plusYears(1).format(f)));

        // null, empty, non-date text and an impossible month and day must all give false, and must
        // not throw.
        for (String bad : new String[] {null, "", "今天", "2024-13-40 10:00:00"}) {
            assertFalse(bad, TimeUtil.isToday(bad) || TimeUtil.isYesterday(bad) || TimeUtil.isNowYear(bad));
        }
    }

    @Test
    public void fartherDistancesNeverZoomIn() {
        // -1 gives the starting upper bound, which must not exceed zoom 21.
        float last = MapZoom.getMapZoom(-1);
        assertTrue(last <= 21);
        // Every whole metre up to 1,200 km is checked against the zoom of the metre before it.
        for (int metres = 0; metres <= 1_200_000; metres++) {
            float zoom = MapZoom.getMapZoom(metres);
            assertTrue(metres + " m: " + zoom + " > " + last, zoom <= last);
            last = zoom;
        }
        assertTrue(MapZoom.getMapZoom(Integer.MAX_VALUE) <= last);
        // Even the largest int keeps the zoom at 3 or above.
        assertTrue(MapZoom.getMapZoom(Integer.MAX_VALUE) >= 3);
    }

    /** Sends the request through the interceptor on a real OkHttp call; returns what goes out. */
    private static Request send(boolean isSign, Request request) throws Exception {
        Request[] out = new Request[1];
        // CommonParamsInterceptor runs first, so the second interceptor sees the request exactly
        // as it would go out.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CommonParamsInterceptor(isSign, null))
                .addInterceptor(chain -> {
                    out[0] = chain.request();
                    return new Response.Builder().request(out[0]).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create(null, "{}")).build();
                })
                .build();
        // Closing the response releases its body.
        client.newCall(request).execute().close();
        return out[0];
    }

    private static Request post(FormBody body) {
        return new Request.Builder().url("http://h/v1/x").post(body).build();
    }

    /**
     * Returns the value of the first field with that name, or null if there is none.
     */
    private static String field(FormBody body, String name) {
        for (int i = 0; i < body.size(); i++) {
            if (body.name(i).equals(name)) {
                return body.value(i);
            }
        }
        return null;
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, d) reads the digest as positive, and %032x pads to 32 hex digits, so
        // leading zero bytes are kept.
        return String.format("%032x", new BigInteger(1, d));
    }
}
