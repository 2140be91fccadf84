/*
 * Stand-in for com.kinda.alert.KAlertDialog (a dialog library no registry here serves): an AlertDialog with a
 * title, a text and an OK button that calls the confirm listener. Only the members the app calls.
 */
package com.kinda.alert;

import android.app.AlertDialog;
import android.content.Context;

public class KAlertDialog extends AlertDialog {

    public interface OnSweetClickListener {
        void onClick(KAlertDialog kAlertDialog);
    }

    private OnSweetClickListener confirmListener;

    public KAlertDialog(Context context) {
        super(context);
        setButton(BUTTON_POSITIVE, "OK", (dialog, which) -> {
            if (confirmListener != null) confirmListener.onClick(this);
        });
    }

    public KAlertDialog setTitleText(String text) {
        setTitle(text);
        return this;
    }

    public KAlertDialog setContentText(String text) {
        setMessage(text);
        return this;
    }

    public KAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public void dismissWithAnimation() {
        dismiss();
    }
}
