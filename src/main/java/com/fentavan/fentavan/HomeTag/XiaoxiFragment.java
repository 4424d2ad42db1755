/*
 * Shows the system message list in a pull-to-refresh list and fetches it one page at a time,
 * sending the stored login token with each request. onCreateView builds the list and adapter, asks
 * for page 1 and installs the refresh listener. Pull-down resets page to 1 and pull-up moves to
 * the next page. Each reply either replaces or extends the shared data list that the adapter
 * reads. Pull gestures clear clickEnabled, and the item click listener checks it before opening
 * XiaoxiListActivity with the tapped message's time and content.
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

import com.fentavan.fentavan.Adapter.XiaoxiListAdapter;
import com.fentavan.fentavan.Entity.XiaoxiEntity;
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

public class XiaoxiFragment extends Fragment {
    private SHListView listView;
    private SHSwipeRefreshLayout swipeRefreshView;
    /**
     * Backing list shared with the adapter. It is only filled in place and never reassigned, so
     * the adapter built once in onCreateView keeps seeing the current rows.
     */
    private List<XiaoxiEntity.DataBean.DataBean1> data;
    private XiaoxiListAdapter adapter;
    private SPUtils spUtils;
    /**
     * Read once in onCreateView and sent as the logintoken header on every page request.
     */
    private String logintoken;
    /**
     * page counts from 1. clickEnabled gates item clicks so that a tap ending a pull gesture does not open
     * a message.
     */
    private int page = 1;
    private boolean clickEnabled = true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xiaoxi_fragment,container,false);
        listView = (SHListView) view.findViewById(R.id.myshenqing_list);
        swipeRefreshView = (SHSwipeRefreshLayout) view.findViewById(R.id.myshenqing_shs);
        spUtils = new SPUtils();
        // If no token is stored, the default given here is what gets sent in the header.
        logintoken = (String) SPUtils.get(getActivity(),"logintoken"," ");
        data = new ArrayList<>();
        // The adapter is created before any data arrives but is attached to the list only when a
        // page 1 reply succeeds.
        adapter = new XiaoxiListAdapter(getActivity(), data);
        // The first request starts before the listener is set, so page 1 loads without any
        // gesture.
        init(page);
        //下拉刷新
        shuaxin();
        return view;
    }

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
                // The page moves forward before the request. If the request fails, onError steps
                // it back, so the next pull-up asks for the same page: page 2 fails, page returns
                // to 1, and the next pull-up requests 2 again.
                page++;
                clickEnabled = true;
                init(page);
            }

            @Override
            public void onRefreshPulStateChange(float percent, int state) {
                // Only state 1 changes the flag. Other states leave it as it is until the next
                // refresh, load or swallowed click sets it back.
                switch (state){
                    case 1:
                        clickEnabled = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLoadmorePullStateChange(float percent, int state) {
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
                .post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs) + "/glb/api/sys_msg/index")
                .addParams("page","" + page)
                .addHeader("logintoken",logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request ends its indicator and gives back the page it asked for.
                        if (page == 1) {
                            swipeRefreshView.finishRefresh();
                        } else {
                            // The parameter shadows the field here, so the qualified name is
                            // needed to lower the field.
                            XiaoxiFragment.this.page--;
                            swipeRefreshView.finishLoadmore();
                        }
                        // The toast needs a context, and the fragment may already be detached when
                        // the request fails.
                        if (getActivity() != null) Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(final String response, int id) {
                    String result = response.toString();
                    // A reply that comes after the fragment has left its activity is dropped.
                    if (!isAdded()) return;
                    Log.d("1608","消息"+result);
                    // A reply with code 1 counts as having data.
                    // Otherwise a toast is shown and only the pull indicator is stopped.
                    Boolean hasData = CodeUtil.code(result)==1;
                    if(!hasData){
                        Toast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT).show();
                        if(page == 1){
                            swipeRefreshView.finishRefresh();
                        }else{
                            swipeRefreshView.finishLoadmore();
                        }
                    }else{
                        Gson gson = new Gson();
                        // Parsing happens only after the code check, so replies without data never
                        // reach Gson.
                        final XiaoxiEntity entity1 = gson.fromJson(result,XiaoxiEntity.class);
                        final List<XiaoxiEntity.DataBean.DataBean1> list;
                        // This page's rows sit in the data field nested inside the reply's data
                        // object.
                        list = entity1.getData().getData();
                        if(page == 1){
                            data.clear();
                            data.addAll(list);
                            // The adapter is set on every first-page reply, so the list shows
                            // nothing until page 1 has loaded once.
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            swipeRefreshView.finishRefresh();
                        }else{
                            // Later pages append: 10 rows on page 1 followed by 10 on page 2 leave
                            // 20 rows in the list.
                            data.addAll(list);
                            adapter.notifyDataSetChanged();
                            swipeRefreshView.finishLoadmore();
                        }
                        // The listener is replaced on each successful reply. It reads data when
                        // the click happens, and position i indexes that list directly.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // When clickEnabled is false the click only clears it, so the click after a
                                // pull opens nothing and the next one works.
                                if(clickEnabled){
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    intent.setClass(getActivity(),XiaoxiListActivity.class);
                                    bundle.putString("time",data.get(i).getCreate_time());
                                    bundle.putString("context",data.get(i).getContext());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }else{
                                    clickEnabled = true;
                                }
                            }
                        });
                    }
                    }
                });
    }
}
