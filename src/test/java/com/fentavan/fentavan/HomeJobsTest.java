package com.fentavan.fentavan;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.banner.Banner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HomeJobsTest extends AppTestBase {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** J2: the 精选 tab shows the seed banner, totals and project rows. */
    @Test
    public void jingxuanShowsBannerTotalsAndProjects() {
        MainActivity main = start(MainActivity.class, new Intent());
        final ListView list = (ListView) main.findViewById(R.id.jingxuan_list);
        waitUntil(() -> list.getAdapter().getCount() == 4 && text(main.getWindow().getDecorView(), R.id.layout_head_select_number).equals("7"));
        assertEquals("760.00", text(main.getWindow().getDecorView(), R.id.layout_head_select_number_price));
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("中青年抗癌互助计划", text(first, R.id.jingxuan_list_item_text1));
        assertEquals("立即加入", text(first, R.id.item_home_select_submit_text));
        assertEquals("立即升级", text(list.getAdapter().getView(3, null, list), R.id.item_home_select_submit_text));
    }
}
