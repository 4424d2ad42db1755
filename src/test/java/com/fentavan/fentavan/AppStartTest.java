/*
 * Starts MainActivity with no login and walks its four bottom tabs, using the fragment in
 * main_container to check that each tab swaps in its page, and checks that the home page's
 * TabLayout holds four tabs with the expected titles. It ends by tapping the 消息 home tab while
 * logged out.
 */
package com.fentavan.fentavan;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fentavan.fentavan.Denglu.DengluActivity;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTestBase {

    private static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void launchShowsEachTabAndHomeSubTabs() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        assertTrue(page(main) instanceof HomeFragment);

        TabLayout tabs = (TabLayout) main.findViewById(R.id.home_list_tab);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"精选", "推荐", "资讯", "消息"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }

        // click idles the main looper after each tap, so work the tap posted, such as the fragment
        // change, has run before page reads the container.
        click(main, R.id.main_tab_plan);
        assertTrue(page(main) instanceof PlanFragment);
        click(main, R.id.main_tab_publicity);
        assertTrue(page(main) instanceof PublicityFragment);
        click(main, R.id.main_tab_my);
        assertTrue(page(main) instanceof MyFragment);
        click(main, R.id.main_tab_home);
        assertTrue(page(main) instanceof HomeFragment);

        // 消息 while logged out opens the login screen and closes MainActivity
        tabs = (TabLayout) main.findViewById(R.id.home_list_tab);
        // TabLayout.Tab has no public click method, so reflection opens its private mView field
        // and the tab's own view is clicked, as a finger would.
        Field field = TabLayout.Tab.class.getDeclaredField("mView");
        field.setAccessible(true);
        ((View) field.get(tabs.getTabAt(3))).performClick();
        follow(main, DengluActivity.class);
        assertTrue(main.isFinishing());
    }
}
