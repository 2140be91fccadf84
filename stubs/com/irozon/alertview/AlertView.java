/*
 * Stand-in for the irozon AlertView library (not served by any registry here): a dialog, at the bottom of the
 * screen for BOTTOM_SHEET, with the title, the message and one button per action that calls its listener.
 */
package com.irozon.alertview;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.irozon.alertview.objects.AlertAction;

import java.util.ArrayList;
import java.util.List;

public class AlertView {
    private final String title;
    private final String message;
    private final AlertStyle style;
    private final List<AlertAction> actions = new ArrayList<>();

    public AlertView(String title, String message, AlertStyle style) {
        this.title = title;
        this.message = message;
        this.style = style;
    }

    public void addAction(AlertAction action) {
        actions.add(action);
    }

    public void show(AppCompatActivity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(32, 32, 32, 32);
        TextView head = new TextView(activity);
        head.setText(title);
        head.setTextSize(18);
        head.setTextColor(Color.BLACK);
        box.addView(head);
        TextView body = new TextView(activity);
        body.setText(message);
        body.setTextColor(Color.DKGRAY);
        body.setPadding(0, 16, 0, 16);
        box.addView(body);
        for (final AlertAction action : actions) {
            Button button = new Button(activity);
            button.setText(AlertAction.titleOf(action));
            button.setTextColor(AlertAction.negative(action) ? Color.RED : Color.rgb(2, 119, 189));
            button.setOnClickListener(v -> {
                dialog.dismiss();
                AlertAction.click(action);
            });
            box.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(box);
        // IOS and DIALOG get the same plain centered dialog in this stub, unlike the AlertView
        // library, which gives each style its own layout.
        if (style == AlertStyle.BOTTOM_SHEET) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
