/*
 * Drives the app's account screens under Robolectric against a local stub server. It covers SMS
 * login, real-name verification, ID card capture and upload, the agreement viewer, profile and
 * logout, the mobile number check, the logged-in check and the task list. Each test acts through
 * the screens, then checks toasts and views, the ACache entries token0, token1 and userInfo, and
 * the server's Store. Some tests point the HttpClient.SERVER_PROPERTY system property at a dead
 * port or wrong path, then restore server.baseUrl() before the step that must succeed.
 */
package com.example.sangongc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.sangongc.activity.MainActivity;
import com.example.sangongc.activity.user.BaseInfoActivity;
import com.example.sangongc.activity.user.BaseInfoIdCardCameraActivity;
import com.example.sangongc.activity.user.LoginActivity;
import com.example.sangongc.activity.user.MineActivity;
import com.example.sangongc.activity.user.MineTaskActivity;
import com.example.sangongc.activity.user.PhotoCutActivity;
import com.example.sangongc.activity.user.SanGongXyActivity;
import com.example.sangongc.net.HttpClient;
import com.example.sangongc.stubserver.Store;
import com.example.sangongc.until.ACache;
import com.example.sangongc.vo.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

public class AccountTest extends JobTest {
    /**
     * A second account for the tests that change real-name or ID card data, so USER's data stays
     * as it is.
     */
    private static final String NEW_USER = "13900000001";

    private static ACache cache() {
        return ACache.get(app());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The server's answer code for a call made with these session values. */
    private int sessionCode(String token0, String token1) {
        // Asks the Store directly whether the two tokens still name a session. A normal return
        // means the session is valid; a Store.Fail carries the code, such as NOT_LOGIN.
        try {
            server.store().sessionUser(token0, token1);
            return Store.SUCCESS_CODE;
        } catch (Store.Fail f) {
            return f.code;
        }
    }

    @Test
    public void logsInBySmsCodeAfterRefusingAWrongNumberAndAWrongCode() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_mobile, "23800000000");
        click(login, R.id.get_code);
        // Read without waiting, so the bad number is refused on the click itself, and the null
        // below shows that no code was issued for it.
        assertEquals("手机号码有误", toast());
        assertNull(server.lastCode("23800000000"));

        type(login, R.id.login_mobile, USER);
        click(login, R.id.get_code);
        await("the SMS code", () -> server.lastCode(USER) != null);
        await("the countdown", () -> text(login, R.id.get_code).endsWith("秒"));
        String code = server.lastCode(USER);

        // Picks a code that surely differs from the real one: if the server sent 000000 the test
        // types 111111, otherwise it types 000000.
        type(login, R.id.login_code, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.login_btn);
        await("the refusal", () -> "验证码错误".equals(toast()));
        assertNull(cache().getAsObject("userInfo"));

        type(login, R.id.login_code, code);
        click(login, R.id.login_btn);
        await("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = started(login, MainActivity.class);
        // CLEAR_TASK drops the login screen from the task, so going back from home cannot return
        // to it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        UserInfo user = (UserInfo) cache().getAsObject("userInfo");
        assertEquals(USER, user.getMobile());
        assertTrue(user.isHasReal());
        // The cached tokens must name a live session in the Store, not just be any stored strings.
        assertEquals(Store.SUCCESS_CODE, sessionCode(cache().getAsString("token0"), cache().getAsString("token1")));
    }

