/*
 * Shows a count with minus, plus, cancel and commit buttons and hands every tap to one listener.
 * Minus and plus only notify the listener and leave the dialog open; cancel and commit report the
 * choice and then close it. The dialog never changes the count on its own: the displayed text
 * changes only through setmNumber, and getmNumber reads it back.
 */
package com.fentavan.fentavan.Toop;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fentavan.fentavan.R;

public class ExchangeVouchersDialog extends Dialog implements View.OnClickListener {
    private TextView number;
    private OnExchangeVouchersItemClickListener listener;

    public ExchangeVouchersDialog(Context context) {
        super(context, R.style.dialog_custom);
        setContentView(R.layout.dialog_exchange_vouchers);
        number = (TextView) findViewById(R.id.dialog_exchange_vouchers_number);
        findViewById(R.id.dialog_exchange_vouchers_reduction).setOnClickListener(this);
        findViewById(R.id.dialog_exchange_vouchers_add).setOnClickListener(this);
        findViewById(R.id.dialog_exchange_vouchers_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_exchange_vouchers_commit).setOnClickListener(this);
    }

    public void setOnExchangeVouchersItemClickListener(OnExchangeVouchersItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Parses the shown text, so it throws NumberFormatException if setmNumber was given anything
     * other than an integer string.
     */
    public int getmNumber() {
        return Integer.parseInt(number.getText().toString());
    }

    public void setmNumber(String mNumber) {
        number.setText(mNumber);
    }

    /**
     * A listener must be set before any tap, since every branch calls it without a null check.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_exchange_vouchers_reduction) {
            listener.OnReductionItemClick();
        } else if (v.getId() == R.id.dialog_exchange_vouchers_add) {
            listener.OnAddItemClick();
        } else {
            listener.OnExchangeVouchersItemClick(this, v, v.getId() == R.id.dialog_exchange_vouchers_commit);
            dismiss();
        }
    }

    public interface OnExchangeVouchersItemClickListener {
        void OnExchangeVouchersItemClick(ExchangeVouchersDialog dialog, View view, boolean isCommit);

        void OnAddItemClick();

        void OnReductionItemClick();
    }
}
