/*
 * Builds the home screen as four tabs over a pager. onCreateView reads the saved login token and
 * then calls init(). init() pairs four title strings with four child fragments in a pager adapter,
 * links the tab strip to that pager, and uses reflection on each tab's private "mView" field to
 * install its own click listener. A tab click jumps to the matching page without animation. The
 * fourth tab first checks the token, and a short token sends the user to the login activity
 * instead.
 */
package com.fentavan.fentavan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentavan.fentavan.Adapter.DingdanFragmentAdapter;
import com.fentavan.fentavan.Denglu.DengluActivity;
import com.fentavan.fentavan.HomeTag.JingxuanFragment;
import com.fentavan.fentavan.HomeTag.TuijianFragment;
import com.fentavan.fentavan.HomeTag.XiaoxiFragment;
import com.fentavan.fentavan.HomeTag.ZixunFragment;
import com.fentavan.fentavan.Toop.NoScrollViewPager;
import com.fentavan.fentavan.Toop.SPUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    private NoScrollViewPager viewPager;
    private TabLayout tabLayout;//滑动分页值
    private JingxuanFragment jingxuan;
    private TuijianFragment tuijian;
    private ZixunFragment zixun;
    private XiaoxiFragment xiaoxi;
    private List<String> listString;
    private String version;
    private String logintoken;
    private SPUtils spUtils;
    private List<Fragment> listFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_fragment, container, false);
        // The views must be found before init() runs, because init() attaches the adapter and the
        // tabs to them.
        viewPager = (NoScrollViewPager)rootView.findViewById(R.id.home_list_pager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.home_list_tab);
        spUtils = new SPUtils();
        // The default " " has length 1, so a missing token fails the length check in the click
        // listener (1 < 5) and counts as logged out.
        logintoken = (String) spUtils.get(getActivity(),"logintoken"," ");

        init();
        return rootView;
    }

    private void init() {
        // The titles are added in the same order as the fragments below, index 0 to 3, and the
        // click listener's index checks use that same order.
        listString = new ArrayList<>();
        listString.add("精选");
        listString.add("推荐");
        listString.add("资讯");
        listString.add("消息");

            jingxuan = new JingxuanFragment();
            tuijian = new TuijianFragment();
            zixun = new ZixunFragment();
            xiaoxi = new XiaoxiFragment();

            // Position matters here: index 3 (xiaoxi) is the page the login check guards.
            listFragment = new ArrayList<>();
            listFragment.add(jingxuan);
            listFragment.add(tuijian);
            listFragment.add(zixun);
            listFragment.add(xiaoxi);
            viewPager.setAdapter(new DingdanFragmentAdapter(getChildFragmentManager(),listFragment,listString));
            tabLayout.setupWithViewPager(viewPager);
            // The tab count is only known after setupWithViewPager has built the tabs from the
            // adapter.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab == null) {
                    break;
                }
                /**
                 * 拿到每个tab
                 */
                Class c = tab.getClass();
                try {
                    // Reads TabLayout.Tab's private "mView" field to get the clickable tab view.
                    // If the field is missing, getDeclaredField throws, the catch below prints the
                    // trace, and that tab keeps its default click behavior.
                    Field field = c.getDeclaredField("mView");
                    field.setAccessible(true);
                    final View view = (View) field.get(tab);

                    // This is a return, not a continue, so one null tab view leaves every later
                    // tab without the custom listener.
                    if (view == null) {
                        return;
                    }
                    /**
                     * 给每个tab设置标记
                     */
                    view.setTag(i);
                    /**
                     * 设置点击事件
                     */
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            /**
                             * 获取的tab标记
                             */
                            int i = (int) view.getTag();
                            Log.d("1608","点击了TAB"+i);
                            if (i==3){
                                // Any token shorter than 5 characters, including the " " default,
                                // is treated as not logged in.
                                if (logintoken.length()<5){
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), DengluActivity.class);
                                    startActivity(intent);
                                    // The host activity is finished after the login screen starts,
                                    // so Back does not return to it.
                                    getActivity().finish();
                                }else {
                                    // Passing false switches pages without a smooth scroll. The
                                    // same holds for the other three branches.
                                    viewPager.setCurrentItem(3,false);
                                }
                            }else if (i==2){
                                viewPager.setCurrentItem(2,false);
                            }else if (i ==1){
                                viewPager.setCurrentItem(1,false);
                            }else if (i ==0){
                                viewPager.setCurrentItem(0,false);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

}
