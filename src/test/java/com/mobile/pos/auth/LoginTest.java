/*
 * Tests the password login, started with the demo number in the "mob" extra. A right password
 * opens HomeActivity and saves the account in preferences, while wrong or malformed input shows a
 * toast and starts nothing. A changed device id must pass an OTP texted to the number, and a
 * successful login uploads the Firebase token to the account. Results are read from started
 * intents, toasts, the backend store and preferences.
 */
package com.mobile.pos.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.mobile.pos.R;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Password login (LoginActivity), reached from the number check with the number in extra "mob". */
public class LoginTest extends AuthTest {

    private LoginActivity login() {
        // The number arrives through the extra, so most tests type only the password.
        return start(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("mob", DEMO_MOBILE));
    }

    @Test
    public void rightPasswordOpensHomeAndSavesTheAccount() {
        LoginActivity login = login();
        View root = login.getWindow().getDecorView();
        type(root, R.id.edPassword, DEMO_PASSWORD);
        click(root, R.id.btnLogin);
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("Login Successful.", toast());
        assertEquals(DEMO_MOBILE, prefs().getString("usernamepref", ""));
        assertEquals(DEMO_PASSWORD, prefs().getString("passwordpref", ""));
        assertEquals("demoretailer", prefs().getString("usrnmpref", ""));
        assertEquals("Retailer", prefs().getString("usrtyppref", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsAreRefused() {
        LoginActivity login = login();
        View root = login.getWindow().getDecorView();
        type(root, R.id.edPassword, "9999");
        assertEquals("Invalid Mobile Number or Password.", clickToast(root, R.id.btnLogin));
        // A refused login starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        // An empty password is refused with its own message.
        type(root, R.id.edPassword, "");
        assertEquals("Invalid Password.", clickToast(root, R.id.btnLogin));
        // Five digits are refused as a mobile number, and again no screen starts.
        type(root, R.id.edUsername, "98765");
        assertEquals("Invalid Mobile Number.", clickToast(root, R.id.btnLogin));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aNewDeviceSignsInWithTheOtpFromTheOutbox() throws Exception {
        // An ANDROID_ID different from the account's stored AuthKey makes the login ask for an
        // OTP.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0f91d4de0b647299");
        LoginActivity login = login();
        View root = login.getWindow().getDecorView();
        type(root, R.id.edPassword, DEMO_PASSWORD);
        click(root, R.id.btnLogin);
        Dialog dialog = otpDialog();
        // A five-digit entry and a wrong six-digit code get different messages.
        type(dialog.getWindow().getDecorView(), R.id.edtotp, "12345");
        assertEquals("Incorrect OTP.", clickToast(dialog.getWindow().getDecorView(), R.id.btnotpsend));
        String right = otp(DEMO_MOBILE);
        // Uses 111111 unless that is the real code, then 222222, so the entry is always wrong.
        type(dialog.getWindow().getDecorView(), R.id.edtotp, right.equals("111111") ? "222222" : "111111");
        assertEquals("Invalid OTP.", clickToast(dialog.getWindow().getDecorView(), R.id.btnotpsend));
        // A failed OTP leaves the stored device key unchanged.
        assertEquals(DEVICE_ID, backend.store.account(DEMO_MOBILE).getString("AuthKey"));

        // The second login opens a new OTP dialog. otp() reads the last text sent, so it gets the
        // newest code.
        click(root, R.id.btnLogin);
        dialog = otpDialog();
        type(dialog.getWindow().getDecorView(), R.id.edtotp, otp(DEMO_MOBILE));
        click(dialog.getWindow().getDecorView(), R.id.btnotpsend);
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // Success replaces the account's AuthKey with the new device id.
        assertEquals("0f91d4de0b647299", backend.store.account(DEMO_MOBILE).getString("AuthKey"));
        assertEquals(DEMO_MOBILE, prefs().getString("usernamepref", ""));
        assertEquals("Retailer", prefs().getString("usrtyppref", ""));
    }

    @Test
    public void theLoginUploadsThePushToken() {
        LoginActivity login = login();
        View root = login.getWindow().getDecorView();
        type(root, R.id.edPassword, DEMO_PASSWORD);
        click(root, R.id.btnLogin);
        nextStarted(login);
        JSONObject account = backend.store.account(DEMO_MOBILE);
        // The token reaches the account asynchronously after HomeActivity starts, so the test
        // waits for the field.
        waitFor(() -> account.has("Fcm_Key"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), account.optString("Fcm_Key"));
    }
}
