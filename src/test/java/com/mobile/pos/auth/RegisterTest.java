/*
 * Drives registration against the backend store. register() enters an unregistered number on the
 * number check, follows the intent it starts into RegisterActivity, and waits for the state list
 * to load. One test arrives by referral link, confirms with the code recorded for the number, and
 * checks the account, preferences and push record. The other test spoils one field at a time and
 * expects each refusal toast, with nothing started, stored or sent.
 */
package com.mobile.pos.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobile.pos.R;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.activity.LoginCheckActivity;
import com.mobile.pos.activity.RegisterActivity;
import com.mobile.pos.service.MyFirebaseInstanceIDService;

import org.json.JSONObject;
import org.junit.Test;

/** Registration (RegisterActivity), reached from the number check for a new number. */
public class RegisterTest extends AuthTest {

    static final String NEW_MOBILE = "9000000002";

    /** The number check opened (by a referral link when one is given) for a new number, then its registration. */
    private RegisterActivity register(String link) throws Exception {
        // With a link, the number check comes from openLink, so the referral code can reach the
        // registration form; otherwise the check is started plainly.
        LoginCheckActivity check = link == null ? start(LoginCheckActivity.class) : openLink(link);
        type(check.getWindow().getDecorView(), R.id.edUsername, NEW_MOBILE);
        click(check.getWindow().getDecorView(), R.id.btnLogin);
        // RegisterActivity is started with the very intent the check fired, so that intent's
        // extras reach the form.
        RegisterActivity register = start(RegisterActivity.class, nextStarted(check));
        Spinner states = register.findViewById(R.id.spinner_state);
        // The state spinner is filled asynchronously, and selecting a state before its adapter
        // exists would have nothing to pick.
        waitFor(() -> states.getAdapter() != null);
        return register;
    }

    /**
     * Puts a valid value in every field so that a test can spoil exactly one afterwards; the
     * referral field is left blank.
     */
    private static void fill(View root) {
        type(root, R.id.regedtusername, "newshop");
        type(root, R.id.regedtfname, "Asha");
        type(root, R.id.regedtlname, "Patel");
        type(root, R.id.regedtmobile, NEW_MOBILE);
        type(root, R.id.regedtpassword, "4321");
        type(root, R.id.regedtemail, "asha@shop.example");
        type(root, R.id.regedtcity, "Surat");
        type(root, R.id.regedtpincode, "395003");
        type(root, R.id.regedtaadharnumber, "432143214321");
        type(root, R.id.regrefferal, "");
    }

    @Test
    public void aReferredRetailerRegistersWithTheOtpFromTheOutbox() throws Exception {
        RegisterActivity register = register("https://www.sampleclient.example/DEMO10");
        View root = register.getWindow().getDecorView();
        // The referral field is prefilled from the link's last path segment, DEMO10.
        assertEquals("DEMO10", ((TextView) root.findViewById(R.id.regrefferal)).getText().toString());
        fill(root);
        // fill() blanked the referral field, so the code is typed back before submitting.
        type(root, R.id.regrefferal, "DEMO10");
        ((Spinner) root.findViewById(R.id.spinner_state)).setSelection(4);
        click(root, R.id.btnRegisternew);
        // Registering opens an OTP dialog, and typing the code recorded for the number is enough
        // to reach Home.
        Dialog dialog = otpDialog();
        type(dialog.getWindow().getDecorView(), R.id.edtotp, otp(NEW_MOBILE));
        assertEquals(HomeActivity.class.getName(), nextStarted(register).getComponent().getClassName());

        JSONObject account = backend.store.account(NEW_MOBILE);
        assertEquals("4321", account.getString("Password"));
        // AuthKey is this device's id, and index 4 of the state spinner is stored as Gujarat.
        assertEquals(DEVICE_ID, account.getString("AuthKey"));
        assertEquals("Gujarat", account.getString("State"));
        assertEquals("DEMO10", account.getString("Referral_By"));
        assertEquals(NEW_MOBILE, prefs().getString("usernamepref", ""));
        assertEquals("newshop", prefs().getString("usrnmpref", ""));
        // The push record arrives asynchronously, so the test waits for it before reading it.
        waitFor(() -> !backend.store.list("push").isEmpty());
        JSONObject push = backend.store.list("push").get(0);
        assertEquals(NEW_MOBILE, push.getString("User"));
        assertEquals(MyFirebaseInstanceIDService.refreshedToken, push.getString("regId"));
    }

    @Test
    public void registrationChecksItsInputsAndRefusesARegisteredNumber() throws Exception {
        RegisterActivity register = register(null);
        View root = register.getWindow().getDecorView();
        // Each row gives a field id, a bad value and the expected toast; for example, a two-letter
        // username, a nine-digit mobile and an eleven-digit Aadhar number are refused, and the
        // last row uses the already registered demo number.
        Object[][] bad = {
                {R.id.regedtusername, "ab", "Invalid User Name. User Name must not contain space and length must be more than 2."},
                {R.id.regedtfname, "As ha", "Invalid First Name"},
                {R.id.regedtlname, "Pa", "Invalid Last Name"},
                {R.id.regedtmobile, "900000000", "Invalid Mobile Number."},
                {R.id.regedtpassword, "432", "Invalid Password. Password length must be more than 3."},
                {R.id.regedtemail, "asha.shop.example", "Invalid Email ID."},
                {R.id.regedtcity, "", "Invalid City."},
                {R.id.regedtpincode, "", "Invalid Pincode."},
                {R.id.regedtaadharnumber, "43214321432", "Invalid Aadhar Number."},
                {R.id.regrefferal, "NOSUCHCODE", "Invalid Referral Code."},
                {R.id.regedtmobile, DEMO_MOBILE, "Mobile number is already registered."},
        };
        for (Object[] b : bad) {
            // Refilling first undoes the previous row's bad value, so only this row's field is
            // invalid.
            fill(root);
            type(root, (Integer) b[0], (String) b[1]);
            assertEquals(b[2], clickToast(root, R.id.btnRegisternew));
        }
        // After all the refusals, no screen was started, no account exists and no SMS was sent for
        // the new number.
        assertNull(shadowOf(register).getNextStartedActivity());
        assertNull(backend.store.account(NEW_MOBILE));
        assertEquals(null, backend.store.lastSms(NEW_MOBILE));
    }
}
