/*
 * Exercises the older load-money screen. It checks the gateway list and the balance, saving the QR
 * to a fixed storage path with a notification, and two ways of submitting a load request. A
 * transaction id that is already used is refused. The firstRow helper waits for the screen's data
 * before any row is touched.
 */
package com.mobile.pos.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.pos.R;
import com.mobile.pos.activity.LoadmoneyActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;

public class OldLoadMoneyTest extends WalletScreens {

    /**
     * The QR is saved to this fixed path. The screen writes it on load, and the show-QR dialog can
     * write it again.
     */
    private final File savedQr = new File(Environment.getExternalStorageDirectory(), "Direct2Retailer/Barcode/bhimupi_qr.png");

    /**
     * Waits until the list adapter is set and the balance label equals the backend's stored
     * balance, lays the screen out so rows exist, and then returns the first row.
     */
    private View firstRow(LoadmoneyActivity screen) {
        ListView list = screen.findViewById(R.id.ListViewloadmny);
        String balance = backend.store.account(DEMO_MOBILE).optString("Balance");
        waitFor(() -> list.getAdapter() != null && LoadmoneyActivity.txtbalancelm.getText().toString().equals(balance));
        layout(screen);
        return list.getChildAt(0);
    }

    @Test
    public void gatewaysAndBalanceAreShownAndTheQrIsSaved() {
        signIn();
        LoadmoneyActivity screen = start(LoadmoneyActivity.class);
        View row = firstRow(screen);
        // This older screen lists five gateways, one more than the hub.
        assertEquals(5, ((ListView) screen.findViewById(R.id.ListViewloadmny)).getAdapter().getCount());
        assertEquals("BHIMUPI  WALLET", ((TextView) row.findViewById(R.id.textgtname)).getText().toString());
        assertEquals("Surcharge : 0.50 %", ((TextView) row.findViewById(R.id.textgtcomm)).getText().toString());
        waitFor(savedQr::exists);

        // The file is deleted first, so the exists check after the dialog button proves that the
        // button wrote it again.
        savedQr.delete();
        row.findViewById(R.id.tv_showqr).performClick();
        AlertDialog qr = (AlertDialog) latestDialog();
        assertEquals("Qr code Saved Successfully...!!!",
                toastOf(() -> qr.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()));
        assertTrue(savedQr.exists());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Saving also posts notification id 100 whose title names the QR location.
        assertEquals("QR Code Location", shadowOf(notifications).getNotification(100).extras.getString("android.title"));
    }

    @Test
    public void loadRequestsAreMadeFromTheSavedQrAndTheLoadButton() throws Exception {
        signIn();
        LoadmoneyActivity screen = start(LoadmoneyActivity.class);
        View row = firstRow(screen);
        waitFor(savedQr::exists);

        // The scan-code icon opens the saved QR, and that dialog's submit leads to the request
        // dialog.
        row.findViewById(R.id.imgscancoderow).performClick();
        click(root(latestDialog()), R.id.btnscsubmit);
        Dialog request = latestDialog();
        type(root(request), R.id.edtlmtxnid, "UTR100000001");
        type(root(request), R.id.edtlmamnt, "700");
        assertTrue(toastOf(() -> click(root(request), R.id.btnlmsubmit)).startsWith("Load request of Rs 700.00 submitted"));
        assertFalse(request.isShowing());

        row.findViewById(R.id.imgloadmoneyrow).performClick();
        Dialog second = latestDialog();
        assertEquals("Incorrect Transaction ID.", toastOf(() -> click(root(second), R.id.btnlmsubmit)));
        type(root(second), R.id.edtlmtxnid, "UTR100000001");
        assertEquals("Invalid Amount.", toastOf(() -> click(root(second), R.id.btnlmsubmit)));
        type(root(second), R.id.edtlmamnt, "200");
        // A transaction id that was already submitted is refused, and the dialog stays open for
        // correction.
        assertEquals("Transaction Id UTR100000001 is already used.", toastOf(() -> click(root(second), R.id.btnlmsubmit)));
        assertTrue(second.isShowing());

        // Only the first request was stored; the refused duplicate added nothing.
        assertEquals(1, records("loadRequests").size());
        JSONObject pending = records("loadRequests").get(0);
        assertEquals("BhimUPI WALLET 700.00 PENDING", pending.getString("PaymentMode") + " " + pending.getString("PaymentType")
                + " " + pending.getString("Amount") + " " + pending.getString("Status"));
    }
}
