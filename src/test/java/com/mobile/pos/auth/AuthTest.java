package com.mobile.pos.auth;

import android.app.Dialog;

import com.mobile.pos.AppTest;
import com.mobile.pos.R;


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

}
