/*
 * Fetches the user's coupon list from the server and shows it in a pull-to-refresh list.
 * onCreateView builds the view once: it reads the stored login token, binds an adapter to the
 * shared data list and sends the first request. Pulling down or pulling up sends that same request
 * again. Each successful reply replaces the whole list contents, so nothing is paged or appended.
 */
package com.fentavan.fentavan.My;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fentavan.fentavan.Adapter.YouhuijuanWeiAdapter;
import com.fentavan.fentavan.Entity.YouhuijuanweiEntity;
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

public class YishiyongFragment extends Fragment {

    private SHListView listView;

    /**
     * Backing list owned here and handed to the adapter; it is only cleared and refilled, never
     * replaced, so the adapter keeps reading the current rows.
     */
    private List<YouhuijuanweiEntity.DataBean> data;
    private YouhuijuanWeiAdapter adapter;
    private String logintoken;
    private SPUtils spUtils;
    private SHSwipeRefreshLayout swipeRefreshView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.weishiyong_fragment,container,false);
        listView = (SHListView) rootView.findViewById(R.id.plan_listView);
        swipeRefreshView = (SHSwipeRefreshLayout) rootView.findViewById(R.id.fragment_join_srv);
        spUtils = new SPUtils();
        // The token is read once per view creation and reused for every refresh; a single space is
        // the fallback when none is stored.
        logintoken = (String) spUtils.get(getActivity(), "logintoken",  " ");
        data = new ArrayList<>();
        adapter = new YouhuijuanWeiAdapter(getActivity(),data,"2");
        init();
        shuaxin();
        return rootView;
    }

    private void shuaxin() {
        swipeRefreshView.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                // init only queues the request, so the refresh and load-more indicators are closed
                // before its reply arrives.
                init();
                swipeRefreshView.finishRefresh();
                swipeRefreshView.finishLoadmore();
            }
            @Override
            public void onLoading() {
                init();
                swipeRefreshView.finishRefresh();
                swipeRefreshView.finishLoadmore();
            }

            @Override
            public void onRefreshPulStateChange(float v, int i) {

            }

            @Override
            public void onLoadmorePullStateChange(float v, int i) {

            }
        });
    }

    private void init() {
        // Posts status "1" with the login token as a header; the same call serves the first load
        // and both pull gestures.
        OkHttpUtils.post().url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/coupon/index")
                .addParams("status","1")
                .addHeader("logintoken",logintoken)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }
            @Override
            public void onResponse(String response, int id) {
                String result=response.toString();
                // A reply that comes after the fragment has left its activity is dropped.
                if (!isAdded()) return;
                Log.d("1608","优惠券已使用"+result);
                // A response is treated as having data when its code is 1. Otherwise only the
                // "暂无数据" toast is shown.
                Boolean success = CodeUtil.code(result)==1;
                if (!success){
                    Toast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT).show();
                }else {
                    Gson gson=new Gson();
                    YouhuijuanweiEntity youhuijuanweiEntity = gson.fromJson(result, YouhuijuanweiEntity.class);
                    List<YouhuijuanweiEntity.DataBean> dataBeans = youhuijuanweiEntity.getData();
                    // each request reloads the whole list
                    data.clear();
                    data.addAll(dataBeans);
                    // Setting the adapter again makes the list redraw from the refilled data.
                    listView.setAdapter(adapter);
                }
            }
        });
    }
}
