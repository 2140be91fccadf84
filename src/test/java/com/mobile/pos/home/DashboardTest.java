/*
 * Exercises the B2C dashboard fragment that HomeActivity's toolbar menu opens, with one test per
 * panel: the account header and commission strip, the guest state, and the mobile, postpaid, STV
 * and DTH recharge forms. Each test opens a fresh home screen through dashboard(), fills fields
 * with the inherited helpers, clicks buttons and compares toasts, dialogs and spinner selections
 * with fixed expectations. balance() and lastTxn() read the test backend's in-memory store, so a
 * test can check what a successful proceed changed there. Use proceed() for any click that sends a
 * request, since it returns only once no dialog is showing.
 */
package com.mobile.pos.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.devsmart.android.ui.HorizontalListView;
import com.mobile.pos.R;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.activity.LoginCheckActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

/** The B2C dashboard (FragmentDashboard) as HomeActivity's menu shows it: a test per panel. */
public class DashboardTest extends HomeScreen {

    /**
     * Goes through home(), so the static banner list and helpline number are reset, then picks the
     * dashboard menu item. The title check fails fast if the menu landed on another fragment,
     * before any test touches the returned view.
     */
    View dashboard() {
        home();
        View dash = menu(R.id.menu_dashboard).getView();
        assertEquals("Direct 2 Retailer (B2C)", HomeActivity.textViewToolBarTitle.getText().toString());
        return dash;
    }

    String balance() throws Exception {
        // Returns the balance in the form the store keeps it, a string. The header test can then
        // compare it with the TextView verbatim, while the mobile test parses it to a double.
        return backend.store.account(DEMO_MOBILE).getString("Balance");
    }

    JSONObject lastTxn() {
        // Takes the newest entry of the store's transaction list. On an empty list the index is
        // -1, so call this only after a proceed has recorded a transaction.
        return backend.store.txns.get(backend.store.txns.size() - 1);
    }

    /** Proceeds and returns the server's message, which the panel toasts. */
    static String proceed(View dash, int id) {
        // The toast is captured at click time, but the request may still be running behind a
        // dialog. Waiting for that dialog to close means a following balance() or lastTxn() sees
        // the stored result.
        String message = clickToast(dash, id);
        // True when no dialog was ever shown or the latest one has been dismissed, so clicks that
        // show no dialog do not hold up the wait.
        waitFor(() -> latestDialog() == null || !latestDialog().isShowing());
        return message;
    }

    /** Lays a dialog's list out and clicks this view on the row at this position. */
    static void tapRow(AdapterView<?> list, int position, int id) {
        // An AdapterView has no row views before layout, so getChildAt would give null. Here
        // position is an index among the laid-out child views, not an adapter position.
        layOut(list);
        click(list.getChildAt(position), id);
    }

    static void tap(View view, float x, float y) {
        // Both events share the down time t, and the up event comes 50 ms later, forming a single
        // tap at (x, y) in the view's own coordinates. idle() then lets the tap's effects settle
        // before the caller asserts.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * When signed in, the header fills in asynchronously with the account's balance, user name,
     * type and news. The commission strip both shows rates and sets the operator spinners of the
     * mobile and DTH panels.
     */
    @Test
    public void headerShowsTheAccountAndTheCommissionStripSelectsOperators() throws Exception {
        signIn();
        View dash = dashboard();
        String balance = balance();
        waitFor(() -> balance.equals(text(dash, R.id.txtbalance)));
        assertEquals("demoretailer", text(dash, R.id.txtusername));
        assertEquals("Retailer", text(dash, R.id.txtusertype));
        String news = backend.store.data.getJSONObject("home").getString("news");
        waitFor(() -> news.equals(text(dash, R.id.textViewnews)));

        HorizontalListView strip = dash.findViewById(R.id.hlistviewcommission);
        // The strip holds 11 operator entries once its adapter is set. The idle() call afterwards
        // lets it lay out the child views read below.
        waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getCount() == 11);
        idle();
        assertEquals(View.VISIBLE, dash.findViewById(R.id.imgopencomm).getVisibility());
        // Child 2 is the Airtel entry showing 2.5 %. Tapping 5 px inside its left edge and 5 px
        // from the top lands on that child, and the choice carries over to the mobile panel's
        // operator spinner.
        View airtel = strip.getChildAt(2);
        assertEquals("2.5 %", text(airtel, R.id.spinnerTarget1));
        tap(strip, airtel.getLeft() + 5, 5);
        assertEquals("Airtel", selected(dash, R.id.rechspinoperator));

        // With the DTH panel open, the choice made in the commission grid lands in the DTH
        // operator spinner. Grid position 9 is TataSky, and choosing it also closes the grid
        // dialog.
        click(dash, R.id.linlayhrzdth);
        click(dash, R.id.imgopencomm);
        Dialog grid = dialogWith(R.id.gridView1);
        AdapterView<?> operators = grid.findViewById(R.id.gridView1);
        layOut(operators);
        operators.performItemClick(operators.getChildAt(9), 9, 9);
        idle();
        assertEquals("TataSky", selected(dash, R.id.dthspinoperator));
        assertFalse(grid.isShowing());
    }

