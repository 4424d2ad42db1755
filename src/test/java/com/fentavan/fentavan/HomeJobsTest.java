/*
 * Drives the home page against BackendServer: banner slides, the 精选 list, paging on the 推荐, 资讯 and
 * 消息 tabs, project details, buying, joining, member age checks and the version dialog. Tests set
 * up cases by editing the server's private db JsonObject in place, reached by reflection. keepData
 * takes a deep copy before each test and restoreData puts it back afterwards. Helpers use private
 * fields of TabLayout.Tab, ViewPager.LayoutParams and SHSwipeRefreshLayout to fake taps and pulls
 * that have no public method. Every wait is on a row count or a text that only a finished server
 * reply produces.
 */
package com.fentavan.fentavan;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavan.fentavan.Denglu.DengluActivity;
import com.fentavan.fentavan.HomeActity.ChangjianWentiActivity;
import com.fentavan.fentavan.HomeActity.GuangGaoWebActivity;
import com.fentavan.fentavan.HomeActity.HomeLijiGoumaiActivity;
import com.fentavan.fentavan.HomeActity.HomeListItemActivity;
import com.fentavan.fentavan.HomeActity.XiangmuGuizeActivity;
import com.fentavan.fentavan.HomeTag.XiaoxiListActivity;
import com.fentavan.fentavan.HomeTag.ZixunListActivity;
import com.fentavan.fentavan.My.MyhuiyuanxinxiListActivity;
import com.fentavan.fentavan.Plan.PlanChongzhiActivity;
import com.fentavan.fentavan.Plan.PlanNameActivity;
import com.fentavan.fentavan.Plan.PlanWeixinZhifuActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import stubserver.BackendServer;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends AppTestBase {

    /**
     * Deep copy of the server data taken before the current test; restoreData swaps it in as the
     * live data.
     */
    private JsonObject seed;

    static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The stand-in's in-memory data (a test-only hook: BackendServer offers no setter). */
    static JsonObject db() throws Exception {
        // db is a static field, so it is read with a null instance.
        return (JsonObject) field(BackendServer.class, "db").get(null);
    }

    @Before
    public void keepData() throws Exception {
        // The copy must be deep because tests and the server change nested arrays and objects in
        // place; a plain reference would change along with them.
        seed = db().deepCopy();
    }

    /** Puts the data back, so no test sees another's purchases, joins or changed rows. */
    @After
    public void restoreData() throws Exception {
        // Swaps the field's reference instead of copying values back. The next keepData copies
        // again, so the saved object is never the one the server edits.
        field(BackendServer.class, "db").set(null, seed);
    }

    /**
     * The shadow records the last URL and the last loadDataWithBaseURL call, which the tests
     * compare.
     */
    static ShadowWebView web(Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id));
    }

    static void tapRow(ListView list, int i) {
        // Fires the list's OnItemClickListener for position i, passing i as the id as well.
        list.performItemClick(row(list, i), i, i);
    }

    static void tapIn(ListView list, int i, int id) {
        // Clicks a child inside a freshly built row, which reaches the listener the adapter
        // attached to that child, not the list's item listener.
        row(list, i).findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static ListView jingxuan(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.jingxuan_list);
        // Four rows is the loaded state: position 0 is a disabled head row and positions 1 to 3
        // are project rows.
        waitUntil(() -> list.getAdapter().getCount() == 4);
        return list;
    }

    static AlertDialog dialogAfter(Object before) {
        // Waits for a dialog other than before that is showing; null accepts the first dialog.
        // While no dialog exists, isShowing throws, which waitUntil treats as not yet.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps banner slide i once the banner has its slides. */
    static void slide(MainActivity main, int i) throws Exception {
        // The Banner's first child is its ViewPager; the three seed slides must be in its adapter
        // before paging.
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        waitUntil(() -> pager.getAdapter().getCount() == 3);
        // Without smooth scrolling the page changes at once, and idling lets the pager lay out the
        // child for that page.
        pager.setCurrentItem(i, false);
        shadowOf(getMainLooper()).idle();
        // Child order does not follow adapter position, so each child's private position in its
        // layout params picks the one to click; every child whose position matches is clicked.
        Field f = field(ViewPager.LayoutParams.class, "position");
        for (int k = 0; k < pager.getChildCount(); k++) {
            if (f.getInt(pager.getChildAt(k).getLayoutParams()) == i) {
                pager.getChildAt(k).performClick();
            }
        }
    }

    /** Taps home tab i and returns the fragment the pager shows for it. */
    static Fragment homeTab(MainActivity main, int i) throws Exception {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.home_list_tab);
        ((View) field(TabLayout.Tab.class, "mView").get(tabs.getTabAt(i))).performClick();
        shadowOf(getMainLooper()).idle();
        // The test reads this fragment's view, so it relies on the adapter's getItem handing back
        // the fragment the pager shows.
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.home_list_pager)).getAdapter()).getItem(i);
    }

    /** The pull listener the fragment registered on its SHSwipeRefreshLayout (its root, around its list). */
    static SHSwipeRefreshLayout.SHSOnRefreshListener pull(Fragment f) throws Exception {
        // Calling the stored listener's onLoading or onRefresh stands for a pull up or a pull down
        // without any touch events.
        return (SHSwipeRefreshLayout.SHSOnRefreshListener) field(SHSwipeRefreshLayout.class, "listener").get(f.getView());
    }

    static ListView list(Fragment f) {
        // The fragment's root is the refresh layout, and its first child is the list.
        return (ListView) ((ViewGroup) f.getView()).getChildAt(0);
    }

    /** Adds 8 copies of a row to a 3-row collection: 10 rows on page 1, 1 on page 2. */
    static JsonArray grow(String coll) throws Exception {
        // getAsJsonArray gives the live array, so the copies go straight into the server data. Row
        // 2 is the one copied, so at least three rows must exist, and each copy is deep so edits
        // to one row leave the others alone.
        JsonArray rows = db().getAsJsonArray(coll);
        for (int k = 0; k < 8; k++) {
            rows.add(rows.get(2).deepCopy());
        }
        return rows;
    }

    /** Pull up appends page 2, pull down restarts at page 1. */
    static ListView pages(MainActivity main, int tab) throws Exception {
        Fragment f = homeTab(main, tab);
        ListView list = list(f);
        // 10, then 11 after page 2 is appended, then back to 10, showing that a refresh replaces
        // the rows rather than adding to them.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        pull(f).onLoading();
        waitUntil(() -> list.getAdapter().getCount() == 11);
        pull(f).onRefresh();
        waitUntil(() -> list.getAdapter().getCount() == 10);
        return list;
    }

    /** The 精选 tab shows the seed banner, totals and project rows; a recycled row shows all its synopsis lines. */
    @Test
    public void jingxuanShowsBannerTotalsAndProjects() throws Exception {
        JsonArray synopsis = db().getAsJsonArray("projects").get(0).getAsJsonObject().getAsJsonArray("synopsis");
        // Removing index 3 before 2 keeps index 2 pointing at the original third entry. The first
        // project is left with two synopsis entries.
        synopsis.remove(3);
        synopsis.remove(2);
        MainActivity main = start(MainActivity.class, new Intent());
        final ListView list = (ListView) main.findViewById(R.id.jingxuan_list);
        // The list and the head totals fill from separate updates, so the wait covers both before
        // the totals are read.
        waitUntil(() -> list.getAdapter().getCount() == 4 && text(main.getWindow().getDecorView(), R.id.layout_head_select_number).equals("7"));
        assertEquals("760.00", text(main.getWindow().getDecorView(), R.id.layout_head_select_number_price));
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // Row 1 is built fresh, and its view is then reused for row 2. That checks that a recycled
        // row has its third synopsis line made visible again instead of staying GONE.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("中青年抗癌互助计划", text(first, R.id.jingxuan_list_item_text1));
        assertEquals("立即加入", text(first, R.id.item_home_select_submit_text));
        assertEquals(View.GONE, first.findViewById(R.id.item_home_select_three_ll).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, first, list).findViewById(R.id.item_home_select_three_ll).getVisibility());
        assertEquals("立即升级", text(list.getAdapter().getView(3, null, list), R.id.item_home_select_submit_text));
    }

    /** A type "3" slide opens its project; the others open their address or HTML. */
    @Test
    public void bannerOpensProjectOrPage() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        slide(main, 0);
        HomeListItemActivity detail = follow(main, HomeListItemActivity.class);
        // renshu reaching 128 marks the detail as loaded from the server, not just opened.
        waitUntil(() -> text(detail, R.id.home_list_item_renshu).equals("128"));
        slide(main, 1);
        GuangGaoWebActivity ad = follow(main, GuangGaoWebActivity.class);
        assertEquals("http://app.service.example/uploads/page/ad.html", web(ad, R.id.guanggao_web).getLastLoadedUrl());
        // Slide 2 has no address, so its HTML is loaded as data and its title shown, while slide 1
        // loads its URL.
        slide(main, 2);
        ad = follow(main, GuangGaoWebActivity.class);
        assertEquals("平台公告", text(ad, R.id.biaoti));
        assertTrue(web(ad, R.id.guanggao_web).getLastLoadDataWithBaseURL().data.endsWith("互助平台全新升级。</p>"));
    }

    /** A server version other than the app's shows its text; 确定 asks for storage. */
    @Test
    public void versionCheckShowsServerText() throws Exception {
        JsonObject version = db().getAsJsonObject("settings").getAsJsonObject("version");
        // Changing the server's version string is what makes the app's check see a difference and
        // show the dialog.
        version.addProperty("banben", "2.0");
        MainActivity main = start(MainActivity.class, new Intent());
        AlertDialog d = dialogAfter(null);
        assertEquals("温馨提示", ((TextView) d.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("发现新版本，请更新", message(d));
        d.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // 确定 leads to a storage permission request, which the shadow records instead of showing
        // it.
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** A 精选 row's detail, its rule pages and FAQ; from a plan row the join button is hidden. */
    @Test
    public void detailShowsProjectRulesAndFaq() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        ListView list = jingxuan(main);
        // The head row at position 0 is disabled, so project rows start at 1.
        assertFalse(list.getAdapter().isEnabled(0));
        tapRow(list, 1);
        HomeListItemActivity d = follow(main, HomeListItemActivity.class);
        waitUntil(() -> text(d, R.id.home_list_item_renshu).equals("128"));
        assertEquals("10", text(d, R.id.home_list_item_jine));
        assertEquals(3, ((ListView) d.findViewById(R.id.home_list_item_liucheng_list)).getAdapter().getCount());
        String[] synopsis = {"保障额度", "最高30万元", "专属服务", "健康顾问", "加入年龄", "18周岁-65周岁", "观察期", "90天"};
        for (int k = 0; k < 8; k++) {
            // Resource ids are built by name: k 0 gives xm1_text1, k 1 xm1_text2, k 2 xm2_text1,
            // up to k 7 xm4_text2. getIdentifier resolves each at run time.
            String id = "home_list_item_xm" + (k / 2 + 1) + "_text" + (k % 2 + 1);
            assertEquals(synopsis[k], text(d, d.getResources().getIdentifier(id, "id", d.getPackageName())));
        }
        assertEquals("多久生效？", text(d, R.id.title_two));
        View one = d.findViewById(R.id.layout_home_details_problem_content_rl), two = d.findViewById(R.id.layout_home_details_problem_content_two_rl);
        // Both FAQ blocks are opened, then the first is tapped again. The blocks toggle on their
        // own, so the second stays visible.
        click(d, R.id.layout_home_details_problem_title_rl);
        click(d, R.id.layout_home_details_problem_title_two_rl);
        assertEquals(View.VISIBLE, one.getVisibility());
        assertEquals(View.VISIBLE, two.getVisibility());
        click(d, R.id.layout_home_details_problem_title_rl);
        assertEquals(View.GONE, one.getVisibility());

        int[] entries = {R.id.home_list_item_guize, R.id.activity_home_details_project_rules_convention_rl, R.id.home_list_item_hzfw};
        String[] titles = {"项目规则", "项目公约", "专属服务"};
        String[] pages = {"<h3>项目规则</h3>", "<h3>项目公约</h3>", "<p>专属健康顾问"};
        for (int k = 0; k < 3; k++) {
            // Each entry opens the same rule screen with its own title and HTML. follow consumes
            // each start, so the next round waits for a new one.
            click(d, entries[k]);
            XiangmuGuizeActivity rule = follow(d, XiangmuGuizeActivity.class);
            assertEquals(titles[k], text(rule, R.id.biaoti));
            assertTrue(web(rule, R.id.webview).getLastLoadDataWithBaseURL().data.startsWith(pages[k]));
        }
        click(d, R.id.home_list_item_wenti);
        ListView faq = (ListView) follow(d, ChangjianWentiActivity.class).findViewById(R.id.activity_common_problems_list);
        waitUntil(() -> faq.getAdapter().getCount() == 3);
        // Rows are rebuilt by row, so these visibilities come from state the adapter keeps. After
        // row 1 is opened, row 0 reads as closed.
        tapIn(faq, 0, R.id.changjian_wenti_list_item_title_rl);
        tapIn(faq, 1, R.id.changjian_wenti_list_item_title_rl);
        assertEquals(View.GONE, row(faq, 0).findViewById(R.id.changjian_wenti_list_item_answer).getVisibility());
        assertEquals(View.VISIBLE, row(faq, 1).findViewById(R.id.changjian_wenti_list_item_answer).getVisibility());
        // Opened from 精选, the join bar shows. The plan tab case below expects it hidden.
        assertEquals(View.VISIBLE, d.findViewById(R.id.activity_home_details_bottom_submit_rl).getVisibility());

        MainActivity user = login(PHONE, PASSWORD);
        click(user, R.id.main_tab_plan);
        ListView plan = (ListView) user.findViewById(R.id.plan_listView);
        // More than one row is needed so that row 1 exists to tap.
        waitUntil(() -> plan.getAdapter().getCount() > 1);
        tapIn(plan, 1, R.id.item_join_xm_name_text);
        assertEquals(View.GONE, follow(user, HomeListItemActivity.class).findViewById(R.id.activity_home_details_bottom_submit_rl).getVisibility());
    }

    /** Above the fee addorder charges it and member selection opens; below it the recharge dialog. */
    @Test
    public void buyingChargesFeeOrOffersRecharge() throws Exception {
        MainActivity main = login(PHONE, PASSWORD);
        // Row 3 goes through the purchase screen, which states a 100 yuan charge.
        tapIn(jingxuan(main), 3, R.id.item_home_select_submit_rl);
        HomeLijiGoumaiActivity buy = follow(main, HomeLijiGoumaiActivity.class);
        assertTrue(text(buy, R.id.lijigoumai_tishi).contains("扣除100元"));
        click(buy, R.id.activity_immediately_submit_rl);
        dialogAfter(null).getButton(BUTTON_POSITIVE).performClick();
        waitForToast("购买成功");
        assertEquals("选择会员", text(follow(buy, MyhuiyuanxinxiListActivity.class), R.id.biaoti));
        // A new MainActivity loads the balance again; the test expects 400.00元 after the purchase.
        MainActivity after = start(MainActivity.class, new Intent());
        click(after, R.id.main_tab_plan);
        waitUntil(() -> text(after, R.id.layout_join_head_blance_text).equals("400.00元"));

        // A second account with a lower balance buys the 10 yuan project behind slide 0.
        MainActivity poor = login("13900139000", PASSWORD);
        slide(poor, 0);
        HomeListItemActivity d = follow(poor, HomeListItemActivity.class);
        waitUntil(() -> text(d, R.id.home_list_item_jine).equals("10"));
        click(d, R.id.activity_home_details_bottom_submit_rl);
        HomeLijiGoumaiActivity buy2 = follow(d, HomeLijiGoumaiActivity.class);
        assertTrue(text(buy2, R.id.lijigoumai_tishi).contains("扣除10元"));
        int[] buttons = {BUTTON_POSITIVE, BUTTON_NEGATIVE};
        Class<? extends Activity>[] screens = new Class[]{PlanChongzhiActivity.class, PlanWeixinZhifuActivity.class};
        for (int k = 0; k < 2; k++) {
            click(buy2, R.id.activity_immediately_submit_rl);
            // The confirm dialog is saved first so that dialogAfter waits for the newer balance
            // dialog instead of returning it.
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(BUTTON_POSITIVE).performClick();
            // The balance dialog's positive button leads to PlanChongzhiActivity and its negative
            // button to PlanWeixinZhifuActivity; each round repeats the purchase from the start.
            dialogAfter(confirm).getButton(buttons[k]).performClick();
            follow(buy2, screens[k]);
        }
    }

    /** A bought project opens member selection; the age check, addJoin and a member's page. */
    @Test
    public void joiningChecksAgeThenAddsMember() throws Exception {
        MainActivity main = login(PHONE, PASSWORD);
        // Row 2 goes straight to member selection, while row 3 in the buying test went to the
        // purchase screen.
        tapIn(jingxuan(main), 2, R.id.item_home_select_submit_rl);
        MyhuiyuanxinxiListActivity pick = follow(main, MyhuiyuanxinxiListActivity.class);
        assertEquals("选择会员", text(pick, R.id.biaoti));
        ListView list = (ListView) pick.findViewById(R.id.my_hyxx_list);
        waitUntil(() -> list.getAdapter().getCount() == 4);
        tapRow(list, 0);
        assertEquals("张大明", text(follow(pick, PlanNameActivity.class), R.id.layout_user_info_name));
        // Row 3 fails the age check with a toast and row 2 joins. A successful join returns to
        // MainActivity.
        tapIn(list, 3, R.id.my_hyxx_list_jiaru);
        waitForToast("此会员年龄不符合此项目范围");
        tapIn(list, 2, R.id.my_hyxx_list_jiaru);
        waitForToast("加入成功");
        follow(pick, MainActivity.class);
    }

    /** 推荐 pages; a row opens its article. */
    @Test
    public void tuijianPagesAndOpensArticle() throws Exception {
        // Three seed rows plus eight copies make eleven, which fills page 1 and leaves one row for
        // page 2.
        grow("information");
        MainActivity main = start(MainActivity.class, new Intent());
        ListView list = pages(main, 1);
        tapRow(list, 0);
        GuangGaoWebActivity page = follow(main, GuangGaoWebActivity.class);
        assertEquals("健康互助，人人为我", text(page, R.id.biaoti));
        assertEquals("http://app.service.example/uploads/page/ad.html", web(page, R.id.guanggao_web).getLastLoadedUrl());
    }

    /** 资讯 pages; a row shows its HTML. */
    @Test
    public void zixunPagesAndShowsHtml() throws Exception {
        grow("activity");
        MainActivity main = start(MainActivity.class, new Intent());
        ListView list = pages(main, 2);
        tapRow(list, 1);
        ZixunListActivity page = follow(main, ZixunListActivity.class);
        assertEquals("邀请好友得优惠", text(page, R.id.biaoti));
        assertTrue(web(page, R.id.zixun_web).getLastLoadDataWithBaseURL().data.endsWith("得一张优惠券。</p>"));
    }

    /** 消息 pages; a row shows its time and HTML. */
    @Test
    public void xiaoxiPagesAndShowsTimeAndHtml() throws Exception {
        JsonArray rows = grow("sys_msg");
        // create_time is in seconds, so it is multiplied by 1000 for Date. It is formatted in the
        // JVM's default zone with the pattern the screen is expected to show. The stored row at
        // index 1 is the one the test expects at list position 0.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(rows.get(1).getAsJsonObject().get("create_time").getAsLong() * 1000));
        MainActivity main = login(PHONE, PASSWORD);
        ListView list = pages(main, 3);
        tapRow(list, 0);
        XiaoxiListActivity page = follow(main, XiaoxiListActivity.class);
        assertEquals(time, text(page, R.id.activity_message_details_time));
        assertEquals("<p>您的互助申请已通过审核。</p>", web(page, R.id.activity_registered_agreement_wv).getLastLoadDataWithBaseURL().data);
    }

    /** 立即加入 needs a login; a balance equal to the fee gets the recharge dialog, not addorder. */
    @Test
    public void joinNeedsLoginAndBalanceAboveFee() throws Exception {
        MainActivity out = start(MainActivity.class, new Intent());
        // Logged out, 立即加入 opens the login screen and MainActivity finishes.
        tapIn(jingxuan(out), 1, R.id.item_home_select_submit_rl);
        follow(out, DengluActivity.class);
        assertTrue(out.isFinishing());

        JsonObject user = db().getAsJsonArray("users").get(1).getAsJsonObject();
        // The second account's balance is set to exactly the 10.00 fee. An equal balance must
        // still get the recharge dialog.
        user.addProperty("total_money", "10.00");
        MainActivity main = login("13900139000", PASSWORD);
        tapIn(jingxuan(main), 1, R.id.item_home_select_submit_rl);
        HomeLijiGoumaiActivity buy = follow(main, HomeLijiGoumaiActivity.class);
        click(buy, R.id.activity_immediately_submit_rl);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(BUTTON_POSITIVE).performClick();
        assertTrue(message(dialogAfter(confirm)).startsWith("您的账户余额不足"));
        // The balance is unchanged in the server data, which shows that no order was charged.
        assertEquals("10.00", user.get("total_money").getAsString());
    }

    /** Age ranges in years bound both ends, also for a baby born this year; with 天 only the upper bound in years counts. */
    @Test
    public void ageRangeInYearsOrDays() throws Exception {
        // Synopsis entry 2 is the age row shown in xm3; each round rewrites its depict text before
        // the detail is opened.
        JsonObject range = db().getAsJsonArray("projects").get(0).getAsJsonObject().getAsJsonArray("synopsis").get(2).getAsJsonObject();
        String[] ranges = {"18周岁-30周岁", "28天以上05周岁", "18周岁-65周岁", "28天以上65周岁"};
        int[] members = {0, 3, 2, 3};
        String[] toasts = {"此会员年龄不符合此项目范围", "此会员年龄不符合此项目范围", "此会员年龄不符合此项目范围", "加入成功"};
        // Puts the current year into member 2's ID card number, which the test reads as a birth
        // this year.
        db().getAsJsonArray("members").get(2).getAsJsonObject().addProperty("id_card", "110101" + Calendar.getInstance().get(Calendar.YEAR) + "01013456");
        MainActivity main = login(PHONE, PASSWORD);
        for (int k = 0; k < 4; k++) {
            // Rounds: 18 to 30 years rejects member 0, 28 days to 5 years rejects member 3, 18 to
            // 65 years rejects the member born this year, and 28 days to 65 years lets member 3
            // join.
            range.addProperty("depict", ranges[k]);
            slide(main, 0);
            HomeListItemActivity d = follow(main, HomeListItemActivity.class);
            // The detail is ready once the age text has arrived; joining earlier could read an old
            // range.
            waitUntil(() -> text(d, R.id.home_list_item_xm3_text2).length() > 0);
            click(d, R.id.activity_home_details_bottom_submit_rl);
            MyhuiyuanxinxiListActivity pick = follow(d, MyhuiyuanxinxiListActivity.class);
            ListView list = (ListView) pick.findViewById(R.id.my_hyxx_list);
            waitUntil(() -> list.getAdapter().getCount() == 4);
            // Clears the previous round's toast, which may have the same text and would satisfy
            // the wait at once.
            ShadowToast.reset();
            tapIn(list, members[k], R.id.my_hyxx_list_jiaru);
            waitForToast(toasts[k]);
        }
    }

    /** A page past the end (no 获取成功 / no "1") only shows 暂无数据 and keeps the rows. */
    @Test
    public void pagesPastTheEndShowNoData() throws Exception {
        MainActivity main = login(PHONE, PASSWORD);
        for (int k = 1; k < 4; k++) {
            Fragment f = homeTab(main, k);
            ListView list = list(f);
            waitUntil(() -> list.getAdapter().getCount() == 3);
            ShadowToast.reset();
            // With three seed rows, page 2 has nothing. The tab only toasts 暂无数据 and leaves the
            // count at 3.
            pull(f).onLoading();
            waitForToast("暂无数据");
            assertEquals(3, list.getAdapter().getCount());
        }
    }
}
