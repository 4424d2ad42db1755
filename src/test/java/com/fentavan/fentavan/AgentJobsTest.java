/*
 * Robolectric tests of the agent screens for users of different agent types. They cover the
 * statistics page with its tier rows, the QR code and its enlarged dialog, and the sub-agent and
 * member lists. They also cover the consumption records, the empty state for non-agents and a few
 * title-only screens. Lists are read through their adapters. Loading more is triggered by calling
 * the refresh layout's private listener directly.
 */
package com.fentavan.fentavan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fentavan.fentavan.Dailishang.DailishangListActivity;
import com.fentavan.fentavan.Dailishang.MyDailiZXFActivity;
import com.fentavan.fentavan.Dailishang.MydailiActivity;
import com.fentavan.fentavan.Dailishang.TianjiaDLSActivity;
import com.fentavan.fentavan.Dailishang.YonghuListActivity;
import com.fentavan.fentavan.HomeTag.TuijianListActivity;
import com.fentavan.fentavan.My.MyDailishangActivity;
import com.fentavan.fentavan.My.MyQinglihuancunActivity;
import com.fentavan.fentavan.Toop.MyImageDialog;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AgentJobsTest extends AppTestBase {

    static boolean shown(Activity a, int id) {
        // True only for VISIBLE; INVISIBLE and GONE both count as hidden.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** 我的 -> 代理商 for the user with this phone, waiting for its reply. */
    static MydailiActivity daili(String phone) {
        MainActivity main = login(phone, PASSWORD);
        click(main, R.id.main_tab_my);
        click(main, R.id.dailishang);
        MydailiActivity d = follow(main, MydailiActivity.class);
        // The wait ends on either the filled statistics title or the empty-state text, so it
        // returns for agents and non-agents alike.
        waitUntil(() -> text(d, R.id.biaoti).endsWith("的业绩统计") || shown(d, R.id.mydaili_wuneirong_text));
        return d;
    }

    static void assertRow(Activity a, String expected, int... ids) {
        // Joins the texts with commas so a single assertion shows the whole row, for example
        // "1人,1人,10.00元,10.00元".
        String[] s = new String[ids.length];
        for (int i = 0; i < ids.length; i++) s[i] = text(a, ids[i]);
        assertEquals(expected, String.join(",", s));
    }

    static SHSwipeRefreshLayout.SHSOnRefreshListener pull(Activity a) throws Exception {
        // SHSwipeRefreshLayout keeps its listener in the private field "listener"; calling its
        // onLoading acts like a pull to load more. Every list screen tested here uses the id
        // myshenqing_shs for that layout.
        Field f = SHSwipeRefreshLayout.class.getDeclaredField("listener");
        f.setAccessible(true);
        return (SHSwipeRefreshLayout.SHSOnRefreshListener) f.get(a.findViewById(R.id.myshenqing_shs));
    }

    static ListView list(Activity a, int id) {
        ListView l = (ListView) a.findViewById(id);
        // Returns only once the list has rows, so it is not used where a list should stay empty.
        waitUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
        return l;
    }

    static String day(long secondsAgo) {
        // Formats the local date secondsAgo before now: 6048000 s is 70 days and 864000 s is 10
        // days.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - secondsAgo * 1000));
    }

    /** A1 (type 1) sees its title, QR (enlarged on tap), totals and all three tier rows. */
    @Test
    public void agentSeesStatisticsQrAndAllTiers() {
        MydailiActivity d = daili(PHONE);
        assertEquals("张三的业绩统计", text(d, R.id.biaoti));
        assertRow(d, "10.00元,2人,1人,10.00元", R.id.mydaili_hyzxf, R.id.mydaili_wdhhr, R.id.mydaili_wdhy, R.id.mydaili_hydyxf);
        assertRow(d, "1人,1人,10.00元,10.00元", R.id.sy_rs1, R.id.sy_hys, R.id.sy_zxf, R.id.sy_dyxf);
        assertRow(d, "1人,1人,20.00元,0.00元", R.id.gy_rs, R.id.gy_hys, R.id.gy_zxf, R.id.gy_dyxf);
        assertRow(d, "2人,1人,100.00元,100.00元", R.id.ax_rs, R.id.ax_hys, R.id.ax_zxf, R.id.ax_dyxf);
        // The statistics block must be shown and the empty-state text hidden.
        assertTrue(shown(d, R.id.mydaili1) && !shown(d, R.id.mydaili_wuneirong_text));
        for (String w : new String[] {"会员总消费", "我的合伙人", "我的会员", "会员当月消费"}) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches views whose text contains w, ignoring case, so a count
            // of exactly one also rules out a second view carrying the same label.
            d.findViewById(R.id.mydaili1).findViewsWithText(found, w, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(w, 1, found.size());
        }
        ImageView qr = (ImageView) d.findViewById(R.id.dailierweima);
        waitUntil(() -> qr.getDrawable() != null);
        click(d, R.id.dailierweima);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping the QR code must open a MyImageDialog that already holds the image.
        assertTrue(dialog instanceof MyImageDialog && dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.dialog_image_view)).getDrawable());
        click(d, R.id.fanhui);
        assertTrue(d.isFinishing());
    }

    /** 我的合伙人 lists A1's sub-agents; a row opens that agent's statistics. */
    @Test
    public void subAgentsPageAndOpenTheirStatistics() throws Exception {
        MydailiActivity d = daili(PHONE);
        click(d, R.id.mydaili_wdhhr);
        DailishangListActivity l = follow(d, DailishangListActivity.class);
        ListView lv = list(l, R.id.mydaili_daililist);
        assertEquals("张三的代理列表", text(l, R.id.biaoti));
        assertEquals(2, lv.getAdapter().getCount());
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("赵六,13600136000,女," + day(6048000), text(first, R.id.mydaili_huiyuan_list_item_dlmc) + "," + text(first, R.id.mydaili_huiyuan_list_item_lxdh)
                + "," + text(first, R.id.mydaili_huiyuan_list_item_xb) + "," + text(first, R.id.mydaili_huiyuan_list_item_jrsj));
        ShadowToast.reset();
        // Loading more answers with 暂无数据 and must leave the two rows unchanged.
        pull(l).onLoading();
        waitForToast("暂无数据");
        assertEquals(2, lv.getAdapter().getCount());
        // Tapping row 1 must start that agent's statistics with tab "2" and uid "1002"; peek
        // leaves the intent queued.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 0);
        Intent next = shadowOf(l).peekNextStartedActivity();
        assertEquals("2", next.getStringExtra("tab"));
        assertEquals("1002", next.getStringExtra("uid"));
        MydailiActivity sub = follow(l, MydailiActivity.class);
        waitUntil(() -> text(sub, R.id.biaoti).equals("李四的业绩统计"));
        assertEquals("1人", text(sub, R.id.mydaili_wdhhr));
    }

    /** 我的会员 lists A1's members with nickname, phone, sex and date. */
    @Test
    public void membersListed() throws Exception {
        MydailiActivity d = daili(PHONE);
        click(d, R.id.mydaili_wdhy);
        YonghuListActivity y = follow(d, YonghuListActivity.class);
        ListView lv = list(y, R.id.mydaili_huiyuanlist);
        assertEquals("张三的会员列表", text(y, R.id.biaoti));
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("孙七,13500135000,男," + day(864000), text(row, R.id.mydaili_huiyuan_list_item_dlmc) + "," + text(row, R.id.mydaili_huiyuan_list_item_lxdh)
                + "," + text(row, R.id.mydaili_huiyuan_list_item_xb) + "," + text(row, R.id.mydaili_huiyuan_list_item_jrsj));
        ShadowToast.reset();
        pull(y).onLoading();
        // Here the load-more toast has a different text, and the single row stays.
        waitForToast("您还没有合伙人");
        assertEquals(1, lv.getAdapter().getCount());
    }

    /** 会员总消费 and 会员当月消费 list the records under their titles. */
    @Test
    public void consumptionRecordsTotalAndMonth() throws Exception {
        MydailiActivity d = daili("13900139000");
        click(d, R.id.mydaili_hyzxf);
        MyDailiZXFActivity total = follow(d, MyDailiZXFActivity.class);
        ListView lv = list(total, R.id.mydaili_zxf_list);
        assertEquals("李四的会员消费记录", text(total, R.id.biaoti));
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("周八,13400134000,20.00元", text(row, R.id.mydaili_zxf_list_item_name) + "," + text(row, R.id.mydaili_zxf_list_item_phone)
                + "," + text(row, R.id.mydaili_zxf_list_item_money));
        ShadowToast.reset();
        pull(total).onLoading();
        waitForToast("暂无数据");
        assertEquals(1, lv.getAdapter().getCount());

        // The toast is reset before the click because the empty month list shows a toast instead
        // of rows, so list() is not used for it.
        ShadowToast.reset();
        click(d, R.id.mydaili_hydyxf);
        MyDailiZXFActivity month = follow(d, MyDailiZXFActivity.class);
        waitForToast("暂无数据");
        // With no records, the title has no name in front of it.
        assertEquals("会员月消费记录", text(month, R.id.biaoti));

        // The first user's month list does have a record; only its name and amount are checked.
        d = daili(PHONE);
        click(d, R.id.mydaili_hydyxf);
        month = follow(d, MyDailiZXFActivity.class);
        lv = list(month, R.id.mydaili_zxf_list);
        assertEquals("张三的会员当月消费记录", text(month, R.id.biaoti));
        row = lv.getAdapter().getView(0, null, lv);
        assertEquals("孙七,10.00元", text(row, R.id.mydaili_zxf_list_item_name) + "," + text(row, R.id.mydaili_zxf_list_item_money));
    }

    /** The host's 代理商 QR screen shows an agent's code, and tells another user to apply. */
    @Test
    public void agentQrScreen() {
        login(PHONE, PASSWORD);
        MyDailishangActivity q = start(MyDailishangActivity.class, new Intent());
        assertEquals("代理商", text(q, R.id.biaoti));
        ImageView qr = (ImageView) q.findViewById(R.id.erweima);
        waitUntil(() -> qr.getDrawable() != null);
        click(q, R.id.fanhui);
        assertTrue(q.isFinishing());

        // A member who is not an agent gets the apply toast, and the QR view stays without an
        // image.
        login("13500135000", PASSWORD);
        ShadowToast.reset();
        q = start(MyDailishangActivity.class, new Intent());
        waitForToast("您还不是代理商，请先申请");
        assertEquals(null, ((ImageView) q.findViewById(R.id.erweima)).getDrawable());
    }

    /** The title-only screens open with their title; TianjiaDLSActivity's back closes it, the others (no back arrow) close on back. */
    @Test
    public void titleOnlyScreensOpenAndClose() {
        Activity t = start(TuijianListActivity.class, new Intent());
        assertEquals("推荐", text(t, R.id.biaoti));
        // These screens have no fanhui view at all, so findViewById returns null and only the
        // system back closes them.
        assertEquals(null, t.findViewById(R.id.fanhui));
        t.onBackPressed();
        assertTrue(t.isFinishing());
        Activity c = start(MyQinglihuancunActivity.class, new Intent());
        assertEquals("清理缓存", text(c, R.id.biaoti));
        assertEquals(null, c.findViewById(R.id.fanhui));
        c.onBackPressed();
        assertTrue(c.isFinishing());
        TianjiaDLSActivity a = start(TianjiaDLSActivity.class, new Intent());
        assertEquals("添加代理商", text(a, R.id.biaoti));
        click(a, R.id.fanhui);
        assertTrue(a.isFinishing());
    }

    /** The agent/not-agent branch: a member (no agent) gets the toast and the empty state, whose back closes it. */
    @Test
    public void notAgentGetsEmptyState() {
        // The toast is raised while daili is still waiting, so it is reset before the call.
        ShadowToast.reset();
        MydailiActivity d = daili("13500135000");
        waitForToast("您还不是代理商，请先申请");
        assertFalse(shown(d, R.id.mydaili1));
        // Non-agents see the empty-state text, image and title.
        assertTrue(shown(d, R.id.mydaili_wuneirong_text) && shown(d, R.id.mydaili_wuneirong_img) && shown(d, R.id.mydaili_biaoti));
        click(d, R.id.mydaili_fanhui);
        assertTrue(d.isFinishing());
    }

    /** Tier rows per type: type 2 hides the city row, type 3 hides city and county and fills the salesman row. */
    @Test
    public void tierRowsFollowTheAgentType() {
        MydailiActivity d = daili("13900139000");
        assertEquals("李四的业绩统计", text(d, R.id.biaoti));
        // For 13900139000 only the syhhr row is hidden, and the gy and ax rows carry its figures.
        assertTrue(!shown(d, R.id.mydaili_syhhr) && shown(d, R.id.mydaili_gyhhr) && shown(d, R.id.mydaili_axhhr));
        assertRow(d, "1人,1人,20.00元,0.00元", R.id.gy_rs, R.id.gy_hys, R.id.gy_zxf, R.id.gy_dyxf);
        assertRow(d, "1人,1人,100.00元,100.00元", R.id.ax_rs, R.id.ax_hys, R.id.ax_zxf, R.id.ax_dyxf);

        // For 13700137000 only the axhhr row is left shown.
        d = daili("13700137000");
        assertEquals("王五的业绩统计", text(d, R.id.biaoti));
        assertTrue(!shown(d, R.id.mydaili_syhhr) && !shown(d, R.id.mydaili_gyhhr) && shown(d, R.id.mydaili_axhhr));
        assertRow(d, "1人,1人,100.00元,100.00元", R.id.ax_rs, R.id.ax_hys, R.id.ax_zxf, R.id.ax_dyxf);
    }
}
