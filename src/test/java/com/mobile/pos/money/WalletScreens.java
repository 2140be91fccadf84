package com.mobile.pos.money;

import android.app.Activity;
import android.view.View;

import com.mobile.pos.AppTest;
import com.mobile.pos.activity.LoadmoneyActivity1;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** What the wallet tests share: laying a screen out, and the backend's records. */
abstract class WalletScreens extends AppTest {

    static void layout(Activity activity) {
        layOut(activity.getWindow().getDecorView());
    }

    /** The load-money hub of the signed-in retailer, once its gateways and balance have come. */
    LoadmoneyActivity1 openHub() {
        signIn();
        LoadmoneyActivity1 hub = start(LoadmoneyActivity1.class);
        String balance = backend.store.account(DEMO_MOBILE).optString("Balance");
        waitFor(() -> LoadmoneyActivity1.ListViewloadmny.getAdapter() != null
                && texts(root(hub)).contains(balance));
        layout(hub);
        return hub;
    }

    /** The hub's row of a gateway: 0 BHIM UPI, 1 direct UPI, 2 dynamic QR, 3 Razorpay. */
    static View gateway(int row) {
        return LoadmoneyActivity1.ListViewloadmny.getChildAt(row);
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
