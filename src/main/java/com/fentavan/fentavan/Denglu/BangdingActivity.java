/*
 * Binds a phone number to the current account and then logs in again to refresh the stored
 * session. onCreate reads the stored token and uid and the "tab" extra, sets up the title and back
 * button through biaoti, and wires the submit button. A non-empty phone field starts init, which
 * posts the phone with the token header. Only a reply with code 1 leads on to dierci, which posts
 * the uid as openid and the tab as login_type. On the exact success message, dierci stores the new
 * session values, opens MainActivity and closes this screen.
 */
package com.fentavan.fentavan.Denglu;

import android.content.Intent;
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

import com.fentavan.fentavan.Entity.BangdingShoujiEntity;
import com.fentavan.fentavan.Entity.DisanfangDengluEntity;
import com.fentavan.fentavan.MainActivity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.SPUtils;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class BangdingActivity extends AppCompatActivity {


    /**
     * Token and uid are read once in onCreate; the token goes in the bind request header, and the
     * uid becomes the openid in the second login.
     */
    private String logintoken;
    private String uid;
    private SPUtils spUtils;
    private RelativeLayout        mBindPhoneSubmitRl;
    private EditText              mPhone;
    private ImageView fanhui;
    private TextView title;
    /**
     * Login type taken from the launching intent and sent unchanged as login_type in dierci.
     */
    private String tab;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangding);
        fanhui = findViewById(R.id.fanhui);
        title = findViewById(R.id.biaoti);

        spUtils = new SPUtils();
        logintoken = (String) SPUtils.get(this,"logintoken"," ");
        uid = (String) SPUtils.get(this,"uid"," ");

        // The launching intent must carry extras, since getExtras() is dereferenced directly.
        tab = this.getIntent().getExtras().getString("tab");

        mBindPhoneSubmitRl = (RelativeLayout) findViewById(R.id.activity_bind_phone_submit_rl);
        mPhone = (EditText) findViewById(R.id.activity_bind_phone_number_et);

        mBindPhoneSubmitRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is refused. Any other text, spaces included, is sent as it
                // stands, with no format check.
                if (TextUtils.isEmpty(mPhone.getText())) {
                    Toast.makeText(BangdingActivity.this, "请输入手机号", Toast.LENGTH_SHORT)
                            .show();
                } else{
                    init();
                }

            }
        });
        biaoti();
    }

    private void init(){

        // The phone text is read when the request is built, so it is whatever the field holds at
        // the moment of the tap.
        OkHttpUtils.post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/glb_user/bindPhone")
                .addParams("phone",mPhone.getText().toString())
                .addHeader("logintoken",logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(BangdingActivity.this,"绑定失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = response.toString();
                        Log.d("1608","绑定手机"+result);
                        // Both branches show the server's message, but only code 1 goes on to the
                        // second login.
                        Boolean success = CodeUtil.code(result)==1;
                        if (!success){
                            Gson gson = new Gson();
                            BangdingShoujiEntity entity = gson.fromJson(result,BangdingShoujiEntity.class);
                            Toast.makeText(BangdingActivity.this,entity.getMsg(),Toast.LENGTH_SHORT).show();
                        }else {
                            Gson gson = new Gson();
                            BangdingShoujiEntity entity = gson.fromJson(result,BangdingShoujiEntity.class);
                            Toast.makeText(BangdingActivity.this,entity.getMsg(),Toast.LENGTH_SHORT).show();
                            dierci();
                        }
                    }
                });
    }


    private void biaoti(){
        title.setText("绑定手机号");
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BangdingActivity.this.finish();
            }
        });
    }


    /**
     * Second login, run only after a bind reply with code 1; it relies on the uid and tab captured
     * in onCreate.
     */
    public void dierci(){

        OkHttpUtils.post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/api/common/login/login")
                .addParams("openid",uid)
                .addParams("login_type",tab)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(BangdingActivity.this,"登陆失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = response.toString();
                        Log.d("1608","微信登陆返回");
                        // Any code other than 1 shows a fixed failure message instead of the
                        // server's own message.
                        Boolean success = CodeUtil.code(result)==1;
                        if (!success){

                            Toast.makeText(BangdingActivity.this,"登陆失败",Toast.LENGTH_SHORT).show();
                        }else {
                            Gson gson = new Gson();
                            DisanfangDengluEntity entity = gson.fromJson(result,DisanfangDengluEntity.class);
                            // Even with code 1, nothing is saved and the screen stays open unless
                            // the message is exactly this text.
                            if (entity.getMsg().equals("登录成功")) {
                                // These writes replace the stored phone, name, token, money,
                                // avatar and uid, so later reads of the stored values see the new
                                // session. This activity's own token and uid fields are not
                                // changed.
                                spUtils.put(BangdingActivity.this, "shouji", entity.getData().getPhone());
                                spUtils.put(BangdingActivity.this, "name", entity.getData().getNickname());
                                spUtils.put(BangdingActivity.this, "logintoken", entity.getData().getLogintoken());
                                spUtils.put(BangdingActivity.this, "money", entity.getData().getTotal_money());
                                spUtils.put(BangdingActivity.this, "touxiang", entity.getData().getFace());
                                spUtils.put(BangdingActivity.this, "uid", entity.getData().getUid());

                                Intent intent = new Intent();
                                intent.setClass(BangdingActivity.this, MainActivity.class);
                                startActivity(intent);
                                // Finishing after starting MainActivity takes the bind screen off
                                // the back stack, so going back from the main screen does not
                                // return here.
                                finish();
                            }
                        }
                    }
                });
    }


}
