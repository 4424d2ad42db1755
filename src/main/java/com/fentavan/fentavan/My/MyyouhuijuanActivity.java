/*
 * Shows the user's vouchers in two tabs, unused and used, each backed by its own fragment. The
 * fragments sit in a ViewPager that is linked to a TabLayout, and the back arrow closes the
 * screen.
 */
package com.fentavan.fentavan.My;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavan.fentavan.Adapter.DingdanFragmentAdapter;
import com.fentavan.fentavan.R;

import java.util.ArrayList;
import java.util.List;

public class MyyouhuijuanActivity extends AppCompatActivity {

    private ImageView fanhui;
    private TextView title;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Pages shown by the pager; index i pairs with the title at index i in listString.
     */
    private List<Fragment> listFragment;
    private List<String> listString;

    private WeishiyongFragment          weishiyong;//未使用
    private YishiyongFragment            yishiyong;//已使用


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myyouhuijuan);

        fanhui = (ImageView)findViewById(R.id.fanhui);
        title=(TextView)findViewById(R.id.biaoti);
        viewPager = (ViewPager)findViewById(R.id.youhui_list_pager);
        tabLayout = (TabLayout)findViewById(R.id.youhui_list_tab);

        init();
        fanhuia();

    }

    /**
     * Titles and fragments are added in the same order because DingdanFragmentAdapter receives
     * both lists and pairs them by position.
     */
    private void init() {
        listString=new ArrayList<>();
        listString.add("未使用");
        listString.add("已使用");

        weishiyong =new WeishiyongFragment();
        yishiyong =new YishiyongFragment();

        listFragment=new ArrayList<>();

        listFragment.add(weishiyong);
        listFragment.add(yishiyong);

        viewPager.setAdapter(new DingdanFragmentAdapter(getSupportFragmentManager(),listFragment,listString));
        // This must run after setAdapter, so that the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager); //将tabLayout  和 viewPager 关联起来
    }

    /**
     * Sets the header text and makes the back arrow finish this activity.
     */
    private void fanhuia() {
        title.setText("兑换券");
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyyouhuijuanActivity.this.finish();
            }
        });
    }
}
