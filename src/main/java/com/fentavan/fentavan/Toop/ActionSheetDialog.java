/*
 * Bottom-anchored sheet of tappable text rows with a cancel button. builder must be called first,
 * because it creates the dialog and the items container that every other method touches. The
 * methods chain by returning this. Each row dismisses the sheet and then reports its 1-based
 * position to its own listener.
 */
package com.fentavan.fentavan.Toop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavan.fentavan.R;

public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout items;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Inflates the sheet, wires cancel and builds a Dialog in the dialog_custom style; each call
     * replaces the previous dialog and rows.
     */
    public ActionSheetDialog builder() {
        View view = View.inflate(context, R.layout.view_actionsheet, null);
        items = (LinearLayout) view.findViewById(R.id.view_actionsheet_items);
        view.findViewById(R.id.view_actionsheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned further down in builder, but this click can only happen after
                // show, by which time it is set.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.dialog_custom);
        dialog.setContentView(view);
        // BOTTOM gravity plus a full-width, wrap-height layout make the window span the screen
        // width at its foot.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Counts the rows already added, so the first item reports 1 and the third reports 3. The
        // value is captured now, so later additions don't change it.
        final int which = items.getChildCount() + 1;
        // Converts 14dp to pixels: at density 3.0 that is 42px of padding above and below.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, padding, 0, padding);
        // Any colour other than Red, null included, gives blue text.
        item.setTextColor(color == SheetItemColor.Red ? Color.parseColor("#D32F2F") : Color.parseColor("#1565C0"));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the sheet is already closing when the listener runs,
                // and a listener that throws still leaves it dismissed.
                dialog.dismiss();
                listener.onClick(which);
            }
        });
        items.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public enum SheetItemColor {
        Blue, Red
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
