/*
 * Covers the entry flow. The splash routes by sign-in state, and the number check sends a known
 * number to login and a new one to registration but refuses a short number. A referral link is
 * saved in preferences and later credited on a guest OTP sign-up.
 */
package com.mobile.pos.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.mobile.pos.R;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.activity.LoginActivity;
import com.mobile.pos.activity.LoginCheckActivity;
import com.mobile.pos.activity.LoginWithOtpActivity;
import com.mobile.pos.activity.RegisterActivity;
import com.mobile.pos.activity.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AuthTest {

    @Test
    public void splashRoutesLoggedOutToTheNumberCheckAndSignedInToHome() {
        // When signed out, the splash opens the number check; after signIn() the same splash opens
        // Home instead.
        SplashScreen splash = start(SplashScreen.class);
        assertEquals(LoginCheckActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        signIn();
        splash = start(SplashScreen.class);
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() throws Exception {
        // The splash is set up and torn down at once, then the 2.5 s sleep gives any delayed
        // navigation time to fire; none may happen after destroy.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        splash.pause().stop().destroy();
        Thread.sleep(2500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void numberCheckOpensLoginForAKnownNumberAndRegisterForANewOne() {
        LoginCheckActivity check = start(LoginCheckActivity.class);
        type(check.getWindow().getDecorView(), R.id.edUsername, DEMO_MOBILE);
        click(check.getWindow().getDecorView(), R.id.btnLogin);
        Intent login = nextStarted(check);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The known number is handed to LoginActivity in the mob extra.
        assertEquals(DEMO_MOBILE, login.getStringExtra("mob"));

        // The same check screen is reused for a new number, which goes to registration.
        type(check.getWindow().getDecorView(), R.id.edUsername, "9000000001");
        click(check.getWindow().getDecorView(), R.id.btnLogin);
        assertEquals(RegisterActivity.class.getName(), nextStarted(check).getComponent().getClassName());
    }

    @Test
    public void numberCheckRefusesANineDigitNumber() {
        LoginCheckActivity check = start(LoginCheckActivity.class);
        type(check.getWindow().getDecorView(), R.id.edUsername, "987654321");
        click(check.getWindow().getDecorView(), R.id.btnLogin);
        // Nine digits are refused with a toast, and nothing is started.
        assertEquals("Invalid Mobile Number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void aReferralLinkIsKeptAndTheGuestSignUpUsesIt() throws Exception {
        openLink("https://www.payments-app.example/DEMO10");
        // The link is stored asynchronously under the link preference, hence the wait.
        waitFor(() -> prefs().contains("link"));
        assertEquals("https://www.payments-app.example/DEMO10", prefs().getString("link", ""));

        LoginWithOtpActivity otp = start(LoginWithOtpActivity.class);
        type(otp.getWindow().getDecorView(), R.id.edUsername, "9000000005");
        click(otp.getWindow().getDecorView(), R.id.btnLogin);
        // A new number signing up through OTP goes straight to Home, and its account records
        // DEMO10 from the stored link as its referrer.
        assertEquals(HomeActivity.class.getName(), nextStarted(otp).getComponent().getClassName());
        assertEquals("DEMO10", backend.store.account("9000000005").getString("Referral_By"));
    }
}
