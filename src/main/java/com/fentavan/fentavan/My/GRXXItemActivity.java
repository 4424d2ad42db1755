/*
 * Edits a single profile field named by the "key" extra and saves it with one POST. For the key
 * "sex" a two-image chooser is shown and the value sent is "1" or "2"; for any other key the text
 * typed into the edit box is sent, with a numeric keyboard when the key is "age". On a reply with
 * code 1, the saved value goes back to the caller under "neirong" with result code 1 and the
 * screen closes. On a failure the screen stays open so the user can try again.
 */
package com.fentavan.fentavan.My;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.SPUtils;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class GRXXItemActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Gender code sent when saving the sex field; it starts at "1" and changes through the sex
     * extra or taps on the images.
     */
    private String type="1";
    private TextView title;
    private TextView baocun;
    private EditText editText;
    private String key;
    private String sex;
    private String logintoken;
    private SPUtils spUtils;
    private ImageView fanhui;
    private RelativeLayout xingbie;
    private ImageView mManIv;
    private ImageView mWoManIv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grxxitem);

        spUtils=new SPUtils();
        logintoken=(String)spUtils.get(GRXXItemActivity.this,"logintoken"," ");
        Bundle extras=new Bundle();




        // The caller must supply extras containing "key"; "sex" is needed only when key is "sex".
        extras = getIntent().getExtras();
        key=extras.getString("key");
        sex=extras.getString("sex");

        mManIv = (ImageView) findViewById(R.id.activity_vip_people_info_sex_man_iv);
        mManIv.setOnClickListener(this);
        mWoManIv = (ImageView) findViewById(R.id.activity_vip_people_info_sex_woman_iv);
        mWoManIv.setOnClickListener(this);


        xingbie=(RelativeLayout) findViewById(R.id.activity_editor_sex_rl);

        fanhui=(ImageView)findViewById(R.id.fanhui);
         title=(TextView)findViewById(R.id.biaoti);
        baocun=(TextView)findViewById(R.id.gr_xiugai_baocun);
        editText=(EditText)findViewById(R.id.gr_xiugai_edit);
        // The input type only changes the keyboard; the value is still sent as a string.
        if (key.equals("age")){
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);//直接设置为数字键盘
        }
        if (key.equals("sex")){
            xingbie.setVisibility(View.VISIBLE);

            // A sex of "2" preselects the second image and sets type to "2"; any other value keeps
            // "1" and highlights the first image, with the red image marking the chosen one.
            if (sex.equals("2")){
                type="2";
                mManIv.setBackgroundResource(R.mipmap.vip_info_sex_choose_gay);
                mWoManIv.setBackgroundResource(R.mipmap.vip_info_sex_choose_red);
            }else{
                mManIv.setBackgroundResource(R.mipmap.vip_info_sex_choose_red);
                mWoManIv.setBackgroundResource(R.mipmap.vip_info_sex_choose_gay);
            }

            // For the sex field the save button sends type as it is when tapped, not the value it
            // had when the screen opened.
            baocun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shuju(type);
                }
            });

        }else{
            //保存
            baocun.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View view) {
                        shuju(""+editText.getText().toString());
                    }
            });
        }


        fanhuia();
    }


    /**
     * value is final so the callback can return it to the caller; key and the token go with it as
     * request params and header.
     */
    private void shuju(final String value){
        Log.d("1608",value);
        OkHttpUtils
                .post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/glb_user/upinfo")
                .addParams("key", key)
                .addParams("value", value)
                .addHeader("logintoken", logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(GRXXItemActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {//最后收到的数据
                        String result = response.toString();
                        Log.d("1608","修改信息"+result);
                        // A save counts as successful when the reply's code is 1.
                        Boolean hasData = CodeUtil.code(result)==1;
                        if (!hasData){
                            Toast.makeText(GRXXItemActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(GRXXItemActivity.this, "修改成功", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent();
                            intent.putExtra("neirong", value);
                            //通过setResult方法向前一个页面返回数据，1代表返回数据的标识
                            setResult(1,intent);
                            // Finishes only after setResult, so the caller receives code 1
                            // together with the new value.
                            finish();

                        }
                    }
                });
    }
    /**
     * Back finishes without setting a result, so the caller gets the default canceled result and
     * no "neirong" extra.
     */
    private void fanhuia(){
        title.setText("修改信息");
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_vip_people_info_sex_man_iv:
                type="1";
                mManIv.setBackgroundResource(R.mipmap.vip_info_sex_choose_red);
                mWoManIv.setBackgroundResource(R.mipmap.vip_info_sex_choose_gay);
                break;
            case R.id.activity_vip_people_info_sex_woman_iv:
                type="2";
                mManIv.setBackgroundResource(R.mipmap.vip_info_sex_choose_gay);
                mWoManIv.setBackgroundResource(R.mipmap.vip_info_sex_choose_red);
                break;
        }
    }
}
