package com.mobile.pos.auth;

import android.app.Dialog;
import android.view.View;

import com.mobile.pos.AppTest;
import com.mobile.pos.R;

import org.robolectric.shadows.ShadowToast;

/** Helpers of the sign-in tests. */
abstract class AuthTest extends AppTest {

    /** The OTP of the last message the server sent to this number. */
    String otp(String mobile) {
        return backend.store.lastSms(mobile).replaceAll("\\D", "");
    }

    /** Waits for the OTP dialog. */
    static Dialog otpDialog() {
        waitFor(() -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.edtotp) != null);
        return latestDialog();
    }

    /** Clicks and returns the toast that follows. */
    static String clickForToast(View root, int id) {
        ShadowToast.reset();
        click(root, id);
        return toast();
    }
}
