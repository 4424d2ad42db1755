/*
 * Shows one help application and its review result, all taken from the launching Intent's extras;
 * nothing is fetched here. The "tag" extra picks the status heading and detail line. The "img"
 * extra is split on commas to fill the photo grid. The back icon closes the screen. Each extra
 * read here is used directly, so every key must be present.
 */
package com.fentavan.fentavan.Plan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavan.fentavan.Adapter.HelpPublicAdapter;
import com.fentavan.fentavan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PanShenheTagActivity extends AppCompatActivity {
    private TextView name;
    private TextView sex;
    private TextView age;
    private TextView dianhua;
    private TextView suozai;
    private TextView congshu;
    private TextView dizhi;
    private TextView huji;
    private TextView sfz;
    private TextView yinhang;
    private TextView bingqing;
    private ImageView fanhui;
    private TextView title;
    private HelpPublicAdapter adapter;
    /**
     * Image addresses shown by the grid adapter; filled once in onCreate before the adapter is
     * created.
     */
    private List<String> mDatas = new ArrayList<>();
    private GridView mMyGridView;
    private String img;
    private ImageView zhaopian;
    private TextView time;
    private TextView tag1;
    private TextView tag2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pan_shenhe_tag);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        title = (TextView) findViewById(R.id.biaoti);
        mMyGridView = (GridView) findViewById(R.id.shenqingtag_gridView);
        name = (TextView) findViewById(R.id.layout_user_info_name);
        sex = (TextView) findViewById(R.id.layout_user_info_sex);
        age = (TextView) findViewById(R.id.layout_user_info_age);
        dianhua = (TextView) findViewById(R.id.layout_user_info_phone);
        suozai = (TextView) findViewById(R.id.layout_user_info_city);
        congshu = (TextView) findViewById(R.id.layout_user_info_gs);
        dizhi = (TextView) findViewById(R.id.layout_user_info_address);
        huji = (TextView) findViewById(R.id.layout_user_info_hj);
        sfz = (TextView) findViewById(R.id.layout_user_info_sfz);
        yinhang = (TextView) findViewById(R.id.layout_user_info_bank);
        bingqing = (TextView) findViewById(R.id.activity_apply_for_help_ing_desc);
        tag2 = (TextView) findViewById(R.id.activity_status_desc);
        tag1 = (TextView) findViewById(R.id.activity_status);
        Bundle bundle=new Bundle();
         bundle = this.getIntent().getExtras();
        // "1" shows the in-review text, "2" the approved heading with the formatted time extra,
        // "3" the rejection text; any other value leaves both status views as the layout sets
        // them.
        if (bundle.getString("tag").equals("1")){
            tag1.setText("审核中...");
            tag2.setText("请您耐心等待，我们将在24小时内给您回馈！");
        }else if (bundle.getString("tag").equals("2")){
            tag1.setText("已通过审核");
            tag2.setText(stampToDate(bundle.getString("time")));
        }else if (bundle.getString("tag").equals("3")){
            tag1.setText("审核失败");
            tag2.setText("您的申请被拒绝了");
        }

        // Only "1" shows 男; any other value shows 女.
        if (bundle.getString("sex").equals("1")){
            sex.setText("男");
        }else {
            sex.setText("女");
        }
        name.setText(bundle.getString("name"));
        age.setText(bundle.getString("age"));
        dianhua.setText(bundle.getString("shouji"));
        suozai.setText(bundle.getString("suozaidi"));
        dizhi.setText(bundle.getString("dizhi"));
        huji.setText(bundle.getString("huji"));
        sfz.setText(bundle.getString("sfz"));
        yinhang.setText(bundle.getString("yinhang"));
        title.setText("申请互助");
        congshu.setText(bundle.getString("congshu"));
        bingqing.setText(bundle.getString("bingqing"));
        img = bundle.getString("img");

        ArrayList<String> mStr = new ArrayList<>();
        // Java's split drops trailing empty pieces, so "a.jpg,b.jpg," yields two entries and the
        // grid shows two images.
        String[] str = img.split(",");
        for (int i = 0;i<str.length;i++){
            mStr.add(str[i]);
        }
        if (mStr != null && mStr.size()>0){
            mDatas.addAll(mStr);
        }
        adapter = new HelpPublicAdapter(PanShenheTagActivity.this,mDatas);
        mMyGridView.setAdapter(adapter);
        init();
    }

    private void init() {
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Turns a Unix time in seconds, given as a decimal string, into "yyyy-MM-dd HH:mm" text in the
     * device's default time zone. A non-numeric string makes Long.valueOf throw
     * NumberFormatException.
     */
    public static String stampToDate(String stamp){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lcc_time = Long.valueOf(stamp);
        // Date takes milliseconds, so the seconds are scaled: "90" becomes 90,000 ms, a minute and
        // a half after the epoch, and the pattern then drops the seconds.
        Date date = new Date(lcc_time * 1000);
        String date1= sdf.format(date);
        return  date1;
    }
}
