// Plain stand-in for the outside Umeng social library (no network, no other app), written from the app's callers.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static void setContext(Context context) {
        ContextUtil.context = context;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }
}
