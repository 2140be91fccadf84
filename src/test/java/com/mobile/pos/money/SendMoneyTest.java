/*
 * Tests wallet-to-wallet transfers. It covers a successful send that moves both balances, the
 * client checks on number, amount and PIN, and the refusals the server sends back. It also covers
 * filling the number from a scanned QR and the sent-money report with its status check and date
 * filter. Every test signs in first, and the send helper fills the three fields and returns the
 * toast from the request button.
 */
package com.mobile.pos.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;
import com.mobile.pos.R;
import com.mobile.pos.activity.ScanActivity;
import com.mobile.pos.activity.SendMoneyActivity;
import com.mobile.pos.activity.SendMoneyReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class SendMoneyTest extends WalletScreens {

    /**
     * An account that the test backend holds alongside the demo account, so transfers to it
     * succeed.
     */
    private static final String RECEIVER = "9123456780";

    /**
     * Types the number, amount and PIN into their fields, taps request and returns that tap's
     * toast text.
     */
    private String send(View root, String number, String amount, String pin) {
        type(root, R.id.input_prepaidnumber, number);
        type(root, R.id.et_amount, amount);
        type(root, R.id.et_pin, pin);
        return toastOf(() -> click(root, R.id.btn_request));
    }

    @Test
    public void moneyIsSentToAnotherAccount() {
        signIn();
        double sender = balance(DEMO_MOBILE), receiver = balance(RECEIVER);
        SendMoneyActivity screen = start(SendMoneyActivity.class);
        View root = root(screen);
        String message = send(root, RECEIVER, "300", DEMO_PASSWORD);
        assertTrue(message, message.startsWith("Rs 300.00 sent to " + RECEIVER + ". Txn Id "));
        // After a successful send the number and amount fields are cleared.
        assertEquals("", SendMoneyActivity.input_prepaidnumber.getText().toString());
        assertEquals("", SendMoneyActivity.input_amount.getText().toString());
        // The sender is debited and the receiver credited by the same 300, within a rounding
        // tolerance.
        assertEquals(sender - 300, balance(DEMO_MOBILE), 0.001);
        assertEquals(receiver + 300, balance(RECEIVER), 0.001);
    }

    @Test
    public void numberAmountAndPinAreCheckedAndTheServerRefusesWhatItCannotDo() {
        signIn();
        double sender = balance(DEMO_MOBILE);
        View root = root(start(SendMoneyActivity.class));
        assertEquals("Enter valid Number", send(root, "91234", "300", DEMO_PASSWORD));
        assertEquals("Enter valid Amount", send(root, RECEIVER, "", DEMO_PASSWORD));
        // The number and amount checks pass first, so the wrong PIN is the field that is reported.
        assertEquals("Enter Valid Pin", send(root, RECEIVER, "300", "9999"));
        assertEquals("No account is registered with mobile number 9000000001.", send(root, "9000000001", "300", DEMO_PASSWORD));
        // The server reports the sender's balance with two decimals, formatted here the same way.
        assertEquals("Insufficient Balance. Your balance is Rs " + String.format("%.2f", sender),
                send(root, RECEIVER, "100000", DEMO_PASSWORD));
        // Refused sends keep the typed number and leave the balance exactly unchanged.
        assertEquals(RECEIVER, SendMoneyActivity.input_prepaidnumber.getText().toString());
        assertEquals(sender, balance(DEMO_MOBILE), 0);
    }

    @Test
    public void scanningTheReceiversQrFillsTheNumber() {
        signIn();
        SendMoneyActivity screen = start(SendMoneyActivity.class);
        click(root(screen), R.id.scan);
        Intent scan = nextStarted(screen);
        // The scan button starts the scanner activity, which in turn starts the camera capture for
        // a result.
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();

        // the camera screen of zxing-android-embedded answers with the decoded text
        ShadowActivity.IntentForResult camera = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", camera.intent.getComponent().getClassName());
        shadowOf(scanner).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, RECEIVER)
                .putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        assertEquals(RECEIVER, SendMoneyActivity.input_prepaidnumber.getText().toString());
        // The scanned text fills the shared number field, and the scanner closes itself.
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void sentBalanceReportListsTransfersAndChecksTheirStatus() {
        signIn();
        send(root(start(SendMoneyActivity.class)), RECEIVER, "300", DEMO_PASSWORD);
        // The ledger gets two entries per transfer, and the second-to-last one carries the id that
        // the report shows.
        String id = backend.store.ledger.get(backend.store.ledger.size() - 2).optString("CrDrId");

        SendMoneyReportActivity report = start(SendMoneyReportActivity.class);
        ListView list = report.findViewById(R.id.ListViewlast);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        layout(report);
        View row = list.getChildAt(0);
        String info = ((TextView) row.findViewById(R.id.textinfo)).getText().toString();
        assertTrue(info, info.contains("UerName: " + RECEIVER) && info.contains("Amount: Rs. 300.00")
                && info.contains("TransId: " + id) && info.contains("Remart: Sent to " + RECEIVER));
        assertEquals("Transfer " + id + " of Rs 300.00 to " + RECEIVER + " is SUCCESS.",
                toastOf(() -> row.findViewById(R.id.ivcheck).performClick()));

        // Both dates are outside the time of the transfer, so the filtered list is empty and
        // clearing the filter brings the row back.
        type(root(report), R.id.edtStartDT, "2001-01-01");
        type(root(report), R.id.edtEndDT, "2001-01-31");
        click(root(report), R.id.btnSubmit);
        waitFor(() -> list.getAdapter().getCount() == 0);
        click(root(report), R.id.btnClear);
        waitFor(() -> list.getAdapter().getCount() == 1);
    }
}
