/*
 * Lists the user's unused vouchers. When the view is created, it posts status 0 to the coupon
 * index, fills data from the reply and then attaches the adapter. Tapping an item opens an
 * ExchangeVouchersDialog whose counter starts at 1 and is capped by that item's num. Confirming
 * posts the dialog's count through duihuan. Pull-to-refresh and load-more only end their
 * animations and do not reload anything.
 */
package com.fentavan.fentavan.My;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.fentavan.fentavan.Adapter.YouhuijuanWeiAdapter;
import com.fentavan.fentavan.Entity.YouhuijuanweiEntity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.ExchangeVouchersDialog;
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

public class WeishiyongFragment extends Fragment {

    private SHListView listView;
    private SHSwipeRefreshLayout swipeRefreshView;
    private SPUtils spUtils;

    /**
     * Read from SPUtils in onCreateView and sent as the logintoken header on both requests.
     */
    private String logintoken;//token

    private YouhuijuanWeiAdapter adapter;//设置适配器
    /**
     * Shared with the adapter, so items appended here appear once the adapter is attached.
     */
    private List<YouhuijuanweiEntity.DataBean> data;//数据集合
    private ExchangeVouchersDialog dialog;

    /**
     * Counter for the open dialog; it is reset to 1 each time an item is tapped.
     */
    private int number = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.weishiyong_fragment, container, false);
        listView = (SHListView) rootView.findViewById(R.id.plan_listView);
        swipeRefreshView = (SHSwipeRefreshLayout) rootView.findViewById(R.id.fragment_join_srv);

        spUtils = new SPUtils();
        logintoken = (String) spUtils.get(getActivity(), "logintoken", " ");

        // A new list is created on every onCreateView, so the append in init does not duplicate
        // rows from an earlier view.
        data = new ArrayList<>();
        adapter = new YouhuijuanWeiAdapter(getActivity(), data,"1");
        init();
        shuaxin();
        return rootView;
    }

    /**
     * Both callbacks end their animations at once without making a request, so pulling never
     * refreshes the list.
     */
    private void shuaxin() {
        swipeRefreshView.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshView.finishRefresh();
                swipeRefreshView.finishLoadmore();
            }

            @Override
            public void onLoading() {
                swipeRefreshView.finishRefresh();
                swipeRefreshView.finishLoadmore();
            }

            @Override
            public void onRefreshPulStateChange(float percent, int state) {
            }

            @Override
            public void onLoadmorePullStateChange(float percent, int state) {
            }
        });
    }

    /**
     * Requests the list once. The adapter and item listener are attached only on success, so after
     * a failure the list view stays without an adapter.
     */
    private void init() {
        Log.d("1608", "登录状态");
        OkHttpUtils
                .post()
                .url(this.getResources().getString(R.string.http_xutils_zpf_al_cs) + "/glb/api/coupon/index")//优惠劵列表
                .addParams("status", "0")
                .addHeader("logintoken", logintoken)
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
                        Log.d("1608", "优惠券未使用" + result);
                        // A CodeUtil.code value of 1 counts as success; any other value shows the
                        // no-data toast.
                        Boolean success = CodeUtil.code(result)==1;
                        if (!success) {
                            Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                        } else {
                            Gson gson = new Gson();
                            YouhuijuanweiEntity youhuijuanEntity = gson.fromJson(result, YouhuijuanweiEntity.class);
                            List<YouhuijuanweiEntity.DataBean> list = youhuijuanEntity.getData();
                            data.addAll(list);
                            // The adapter is set after addAll, so it renders the full reply on its
                            // first pass.
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Cancels any earlier dialog, so at most one exchange dialog
                                    // is on screen at a time.
                                    if (dialog != null) {
                                        dialog.cancel();
                                    }
                                    dialog = new ExchangeVouchersDialog(getActivity());
                                    number = 1;
                                    dialog.setOnExchangeVouchersItemClickListener(new ExchangeVouchersDialog.OnExchangeVouchersItemClickListener() {
                                        @Override
                                        public void OnExchangeVouchersItemClick(ExchangeVouchersDialog exchangeVouchersDialog, View view, boolean isCommit) {
                                            if (isCommit){
                                                // Sends the count held by the dialog itself, not the
                                                // number field.
                                                duihuan(exchangeVouchersDialog.getmNumber());
                                            }
                                        }

                                        @Override
                                        public void OnAddItemClick() {
                                            number = number + 1;
                                            // num is parsed from a string on every tap, so a
                                            // non-numeric value throws NumberFormatException. With
                                            // num "3", taps move the counter from 1 to 2 to 3; the
                                            // next tap makes 4, which is rolled back to 3, and the
                                            // display stays unchanged.
                                            if (number > Integer.parseInt(data.get(position).getNum())) {//如果选择的数量大于子数据集合的数量，就进入if判断，把数量减一
                                                number = number - 1;
                                            } else {
                                                dialog.setmNumber(number+"");
                                            }
                                        }

                                        @Override
                                        public void OnReductionItemClick() {
                                            number=number-1;
                                            // This keeps the lower bound at 1: decrementing from 1
                                            // gives 0, which is restored to 1 without updating the
                                            // dialog.
                                            if (number<1){
                                                number=number+1;
                                            } else {
                                                dialog.setmNumber(number+"");
                                            }
                                        }
                                    });
                                    dialog.show();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Posts the chosen count as uc_num with the token header and reports the outcome in a toast.
     */
    public void duihuan(int number) {
        OkHttpUtils
                .post()
                .url(this.getResources().getString(R.string.http_xutils_zpf_al_cs) + "/glb/api/uc_order/add")
                .addParams("uc_num", number+"")//兑换数量
                .addHeader("logintoken", logintoken)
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
                        Log.d("1608", "兑换记录" + result);
                        // Failure shows the same no-data toast as an empty list, and success shows
                        // a confirmation; the voucher list is not reloaded in either case.
                        Boolean success = CodeUtil.code(result)==1;
                        if (!success) {
                            Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                        } else{
                            Toast.makeText(getActivity(), "兑换成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
