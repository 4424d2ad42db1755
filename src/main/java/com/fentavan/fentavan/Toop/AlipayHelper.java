/*
 * Runs an Alipay payV2 call on a worker thread, because it blocks until the user finishes. It then
 * posts the outcome to the main looper and maps resultStatus to one of three listener calls.
 */
package com.fentavan.fentavan.Toop;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayHelper {
    private Activity activity;
    private OnAlipayResultListener listener;
    /**
     * Bound to the main looper, so the listener methods always run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    public void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the result arrives, so one set after pay() but
                        // before completion still receives it; with none set, the result is
                        // dropped.
                        if (listener == null) {
                            return;
                        }
                        String status = result.get("resultStatus");
                        // 9000 calls success and 6001 calls cancel; every other status, a missing
                        // one included, counts as failure.
                        if ("9000".equals(status)) {
                            listener.alipaySucess();
                        } else if ("6001".equals(status)) {
                            listener.alipayCancel();
                        } else {
                            listener.alipayFailed();
                        }
                    }
                });
            }
        }).start();
    }

    public void setOnAlipayResultListener(OnAlipayResultListener listener) {
        this.listener = listener;
    }

    public interface OnAlipayResultListener {
        void alipaySucess();

        void alipayFailed();

        void alipayCancel();
    }
}
