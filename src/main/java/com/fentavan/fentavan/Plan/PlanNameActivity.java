/*
 * Shows one person's details on a read-only screen. Every value comes from the extras of the
 * starting intent, and nothing is loaded from the network. The screen title is set to the person's
 * name, and the back icon closes it.
 */
package com.fentavan.fentavan.Plan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavan.fentavan.R;

public class PlanNameActivity extends AppCompatActivity {
    private ImageView fanhui;//返回按钮
    private TextView name,sex,age,shouji,suozaidi,congshu  ,dizhi,huji,sfz,yinhang;
    private TextView title;//标题


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_name);

        name = findViewById(R.id.layout_user_info_name );
        sex = findViewById(R.id.layout_user_info_sex );
        age = findViewById(R.id.layout_user_info_age );
        shouji = findViewById(R.id.layout_user_info_phone );
        suozaidi = findViewById(R.id.layout_user_info_city );
        congshu = findViewById(R.id.layout_user_info_gs );
        dizhi = findViewById(R.id.layout_user_info_address );
        huji = findViewById(R.id.layout_user_info_hj );
        sfz = findViewById(R.id.layout_user_info_sfz );
        yinhang = findViewById(R.id.layout_user_info_bank );

        fanhui = (ImageView)findViewById(R.id.fanhui);
        title = (TextView)findViewById(R.id.biaoti);

        Bundle bundle = new Bundle();
        // The extras bundle replaces the empty one made above and must be present, since every
        // field below is read from it.
        bundle = getIntent().getExtras();

        name.setText(bundle.getString("name"));
        // The extras must carry a "sex" string; "1" shows male, and any other value shows female.
        if (bundle.getString("sex").equals("1")){
            sex.setText("男");
        }else {
            sex.setText("女");
        }
        age.setText(bundle.getString("age"));
        shouji.setText(bundle.getString("shouji"));
        suozaidi.setText(bundle.getString("suozaidi"));
        dizhi.setText(bundle.getString("dizhi"));
        huji.setText(bundle.getString("huji"));
        sfz.setText(bundle.getString("sfz"));
        yinhang.setText(bundle.getString("yinhang"));
        // The name appears both in its own field and as the page title.
        title.setText(bundle.getString("name"));
        // The "congshu" extra fills the view with the gs id.
        congshu.setText(bundle.getString("congshu"));

        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlanNameActivity.this.finish();
            }
        });
    }
}
