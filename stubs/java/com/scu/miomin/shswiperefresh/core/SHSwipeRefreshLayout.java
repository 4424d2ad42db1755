// Plain stand-in for the outside SHSwipeRefresh library, written from the app's callers.
package com.scu.miomin.shswiperefresh.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Only tracks the vertical drag on its single child and reports it to the listener; it draws no
 * header or footer and never moves the child. The library instead shows a refresh header and a
 * load-more footer that follow the pull.
 */
public class SHSwipeRefreshLayout extends ViewGroup {
    private static final int NOT_OVER_TRIGGER_POINT = 1;
    private static final int OVER_TRIGGER_POINT = 2;
    private static final int START = 3;

    private final int touchSlop;
    private final float triggerDistance;
    private SHSOnRefreshListener listener;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private int mode;

    public SHSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SHSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(SHSOnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * This only clears the flag that blocks new pulls, whereas the library also slides its refresh
     * header back out of view.
     */
    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadmore() {
        loading = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        getChildAt(0).layout(0, 0, r - l, b - t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            mode = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mode == 0 && !refreshing && !loading) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && !getChildAt(0).canScrollVertically(-1)) {
                mode = 1;
            } else if (dy < -touchSlop && !getChildAt(0).canScrollVertically(1)) {
                mode = -1;
            }
        }
        return mode != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!onInterceptTouchEvent(ev)) {
            return true;
        }
        float percent = Math.abs(ev.getY() - downY) / triggerDistance;
        int state = percent >= 1 ? OVER_TRIGGER_POINT : NOT_OVER_TRIGGER_POINT;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP && state == OVER_TRIGGER_POINT) {
            state = START;
        }
        if (mode == 1) {
            listener.onRefreshPulStateChange(percent, state);
        } else {
            listener.onLoadmorePullStateChange(percent, state);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (state == START && mode == 1) {
                refreshing = true;
                listener.onRefresh();
            } else if (state == START) {
                loading = true;
                listener.onLoading();
            }
            mode = 0;
        }
        return true;
    }

    public interface SHSOnRefreshListener {
        void onRefresh();

        void onLoading();

        void onRefreshPulStateChange(float percent, int state);

        void onLoadmorePullStateChange(float percent, int state);
    }
}
