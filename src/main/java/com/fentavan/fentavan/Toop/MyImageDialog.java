/*
 * Shows one bitmap in a dialog that closes when the image is tapped, with its window moved by the
 * given offsets.
 */
package com.fentavan.fentavan.Toop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fentavan.fentavan.R;

public class MyImageDialog extends Dialog {

    /**
     * x and y go into the window's LayoutParams, where they act as offsets from the position set
     * by the window's gravity. setContentView must run before findViewById can find the image.
     */
    public MyImageDialog(Context context, int themeResId, int x, int y, Bitmap bm) {
        super(context, themeResId);
        setContentView(R.layout.dialog_image);
        ImageView image = (ImageView) findViewById(R.id.dialog_image_view);
        image.setImageBitmap(bm);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = x;
        params.y = y;
        getWindow().setAttributes(params);
    }
}
