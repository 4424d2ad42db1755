// Plain stand-in for the outside Umeng social library (no network, no other app), written from the app's callers.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
