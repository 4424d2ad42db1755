/*
 * Shows a paged list in a pull-to-refresh list, fetched by GET from the activity index endpoint
 * without any login header. Pull-down reloads page 1 and replaces the rows, and pull-up requests
 * the next page and appends its rows to the shared data list that backs the adapter. Pull gestures
 * switch clickEnabled, and the item click listener checks it before opening ZixunListActivity. The
 * tapped item's content goes in as the url extra and its title as the tag extra.
 */
package com.fentavan.fentavan.HomeTag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.fentavan.fentavan.Adapter.ZixunListAdapter;
import com.fentavan.fentavan.Entity.ZixunEntity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.google.gson.Gson;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.scu.miomin.shswiperefresh.view.SHListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ZixunFragment extends Fragment {
    private SHListView listView;
    private SHSwipeRefreshLayout swipeRefreshView;
    private List<ZixunEntity.DataBean.DataBean1> data;
    private ZixunListAdapter adapter;
    /**
     * Current page, starting at 1. onLoading raises it before the request, and onError lowers it
     * again when a later page fails.
     */
    private int page = 1;
    /**
     * Cleared by pull state 1. It is set again by refresh pull state 2, a new refresh or load, or
     * a click that it swallowed.
     */
    private boolean clickEnabled = true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zixun_fragment,container,false);
        listView = (SHListView) view.findViewById(R.id.zx_list);
        swipeRefreshView = (SHSwipeRefreshLayout) view.findViewById(R.id.myshenqing_shs);
        data = new ArrayList<>();
        adapter = new ZixunListAdapter(getActivity(), data);
        // The first request starts before the listener is set, so page 1 loads without any
        // gesture.
        init(page);
        shuaxin();
        return view;
    }

    /*
     *下拉刷新
     */
    private void shuaxin() {
            swipeRefreshView.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to the first page makes the reply clear and replace the list instead
                // of appending to it.
                page=1;
                clickEnabled = true;
                init(page);
            }

            @Override
            public void onLoading() {
                // The page is raised before the request. If the request fails, onError lowers it,
                // so a failed page 3 leaves page at 2 and the next pull-up asks for 3 again.
                page++;
                clickEnabled = true;
                init(page);
            }

            @Override
            public void onRefreshPulStateChange(float percent, int state) {
                switch (state){
                    case 1:
                        // Pull state 1 swallows the next click, and state 2 restores clicking.
                        clickEnabled = false;
                        break;
                    case 2:
                        clickEnabled = true;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLoadmorePullStateChange(float percent, int state) {
                // Load-more pulls only clear the flag. Unlike refresh pulls, no state here sets it
                // back.
                switch (state) {
                    case 1:
                        clickEnabled = false;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 数据请求
     */
    private void init(final int page) {
        OkHttpUtils
                .get()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs) + "/glb/api/activity/index")
                .addParams("page","" + page)
                .build()
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Exception e, int i) {
                                 // A failed request ends its indicator and gives back the page it asked for.
                                 if (page == 1) {
                                     swipeRefreshView.finishRefresh();
                                 } else {
                                     // The qualified name reaches the field past the shadowing
                                     // parameter.
                                     ZixunFragment.this.page--;
                                     swipeRefreshView.finishLoadmore();
                                 }
                                 // The toast needs a context, and the fragment may already be
                                 // detached when the request fails.
                                 if (getActivity() != null) Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                             }

                             @Override
                             public void onResponse(String response, int i) {
                    String result = response.toString();
                    // A reply that comes after the fragment has left its activity is dropped.
                    if (!isAdded()) return;
                    // A reply with code 1 counts as data. Otherwise only a toast is shown and the
                    // pull indicator is stopped.
                    Boolean hasData = CodeUtil.code(result)==1;
                    Log.d("1608","资讯列表"+result);
                    if(!hasData){
                        Toast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT).show();
                        if(page == 1){
                            swipeRefreshView.finishRefresh();
                        }else{
                            swipeRefreshView.finishLoadmore();
                        }
                    }else{
                        Gson gson = new Gson();
                        final ZixunEntity entity1 = gson.fromJson(result,ZixunEntity.class);
                        final List<ZixunEntity.DataBean.DataBean1> list;
                        // This page's rows sit in the data field nested inside the reply's data
                        // object.
                        list = entity1.getData().getData();
                        if(page == 1){
                            data.clear();
                            data.addAll(list);
                            // The adapter is attached on each first-page reply, so the list stays
                            // empty until page 1 has loaded once.
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            swipeRefreshView.finishRefresh();
                        }else{
                            // Later pages append: 10 rows on page 1 and 10 on page 2 leave 20
                            // rows.
                            data.addAll(list);
                            adapter.notifyDataSetChanged();
                            swipeRefreshView.finishLoadmore();
                        }
                        //item跳转
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Log.d("1608","点击状态"+clickEnabled);
                                if(clickEnabled){
                                    Bundle bundle = new Bundle();
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(),ZixunListActivity.class);
                                    // The item's content is passed under the key url.
                                    // ZixunListActivity renders it as HTML whenever it is
                                    // non-null.
                                    bundle.putString("url",data.get(i).getContent());
                                    // The title is passed as tag and becomes the detail screen's
                                    // title.
                                    bundle.putString("tag",data.get(i).getTitle());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }else {
                                    clickEnabled = true;
                                }
                            }
                        });
                    }
                             }
                         });

    }
}