    @Test
    public void verifiesRealNameAfterRefusingAnEmptyNameARecreationAndANetworkError() throws Exception {
        login(NEW_USER);
        ActivityController<BaseInfoActivity> form = Robolectric.buildActivity(BaseInfoActivity.class).setup();
        BaseInfoActivity first = form.get();
        click(first, R.id.base_btn);
        assertEquals("您的姓名不能为空", toast());

        type(first, R.id.base_name, "李四");
        type(first, R.id.base_idCard, "33010219920202123X");
        // Answers both camera requests with only the result code and no image, so the form gets a
        // result without any photo.
        for (int side : new int[]{R.id.idcard_face, R.id.idcard_back}) {
            click(first, side);
            Intent camera = shadowOf(first).getNextStartedActivity();
            shadowOf(first).receiveResult(camera, BaseInfoIdCardCameraActivity.BASE_ID_CARD_CODE, new Intent());
        }
        form.recreate(); // e.g. the screen turns: the form is rebuilt
        BaseInfoActivity base = form.get();
        // Binds a free loopback port and closes it when the try ends. The address set inside then
        // points at a port nothing listens on, so the submit fails with a connection error.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        click(base, R.id.base_btn);
        // The button becoming clickable again shows that the form recovered from the failure
        // instead of staying locked.
        await("the button back after the failure", () -> base.findViewById(R.id.base_btn).isClickable());
        System.setProperty(HttpClient.SERVER_PROPERTY, server.baseUrl());
        click(base, R.id.base_btn);
        // A successful submit after recreate() shows that the typed name and ID number survived
        // the rebuild.
        await("the verification", () -> server.store().user(NEW_USER).getBooleanValue("hasReal"));
        assertEquals("李四", server.store().user(NEW_USER).getString("name"));
        assertEquals("33010219920202123X", server.store().user(NEW_USER).getString("idCard"));
        await("the screen to close", base::isFinishing);
        assertEquals("实名认证成功", toast());
        assertTrue(((UserInfo) cache().getAsObject("userInfo")).isHasReal());
    }

    @Test
    public void photographsCropsAndUploadsTheIdCardFront() throws Exception {
        login(NEW_USER);
        BaseInfoActivity base = open(BaseInfoActivity.class);
        click(base, R.id.idcard_face);
        BaseInfoIdCardCameraActivity camera = follow(base, BaseInfoIdCardCameraActivity.class);

        IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a solid 400×260 JPEG at the path the capture intent gave in EXTRA_OUTPUT, then
        // answers RESULT_OK as a camera app would.
        Bitmap photo = Bitmap.createBitmap(400, 260, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);

        PhotoCutActivity cut = follow(camera, PhotoCutActivity.class);
        assertEquals("front", cut.getIntent().getStringExtra("type"));
        System.setProperty(HttpClient.SERVER_PROPERTY, server.baseUrl() + "files/"); // answers with no body
        // A second PhotoCutActivity with the same intent takes the failing upload, leaving cut
        // untouched for the successful one after the address is restored.
        PhotoCutActivity failed = open(PhotoCutActivity.class, cut.getIntent());
        failed.findViewById(R.id.btn_done).performClick();
        await("the failed upload to close", failed::isFinishing);
        assertEquals("发生错误", toast());
        System.setProperty(HttpClient.SERVER_PROPERTY, server.baseUrl());
        cut.findViewById(R.id.btn_done).performClick();
        await("the upload", cut::isFinishing);
        // 1004 is the result code the crop screen returns after a successful upload, and its image
        // extra must match what the Store saved as idCardFront.
        assertEquals(1004, shadowOf(cut).getResultCode());
        String image = shadowOf(cut).getResultIntent().getStringExtra("image");
        assertEquals(server.store().user(NEW_USER).getString("idCardFront"), image);

        // Hands cut's result back to the camera screen, which must then finish with
        // BASE_ID_CARD_CODE for the form.
        answer(camera, cut);
        assertTrue(camera.isFinishing());
        assertEquals(BaseInfoIdCardCameraActivity.BASE_ID_CARD_CODE, shadowOf(camera).getResultCode());
        ImageView front = base.findViewById(R.id.zheng_img);
        // Keeps the placeholder drawable so the wait below can see it being replaced.
        Drawable placeholder = front.getDrawable();
        answer(base, camera);
        await("the front image", () -> front.getDrawable() != placeholder);
        Bitmap shown = ((BitmapDrawable) front.getDrawable()).getBitmap();
        // Smaller than the 400×260 photo on both sides, so the form shows a cut or scaled image,
        // not the raw capture.
        assertTrue(shown.getWidth() < 400 && shown.getHeight() < 260);
    }

