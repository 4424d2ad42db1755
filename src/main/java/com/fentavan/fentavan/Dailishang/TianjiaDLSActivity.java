/*
 * Shows the add-agent screen: it inflates its layout, sets the shared title text, and finishes
 * when the back image is tapped.
 */
package com.fentavan.fentavan.Dailishang;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavan.fentavan.R;

public class TianjiaDLSActivity extends AppCompatActivity {
    private ImageView fanhui;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tianjia_dls);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        title = (TextView) findViewById(R.id.biaoti);
        // The title view comes from the layout shared with other screens, so its text is set here.
        title.setText("添加代理商");
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
