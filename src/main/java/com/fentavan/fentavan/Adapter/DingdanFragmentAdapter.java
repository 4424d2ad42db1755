/*
 * Gives a ViewPager its pages from a list of fragments, and the tab titles from a parallel list of
 * strings at the same index. The page count comes from the fragment list, so the title list needs
 * at least that many entries.
 */
package com.fentavan.fentavan.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

//ViewPager 的 Fragment 适配器，标题供 TabLayout 使用
public class DingdanFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> listFragment;
    private List<String> listString;

    public DingdanFragmentAdapter(FragmentManager fm, List<Fragment> listFragment, List<String> listString) {
        super(fm);
        this.listFragment = listFragment;
        this.listString = listString;
    }

    @Override
    public Fragment getItem(int i) {
        return listFragment.get(i);
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return listString.get(i);
    }
}
