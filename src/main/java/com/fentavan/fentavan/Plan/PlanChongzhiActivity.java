/*
 * Runs a recharge screen. It reads the stored login token, asks the server for the minimum
 * recharge amount and shows it under the input, then checks the typed amount against it when the
 * submit row is tapped. An amount that passes is posted as an order with pay type ali, and the
 * order data in a code-1 reply goes to AlipayHelper. The minAmount field is the state shared
 * between the minimum-amount callback and the click handler. Until that reply arrives it stays 0,
 * so any non-empty amount passes the check.
 */
package com.fentavan.fentavan.Plan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.fentavan.Entity.HuiyuanJiaruEntity;
import com.fentavan.fentavan.Entity.ZhifubaoEntity;
import com.fentavan.fentavan.Entity.ZuidijineEntity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.AlipayHelper;
import com.fentavan.fentavan.Toop.SPUtils;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class PlanChongzhiActivity extends AppCompatActivity {
    private ImageView fanhui;//返回按钮
    private TextView title;//标题
    private AlipayHelper alipayHelper;
    private RelativeLayout chongzhi;//充值按钮
    private EditText jine;//充值金额
    private TextView zuidijine;//最低金额
    private SPUtils spUtils;
    private String logintoken;//提交令牌
    /**
     * Minimum recharge in yuan, parsed from the first data entry of the minimum-amount reply; 0
     * until that reply is handled.
     */
    private double minAmount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_chongzhi);
        spUtils = new SPUtils();
        // Falls back to a single space when no token is stored; both requests send this value as
        // the logintoken header.
        logintoken = (String) SPUtils.get(this,"logintoken"," ");
        alipayHelper = new AlipayHelper(PlanChongzhiActivity.this);
        fanhui = (ImageView)findViewById(R.id.fanhui);
        title = (TextView)findViewById(R.id.biaoti);
        chongzhi = (RelativeLayout) findViewById(R.id.activity_recharge_price_submit_rl);
        jine = (EditText) findViewById(R.id.activity_recharge_price_et);
        zuidijine = (TextView) findViewById(R.id.re_min_money);//最低金额

        chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops on empty input before anything tries to parse the text as a number.
                if (TextUtils.isEmpty(jine.getText())) {
                    Toast.makeText(PlanChongzhiActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With a minimum of 10, an input of 9.5 shows the warning toast and an input of 10
                // posts the order.
                if (Double.parseDouble(jine.getText().toString()) >= minAmount) {
                    shuju();
                } else {
                    // The cast drops the fraction, so a minimum of 9.9 is shown as 9.
                    Toast.makeText(PlanChongzhiActivity.this, "充值金额不低于" + (int)minAmount + "元", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The listener is set first, but the minimum request only starts at the next call.
        init();//页面标题及点击事件初始化
        zuidijine();//最低金额信息获取
    }

    /*充值*/
    private  void  shuju(){
        // The base address comes from a string resource and the same base serves both endpoints;
        // the amount is sent as the raw input text.
        OkHttpUtils.post().url(getResources().getString(R.string.http_xutils_zpf_al_cs) + "/glb/api/order/add")
                .addParams("money",jine.getText().toString())
                .addParams("pay_type","ali")
                .addHeader("logintoken",logintoken)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                String result = response.toString();
                Log.d("1608", "充值" + result);
                // Code 1 counts as success. Otherwise the body is parsed only for its msg.
                Boolean success = CodeUtil.code(result)==1;
                if (success == false) {
                    Gson gson = new Gson();
                    HuiyuanJiaruEntity huiyuanJiaruEntity = gson.fromJson(result,HuiyuanJiaruEntity.class);
                    Toast.makeText(PlanChongzhiActivity.this, huiyuanJiaruEntity.getMsg(), Toast.LENGTH_SHORT).show();

                } else {
                    Gson gson = new Gson();
                    final ZhifubaoEntity zhifubaoList = gson.fromJson(result, ZhifubaoEntity.class);
                    // The data field of the reply is passed as the payment order, and the server
                    // message is toasted right after.
                    alipayHelper.pay(zhifubaoList.getData());
                    Toast.makeText(PlanChongzhiActivity.this, zhifubaoList.getMsg(), Toast.LENGTH_SHORT).show();
                    // The result listener is attached after pay is called on the helper.
                    alipayHelper.setOnAlipayResultListener(new AlipayHelper.OnAlipayResultListener() {
                        @Override
                        public void alipaySucess() {
                            Toast.makeText(PlanChongzhiActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            // Only a successful payment closes the screen; a failure leaves it
                            // open for another try, and a cancel does nothing.
                            finish();

                        }

                        @Override
                        public void alipayFailed() {
                            Toast.makeText(PlanChongzhiActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void alipayCancel() {

                        }

                    });
                }

            }


        });
    }

    /*最低金额*/
    private  void  zuidijine(){
        OkHttpUtils.post().url(getResources().getString(R.string.http_xutils_zpf_al_cs) + "/glb/api/setting/getreminmoney")
                .addHeader("logintoken", logintoken).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                String result = response.toString();
                Log.d("1608","最低金额"+result);
                // Same rule as the order call: code 1 is taken as success.
                Boolean success = CodeUtil.code(result)==1;
                if (success == false) {
                    Gson gson = new Gson();
                    ZuidijineEntity zuidijineList = gson.fromJson(result,ZuidijineEntity.class);
                    Toast.makeText(PlanChongzhiActivity.this, zuidijineList.getMsg(), Toast.LENGTH_SHORT).show();

                } else {
                    Gson gson = new Gson();
                    ZuidijineEntity zuidijineList = gson.fromJson(result,ZuidijineEntity.class);
                    // The value is stored as text, so it is parsed here for the numeric check,
                    // while the hint below shows the raw string.
                    minAmount = Double.parseDouble(zuidijineList.getData().get(0).getValue());
                    zuidijine.setText("提示：充值金额不能低于"+ zuidijineList.getData().get(0).getValue() + "元");
                }
            }
        });
    }

    /**
     * Sets the page title and makes the back icon close this screen.
     */
    private void init() {

        title.setText("充值");
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlanChongzhiActivity.this.finish();
            }
        });
    }

}
