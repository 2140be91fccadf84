package com.mobile.pos.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.mobile.pos.AppTest;
import com.mobile.pos.R;
import com.mobile.pos.activity.LoginCheckActivity;

import org.robolectric.Robolectric;


/** Helpers of the sign-in tests. */
abstract class AuthTest extends AppTest {

    /** The OTP of the last message the server sent to this number. */
    String otp(String mobile) {
        return backend.store.lastSms(mobile).replaceAll("\\D", "");
    }

    /** The screen Android opens for a link tapped outside the app: the package manager's answer to its VIEW intent. */
    LoginCheckActivity openLink(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(app.getPackageName());
        String screen = app.getPackageManager().resolveActivity(view, 0).activityInfo.name;
        view.setClassName(app, screen);
        return (LoginCheckActivity) Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), view)
                .setup().get();
    }

    /** Waits for the OTP dialog. */
    static Dialog otpDialog() {
        waitFor(() -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.edtotp) != null);
        return latestDialog();
    }

}
