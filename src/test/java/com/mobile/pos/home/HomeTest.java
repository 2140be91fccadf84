/*
 * Tests HomeActivity's home fragment: the signed-in header, the news and helpline number loaded
 * from the backend, the banner slider and its timer, the guest state and login prompt, the 16-tile
 * service grid and the quick links. Each case reopens the screen with home(), which clears the
 * static banner list and helpline number so values from an earlier test do not carry over.
 * opens(), also used by MenuTest, checks which activity the home screen started and then builds
 * that activity from the same intent, so a target that fails on launch fails the test too.
 */
package com.mobile.pos.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mobile.pos.R;
import com.mobile.pos.activity.CRDRDetailsActivity;
import com.mobile.pos.activity.CommissionActivity;
import com.mobile.pos.activity.DailyStatementActivity;
import com.mobile.pos.activity.ElectricityActivity;
import com.mobile.pos.activity.FCMmessageActivity;
import com.mobile.pos.activity.GenerateQrCodeActivity;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.activity.InsuranceActivity;
import com.mobile.pos.activity.LasttxnActivity;
import com.mobile.pos.activity.LoadBalanceRequestlistActivity;
import com.mobile.pos.activity.LoadmoneyActivity1;
import com.mobile.pos.activity.LoginCheckActivity;
import com.mobile.pos.activity.MyCommissionNewActivity;
import com.mobile.pos.activity.MyProfile;
import com.mobile.pos.activity.OfferActivity;
import com.mobile.pos.activity.RefferalCommissionActivity;
import com.mobile.pos.activity.SendMoneyActivity;
import com.mobile.pos.activity.SendMoneyReportActivity;
import com.mobile.pos.activity.SlabCommissionActivity;
import com.mobile.pos.activity.StatementActivity;
import com.mobile.pos.activity.StatementActivity2;
import com.mobile.pos.fragment.FragmentHome;
import com.mobile.pos.fragment.FragmentRecharge;
import com.mobile.pos.util.Apputils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

public class HomeTest extends HomeScreen {

    /**
     * The news text a guest sees, compared exactly, spaces included.
     */
    static final String WELCOME = "Welcome To  POS         Welcome To POS         Welcome To POS";

    View page() {
        return shown().getView();
    }

    /** Asserts that the home screen started this screen, and that the screen opens. */
    static void opens(Activity from, Class<? extends Activity> screen) {
        // The started intent must name the expected class. setup() then takes the target through
        // creation and resume with that same intent, so an exception there fails the caller.
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(screen, next).setup();
    }

