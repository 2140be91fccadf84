/*
 * Shows a "no internet" dialog with no title, built on the customdialog layout, and returns it
 * already showing. Only the first button is kept; it is relabelled OK and just dismisses the
 * dialog.
 */
package com.mobile.pos.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.pos.R;

public class NetworkCheck {

    /**
     * The context must be able to host a window, such as an Activity, because the dialog is shown
     * before this returns.
     */
    public static Dialog onCreateDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);
        title.setText("No Internet Connection");
        TextView message = (TextView) dialog.findViewById(R.id.textViewmsg1);
        message.setText("Internet Connection Not Available. Please check your network settings.");
        Button btnok = (Button) dialog.findViewById(R.id.btnsmssend);
        btnok.setText("OK");
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The layout's second button is hidden, leaving OK or the back key as the ways to close
        // the dialog.
        dialog.findViewById(R.id.btnsmscancel).setVisibility(View.GONE);
        dialog.show();
        return dialog;
    }
}