    @Test
    public void opensTheAgreementAtItsFirstPageAndComesBackToAUsableForm() {
        ActivityController<LoginActivity> form = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = form.get();
        type(login, R.id.login_mobile, USER);
        type(login, R.id.login_code, "123456");
        click(login, R.id.user_xy2);
        // Pauses and stops the login screen while the agreement comes to the front, as Android
        // would.
        form.pause().stop();
        SanGongXyActivity agreement = follow(login, SanGongXyActivity.class);
        // The PDF view reports its page as "current / total", so "1 / 1" means it opened on page
        // one of one.
        assertEquals("1 / 1", agreement.findViewById(R.id.pdfView).getContentDescription().toString());
        // Brings login back; both buttons must still be enabled after the stop and restart.
        form.restart().resume();
        assertTrue(login.findViewById(R.id.get_code).isEnabled());
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
    }

    @Test
    public void showsTheProfileAndLogsOut() {
        login(USER);
        String token0 = cache().getAsString("token0");
        String token1 = cache().getAsString("token1");
        MineActivity mine = open(MineActivity.class);
        assertEquals(USER, text(mine, R.id.mine_mobile));
        assertEquals("已认证", text(mine, R.id.rz_text));
        assertEquals(4f, stars(mine.findViewById(R.id.mine_xj)), 0f);

        click(mine, R.id.logout_btn);
        // Checked without waiting: the click clears all three cache entries itself, while the end
        // of the server session is awaited below.
        assertNull(cache().getAsString("token0"));
        assertNull(cache().getAsString("token1"));
        assertNull(cache().getAsObject("userInfo"));
        await("the session to end", () -> sessionCode(token0, token1) == Store.NOT_LOGIN);
        started(mine, MainActivity.class);
    }

    @Test
    public void mobileNumbersAreElevenDigitsStartingWithOne() {
        // The bounds 10000000000 and 19999999999 both pass, so any second digit is accepted.
        for (String ok : new String[]{USER, "10000000000", "19999999999"}) {
            assertTrue(ok, LoginActivity.isMobileNO(ok));
        }
        // Rejected: null, empty and blank, 10 and 12 digits, a first digit other than 1, a letter,
        // a + prefix, a leading space, and inner spaces.
        for (String bad : new String[]{null, "", "   ", "1380000000", "138000000000", "23800000000",
                "1380000000a", "+8613800000", " 13800000000", "138 0000 000"}) {
            assertFalse(String.valueOf(bad), LoginActivity.isMobileNO(bad));
        }
    }

    @Test
    public void loggedInOnlyWithBothTokensAndTheCachedUser() {
        BaseActivity screen = open(MineActivity.class);
        String[] keys = {"token0", "token1", "userInfo"};
        // missing runs from -1 to 2. At -1 all three entries stay and login is expected. At 0,
        // token0 is a single space, which must count as absent. At 1 and 2, token1 or userInfo is
        // removed. Each round puts all three back first, so the rounds do not depend on each
        // other.
        for (int missing = -1; missing < keys.length; missing++) {
            cache().put("token0", missing == 0 ? " " : "t0");
            cache().put("token1", "t1");
            cache().put("userInfo", new UserInfo());
            if (missing > 0) {
                cache().remove(keys[missing]);
            }
            assertEquals("missing " + (missing < 0 ? "nothing" : keys[missing]), missing < 0, screen.isLogin());
        }
        // Only token0 is left, and one token alone is not a login.
        cache().remove("token1");
        cache().remove("userInfo");
        cache().put("token0", "t0");
        assertFalse(screen.isLogin());
    }

    @Test
    public void myTaskListOpensOnTheInProgressTabWithoutAStatus() {
        login(USER);
        MineTaskActivity mine = open(MineTaskActivity.class);
        ListView list = mine.findViewById(R.id.task_list_view);
        // Opened with no status extra, the list fills with in-progress tasks, and the in-progress
        // tab's indicator jxz_xt is the one shown.
        await("the tasks in progress", () -> cells(list, R.id.station_name).contains("搬运工-杭州东站货运站"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.jxz_xt).getVisibility());
    }
}