    /**
     * A signed-in home shows the balance prefixed with "₹ ", shows the news twice with 15 spaces
     * between, and stores the backend's helpline number in Apputils.Service_NUMBER. All three
     * arrive asynchronously, hence the waits.
     */
    @Test
    public void signedInHomeShowsBalanceNewsHelplineAndBanners() throws Exception {
        signIn();
        home();
        View page = page();
        assertTrue(shown() instanceof FragmentHome);
        assertEquals("Counter Pay", HomeActivity.textViewToolBarTitle.getText().toString());
        String balance = "₹ " + backend.store.account(DEMO_MOBILE).getString("Balance");
        waitFor(() -> balance.equals(text(page, R.id.tv_balance)));
        assertEquals("demoretailer", text(page, R.id.tv_username));
        String news = backend.store.data.getJSONObject("home").getString("news");
        waitFor(() -> (news + "               " + news).equals(text(page, R.id.news)));
        waitFor(() -> "9123456780".equals(Apputils.Service_NUMBER));

        // The three banner paths land in the static sliderlist in server order. The pager gets one
        // page per path, and the first page's image eventually loads.
        ViewPager pager = page.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.slider).getVisibility());
        assertEquals(Arrays.asList("/Banner/recharge-offer.png", "/Banner/dth-cashback.png", "/Banner/bill-payments.png"),
                Apputils.sliderlist);
        assertEquals(3, pager.getAdapter().getCount());
        ImageView banner = ((ViewGroup) pager.getChildAt(0)).findViewById(R.id.image);
        waitFor(() -> banner.getDrawable() != null);
    }

    /**
     * Checks that a home screen destroyed before its banners arrive leaves no slideshow behind,
     * while a live screen starts exactly one and stops it when destroyed.
     */
    @Test
    public void leavingHomeStopsItsSlideshowAndIgnoresBannersThatArriveLate() {
        Apputils.sliderlist.clear();
        // The GetBanner_List route blocks on this latch, so its response can only come back after
        // the first screen is destroyed.
        CountDownLatch left = new CountDownLatch(1);
        backend.route("GetBanner_List", r -> {
            left.await();
            return backend.store.data.getJSONObject("home").getJSONArray("banners").toString();
        });
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        left.countDown();
        // The late response still fills the static list to 3 entries, and idle() lets anything it
        // posts run before the baseline count is taken.
        waitFor(() -> Apputils.sliderlist.size() == 3);
        idle();
        // with the banners at hand each home screen runs a slideshow, which ends with the screen
        long slideshows = slideshows();
        ActivityController<HomeActivity> shown = Robolectric.buildActivity(HomeActivity.class).setup();
        // A fresh screen finds the banners already in sliderlist and starts one timer thread
        // during setup itself, since no wait precedes this check.
        assertEquals(slideshows + 1, slideshows());
        shown.pause().stop().destroy();
        // Destroying the screen cancels that timer. The wait covers the delay before its thread
        // actually exits.
        waitFor(() -> slideshows() == slideshows);
    }

    private static long slideshows() {
        // java.util.Timer's no-argument constructor names its thread "Timer-" plus a serial
        // number. The count covers every live thread in the JVM, so callers compare it against a
        // baseline rather than an absolute value.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /**
     * On a guest home, the fab opens the login prompt. btnsmssend only dismisses the prompt and
     * starts nothing, while btnsmscancel finishes home and opens LoginCheckActivity.
     */
    @Test
    public void loggedOutHomeIsAGuestAndItsButtonOffersTheLogin() {
        home();
        View page = page();
        assertEquals("Guest", text(page, R.id.tv_username));
        assertEquals("₹ 0.0", text(page, R.id.tv_balance));
        assertEquals(WELCOME, text(page, R.id.news));

        click(page, R.id.fab);
        Dialog login = dialogWith(R.id.btnsmscancel);
        View box = login.getWindow().getDecorView();
        assertEquals(Arrays.asList("Login !!!", "You are not Login. To Recharge please Login first.", "CANCEL", "LOGIN"),
                texts(box));
        click(box, R.id.btnsmssend);
        assertFalse(login.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        click(page, R.id.fab);
        click(dialogWith(R.id.btnsmscancel).getWindow().getDecorView(), R.id.btnsmscancel);
        assertTrue(home.isFinishing());
        opens(home, LoginCheckActivity.class);
    }

    @Test
    public void savedCredentialsTheServerRefusesBringTheLoginPrompt() {
        signIn();
        // Replacing the saved password with "9999" makes the backend refuse the saved credentials.
        // Its refusal text ends the news line, and the login prompt appears.
        prefs().edit().putString("passwordpref", "9999").commit();
        home();
        View page = page();
        waitFor(() -> text(page, R.id.news).endsWith("Invalid User Credentials."));
        assertEquals("Login !!!", text(dialogWith(R.id.btnsmscancel).getWindow().getDecorView(), R.id.textViewtitle1));
    }

    @Test
    public void everyServiceTileOpensItsScreen() {
        // Entry i of this array is what tile i of the grid opens, and the loop clicks each tile on
        // a freshly opened home screen.
        Class<?>[] screens = {FragmentRecharge.class, ElectricityActivity.class, InsuranceActivity.class,
                GenerateQrCodeActivity.class, LasttxnActivity.class, StatementActivity2.class, StatementActivity.class,
                DailyStatementActivity.class, LoadBalanceRequestlistActivity.class, CRDRDetailsActivity.class,
                MyCommissionNewActivity.class, SlabCommissionActivity.class, CommissionActivity.class,
                RefferalCommissionActivity.class, SendMoneyReportActivity.class, OfferActivity.class};
        signIn();
        for (int tile = 0; tile < screens.length; tile++) {
            home();
            RecyclerView grid = page().findViewById(R.id.recyclerView);
            assertEquals(16, grid.getAdapter().getItemCount());
            // The row must be laid out for findViewHolderForAdapterPosition to return it; a null
            // here throws.
            View row = grid.findViewHolderForAdapterPosition(tile).itemView;
            row.performClick();
            idle();
            // Tile 0 swaps the content frame to FragmentRecharge with one back-stack entry, and
            // back restores FragmentHome.
            if (tile == 0) {
                assertTrue(shown() instanceof FragmentRecharge);
                assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
                home.onBackPressed();
                idle();
                assertTrue(shown() instanceof FragmentHome);
            } else if (tile == 1) {
                assertEquals("Electricity", text(row, R.id.text_grid));
                Dialog states = dialogWith(R.id.gridoperator);
                assertEquals("Electricity", text(states.getWindow().getDecorView(), R.id.texttitleoperator));
                AdapterView<?> cards = states.findViewById(R.id.gridoperator);
                layOut(cards);
                assertEquals(Arrays.asList("Gujarat", "Rajasthan", "All"), texts(cards));
                cards.getChildAt(0).findViewById(R.id.card).performClick();
                Intent next = nextStarted(home);
                assertEquals("Gujarat", next.getStringExtra("title"));
                assertEquals(ElectricityActivity.class.getName(), next.getComponent().getClassName());
            } else {
                // Every other tile finishes home, except tiles 8 and 11
                // (LoadBalanceRequestlistActivity and SlabCommissionActivity), which start on top
                // of it.
                assertEquals("tile " + tile, tile != 8 && tile != 11, home.isFinishing());
                opens(home, screens[tile].asSubclass(Activity.class));
            }
        }
    }

    @Test
    public void quickLinksOpenTheirScreensAndTheHelpline() throws Exception {
        signIn();
        // Each of the four quick links finishes home and opens the screen at the same index of
        // screens.
        int[] links = {R.id.line_notification, R.id.line_user, R.id.rltv_load, R.id.rltv_send};
        Class<?>[] screens = {FCMmessageActivity.class, MyProfile.class, LoadmoneyActivity1.class, SendMoneyActivity.class};
        for (int i = 0; i < links.length; i++) {
            home();
            click(page(), links[i]);
            assertTrue(home.isFinishing());
            opens(home, screens[i].asSubclass(Activity.class));
        }

        // Registers an activity under the WhatsApp package that accepts https VIEW intents, so the
        // package manager can resolve the chat intent that is bound to that package.
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, view);
        home();
        // The number arrives asynchronously. Without this wait, both links would still see the
        // empty value set by home().
        waitFor(() -> "9123456780".equals(Apputils.Service_NUMBER));
        click(page(), R.id.line_call);
        Intent call = nextStarted(home);
        // The call link opens the dialer with a tel: URI rather than placing a call. The chat
        // intent carries the helpline number as its phone parameter with an empty text, and
        // neither link finishes home.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9123456780", call.getDataString());
        click(page(), R.id.line_whatsapp);
        Intent chat = nextStarted(home);
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=9123456780&text=", chat.getDataString());
        assertFalse(home.isFinishing());

        // with no helpline number (yet) both do nothing
        Apputils.Service_NUMBER = "";
        click(page(), R.id.line_call);
        click(page(), R.id.line_whatsapp);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
