// Plain stand-in for the outside SHSwipeRefresh library, written from the app's callers.
package com.scu.miomin.shswiperefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SHListView extends ListView {

    public SHListView(Context context) {
        super(context);
    }

    public SHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
