package com.mobile.pos.bills;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.pos.AppTest;
import com.mobile.pos.activity.HomeActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the bill and shop tests: the home screen behind them, toasts, dialogs and the wallet. */
abstract class BillsTest extends AppTest {

    /** Signs in and opens the home screen, which the bill screens take as their context. */
    protected HomeActivity home() {
        signIn();
        return start(HomeActivity.class);
    }

    protected static View content(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** Clicks the dialog's button that carries this text (the confirmation sheet's actions). */
    protected static void press(Dialog dialog, String text) {
        List<Button> found = new ArrayList<>();
        buttons(content(dialog), found);
        for (Button b : found) {
            if (b.getText().toString().equals(text)) {
                b.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static void buttons(View v, List<Button> out) {
        if (v instanceof Button) out.add((Button) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) buttons(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Waits until the spinner holds its operators and returns the names it shows. */
    protected static List<String> operators(Spinner spinner) {
        waitFor(() -> spinner.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            names.add(((TextView) spinner.getAdapter().getView(i, null, spinner)).getText().toString());
        }
        return names;
    }

    protected double balance() {
        return Double.parseDouble(backend.store.account(DEMO_MOBILE).optString("Balance"));
    }

    protected JSONObject lastTxn() {
        return backend.store.txns.get(backend.store.txns.size() - 1);
    }
}
