/*
 * Shows one item's HTML content in a WebView, with the tag extra as the title. When the url extra
 * is present it holds the content and is rendered at once. When it is absent, init fetches by the
 * id extra and renders the content of the first returned row. In both paths a style rule limits
 * images to the view width, the layout is set to a single column, and tapped links open in the
 * same WebView. The back image finishes the activity.
 */
package com.fentavan.fentavan.HomeTag;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavan.fentavan.Entity.ZixunEntity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ZixunListActivity extends AppCompatActivity {
    private ImageView fanhui;
    private TextView title;
    private String url;
    /**
     * Set as the title text by fanhuia.
     */
    private String tag;
    /**
     * Sent as the id query parameter, and only when no url extra was passed.
     */
    private String id;
    private WebView view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun_list);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        title = (TextView) findViewById(R.id.biaoti);
        view = (WebView) findViewById(R.id.zixun_web);
        Bundle bundle = new Bundle();
        bundle = this.getIntent().getExtras();
        url = bundle.getString("url");
        tag = bundle.getString("tag");
        id = bundle.getString("id");
        Log.d("1608",url + "刚来");
        // A null url means no content came with the intent, so it is fetched by id instead.
        if(url == null){
            Log.d("1608",url + "为空");
            init();
        }else {
            Log.d("1608",url + "不为空");
            // The prepended style keeps images no wider than the view and scales their height with
            // them.
            String data = "<style>img{max-width: 100%;height: auto;}</style>" + url;
            view.loadDataWithBaseURL(null,data,"text/html","utf-8",null);
            // Single-column layout fits the content to the width of the view.
            view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            view.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }
        // Runs straight after either branch starts, so the title and back button do not wait for a
        // network reply.
        fanhuia();
    }

    /**
     * 返回
     */
    private void fanhuia() {
        title.setText(tag);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /*
     * 数据请求
     */
    private void init() {
        OkHttpUtils
                .get()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs) + "/glb/api/activity/index")
                .addParams("id","" + id)
                .build()
                .execute(new StringCallback() {
                    // A failed request leaves the WebView empty and shows nothing to the user.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                    String result = response.toString();
                // A reply with code 1 counts as data; otherwise nothing is shown.
                Boolean hasData = CodeUtil.code(result)==1;
                        Log.d("1608","资讯列表"+result);
                        if(hasData){
                            Gson gson = new Gson();
                            ZixunEntity entity1 = gson.fromJson(result,ZixunEntity.class);
                            // Only the first row of the reply is used, and an empty row list makes
                            // get(0) throw. The url field is overwritten with that row's content.
                            url = entity1.getData().getData().get(0).getContent();
                            // Uses the same image style and layout setup as the branch in
                            // onCreate, so both paths render alike.
                            String data = "<style>img{max-width: 100%;height: auto;}</style>" + url;
                            view.loadDataWithBaseURL(null,data,"text/html","utf-8",null);
                            view.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            view.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    view.loadUrl(url);
                                    return true;
                                }
                            });
                        }
                    }
                });
    }
}
