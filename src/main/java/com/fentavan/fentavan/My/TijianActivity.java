/*
 * Shows the stored user's report page in a WebView with JavaScript enabled. After each page
 * finishes loading, injected scripts hand the page HTML and a meta description to the java_obj
 * bridge. A toast appears when the HTML contains the no-report text.
 */
package com.fentavan.fentavan.My;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavan.fentavan.R;
import com.fentavan.fentavan.Toop.SPUtils;

public class TijianActivity extends AppCompatActivity {

    private ImageView fanhui;
    private TextView title;
    private WebView webView;

    private SPUtils spUtils;
    private String uid;
    private String logintoken;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tijian);

        fanhui=(ImageView)findViewById(R.id.fanhui);
        title = (TextView)findViewById(R.id.biaoti);
        webView=(WebView)findViewById(R.id.tjbg_web);

        spUtils=new SPUtils();
        // The uid falls back to the given default when nothing is stored, and it is placed
        // unchanged into the page URL.
        uid=(String)spUtils.get(TijianActivity.this,"uid"," ");

        title.setText("体检报告");
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TijianActivity.this.finish();
            }
        });
         url="http://app.vendor.example/moban/Mycenter/myreport2/uid/"+uid+".html";
        Log.d("1608", "体检报告"+url);
        webView.getSettings().setJavaScriptEnabled(true);
        // Scripts in the page reach this object as window.java_obj. Only its @JavascriptInterface
        // methods can be called from there.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(),"java_obj");
        webView.loadUrl(url);

        //覆盖WebView默认通知外部浏览器处理单独Url
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Passes the inner HTML of the html element to showSource, which searches it for
                // the no-report text.
                view.loadUrl("javascript:window.java_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
                // Passes the content attribute of the share-description meta tag to
                // showDescription, which only logs it.
                view.loadUrl("javascript:window.java_obj.showDescription(document.querySelector('meta[name=\"share-description\"]').getAttribute('content'));");
                // Also calls a fresh bridge object directly with the URL string, so showSource
                // checks the URL text as well.
                InJavaScriptLocalObj localObj = new InJavaScriptLocalObj();
                localObj.showSource(url);
                localObj.showDescription(url);
                super.onPageFinished(view, url);
            }
        });
    }
    /**
     * Bridge called from page scripts; calls made through the WebView run on a background thread
     * rather than the UI thread.
     */
    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // indexOf returns -1 when the text is absent, so noReport is true only if the page
            // contains that phrase.
            Boolean noReport = html.indexOf("您没有体检信息") != -1;
            Log.d("1608", noReport + "====>html1=" + html);
            if (noReport){
                Toast.makeText(TijianActivity.this,"您还没有体检报告",Toast.LENGTH_SHORT).show();
            }
        }
        @JavascriptInterface
        public void showDescription(String str) {
            Log.d("1608", "====>html2=" + str);
        }
    }
}
