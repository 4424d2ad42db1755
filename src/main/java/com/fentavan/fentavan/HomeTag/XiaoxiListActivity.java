/*
 * Shows one message's details: the send time, formatted from a Unix timestamp in seconds, and the
 * HTML content rendered in a WebView. Both values come from the intent extras that XiaoxiFragment
 * puts in. Links tapped in the content open in the same WebView, and the back image finishes the
 * activity.
 */
package com.fentavan.fentavan.HomeTag;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavan.fentavan.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XiaoxiListActivity extends AppCompatActivity {
    private ImageView fanhui;
    private TextView title;
    private String context;
    private String time;
    private WebView mWebView;
    private TextView mTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoxi_list);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        title = (TextView) findViewById(R.id.biaoti);
        mWebView = (WebView) findViewById(R.id.activity_registered_agreement_wv);
        mTime = (TextView) findViewById(R.id.activity_message_details_time);
        Bundle bundle = new Bundle();
        // The extras replace the empty Bundle made above. A missing time extra reaches
        // Long.valueOf as null and throws.
        bundle = this.getIntent().getExtras();
        context = bundle.getString("context");
        time = bundle.getString("time");
        mTime.setText(stampToDate(time));
        // With no base URL, the text is rendered as UTF-8 HTML.
        mWebView.loadDataWithBaseURL(null,context,"text/html","utf-8",null);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        fanhuia();
    }

    /**
     * 返回
     */
    private void fanhuia() {
        title.setText("消息详情");
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              finish();
            }
        });
    }

    /*
     * 将时间戳转换为时间
     */
    public static String stampToDate(String s){
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lcc_time = Long.valueOf(s);
        Date date = new Date(lcc_time * 1000L);
        res = simpleDateFormat.format(date);
        return res;
    }
}
