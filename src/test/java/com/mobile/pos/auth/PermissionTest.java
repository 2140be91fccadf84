/*
 * Tests LoginCheckActivity's runtime permission flow by answering its requests for
 * READ_PHONE_STATE and CAMERA by hand. A denial with rationale shows an explanation whose OK asks
 * again. A second denial shows another dialog; its cancel leads to a dialog listing what is
 * missing, whose Allow asks once more. Granting ends the dialogs. Each answer feeds results to
 * onRequestPermissionsResult and then inspects the latest dialog.
 */
package com.mobile.pos.auth;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import com.mobile.pos.AppTest;
import com.mobile.pos.activity.LoginCheckActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The runtime permission request of the number check (LoginCheckActivity through PermissionManager). */
public class PermissionTest extends AppTest {

    /**
     * The order matters, because the request is compared element by element.
     */
    private static final String[] MISSING = {READ_PHONE_STATE, CAMERA};
    /**
     * One result per permission in MISSING, in the same order.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    /** Answers the last request as the system's permission dialog would, returning the dialog the app shows next. */
    private static AlertDialog answer(LoginCheckActivity check, int[] results) {
        ShadowActivity.PermissionsRequest request = shadowOf(check).getLastRequestedPermission();
        // Fails if the activity asked for anything other than exactly these two permissions in
        // this order.
        assertArrayEquals(MISSING, request.requestedPermissions);
        check.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        // Returns null when the latest dialog isn't an androidx AlertDialog.
        return latestDialog() instanceof AlertDialog ? (AlertDialog) latestDialog() : null;
    }

    private static String message(AlertDialog dialog) {
        // Joining with "|" lets a check require a title directly followed by its message.
        return String.join("|", texts(dialog.getWindow().getDecorView()));
    }

    @Test
    public void deniedPermissionsAreExplainedAndAskedAgain() {
        shadowOf(app).denyPermissions(MISSING);
        PackageManager pm = app.getPackageManager();
        // These flags make the app explain the denial before asking again.
        shadowOf(pm).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
        shadowOf(pm).setShouldShowRequestPermissionRationale(CAMERA, true);
        LoginCheckActivity check = start(LoginCheckActivity.class);

        // denied: the rationale, whose OK asks again
        AlertDialog rationale = answer(check, DENIED);
        assertTrue(message(rationale), message(rationale).contains("Permission Request|Application really needs this permission"));
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // denied again and the rationale cancelled: the app names what is missing; Allow asks once more
        AlertDialog again = answer(check, DENIED);
        // The second denial must show a new dialog instance, not the first rationale.
        assertTrue(again != rationale && again.isShowing());
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        AlertDialog missing = (AlertDialog) latestDialog();
        assertTrue(message(missing), message(missing).contains("You haven't allowed all permission requested by "));
        missing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // granted: no more dialogs
        shadowOf(app).grantPermissions(MISSING);
        // The latest dialog is still the missing-permissions one, so granting showed nothing new,
        // and its Allow button has already dismissed it.
        assertSame(missing, answer(check, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
        assertFalse(missing.isShowing());
    }
}
