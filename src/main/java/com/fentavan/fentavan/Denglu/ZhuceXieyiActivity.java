/*
 * Shows the registration agreement. onCreate binds the header and the WebView, sets the title and
 * back button through fanhuia, then calls init, which posts code=reg to the protocol endpoint.
 * When CodeUtil.code reports 1, the HTML in the parsed XieyiEntity is rendered in the WebView; any
 * other code shows a short toast instead. Links tapped inside the rendered agreement load in the
 * same WebView.
 */
package com.fentavan.fentavan.Denglu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.fentavan.Entity.XieyiEntity;
import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.CodeUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ZhuceXieyiActivity extends AppCompatActivity {
    private WebView webView;
    private ImageView fanhui;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuce_xieyi);
        fanhui=(ImageView)findViewById(R.id.fanhui);
        title=(TextView)findViewById(R.id.biaoti);
        webView=(WebView)findViewById(R.id.zhucexieyi_webView);
        fanhuia();
        init();
    }
    /**
     * The base address comes from a string resource, so the endpoint follows whatever host the
     * build's resources define; the request runs asynchronously and the screen stays blank until
     * onResponse renders something.
     */
    private void init() {
        OkHttpUtils
                .post()
                .url(getResources().getString(R.string.http_xutils_zpf_al_cs) + "/glb/api/protocol/getpro")
                .addParams("code", "reg")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String result = response.toString();
                        Log.d("1608", "协议" + result);
                        // Only a code of exactly 1 counts as success; every other value takes the
                        // toast branch and leaves the WebView empty.
                        Boolean success = CodeUtil.code(result)==1;
                        if (success == false) {
                            Toast.makeText(ZhuceXieyiActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        } else {
                            Gson gson = new Gson();
                            XieyiEntity entity = gson.fromJson(result, XieyiEntity.class);
                            // With a null base URL, relative links or images in the agreement HTML
                            // have no page to resolve against, so the content is expected to use
                            // absolute addresses.
                            webView.loadDataWithBaseURL(null, entity.getData().getContext(), "text/html", "utf-8", null);
                            // The client is installed after loading starts; returning true after
                            // view.loadUrl keeps followed links inside this WebView instead of
                            // handing them to another app.
                            webView.setWebViewClient(new WebViewClient() {
                                //覆盖重写shouldOverrideUrlLoading方法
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
    /**
     * Sets the fixed header text and makes the back icon close this screen.
     */
    private void fanhuia() {
        title.setText("注册协议");
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
