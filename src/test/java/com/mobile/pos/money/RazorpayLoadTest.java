/*
 * Covers the Razorpay load path opened from the hub's last gateway. It checks the checkout options
 * built from the typed amount, contact and server order, and a successful payment recorded as a
 * pending load request without changing the balance. It also covers the gateway switched off,
 * amount validation and a failed payment. The open helper must run first in each flow, since it
 * prepares the device and waits for the screen's loading dialog to close.
 */
package com.mobile.pos.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.kinda.alert.KAlertDialog;
import com.mobile.pos.R;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.activity.LoadmoneyActivity1;
import com.mobile.pos.razorpay.LoadMoneyRazorPayActivity;

import org.json.JSONObject;
import org.junit.Test;

public class RazorpayLoadTest extends WalletScreens {

    /**
     * Taps gateway 3, starts the checkout screen from the intent the hub launched and waits for
     * its loading dialog to close, so that fields can be typed into.
     */
    private LoadMoneyRazorPayActivity open(LoadmoneyActivity1 hub) {
        // this phone has no Google Play services: the checkout's advertising-id lookup finds no service to bind
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        gateway(3).performClick();
        LoadMoneyRazorPayActivity rzp = start(LoadMoneyRazorPayActivity.class, nextStarted(hub));
        waitFor(() -> !latestDialog().isShowing());
        return rzp;
    }

    @Test
    public void loadGoesUpToTheCheckoutAndIsRequestedAfterThePayment() throws Exception {
        LoadMoneyRazorPayActivity rzp = open(openHub());
        double balance = balance(DEMO_MOBILE);
        View root = root(rzp);
        type(root, R.id.amnt, "500");
        type(root, R.id.et_mobile, DEMO_MOBILE);
        type(root, R.id.et_email, "demo@retailer.example");
        click(root, R.id.recharge);

        Intent checkout = nextStarted(rzp);
        assertEquals("com.razorpay.CheckoutActivity", checkout.getComponent().getClassName());
        JSONObject options = new JSONObject(checkout.getStringExtra("OPTIONS"));
        // Razorpay takes amounts in paise, so Rs 500 becomes 50000.
        assertEquals(50000, options.getInt("amount"));
        // The checkout must use the id of the order the backend just created, so an order is made
        // before checkout starts.
        assertEquals(records("razorpayOrders").get(0).getString("id"), options.getString("order_id"));
        assertEquals("rzp_test_RH0000000001", options.getString("key"));
        assertEquals("demo@retailer.example", options.getJSONObject("prefill").getString("email"));
        assertEquals(DEMO_MOBILE, options.getJSONObject("prefill").getString("contact"));

        // the checkout reports the payment; the wallet is loaded once it is verified, so the request is pending
        assertEquals("Payment Successful: pay_RH0001", toastOf(() -> rzp.onPaymentSuccess("pay_RH0001")));
        waitFor(() -> latestDialog() instanceof KAlertDialog);
        KAlertDialog status = (KAlertDialog) latestDialog();
        assertTrue(texts(root(status)).toString(), texts(root(status)).contains(
                "Load request of Rs 500.00 submitted (Txn Id pay_RH0001). Your wallet will be loaded after the payment is verified."));
        JSONObject request = records("loadRequests").get(0);
        assertEquals("razorpay PENDING 500.00", request.getString("PaymentMode") + " " + request.getString("Status")
                + " " + request.getString("Amount"));
        // The balance is unchanged because the load waits for verification.
        assertEquals(balance, balance(DEMO_MOBILE), 0);

        // Confirming the status dialog finishes the screen and returns to home. The idle call runs
        // the queued work before the checks.
        status.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(rzp.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted(rzp).getComponent().getClassName());
    }

    @Test
    public void razorpayIsRefusedWhenOffAndAmountAndOrderAndPaymentErrorsAreShown() throws Exception {
        backend.store.data.getJSONObject("parameters").put("RazorPay_Active", "False");
        LoadmoneyActivity1 hub = openHub();
        // With the parameter off, the hub refuses with a toast and starts nothing. The parameter
        // is restored before the screen is opened.
        assertEquals("Payment Method Not Active....!!", toastOf(() -> gateway(3).performClick()));
        assertNull(shadowOf(hub).getNextStartedActivity());
        backend.store.data.getJSONObject("parameters").put("RazorPay_Active", "True");

        LoadMoneyRazorPayActivity rzp = open(hub);
        View root = root(rzp);
        // An empty amount fails the number check before the minimum-amount check is reached.
        assertEquals("valid Number.", toastOf(() -> click(root, R.id.recharge)));

        type(root, R.id.amnt, "0");
        assertEquals("The amount must be atleast INR 1.00.", toastOf(() -> click(root, R.id.recharge)));
        // A refused amount starts no checkout and creates no order on the backend.
        assertNull(shadowOf(rzp).getNextStartedActivity());
        assertTrue(records("razorpayOrders").isEmpty());

        // A failure shows the code and the message in a toast and a dialog, and stores no load
        // request.
        assertEquals("Payment failed: 0 Payment cancelled by user",
                toastOf(() -> rzp.onPaymentError(0, "Payment cancelled by user")));
        assertTrue(texts(root(latestDialog())).contains("Payment cancelled by user"));
        assertTrue(records("loadRequests").isEmpty());
    }
}
