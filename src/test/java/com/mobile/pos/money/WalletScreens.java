package com.mobile.pos.money;

import android.app.Activity;
import android.view.View;

import com.mobile.pos.AppTest;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** What the wallet tests share: laying a screen out, and the backend's records. */
abstract class WalletScreens extends AppTest {

    /** Measures and lays out the view tree (list rows are made then), as a frame would on a phone screen. */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    /** Does the action and waits for the toast it shows. */
    static String toastOf(Runnable action) {
        ShadowToast.reset();
        action.run();
        return toast();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View root(android.app.Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    List<JSONObject> records(String name) {
        return backend.store.list(name);
    }

    double balance(String mobile) {
        return Double.parseDouble(backend.store.account(mobile).optString("Balance"));
    }
}
