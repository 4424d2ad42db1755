/*
 * Loads the publicity list page by page from a server endpoint into one list shared by the adapter
 * and the item-click handler. onCreateView creates the adapter over an empty list, requests page 1
 * and registers the swipe listener. A refresh resets to page 1 and replaces the list; a load-more
 * advances page and appends. Each successful response is checked with CodeUtil.code, parsed with
 * Gson, ends the matching indicator and installs the item-click listener, which copies the tapped
 * entry's fields into a Bundle for PublicityListActivity.
 */
package com.fentavan.fentavan;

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

import com.fentavan.fentavan.Adapter.GongshiAdapter;
import com.fentavan.fentavan.Entity.GongshiEntity;
import com.fentavan.fentavan.publicity.PublicityListActivity;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.google.gson.Gson;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.scu.miomin.shswiperefresh.view.SHListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Shows the paged publicity list with pull-to-refresh and pull-up load-more. page is the last page
 * asked for, and clickEnabled decides whether item taps open the detail screen.
 */
public class PublicityFragment extends Fragment{
    private SHListView listView;
    private GongshiAdapter adapter;
    /**
     * Never reassigned after onCreateView. It is cleared on page 1 and appended to otherwise, so
     * list-view positions index straight into it.
     */
    private List<GongshiEntity.DataBean.DataBean1> data;
    private SHSwipeRefreshLayout swipeRefreshView;
    private int page=1;
    /**
     * Set to true when a refresh or load starts and cleared by pull state 1. The item-click
     * handler reads it and resets it.
     */
    private boolean clickEnabled=true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.publicity_fragment,container,false);
        listView=view.findViewById(R.id.publicity_listView);
        swipeRefreshView=view.findViewById(R.id.fragment_join_srv);

        //初始化适配器
        data=new ArrayList<>();
        // The adapter is attached to the list view only when a successful response arrives, not
        // here.
        adapter=new GongshiAdapter(getActivity(),data);

        //公示列表
        init(page);
        //下拉上拉刷新
        shuaxin();
        return view;
    }


    private void shuaxin() {

        swipeRefreshView.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                // With page back at 1, the response handler clears data before adding, so a
                // refresh replaces the list instead of extending it.
                page=1;
                clickEnabled=true;
                init(page);

            }

            @Override
            public void onLoading() {
                // The page is advanced before the request is sent. If the request fails, onError
                // steps it back, for example from 3 to 2, so the next load-more asks for page 3
                // again.
                page=page+1;
                clickEnabled=true;
                init(page);
            }

            @Override
            public void onRefreshPulStateChange(float v, int i) {
                // 状态为1时暂停条目点击
                switch (i) {
                    case 1:
                        clickEnabled=false;
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onLoadmorePullStateChange(float v, int i) {
                // 状态为1时暂停条目点击
                switch (i) {
                    case 1:
                        clickEnabled=false;
                        break;
                    default:
                        break;
                }

            }
        });

    }

    /**
     * The parameter copies the page at call time and shadows the field, so the callbacks test the
     * page this request asked for. The field itself is reached through
     * PublicityFragment.this.page.
     */
    private void init(final int page) {
        // The endpoint path is appended to the same base string resource the adapters use for
        // images, and page is sent as a string form parameter.
        OkHttpUtils.post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/publicg/index")
                .addParams("page",page+"")
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request ends its indicator and gives back the page it asked for.
                        if (page == 1) {
                            swipeRefreshView.finishRefresh();
                        } else {
                            PublicityFragment.this.page--;
                            swipeRefreshView.finishLoadmore();
                        }
                        // The callback can run after the fragment has been detached; getActivity
                        // is then null and the toast is skipped.
                        if (getActivity() != null) Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        final String result = response.toString();
                        Log.d("1608","公示"+result);

                        // A code of 1 means the body carries a list. Any other code ends the
                        // indicator and leaves data and page unchanged.
                        Boolean hasData=CodeUtil.code(result)==1;

                        if (!hasData){
                            //没请求到值
                            if (page==1){
                                swipeRefreshView.finishRefresh();
                            }else {
                                swipeRefreshView.finishLoadmore();
                            }
                        }else{
                            Gson gson = new Gson();
                            GongshiEntity entity = gson.fromJson(result,GongshiEntity.class);
                            final List<GongshiEntity.DataBean.DataBean1> list = entity.getData().getData();
                            // Page 1 replaces the contents and sets the adapter again, which also
                            // puts the list view back at its top.
                            if (page==1){
                                data.clear();
                                data.addAll(list);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                swipeRefreshView.finishRefresh();

                            }else {
                                // Later pages append, so position n keeps pointing to the n-th
                                // entry across all pages loaded so far.
                                data.addAll(list);
                                if (listView.getAdapter() == null) listView.setAdapter(adapter); // setting it again would scroll back to the top
                                adapter.notifyDataSetChanged();
                                swipeRefreshView.finishLoadmore();
                            }

                            // Set again after every successful response. Because it reads data at
                            // tap time, it sees the latest contents.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if (clickEnabled){
                                        Intent intent=new Intent();
                                        Bundle bundle=new Bundle();
                                        intent.setClass(getActivity(),PublicityListActivity.class);

                                        // The values are read from data by the tapped position.
                                        // join_person and img are joined with "" so they are
                                        // stored as strings whatever their type.
                                        bundle.putString("p_name",data.get(position).getP_name());
                                        bundle.putString("name",data.get(position).getName());
                                        bundle.putString("age",data.get(position).getAge());
                                        bundle.putString("add_time",data.get(position).getAdd_time());
                                        bundle.putString("update_time",data.get(position).getUpdate_time());
                                        bundle.putString("huji",data.get(position).getHouse_city());
                                        bundle.putString("join_person",data.get(position).getJoin_person()+"");
                                        bundle.putString("join_money",data.get(position).getJoin_money());
                                        bundle.putString("gaikuang",data.get(position).getInfo());
                                        bundle.putString("jielun",data.get(position).getProcess());
                                        bundle.putString("baogao",data.get(position).getReport());
                                        bundle.putString("img",data.get(position).getImg()+"");

                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }else {
                                        // Only the tap that ended a pull is skipped.
                                        clickEnabled=true;
                                    }


                                }
                            });
                        }


                    }
                });
    }
}
