/*
 * Shows the paged list from the join index endpoint with pull-to-refresh and load-more. onCreate
 * sets the title and back button, loads page 1 and then attaches the refresh listener. A refresh
 * resets the page field to 1 and a load-more increments it, and both call init with that page.
 * init's callbacks use the requested page to decide whether to replace or append to the shared
 * data list and which indicator to finish.
 */
package com.fentavan.fentavan.My;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.fentavan.Adapter.PlanListAdapter;
import com.fentavan.fentavan.Entity.PlanEntity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.SPUtils;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.google.gson.Gson;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.scu.miomin.shswiperefresh.view.SHListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MymyshenqingActivity extends AppCompatActivity {

    private ImageView fanhui;
    private TextView title;
    private SPUtils spUtils;
    private String logintoken;
    private SHSwipeRefreshLayout swipeRefreshView;
    private SHListView listView;
    private PlanListAdapter adapter;
    /**
     * Shared with the adapter: page 1 replaces its contents and later pages are appended.
     */
    private List<PlanEntity.DataBean.DataBeana> data;
    /**
     * The last page requested. After a failed load-more, init's error callback steps it back, so
     * the next load-more asks for the same page again.
     */
    private int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymyshenqing);
        fanhui = findViewById(R.id.fanhui);
        title = findViewById(R.id.biaoti);
        listView = findViewById(R.id.mysq_list);
        swipeRefreshView = findViewById(R.id.mysq_shs);

        spUtils = new SPUtils();
        // Read once with a single-space default and sent as the logintoken header on each request.
        logintoken = (String) spUtils.get(this,"logintoken"," ");
        data = new ArrayList<>();
        adapter = new PlanListAdapter(this,data);
        biaoti();
        // The first load runs before the refresh listener is attached, and because it is page 1
        // its callbacks finish the refresh indicator.
        init(page);
        shuaxin();
    }
    /*
    * 下拉刷新和上拉加载
    * */
    private void shuaxin() {
        swipeRefreshView.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                init(page);
            }

            @Override
            public void onLoading() {
                // Incremented before the request is sent. A failed request decrements it again.
                page++;
                init(page);
            }

            @Override
            public void onRefreshPulStateChange(float v, int pullState) {

            }

            @Override
            public void onLoadmorePullStateChange(float v, int pullState) {

            }
        });
    }

    /*
     * 已加入项目列表
     * */
    private void init(final int page) {
        // The final page parameter shadows the field, so the callbacks test the value captured at
        // call time. The field can change if the user refreshes while the request is pending.
        OkHttpUtils.post().url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/join/index")
                .addParams("page",""+page)
                .addHeader("logintoken", logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request ends its indicator and gives back the page it asked for.
                        if (page == 1) {
                            swipeRefreshView.finishRefresh();
                        } else {
                            MymyshenqingActivity.this.page--;
                            swipeRefreshView.finishLoadmore();
                        }
                        Toast.makeText(MymyshenqingActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = response.toString();
                        Log.d("1608","已加入项目列表");
                        // Data is present only when the reply's code is 1.
                        Boolean success = CodeUtil.code(result)==1;
                        if(!success){
                            Toast.makeText(MymyshenqingActivity.this,"暂无数据",Toast.LENGTH_SHORT).show();
                            // A reply without code 1 leaves both the list and the page field as
                            // they are and only finishes the indicator.
                            if (page == 1) {
                                swipeRefreshView.finishRefresh();
                            } else {
                                swipeRefreshView.finishLoadmore();
                            }
                        }else{
                            Gson gson = new Gson();
                            PlanEntity planEntity = gson.fromJson(result,PlanEntity.class);
                            List<PlanEntity.DataBean.DataBeana> list = planEntity.getData().getData();
                            // Page 1 replaces the list, and later pages append to it. Only page 1
                            // sets the adapter again over the same data list.
                            if (page == 1) {
                                data.clear();
                                data.addAll(list);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                swipeRefreshView.finishRefresh();
                            }else{
                                data.addAll(list);
                                // The adapter is set only if the list has none yet, as on a
                                // load-more before any page 1 has loaded.
                                if (listView.getAdapter() == null) listView.setAdapter(adapter); // setting it again would scroll back to the top
                                adapter.notifyDataSetChanged();
                                swipeRefreshView.finishLoadmore();
                            }
                        }
                    }
                });
    }



    private void biaoti() {
        title.setText("我的申请");
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
