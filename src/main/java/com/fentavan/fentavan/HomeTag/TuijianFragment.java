/*
 * Shows a paged list of recommended articles with pull-to-refresh and opens a tapped article in
 * the web page screen. The page field drives paging: onCreateView loads page 1, pull-down resets
 * it to 1, pull-up advances it, and init fetches that page and either replaces or appends the
 * rows. A failed request puts page back so the next pull-up asks for the same page again.
 * clickEnabled keeps a drag from counting as a tap, in the same way as JingxuanFragment.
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

import com.fentavan.fentavan.Adapter.TuijianListAdapter;
import com.fentavan.fentavan.Entity.TuijianListEntity;
import com.fentavan.fentavan.HomeActity.GuangGaoWebActivity;
import com.fentavan.fentavan.R;
import com.google.gson.Gson;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.scu.miomin.shswiperefresh.view.SHListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 推荐
 */

public class TuijianFragment extends Fragment {
    private SHListView listView;

    private SHSwipeRefreshLayout swipeRefreshView;

    private List<TuijianListEntity.DataBean.DataBean1>  data;

    private TuijianListAdapter adapter;

    /**
     * Last page requested; pages are numbered from 1, which is sent as the page parameter.
     */
    private int page = 1;

    /**
     * Becomes false after a drag reaches pull state 1; the next tap then only resets it.
     */
    private boolean clickEnabled = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tuijian_fragment, container, false);

        listView = rootView.findViewById(R.id.tuijian_list);
        swipeRefreshView = rootView.findViewById(R.id.myshenqing_shs);

        data = new ArrayList<>();
        // The adapter is attached to the list only when a page-1 reply arrives.
        adapter = new TuijianListAdapter(data,getActivity());

        init(page);
        shuaxin();

        return rootView;
    }


    private void shuaxin() {
        // 设置下拉刷新事件监听
        swipeRefreshView.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to the first page, so the reply replaces the rows instead of appending
                // them.
                page = 1;
                clickEnabled = true;
                init(page);
            }

            @Override
            public void onLoading() {

                // Advanced before the request is sent; onError undoes the step if it fails.
                page = page + 1;
                clickEnabled = true;
                init(page);

            }


            @Override
            public void onRefreshPulStateChange(float pullDistance, int pullState) {
                switch (pullState) {
                    case 1:
                        // 拉动过程中屏蔽下一次列表点击
                        clickEnabled = false;
                        break;
                }
            }

            @Override
            public void onLoadmorePullStateChange(float pullDistance, int pullState) {
                switch (pullState) {
                    case 1:
                        // 拉动过程中屏蔽下一次列表点击
                        clickEnabled = false;
                        break;
                }
            }
        });
    }


    /**
     * The parameter shadows the field, so the callbacks see the page this call asked for even if a
     * later pull changes the field.
     */
    private void init(final int page) {

        OkHttpUtils.post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/information/index")
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request ends its indicator and gives back the page it asked for.
                        if (page == 1) {
                            swipeRefreshView.finishRefresh();
                        } else {
                            // Rolls the field back: a failed load of page 3 after page 2 leaves
                            // page at 2, so the next pull-up asks for 3 again.
                            TuijianFragment.this.page--;
                            swipeRefreshView.finishLoadmore();
                        }
                        if (getActivity() != null) Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {


                        String result = response.toString();
                        // A reply that comes after the fragment has left its activity is dropped.
                        if (!isAdded()) return;
                        Log.d("1608",result);
                        // Success means the reply text contains the fixed success phrase.
                        Boolean success = result.indexOf("获取成功") != -1;

                        if (success) {

                            Gson gson = new Gson();
                            final TuijianListEntity entity = gson.fromJson(result, TuijianListEntity.class);

                            final List<TuijianListEntity.DataBean.DataBean1> list = entity.getData().getData();

                            Log.d("1608","点击状态"+clickEnabled);

                            if (page == 1) {
                                // 清空数据
                                data.clear();
                                // 没清除之前的数据，这里会增加数据
                                data.addAll(list);
                                // 加载列表数据
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                // 停止刷新
                                swipeRefreshView.finishRefresh();

                            } else {
                                // 添加数据
                                data.addAll(list);
                                // An empty page appends nothing, and the page field stays
                                // advanced.
                                adapter.notifyDataSetChanged();
                                // 停止刷新
                                swipeRefreshView.finishLoadmore();
                            }

                            // This list has no header, so position i indexes data directly; the
                            // listener is replaced after each successful reply.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {///点击事件
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

                                    if (clickEnabled) {
                                        Bundle bundle = new Bundle();
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), GuangGaoWebActivity.class);
                                        bundle.putString("url", data.get(i).getUrl());
                                        bundle.putString("tag", data.get(i).getTitle());
                                        bundle.putString("content", data.get(i).getContent());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        clickEnabled = true;
                                    }
                                }
                            });

                        } else {
                            // Both indicators are finished because this branch cannot tell whether
                            // a refresh or a load-more asked; page is not rolled back here.
                            Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                            // 停止刷新
                            swipeRefreshView.finishRefresh();
                            swipeRefreshView.finishLoadmore();
                        }
                    }
                });

    }
}
