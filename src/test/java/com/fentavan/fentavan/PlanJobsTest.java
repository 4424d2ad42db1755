/*
 * Robolectric tests of the 计划 tab and its screens: the joined-plan list under a balance header,
 * the 明细 order list, Alipay and WeChat recharge, help applications with photo upload, the
 * review-status screens and the publicity list with its averages. seed() resets BackendServer
 * before each test, because the tests add orders and applications. pull() imitates a finished
 * swipe by setting the layout's private flag and calling its listener, then waits for the flag to
 * clear before the test asserts. Photos go through the action sheet, the picker and the crop, with
 * results fed back through the shadow activity. The Media provider answers the media authority's
 * call for the camera path.
 */
package com.fentavan.fentavan;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavan.fentavan.HomeActity.HomeListItemActivity;
import com.fentavan.fentavan.Plan.PanShenheTagActivity;
import com.fentavan.fentavan.Plan.PanShenqingActivity;
import com.fentavan.fentavan.Plan.PlanChongzhiActivity;
import com.fentavan.fentavan.Plan.PlanMingxiActivity;
import com.fentavan.fentavan.Plan.PlanNameActivity;
import com.fentavan.fentavan.Plan.PlanWeixinZhifuActivity;
import com.fentavan.fentavan.Toop.SPUtils;
import com.fentavan.fentavan.publicity.PublicityListActivity;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlanJobsTest extends AppTestBase {

    /** The jobs change the joins and orders, so each test starts from the seed. */
    @Before
    public void seed() {
        // Without the reset, orders added in mingxiListsOrdersByPage or the application in
        // applyForHelpUploadsPhotos would change the counts and statuses other tests expect.
        BackendServer.reset();
    }

    /** Drives the layout's own listener as a finished pull does: the flag is set, then the callback runs. */
    static void pull(View layout, boolean refresh) throws Exception {
        // refresh=true drives the refreshing flag and onRefresh; false drives loading and
        // onLoading.
        Field flag = SHSwipeRefreshLayout.class.getDeclaredField(refresh ? "refreshing" : "loading");
        Field listener = SHSwipeRefreshLayout.class.getDeclaredField("listener");
        flag.setAccessible(true);
        listener.setAccessible(true);
        flag.set(layout, true);
        SHSwipeRefreshLayout.SHSOnRefreshListener l = (SHSwipeRefreshLayout.SHSOnRefreshListener) listener.get(layout);
        if (refresh) {
            l.onRefresh();
        } else {
            l.onLoading();
        }
        // Returns only once the flag reads false again, so later asserts see the finished load.
        waitUntil(() -> !flag.getBoolean(layout));
    }

    /**
     * The count includes the balance header at position 0, so rows=5 waits for 6 items and rows=0
     * waits for the header alone.
     */
    static ListView planTab(MainActivity main, int rows) {
        click(main, R.id.main_tab_plan);
        ListView list = main.findViewById(R.id.plan_listView);
        waitUntil(() -> list.getAdapter().getCount() == rows + 1);
        return list;
    }

    /** Taps the status of plan row i (1 = newest; the header is 0). */
    static <T extends Activity> T status(MainActivity main, ListView list, int i, Class<T> cls) {
        // Each call builds a fresh view for position i with no convertView and taps its status
        // text; follow() then expects an activity of class cls.
        list.getAdapter().getView(i, null, list).findViewById(R.id.item_join_join_text).performClick();
        return follow(main, cls);
    }

    /** The device's media provider, which Intent asks (targetSdk 23) for a content Uri of the camera's file. */
    public static class Media extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return out;
        }

        /**
         * The other provider operations do nothing; only call() is used.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** 相册 or 拍照 from the sheet; the picker's and then the crop's results are fed back as their apps answer. */
    static void addPhoto(PanShenqingActivity a, String source, int size) {
        // Registers the provider before any option is tapped, so the 拍照 path can get its URI.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        GridView grid = a.findViewById(R.id.grid_view);
        // Waits until every adapter item has a child view; the last child is the add cell.
        waitUntil(() -> grid.getChildCount() == grid.getAdapter().getCount());
        int last = grid.getChildCount() - 1;
        grid.performItemClick(grid.getChildAt(last), last, 0);
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.view_actionsheet_items);
        // Taps the action-sheet item whose text equals source, so the sheet's item order does not
        // matter.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(source)) {
                items.getChildAt(i).performClick();
            }
        }
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // 相册 returns the chosen image's URI. 拍照 returns no data, and the cropped photo is still
        // expected below.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, source.equals("相册") ? new Intent().setData(Uri.parse("content://media/external/images/media/7")) : null);
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's "data" bitmap has the given size, so different sizes give different uploads.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Opens the recharge choice from the header row. BUTTON_POSITIVE leads to PlanChongzhiActivity
     * (支付宝) and BUTTON_NEGATIVE to PlanWeixinZhifuActivity (微信).
     */
    static void recharge(MainActivity main, int button) {
        ListView list = planTab(main, 5);
        list.getAdapter().getView(0, null, list).findViewById(R.id.fragment_join_submit_rl).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请您选择充值方式", text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(button).performClick();
    }

    /** Balance header, joined rows (one page), a row's project and member. */
    @Test
    public void planTabShowsBalanceRowsProjectAndMember() throws Exception {
        MainActivity main = login(PHONE, PASSWORD);
        ListView list = planTab(main, 5);
        // The balance arrives separately from the rows, hence its own wait.
        waitUntil(() -> text(list.getAdapter().getView(0, null, list), R.id.layout_join_head_blance_text).equals("500.00元"));
        // Position 5 is the last of the five rows, the oldest, since 1 is the newest.
        View row = list.getAdapter().getView(5, null, list);
        assertEquals("中青年抗癌互助计划", text(row, R.id.item_join_xm_name_text));
        assertEquals("张大明", text(row, R.id.item_join_name_text));
        // The member's ID card must not be written to the log.
        assertNotLogged("110101198501011234");
        // "Load more" returns an empty page, so the count stays at 6 (5 rows plus the header).
        pull(main.findViewById(R.id.fragment_join_srv), false);
        assertEquals(6, list.getAdapter().getCount());

        row.findViewById(R.id.item_join_xm_name_text).performClick();
        HomeListItemActivity detail = follow(main, HomeListItemActivity.class);
        // Opened from the plan tab, the project detail hides its bottom submit button.
        assertEquals(View.GONE, detail.findViewById(R.id.activity_home_details_bottom_submit_rl).getVisibility());
        row.findViewById(R.id.item_join_name_text).performClick();
        PlanNameActivity member = follow(main, PlanNameActivity.class);
        assertEquals("张大明", text(member, R.id.biaoti));
        assertEquals("男", text(member, R.id.layout_user_info_sex));
        assertEquals("6222020200100000001", text(member, R.id.layout_user_info_bank));
    }

    /** 明细 lists the order records; the next page is empty. Logged out it only says so. */
    @Test
    public void mingxiListsOrdersByPage() throws Exception {
        MainActivity out = start(MainActivity.class, new Intent());
        // Logged out, the plan list holds only the header, which still gives access to 明细.
        ListView head = planTab(out, 0);
        head.getAdapter().getView(0, null, head).findViewById(R.id.plan_frag_mingxi).performClick();
        follow(out, PlanMingxiActivity.class);
        waitForToast("暂无数据");

        MainActivity main = login(PHONE, PASSWORD);
        ListView plan = planTab(main, 5);
        plan.getAdapter().getView(0, null, plan).findViewById(R.id.plan_frag_mingxi).performClick();
        PlanMingxiActivity mingxi = follow(main, PlanMingxiActivity.class);
        ListView list = mingxi.findViewById(R.id.activity_price_details_list);
        // PHONE has four seeded orders; row 0 is a 50.00元 WeChat payment.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("50.00元", text(first, R.id.plan_mingxi_list_item_money));
        assertEquals("微信", text(first, R.id.plan_mingxi_list_item_type));
        ShadowToast.reset();
        // Loading more finds an empty page, so the toast shows and the count stays 4.
        pull(mingxi.findViewById(R.id.activity_price_details_srv), false);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(4, list.getAdapter().getCount());

        // With 11 records, page 2 is appended below the ten of page 1.
        OkHttpClient http = new OkHttpClient();
        // Seven ali orders of 10 through the order API with the stored login token bring the total
        // to 11.
        for (int i = 0; i < 7; i++) {
            http.newCall(new Request.Builder().url(main.getString(R.string.http_xutils_zpf_al_cs) + "/glb/api/order/add")
                    .header("logintoken", (String) SPUtils.get(main, "logintoken", ""))
                    .post(new FormBody.Builder().add("money", "10").add("pay_type", "ali").build()).build()).execute().close();
        }
        // A refresh reloads from page 1, which holds ten records.
        pull(mingxi.findViewById(R.id.activity_price_details_srv), true);
        assertEquals(10, list.getAdapter().getCount());
        // Loading more then appends the single record on page 2, giving 11.
        pull(mingxi.findViewById(R.id.activity_price_details_srv), false);
        assertEquals(11, list.getAdapter().getCount());
    }

    /** 支付宝 shows the minimum; that amount is ordered and the Alipay stand-in answers unpaid. */
    @Test
    public void rechargeByAlipayFailsUnpaid() {
        MainActivity main = login(PHONE, PASSWORD);
        recharge(main, DialogInterface.BUTTON_POSITIVE);
        PlanChongzhiActivity pay = follow(main, PlanChongzhiActivity.class);
        // The minimum label comes from the server; 10 is the lowest amount it accepts.
        waitUntil(() -> text(pay, R.id.re_min_money).equals("提示：充值金额不能低于10元"));
        // Exactly the minimum passes the amount check, so the order is placed and the payment
        // result is 支付失败.
        type(pay, R.id.activity_recharge_price_et, "10");
        click(pay, R.id.activity_recharge_price_submit_rl);
        waitForToast("支付失败");
        // A failed payment leaves the recharge screen open.
        assertFalse(pay.isFinishing());
    }

    /** 微信 places a wx order and WeChat Pay (not installed) answers unpaid. */
    @Test
    public void rechargeByWeixinFailsUnpaid() {
        MainActivity main = login(PHONE, PASSWORD);
        // The negative button leads to the WeChat screen, with the same minimum and the same 支付失败
        // result.
        recharge(main, DialogInterface.BUTTON_NEGATIVE);
        PlanWeixinZhifuActivity pay = follow(main, PlanWeixinZhifuActivity.class);
        waitUntil(() -> text(pay, R.id.re_min_money).equals("提示：充值金额不能低于10元"));
        type(pay, R.id.activity_recharge_price_et, "10");
        click(pay, R.id.activity_recharge_price_submit_rl);
        waitForToast("支付失败");
        assertFalse(pay.isFinishing());
    }

    /** Both recharge screens: an empty amount and one below the minimum are refused. */
    @Test
    public void rechargeAmountChecks() {
        MainActivity main = login(PHONE, PASSWORD);
        // Pass 0 checks the Alipay screen and pass 1 the WeChat screen, with the same two
        // refusals.
        for (int i = 0; i < 2; i++) {
            recharge(main, i == 0 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
            Class<? extends Activity> screen = i == 0 ? PlanChongzhiActivity.class : PlanWeixinZhifuActivity.class;
            Activity pay = follow(main, screen);
            // Waits for the minimum to load so the amount check compares against it.
            waitUntil(() -> text(pay, R.id.re_min_money).length() > 0);
            // An empty amount is refused before the minimum is checked.
            click(pay, R.id.activity_recharge_price_submit_rl);
            assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
            // 9.99 is below 10, so it gets the minimum message.
            type(pay, R.id.activity_recharge_price_et, "9.99");
            click(pay, R.id.activity_recharge_price_submit_rl);
            assertEquals("充值金额不低于10元", ShadowToast.getTextOfLatestToast());
        }
    }

    /** A status-0 row, text, amount and two cropped photos -> uploaded -> applied; the row then reads 已申请. */
    @Test
    public void applyForHelpUploadsPhotos() throws Exception {
        MainActivity main = login(PHONE, PASSWORD);
        ListView list = planTab(main, 5);
        // Row 5 is in status 0, so its status tap opens the application form.
        PanShenqingActivity apply = status(main, list, 5, PanShenqingActivity.class);
        assertEquals("申请互助", text(apply, R.id.biaoti));
        type(apply, R.id.activity_apply_for_et, "确诊肺癌，住院治疗。");
        type(apply, R.id.et_price, "30000");
        // One photo from each source; sizes 150 and 120 make the two uploads differ.
        addPhoto(apply, "相册", 150);
        addPhoto(apply, "拍照", 120);
        click(apply, R.id.activity_apply_for_help_submit_rl);
        waitForToast("申请成功");
        assertTrue(apply.isFinishing());

        // Refreshing the plan list makes row 5 pick up its new status.
        pull(main.findViewById(R.id.fragment_join_srv), true);
        waitUntil(() -> text(list.getAdapter().getView(5, null, list), R.id.item_join_join_text).equals("已申请"));
        // With its status changed, the same row now opens the review screen, whose img extra holds
        // the comma-separated upload paths.
        PanShenheTagActivity sent = status(main, list, 5, PanShenheTagActivity.class);
        String[] img = sent.getIntent().getStringExtra("img").split(",");
        assertEquals(2, img.length);
        OkHttpClient http = new OkHttpClient();
        byte[][] got = new byte[2][];
        for (int i = 0; i < 2; i++) {
            // Fetches each uploaded path from the server so the two stored files can be compared.
            got[i] = http.newCall(new Request.Builder().url(main.getString(R.string.http_xutils_zpf_al_cs) + img[i]).build()).execute().body().bytes();
        }
        assertFalse(Arrays.equals(got[0], got[1]));
    }

    /** The application refuses in order: closed period first, then missing text or amount, then no photo. */
    @Test
    public void applicationChecksInOrder() {
        MainActivity main = login(PHONE, PASSWORD);
        ListView list = planTab(main, 5);
        // Row 4 is in its closed period; the form still opens.
        PanShenqingActivity closed = status(main, list, 4, PanShenqingActivity.class);
        View submit = closed.findViewById(R.id.activity_apply_for_help_submit_rl);
        // The grey shen_qing_gay background shows that the closed state has loaded; only then is
        // the refusal reliable.
        waitUntil(() -> shadowOf(submit.getBackground()).getCreatedFromResId() == R.drawable.shen_qing_gay);
        type(closed, R.id.activity_apply_for_et, "骨折");
        type(closed, R.id.et_price, "100");
        addPhoto(closed, "相册", 150);
        click(closed, R.id.activity_apply_for_help_submit_rl);
        // The closed-period refusal comes first, even with text, amount and a photo all present.
        assertEquals("该项目还在封闭期，暂不可操作", ShadowToast.getTextOfLatestToast());

        // Row 5 is open, so the checks continue: text, then amount, then photos.
        PanShenqingActivity open = status(main, list, 5, PanShenqingActivity.class);
        click(open, R.id.activity_apply_for_help_submit_rl);
        assertEquals("请把信息填写完整", ShadowToast.getTextOfLatestToast());
        type(open, R.id.activity_apply_for_et, "骨折");
        click(open, R.id.activity_apply_for_help_submit_rl);
        assertEquals("请把信息填写完整", ShadowToast.getTextOfLatestToast());
        type(open, R.id.et_price, "100");
        click(open, R.id.activity_apply_for_help_submit_rl);
        // With text and amount filled in, the last refusal asks for photos.
        assertEquals("请上传相关照片", ShadowToast.getTextOfLatestToast());
        assertFalse(open.isFinishing());
    }

    /** Rows in status 1, 2, 3 show their review state, description and photos (a full row high) under 申请互助. */
    @Test
    public void reviewStatusScreens() {
        MainActivity main = login(PHONE, PASSWORD);
        ListView list = planTab(main, 5);
        // Each row holds the status, a pattern for the description, the help text and the image
        // count. Row 2's description is a date and time, matched by pattern.
        String[][] want = {{"审核失败", "您的申请被拒绝了", "门诊检查费用。", "1"},
                {"已通过审核", "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d", "意外骨折，住院手术。", "2"},
                {"审核中...", "请您耐心等待，我们将在24小时内给您回馈！", "确诊乳腺癌，住院治疗。", "1"}};
        for (int i = 0; i < 3; i++) {
            // Rows 1 to 3 hold the failed, passed and pending applications.
            PanShenheTagActivity tag = status(main, list, i + 1, PanShenheTagActivity.class);
            assertEquals("申请互助", text(tag, R.id.biaoti));
            assertEquals(want[i][0], text(tag, R.id.activity_status));
            assertTrue(text(tag, R.id.activity_status_desc).matches(want[i][1]));
            assertEquals(want[i][2], text(tag, R.id.activity_apply_for_help_ing_desc));
            GridView grid = tag.findViewById(R.id.shenqingtag_gridView);
            assertEquals(Integer.parseInt(want[i][3]), grid.getAdapter().getCount());
            waitUntil(() -> grid.getChildCount() > 0);
            // The grid is at least one child plus padding high, so a row of images is not clipped.
            assertTrue(grid.getHeight() >= grid.getChildAt(0).getHeight() + grid.getPaddingTop() + grid.getPaddingBottom());
        }
    }

    /** Row status text and where its tap leads: "0" to the form (with the project id), others to the review screen. */
    @Test
    public void planRowStatusRouting() {
        MainActivity main = login(PHONE, PASSWORD);
        ListView list = planTab(main, 5);
        // Rows 1 to 3 show the review result and rows 4 and 5 show 申请.
        String[] texts = {"失败", "成功", "已申请", "申请", "申请"};
        for (int i = 1; i <= 5; i++) {
            assertEquals(texts[i - 1], text(list.getAdapter().getView(i, null, list), R.id.item_join_join_text));
            if (i <= 3) {
                // tag is 4-i: row 1 gives "3", row 2 "2", row 3 "1".
                assertEquals(String.valueOf(4 - i), status(main, list, i, PanShenheTagActivity.class).getIntent().getStringExtra("tag"));
            } else {
                // Pid is 6-i: row 4 gives "2", row 5 "1".
                assertEquals(String.valueOf(6 - i), status(main, list, i, PanShenqingActivity.class).getIntent().getStringExtra("Pid"));
            }
        }
        // Binding row 5 into row 1's view (which showed 失败) must still show 申请, so a recycled view
        // keeps no old status text.
        assertEquals("申请", text(list.getAdapter().getView(5, row(list, 1), list), R.id.item_join_join_text));
    }

    /** The publicity rows (one page) and a row's screen: fields, average, 公示中 and its images. */
    @Test
    public void publicityListAndDetail() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.main_tab_publicity);
        ListView list = main.findViewById(R.id.publicity_listView);
        // Three publicity rows on one page.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Loading more returns an empty page, so the count stays at 3.
        pull(main.findViewById(R.id.fragment_join_srv), false);
        assertEquals(3, list.getAdapter().getCount());
        // With the server stopped, loading more fails and shows 加载失败.
        BackendServer.stop();
        pull(main.findViewById(R.id.fragment_join_srv), false);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        // Restarts the server on port 80 so the detail screen's requests can reach it.
        BackendServer.start(80);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("300000.00元", text(row, R.id.gongshi_list_item_money));
        list.performItemClick(row, 2, 0);
        PublicityListActivity p = follow(main, PublicityListActivity.class);
        assertEquals("中青年抗癌互助计划", text(p, R.id.activity_help_public_title));
        assertEquals("陈某", text(p, R.id.activity_help_public_name));
        assertEquals("2024-09-01", text(p, R.id.activity_help_public_qx_time));
        assertEquals("128", text(p, R.id.activity_help_public_join_people));
        // The average is 300000 / 128 = 2343.75, which needs no rounding.
        assertEquals("2343.75元", text(p, R.id.activity_help_public_av_price));
        assertEquals("公示中", text(p, R.id.activity_help_public_status));
        // The detail's image grid holds two images.
        assertEquals(2, ((GridView) p.findViewById(R.id.activity_help_public_mgv)).getAdapter().getCount());
    }

    /** The average is rounded half-up to 2 places (50000 / 86 = 581.395...); 0 people gives 0元. */
    @Test
    public void publicityAverage() {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.main_tab_publicity);
        ListView list = main.findViewById(R.id.publicity_listView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Row 0 has 0 people, so its average is 0元. Row 1 gives 581.395..., which rounds to 581.40
        // and is shown without the trailing zero as 581.4元.
        String[] want = {"0元", "581.4元"};
        for (int i = 0; i < 2; i++) {
            list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
            assertEquals(want[i], text(follow(main, PublicityListActivity.class), R.id.activity_help_public_av_price));
        }
    }
}
