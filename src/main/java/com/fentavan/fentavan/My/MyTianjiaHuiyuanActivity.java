/*
 * A form screen that either adds a new member record or edits an existing one, depending on the
 * "tag" extra from the launching Intent. onCreate binds the input fields, wires the two sex icons
 * to the shared "type" field, and, when editing, fills the form from the Intent extras. The submit
 * button then calls shujuxiugai for edits or shuju for additions. Each posts the form to a server
 * path appended to a base URL from string resources, with the stored login token in a header. On a
 * success code it closes the screen; otherwise it shows a toast and stays open.
 */
package com.fentavan.fentavan.My;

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

import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.SPUtils;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Form state lives in the view fields plus three strings: "type" holds the chosen sex code, "tag"
 * selects add or edit, and "id" names the member being edited.
 */
public class MyTianjiaHuiyuanActivity extends AppCompatActivity {
    private ImageView mSexManIv, mSexWoManIv, fanhui;

    private RelativeLayout queren;
    private EditText name, shouji, age, sfz, yinhang, dizhi, suozaidi, huji,congshu, sex;
    private TextView title;
    // 默认为 1
    private String type = "1";

    /**
     * "2" means edit mode, prefilled from the Intent extras; any other value means add mode.
     */
    private String tag;

    /**
     * Set only in edit mode, from the "id" extra, and sent as the "id" parameter to the edit
     * endpoint.
     */
    private String id;
    private SPUtils spUtils;
    private String logintoken;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tianjia_huiyuan);
        spUtils = new SPUtils();
        // Read once at creation and sent unchanged as the "logintoken" header on both add and edit
        // requests.
        logintoken = (String) spUtils.get(MyTianjiaHuiyuanActivity.this, "logintoken", " ");
        fanhui = (ImageView) findViewById(R.id.fanhui);
        title  = (TextView)findViewById(R.id.biaoti);
        name = (EditText) findViewById(R.id.activity_vip_people_info_name_et);
        shouji = (EditText) findViewById(R.id.activity_vip_people_info_phone_et);
        age = (EditText) findViewById(R.id.activity_vip_people_info_age_et);
        sfz = (EditText) findViewById(R.id.activity_vip_people_info_sfz_et);
        yinhang = (EditText) findViewById(R.id.activity_vip_people_info_black_et);
        dizhi = (EditText) findViewById(R.id.activity_vip_people_info_address_et);
        suozaidi = (EditText) findViewById(R.id.activity_vip_people_info_city_et);
        huji = (EditText) findViewById(R.id.activity_vip_people_info_hj_et);
        mSexManIv = (ImageView) findViewById(R.id.activity_vip_people_info_sex_man_iv);
        mSexWoManIv = (ImageView) findViewById(R.id.activity_vip_people_info_sex_woman_iv);
        queren= (RelativeLayout)findViewById(R.id.activity_vip_info_submit_rl);
        congshu = (EditText) findViewById(R.id.tianjia_huiyuan_congshu);

        // The sex icons act as a two-way toggle: the chosen one gets the red background and the
        // other gets the grey one, and "type" becomes "1" or "2" to match.
        mSexManIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                type = "1";
                mSexManIv.setBackgroundResource(R.mipmap.vip_info_sex_choose_red);
                mSexWoManIv.setBackgroundResource(R.mipmap.vip_info_sex_choose_gay);

            }
        });

        mSexWoManIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "2";
                mSexManIv.setBackgroundResource(R.mipmap.vip_info_sex_choose_gay);
                mSexWoManIv.setBackgroundResource(R.mipmap.vip_info_sex_choose_red);

            }
        });

        // The launching Intent must carry extras with a non-null "tag", or the next lines throw;
        // in edit mode a non-null "sex" extra is also needed.
        Bundle bundle = this.getIntent().getExtras();

        tag = bundle.getString("tag");

        if (tag.equals("2")){
            name.setText(bundle.getString("name"));
            shouji.setText(bundle.getString("shouji"));
            age.setText(bundle.getString("age"));
            sfz.setText(bundle.getString("sfz"));
            yinhang.setText(bundle.getString("yinhang"));
            dizhi.setText(bundle.getString("dizhi"));
            suozaidi.setText(bundle.getString("suozaidi"));
            huji.setText(bundle.getString("huji"));
            congshu.setText(bundle.getString("congshu"));
            id = bundle.getString("id");
            String sex = bundle.getString("sex");
            // The member's stored sex becomes the value that is submitted unless the user taps an
            // icon; any value other than "1", such as "2", highlights the woman icon.
            type = sex;
            if (sex.equals("1")){
                mSexManIv.setBackgroundResource(R.mipmap.vip_info_sex_choose_red);
                mSexWoManIv.setBackgroundResource(R.mipmap.vip_info_sex_choose_gay);
            }else {
                mSexManIv.setBackgroundResource(R.mipmap.vip_info_sex_choose_gay);
                mSexWoManIv.setBackgroundResource(R.mipmap.vip_info_sex_choose_red);
            }


            // setOnClickListener replaces the listeners set above with ones that behave the same,
            // so edit mode toggles exactly like add mode.
            mSexManIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    type = "1";
                    mSexManIv.setBackgroundResource(R.mipmap.vip_info_sex_choose_red);
                    mSexWoManIv.setBackgroundResource(R.mipmap.vip_info_sex_choose_gay);

                }
            });

            mSexWoManIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = "2";
                    mSexManIv.setBackgroundResource(R.mipmap.vip_info_sex_choose_gay);
                    mSexWoManIv.setBackgroundResource(R.mipmap.vip_info_sex_choose_red);

                }
            });

        }

        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Edit mode passes the current "type" as the sex argument; add mode reads "type"
                // directly inside shuju.
                if (tag.equals("2")){
                    shujuxiugai("/glb/api/member/edit",type);
                }else {
                    shuju("/glb/api/member/add");
                }

            }
        });

        fanhui();

    }

    /**
     * Edits a member; name, phone and ID card must be non-empty, while every other field is sent
     * as typed, even when empty. The sex argument is what gets sent, and "id" must have been set
     * from the extras.
     */
    private void shujuxiugai (String uri,String sex){

        if (!(TextUtils.isEmpty(name.getText().toString()))&&!(TextUtils.isEmpty(shouji.getText().toString()))&&!(TextUtils.isEmpty(sfz.getText().toString()))) {

            Log.d("1608","添加会员" + sex);

            String name1 = name.getText().toString();
            String shouji1 = shouji.getText().toString();
            String sfz1 = sfz.getText().toString();




            // The URL is the base string resource followed by the path, for example base +
            // "/glb/api/member/edit"; the request runs asynchronously and its callbacks report
            // back later.
            OkHttpUtils
                    .post()
                    .url(getResources().getString(R.string.http_xutils_zpf_al_cs) + uri)
                    .addParams("id",id)
                    .addParams("name",name1)
                    .addParams("phone",shouji1)
                    .addParams("id_card",sfz1)
                    .addParams("sex",sex)
                    .addParams("age",age.getText().toString()+"")
                    .addParams("bank_card",yinhang.getText().toString())
                    .addParams("address",dizhi.getText().toString())
                    .addParams("relation",congshu.getText().toString())
                    .addParams("city",suozaidi.getText().toString())
                    .addParams("house_city",huji.getText().toString())
                    .addHeader("logintoken",logintoken)
                    .build()
                    .execute(new StringCallback() {
                        // A network failure leaves the screen open and shows no message.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            String s = response.toString();
                            Log.d("1608","修改会员"+ s);
                            // Only a code of exactly 1 counts as success; any other value shows
                            // the failure toast and keeps the form open so it can be submitted
                            // again.
                            Boolean success = CodeUtil.code(s)==1;
                            if (!success) {
                                Toast.makeText(MyTianjiaHuiyuanActivity.this, "修改失败", Toast.LENGTH_SHORT).show();


                            } else {
                                Toast.makeText(MyTianjiaHuiyuanActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                // Closing the screen on success returns the user to the screen
                                // that launched this form.
                                finish();

                            }

                        }
                    });

        } else {
            Toast.makeText(this, "请把必填项填写完整", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Adds a member, using the same required-field check as shujuxiugai, with no "id" parameter
     * and the "sex" value taken from "type" at the moment of the tap.
     */
    private void shuju(String uri){

        if (!(TextUtils.isEmpty(name.getText().toString()))&&!(TextUtils.isEmpty(shouji.getText().toString()))&&!(TextUtils.isEmpty(sfz.getText().toString()))) {

            Log.d("1608","添加会员" + type);

            String name1 = name.getText().toString();
            String shouji1 = shouji.getText().toString();
            String sfz1 = sfz.getText().toString();




            // The parameters match the edit request except for "id"; the server path here is
            // "/glb/api/member/add".
            OkHttpUtils
                    .post()
                    .url(getResources().getString(R.string.http_xutils_zpf_al_cs) + uri)
                    .addParams("name",name1)
                    .addParams("phone",shouji1)
                    .addParams("id_card",sfz1)
                    .addParams("sex",type)
                    .addParams("age",age.getText().toString()+"")
                    .addParams("bank_card",yinhang.getText().toString())
                    .addParams("address",dizhi.getText().toString())
                    .addParams("relation",congshu.getText().toString())
                    .addParams("city",suozaidi.getText().toString())
                    .addParams("house_city",huji.getText().toString())
                    .addHeader("logintoken",logintoken)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            String s = response.toString();
                            Log.d("1608","添加会员"+ s);
                            // As in the edit request, only a code of exactly 1 shows "添加成功" and
                            // closes the screen.
                            Boolean success = CodeUtil.code(s)==1;
                            if (!success) {
                                Toast.makeText(MyTianjiaHuiyuanActivity.this, "添加失败", Toast.LENGTH_SHORT).show();


                            } else {
                                Toast.makeText(MyTianjiaHuiyuanActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                finish();

                            }

                        }
                    });

        } else {
            // Reached when any of name, phone or ID card is empty; no request is sent.
            Toast.makeText(this, "请把必填项填写完整", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sets the same header title in both add and edit modes and makes the back icon close the
     * screen without submitting.
     */
    private void fanhui(){
        title.setText("添加会员信息");

        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
