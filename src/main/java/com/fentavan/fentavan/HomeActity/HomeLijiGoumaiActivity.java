/*
 * Confirms and places the purchase of one project, paid from the user's balance. onCreate reads
 * pid, min_money and nianling from the extras, loads the logintoken saved in SPUtils, shows the
 * fee in the hint text, and makes the buy button open a confirmation dialog. Confirming calls yue,
 * which fetches the balance with the token header; only when the balance exceeds min_money does
 * sendData post the order, and otherwise a dialog offers two top-up screens, PlanChongzhiActivity
 * and PlanWeixinZhifuActivity. A successful order toasts the server message and opens
 * MyhuiyuanxinxiListActivity with tab 2, pid and nianling.
 */
package com.fentavan.fentavan.HomeActity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.fentavan.Entity.LijiZhifuEntity;
import com.fentavan.fentavan.Entity.YueEntity;
import com.fentavan.fentavan.My.MyhuiyuanxinxiListActivity;
import com.fentavan.fentavan.Plan.PlanChongzhiActivity;
import com.fentavan.fentavan.Plan.PlanWeixinZhifuActivity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.SPUtils;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HomeLijiGoumaiActivity extends AppCompatActivity {

    private ImageView fanhui;
    private TextView title, tishi;
    private double price;
    private String pid, min_money, logintoken;
    private RelativeLayout goumai;
    private SPUtils spUtils;
    private String nianling, qian;
    /**
     * Kept as fields so that, when parsing fails, the comparison in yue uses their previous
     * values, 0.0 on a first attempt.
     */
    private double minMoney;
    private double totalMoney;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_liji_goumai);
        spUtils = new SPUtils();
        // When no token has been saved, the default is a single space, and that value is still
        // sent as the logintoken header.
        logintoken = (String) SPUtils.get(this, "logintoken", " ");
        tishi = (TextView) findViewById(R.id.lijigoumai_tishi);
        Bundle bundle = new Bundle();
        bundle = this.getIntent().getExtras();
        pid = bundle.getString("pid");
        min_money = bundle.getString("min_money");
        nianling = bundle.getString("nianling");
        // The fee is shown exactly as passed in the extras, without parsing or formatting.
        tishi.setText("您即将购买此次行动计划，并自动从您的余额扣除" + min_money + "元的项目费");
        Log.d("1608", "id" + pid);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        title = (TextView) findViewById(R.id.biaoti);
        goumai = (RelativeLayout) findViewById(R.id.activity_immediately_submit_rl);
        goumai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNormalDialog();
            }
        });
        fanhuia();
    }

    /**
     * Only the positive button continues, and it leads to the balance check rather than straight
     * to the order.
     */
    private void showNormalDialog() {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(HomeLijiGoumaiActivity.this);
        normalDialog.setIcon(R.mipmap.log);
        normalDialog.setTitle("温馨提示");
        normalDialog.setMessage("确定立即购买此项目吗?");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        yue();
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

    /**
     * Posts the order with the project id and token; it is reached only from yue after the balance
     * has passed the check.
     */
    private void sendData() {
        OkHttpUtils
                .post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs) + "/glb/api/join/addorder")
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
                        Log.d("1608", "立即支付" + result);
                        // Both branches parse the same entity and toast its msg; only code 1 also
                        // moves on to the next screen.
                        Boolean i = CodeUtil.code(result)==1;
                        if (i == false) {
                            Gson gson = new Gson();
                            LijiZhifuEntity entity = gson.fromJson(result, LijiZhifuEntity.class);
                            Toast.makeText(HomeLijiGoumaiActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Gson gson = new Gson();
                            LijiZhifuEntity entity = gson.fromJson(result, LijiZhifuEntity.class);
                            Toast.makeText(HomeLijiGoumaiActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(HomeLijiGoumaiActivity.this, MyhuiyuanxinxiListActivity.class);
                            // tab, pid and nianling are passed as extras for the target screen;
                            // pid and nianling are forwarded unchanged from this screen's own
                            // extras.
                            bundle.putString("tab", "2");
                            bundle.putString("pid", pid);
                            bundle.putString("nianling", nianling);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                    }
                });

    }
    /**
     * Checks the balance before any order is placed; a code other than 1 parses the reply but does
     * nothing further, so the purchase silently stops.
     */
    public void yue() {
        OkHttpUtils
                .post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs) + "/glb/api/glb_user/getusermoney")
                .addHeader("logintoken", logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = response.toString();
                        Log.d("1608", "余额" + result);
                        Boolean i = CodeUtil.code(result)==1;
                        if (i == false) {
                            Gson gson = new Gson();
                            YueEntity entity = gson.fromJson(result, YueEntity.class);
                        } else {
                            Gson gson = new Gson();
                            YueEntity entity = gson.fromJson(result, YueEntity.class);
                            // If either string is not a number, the exception is only logged and
                            // the comparison below uses the values the fields already hold; with
                            // both at 0.0 the top-up dialog appears.
                            try {
                                minMoney = Double.parseDouble(min_money);
                                totalMoney = Double.parseDouble(entity.getData().getTotal_money());

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            Log.d("1608", "bb=" + totalMoney + "aa=" + minMoney);

                            // An equal balance counts as too little: with a fee of 100 and a
                            // balance of 100 the top-up dialog shows, while a balance of 100.01
                            // places the order.
                            if (totalMoney <= minMoney) {
                                // One Intent is shared by both buttons, which only set its target
                                // class before starting it.
                                final Intent intent = new Intent();
                                final AlertDialog.Builder normalDialog =
                                        new AlertDialog.Builder(HomeLijiGoumaiActivity.this);
                                normalDialog.setIcon(R.mipmap.log);
                                normalDialog.setTitle("温馨提示");
                                normalDialog.setMessage("您的账户余额不足或不足支持后续互助，账户余额需大于项目费用，是否去充值？");
                                normalDialog.setPositiveButton("支付宝",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                intent.setClass(HomeLijiGoumaiActivity.this, PlanChongzhiActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                normalDialog.setNegativeButton("微信",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                intent.setClass(HomeLijiGoumaiActivity.this, PlanWeixinZhifuActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                // 显示
                                normalDialog.show();
                            } else {
                                sendData();
                            }
                        }
                    }
                });
    }

    /**
     * Sets the fixed header text and makes the back icon close this screen.
     */
    private void fanhuia() {
        title.setText("立即购买");
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Offers the same two top-up choices as the dialog in yue, with a shorter message and a fresh
     * Intent shared by both buttons.
     */
    private void showNormalDialog2(){
        final Intent intent = new Intent();
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(HomeLijiGoumaiActivity.this);
        normalDialog.setIcon(R.mipmap.log);
        normalDialog.setTitle("温馨提示");
        normalDialog.setMessage("您的余额不足，请您选择充值方式");
        normalDialog.setPositiveButton("支付宝",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        intent.setClass(HomeLijiGoumaiActivity.this, PlanChongzhiActivity.class);
                        startActivity(intent);
                    }
                });
        normalDialog.setNegativeButton("微信",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        intent.setClass(HomeLijiGoumaiActivity.this, PlanWeixinZhifuActivity.class);
                        startActivity(intent);
                    }
                });
        // 显示
        normalDialog.show();
    }
}
