/*
 * Shows the About page: the app's version name and HTML text fetched from the server. onCreate
 * reads the stored logintoken, fills the version label, sets the title and back action, then posts
 * to protocol/getpro with code "aboutMe". On a code-1 reply the returned HTML is rendered in the
 * WebView; any other reply only shows a toast.
 */
package com.fentavan.fentavan.My;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.fentavan.Entity.GuanyuwomenEntity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.SPUtils;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyGuanyuwomenActivity extends AppCompatActivity {
    private ImageView fanhui;
    private TextView title,banben;
    private SPUtils spUtils;
    private String logintoken;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_guanyuwomen);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        title=(TextView) findViewById(R.id.biaoti);
        banben=(TextView) findViewById(R.id.guanyu_banben);
        webView=(WebView) findViewById(R.id.guanyuwomen_web);
        spUtils=new SPUtils();
        // A single space is sent as the token when none is stored.
        logintoken= (String) spUtils.get(MyGuanyuwomenActivity.this,"logintoken"," ");

        // If the version lookup fails, the exception is only printed and the label keeps its
        // layout text.
        try {
            banben.setText("版本号："+getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The title and back icon are set before the request, so they work while the reply is
        // pending.
        init();
        shuju();
    }

    private void shuju() {
        OkHttpUtils.post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs) + "/glb/api/protocol/getpro")
                .addParams("code","aboutMe")
                .addHeader("logintoken",logintoken)
                .build()
                .execute(new StringCallback() {
                    // Errors are ignored, so a failed request leaves the WebView empty without a
                    // toast.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        String result = response.toString();
                        Log.d("1608","关于我们"+result);
                        // A reply without code 1 means there is nothing to show.
                        Boolean success=CodeUtil.code(result)==1;
                        if(!success){
                            Toast.makeText(MyGuanyuwomenActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Gson gson = new Gson();
                            GuanyuwomenEntity guanyuwomenEntity= gson.fromJson(result, GuanyuwomenEntity.class);
                            // The HTML arrives as a string in the reply and is rendered as UTF-8
                            // with no base URL.
                            webView.loadDataWithBaseURL(null,guanyuwomenEntity.getData().getContext(),"text/html","utf-8",null);
                            //覆写shouldOverrideUrlLoading实现内部显示网页
                            webView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
                                    view.loadUrl(url);
                                    // Returning true tells the WebView the link has been handled
                                    // here, after loadUrl has already loaded it in the same view.
                                    return true;
                                }
                            });
                        }
                    }
                });
    }

    private void init() {
        title.setText("关于我们");
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Reads versionName from this package's PackageInfo. Flags 0 asks for no extra details, and a
     * NameNotFoundException is passed up to the caller.
     */
    private String getVersionName() throws Exception {
        //获取包管理器
        PackageManager packageManager = getPackageManager();
        //获取包信息//0代表是获取版本的基本信息
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        //返回版本名称
        String version = packInfo.versionName;
        return version;
    }
}
