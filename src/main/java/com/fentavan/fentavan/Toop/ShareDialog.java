/*
 * A bottom sheet of five buttons, full width and anchored to the bottom of the window, that
 * reports which button was tapped and then closes.
 */
package com.fentavan.fentavan.Toop;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.fentavan.fentavan.R;

public class ShareDialog extends Dialog {
    /**
     * The order of these ids sets the type string each button reports: "1" for the first id
     * through "5" for the cancel button.
     */
    private static final int[] IDS = {R.id.dialog_share_weixin, R.id.dialog_share_pengyouquan,
            R.id.dialog_share_qq, R.id.dialog_share_qzone, R.id.dialog_share_cancel};
    private OnShareItemClickListener listener;

    public ShareDialog(Context context) {
        super(context, R.style.dialog_custom);
        setContentView(R.layout.dialog_share);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < IDS.length; i++) {
            // Copied into a final local on each iteration, so each anonymous listener keeps its
            // own value.
            final String type = String.valueOf(i + 1);
            findViewById(IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be set before any tap; the cancel button also goes through
                    // it, with type "5".
                    listener.OnShareClick(ShareDialog.this, v, type);
                    dismiss();
                }
            });
        }
    }

    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnShareItemClickListener {
        void OnShareClick(ShareDialog dialog, View view, String type);
    }
}
