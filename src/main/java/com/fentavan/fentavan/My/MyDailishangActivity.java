/*
 * Shows the signed-in user's agent QR code. onCreate reads the stored logintoken, wires the back
 * icon and posts to agent/index. On a code-1 reply, the qrcode path is appended to the base URL
 * and loaded into the image; any other reply only shows a toast.
 */
package com.fentavan.fentavan.My;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fentavan.fentavan.Entity.ErweimaEntity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.SPUtils;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyDailishangActivity extends AppCompatActivity {
    private ImageView fanhui;
    private TextView title;
    private ImageView erweima;
    private SPUtils spUtils;
    private String logintoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dailishang);
        fanhui=(ImageView) findViewById(R.id.fanhui);
        title=(TextView) findViewById(R.id.biaoti);
        erweima=(ImageView) findViewById(R.id.erweima);
        spUtils=new SPUtils();
        // A single space is sent as the token when none is stored.
        logintoken= (String) spUtils.get(MyDailishangActivity.this,"logintoken"," ");
        fanhuijian();
        shuju();
    }
    /**
     * 进入页面数据
     */
    private void shuju() {
        // The request is asynchronous and its onError is empty, so a failed request leaves the
        // image blank with no message.
        OkHttpUtils.post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs) + "/glb/api/agent/index")
                .addHeader("logintoken",logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        String result = response.toString();
                        Log.d("1608","二维码"+result);
                        // Without code 1 in the reply, the user is treated as not yet an agent
                        // and only a toast is shown.
                        Boolean success=CodeUtil.code(result)==1;
                        if(!success){
                            Gson gson2 = new Gson();
                            ErweimaEntity erweimaEntity= gson2.fromJson(result, ErweimaEntity.class);
                            Toast.makeText(MyDailishangActivity.this, "您还不是代理商，请先申请", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Gson gson = new Gson();
                            ErweimaEntity erweimaEntity= gson.fromJson(result, ErweimaEntity.class);
                            // The QR path in the reply is relative, so it is prefixed with the
                            // same base URL as the API before Glide loads it as a bitmap.
                            Glide.with(MyDailishangActivity.this).load(getResources().getString(R.string.http_xutils_zpf_al_cs)+erweimaEntity.getData().getQrcode()).asBitmap().into(erweima);
                        }
                    }
                });
    }


    /**
     * Sets the title and makes the back icon close this screen without setting a result.
     */
    private void fanhuijian() {
        title.setText("代理商");
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
