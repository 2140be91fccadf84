/*
 * Tests the direct-UPI screen. It adds, lists and deletes the user's UPI ids, with format checks
 * on input, and it saves and shares the QR whose path and UPI id arrive as intent extras. The
 * second test starts the screen with only those extras, as when the screen is restored without the
 * hub having run first. Waits on the empty-list label track when the asynchronous list has
 * reloaded.
 */
package com.mobile.pos.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.pos.R;
import com.mobile.pos.activity.AddUpiActivity;
import com.mobile.pos.activity.LoadmoneyActivity1;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class UpiIdTest extends WalletScreens {

    /** The direct-UPI screen, opened by the LOAD button of the hub's direct UPI row. */
    private AddUpiActivity openDirectUpi() {
        LoadmoneyActivity1 hub = openHub();
        gateway(1).findViewById(R.id.imgloadmoneyrow).performClick();
        Intent direct = nextStarted(hub);
        // The hub passes the QR file path and the direct UPI id as extras, which is all the screen
        // needs.
        assertEquals("/Files/directupi_qr.png rechargehub.direct@yesbank", direct.getStringExtra("url") + " "
                + direct.getStringExtra("upiid"));
        return start(AddUpiActivity.class, direct);
    }

    @Test
    public void upiIdsAreAddedListedAndDeleted() {
        AddUpiActivity upi = openDirectUpi();
        View root = root(upi);
        View none = root.findViewById(R.id.textextra1);
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // The empty-state label becomes visible once the initial empty list has loaded.
        waitFor(() -> list.getAdapter() != null && none.getVisibility() == View.VISIBLE);

        click(root, R.id.tv_addupi);
        Dialog add = latestDialog();
        assertEquals("Invalid UPI.", toastOf(() -> click(root(add), R.id.btn_add)));
        type(root(add), R.id.et_upi, "retailer@okaxis");
        assertEquals("UPI Id retailer@okaxis added successfully.", toastOf(() -> click(root(add), R.id.btn_add)));
        // The empty label hides once the list reloads with the new id, and a layout pass is then
        // needed before the rows can be read.
        waitFor(() -> none.getVisibility() == View.GONE);
        layout(upi);
        assertEquals(1, list.getChildCount());
        assertEquals("retailer@okaxis", ((TextView) list.getChildAt(0).findViewById(R.id.text_grid)).getText().toString());
        // The stored record ties the id to the signed-in mobile number.
        assertEquals(DEMO_MOBILE, records("upiIds").get(0).optString("User"));

        click(root, R.id.tv_addupi);
        type(root(latestDialog()), R.id.et_upi, "retailer");
        // A value without an at sign is refused and stored nothing.
        assertEquals("Invalid UPI Id retailer.", toastOf(() -> click(root(latestDialog()), R.id.btn_add)));
        assertEquals(1, records("upiIds").size());

        list.getChildAt(0).findViewById(R.id.image_grid).performClick();
        Dialog delete = latestDialog();
        assertTrue(texts(root(delete)).contains("Are you sure want to delete Upi : retailer@okaxis ?"));
        // Deleting empties both the backend records and the list, so the empty label returns.
        assertEquals("UPI Id retailer@okaxis deleted successfully.", toastOf(() -> click(root(delete), R.id.btn_delete)));
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertTrue(records("upiIds").isEmpty());
    }

    @Test
    public void theQrIsSavedAndSharedWhenTheScreenIsRestoredOnItsOwn() {
        // as the device restores it in a new process, where the hub that opened it has not run
        AddUpiActivity upi = start(AddUpiActivity.class, new Intent(app, AddUpiActivity.class)
                .putExtra("url", "/Files/directupi_qr.png").putExtra("upiid", "rechargehub.direct@yesbank"));
        View root = root(upi);
        // Share fails until a download has saved the image, even when the screen is started on its
        // own.
        assertEquals("Unable to share Qr Code", toastOf(() -> click(root, R.id.btn_shareqr)));
        assertEquals("Qr Code Saved...", toastOf(() -> click(root, R.id.btn_downloadqr)));
        ShadowToast.reset();
        click(root, R.id.btn_shareqr);
        // No toast after the share shows that the image saved above was found.
        assertNull(ShadowToast.getTextOfLatestToast());
        Intent share = nextStarted(upi).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared image is written under a fixed name at the storage root.
        File shared = new File(Environment.getExternalStorageDirectory(), "kracdirect.jpg");
        assertEquals(Uri.fromFile(shared), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(shared.length() > 0);
    }
}
