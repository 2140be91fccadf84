/*
 * Checks the dynamic QR load screen under Robolectric. It covers the amount checks, the QR image
 * the screen draws, the UPI payment intent it launches for a result, and sharing the QR as an
 * image. The decode helper turns the shown bitmap back into text, so the encoded payment link can
 * be matched against a pattern. One test enters through the load-money hub and the other starts
 * the screen directly after signing in, so both entry paths are covered.
 */
package com.mobile.pos.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mobile.pos.R;
import com.mobile.pos.activity.GenerateQrCodeActivity;
import com.mobile.pos.activity.LoadmoneyActivity1;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DynamicQrTest extends WalletScreens {

    /**
     * Reads all pixels row by row into one array, with the stride equal to the width, binarizes
     * them and decodes one QR code; if no code is found the reader throws, which fails the calling
     * test.
     */
    static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void qrForTheAmountIsMadeShownAndPaidWithAUpiApp() throws Exception {
        LoadmoneyActivity1 hub = openHub();
        // Index 2 is the dynamic QR row, in the list order that the hub test asserts.
        gateway(2).performClick();
        GenerateQrCodeActivity screen = start(GenerateQrCodeActivity.class, nextStarted(hub));
        View root = root(screen);
        assertEquals("Enter valid Amount", toastOf(() -> click(root, R.id.btn_request)));
        type(root, R.id.et_amount, "0");
        assertEquals("Invalid Amount.", toastOf(() -> click(root, R.id.btn_request)));

        type(root, R.id.et_amount, "250");
        click(root, R.id.btn_request);
        // The QR dialog appears asynchronously, so the test polls until a dialog holding the QR
        // image view exists.
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.ivqr) != null);
        Dialog qr = latestDialog();
        // The shared amount field is cleared once a QR is made, so a later tap starts from an
        // empty amount.
        assertEquals("", GenerateQrCodeActivity.input_amount.getText().toString());
        String upi = decode(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.ivqr)).getDrawable()).getBitmap());
        // The pattern fixes the amount at two decimals (250 becomes 250.00) and lets the digits
        // after the fixed prefix in tr and tn vary between runs.
        assertTrue(upi, upi.matches("upi://pay\\?pa=rechargehub.vpa@yesbank&pn=Recharge%20Hub&tr=9876543210\\d+"
                + "&tn=WalletLoad9876543210\\d+&am=250.00&cu=INR"));

        click(root(qr), R.id.btn_shareqrcode);
        ShadowActivity.IntentForResult pay = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, pay.intent.getAction());
        assertEquals(upi, pay.intent.getDataString());
        // A result of RESULT_OK whose response reports Status=SUCCESS must produce the success
        // toast.
        assertEquals("Payment Successful", toastOf(() -> shadowOf(screen).receiveResult(pay.intent, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=RH1&responseCode=00&Status=SUCCESS"))));
    }

    @Test
    public void theQrOpenedFromTheHomeTileIsSharedAsAnImage() {
        signIn();
        // as the home's UPI ATM tile opens it, with no load-money screen run before
        GenerateQrCodeActivity screen = start(GenerateQrCodeActivity.class);
        type(root(screen), R.id.et_amount, "250");
        click(root(screen), R.id.btn_request);
        waitFor(() -> latestDialog() != null && latestDialog().findViewById(R.id.ivqr) != null);
        // Clearing earlier toasts lets the null check below show that the share raised no error
        // toast.
        ShadowToast.reset();
        click(root(latestDialog()), R.id.btn_shareqr);
        assertNull(ShadowToast.getTextOfLatestToast());
        Intent share = nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        // The image is written under a fixed name at the storage root, and it must be non-empty to
        // count as shared.
        File shared = new File(Environment.getExternalStorageDirectory(), "Northwind.jpg");
        assertEquals(Uri.fromFile(shared), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(shared.length() > 0);
    }
}
