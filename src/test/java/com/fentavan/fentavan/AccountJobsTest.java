/*
 * Robolectric tests of the account screens against BackendServer: login and logout, phone binding,
 * the agreement page, password reset, profile and avatar edits, the phone mask and the report
 * gate. Each test drives the real activities through the AppTestBase helpers. It then checks
 * texts, toasts, started intents and the values SPUtils keeps. The helpers in this class bundle
 * steps that several tests repeat, such as tapping and waiting for a toast, reading a verification
 * code, or saving one profile field.
 */
package com.fentavan.fentavan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavan.fentavan.Denglu.BangdingActivity;
import com.fentavan.fentavan.Denglu.DengluActivity;
import com.fentavan.fentavan.Denglu.ZhuceXieyiActivity;
import com.fentavan.fentavan.HomeTag.XiaoxiFragment;
import com.fentavan.fentavan.My.GRXXItemActivity;
import com.fentavan.fentavan.My.GerenxinxiActivity;
import com.fentavan.fentavan.My.MyXiugaimimaActivity;
import com.fentavan.fentavan.My.TijianActivity;
import com.fentavan.fentavan.Toop.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTestBase {

    /** Password and profile changes stay in their own test. */
    @After
    public void reset() {
        BackendServer.reset();
    }

    /**
     * Missing keys read as "", so a value that was cleared or never set compares equal to "".
     */
    static String pref(String key) {
        return (String) SPUtils.get(RuntimeEnvironment.getApplication(), key, "");
    }

    /**
     * Taps the 我的 tab and returns the same activity, so calls can be chained.
     */
    static MainActivity my(MainActivity main) {
        click(main, R.id.main_tab_my);
        return main;
    }

    static void toast(Activity a, int id, String expected) {
        // ShadowToast is reset before the tap, so waitForToast can only match a toast raised by
        // this click and not an earlier one with the same text.
        ShadowToast.reset();
        click(a, id);
        waitForToast(expected);
    }

    /** Taps 体检报告 logged out and as the user without a report. */
    static void noReport(MainActivity main) {
        toast(my(main), R.id.my_frag_tijianbaogao, "您没有体检报告");
        // After the toast, no screen may have been started, so the report page stays closed.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Asks for a code on the reset screen and reads it, as a person would, from the stand-in's SMS line. */
    static String code(MyXiugaimimaActivity reset, String phone) throws Exception {
        // System.out is swapped for a UTF-8 buffer during the request and restored in finally,
        // even when waitUntil fails.
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true, "UTF-8"));
        try {
            type(reset, R.id.wangji_shouji, phone);
            click(reset, R.id.wangji_yanzhengma);
            waitUntil(() -> sms.toString("UTF-8").contains("SMS to " + phone + ": "));
        } finally {
            System.setOut(out);
        }
        // (?s) lets .* span line breaks, so everything except the six digits is dropped. A buffer
        // holding "SMS to 13900139000: 123456" among other lines yields "123456". If no line
        // matches, the whole buffer comes back unchanged.
        return sms.toString("UTF-8").replaceAll("(?s).*SMS to " + phone + ": (\\d{6}).*", "$1");
    }

    static void fill(Activity a, String code, String pw1, String pw2) {
        // Fills the code and both password fields in one go; the reset tests pass blanks and
        // mismatches through it.
        type(a, R.id.wangji_yanzheng, code);
        type(a, R.id.wangji_mima1, pw1);
        type(a, R.id.wangji_mima2, pw2);
    }

    /** Saves one field in GRXXItemActivity and hands its result back to the profile screen. */
    static void edit(GerenxinxiActivity geren, int row, String value, int chooser) {
        click(geren, row);
        // The intent is kept so the item screen's result can be handed to the profile screen
        // through receiveResult, since Robolectric does not deliver activity results on its own.
        Intent sent = shadowOf(geren).getNextStartedActivityForResult().intent;
        GRXXItemActivity item = follow(geren, GRXXItemActivity.class);
        // A null value means a chooser row such as sex: its panel must be visible, and the chooser
        // id is tapped instead of typing.
        if (value != null) {
            type(item, R.id.gr_xiugai_edit, value);
        } else {
            assertEquals(View.VISIBLE, item.findViewById(R.id.activity_editor_sex_rl).getVisibility());
            click(item, chooser);
        }
        // The age row must open a numeric input.
        if (row == R.id.activity_my_info_age_rl) {
            assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) item.findViewById(R.id.gr_xiugai_edit)).getInputType());
        }
        toast(item, R.id.gr_xiugai_baocun, "修改成功");
        // The result code and intent are read only after the item screen is finishing, so they
        // hold what it set on save.
        waitUntil(item::isFinishing);
        shadowOf(geren).receiveResult(sent, shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
    }

    /** The header of the seed user and its report page. */
    @Test
    public void myHeaderAndReport() throws Exception {
        MainActivity main = login(PHONE, PASSWORD);
        // At least 2048 bytes in the cache keep the shown size at 2.0KB or more. Below 1024 bytes,
        // CacheUtil prints "0K", which the pattern below would reject.
        Files.write(new File(main.getCacheDir(), "cached").toPath(), new byte[2048]);
        my(main);
        assertEquals("张三", text(main, R.id.fragment_vip_name));
        // The header shows the stored phone masked as 138****8000.
        assertEquals("138****8000", text(main, R.id.fragment_vip_phone));
        waitUntil(() -> ((ImageView) main.findViewById(R.id.fragment_vip_head_sdv)).getDrawable() != null);
        assertTrue(text(main, R.id.huancun).matches("[0-9.]+[KMG]B"));
        click(main, R.id.my_frag_tijianbaogao);
        TijianActivity tijian = follow(main, TijianActivity.class);
        // The report URL carries the logged-in user's uid, 1001.
        assertEquals("http://app.vendor.example/moban/Mycenter/myreport2/uid/1001.html",
                shadowOf((WebView) tijian.findViewById(R.id.tjbg_web)).getLastLoadedUrl());
    }

    /** 消息 asks for a login; the login stores the session, 消息 lists; 退出 clears it. */
    @Test
    public void loginFromMessagesAndLogout() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.home_list_tab);
        // TabLayout.Tab keeps its view in the private field mView; clicking that view selects tab
        // 3 the way a tap would.
        Field view = TabLayout.Tab.class.getDeclaredField("mView");
        view.setAccessible(true);
        ((View) view.get(tabs.getTabAt(3))).performClick();
        DengluActivity denglu = follow(main, DengluActivity.class);
        type(denglu, R.id.activity_login_phone_et, PHONE);
        type(denglu, R.id.activity_login_password_et, PASSWORD);
        click(denglu, R.id.activity_login_submit_rl);
        main = follow(denglu, MainActivity.class);
        // A successful login stores a token plus the user's id, phone, name and avatar path in
        // SPUtils.
        assertTrue(pref("logintoken").length() >= 5);
        assertEquals("1001|13800138000|张三|/uploads/face/u1.png",
                pref("uid") + "|" + pref("shouji") + "|" + pref("name") + "|" + pref("touxiang"));
        // Login handed over to a new MainActivity, so the tab layout is looked up again in it.
        tabs = (TabLayout) main.findViewById(R.id.home_list_tab);
        ((View) view.get(tabs.getTabAt(3))).performClick();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The messages fragment is a child of the home fragment; the wait ends once its list shows
        // three entries.
        waitUntil(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof XiaoxiFragment) {
                    return ((ListView) f.getView().findViewById(R.id.myshenqing_list)).getAdapter().getCount() == 3;
                }
            }
            return false;
        });
        click(my(main), R.id.tuichu);
        follow(main, DengluActivity.class);
        assertTrue(main.isFinishing());
        // The concatenation is "" only when all three values are empty after logout.
        assertEquals("", pref("logintoken") + pref("uid") + pref("shouji"));
    }

    /** A first WeChat login binds a phone and comes back logged in. */
    @Test
    public void wechatLoginBindsPhone() {
        DengluActivity denglu = start(DengluActivity.class, new Intent());
        click(denglu, R.id.activity_login_weixin);
        BangdingActivity bangding = follow(denglu, BangdingActivity.class);
        // Submitting with no phone only raises a toast, so the screen stays open for the next
        // step.
        toast(bangding, R.id.activity_bind_phone_submit_rl, "请输入手机号");
        type(bangding, R.id.activity_bind_phone_number_et, "13200132000");
        click(bangding, R.id.activity_bind_phone_submit_rl);
        MainActivity main = my(follow(bangding, MainActivity.class));
        assertEquals("132****2000", text(main, R.id.fragment_vip_phone));
        assertEquals("新用户", text(main, R.id.fragment_vip_name));
    }

    /** The agreement link shows the reg protocol. */
    @Test
    public void agreementShowsRegProtocol() {
        DengluActivity denglu = start(DengluActivity.class, new Intent());
        click(denglu, R.id.activity_login_agreement);
        ZhuceXieyiActivity xieyi = follow(denglu, ZhuceXieyiActivity.class);
        WebView web = (WebView) xieyi.findViewById(R.id.zhucexieyi_webView);
        // The agreement arrives through loadDataWithBaseURL, so its HTML is checked by substring.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>注册协议</h3>"));
    }

    /** 修改密码 from 我的 sends a code, counts down and sets the new password. */
    @Test
    public void passwordReset() throws Exception {
        MainActivity main = my(start(MainActivity.class, new Intent()));
        click(main, R.id.xiugaimima);
        MyXiugaimimaActivity reset = follow(main, MyXiugaimimaActivity.class);
        // The first tap on the code button, with no phone typed, is refused with a toast.
        toast(reset, R.id.wangji_yanzhengma, "请输入手机号");
        String code = code(reset, "13900139000");
        TextView button = (TextView) reset.findViewById(R.id.wangji_yanzhengma);
        // During the countdown, the button shows seconds such as "59s" and cannot be clicked.
        waitUntil(() -> button.getText().toString().matches("\\d+s") && !button.isClickable());
        fill(reset, code, "654321", "654321");
        toast(reset, R.id.xiugaimima_tijiao, "修改成功");
        assertTrue(reset.isFinishing());
        // The new password now logs in, and the old PASSWORD is refused below.
        login("13900139000", "654321");
        DengluActivity denglu = start(DengluActivity.class, new Intent());
        type(denglu, R.id.activity_login_phone_et, "13900139000");
        type(denglu, R.id.activity_login_password_et, PASSWORD);
        toast(denglu, R.id.activity_login_submit_rl, "手机号或密码错误");
    }

    /** Profile fields, three edits, the avatar and the closed phone row. */
    @Test
    public void profileEditsAndAvatar() throws Exception {
        MainActivity main = my(login(PHONE, PASSWORD));
        click(main, R.id.fragment_vip_head_sdv);
        // peek, unlike get, leaves the intent queued; sent is used at the end to return the
        // profile screen's result to MainActivity.
        Intent sent = shadowOf(main).peekNextStartedActivityForResult().intent;
        GerenxinxiActivity geren = follow(main, GerenxinxiActivity.class);
        // Waiting on the ID number field makes sure the profile reply has arrived before the other
        // fields are read.
        waitUntil(() -> text(geren, R.id.activity_my_info_sfz_text).equals("110101198701011234"));
        assertEquals("张三|38|男|13800138000", text(geren, R.id.activity_my_info_name_text) + "|" + text(geren, R.id.activity_my_info_age_text)
                + "|" + text(geren, R.id.activity_my_info_sex_text) + "|" + text(geren, R.id.activity_my_info_phone_text));
        edit(geren, R.id.activity_my_info_name_rl, "王五", 0);
        edit(geren, R.id.activity_my_info_age_rl, "41", 0);
        edit(geren, R.id.activity_my_info_sex_rl, null, R.id.activity_vip_people_info_sex_woman_iv);
        assertEquals("王五|41|女", text(geren, R.id.activity_my_info_name_text) + "|" + text(geren, R.id.activity_my_info_age_text)
                + "|" + text(geren, R.id.activity_my_info_sex_text));
        // The phone row is closed and answers only with a toast.
        toast(geren, R.id.activity_my_info_phone_rl, "此功能暂未开放");

        click(geren, R.id.activity_my_info_head_rl);
        // The avatar row opens an action sheet dialog whose first item is the album choice.
        ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.view_actionsheet_items);
        assertEquals("相册", ((TextView) items.getChildAt(0)).getText().toString());
        items.getChildAt(0).performClick();
        Intent pick = shadowOf(geren).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image comes back as a content URI, which leads to a crop request.
        shadowOf(geren).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(geren).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // An image is placed at small.jpg under external storage before the crop result, which
        // carries no intent, is delivered.
        File out = new File(Environment.getExternalStorageDirectory(), "small.jpg");
        out.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/files/uploads/face/u1.png"), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        new File(System.getProperty("java.io.tmpdir"), "upload1_2.jpg").delete(); // no older avatar file to send
        shadowOf(geren).receiveResult(crop, Activity.RESULT_OK, null);
        // After the upload, the stored avatar path moves under /uploads/up/, and the server must
        // then serve that file with status 200.
        waitUntil(() -> pref("touxiang").startsWith("/uploads/up/"));
        HttpURLConnection c = (HttpURLConnection) new URL(geren.getString(R.string.http_xutils_zpf_al_cs) + pref("touxiang")).openConnection();
        assertEquals(200, c.getResponseCode());

        click(geren, R.id.fanhui);
        // Going back hands the profile screen's result to MainActivity, which must show the new
        // name at once.
        shadowOf(main).receiveResult(sent, shadowOf(geren).getResultCode(), shadowOf(geren).getResultIntent());
        assertEquals("王五", text(main, R.id.fragment_vip_name));
        // Leaving 我的 and opening it again must keep the new name.
        click(main, R.id.main_tab_home);
        assertEquals("王五", text(my(main), R.id.fragment_vip_name));
        // A fresh profile screen reloads the saved name, age and sex from the server.
        GerenxinxiActivity again = start(GerenxinxiActivity.class, new Intent());
        waitUntil(() -> (text(again, R.id.activity_my_info_name_text) + text(again, R.id.activity_my_info_age_text)
                + text(again, R.id.activity_my_info_sex_text)).equals("王五41女"));
    }

    /** The login form: empty phone, empty password, a wrong password. */
    @Test
    public void loginFormRules() {
        DengluActivity denglu = start(DengluActivity.class, new Intent());
        // The checks surface in order: missing phone, then missing password, then the server's
        // refusal.
        toast(denglu, R.id.activity_login_submit_rl, "请输入手机号");
        type(denglu, R.id.activity_login_phone_et, PHONE);
        toast(denglu, R.id.activity_login_submit_rl, "请输入密码");
        type(denglu, R.id.activity_login_password_et, "654321");
        toast(denglu, R.id.activity_login_submit_rl, "手机号或密码错误");
        // A refused login stores no token, starts no screen and keeps the form open.
        assertEquals("", pref("logintoken"));
        assertNull(shadowOf(denglu).getNextStartedActivity());
        assertFalse(denglu.isFinishing());
    }

    /** The reset form's checks, each reached only past the ones before it. */
    @Test
    public void resetFormChecksInOrder() throws Exception {
        DengluActivity denglu = start(DengluActivity.class, new Intent());
        click(denglu, R.id.activity_login_forget);
        MyXiugaimimaActivity reset = follow(denglu, MyXiugaimimaActivity.class);
        String code = code(reset, PHONE);
        // The wrong code is chosen to differ from the real one: 000000, unless the real code is
        // 000000, in which case 111111.
        String wrong = code.equals("000000") ? "111111" : "000000";
        // A blank password is reported before anything else. The mismatch is then reported even
        // though the code is wrong and the password short, and the length check comes next. The
        // code itself is checked only once both passwords pass.
        fill(reset, code, "", "654321");
        toast(reset, R.id.xiugaimima_tijiao, "请把信息填写完整");
        fill(reset, wrong, "12345", "654321");
        toast(reset, R.id.xiugaimima_tijiao, "两次密码请输入一致");
        fill(reset, wrong, "12345", "12345");
        toast(reset, R.id.xiugaimima_tijiao, "密码长度不能小于6");
        fill(reset, wrong, "654321", "654321");
        toast(reset, R.id.xiugaimima_tijiao, "验证码错误");
        assertFalse(reset.isFinishing());
    }

    /** The phone mask: short or absent -> blank, 11 and more -> 3 + **** + digits 8-11. */
    @Test
    public void phoneMask() {
        // Each case is {stored phone, expected text}, and null writes nothing. Preferences carry
        // over between rounds, so the null case must come first. For "138001380009", characters
        // 1–3 give 138 and characters 8–11 give 8000, so the 12th digit, 9, is dropped. Short or
        // absent values show a single space.
        String[][] cases = {{null, " "}, {"1380013800", " "}, {"138001380009", "138****8000"}};
        for (String[] c : cases) {
            if (c[0] != null) {
                SPUtils.put(RuntimeEnvironment.getApplication(), "shouji", c[0]);
            }
            assertEquals(c[1], text(my(start(MainActivity.class, new Intent())), R.id.fragment_vip_phone));
        }
    }

    /** The report gate: logged out and a user without a report both get 您没有体检报告. */
    @Test
    public void reportGate() {
        // Covers both routes to the same toast: logged out, and logged in as a user without a
        // report.
        noReport(start(MainActivity.class, new Intent()));
        noReport(login("13900139000", PASSWORD));
    }
}
