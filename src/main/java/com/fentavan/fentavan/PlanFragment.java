/*
 * Shows the user's balance in a list header above a paged list of joined plans, driven by
 * pull-to-refresh and load-more. onCreateView adds the header, gives the adapter the fragment's
 * data list, reads the token, and then requests the balance (yue) and page 1 (shuju). The page
 * field holds the last page requested: refresh resets it to 1, load-more advances it, and each
 * response replaces the list for page 1 or appends to it otherwise. The balance is fetched again
 * on resume, on refresh and after each successful list load. The header buttons open the detail
 * screen or a dialog that picks a top-up payment screen.
 */
package com.fentavan.fentavan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.fentavan.Adapter.PlanListAdapter;
import com.fentavan.fentavan.Entity.PlanEntity;
import com.fentavan.fentavan.Entity.YueEntity;
import com.fentavan.fentavan.Plan.PlanChongzhiActivity;
import com.fentavan.fentavan.Plan.PlanMingxiActivity;
import com.fentavan.fentavan.Plan.PlanWeixinZhifuActivity;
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

public class PlanFragment extends Fragment implements View.OnClickListener{
    private TextView mingxi,yue;
    private SHListView listView;
    private RelativeLayout lijichongzhi;
    private View mHeadView;
    /**
     * This is the list handed to the adapter. It is changed in place with clear/addAll and then
     * the adapter is notified.
     */
    private List<PlanEntity.DataBean.DataBeana> data;
    private PlanListAdapter adapter;
    /**
     * Last page requested. It starts at 1, the page onCreateView loads first.
     */
    private int page = 1;
    private String logintoken;
    private SPUtils spUtils;
    private SHSwipeRefreshLayout swipeRefreshView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView= inflater.inflate(R.layout.plan_fragment, container,false);
        listView= (SHListView) rootView.findViewById(R.id.plan_listView);
        swipeRefreshView = (SHSwipeRefreshLayout) rootView.findViewById(R.id.fragment_join_srv);
        mHeadView = View.inflate(getActivity(),R.layout.plan_frag_list_head,null);
        yue= (TextView) mHeadView.findViewById(R.id.layout_join_head_blance_text);
        mingxi= (TextView) mHeadView.findViewById(R.id.plan_frag_mingxi);
        mingxi.setOnClickListener(this);
        lijichongzhi= (RelativeLayout) mHeadView.findViewById(R.id.fragment_join_submit_rl);
        lijichongzhi.setOnClickListener(this);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(mHeadView);
        data = new ArrayList<>();
        adapter = new PlanListAdapter(getActivity(),data);
        listView.setAdapter(adapter);
        spUtils = new SPUtils();
        logintoken = (String) spUtils.get(getActivity(),"logintoken"," ");
        yue();
        shuju(page);
        shuaxin();

        return rootView;
    }

    private void shuaxin() {
        swipeRefreshView.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response replace the list rather than append to it.
                page=1;
                shuju(page);
                yue();
            }

            @Override
            public void onLoading() {
                // The field is advanced before the request and is not rolled back when the
                // response fails the check, only when the request itself fails.
                page += 1;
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
     * The parameter shadows the field. The callbacks use this final parameter to choose between
     * replacing and appending, and they reach the field only through PlanFragment.this.page. For
     * example, if the field is at 3 and the request fails, it goes back to 2, so the next
     * load-more asks for 3 again.
     */
    private void shuju(final int page) {
        OkHttpUtils.post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/join/index")
                .addParams("page",""+page)
                .addHeader("logintoken",logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request ends its indicator and gives back the page it asked for.
                        if (page == 1) {
                            swipeRefreshView.finishRefresh();
                        } else {
                            PlanFragment.this.page--;
                            swipeRefreshView.finishLoadmore();
                        }
                        if (getActivity() != null) Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        String result = response.toString();
                        // A reply that comes after the fragment has left its activity is dropped.
                        if (!isAdded()) return;
                        Log.d("1608","已加入项目列表");
                        // Code 1 is taken as success and parsed. Otherwise only the spinner is
                        // stopped.
                        Boolean flag = CodeUtil.code(result)==1;
                        if (flag){
                            Gson gson = new Gson();
                            PlanEntity bean = gson.fromJson(result,PlanEntity.class);
                            List<PlanEntity.DataBean.DataBeana>   mList = bean.getData().getData();
                            // Page 1 replaces the whole list. Setting the adapter again also moves
                            // the list back to the top.
                            if (page==1){
                            data.clear();
                            data.addAll(mList);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            swipeRefreshView.finishRefresh();
                            }else {
                                data.addAll(mList);
                                if (listView.getAdapter() == null) listView.setAdapter(adapter); // setting it again would scroll back to the top
                                adapter.notifyDataSetChanged();
                                swipeRefreshView.finishLoadmore();
                            }
                            // The balance is refreshed after every successful list load. A
                            // pull-to-refresh therefore requests it twice, once from onRefresh and
                            // once here.
                            yue();

                        }else {
                            // Whichever indicator this page started is stopped: refresh for page
                            // 1, load-more for the others.
                            if (page==1) {
                                swipeRefreshView.finishRefresh();
                            }else {
                                swipeRefreshView.finishLoadmore();
                            }
                        }
                    }
                });
    }
    /**
     * Posts to the balance endpoint with the login token header. Errors are ignored and leave the
     * current text in place.
     */
    private void yue() {
        OkHttpUtils.post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/glb_user/getusermoney")
                .addHeader("logintoken",logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        String result = response.toString();
                        // A reply that comes after the fragment has left its activity is dropped.
                        if (!isAdded()) return;
                        Log.d("1608","余额"+result);
                        // The same code check as the list. A reply without code 1 leaves the
                        // previous balance text in place.
                        Boolean flag = CodeUtil.code(result)==1;
                        if (flag){
                            Gson gson = new Gson();
                            YueEntity bean = gson.fromJson(result,YueEntity.class);
                            // The total is shown with "元" appended.
                            yue.setText(bean.getData().getTotal_money()+"元");
                        }
                    }
                });
    }

    private void init() {

    }

    @Override
    public void onClick(View view) {
        // One intent serves both cases. Only the detail row starts an activity directly.
        Intent intent =new Intent();
        switch (view.getId()){
            case R.id.plan_frag_mingxi:
                intent.setClass(getActivity(),PlanMingxiActivity.class);
                startActivity(intent);
            break;
            case R.id.fragment_join_submit_rl:
                showNormalDialog();
            break;
        }
    }


    /**
     * The intent is shared by both buttons, and each button sets its own target class just before
     * starting it. The positive button opens PlanChongzhiActivity and the negative button opens
     * PlanWeixinZhifuActivity.
     */
    private void showNormalDialog(){
        final Intent intent = new Intent();
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(getActivity());
        normalDialog.setIcon(R.mipmap.log);
        normalDialog.setTitle("温馨提示");
        normalDialog.setMessage("请您选择充值方式");
        normalDialog.setPositiveButton("支付宝",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        intent.setClass(getActivity(), PlanChongzhiActivity.class);
                        startActivity(intent);
                    }
                });
        normalDialog.setNegativeButton("微信",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        intent.setClass(getActivity(), PlanWeixinZhifuActivity.class);
                        startActivity(intent);
                    }
                });
        normalDialog.show();
    }



    @Override
    public void onResume() {
        super.onResume();
        // The balance is fetched on every resume. On first display this adds to the request
        // already made in onCreateView.
        yue();
    }
}
