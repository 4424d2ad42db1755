/*
 * Initialises the UMeng share SDK once at process start, before any activity.
 */
package com.fentavan.fentavan;

import android.app.Application;

import com.umeng.socialize.UMShareAPI;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UMShareAPI.get(this);
    }
}
