/*
 * Robolectric tests of the 我的 tab and the screens it opens: the member list and form, 我的申请,
 * coupons, invite sharing, cache clearing, feedback and 关于我们. Each test opens MainActivity through
 * my(), taps an entry, follows the started activity, and then waits on adapter counts, toasts or
 * loaded views, because the screens fill in from network replies. Reflection helpers read private
 * state in two places: the swipe layout's listener, so a pull can be fired without a gesture, and
 * BackendServer's static opinions and uploads, so the tests can check what the server received.
 */
package com.fentavan.fentavan;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavan.fentavan.My.FenxiangActivity;
import com.fentavan.fentavan.My.MyGuanyuwomenActivity;
import com.fentavan.fentavan.My.MyTianjiaHuiyuanActivity;
import com.fentavan.fentavan.My.MyhuiyuanxinxiListActivity;
import com.fentavan.fentavan.My.MymyshenqingActivity;
import com.fentavan.fentavan.My.MyyijianfankuiActivity;
import com.fentavan.fentavan.My.MyyouhuijuanActivity;
import com.fentavan.fentavan.My.WeishiyongFragment;
import com.fentavan.fentavan.Toop.ExchangeVouchersDialog;
import com.fentavan.fentavan.Toop.ShareDialog;
import com.google.gson.JsonObject;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyJobsTest extends AppTestBase {
    /**
     * The order is name, phone, ID card, and fill() matches values to ids by position, so the skip
     * loops depend on this order.
     */
    static final int[] MEMBER = {R.id.activity_vip_people_info_name_et, R.id.activity_vip_people_info_phone_et, R.id.activity_vip_people_info_sfz_et};
    /**
     * The four feedback inputs, in the order fill() receives their values.
     */
    static final int[] FEEDBACK = {R.id.activity_opinion_feedback_one_et, R.id.activity_opinion_feedback_two_et,
            R.id.activity_opinion_feedback_three_et, R.id.activity_opinion_feedback_four_et};

    /** MainActivity on its 我的 tab, logged in as phone (null: logged out). */
    static MainActivity my(String phone) {
        // A null phone starts MainActivity with no login, which gives the logged-out case. Any
        // other phone logs in with the shared PASSWORD.
        MainActivity main = phone == null ? start(MainActivity.class, new Intent()) : login(phone, PASSWORD);
        click(main, R.id.main_tab_my);
        return main;
    }

    /**
     * Peeking inside the wait leaves the recorded start in place, and the get then removes it. The
     * next call therefore sees only a later start.
     */
    static Intent next(final Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Pass o as null to read a static field, as opinions() and the uploads lookup do.
     */
    static Object field(Class<?> cls, Object o, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Returns the listener the layout registered, so a test can call onRefresh or onLoading on it
     * directly; no refreshing or loading flag is set first.
     */
    static SHSwipeRefreshLayout.SHSOnRefreshListener pull(View layout) throws Exception {
        return (SHSwipeRefreshLayout.SHSOnRefreshListener) field(SHSwipeRefreshLayout.class, layout, "listener");
    }

    /** The 未使用 (or 已使用) page of the coupon screen. */
    static View page(MyyouhuijuanActivity a, boolean unused) {
        // instanceof binds tighter than ==, so this compares (f is a WeishiyongFragment) with
        // unused. unused=true picks the first such fragment; false picks the first other fragment.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof WeishiyongFragment == unused) {
                return f.getView();
            }
        }
        // null if no matching fragment is attached yet, for example before the pager has built its
        // pages.
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<JsonObject> opinions() throws Exception {
        // Static field, so no instance is passed; the list is live, so later reads see new
        // opinions.
        return (List<JsonObject>) field(BackendServer.class, null, "opinions");
    }

    /**
     * The field at index skip is typed empty and the others get values[i]; skip=-1 fills every
     * field. values needs at least ids.length entries.
     */
    static void fill(Activity a, int[] ids, int skip, String... values) {
        for (int i = 0; i < ids.length; i++) {
            type(a, ids[i], i == skip ? "" : values[i]);
        }
    }

    /** The members list, its empty state, adding a member and editing a woman's address. */
    @Test
    public void membersListAddAndEdit() {
        // A phone with no members, used to get the empty-state toast and the visible my_hyxx_text.
        MainActivity none = my("13900139000");
        click(none, R.id.huiyuanxinxilist);
        MyhuiyuanxinxiListActivity empty = follow(none, MyhuiyuanxinxiListActivity.class);
        waitForToast("暂无数据");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.my_hyxx_text).getVisibility());

        MainActivity main = my(PHONE);
        click(main, R.id.huiyuanxinxilist);
        // The activity is built from the intent with a controller rather than through follow(), so
        // the test can later pause, stop, restart and resume it around the add and edit screens.
        ActivityController<MyhuiyuanxinxiListActivity> c = Robolectric.buildActivity(MyhuiyuanxinxiListActivity.class, next(main)).setup();
        final ListView list = (ListView) c.get().findViewById(R.id.my_hyxx_list);
        // The seed holds four members for PHONE; the wait covers the adapter being set
        // asynchronously.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals("会员信息", text(c.get(), R.id.biaoti));
        assertEquals("王丽", text(row(list, 1), R.id.my_hyxx_list_name));

        click(c.get(), R.id.my_hyxx_tianjia);
        // Pausing and stopping the list mimics leaving it, so the restart below can show a return
        // from the form.
        c.pause().stop();
        MyTianjiaHuiyuanActivity add = follow(c.get(), MyTianjiaHuiyuanActivity.class);
        fill(add, MEMBER, -1, "李四", "13800138005", "110101199203044321");
        click(add, R.id.activity_vip_info_submit_rl);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        // The count only rises to 5 after the list comes back to the front, which shows the list
        // reloads on return.
        c.restart().resume();
        waitUntil(() -> list.getAdapter().getCount() == 5);
        assertEquals("李四", text(row(list, 4), R.id.my_hyxx_list_name));
        // The new ID card number must not appear in the log output.
        assertNotLogged("110101199203044321");

        // Row 1 is 王丽, whose edit form must come pre-filled with her name and ID card.
        row(list, 1).findViewById(R.id.my_hyxx_list_xiugai).performClick();
        c.pause().stop();
        MyTianjiaHuiyuanActivity edit = follow(c.get(), MyTianjiaHuiyuanActivity.class);
        assertEquals("王丽", text(edit, R.id.activity_vip_people_info_name_et));
        assertEquals("110101199006152345", text(edit, R.id.activity_vip_people_info_sfz_et));
        type(edit, R.id.activity_vip_people_info_address_et, "北京市海淀区");
        click(edit, R.id.activity_vip_info_submit_rl);
        waitForToast("修改成功");
        c.restart().resume();
        // The reload after saving may finish after the first tap, so the tap is repeated until the
        // started intent carries the new address. Each try uses up one started intent.
        Intent[] again = new Intent[1];
        waitUntil(() -> {
            row(list, 1).findViewById(R.id.my_hyxx_list_xiugai).performClick();
            again[0] = shadowOf(c.get()).getNextStartedActivity();
            return "北京市海淀区".equals(again[0].getStringExtra("dizhi"));
        });
        // The edit intent passes the stored sex as "2" for this member.
        assertEquals("2", again[0].getStringExtra("sex"));
    }

    /** The member form needs name, phone and ID card, when adding and when editing. */
    @Test
    public void memberFormRequiresNamePhoneAndIdCard() {
        MainActivity main = my(PHONE);
        click(main, R.id.huiyuanxinxilist);
        MyhuiyuanxinxiListActivity list = follow(main, MyhuiyuanxinxiListActivity.class);
        click(list, R.id.my_hyxx_tianjia);
        MyTianjiaHuiyuanActivity add = follow(list, MyTianjiaHuiyuanActivity.class);
        // Each pass leaves one of the three required fields empty: skip 0 leaves out the name, 1
        // the phone, 2 the ID card.
        for (int skip = 0; skip < 3; skip++) {
            fill(add, MEMBER, skip, "赵六", "13800138009", "110101199203044321");
            // Reset so the asserted toast can only come from this submit.
            ShadowToast.reset();
            click(add, R.id.activity_vip_info_submit_rl);
            assertEquals("请把必填项填写完整", ShadowToast.getTextOfLatestToast());
            // Still open means the form stopped at validation and did not submit.
            assertFalse(add.isFinishing());
        }
        final ListView lv = (ListView) list.findViewById(R.id.my_hyxx_list);
        // The edit button is on a list row, so the adapter must be set before row 0 exists.
        waitUntil(() -> lv.getAdapter() != null);
        row(lv, 0).findViewById(R.id.my_hyxx_list_xiugai).performClick();
        MyTianjiaHuiyuanActivity edit = follow(list, MyTianjiaHuiyuanActivity.class);
        // Clearing one field on a pre-filled edit form must give the same refusal as on an empty
        // add form.
        type(edit, R.id.activity_vip_people_info_phone_et, "");
        ShadowToast.reset();
        click(edit, R.id.activity_vip_info_submit_rl);
        assertEquals("请把必填项填写完整", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    /** 我的申请 lists the joined records, newest first, and pages on; logged out it still asks. */
    @Test
    public void myApplicationsListAndPages() throws Exception {
        // Logged out, the screen still sends the request and shows 暂无数据 rather than leaving the
        // list blank.
        MainActivity out = my(null);
        click(out, R.id.wodeshenqing);
        follow(out, MymyshenqingActivity.class);
        waitForToast("暂无数据");

        MainActivity main = my(PHONE);
        click(main, R.id.wodeshenqing);
        MymyshenqingActivity a = follow(main, MymyshenqingActivity.class);
        final ListView list = (ListView) a.findViewById(R.id.mysq_list);
        // Five seeded records; only the first three are checked field by field below.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertEquals("我的申请", text(a, R.id.biaoti));
        String[][] rows = {{"中青年抗癌互助计划", "张强", "失败"}, {"综合意外互助计划", "王丽", "成功"}, {"中青年抗癌互助计划", "王丽", "已申请"}};
        for (int i = 0; i < 3; i++) {
            View r = row(list, i);
            assertEquals(rows[i][0], text(r, R.id.item_join_xm_name_text));
            assertEquals(rows[i][1], text(r, R.id.item_join_name_text));
            assertEquals(rows[i][2], text(r, R.id.item_join_join_text));
        }
        // The ID card in the records must not be written to the log.
        assertNotLogged("110101199006152345");
        ShadowToast.reset();
        // Fires "load more"; the seed has one page, so the next page is empty, gives 暂无数据 and
        // leaves the count at 5.
        pull(a.findViewById(R.id.mysq_shs)).onLoading();
        waitForToast("暂无数据");
        assertEquals(5, list.getAdapter().getCount());
    }

    /** 未使用 / 已使用 coupons; a row's dialog exchanges two -> 兑换成功, and 已使用 gains it. */
    @Test
    public void couponsListAndExchange() throws Exception {
        MainActivity main = my(PHONE);
        click(main, R.id.youhuijuan);
        MyyouhuijuanActivity a = follow(main, MyyouhuijuanActivity.class);
        // Both pages are looked up before waiting, so both fragments must already be attached at
        // this point.
        final ListView wei = (ListView) page(a, true).findViewById(R.id.plan_listView);
        final ListView yi = (ListView) page(a, false).findViewById(R.id.plan_listView);
        waitUntil(() -> wei.getAdapter() != null && yi.getAdapter() != null);
        assertEquals(2, wei.getAdapter().getCount());
        assertEquals("免费体检券", text(row(wei, 0), R.id.youhuijuan_list_item_name));
        // Row 0 has 3 of its coupon and row 1 has 2; these counts set the counter's ceiling.
        assertEquals("3张", text(row(wei, 0), R.id.youhuijuan_list_item_num));
        assertEquals("2张", text(row(wei, 1), R.id.youhuijuan_list_item_num));
        assertEquals(1, yi.getAdapter().getCount());
        assertEquals("1张", text(row(yi, 0), R.id.youhuijuan_list_item_num));

        // A row tap opens an ExchangeVouchersDialog, fetched as the newest dialog.
        wei.performItemClick(row(wei, 0), 0, 0);
        ExchangeVouchersDialog d = (ExchangeVouchersDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // One add takes the counter from 1 to 2, so the commit exchanges two.
        d.findViewById(R.id.dialog_exchange_vouchers_add).performClick();
        d.findViewById(R.id.dialog_exchange_vouchers_commit).performClick();
        waitForToast("兑换成功");
        // The 已使用 list gains the exchanged coupon only after its page is refreshed. The
        // fragment_join_srv layout is looked up inside that page.
        pull(page(a, false).findViewById(R.id.fragment_join_srv)).onRefresh();
        // One more row on the used page, and its number (2张) matches the amount exchanged.
        waitUntil(() -> yi.getAdapter().getCount() == 2);
        assertEquals("2张", text(row(yi, 1), R.id.youhuijuan_list_item_num));
    }

    /** The coupon counter stops at 1 going down and at the row's number going up, and starts at 1 in each new dialog. */
    @Test
    public void couponCounterStaysWithinOneAndRowNumber() {
        MainActivity main = my(PHONE);
        click(main, R.id.youhuijuan);
        final ListView wei = (ListView) page(follow(main, MyyouhuijuanActivity.class), true).findViewById(R.id.plan_listView);
        waitUntil(() -> wei.getAdapter() != null);
        // Row 1 (健康咨询券, 2张) is used so the ceiling is low enough to reach.
        assertEquals("健康咨询券", text(row(wei, 1), R.id.youhuijuan_list_item_name));
        wei.performItemClick(row(wei, 1), 1, 0);
        Dialog first = ShadowDialog.getLatestDialog();
        // After one add the first dialog reads 2. Cancelling it and reopening must show 1 again,
        // which the sequence below depends on.
        first.findViewById(R.id.dialog_exchange_vouchers_add).performClick();
        assertEquals("2", text(first.getWindow().getDecorView(), R.id.dialog_exchange_vouchers_number));
        first.findViewById(R.id.dialog_exchange_vouchers_cancel).performClick();
        wei.performItemClick(row(wei, 1), 1, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        // Starting from 1 with a ceiling of 2: add gives 2, a second add stays at 2, reduce gives
        // 1, a second reduce stays at 1.
        int[] taps = {R.id.dialog_exchange_vouchers_add, R.id.dialog_exchange_vouchers_add,
                R.id.dialog_exchange_vouchers_reduction, R.id.dialog_exchange_vouchers_reduction};
        String[] shown = {"2", "2", "1", "1"};
        for (int i = 0; i < taps.length; i++) {
            d.findViewById(taps[i]).performClick();
            assertEquals(shown[i], text(d.getWindow().getDecorView(), R.id.dialog_exchange_vouchers_number));
        }
        d.findViewById(R.id.dialog_exchange_vouchers_cancel).performClick();
        assertFalse(d.isShowing());
    }

    /** The invite image, text and rule; 微信 hands the invite to the Umeng stand-in; 取消 closes. */
    @Test
    public void inviteShowsAndShares() throws Exception {
        MainActivity main = my(PHONE);
        click(main, R.id.fragment_vip_invite_friends_rl);
        final FenxiangActivity a = follow(main, FenxiangActivity.class);
        // The invite text comes from the server, so the wait doubles as a sign the data has
        // loaded.
        waitUntil(() -> text(a, R.id.activity_invite_friends_info).equals("邀请好友加入，共享健康保障。"));
        WebView web = (WebView) a.findViewById(R.id.activity_invite_friends_wv);
        // The rule HTML is passed to loadDataWithBaseURL; the shadow keeps the last data passed.
        assertEquals("<h3>邀请规则</h3><p>好友注册后您可获得优惠券。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        final ImageView image = (ImageView) a.findViewById(R.id.activity_invite_friends_head);
        // The head image loads asynchronously; a drawable means it arrived.
        waitUntil(() -> image.getDrawable() != null);

        click(a, R.id.activity_invite_friends_rl);
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        // 微信 closes the share dialog first, then the share reports 分享失败.
        share.findViewById(R.id.dialog_share_weixin).performClick();
        assertFalse(share.isShowing());
        waitForToast("分享失败");
        // The activity holds the link, subtitle and text it hands to the share, read here by
        // reflection.
        assertEquals("http://app.service.example/invite/index/uid/1001.html", field(FenxiangActivity.class, a, "url"));
        assertEquals("邀请好友一起互助", field(FenxiangActivity.class, a, "sub_title"));
        assertEquals("邀请好友加入，共享健康保障。", field(FenxiangActivity.class, a, "info"));

        // The share dialog can be opened again after a failed share, and 取消 closes it.
        click(a, R.id.activity_invite_friends_rl);
        share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.dialog_share_cancel).performClick();
        assertFalse(share.isShowing());
    }

    /** 关闭 keeps the cache; 确定 clears it, 缓存已清理, and the size shown drops. */
    @Test
    public void clearCache() throws Exception {
        // A 300 KB file in the cache dir makes the size label differ from 0K before clearing.
        File old = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.bin");
        FileOutputStream out = new FileOutputStream(old);
        out.write(new byte[300 * 1024]);
        out.close();
        MainActivity main = my(null);
        String before = text(main, R.id.huancun);
        assertNotEquals("0K", before);

        click(main, R.id.qinglihuancun);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定清理缓存吗?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button (关闭) must close the dialog and leave the file alone.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the posted dismissal so isShowing reflects the click.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(old.exists());

        click(main, R.id.qinglihuancun);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());
        // The positive button deletes cache files and resets the label to 0K.
        assertFalse(old.exists());
        assertEquals("0K", text(main, R.id.huancun));
    }

    /**
     * Adds one photo through the action sheet's first item, the picker result and then the crop
     * result.
     */
    static void addPhoto(MyyijianfankuiActivity a, int size) {
        GridView grid = (GridView) a.findViewById(R.id.grid_view);
        // Runs pending layout so the grid's children exist; the last child is the add cell.
        shadowOf(getMainLooper()).idle();
        int last = grid.getChildCount() - 1;
        grid.performItemClick(grid.getChildAt(last), last, 0);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.view_actionsheet_items)).getChildAt(0).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picker result's URI ends in size, so the two calls give different URIs.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/" + size)));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap photo = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The fill colour depends on size: 20 gives a different colour from 40, so the two uploads
        // have different bytes.
        photo.eraseColor(0xff000000 + size * 5000);
        // The crop result returns the bitmap in the "data" extra.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    /** Feedback without photos, then with two photos uploaded before opinion/add. */
    @Test
    public void feedbackWithAndWithoutPhotos() throws Exception {
        MainActivity main = my(PHONE);
        click(main, R.id.yijianfankui);
        MyyijianfankuiActivity a = follow(main, MyyijianfankuiActivity.class);
        fill(a, FEEDBACK, -1, "建议", "希望增加体检项目", "a@example.com", "13800138000");
        click(a, R.id.activity_opinion_feedback_submit_rl);
        waitForToast("提交成功");
        assertTrue(a.isFinishing());
        // A first submit without photos records exactly one opinion, with the logged-in uid 1001.
        assertEquals(1, opinions().size());
        assertEquals("希望增加体检项目", opinions().get(0).get("content").getAsString());
        assertEquals("1001", opinions().get(0).get("uid").getAsString());

        click(main, R.id.yijianfankui);
        MyyijianfankuiActivity b = follow(main, MyyijianfankuiActivity.class);
        addPhoto(b, 20);
        addPhoto(b, 40);
        // Two photos plus the add cell make three grid items.
        assertEquals(3, ((GridView) b.findViewById(R.id.grid_view)).getAdapter().getCount());
        fill(b, FEEDBACK, -1, "投诉", "页面打不开", "b@example.com", "13800138000");
        ShadowToast.reset();
        click(b, R.id.activity_opinion_feedback_submit_rl);
        waitForToast("提交成功");
        assertTrue(b.isFinishing());
        assertEquals(2, opinions().size());
        // img joins the two upload paths with a comma, in the form /uploads/up/<digits>.jpg.
        assertTrue(opinions().get(1).get("img").getAsString().matches("/uploads/up/\\d+\\.jpg,/uploads/up/\\d+\\.jpg"));
        @SuppressWarnings("unchecked")
        Map<String, byte[]> uploads = (Map<String, byte[]>) field(BackendServer.class, null, "uploads");
        // Two files were uploaded, and the set of their byte contents has two entries, so neither
        // upload repeats the other.
        assertEquals(2, uploads.size());
        HashSet<String> bodies = new HashSet<>();
        for (byte[] body : uploads.values()) {
            bodies.add(Arrays.toString(body));
        }
        assertEquals(2, bodies.size());
    }

    /** The feedback form needs all four fields; a missing one stops it before any request. */
    @Test
    public void feedbackRequiresAllFourFields() throws Exception {
        MainActivity main = my(PHONE);
        click(main, R.id.yijianfankui);
        MyyijianfankuiActivity a = follow(main, MyyijianfankuiActivity.class);
        // The count before the loop lets the test show that no invalid submit reaches the server.
        int before = opinions().size();
        for (int skip = 0; skip < 4; skip++) {
            // Each pass leaves one of the four fields empty in turn.
            fill(a, FEEDBACK, skip, "建议", "内容", "c@example.com", "13800138000");
            ShadowToast.reset();
            click(a, R.id.activity_opinion_feedback_submit_rl);
            assertEquals("请把信息填写完整", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
        }
        assertEquals(before, opinions().size());
    }

    /** 关于我们 shows the app's versionName and the aboutMe HTML. */
    @Test
    public void aboutShowsVersionAndHtml() {
        MainActivity main = my(null);
        click(main, R.id.guanyuwomen);
        MyGuanyuwomenActivity a = follow(main, MyGuanyuwomenActivity.class);
        // The label combines 版本号： with the versionName, 1.0 here.
        assertEquals("版本号：1.0", text(a, R.id.guanyu_banben));
        final WebView web = (WebView) a.findViewById(R.id.guanyuwomen_web);
        // The HTML loads after a request, so the test waits for a load before checking its data.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("<h3>关于我们</h3><p>我们是一家专注健康互助的平台。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
