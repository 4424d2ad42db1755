/*
 * Shows the activity_tuijian_list layout with no further setup, calling the superclass onCreate
 * first as every activity must.
 */
package com.fentavan.fentavan.HomeTag;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fentavan.fentavan.R;

public class TuijianListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijian_list);
    }
}
