/*
 * Drives the load-money hub and the flows it opens against the test backend. It covers the gateway
 * list and its charges, the slab commission switch, the login prompt, manual UPI load requests and
 * the pending report, QR download and share (including offline), and the UPI payment intent.
 * Several tests read the backend's stored records to confirm what a submit actually saved. Gateway
 * rows are picked by index, so the order asserted in the first test is what the other tests rely
 * on.
 */
package com.mobile.pos.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.pos.R;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.activity.LoadBalanceRequestlistActivity;
import com.mobile.pos.activity.LoadmoneyActivity1;
import com.mobile.pos.activity.LoginCheckActivity;
import com.mobile.pos.activity.SlabCommissionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class LoadMoneyHubTest extends WalletScreens {

    @Test
    public void hubShowsTheActiveGatewaysTheBalanceAndTheSlabCommissionButton() {
        LoadmoneyActivity1 hub = openHub();
        // Four active gateways are listed, and the index-based gateway lookups in every test
        // depend on this order.
        assertEquals(4, LoadmoneyActivity1.ListViewloadmny.getAdapter().getItemCount());
        List<String> names = Arrays.asList(text(gateway(0), R.id.textgtname), text(gateway(1), R.id.textgtname),
                text(gateway(2), R.id.textgtname), text(gateway(3), R.id.textgtname));
        assertEquals(Arrays.asList("BHIM UPI", "DIRECT BHIM UPI", "BHIM UPI DYNAMIC QR CODE",
                "Net banking, debit card, credit card"), names);
        // The first row shows a percentage surcharge and the second a flat charge, so both label
        // formats are checked.
        assertEquals("Surcharge : 0.50 %", text(gateway(0), R.id.textgtcomm));
        assertEquals("Load Wallet Charge : Rs. 0", text(gateway(1), R.id.textgtcomm));

        View slab = hub.findViewById(R.id.btn_slabcommision);
        assertEquals(View.VISIBLE, slab.getVisibility());
        slab.performClick();
        assertEquals(SlabCommissionActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
        click(root(hub), R.id.btn_history);
        assertEquals(LoadBalanceRequestlistActivity.class.getName(), nextStarted(hub).getComponent().getClassName());
        click(root(hub), R.id.tv_demo);
        // The demo link opens a video app URI rather than an activity component.
        assertEquals("vnd.youtube:vV_mu7Uolio", nextStarted(hub).getDataString());
    }

    @Test
    public void slabCommissionIsHiddenWhenOffAndASignedOutUserIsAskedToLogIn() throws Exception {
        // Turning the parameter off in the backend store before the hub loads makes the button
        // hide once the parameters arrive, so the test waits for GONE.
        backend.store.data.getJSONObject("parameters").put("Slab_Wise_Active", "False");
        LoadmoneyActivity1 hub = openHub();
        waitFor(() -> hub.findViewById(R.id.btn_slabcommision).getVisibility() == View.GONE);

        // Clearing preferences signs the user out. Home is started first so that the test can
        // check the cancel button finishes it.
        prefs().edit().clear().commit();
        HomeActivity home = start(HomeActivity.class);
        LoadmoneyActivity1 signedOut = start(LoadmoneyActivity1.class);
        Dialog login = latestDialog();
        assertTrue(texts(root(login)).contains("You are not Login. To Load Money please Login first."));
        click(root(login), R.id.btnsmscancel);
        assertTrue(home.isFinishing());
        assertEquals(LoginCheckActivity.class.getName(), nextStarted(signedOut).getComponent().getClassName());
    }

    @Test
    public void bhimUpiLoadRequestIsListedPendingInTheLoadReportWithItsStatus() throws Exception {
        LoadmoneyActivity1 hub = openHub();
        gateway(0).performClick();
        Dialog request = latestDialog();
        // The checks run in order: the transaction id is validated before the amount, so each
        // toast appears only once the earlier field is valid.
        assertEquals("Incorrect Transaction ID.", toastOf(() -> click(root(request), R.id.btnlmsubmit)));
        type(root(request), R.id.edtlmtxnid, "UTR200000001");
        assertEquals("Invalid Amount.", toastOf(() -> click(root(request), R.id.btnlmsubmit)));
        type(root(request), R.id.edtlmamnt, "1500");
        // A valid submit formats the amount to two decimals, 1500 becoming 1500.00.
        assertEquals("Load request of Rs 1500.00 submitted (Txn Id UTR200000001). Your wallet will be loaded after the "
                + "payment is verified.", toastOf(() -> click(root(request), R.id.btnlmsubmit)));
        assertFalse(request.isShowing());
        // After submitting, the hub restarts itself.
        assertEquals(LoadmoneyActivity1.class.getName(), nextStarted(hub).getComponent().getClassName());
        JSONObject pending = records("loadRequests").get(0);
        // The request is saved as pending rather than credited, and the report below shows the
        // same state.
        assertEquals("BhimUPI WALLET PENDING", pending.getString("PaymentMode") + " " + pending.getString("PaymentType")
                + " " + pending.getString("Status"));

        click(root(hub), R.id.btn_history);
        LoadBalanceRequestlistActivity report = Robolectric.buildActivity(LoadBalanceRequestlistActivity.class,
                nextStarted(hub)).setup().get();
        ListView list = report.findViewById(R.id.ListViewlast);
        // The report loads asynchronously; after it has one row, a layout pass is needed before
        // getChildAt returns a view.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        layout(report);
        View row = list.getChildAt(0);
        assertEquals("PENDING", text(row, R.id.textinsentive));
        // The pending status is shown in grey.
        assertEquals(Color.parseColor("#d1d1d1"), ((TextView) row.findViewById(R.id.textinsentive)).getCurrentTextColor());
        assertTrue(text(row, R.id.textinfo).contains("Amount: Rs. 1500.00\nTransId: UTR200000001"));
        assertEquals("Load request UTR200000001 of Rs 1500.00 is PENDING.",
                toastOf(() -> row.findViewById(R.id.ivcheck).performClick()));
    }

    @Test
    public void theQrIsDownloadedAndShared() throws Exception {
        LoadmoneyActivity1 hub = openHub();
        gateway(0).performClick();
        Dialog request = latestDialog();
        // Sharing before downloading fails, because no image has been fetched yet.
        assertEquals("Unable to share Qr Code", toastOf(() -> click(root(request), R.id.btn_shareqr)));
        assertEquals("Qr Code Saved...", toastOf(() -> click(root(request), R.id.btn_downloadqr)));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Android/data/com.mobile.pos/Files").listFiles();
        assertEquals(1, saved.length);
        // Saved names carry an 8-digit date and a 6-digit time stamp.
        assertTrue(saved[0].getName(), saved[0].getName().matches("PAYMENT_QR_\\d{8}_\\d{6}\\.jpg") && saved[0].length() > 0);

        click(root(request), R.id.btn_shareqr);
        Intent chooser = nextStarted(hub);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        File shared = new File(Environment.getExternalStorageDirectory(), "paymentqr.jpg");
        assertEquals(Uri.fromFile(shared), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(shared.length() > 0);

        // offline (a shut proxy port, so no kept-alive connection is reused), the download saves nothing and says nothing
        backend.stop();
        // Port 1 refuses connections, so any download attempt fails instead of reaching a stopped
        // server.
        System.setProperty("http.proxyPort", "1");
        ShadowToast.reset();
        click(root(request), R.id.btn_downloadqr);
        idle();
        // With the download failed, no toast at all is expected, not even an error.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payingWithAUpiAppSendsThePaymentIntent() {
        LoadmoneyActivity1 hub = openHub();
        // The row's load button, not the row itself, starts the UPI payment app.
        gateway(0).findViewById(R.id.imgloadmoneyrow).performClick();
        click(root(latestDialog()), R.id.btn_shareqrcode1);
        ShadowActivity.IntentForResult pay = shadowOf(hub).getNextStartedActivityForResult();
        // The payment is started for a result with request code 1.
        assertEquals(1, pay.requestCode);
        assertEquals(Intent.ACTION_VIEW, pay.intent.getAction());
        String upi = pay.intent.getDataString();
        // An untyped amount is sent as am=0, and 14 digits follow the mobile number in tr and tn.
        assertTrue(upi, upi.matches("upi://pay\\?pa=rechargehub@upi&pn=9876543210&mc=0000&tr=9876543210\\d{14}"
                + "&tn=9876543210\\d{14}&am=0&cu=INR"));
    }

    @Test
    public void loadIsRequestedFromTheSavedQr() throws Exception {
        LoadmoneyActivity1 hub = openHub();
        View icon = gateway(0).findViewById(R.id.imagePaymentMode);
        // Without the QR file on storage, tapping the icon only tells the user to look for it
        // manually.
        assertEquals("Code not available. Please find manually from SDCard/Gallery.", toastOf(icon::performClick));

        // the QR the retailer saved on the phone earlier
        File saved = new File(Environment.getExternalStorageDirectory(), "Direct2Retailer/Barcode/bhimupi_qr.png");
        try (java.io.InputStream in = new java.net.URL("http://admin.rechargehub.example/Admin/Files/bhimupi_qr.png")
                .openStream()) {
            // The file is placed at the path the icon reads, so the next tap finds it.
            java.nio.file.Files.copy(in, saved.toPath());
        }
        icon.performClick();
        Dialog qr = latestDialog();
        assertEquals("Qr code Saved Successfully...!!!", toastOf(() -> click(root(qr), R.id.btndownloadqr)));
        click(root(qr), R.id.btnscsubmit);
        Dialog request = latestDialog();
        type(root(request), R.id.edtlmtxnid, "UTR300000001");
        type(root(request), R.id.edtlmamnt, "800");
        assertTrue(toastOf(() -> click(root(request), R.id.btnlmsubmit)).startsWith("Load request of Rs 800.00 submitted"));
        JSONObject pending = records("loadRequests").get(0);
        // The saved record stores the amount formatted to two decimals, 800 becoming 800.00.
        assertEquals("BhimUPI UTR300000001 800.00 PENDING", pending.getString("PaymentMode") + " "
                + pending.getString("TransId") + " " + pending.getString("Amount") + " " + pending.getString("Status"));
    }
}
