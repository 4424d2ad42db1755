/*
 * Shows an ad or information item either as a live web page or as inline HTML. onCreate reads url,
 * tag, content and id from the intent extras, and tag becomes the header title. When no url was
 * passed, init fetches the item by id and takes url and content from the first entry of the
 * response. On both paths the same choice follows: a string accepted by Patterns.WEB_URL or
 * URLUtil.isValidUrl is loaded as a page with JavaScript and zoom enabled, and anything else is
 * wrapped with an image-scaling style and loaded as HTML.
 */
package com.fentavan.fentavan.HomeActity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavan.fentavan.Entity.TuijianListEntity;
import com.fentavan.fentavan.R;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class GuangGaoWebActivity extends AppCompatActivity {
    private WebView view;
    private String url;
    private ImageView fanhui;
    private TextView title;
    /**
     * Title text supplied by the caller and shown in the header.
     */
    private String tag;
    /**
     * content is the HTML used when url is not a web address; id is only sent to the server when
     * url is absent.
     */
    private String content,id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guang_gao_web);
        fanhui=(ImageView)findViewById(R.id.fanhui);
        title=(TextView)findViewById(R.id.biaoti);
        Bundle bundle=new Bundle();
        bundle=this.getIntent().getExtras();
        url=bundle.getString("url");
        tag=bundle.getString("tag");
        content=bundle.getString("content");
        id=bundle.getString("id");
        view = (WebView) findViewById(R.id.guanggao_web);
        Log.d("1608","跳转完毕"+tag);
        // A missing url means the caller passed only an id, so the item is fetched and the
        // URL-or-HTML decision runs later inside the callback.
        if (url==null){
            init();
        }else {
                if (Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url)) {
                Log.d("1608", "是网址");
                view.loadUrl(url);
                WebSettings webSettings = view.getSettings();
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setDisplayZoomControls(false); //隐藏webview缩放按钮
                webSettings.setJavaScriptEnabled(true); //支持js
                webSettings.setAllowFileAccess(false); //设置不可以访问本地文件
                webSettings.setBuiltInZoomControls(true); //设置支持缩放
                webSettings.setSupportZoom(true); //设置可以支持缩放
            }else {
                    Log.d("1608", "不是网址" + content);
                    //css适配
                    String html = "<style>img{max-width: 100%;height: auto;}</style>"+content;
                    view.loadDataWithBaseURL(null, html, "text/html",  "utf-8", null);
                }
        }

        // Registered on both paths, including before an asynchronous fetch finishes; returning
        // true after loadUrl keeps followed links in this WebView.
        view.setWebViewClient(new WebViewClient() {
            //覆盖重写shouldOverrideUrlLoading方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        fanhuia();
    }
    /**
     * Uses the caller's tag as the title, so a missing tag leaves the header without text; the
     * back icon closes the screen.
     */
    private void fanhuia(){
        title.setText(tag);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void init(){
        OkHttpUtils
                .post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs)+"/glb/api/information/index")
                .addParams("id",""+id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {


                    }
                    @Override
                    public void onResponse(String response, int id) {
                        String result = response.toString();
                        Log.d("1608",result);

                        Boolean success=result.indexOf("获取成功")!=-1;
                        if (success==true){
                            Gson gson = new Gson();
                            TuijianListEntity entity = gson.fromJson(result, TuijianListEntity.class);
                         // Only the first entry of the nested data list is used, so the response
                         // must contain at least one entry.
                         content= entity.getData().getData().get(0).getContent();
                            url=entity.getData().getData().get(0).getUrl();
                            // Same URL-or-HTML decision as in onCreate, now with fetched values; a
                            // fetched url that fails both checks falls back to the fetched
                            // content.
                            if (Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url)) {
                                Log.d("1608", "是网址");
                                view.loadUrl(url);
                                WebSettings webSettings = view.getSettings();
                                webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
                                webSettings.setUseWideViewPort(true);
                                webSettings.setLoadWithOverviewMode(true);
                                webSettings.setDisplayZoomControls(false); //隐藏webview缩放按钮
                                webSettings.setJavaScriptEnabled(true); //支持js
                                webSettings.setAllowFileAccess(false); //设置不可以访问本地文件
                                webSettings.setBuiltInZoomControls(true); //设置支持缩放
                                webSettings.setSupportZoom(true); //设置可以支持缩放
                            }else {
                                Log.d("1608", "不是网址" + content);
                                //css适配
                                String html = "<style>img{max-width: 100%;height: auto;}</style>"+content;
                                view.loadDataWithBaseURL(null, html, "text/html",  "utf-8", null);
                            }
                        }
                    }
                });
    }
}
