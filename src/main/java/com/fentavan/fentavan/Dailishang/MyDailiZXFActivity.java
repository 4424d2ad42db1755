/*
 * Shows a paged list of member consumption records for one agent, fetched from one of two server
 * paths chosen by the "tab" extra: "1" loads the overall records, any other value loads the
 * current month. onCreate reads aid and tab from the intent and uid and logintoken from SPUtils,
 * sends the first page request, then installs the matching pull listener (shuaxin or shuaxin2).
 * Listeners and loaders share the page field and the data list: refresh resets page to 1,
 * load-more increments it, and each successful response either replaces (page 1) or appends to
 * data before notifying the adapter. Every request is a GET with uid, aid and page as parameters
 * and logintoken as a header, sent to the base URL from R.string.http_xutils_zpf_al_cs plus the
 * path.
 */
package com.fentavan.fentavan.Dailishang;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.fentavan.Adapter.MyDailiZXFAdapter;
import com.fentavan.fentavan.Entity.MyDailiZXFEntity;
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

public class MyDailiZXFActivity extends AppCompatActivity {

    private ImageView fanhui;
    private TextView title;
    private MyDailiZXFAdapter adapter;
    /**
     * Rows shown by the list; it is handed to the adapter once, and both loaders fill it in place
     * and then notify the adapter.
     */
    private List<MyDailiZXFEntity.DataBean.MyproxyarcBean> data;
    private SHListView listView;
    private SHSwipeRefreshLayout swipeRefreshView;
    /**
     * Set true when a refresh or load starts and false when either pull reports state 1.
     */
    private boolean tab1 = true;
    /**
     * Number of the last requested page, starting at 1; the listeners change it before sending,
     * and onError moves it back when a later page fails.
     */
    private int page = 1;
    private String uid;
    private String logintoken;
    private SPUtils spUtils;
    /**
     * url1 and url2 hold the overall and monthly paths; aid and tab come from the intent extras.
     */
    private String url1, url2,aid,tab;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouyi);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        title = (TextView) findViewById(R.id.biaoti);
        listView = (SHListView) findViewById(R.id.mydaili_zxf_list);
        swipeRefreshView = (SHSwipeRefreshLayout) findViewById(R.id.myshenqing_shs);
        // The intent must carry extras with "aid" and "tab"; the new Bundle is replaced at once by
        // getExtras.
        Bundle bundle = new Bundle();
        bundle = this.getIntent().getExtras();
        aid = bundle.getString("aid");
        tab = bundle.getString("tab");
        Log.d("1608", uid + "uid");
        spUtils = new SPUtils();
        // Both values fall back to a single space when nothing is stored, and requests are still
        // sent with that value.
        logintoken = (String) SPUtils.get(this, "logintoken", " ");
        uid = (String) SPUtils.get(this, "uid", " ");

        data = new ArrayList<>();
        adapter = new MyDailiZXFAdapter(this, data);
        // Placeholder title, shown until a successful response replaces it with the member's
        // nickname.
        title.setText("会员月消费记录");
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        url1 = "/glb/api/myproxy/mymemmoney";
        url2 = "/glb/api/myproxy/mymonthcon";
        // tab picks both the first request and the listener, so later pull gestures keep fetching
        // the same path as the first load.
        if (tab.equals("1")) {
            loadData(url1 ,page);
            shuaxin();
        }else {
            loadMonthData(url2 ,page);
            shuaxin2();
        }
    }

    /**
     * Pull listener for the monthly list; it matches shuaxin except that every request goes
     * through loadMonthData and url2.
     */
    private void shuaxin2() {
        swipeRefreshView.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over at page 1, so the response replaces the list instead of
                // appending to it.
                page = 1;
                tab1 = true;
                loadMonthData(url2 ,page);
            }

            @Override
            public void onLoading() {
                // The page advances before the request is sent, for example from 2 to 3, and stays
                // advanced whatever the response is; only a failed request takes it back.
                page++;
                tab1 = true;
                loadMonthData(url2 ,page);

            }

            @Override
            public void onRefreshPulStateChange(float v, int pullState) {

                // Pull state 1 clears tab1; other states leave it unchanged.
                switch (pullState) {
                    case 1:
                        tab1 = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLoadmorePullStateChange(float v, int pullState) {

                switch (pullState) {
                    case 1:
                        tab1 = false;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Pull listener for the overall list, sending every request through loadData and url1.
     */
    private void shuaxin() {
        swipeRefreshView.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response clear data before adding rows.
                page = 1;
                tab1 = true;
                loadData(url1 , page);
            }

            @Override
            public void onLoading() {
                page++;
                tab1 = true;
                loadData(url1 , page);

            }

            @Override
            public void onRefreshPulStateChange(float v, int pullState) {

                switch (pullState) {
                    case 1:
                        tab1 = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLoadmorePullStateChange(float v, int pullState) {

                switch (pullState) {
                    case 1:
                        tab1 = false;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The page parameter holds the value at send time, and the callbacks test that copy rather
     * than the field, so a gesture that changes the field while the request is pending does not
     * change how this response is handled.
     */
    private void loadData(String url, int page) {
        Log.d("1608", "aid" + aid);
        OkHttpUtils.get().url(getResources().getString( R.string.http_xutils_zpf_al_cs) + url)
                .addParams("uid", uid).addParams("aid", aid).addParams("page", page + "")
                .addHeader("logintoken", logintoken).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request ends its indicator and gives back the page it asked for.
                if (page == 1) {
                    swipeRefreshView.finishRefresh();
                } else {
                    // Only the field goes back; for example, a failed request for page 3 sets it
                    // to 2, so the next load-more asks for page 3 again.
                    MyDailiZXFActivity.this.page--;
                    swipeRefreshView.finishLoadmore();
                }
                Toast.makeText(MyDailiZXFActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                String result = response.toString();
                Log.d("1608", "总消费" + result);
                // a response without code 1 is treated as a failure
                Boolean success = CodeUtil.code(result)==1;
                // On a code other than 1 the body is still parsed for its msg; both indicators are
                // closed because this branch doesn't know whether a refresh or a load-more was
                // running, and page stays advanced.
                if (success == false) {
                    Gson gson = new Gson();
                    MyDailiZXFEntity entity = gson.fromJson(result,
                            MyDailiZXFEntity.class);
                    Toast.makeText(MyDailiZXFActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                    swipeRefreshView.finishRefresh();
                    swipeRefreshView.finishLoadmore();
                } else {
                    Gson gson = new Gson();
                    MyDailiZXFEntity entity = gson.fromJson(result,
                            MyDailiZXFEntity.class);
                    // A successful body must contain data and name, since the title is built from
                    // the nickname without null checks.
                    title.setText(entity.getData().getName().getNickname()
                            + "的会员消费记录");
                    List<MyDailiZXFEntity.DataBean.MyproxyarcBean> list = entity.getData().getMyproxyarc();
                        // Page 1 replaces the rows and attaches the adapter again; later pages
                        // only append and notify, so the list is not attached again.
                        if (page == 1) {
                            data.clear();
                            data.addAll(list);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            swipeRefreshView.finishRefresh();
                        } else {
                            data.addAll(list);
                            adapter.notifyDataSetChanged();
                            swipeRefreshView.finishLoadmore();
                        }

                }
            }
        });

    }
    /**
     * Same request and paging as loadData, but for the monthly path, with its own title text and a
     * guard that attaches the adapter on an appended page when none is set yet.
     */
    private void loadMonthData(String url, int page) {
        Log.d("1608", "aid" + aid);
        OkHttpUtils.get().url(getResources().getString( R.string.http_xutils_zpf_al_cs) + url)
                .addParams("uid", uid).addParams("aid", aid).addParams("page", page + "")
                .addHeader("logintoken", logintoken).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request ends its indicator and gives back the page it asked for.
                if (page == 1) {
                    swipeRefreshView.finishRefresh();
                } else {
                    // Same rollback as in loadData: the field drops by one so the failed page is
                    // asked for again.
                    MyDailiZXFActivity.this.page--;
                    swipeRefreshView.finishLoadmore();
                }
                Toast.makeText(MyDailiZXFActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                String result = response.toString();
                Log.d("1608", "月消费"+result);
                // a response without code 1 is treated as a failure
                Boolean success = CodeUtil.code(result)==1;
                // As in loadData, the msg is shown and both indicators are closed, with page left
                // advanced.
                if (success== false) {
                    Gson gson = new Gson();
                    MyDailiZXFEntity entity = gson.fromJson(result,
                            MyDailiZXFEntity.class);
                    Toast.makeText(MyDailiZXFActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                    swipeRefreshView.finishRefresh();
                    swipeRefreshView.finishLoadmore();
                } else {
                    Gson gson = new Gson();
                    MyDailiZXFEntity entity = gson.fromJson(result,
                            MyDailiZXFEntity.class);
                    // The nickname title here ends with the current-month wording, setting it
                    // apart from the overall list.
                    title.setText(entity.getData().getName().getNickname()
                            + "的会员当月消费记录");
                    List<MyDailiZXFEntity.DataBean.MyproxyarcBean> list = entity.getData().getMyproxyarc();
                        // Page 1 clears and refills data, then attaches the adapter before
                        // notifying it.
                        if (page == 1) {
                            data.clear();
                            data.addAll(list);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            swipeRefreshView.finishRefresh();
                        } else {
                            data.addAll(list);
                            if (listView.getAdapter() == null) listView.setAdapter(adapter); // setting it again would scroll back to the top
                            adapter.notifyDataSetChanged();
                            swipeRefreshView.finishLoadmore();
                        }

                }
            }
        });

    }
}
