/*
 * Builds the featured tab of the home screen: a pull-to-refresh list of projects under a header
 * holding a banner carousel, two running totals and a day counter. onCreateView wires the views
 * and then starts a chain of requests. downloadImages fills the banner and, on any reply or error,
 * calls Listdownload. A successful list reply calls shuzi for the totals, and the first successful
 * totals reply calls banben, which may show an update dialog. Refresh and load-more rerun only
 * shuzi, and tapping a row's add button checks the stored login token before zhuangtai asks the
 * server which screen to open.
 */
package com.fentavan.fentavan.HomeTag;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ParseException;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.fentavan.Adapter.JingxuanAdapter;
import com.fentavan.fentavan.Denglu.DengluActivity;
import com.fentavan.fentavan.Entity.BanbenEntity;
import com.fentavan.fentavan.Entity.GuanggaoEntity;
import com.fentavan.fentavan.Entity.JingxuanEntity;
import com.fentavan.fentavan.Entity.ShuziTiaodongEntity;
import com.fentavan.fentavan.HomeActity.GuangGaoWebActivity;
import com.fentavan.fentavan.HomeActity.HomeLijiGoumaiActivity;
import com.fentavan.fentavan.HomeActity.HomeListItemActivity;
import com.fentavan.fentavan.My.MyhuiyuanxinxiListActivity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.GlideImageLoader;
import com.fentavan.fentavan.Toop.SPUtils;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.google.gson.Gson;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.scu.miomin.shswiperefresh.view.SHListView;
import com.umeng.socialize.utils.ContextUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 精选
 */

public class JingxuanFragment extends Fragment {

    /**
     * Project list whose position 0 is taken by the header view, so item-click positions here are
     * one higher than the row's index in the reply.
     */
    private SHListView listView;

    /**
     * Header inflated from home_fragment_tab; it holds the banner and the three counters found
     * below.
     */
    private View mHeadView;

    private SHSwipeRefreshLayout swipeRefreshView;

    private Banner banner;

    private JingxuanAdapter adapter;

    /**
     * Rows shown by the adapter; Listdownload appends each successful reply to it and nothing in
     * this class clears it.
     */
    private List<JingxuanEntity.DataBean.DataBean1> data;

    private SPUtils spUtils;

    /**
     * Header counters: ren and qian receive the person and money totals from shuzi, and tianshu
     * receives the day count computed in onCreateView.
     */
    private TextView ren, qian, tianshu;

    /**
     * Set false once a pull reaches state 1; the next row tap then only sets it back to true
     * instead of opening a project, so a drag that ends over a row does not count as a tap.
     * Refresh and load-more callbacks also reset it.
     */
    private boolean clickEnabled = true;

    /**
     * Lets shuzi start the version check once per fragment instance: banben clears it as soon as
     * its request is queued, before any reply.
     */
    private boolean banbenTAB = true;

    // 判断状态
    private String logintoken;

    // 点击的项目id
    private String pid;

    /**
     * Depict text of the third synopsis entry of the last project whose add button was tapped; it
     * is stored before zhuangtai runs so that its reply can pass it on to the next screen.
     */
    private String nianling;

    private String adress;

    public static final int SHOW_UPDATE_DIALOG = 0;
    public static final int SHOW_ERROR = 1;

