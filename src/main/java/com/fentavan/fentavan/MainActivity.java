/*
 * Hosts the bottom tab bar. Each checked RadioButton id maps to a freshly built fragment that
 * replaces whatever the container holds.
 */
package com.fentavan.fentavan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

/**
 * Four bottom tabs (首页/计划/公示/我的); a tap puts that page into main_container.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tab_group);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                show(checkedId);
            }
        });
        // On a restore the FragmentManager re-creates the last shown fragment itself, so showing
        // home here again would throw that restored page away; only a fresh start shows home.
        if (savedInstanceState == null) {
            show(R.id.main_tab_home);
        }
    }

    /**
     * Builds a new fragment on every call, so returning to a tab loses that page's state. Any id
     * other than plan, publicity or my, home included, falls through to HomeFragment.
     */
    private void show(int tabId) {
        Fragment page;
        switch (tabId) {
            case R.id.main_tab_plan:
                page = new PlanFragment();
                break;
            case R.id.main_tab_publicity:
                page = new PublicityFragment();
                break;
            case R.id.main_tab_my:
                page = new MyFragment();
                break;
            default:
                page = new HomeFragment();
                break;
        }
        // commit() is queued for the main thread's next pass, and replace removes whichever
        // fragment the container held before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, page).commit();
    }
}
