/*
 * Handles the login screen. Both login paths build a POST form and pass it to denglu, which adds
 * the login URL, sends it and parses the JSON reply with Gson. The reply's msg text picks the
 * outcome. On success the user's data goes into SPUtils and MainActivity opens. If a phone number
 * must be bound, the token and the WeChat openid are saved first. onActivityResult passes results
 * on to UMShareAPI, which the WeChat login needs to finish.
 */
package com.fentavan.fentavan.Denglu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.fentavan.Entity.DisanfangDengluEntity;
import com.fentavan.fentavan.MainActivity;
import com.fentavan.fentavan.My.MyXiugaimimaActivity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.SPUtils;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * Login by phone and password, or by WeChat through Umeng. A WeChat account without a phone goes
 * on to BangdingActivity.
 */
public class DengluActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText phone, password;
    /**
     * Set when WeChat authorization completes and read later in the response handler, where the
     * bind-phone branch stores it as the uid.
     */
    private String openid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_denglu);
        ((TextView) findViewById(R.id.biaoti)).setText("登录");
        findViewById(R.id.fanhui).setOnClickListener(this);
        phone = (EditText) findViewById(R.id.activity_login_phone_et);
        password = (EditText) findViewById(R.id.activity_login_password_et);
        findViewById(R.id.activity_login_submit_rl).setOnClickListener(this);
        findViewById(R.id.activity_login_weixin).setOnClickListener(this);
        findViewById(R.id.activity_login_forget).setOnClickListener(this);
        findViewById(R.id.activity_login_agreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.activity_login_submit_rl:
                // TextUtils.isEmpty is true for null or zero length, so input of spaces only
                // counts as filled. The phone is checked first, so only one hint shows at a time.
                if (TextUtils.isEmpty(phone.getText())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password.getText())) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the form fields are set here; denglu adds the URL and sends it.
                    denglu(OkHttpUtils.post().addParams("phone", phone.getText().toString())
                            .addParams("password", password.getText().toString()));
                }
                break;
            case R.id.activity_login_weixin:
                // Asks Umeng for the WeChat user's info. The answer comes back through this
                // listener after the result returns via onActivityResult.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                        // The openid is kept in the field so the bind-phone branch of the response
                        // can use it.
                        openid = data.get("openid");
                        denglu(OkHttpUtils.post().addParams("openid", openid).addParams("login_type", "wx"));
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, int action, Throwable t) {
                        Toast.makeText(DengluActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    }

                    // A cancel does nothing, so the user stays on the login screen.
                    @Override
                    public void onCancel(SHARE_MEDIA media, int action) {
                    }
                });
                break;
            case R.id.activity_login_forget:
                startActivity(new Intent(this, MyXiugaimimaActivity.class));
                break;
            case R.id.activity_login_agreement:
                startActivity(new Intent(this, ZhuceXieyiActivity.class));
                break;
        }
    }

    private void denglu(PostFormBuilder builder) {
        // The URL is the base address from the string resources plus the fixed login path.
        builder.url(getResources().getString(R.string.http_xutils_zpf_al_cs) + "/api/common/login/login")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Called for failed requests, so a network error shows the same failure
                        // hint as a rejected login.
                        Toast.makeText(DengluActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The outcome is chosen by exact match on the msg text, not by a status
                        // field; any other text falls through to the toast branch.
                        DisanfangDengluEntity entity = new Gson().fromJson(response, DisanfangDengluEntity.class);
                        if ("登录成功".equals(entity.getMsg())) {
                            // Saves phone, nickname, token, balance, avatar and uid under fixed
                            // keys that other screens read.
                            SPUtils.put(DengluActivity.this, "shouji", entity.getData().getPhone());
                            SPUtils.put(DengluActivity.this, "name", entity.getData().getNickname());
                            SPUtils.put(DengluActivity.this, "logintoken", entity.getData().getLogintoken());
                            SPUtils.put(DengluActivity.this, "money", entity.getData().getTotal_money());
                            SPUtils.put(DengluActivity.this, "touxiang", entity.getData().getFace());
                            SPUtils.put(DengluActivity.this, "uid", entity.getData().getUid());
                            startActivity(new Intent(DengluActivity.this, MainActivity.class));
                            // Closing this screen after MainActivity starts keeps Back from
                            // returning to the login form.
                            finish();
                        } else if ("请绑定手机号".equals(entity.getMsg())) {
                            SPUtils.put(DengluActivity.this, "logintoken", entity.getData().getLogintoken());
                            // On this path the uid is set to the WeChat openid instead of a uid
                            // from the reply.
                            SPUtils.put(DengluActivity.this, "uid", openid);
                            Bundle bundle = new Bundle();
                            bundle.putString("tab", "wx");
                            // The "tab" extra tells BangdingActivity the bind comes from WeChat
                            // login. This screen stays open, so Back returns here.
                            startActivity(new Intent(DengluActivity.this, BangdingActivity.class).putExtras(bundle));
                        } else {
                            // Any other reply text is shown to the user as it is.
                            Toast.makeText(DengluActivity.this, entity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, Umeng never finishes the authorization and the listener above is
        // never called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
