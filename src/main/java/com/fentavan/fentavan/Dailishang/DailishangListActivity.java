/*
 * Lists the agents under the agent whose id comes in the "aid" extra, a page at a time. onCreate
 * reads that id, takes the login token and user id from SPUtils, requests page 1, then hooks up
 * pull-to-refresh and load-more. Both gestures go through shuju, which sends the page field's
 * value and either replaces or extends the shared data list the adapter shows. A failed request
 * ends the matching indicator and, for a load-more, undoes the page increment. On each successful
 * reply the screen title is set from the parent agent's nickname and tapping a row opens that
 * agent's details.
 */
package com.fentavan.fentavan.Dailishang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.fentavan.Adapter.MyDailiListAdapter;
import com.fentavan.fentavan.Entity.MyDailiListEntity;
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

//代理商列表
public class DailishangListActivity extends AppCompatActivity {
    private ImageView fanhui;
    private TextView title;
    /**
     * Id of the agent whose sub-agents are listed; sent with every page request.
     */
    private String aid;
    private MyDailiListAdapter adapter;
    private List<MyDailiListEntity.DataBean.MyproxyarcBean> data;
    private SHListView listView;
    private SHSwipeRefreshLayout swipeRefreshView;
    private SPUtils spUtils;
    private String logintoken;
    private String uid;
    private boolean tab1 = true;
    /**
     * Page counter shared by the refresh listener, the load-more listener and the error callback;
     * page 1 always means replace, any higher page means append.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailishang_list);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        title = (TextView) findViewById(R.id.biaoti);
        Bundle bundle = new Bundle();
        // Without extras getExtras returns null and reading "aid" throws.
        bundle = this.getIntent().getExtras();
        aid = bundle.getString("aid");
        //返回
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //代理列表
        data = new ArrayList<>();
        // The adapter keeps the same list instance that later responses clear and fill, so
        // notifyDataSetChanged is enough to show them.
        adapter = new MyDailiListAdapter(DailishangListActivity.this, data);
        listView = (SHListView) findViewById(R.id.mydaili_daililist);
        swipeRefreshView = (SHSwipeRefreshLayout) findViewById(R.id.myshenqing_shs);

        spUtils = new SPUtils();
        logintoken = (String) spUtils.get(DailishangListActivity.this, "logintoken", " ");
        uid = (String) spUtils.get(DailishangListActivity.this, "uid", " ");
        // The first page is requested before the gesture listeners exist, so it shows the list
        // without any pull.
        shuju(page);
        shuaxin();
    }

    //刷新
    private void shuaxin() {
        swipeRefreshView.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always goes back to page 1, so the response replaces the list instead of
                // adding to it.
                page = 1;
                tab1 = true;
                shuju(page);
            }

            @Override
            public void onLoading() {
                // The page is bumped before the request; if it fails, onError steps it back, so
                // the next load-more asks for the same page again.
                page = page + 1;
                tab1 = true;
                shuju(page);

            }

            @Override
            public void onRefreshPulStateChange(float v, int pullState) {
                switch (pullState) {
                    case 1:
                        tab1 = false;
                        break;
                }
            }

            @Override
            public void onLoadmorePullStateChange(float v, int pullState) {
                switch (pullState) {
                    case 1:
                        tab1 = false;
                        break;
                }
            }
        });
    }

    /**
     * The parameter page shadows the field, so inside the callbacks page is the value that was
     * sent and only an explicit DailishangListActivity.this.page changes the field.
     */
    private void shuju(final int page) {
        Log.d("1608", "aid" + aid);
        OkHttpUtils.get().url(getResources().getString(R.string.http_xutils_zpf_al_cs) + "/glb/api/myproxy/myproxyarc")
                .addParams("uid", uid)
                .addParams("aid", aid)
                .addParams("page", page + "")
                .addHeader("logintoken", logintoken)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                // A failed request ends its indicator and gives back the page it asked for.
                if (page == 1) {
                    swipeRefreshView.finishRefresh();
                } else {
                    // E.g. load-more raises the field from 2 to 3 and the request fails; the field
                    // returns to 2 and the next load-more asks for 3 again.
                    DailishangListActivity.this.page--;
                    swipeRefreshView.finishLoadmore();
                }
                Toast.makeText(DailishangListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                final String result = s.toString();
                Log.d("1608", "我的下级代理" + result);
                // A reply with code 1 counts as success.
                // Otherwise the body is parsed only for its message.
                Boolean success = CodeUtil.code(result)==1;
                // This path does not look at the page, so it ends both the refresh and the
                // load-more indicator; the body is parsed only for its message.
                if (success == false) {
                    Gson gson = new Gson();
                    MyDailiListEntity codeEntity = gson.fromJson(result, MyDailiListEntity.class);
                    Toast.makeText(DailishangListActivity.this, codeEntity.getMsg(), Toast.LENGTH_SHORT).show();
                    swipeRefreshView.finishRefresh();
                    swipeRefreshView.finishLoadmore();
                } else {
                    Gson gson = new Gson();
                    MyDailiListEntity codeEntity = gson.fromJson(result, MyDailiListEntity.class);
                    // The title is set again from the reply's nickname on every successful page,
                    // not only the first.
                    title.setText(codeEntity.getData().getName().getNickname() + "的代理列表");
                    List<MyDailiListEntity.DataBean.MyproxyarcBean> list = codeEntity.getData().getMyproxyarc();
                    // Page 1 clears the list before adding and attaches the adapter again, so an
                    // old list never mixes with fresh results.
                    if (page == 1) {
                        data.clear();
                        data.addAll(list);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        swipeRefreshView.finishRefresh();
                    } else {
                        // Later pages only append and notify, keeping what is already shown; an
                        // empty page adds nothing.
                        data.addAll(list);
                        adapter.notifyDataSetChanged();
                        swipeRefreshView.finishLoadmore();
                    }
                    //点击看代理资料
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The tapped position indexes the shared data list, and only that
                            // agent's uid with tab "2" is passed; this listener is set again after
                            // every successful response.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(DailishangListActivity.this, MydailiActivity.class);
                            bundle.putString("uid", data.get(i).getUid());
                            bundle.putString("tab","2");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                }
            }
        });
    }
}
