/*
 * Shows a paged list of member entries for the "aid" passed in the launching intent, fetched from
 * the server with the stored login token and uid. onCreate finds the views, reads the extra and
 * stored values, builds the backing list and adapter, and loads page 1 before it installs the pull
 * listeners. A pull-down resets the page to 1 and a pull-up raises it. Both call shuju, whose
 * callback replaces the list for page 1 or appends for any other page, then ends the matching
 * indicator. The page field is shared by the listeners and the callback, which steps it back when
 * a later page fails.
 */
package com.fentavan.fentavan.Dailishang;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.fentavan.Adapter.MyDailiHuiyuanListAdapter;
import com.fentavan.fentavan.Entity.MyDailiHuiyuanListEntity;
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

public class YonghuListActivity extends AppCompatActivity {

    private ImageView fanhui;
    private TextView title;
    private String aid;
    private SPUtils spUtils;
    private String logintoken;
    private String uid;
    /**
     * Backing list for the adapter, which is given this list at creation; it is changed in place
     * and the adapter is told with notifyDataSetChanged.
     */
    private List<MyDailiHuiyuanListEntity.DataBean.MyproxyarcBean> data;
    private MyDailiHuiyuanListAdapter adapter;
    private SHListView listView;
    private SHSwipeRefreshLayout swipeRefreshView;
    private boolean tab1 = true;
    /**
     * Number of the last page asked for; it starts at 1 and is kept in step by the refresh,
     * load-more and error paths.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yonghu_list);
        fanhui = findViewById(R.id.fanhui);
        title = findViewById(R.id.biaoti);
        listView = findViewById(R.id.mydaili_huiyuanlist);
        swipeRefreshView = findViewById(R.id.myshenqing_shs);

         // The launching intent must carry extras holding "aid", since getExtras() is dereferenced
         // directly; the value is sent with every page request.
         aid =  this.getIntent().getExtras().getString("aid");
        spUtils = new SPUtils();
        // When nothing is stored, the token and uid default to a single space, and that is what
        // gets sent.
        logintoken = (String) SPUtils.get(this,"logintoken"," ");
        uid = (String) SPUtils.get(this,"uid"," ");

        data = new ArrayList<>();
        // The adapter is not attached to the list view here; that happens on the first successful
        // page-1 reply.
        adapter = new MyDailiHuiyuanListAdapter(this,data);



        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YonghuListActivity.this.finish();
            }
        });

        // Page 1 is requested before the pull listeners exist, so the first load comes only from
        // this call.
        shuju(page);
        shuaxin();
    }
    private void shuaxin(){

        swipeRefreshView.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                tab1 = true;
                shuju(page);
            }

            @Override
            public void onLoading() {
                // The field is raised before the request is sent. If the request fails, onError
                // lowers it again. For example, if page 3 fails the field goes back to 2, so the
                // next pull-up asks for 3 again.
                page++;
                tab1 = true;
                shuju(page);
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
     * The parameter hides the field, so the callback branches on the page this request was made
     * for, not on whatever the field holds when the reply arrives.
     */
    private void shuju(final int page){

        Log.d("1608","aid"+aid);
        // GET on the base address from the string resource plus the member path, with aid, uid and
        // page as query parameters and the token as a header.
        OkHttpUtils.get()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/myproxy/mymem")
                .addParams("aid",aid)
                .addParams("uid",uid)
                .addParams("page",page+"")
                .addHeader("logintoken",logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request ends its indicator and gives back the page it asked for.
                        if (page == 1) {
                            swipeRefreshView.finishRefresh();
                        } else {
                            YonghuListActivity.this.page--;
                            swipeRefreshView.finishLoadmore();
                        }
                        Toast.makeText(YonghuListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = response.toString();
                        Log.d("1608","我的会员总人数"+result);
                        // A reply with code 1 takes the list branch. All others show the
                        // no-partners message and stop both indicators.
                        Boolean success = CodeUtil.code(result)==1;
                        if (!success){
                            Gson gson = new Gson();
                            MyDailiHuiyuanListEntity entity = gson.fromJson(result,MyDailiHuiyuanListEntity.class);
                            Toast.makeText(YonghuListActivity.this,"您还没有合伙人",Toast.LENGTH_SHORT).show();
                            swipeRefreshView.finishRefresh();
                            swipeRefreshView.finishLoadmore();
                        }else {
                            Gson gson = new Gson();
                            MyDailiHuiyuanListEntity entity = gson.fromJson(result,MyDailiHuiyuanListEntity.class);
                            // The title is set again on every successful reply, using the nickname
                            // inside the data's name object.
                            title.setText(entity.getData().getName().getNickname()+"的会员列表");
                            List<MyDailiHuiyuanListEntity.DataBean.MyproxyarcBean>               list = entity.getData().getMyproxyarc();
                            // the first page replaces the list, later pages are appended
                            if (page == 1){
                                data.clear();
                                data.addAll(list);
                                // Setting the adapter on each page-1 reply is what attaches it the
                                // first time, and on later refreshes it attaches it again.
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                swipeRefreshView.finishRefresh();
                            }else {
                                // An empty later page adds nothing, but the load-more indicator is
                                // still ended and the page field stays raised.
                                data.addAll(list);
                                adapter.notifyDataSetChanged();
                                swipeRefreshView.finishLoadmore();
                            }
                        }
                    }
                });
    }



}