    /**
     * Without signIn() the header keeps its guest defaults, and proceeding brings up the login
     * dialog instead of the form checks seen in the signed-in tests.
     */
    @Test
    public void loggedOutDashboardIsAGuestsAndProceedOffersTheLogin() {
        View dash = dashboard();
        assertEquals("Guest", text(dash, R.id.txtusername));
        assertEquals("Welcome", text(dash, R.id.txtusertype));
        assertEquals("0.0", text(dash, R.id.txtbalance));
        HorizontalListView strip = dash.findViewById(R.id.hlistviewcommission);
        waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getCount() == 11);

        click(dash, R.id.rechbtnproceed);
        Dialog login = dialogWith(R.id.btnsmscancel);
        assertEquals("Login !!!", text(login.getWindow().getDecorView(), R.id.textViewtitle1));
        // Clicking btnsmscancel on that dialog finishes the home screen and starts
        // LoginCheckActivity.
        click(login.getWindow().getDecorView(), R.id.btnsmscancel);
        assertTrue(home.isFinishing());
        assertEquals(LoginCheckActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /**
     * Walks the mobile panel's checks in the order they fire (operator, then number, then amount),
     * then detection from the number, the offers and plans dialogs, and a recharge that debits the
     * account.
     */
    @Test
    public void mobilePanelChecksDetectsOffersPlansAndRecharges() throws Exception {
        signIn();
        View dash = dashboard();
        assertEquals("Invalid Operator.", clickToast(dash, R.id.rechbtnproceed));
        select(dash, R.id.rechspinoperator, "Airtel");
        type(dash, R.id.rechedtmobile, "98123");
        assertEquals("Invalid Mobile Number.", clickToast(dash, R.id.rechbtnproceed));
        assertEquals("Invalid Mobile Number.", clickToast(dash, R.id.rechbtnrofferrr));
        // Typing 11 digits leaves 10 in the field, and a complete number triggers detection:
        // 9898912345 resolves to RelianceJio in Gujarat, replacing the Airtel chosen above.
        type(dash, R.id.rechedtmobile, "98989123456");
        assertEquals("9898912345", text(dash, R.id.rechedtmobile));
        waitFor(() -> "RelianceJio".equals(selected(dash, R.id.rechspinoperator)));
        assertEquals("Gujarat", selected(dash, R.id.rechspincircle));
        assertEquals("Invalid Amount.", clickToast(dash, R.id.rechbtnproceed));
        // The number now passes its check, so the offers button refuses by operator name instead.
        assertEquals("Offer Not Available For RelianceJio", clickToast(dash, R.id.rechbtnrofferrr));
        type(dash, R.id.rechedtamount, "239");
        // Once an amount is set, clearing the circle is what the proceed and tariff buttons reject
        // next, and the two buttons word the rejection differently.
        select(dash, R.id.rechspincircle, "Select Circle...");
        assertEquals("Invalid Circle.", clickToast(dash, R.id.rechbtnproceed));
        assertEquals("Please Select Valid Circle.", clickToast(dash, R.id.rechbtntariff));

        // A new number runs detection again, this time giving Vodafone, an operator that has
        // offers.
        type(dash, R.id.rechedtmobile, "9876543210");
        waitFor(() -> "Vodafone".equals(selected(dash, R.id.rechspinoperator)));
        click(dash, R.id.rechbtnrofferrr);
        Dialog offers = dialogWith(R.id.ListViewoff);
        // The offers header joins number and operator with " - ". Tapping the rupee text of row 1
        // copies 399 into the amount field and closes the dialog.
        assertEquals("9876543210 - Vodafone", text(offers.getWindow().getDecorView(), R.id.txtHeaderoff));
        ListView offerList = offers.findViewById(R.id.ListViewoff);
        assertEquals(3, offerList.getCount());
        tapRow(offerList, 1, R.id.textrs);
        assertEquals("399", text(dash, R.id.rechedtamount));
        assertFalse(offers.isShowing());

        click(dash, R.id.rechbtntariff);
        Dialog plans = dialogWith(R.id.lazyList1);
        View planBox = plans.getWindow().getDecorView();
        // The plans dialog opens on the FULLTT category. Clicking textView3g4g switches to a list
        // of 2 plans, and row 0 fills in 299.
        assertEquals("FULLTT", text(planBox, R.id.textViewcategory));
        click(planBox, R.id.textView3g4g);
        ListView planList = plans.findViewById(R.id.lazyList1);
        assertEquals(2, planList.getCount());
        tapRow(planList, 0, R.id.textrs);
        assertEquals("299", text(dash, R.id.rechedtamount));

        // The store debits 299 × 0.97 = 290.03, not the full 299, and the 0.005 tolerance absorbs
        // double rounding. After a successful recharge the form resets: the number empties and the
        // operator spinner returns to its prompt.
        double before = Double.parseDouble(balance());
        String message = proceed(dash, R.id.rechbtnproceed);
        assertTrue(message, message.startsWith("Recharge Successful. Vodafone 9876543210 Rs 299.00"));
        assertEquals(before - 299 * 0.97, Double.parseDouble(balance()), 0.005);
        // The mobile panel records ServiceType RR, while the postpaid and STV panels below record
        // PP.
        assertEquals("RR", lastTxn().getString("ServiceType"));
        assertEquals("", text(dash, R.id.rechedtmobile));
        assertEquals("Select Operator...", selected(dash, R.id.rechspinoperator));
    }

    @Test
    public void postpaidPanelTakesAContactDetectsAndPays() throws Exception {
        // Registers a contacts provider holding a single contact before the home screen starts, so
        // the phonebook dialog has exactly one row to pick.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts(new String[]{"Shree Mobile", "+91 98250-12345"}));
        signIn();
        View dash = dashboard();
        // The postpaid tab shows its own form and hides the mobile recharge form, so the pp* ids
        // below are a separate set of fields.
        click(dash, R.id.linlayhrzpp);
        assertEquals(View.VISIBLE, dash.findViewById(R.id.linlaypp).getVisibility());
        assertEquals(View.GONE, dash.findViewById(R.id.linlayrecharge).getVisibility());
        assertEquals("Invalid Operator.", clickToast(dash, R.id.ppbtnproceed));

        click(dash, R.id.ppbtnphbook);
        Dialog contacts = dialogWith(R.id.ListView01);
        ListView list = contacts.findViewById(R.id.ListView01);
        layOut(list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertFalse(contacts.isShowing());
        // The picked "+91 98250-12345" ends up as the 10 digits 9825012345, with the country code,
        // space and dash dropped. Detection then runs as it does for typed numbers, giving
        // Vodafone in Gujarat.
        assertEquals("9825012345", text(dash, R.id.ppedtmobile));
        waitFor(() -> "Vodafone".equals(selected(dash, R.id.ppspinoperator)));
        assertEquals("Gujarat", selected(dash, R.id.ppspincircle));

        type(dash, R.id.ppedtamount, "450");
        String message = proceed(dash, R.id.ppbtnproceed);
        assertTrue(message, message.startsWith("Recharge Successful. Vodafone 9825012345 Rs 450.00"));
        assertEquals("PP", lastTxn().getString("ServiceType"));
    }

    @Test
    public void stvPanelOffersPlansAndRecharges() throws Exception {
        signIn();
        View dash = dashboard();
        click(dash, R.id.linlayhrzstv);
        // On the STV panel the number 9426012345 is detected as BSNL in Gujarat.
        type(dash, R.id.stvedtmobile, "9426012345");
        waitFor(() -> "BSNL".equals(selected(dash, R.id.stvspinoperator)));
        assertEquals("Gujarat", selected(dash, R.id.stvspincircle));

        click(dash, R.id.rechbtnrofferstv);
        Dialog offers = dialogWith(R.id.ListViewoff);
        ListView offerList = offers.findViewById(R.id.ListViewoff);
        assertEquals(2, offerList.getCount());
        tapRow(offerList, 0, R.id.textrs);
        assertEquals("187", text(dash, R.id.stvedtamount));

        click(dash, R.id.rechbtntariffstv);
        Dialog plans = dialogWith(R.id.lazyList1);
        // Clicking textViewfrc switches the plans list to a category whose first row fills in 108.
        click(plans.getWindow().getDecorView(), R.id.textViewfrc);
        tapRow((ListView) plans.findViewById(R.id.lazyList1), 0, R.id.textrs);
        assertEquals("108", text(dash, R.id.stvedtamount));
        // The STV amount field keeps at most 5 characters, so "123456" becomes "12345". The value
        // 108 is typed back before proceeding.
        type(dash, R.id.stvedtamount, "123456");
        assertEquals("12345", text(dash, R.id.stvedtamount));
        type(dash, R.id.stvedtamount, "108");

        String message = proceed(dash, R.id.stvbtnproceed);
        assertTrue(message, message.startsWith("Recharge Successful. BSNL 9426012345 Rs 108.00"));
        // STV recharges are recorded as PP, the same as postpaid.
        assertEquals("PP", lastTxn().getString("ServiceType"));
    }

    /**
     * Without an operator, both helper buttons ask for one, and RelianceBigTv has neither plans
     * nor customer info. The customer-info button then checks the number's length per operator:
     * DishTV needs 11 digits, VideoconD2H 6 to 9 and TataSky 10, and "12345" fails each of them.
     */
    @Test
    public void dthPanelChecksShowsPlansAndCustomerInfoAndRecharges() throws Exception {
        signIn();
        View dash = dashboard();
        click(dash, R.id.linlayhrzdth);
        assertEquals("Invalid Operator.", clickToast(dash, R.id.dthbtnproceed));
        assertEquals("Please Select Operator.", clickToast(dash, R.id.rechbtntariffdth));
        assertEquals("Please Select Operator.", clickToast(dash, R.id.rechbtnrofferdth));
        select(dash, R.id.dthspinoperator, "RelianceBigTv");
        assertEquals("DTH Plans Not Available For RelianceBigTv", clickToast(dash, R.id.rechbtntariffdth));
        assertEquals("Customer Info Not Available For RelianceBigTv", clickToast(dash, R.id.rechbtnrofferdth));
        type(dash, R.id.dthedtmobile, "12345");
        select(dash, R.id.dthspinoperator, "DishTV");
        assertEquals("Please enter 11 digit Number.", clickToast(dash, R.id.rechbtnrofferdth));
        select(dash, R.id.dthspinoperator, "VideoconD2H");
        assertEquals("Please enter 6 to 9 digit Number.", clickToast(dash, R.id.rechbtnrofferdth));
        select(dash, R.id.dthspinoperator, "TataSky");
        assertEquals("Please enter 10 digit Number.", clickToast(dash, R.id.rechbtnrofferdth));
        // Proceed rejects the same 5-digit number with its own message. After a valid 10-digit
        // TataSky number is entered, only the empty amount remains to be rejected.
        assertEquals("Invalid Mobile/Sr Number.", clickToast(dash, R.id.dthbtnproceed));
        type(dash, R.id.dthedtmobile, "1023456789");
        assertEquals("Invalid Amount.", clickToast(dash, R.id.dthbtnproceed));

        // The customer-info dialog header joins number and operator, and textdthcustclose
        // dismisses it.
        click(dash, R.id.rechbtnrofferdth);
        Dialog info = dialogWith(R.id.textdthcustclose);
        View box = info.getWindow().getDecorView();
        assertEquals("1023456789 - TataSky", text(box, R.id.textdthoperator));
        assertEquals("Name : Ramesh Patel", text(box, R.id.textdthcustname));
        assertEquals("Plan Name : Hindi Basic", text(box, R.id.textdthplan));
        click(box, R.id.textdthcustclose);
        assertFalse(info.isShowing());

        // The DTH plans dialog starts with 2 plans, the add-on category holds 1, and textViewplan
        // switches back. The one-month price in row 0 fills in 249 and closes the dialog.
        click(dash, R.id.rechbtntariffdth);
        Dialog plans = dialogWith(R.id.textViewaddon);
        View planBox = plans.getWindow().getDecorView();
        ListView planList = plans.findViewById(R.id.lazyList1);
        assertEquals(2, planList.getCount());
        click(planBox, R.id.textViewaddon);
        assertEquals("Add-On Pack", text(planBox, R.id.textViewcategory));
        assertEquals(1, planList.getCount());
        click(planBox, R.id.textViewplan);
        tapRow(planList, 0, R.id.text1month);
        assertEquals("249", text(dash, R.id.dthedtamount));
        assertFalse(plans.isShowing());

        String message = proceed(dash, R.id.dthbtnproceed);
        assertTrue(message, message.startsWith("Recharge Successful. TataSky 1023456789 Rs 249.00"));
        // The DTH recharge is checked by ServiceName, which holds the operator, rather than by
        // ServiceType.
        assertEquals("TataSky", lastTxn().getString("ServiceName"));
    }

}
