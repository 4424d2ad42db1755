/*
 * Shows a paged list of order records with pull-to-refresh and pull-up load-more. The page field
 * is shared between the refresh listener and the request callbacks. Each request captures the page
 * number it asked for, so its callback can tell a refresh (page 1) from a load-more. The activity
 * owns the data list and hands that same instance to the adapter, then changes it in place and
 * notifies the adapter. A failed or non-code-1 reply only ends the running indicator and leaves
 * the list as it was.
 */
package com.fentavan.fentavan.Plan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.fentavan.Adapter.PlanMingxiAdapter;
import com.fentavan.fentavan.Entity.PlanMingxiEntity;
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

public class PlanMingxiActivity extends AppCompatActivity {
    private ImageView fanhui;//返回按钮
    private TextView title;//标题
    private SHSwipeRefreshLayout swipeRefreshView;
    private SHListView mListView;
    private PlanMingxiAdapter adapter;
    private SPUtils spUtils;
    private String logintoken;//提交令牌
    /**
     * Page number of the latest request, counting from 1.
     */
    private int page = 1;

    /**
     * Same list object the adapter reads, so it must be changed in place and never reassigned.
     */
    private List<PlanMingxiEntity.DataBean.DataBean1> data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_mingxi);
        fanhui = (ImageView)findViewById(R.id.fanhui);
        title = (TextView)findViewById(R.id.biaoti);
        swipeRefreshView = findViewById(R.id.activity_price_details_srv);
        mListView = findViewById(R.id.activity_price_details_list);

        spUtils = new SPUtils();
        logintoken = (String) SPUtils.get(this, "logintoken", " ");

        data = new ArrayList<>();
        // The adapter is built here but attached to the list view only on the first successful
        // reply.
        adapter = new PlanMingxiAdapter(this, data);
        init();//页面标题及点击事件初始化
        shuju(page);//接口连接
    }

    private void init() {

        title.setText("明细");
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlanMingxiActivity.this.finish();
            }
        });
        //设置刷新
        swipeRefreshView.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from the first page.
                page = 1;
                shuju(page);
            }

            @Override
            public void onLoading() {
                // The page number is raised before the request; only a failed request lowers it
                // again, a reply with nothing leaves it raised.
                page ++;
                shuju(page);
            }

            @Override
            public void onRefreshPulStateChange(float v, int i) {

            }

            @Override
            public void onLoadmorePullStateChange(float v, int i) {

            }
        });

    }


    /**
     * The parameter hides the field, so the field is reached through PlanMingxiActivity.this where
     * it must change.
     */
    private void shuju(final int page) {
        OkHttpUtils.post().url(getResources().getString(R.string.http_xutils_zpf_al_cs) + "/glb/api/order/index")
                .addHeader("page", page + "")
                .addHeader("logintoken", logintoken)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request ends its indicator and gives back the page it asked for.
                if (page == 1) {
                    swipeRefreshView.finishRefresh();
                } else {
                    // With the field at 3, a load-more raises it to 4, and a failure here brings
                    // it back to 3.
                    PlanMingxiActivity.this.page--;
                    swipeRefreshView.finishLoadmore();
                }
                Toast.makeText(PlanMingxiActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                String result = response.toString();
                Log.d("1608", "明细" + result);
                Boolean success = CodeUtil.code(result)==1;
                // Any code other than 1 is shown as no data, and the list keeps its current items.
                if (success == false) {

                    Toast.makeText(PlanMingxiActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();

                    if (page == 1) {
                        swipeRefreshView.finishRefresh();
                    } else {
                        swipeRefreshView.finishLoadmore();
                    }

                } else {
                    Gson gson = new Gson();
                    final PlanMingxiEntity planMingxiEntity = gson.fromJson(result, PlanMingxiEntity.class);
                    // Records sit in the nested data field inside the top-level data object.
                    List<PlanMingxiEntity.DataBean.DataBean1> data1 = planMingxiEntity.getData().getData();
                    // A refresh (page 1) starts the list anew; later pages are appended.
                    if (page == 1) {
                        data.clear();
                    }
                    data.addAll(data1);
                    if (mListView.getAdapter() == null) mListView.setAdapter(adapter); // setting it again would scroll back to the top
                    // Needed even on the first reply, since the rows were added before the adapter
                    // was attached.
                    adapter.notifyDataSetChanged();

                    if (page == 1) {
                        swipeRefreshView.finishRefresh();
                    } else {
                        swipeRefreshView.finishLoadmore();
                    }
                }
            }
        });
    }

}
