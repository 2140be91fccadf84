/*
 * Tests the OTP screen. A malformed number is refused. An unknown ten-digit number is signed up as
 * a guest and signed in at once with a password made by the server. A registered number signs in
 * after its OTP is typed. Both successful paths end in HomeActivity with the account saved in
 * preferences.
 */
package com.mobile.pos.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.mobile.pos.R;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.activity.LoginWithOtpActivity;
import com.mobile.pos.service.MyFirebaseInstanceIDService;

import org.json.JSONObject;
import org.junit.Test;

/** OTP login and guest sign-up (LoginWithOtpActivity; HomeActivity's menu will start it, the tests start it directly). */
public class OtpLoginTest extends AuthTest {

    @Test
    public void aNewNumberSignsUpAsAGuest() throws Exception {
        LoginWithOtpActivity otp = start(LoginWithOtpActivity.class);
        View root = otp.getWindow().getDecorView();
        // Nine digits are refused with no screen started.
        type(root, R.id.edUsername, "900000001");
        assertEquals("Invalid Mobile Number.", clickToast(root, R.id.btnLogin));
        assertNull(shadowOf(otp).getNextStartedActivity());

        // The unknown number gets an account with subtype guest and this device's key, and no OTP
        // is asked for.
        type(root, R.id.edUsername, "9000000001");
        click(root, R.id.btnLogin);
        assertEquals(HomeActivity.class.getName(), nextStarted(otp).getComponent().getClassName());
        JSONObject guest = backend.store.account("9000000001");
        assertEquals("guest", guest.getString("User_SubType"));
        assertEquals(DEVICE_ID, guest.getString("AuthKey"));
        assertEquals("9000000001", prefs().getString("usernamepref", ""));
        // The password is made by the server and copied into preferences.
        assertEquals(guest.getString("Password"), prefs().getString("passwordpref", ""));
        assertEquals("Retailer", prefs().getString("usrtyppref", ""));
    }

    @Test
    public void aRegisteredNumberSignsInWithTheOtpFromTheOutbox() throws Exception {
        LoginWithOtpActivity otp = start(LoginWithOtpActivity.class);
        View root = otp.getWindow().getDecorView();
        type(root, R.id.edUsername, DEMO_MOBILE);
        click(root, R.id.btnLogin);
        Dialog dialog = otpDialog();
        // six digits submit by themselves
        type(dialog.getWindow().getDecorView(), R.id.edtotp, otp(DEMO_MOBILE));
        // Idling runs the submit that the text change posted; no button is clicked.
        idle();
        assertEquals(HomeActivity.class.getName(), nextStarted(otp).getComponent().getClassName());
        assertEquals(DEMO_PASSWORD, prefs().getString("passwordpref", ""));
        assertEquals(DEMO_MOBILE, prefs().getString("usernamepref", ""));
        assertEquals(DEVICE_ID, prefs().getString("imeipref", ""));
        JSONObject account = backend.store.account(DEMO_MOBILE);
        waitFor(() -> account.has("Fcm_Key"));
        // Compares with the token the base setup's onTokenRefresh left in the service's static
        // field.
        assertEquals(MyFirebaseInstanceIDService.refreshedToken, account.getString("Fcm_Key"));
    }
}
