/*
 * Shows an invite-friends screen whose content comes from one POST sent as the activity starts,
 * and lets the user share an invite link. onCreate reads the stored login token, then init() sends
 * it as a header and, on a reply with code 1, fills the image, info text and rules page and keeps
 * the share fields. Tapping the share row asks for runtime permissions, opens a ShareDialog and
 * passes the kept fields to ShareUtils for the chosen platform. A spinner opened for each share is
 * hidden again in onRestart, and activity results are forwarded to the Umeng share SDK.
 */
package com.fentavan.fentavan.My;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fentavan.fentavan.Entity.FenxiangEntity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.SPUtils;
import com.fentavan.fentavan.Toop.ShareDialog;
import com.fentavan.fentavan.Toop.ShareUtils;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Share fields are filled from the server reply in init() and read by the share dialog callback,
 * so they hold whatever the most recent successful reply gave.
 */
public class FenxiangActivity extends AppCompatActivity{

    private ImageView fanhui;
    private TextView title;
    private RelativeLayout mShareRl;
    private ShareDialog dialog;
    private ImageView tabImage;
    private TextView text1;
    private WebView webView;
    /**
     * Absolute link being shared: the base address resource plus the reply's url path.
     */
    private String url;
    /**
     * Absolute image address: the base address resource plus the reply's img path, used both for
     * the header image and as the share thumbnail.
     */
    private String tupian;
    private String sub_title;
    private String info;
    /**
     * HTML text of the invite rules, shown in the WebView.
     */
    private String rule;
    private String logintoken;
    private SPUtils spUtils;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenxiang);

        fanhui=(ImageView)findViewById(R.id.fanhui);
        title=(TextView)findViewById(R.id.biaoti);
        mShareRl =  (RelativeLayout)findViewById(R.id.activity_invite_friends_rl);
        spUtils=new SPUtils();
        // The token is read before init() runs because init() sends it as a header; when nothing
        // is stored, a single space is sent.
        logintoken=(String)spUtils.get(FenxiangActivity.this,"logintoken"," ");
        tabImage=(ImageView)findViewById(R.id.activity_invite_friends_head);
        text1=(TextView)findViewById(R.id.activity_invite_friends_info);
        webView=(WebView)findViewById(R.id.activity_invite_friends_wv);



        title.setText("邀请好友");
        // Runs after every view is bound, because the reply handler writes into tabImage, text1
        // and webView.
        init();


        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        mShareRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 动态添加权限需要添加
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] mPermissionList = new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_LOGS,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.SET_DEBUG_APP,
                            Manifest.permission.SYSTEM_ALERT_WINDOW,
                            Manifest.permission.GET_ACCOUNTS,
                            Manifest.permission.WRITE_APN_SETTINGS
                    };
                    // The request is asynchronous and no permission callback is defined here, so
                    // the share dialog below is built and shown in the same click without waiting
                    // for the user's answer.
                    ActivityCompat.requestPermissions(FenxiangActivity.this, mPermissionList, 123);//123是requestCode
                }

                // Cancels any dialog left from an earlier tap so repeated taps do not stack
                // several share dialogs.
                if (dialog != null) {
                    dialog.cancel();
                }
                dialog = new ShareDialog(FenxiangActivity.this);
                dialog.setOnShareItemClickListener(new ShareDialog.OnShareItemClickListener() {
                    @Override
                    public void OnShareClick(ShareDialog dialog, View view, String type) {
                        // Types "1" to "4" pick WeChat, WeChat Moments, QQ and QZone; each first
                        // shows the spinner, which onRestart hides when the user comes back from
                        // the sharing app.
                        switch (type) {

                            // url, sub_title, info and tupian are set only by init()'s response. A
                            // tap before that response arrives, or after a reply without code 1,
                            // passes null values to ShareUtils.
                            case "1":
                                showDialog();
                                ShareUtils.shareWeb(FenxiangActivity.this, url, sub_title, info,tupian, R.mipmap.log, SHARE_MEDIA.WEIXIN);
                                break;
                            case "2":
                                showDialog();
                                ShareUtils.shareWeb(FenxiangActivity.this, url, sub_title, info, tupian,R.mipmap.log, SHARE_MEDIA.WEIXIN_CIRCLE);
                                break;
                            case "3":
                                showDialog();
                                Log.d("1608","点击了");
                                ShareUtils.shareWeb(FenxiangActivity.this, url, sub_title, info, tupian,R.mipmap.log, SHARE_MEDIA.QQ);
                                break;
                            case "4":
                                showDialog();
                                ShareUtils.shareWeb(FenxiangActivity.this, url, sub_title, info,tupian, R.mipmap.log, SHARE_MEDIA.QZONE);
                                break;
                            case "5":
                                // Type "5" only closes the dialog passed to the callback without
                                // sharing.
                                dialog.cancel();
                                break;
                        }

                    }
                });

                dialog.show();
            }
        });



    }

    /**
     * Loads the invite content once per activity creation; data reaches the screen only through
     * the asynchronous onResponse.
     */
    private void init(){

        OkHttpUtils
                .post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/invite/index")
                .addHeader("logintoken", logintoken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {//最后收到的数据
                        String result = response.toString();
                        Log.d("1608","分享信息"+result);
                        // The response counts as having data when its code is 1. Otherwise only a
                        // "暂无数据" toast is shown, and the share fields stay null.
                        Boolean hasData = CodeUtil.code(result)==1;
                        if (!hasData){
                            Toast.makeText(FenxiangActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }else{
                            Gson gson = new Gson();
                            // Reaches this branch only when the code check passed, and reads every
                            // field through entity.getData().
                            FenxiangEntity entity = gson.fromJson(result, FenxiangEntity.class);

                              // Relative paths from the reply become absolute by prefixing the
                              // base address; for example an img of "/a.png" becomes the base
                              // address followed by "/a.png".
                              tupian=getResources().getString(R.string.http_xutils_zpf_al_cs)+entity.getData().getImg();
                            sub_title=entity.getData().getSub_title();
                            info=entity.getData().getInfo();
                            rule=entity.getData().getRule();
                            url=getResources().getString(R.string.http_xutils_zpf_al_cs)+entity.getData().getUrl();

                            Glide.with(FenxiangActivity.this).load(tupian).asBitmap().into(tabImage);
                            text1.setText(info);
                            // Renders the rule text as an HTML string in the WebView instead of
                            // loading a remote page.
                            webView.loadDataWithBaseURL(null,rule, "text/html", "utf-8", null);

                        }
                    }
                });
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        if (progressDialog!=null){
            progressDialog.cancel();
        }
    }
    /**
     * Builds the spinner lazily and reuses the same instance on later shares; it stays cancelable
     * so the user can dismiss it with back.
     */
    public void showDialog(){
        if (progressDialog==null){
            progressDialog=new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        progressDialog.setMessage("加载中...");
        progressDialog.setCancelable(true);

        progressDialog.show();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng's share SDK gets its results from the platform apps through this callback, so the
        // call has to be forwarded here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
