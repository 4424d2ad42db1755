/*
 * Top-up screen paid through WeChat. On start it fetches the minimum amount, and the submit button
 * checks the entered amount against it. shuju then posts an order whose reply carries signed
 * parameters handed to the WeChat SDK. Both requests send the logintoken read in onCreate, and
 * they share minAmount, which stays 0.0 until the minimum reply arrives.
 */
package com.fentavan.fentavan.Plan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.fentavan.Entity.HuiyuanJiaruEntity;
import com.fentavan.fentavan.Entity.WeixinZhifuEntity;
import com.fentavan.fentavan.Entity.ZuidijineEntity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.SPUtils;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * WeChat twin of PlanChongzhiActivity: the same form, an order with pay_type "wx" paid through
 * the WeChat SDK.
 */
public class PlanWeixinZhifuActivity extends AppCompatActivity {
    private EditText jine;//充值金额
    private TextView zuidijine;//最低金额
    private String logintoken;//提交令牌
    /**
     * Minimum top-up, parsed from the server's first value. It is 0.0 until zuidijine's reply
     * arrives and stays unchanged if that request fails.
     */
    private double minAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares layout activity_plan_chongzhi, so the title text is set here.
        setContentView(R.layout.activity_plan_chongzhi);
        // The token is read once here, so a token saved later is not picked up until the activity
        // is re-created.
        logintoken = (String) SPUtils.get(this, "logintoken", " ");
        jine = (EditText) findViewById(R.id.activity_recharge_price_et);
        zuidijine = (TextView) findViewById(R.id.re_min_money);
        ((TextView) findViewById(R.id.biaoti)).setText("微信充值");
        ((ImageView) findViewById(R.id.fanhui)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((RelativeLayout) findViewById(R.id.activity_recharge_price_submit_rl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input is caught before parseDouble. With minAmount 100, an entry of 100
                // passes and 99.5 shows the toast below.
                if (TextUtils.isEmpty(jine.getText())) {
                    Toast.makeText(PlanWeixinZhifuActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(jine.getText().toString()) >= minAmount) {
                    shuju();
                } else {
                    // The cast drops any fraction: a minimum of 50.8 is shown as 50.
                    Toast.makeText(PlanWeixinZhifuActivity.this, "充值金额不低于" + (int) minAmount + "元", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Started after the listeners are set. Until its reply arrives, minAmount is 0.0, so the
        // check above accepts any amount of at least 0.
        zuidijine();
    }

    /*充值*/
    private void shuju() {
        // The amount is sent as the typed text, not the parsed double, so the server receives
        // exactly what was entered, such as 100.50. OkHttpUtils delivers onResponse on the main
        // thread, which is why the toasts need no handler.
        OkHttpUtils.post().url(getResources().getString(R.string.http_xutils_zpf_al_cs) + "/glb/api/order/add")
                .addParams("money", jine.getText().toString())
                .addParams("pay_type", "wx")
                .addHeader("logintoken", logintoken)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String result, int id) {
                // Any code other than 1 is a failure: the body is re-read as HuiyuanJiaruEntity
                // only to show its msg, and no payment starts.
                if (CodeUtil.code(result)!=1) {
                    HuiyuanJiaruEntity entity = new Gson().fromJson(result, HuiyuanJiaruEntity.class);
                    Toast.makeText(PlanWeixinZhifuActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The same body is parsed again, this time for the signed fields in data.
                WeixinZhifuEntity.DataBean data = new Gson().fromJson(result, WeixinZhifuEntity.class).getData();
                // The app id comes from the order reply, not from resources, so the api is created
                // and registered per order with whatever id the server returns.
                IWXAPI api = WXAPIFactory.createWXAPI(PlanWeixinZhifuActivity.this, data.getAppid());
                api.registerApp(data.getAppid());
                // Each PayReq field is copied unchanged from the reply, because sign was computed
                // over these exact values.
                PayReq req = new PayReq();
                req.appId = data.getAppid();
                req.partnerId = data.getPartnerid();
                req.prepayId = data.getPrepayid();
                req.packageValue = data.getPackageValue();
                req.nonceStr = data.getNoncestr();
                req.timeStamp = data.getTimestamp();
                req.sign = data.getSign();
                // false means the request was not handed to WeChat. The payment outcome itself
                // does not come back through this method.
                if (!api.sendReq(req)) {
                    Toast.makeText(PlanWeixinZhifuActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*最低金额*/
    private void zuidijine() {
        // Asks for the configured minimum. A failure code shows the server's msg and leaves
        // minAmount at its current value.
        OkHttpUtils.post().url(getResources().getString(R.string.http_xutils_zpf_al_cs) + "/glb/api/setting/getreminmoney")
                .addHeader("logintoken", logintoken).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String result, int id) {
                // Parsed before the code check so that entity.getMsg() is available on the failure
                // branch.
                ZuidijineEntity entity = new Gson().fromJson(result, ZuidijineEntity.class);
                if (CodeUtil.code(result)!=1) {
                    Toast.makeText(PlanWeixinZhifuActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    // Only the first element of data is used; a value of 10 sets minAmount to
                    // 10.0.
                    minAmount = Double.parseDouble(entity.getData().get(0).getValue());
                    // The hint shows the raw string, so 10.00 appears as 10.00 while the submit
                    // toast would print 10.
                    zuidijine.setText("提示：充值金额不能低于" + entity.getData().get(0).getValue() + "元");
                }
            }
        });
    }
}
