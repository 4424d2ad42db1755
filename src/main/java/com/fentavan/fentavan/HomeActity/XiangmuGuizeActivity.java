/*
 * Renders an HTML fragment passed in the "rule" extra inside a WebView and shows the "tab" extra
 * as the title, with a back icon that finishes the activity. Links tapped in that content load in
 * the same WebView rather than leaving the page.
 */
package com.fentavan.fentavan.HomeActity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavan.fentavan.R;

public class XiangmuGuizeActivity extends AppCompatActivity {
    private ImageView fanhui;
    private WebView view;
    private String rule;
    private TextView title;
    private String tab;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangmu_guize);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        title =(TextView) findViewById(R.id.biaoti);
        Bundle bundle = new Bundle();
        bundle=this.getIntent().getExtras();
        rule =bundle.getString("rule");
        tab =bundle.getString("tab");
        view = (WebView) findViewById(R.id.webview);
        // The null base URL means relative links in the fragment resolve against about:blank.
        view.loadDataWithBaseURL(null, rule, "text/html", "utf-8", null);
        view.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                Log.d("1608","url"+url);
                return true;
            }
        });
        fanhuia();
    }

    private void fanhuia() {
        title.setText(tab);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
