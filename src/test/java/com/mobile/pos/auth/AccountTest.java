/*
 * Tests the account screens against the backend's store. A forgotten password is texted to the
 * number, and a password change is checked on the screen before it is saved on the server and in
 * preferences. The profile loads and saves account fields, a signed-out profile visit is sent to
 * the number check, and the referral list shows only the account referred with the demo code. Each
 * test reads its result from the store's accounts and outbox or from the shared preferences.
 */
package com.mobile.pos.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.mobile.pos.R;
import com.mobile.pos.activity.ChangePasswordActivity;
import com.mobile.pos.activity.ForgotActivity;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.activity.LoginActivity;
import com.mobile.pos.activity.LoginCheckActivity;
import com.mobile.pos.activity.MyProfile;
import com.mobile.pos.activity.MyRefferalListActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Forgot and change password, the profile and the referral list. */
public class AccountTest extends AuthTest {

    @Test
    public void forgotPasswordSendsThePasswordToTheOutbox() {
        ForgotActivity forgot = start(ForgotActivity.class);
        View root = forgot.getWindow().getDecorView();
        type(root, R.id.input_nm, DEMO_MOBILE);
        assertEquals("Your password has been sent to your registered mobile number.", clickToast(root, R.id.recharge));
        assertEquals(LoginCheckActivity.class.getName(), nextStarted(forgot).getComponent().getClassName());
        // The store keeps the last text sent to each number, so the password message can be read
        // back word for word.
        assertEquals("Your password is " + DEMO_PASSWORD + ".", backend.store.lastSms(DEMO_MOBILE));
    }

    @Test
    public void changePasswordChecksTheOldPinAndTheConfirmationThenSavesTheNewOne() throws Exception {
        signIn();
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        View root = change.getWindow().getDecorView();
        // A wrong old pin is reported as an error on the field, not as a toast.
        type(root, R.id.et_oldpin, "9999");
        click(root, R.id.btn_submit);
        assertEquals("Please Enter Correct Old Pin", ((EditText) root.findViewById(R.id.et_oldpin)).getError().toString());
        type(root, R.id.et_oldpin, DEMO_PASSWORD);
        type(root, R.id.et_newpin, "5678");
        // The values 5678 and 5679 differ, so the confirmation check refuses the change.
        type(root, R.id.et_newpin1, "5679");
        assertEquals("New Password not matche, Please enter valid new password", clickToast(root, R.id.btn_submit));

        type(root, R.id.et_newpin1, "5678");
        assertEquals("Password changed successfully.", clickToast(root, R.id.btn_submit));
        assertEquals(LoginActivity.class.getName(), nextStarted(change).getComponent().getClassName());
        // The new pin must be both in the server's account and in the saved preference.
        assertEquals("5678", backend.store.account(DEMO_MOBILE).getString("Password"));
        assertEquals("5678", prefs().getString("passwordpref", ""));
    }

    @Test
    public void theProfileShowsTheAccountAndSavesItsChanges() throws Exception {
        signIn();
        MyProfile profile = start(MyProfile.class);
        View root = profile.getWindow().getDecorView();
        // Both the account fields and the state list arrive from the network. The test waits until
        // the username is filled and the spinner has an adapter.
        waitFor(() -> text(root, R.id.et_username).length() > 0
                && ((Spinner) root.findViewById(R.id.spinner_state)).getAdapter() != null);
        assertEquals("demoretailer", text(root, R.id.et_username));
        assertEquals(DEMO_MOBILE, text(root, R.id.et_mobile));
        assertEquals("Demo Mobile Store", text(root, R.id.et_companyname));
        assertEquals("ABCDE1234F", text(root, R.id.et_PANNo));

        type(root, R.id.et_email, "owner@retailer.example");
        type(root, R.id.et_companyname, "Demo Mobile World");
        ((Spinner) root.findViewById(R.id.spinner_state)).setSelection(8);
        assertEquals("Profile updated successfully.", clickToast(root, R.id.btn_submit));
        assertEquals(HomeActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        JSONObject account = backend.store.account(DEMO_MOBILE);
        assertEquals("owner@retailer.example", account.getString("Email"));
        assertEquals("Demo Mobile World", account.getString("CompanyName"));
        assertEquals("Maharashtra", account.getString("State"));
    }

    @Test
    public void theProfileAsksALoggedOutUserToLogIn() {
        // No signIn is called, so preferences hold no account; HomeActivity is started first, then
        // MyProfile.
        start(HomeActivity.class);
        MyProfile profile = start(MyProfile.class);
        // The login prompt uses the layout with textViewtitle1, so that view's presence marks the
        // dialog.
        waitFor(() -> latestDialog().findViewById(R.id.textViewtitle1) != null);
        Dialog dialog = latestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Login !!!"));
        // The prompt's second button must dismiss it and open the number check.
        click(dialog.getWindow().getDecorView(), R.id.btnsmscancel);
        assertFalse(dialog.isShowing());
        assertEquals(LoginCheckActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
    }

    @Test
    public void theReferralListShowsTheAccountsThatUsedTheCode() throws Exception {
        // Of the two added accounts, only the first is referred with DEMO10. The expected single
        // row shows that only DEMO10 counts as the demo retailer's code.
        backend.store.accounts.put("9000000003", new JSONObject().put("MobileNo", "9000000003").put("Id", "77")
                .put("UserName", "referredshop").put("Referral_By", "DEMO10"));
        backend.store.accounts.put("9000000004", new JSONObject().put("MobileNo", "9000000004").put("Id", "78")
                .put("UserName", "othershop").put("Referral_By", "REF12"));
        signIn();
        MyRefferalListActivity list = start(MyRefferalListActivity.class);
        ListView view = list.findViewById(R.id.ListViewlast);
        waitFor(() -> view.getAdapter() != null);
        assertEquals(1, view.getAdapter().getCount());
        // getView with no recycled view builds a fresh row for position 0.
        View row = view.getAdapter().getView(0, null, view);
        assertEquals("referredshop", text(row, R.id.text1));
        assertEquals("9000000003", text(row, R.id.text111));
    }
}