    private static final String TAG = "MydailiActivity";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.jingxuan_fragment, container, false);

        // The content is only built while attached, since the steps below use getActivity() as
        // their context.
        if (isAdded()) {



            listView = rootView.findViewById(R.id.jingxuan_list);
            swipeRefreshView = rootView.findViewById(R.id.fragment_join_srv);
            // 头布局
            mHeadView = View.inflate(getActivity(), R.layout.home_fragment_tab, null);
            this.banner = mHeadView.findViewById(R.id.banner);
            ren = mHeadView.findViewById(R.id.layout_head_select_number);
            qian = mHeadView.findViewById(R.id.layout_head_select_number_price);
            tianshu = mHeadView.findViewById(R.id.home_frag_tianshu);

            // 状态判断
            spUtils = new SPUtils();
            // Read with a one-space default; the add-button handler treats any token shorter than
            // five characters as logged out, so the default (length 1) always leads to the login
            // screen.
            logintoken = (String) SPUtils.get(getActivity(), "logintoken", " ");

            // Added before setAdapter with isSelectable false, so the header scrolls with the list
            // but cannot be clicked as a row.
            listView.addHeaderView(mHeadView, null, false);

            // 行摄人数 项目
            data = new ArrayList<>();
            // The adapter is built over the still-empty data list; rows arrive later from
            // Listdownload.
            adapter = new JingxuanAdapter(getActivity(), data);
            listView.setAdapter(adapter);
            // 计算天数
            long timeStamp = System.currentTimeMillis();
            Log.d("1608", "当前" + timeStamp + "以前" + dateToStamp("2018-05-18"));
            long startStamp = Long.parseLong(dateToStamp("2018-05-18"));
            // Whole days since the fixed start date, truncated by long division: a difference of
            // 302,400,000 ms (3.5 days) gives 3. The start is parsed as local midnight, so the
            // count rises at local midnight.
            long time = (timeStamp - startStamp) / DateUtils.DAY_IN_MILLIS;
            Log.d("1608", (time) + "结果" + stampToDate(time));
            // Concatenation turns the long into text; handing setText a bare number would select
            // its resource-id overload instead.
            tianshu.setText("" + time);

            this.banner.setImageLoader(new GlideImageLoader());  // 加载图片管理器
            // 状态控制
            adapter.setOnUpDataOrDeleteClickListener(new JingxuanAdapter.OnUpDataOrDeleteClickListener() {
                @Override
                public void onAddClick(View view, int position) {

                    // Read before the login check so that zhuangtai's reply can forward it; the
                    // project's synopsis must have at least three entries.
                    nianling = data.get(position).getSynopsis().get(2).getDepict();

                    Intent intent = new Intent();
                    // A short token counts as logged out: the login screen opens and the host
                    // activity is finished, so the user comes back through login rather than to
                    // this tab.
                    if (logintoken.length() < 5) {
                        intent.setClass(getActivity(), DengluActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        pid = data.get(position).getId();
                        // The server's reply decides between the member list and the purchase
                        // screen, using this pid and minimum amount.
                        zhuangtai(pid, data.get(position).getMin_money());

                    }
                }
            });

            // Starts the request chain; the project list is loaded only from this banner request's
            // callbacks.
            downloadImages();
            shuaxin();


        }
        return rootView;
    }


    /**
     * Both pull-down refresh and pull-up load-more just re-request the header totals, and it is
     * shuzi's reply that ends both indicators.
     */
    private void shuaxin() {
        // 设置下拉刷新事件监听
        swipeRefreshView.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                clickEnabled = true;
                shuzi();
            }

            @Override
            public void onLoading() {
                clickEnabled = true;
                shuzi();
            }

            @Override
            public void onRefreshPulStateChange(float pullDistance, int pullState) {
                // Only pull state 1 changes the flag; other states leave it as it is, so it stays
                // false until a refresh callback or the next tap resets it.
                switch (pullState) {
                    case 1:
                        // 拉动过程中屏蔽下一次列表点击
                        clickEnabled = false;
                        break;
                }
            }

            @Override
            public void onLoadmorePullStateChange(float pullDistance, int pullState) {
                // Same rule as the pull-down case, applied to the load-more drag.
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
     *  广告图数据
     */
    private void downloadImages() {
        // Fetches the banner entries with GET; every outcome except a reply arriving after detach
        // ends in Listdownload, so the list waits for this request.
        OkHttpUtils.get()
                .url("http://app.service.example/glb/api/carousel/index")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The project list does not depend on the banner.
                        Listdownload();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        String result = response.toString();
                        // A reply that comes after the fragment has left its activity is dropped.
                        if (!isAdded()) return;
                        // Success is judged by the reply text containing a fixed success phrase,
                        // not by a parsed status code.
                        Boolean success = result.indexOf("获取成功") != -1;

                        try {
                            // getVersionName throws when the package lookup fails; here the
                            // exception is only printed, so the banner still loads.
                            Log.d("1608", "版本号" + getVersionName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("1608", "++++广告++++++" + result);

                        if (success) {
                            Gson gson = new Gson();

                            // 轮播图数据
                            final GuanggaoEntity entity1 = gson.fromJson(result, GuanggaoEntity.class);
                            final List<GuanggaoEntity.DataBean> list = entity1.getData();
                            List<String> lists = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                Log.d("1608", "++++" + i);
                                // Image paths in the reply are relative, so each one is prefixed
                                // with the service host to give the loader a full URL.
                                lists.add("http://app.service.example" + list.get(i).getImg());
                            }

                            // Images must be set before start(), which builds the carousel pages
                            // from them.
                            banner.setImages(lists);

                            /**
                             * 轮播图开始
                             */
                            banner.start();

                            Listdownload();
                            /**
                             * 轮播图点击事件
                             */
                            banner.setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    Log.d("1608", list.get(position).getType() + "----");


                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    // Type "3" opens the project detail screen with the entry's
                                    // project id and tag "3"; any other type opens the web page
                                    // screen with the entry's URL, title and content.
                                    if (list.get(position).getType().equals("3")) {
                                        intent.setClass(getActivity(), HomeListItemActivity.class);
                                        bundle.putString("id",list.get(position).getP_id());
                                        bundle.putString("tag", "3");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        intent.setClass(getActivity(), GuangGaoWebActivity.class);
                                        bundle.putString("url", list.get(position).getUrl());
                                        bundle.putString("tag", list.get(position).getTitle());
                                        bundle.putString("content", list.get(position).getContent());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            });

                        } else {
                            // A failed banner reply only shows a toast; Listdownload still follows
                            // so the project list loads without banners.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            });
                            Listdownload();
                        }
                    }
                });
    }

    /**
     *  行摄人数  项目
     */

    public void Listdownload() {

        // Posts for the project list; on success it first starts shuzi, then parses the reply and
        // appends its rows to data. onError is empty, so a failed request leaves the list as it
        // was.
        OkHttpUtils.post()
                .url("http://app.service.example/glb/api/project/index")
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
                        Log.d("1608", "首页列表+" + result);
                        Boolean success = result.indexOf("获取成功") != -1;
                        if (success) {

                            // Started here so the totals and the one-time version check follow a
                            // successful list load.
                            shuzi();
                            Gson gson = new Gson();
                            final JingxuanEntity entity = gson.fromJson(result, JingxuanEntity.class);
                            final List<JingxuanEntity.DataBean.DataBean1> list = entity.getData().getData();

                            data.addAll(list);
                            // Setting the adapter again makes the list rebuild its rows from the
                            // grown data.
                            listView.setAdapter(adapter);

                            // A new listener replaces the earlier one after each successful list
                            // reply, and it indexes this reply's list.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                    // Position i counts the header as 0, so tapping the first
                                    // project gives i = 1 and entry index 0.
                                    Log.d("1608", "年龄" + entity.getData().getData().get(i - 1).getSynopsis().get(2).getDepict());

                                    if (clickEnabled) {
                                        Bundle bundle = new Bundle();
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), HomeListItemActivity.class);
                                        bundle.putString("id", list.get(i - 1).getId());
                                        bundle.putString("title", list.get(i - 1).getName());
                                        bundle.putString("tag", "1");
                                        bundle.putString("min_money", list.get(i - 1).getMin_money());
                                        // Passes the same third synopsis entry that onAddClick
                                        // reads for the add button.
                                        bundle.putString("nianling", entity.getData().getData().get(i - 1).getSynopsis().get(2).getDepict());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        clickEnabled = true;
                                    }

                                }
                            });

                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    }
                });

    }


    /**
     * 上方注册人数和累计金额
     */

    public void shuzi() {
        // Fetches the header totals; both branches of a received reply finish the refresh and
        // load-more indicators, since the pull listeners rely on this request.
        OkHttpUtils.post()
                .url("http://app.service.example/glb/api/project/getHomeTotal")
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
                        Log.d("1608", "数字跳动+" + result);
                        Boolean success = result.indexOf("获取成功") != -1;
                        if (success) {

                            // Only the first successful totals reply starts the version check,
                            // because banben clears the flag.
                            if (banbenTAB) {
                                banben();
                            }

                            Gson gson = new Gson();
                            final ShuziTiaodongEntity entity = gson.fromJson(result, ShuziTiaodongEntity.class);

                            // Only the first element of the data array is read, and concatenation
                            // turns each total into text.
                            ren.setText("" + entity.getData().get(0).getPerson_total());
                            qian.setText("" + entity.getData().get(0).getMoney_total());

                            // 停止刷新
                            swipeRefreshView.finishRefresh();
                            // Both indicators are finished because the same reply answers either a
                            // pull-down or a pull-up.
                            swipeRefreshView.finishLoadmore();
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            });
                            // 停止刷新
                            swipeRefreshView.finishRefresh();
                            swipeRefreshView.finishLoadmore();
                        }

                    }
                });
    }


    /**
     * 判断项目状况
     */

    public void zhuangtai(final String pid, final String min_money) {

        // Sends the project id with the stored token as a request header; the code in the reply
        // picks the next screen.
        Log.d("1608", pid + "----");

        OkHttpUtils.post()
                .url("http://app.service.example/glb/api/join/statusorder")
                .addParams("pid", pid)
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
                        Log.d("1608", "首页列表+" + result);
                        // A code of 3 opens the member list screen with tab "2"; any other code
                        // opens the purchase screen with the minimum amount. Both carry the pid
                        // and the nianling saved by the last add-button tap.
                        Boolean lse = CodeUtil.code(result)==3;

                        Intent intent = new Intent();

                        if (lse) {
                            Log.d("1608", "+++项目+++++++没走2" + lse);

                            Bundle bundle = new Bundle();
                            intent.setClass(getActivity(), MyhuiyuanxinxiListActivity.class);
                            bundle.putString("tab", "2");
                            bundle.putString("pid", pid);
                            bundle.putString("nianling", nianling);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        } else {
                            Log.d("1608", "+++项目+++++++没走3" + lse);

                            Bundle bundle = new Bundle();
                            intent.setClass(getActivity(), HomeLijiGoumaiActivity.class);
                            bundle.putString("pid", pid);
                            bundle.putString("min_money", min_money);
                            bundle.putString("nianling", nianling);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                    }
                });

    }

    /**
     * 版本判断
     */
    public void banben() {
        // Fetches the current version record and compares its version name with the installed one.
        OkHttpUtils.post()
                .url("http://app.service.example/glb/api/carousel/banben2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        String result = response.toString();
                        Log.d("1608", "版本+" + result);
                        // Here success means CodeUtil reports code 1, unlike the text check used
                        // by the other requests.
                        Boolean success = CodeUtil.code(result)==1;

                        if (success) {
                            Gson gson = new Gson();
                            final BanbenEntity entity = gson.fromJson(result, BanbenEntity.class);
                            // 版本判定
                            String versionName = entity.getData().get(0).getBanben();
                            adress = entity.getData().get(0).getAdress();
                            try {
                                // Any difference in the text, not only a newer version, shows the
                                // dialog with the reply's tip text; if getVersionName throws, the
                                // dialog is skipped.
                                if (!versionName.equals(getVersionName())) {
                                    showNormalDialog(entity.getData().get(0).getTishi());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                });
        // Cleared right after the request is queued, so a failed or slow check is not repeated by
        // later totals replies.
        banbenTAB = false;
    }

    // 获取软件版本号，对应AndroidManifest.xml下android:versionName
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getActivity().getPackageManager();
        // 0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(ContextUtil.getPackageName(), 0);
        // versionName comes from the installed package, looked up by the name ContextUtil returns;
        // flag 0 requests no extra package data.
        String version = packInfo.versionName;
        return version;
    }

    /**
     * Confirming only requests write access to external storage with request code 1, so the result
     * goes to the host activity's permission callback; closing just dismisses the dialog.
     */
    private void showNormalDialog(String str) {
        /* @setIcon 设置对话框图标
         * @setTitle 设置对话框标题
         * @setMessage 设置对话框消息提示
         */
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(getActivity());
        normalDialog.setIcon(R.mipmap.log);
        normalDialog.setTitle("温馨提示");
        normalDialog.setMessage(str);
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // 申请存储权限
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        // 显示
        normalDialog.show();
    }

    // 时间转换为时间戳
    public String dateToStamp(String time) throws ParseException {
        // Parses a yyyy-MM-dd text in the device's default time zone and returns midnight of that
        // day as epoch milliseconds in string form; a parse error is only printed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try {
            d = sdf.parse(time);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        long l = d.getTime();
        return String.valueOf(l);
    }


    // 时间戳转换时间
    public String stampToDate(long time) {
        // Formats epoch milliseconds as yyyy-MM-dd in the default time zone, dropping the time of
        // day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // 利用时间戳得到一个date
        Date date = new Date(time);

        String d = simpleDateFormat.format(date);
        return d;
    }


}
