/*
 * Shows the public notice for one help request. onCreate binds the layout's views, reads each
 * value as a string from the launching Intent's extras, fills the text fields, computes the
 * average amount per contribution, and turns the "img" extra into a list of image entries shown in
 * the grid through HelpPublicAdapter. The Intent must carry every key read here, and the average
 * is rounded by getTwoNumber. fanhuia sets the header text and makes the back icon close the
 * screen.
 */
package com.fentavan.fentavan.publicity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavan.fentavan.Adapter.HelpPublicAdapter;
import com.fentavan.fentavan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PublicityListActivity extends AppCompatActivity {


    private GridView mGridView;
    //举报 取消
    private RelativeLayout mReportRl;
    //标题 求助人姓名 年龄 加入时间 撤销时间 户籍
    private TextView mTitle, mName, mAge, mJoinTime, mQXTime, mHj;

    private ImageView fanhui;
    private TextView title;
    //筹款笔数  筹款金额  平均值
    private TextView mPeopleNumber, mAllPrice, mAvPrice;
    //公示状态
    private TextView mStatus;
    //概况
    private TextView mInfo;
    //结论 总结
    private TextView mDesc;
    private String img;
    private HelpPublicAdapter adapter;//适配器
    /**
     * Image entries parsed from the "img" extra. The list is filled once in onCreate, before the
     * adapter that displays it is created.
     */
    private List<String> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publicity_list);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        title = (TextView) findViewById(R.id.biaoti);
        mGridView = (GridView) findViewById(R.id.activity_help_public_mgv);
        mReportRl = (RelativeLayout) findViewById(R.id.activity_help_public_report_rl);
        mTitle = (TextView) findViewById(R.id.activity_help_public_title);
        mName = (TextView) findViewById(R.id.activity_help_public_name);
        mAge = (TextView) findViewById(R.id.activity_help_public_age);
        mJoinTime = (TextView) findViewById(R.id.activity_help_public_join_time);
        mQXTime = (TextView) findViewById(R.id.activity_help_public_qx_time);
        mHj = (TextView) findViewById(R.id.activity_help_public_hj);
        mPeopleNumber = (TextView) findViewById(R.id.activity_help_public_join_people);
        mAllPrice = (TextView) findViewById(R.id.activity_help_public_all_price);
        mAvPrice = (TextView) findViewById(R.id.activity_help_public_av_price);
        mStatus = (TextView) findViewById(R.id.activity_help_public_status);
        mInfo = (TextView) findViewById(R.id.activity_help_public_info);
        mDesc = (TextView) findViewById(R.id.activity_help_public_desc);


        Bundle data = new Bundle();
        // The extras replace the empty Bundle, so the launching Intent must supply them for the
        // reads below to work.
        data = getIntent().getExtras();
        String p_name = data.getString("p_name");
        String name1 = data.getString("name");
        String age = data.getString("age");
        String add_time = data.getString("add_time");
        String update_time = data.getString("update_time");
        String huji = data.getString("huji");
        String join_person = data.getString("join_person");
        String join_money = data.getString("join_money");
        mTitle.setText(p_name);//标题
        mName.setText(name1); //姓名
        mAge.setText(age);//年龄
        mJoinTime.setText(add_time);//加入时间
        mQXTime.setText(update_time);//取消时间
        mHj.setText(huji);//户籍
        mPeopleNumber.setText(join_person);//参与人数
        mAllPrice.setText(join_money);//金额
        // A zero count would make the division give Infinity or NaN, so "0元" is shown instead.
        // Example: join_money "100" and join_person "3" give 33.333…, which is rounded to 33.33
        // and shown as "33.33元".
        if (!data.getString("join_person").equals("0")) {
            Log.d("1608", "走了1");
            double v = Double.parseDouble(data.getString("join_money"))
                    / Double.parseDouble(data.getString("join_person"));
            Log.d("1608", "走了1");
            mAvPrice.setText(getTwoNumber(v) + "元");//平均值
        } else {
            Log.d("1608", "走了2");
            mAvPrice.setText("0元");//平均值
        }
        mStatus.setText("公示中");//公示中...
        mInfo.setText(data.getString("gaikuang"));//概况
        mDesc.setText(data.getString("jielun"));//结论问题
        img = data.getString("img");
        Log.d("1608", "转换完成前" + img);
        // 图片列表形如 "[a, b, c]"，去掉括号和空格后按逗号拆分
        img=img.replace("[","").replace("]","").replace(" ","");
        // For example, "[a.jpg, b.jpg]" becomes "a.jpg,b.jpg" and splits into two entries.
        String[] split = img.split(",");
        for (String s : split) {
            // Empty pieces are skipped so the grid gets no blank cell. "[]" becomes an empty
            // string, which splits into one empty piece and gives an empty list.
            if (!s.equals("")) {
                mDatas.add(s);
                Log.d("1608", "转换完成" + s);
            }
        }
        // The adapter is built only after mDatas is complete, so the grid shows every parsed image
        // when it is attached.
        adapter = new HelpPublicAdapter(PublicityListActivity.this, mDatas);
        mGridView.setAdapter(adapter);
        fanhuia();
    }

    private void fanhuia() {
        title.setText("公示");
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * BigDecimal.valueOf works from the double's shortest decimal string, so 2.675 is read as
     * exactly 2.675 and rounds half up to 2.68.
     */
    public static double getTwoNumber(double number) {
        BigDecimal bigDecimal = BigDecimal.valueOf(number);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static void main(String args) {
        // Unlike onCreate, this removes only the brackets and keeps the spaces, so "[a, b]" logs
        // "a" and " b".
        args=args.replace("[","").replace("]","");
        String[] split = args.split(",");
        for (String s : split) {
            Log.d("1608", "转换完成" + s);
        }
    }
}
