/*
 * Opens each report screen after signing in and checks its lists and detail dialogs against the
 * transactions and accounts in the test backend's store. Lists fill asynchronously from server
 * replies, so loaded waits for a new adapter, and search types a date range, submits and waits the
 * same way. Rows are built straight from the adapter, so checks do not depend on layout. The demo
 * history holds three recharges, read with txn, so expected ids, commission values and balances
 * come from the store instead of being written into the test. Later tests cover complaints,
 * commission screens, the logged-out login dialog and an unreachable server.
 */
package com.mobile.pos.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.pos.AppTest;
import com.mobile.pos.R;
import com.mobile.pos.activity.CRDRDetailsActivity;
import com.mobile.pos.activity.CommissionActivity;
import com.mobile.pos.activity.ComplainListActivity;
import com.mobile.pos.activity.DailyStatementActivity;
import com.mobile.pos.activity.LasttxnActivity;
import com.mobile.pos.activity.MyCommissionActivity;
import com.mobile.pos.activity.MyCommissionNewActivity;
import com.mobile.pos.activity.RefferalCommissionActivity;
import com.mobile.pos.activity.SlabCommissionActivity;
import com.mobile.pos.activity.StatementActivity;
import com.mobile.pos.activity.StatementActivity2;
import com.mobile.pos.activity.TopupRptActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.Store;

/** The report screens' jobs, opened from a signed-in state, against the backend replacement's recorded history. */
public class ReportsTest extends AppTest {

    /** The screen's list once the server's reply has filled it (a new adapter). */
    private static ListView loaded(Activity a, int id, Adapter before) {
        // A reply installs a new adapter, so a different instance than before marks the refill;
        // passing null as before waits for the first load.
        ListView list = a.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter() != before);
        return list;
    }

    private static ListView loaded(Activity a) {
        // Most report screens show their list under ListViewlast, and this waits for its first
        // fill.
        return loaded(a, R.id.ListViewlast, null);
    }

    /** Searches the screen by dates and returns its list once the reply has refilled it. */
    private static ListView search(Activity a, int listId, String from, String to) {
        View root = a.getWindow().getDecorView();
        type(root, R.id.edtStartDT, from);
        type(root, R.id.edtEndDT, to);
        // The adapter is captured before submitting so loaded can tell the refill from the list
        // already shown.
        Adapter before = ((ListView) a.findViewById(listId)).getAdapter();
        click(root, R.id.btnSubmit);
        return loaded(a, listId, before);
    }

    private static View row(ListView list, int position) {
        // Asks the adapter for a fresh row view rather than a laid-out child, so any position can
        // be read without layout.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> rowTexts(ListView list) {
        List<String> all = new ArrayList<>();
        // Joins the texts of every row, for checks that only care that a value appears somewhere.
        for (int i = 0; i < list.getAdapter().getCount(); i++) all.addAll(texts(row(list, i)));
        return all;
    }

    /**
     * Reads a text view inside a dialog, such as a title or message.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static Dialog tapRow(ListView list, int position) {
        // The position doubles as the item id; latestDialog then returns the detail dialog the tap
        // opened.
        list.performItemClick(row(list, position), position, position);
        idle();
        return latestDialog();
    }

    private static String day(int daysAgo) {
        // Formats the moment daysAgo × Store.DAY before now as yyyy-MM-dd, in US locale so the
        // digits do not follow the device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - daysAgo * Store.DAY));
    }

    /** The demo account's recharges from the data file's history: Airtel, TataSky, RelianceJio (newest). */
    private JSONObject txn(int i) {
        // Index 0 is the oldest recharge and 2 the newest, in the order the javadoc gives.
        return backend.store.txns.get(i);
    }

    @Test
    public void rechargeReportListsLastTransactionsWithDetail() throws Exception {
        signIn();
        LasttxnActivity a = start(LasttxnActivity.class);
        ListView list = loaded(a);
        // Three recharges, newest first, so row 0 is the RelianceJio recharge at txn(2).
        assertEquals(3, list.getAdapter().getCount());
        JSONObject jio = txn(2);
        List<String> first = texts(row(list, 0));
        assertTrue(first.contains("9898989898"));
        assertTrue(first.contains("249.00"));
        assertTrue(first.contains("Commission 2.00(Percent)"));
        assertTrue(first.contains("Closing : Rs " + jio.getString("ClosingBal")));

        // Tapping the row's line1 opens a detail dialog showing the recharge id and the commission
        // as a percentage and a value.
        click(row(list, 0), R.id.line1);
        Dialog detail = latestDialog();
        assertEquals("Detail Info", text(detail, R.id.textViewtitle1));
        String msg = text(detail, R.id.textViewmsg1);
        assertTrue(msg.contains("Recharge ID : " + jio.getString("Id")));
        assertTrue(msg.contains("Commission : 2.00% ( Rs : " + jio.getString("Commission_Value") + ")"));
    }

    @Test
    public void rechargeReportSearchesByDatesAndClears() throws Exception {
        signIn();
        LasttxnActivity a = start(LasttxnActivity.class);
        ListView list = loaded(a);
        Adapter all = list.getAdapter();

        // With only a start date the search is refused by toast, and the list keeps the same
        // adapter.
        type(a.getWindow().getDecorView(), R.id.edtStartDT, day(2));
        click(a.getWindow().getDecorView(), R.id.btnSubmit);
        assertEquals("Select Proper Date.", ShadowToast.getTextOfLatestToast());
        assertEquals(all, list.getAdapter());

        // Two days ago through today holds only the newest recharge.
        type(a.getWindow().getDecorView(), R.id.edtEndDT, day(0));
        click(a.getWindow().getDecorView(), R.id.btnSubmit);
        list = loaded(a, R.id.ListViewlast, all);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(row(list, 0)).contains("9898989898"));
        // the row detail of a searched row shows its commission value too
        click(row(list, 0), R.id.line1);
        assertTrue(text(latestDialog(), R.id.textViewmsg1).contains("( Rs : " + txn(2).getString("Commission_Value") + ")"));

        Adapter searched = list.getAdapter();
        // Clear empties the date fields and reloads the full list, which arrives as a new adapter.
        click(a.getWindow().getDecorView(), R.id.btnClear);
        assertEquals("", ((TextView) a.findViewById(R.id.edtStartDT)).getText().toString());
        list = loaded(a, R.id.ListViewlast, searched);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void complaintRaisedOnRechargeShowsInComplaintList() throws Exception {
        signIn();
        LasttxnActivity a = start(LasttxnActivity.class);
        ListView list = loaded(a);
        // Row 2 is the oldest recharge, so the stored complaint's rechargeid must equal txn(0)'s
        // id.
        click(row(list, 2), R.id.iv_complain);
        Dialog complain = latestDialog();
        assertEquals("Complain", text(complain, R.id.textViewtitle1));
        type(complain.getWindow().getDecorView(), R.id.textViewmsg1, "Recharge not received");
        click(complain.getWindow().getDecorView(), R.id.btnsmssend);
        assertTrue(toast().startsWith("Complain registered"));
        // The dialog closes after the server reply, later than the toast, hence the poll.
        waitFor(() -> !complain.isShowing());
        List<JSONObject> complaints = backend.store.list("complaints");
        assertEquals(1, complaints.size());
        assertEquals(txn(0).getString("Id"), complaints.get(0).getString("rechargeid"));

        ComplainListActivity cl = start(ComplainListActivity.class);
        ListView rows = loaded(cl);
        assertEquals(1, rows.getAdapter().getCount());
        View row = row(rows, 0);
        TextView status = row.findViewById(R.id.textinsentive);
        // A new complaint is listed as PENDING with the recharged number and the typed remark.
        assertEquals("PENDING", status.getText().toString());
        String info = ((TextView) row.findViewById(R.id.textinfo)).getText().toString();
        assertTrue(info.contains("Mobile NO: 9812345678"));
        assertTrue(info.contains("Remark : Recharge not received"));

        // a date range without the complaint's day leaves the list empty
        assertEquals(0, search(cl, R.id.ListViewlast, day(5), day(4)).getAdapter().getCount());
    }

    @Test
    public void statementShowsDebitsAndCreditsWithDetail() throws Exception {
        signIn();
        StatementActivity2 a = start(StatementActivity2.class);
        ListView list = loaded(a);
        // Six rows, newest first: row 0 is the newest recharge's debit and row 5 a BhimUPI credit.
        assertEquals(6, list.getAdapter().getCount());
        List<String> newest = texts(row(list, 0));
        assertTrue(newest.contains("DEBIT"));
        assertTrue(newest.contains("Commission 2.00% (" + txn(2).getString("Commission_Value") + ")"));
        // The newest row's closing balance equals the account's current balance.
        assertTrue(newest.contains("Closing : Rs " + backend.store.account(DEMO_MOBILE).getString("Balance")));
        List<String> load = texts(row(list, 5));
        assertTrue(load.contains("CREDIT"));
        assertTrue(load.contains("BhimUPI"));

        // The tapped row's detail shows its direction, kind and service type, and the operator and
        // number as remark.
        String msg = text(tapRow(list, 0), R.id.textViewmsg1);
        assertTrue(msg.contains("DEBIT - Recharge - RR"));
        assertTrue(msg.contains("Remark : RelianceJio 9898989898"));

        // Four to two days ago holds three entries, the middle one the TataSky recharge.
        list = search(a, R.id.ListViewlast, day(4), day(2));
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(texts(row(list, 1)).contains("TataSky 1023456789"));
    }

    @Test
    public void statementLoadsWhenTheDeviceIdIsNotStoredYet() {
        signIn();
        // Removing the stored device id before opening must not stop the statement loading; all
        // six rows still come.
        prefs().edit().remove("imeipref").commit();
        assertEquals(6, loaded(start(StatementActivity2.class)).getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "land")
    public void statementsInLandscapeSearchByDates() {
        signIn();
        // In landscape both statement screens use ListViewlast2 and still search by dates.
        for (Activity a : new Activity[]{start(StatementActivity2.class), start(StatementActivity.class)}) {
            assertEquals(6, loaded(a, R.id.ListViewlast2, null).getAdapter().getCount());
            assertEquals(3, search(a, R.id.ListViewlast2, day(4), day(2)).getAdapter().getCount());
        }
    }

    @Test
    public void dailyStatementSumsEachDay() throws Exception {
        signIn();
        StatementActivity a = start(StatementActivity.class);
        ListView list = loaded(a);
        assertEquals(6, list.getAdapter().getCount());
        JSONObject jio = txn(2);
        List<String> latest = texts(row(list, 0));
        // Row 0 carries the newest recharge's amount, commission and opening and closing balances,
        // all read from the store; row 5 shows the 2000.00 wallet load.
        assertTrue(latest.contains("Recharge\n249.00"));
        assertTrue(latest.contains("Commission(+)\n" + jio.getString("Commission_Value")));
        assertTrue(latest.contains("Opening\n" + jio.getString("OpeningBal")));
        assertTrue(latest.contains("Closing\n" + jio.getString("ClosingBal")));
        assertTrue(texts(row(list, 5)).contains("Wallet\n2000.00"));
    }

    @Test
    public void rechargeStatusSearchesByNumber() throws Exception {
        signIn();
        DailyStatementActivity a = start(DailyStatementActivity.class);
        View root = a.getWindow().getDecorView();
        // Five digits are refused by toast and the list stays without an adapter.
        type(root, R.id.edtmobile, "98123");
        click(root, R.id.btnSubmit);
        assertEquals("Invalid Mobile/Sr Number.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((ListView) a.findViewById(R.id.ListViewlast)).getAdapter());

        type(root, R.id.edtmobile, "9812345678");
        click(root, R.id.btnSubmit);
        ListView list = loaded(a);
        assertEquals(1, list.getAdapter().getCount());
        JSONObject airtel = txn(0);
        List<String> row = texts(row(list, 0));
        assertTrue(row.contains("199.00"));
        // The row shows the recharge's opening and closing balances joined by a dash.
        assertTrue(row.contains(airtel.getString("OpeningBal") + " - " + airtel.getString("ClosingBal")));
        // A successful search clears the number field.
        assertEquals("", ((TextView) a.findViewById(R.id.edtmobile)).getText().toString());
        assertTrue(text(tapRow(list, 0), R.id.textViewmsg1).contains("Operator : Airtel (RR)"));

        // the Sr number that the recharge detail shows
        type(root, R.id.edtmobile, txn(2).getString("Id"));
        // Searching by the newest recharge's id returns that single 249.00 recharge, again
        // detected by a new adapter.
        Adapter before = list.getAdapter();
        click(root, R.id.btnSubmit);
        list = loaded(a, R.id.ListViewlast, before);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(row(list, 0)).contains("249.00"));
    }

    @Test
    public void crDrReportListsWalletCreditsAndDebits() throws Exception {
        // A 150 wallet debit is posted into the store before sign-in, so it is the newest of the
        // report's four rows.
        JSONObject acct = backend.store.account(DEMO_MOBILE);
        backend.store.post(acct, "Dr", 150, new JSONObject().put("PaymentMode", "Transfer").put("PaymentType", "WALLET")
                .put("Type", "Wallet").put("Remark", "Sent to 9000000001"), System.currentTimeMillis());
        signIn();
        CRDRDetailsActivity a = start(CRDRDetailsActivity.class);
        ListView list = loaded(a);
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(texts(row(list, 0)).contains("DEBIT"));
        List<String> load = texts(row(list, 3));
        assertTrue(load.contains("CREDIT"));
        assertTrue(load.contains("2000.00"));

        String msg = text(tapRow(list, 0), R.id.textViewmsg1);
        // The detail shows the account's current balance and the posted transfer's remark.
        assertTrue(msg.contains("Current Balance : " + acct.getString("Balance")));
        assertTrue(msg.contains("Remark : Sent to 9000000001"));
    }

    @Test
    public void topupReportListsWalletLoads() throws Exception {
        signIn();
        TopupRptActivity a = start(TopupRptActivity.class);
        ListView list = loaded(a);
        assertEquals(3, list.getAdapter().getCount());
        List<String> row = texts(row(list, 2));
        assertTrue(row.contains("SUCCESS"));
        assertTrue(row.contains("BhimUPI"));
        assertTrue(row.contains("2000.00"));
        assertTrue(row.contains("Cr-WALLET"));
    }

    @Test
    public void commissionEarningByService() throws Exception {
        signIn();
        CommissionActivity a = start(CommissionActivity.class);
        ListView list = loaded(a);
        // The commission value of the middle recharge, txn(1), appears among the three rows.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(rowTexts(list).contains("Rs " + txn(1).getString("Commission_Value")));

        View root = a.getWindow().getDecorView();
        // Submitting with empty dates is refused by toast.
        click(root, R.id.btnSubmit);
        assertEquals("Select Proper Date.", ShadowToast.getTextOfLatestToast());
        // Two days ago through today leaves one row, led by RelianceJio.
        list = search(a, R.id.ListViewlast, day(2), day(0));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("RelianceJio", texts(row(list, 0)).get(0));
    }

    @Test
    public void myCommissionShowsOperatorRates() throws Exception {
        signIn();
        MyCommissionActivity a = start(MyCommissionActivity.class);
        ListView list = loaded(a);
        // Eleven operator rates are listed, Airtel at 2.50 among them.
        assertEquals(11, list.getAdapter().getCount());
        assertTrue(rowTexts(list).containsAll(List.of("Airtel", "2.50")));

        View root = a.getWindow().getDecorView();
        click(root, R.id.btnSubmit);
        assertEquals("Select Proper Date.", ShadowToast.getTextOfLatestToast());
        list = search(a, R.id.ListViewlast, day(2), day(0));
        // After a search Airtel's rate sits at row 2.
        assertEquals("Airtel", texts(row(list, 2)).get(0));
    }

    @Test
    public void myCommissionByServiceTypeShowsOnlyTypesWithRates() throws Exception {
        signIn();
        MyCommissionNewActivity a = start(MyCommissionNewActivity.class);
        RecyclerView rr = a.findViewById(R.id.recyclerViewTyperr);
        // The RR adapter being set is taken as the reply having filled all sections.
        waitFor(() -> rr.getAdapter() != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.mainrr).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.maindth).getVisibility());
        // RR and DTH sections show while the PP section is gone.
        assertEquals(View.GONE, a.findViewById(R.id.mainpp).getVisibility());
        assertEquals(5, rr.getAdapter().getItemCount());
        // A holder is created and bound directly at position 2 so its texts can be read without
        // laying the recycler out.
        RecyclerView.ViewHolder holder = rr.getAdapter().createViewHolder(rr, rr.getAdapter().getItemViewType(2));
        rr.getAdapter().bindViewHolder(holder, 2);
        assertEquals(List.of("Airtel : ", "2.50 %"), texts(holder.itemView));
    }

    @Test
    public void slabCommissionListsSlabs() {
        signIn();
        ListView list = loaded(start(SlabCommissionActivity.class));
        assertEquals(3, list.getAdapter().getCount());
        // Each slab row shows its lower and upper bound and a charge; row 2's charge is a
        // percentage.
        assertEquals(List.of("Rs 1", "Rs 1000", " - 5 Rs"), texts(row(list, 0)));
        assertEquals(" + 0.25 %", texts(row(list, 2)).get(2));
    }

    @Test
    public void referralCommissionShowsDailyReferralEarnings() {
        signIn();
        RefferalCommissionActivity a = start(RefferalCommissionActivity.class);
        ListView list = loaded(a);
        assertEquals(6, list.getAdapter().getCount());
        // subList(1, 3) skips each row's first text and takes its two amounts.
        assertEquals(List.of("Rs 0.00", "Rs 0.00"), texts(row(list, 0)).subList(1, 3));
        assertEquals(List.of("Rs 40.00", "Rs 0.00"), texts(row(list, 1)).subList(1, 3));
        assertEquals(List.of("Rs 25.00", "Rs 0.00"), texts(row(list, 3)).subList(1, 3));

        // A one-day range four days ago holds one row, the 25.00 earning also seen at row 3.
        list = search(a, R.id.ListViewlast, day(4), day(4));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Rs 25.00", texts(row(list, 0)).get(1));
    }

    @Test
    public void loggedOutScreensShowTheLoginDialog() {
        Class<?>[] screens = {LasttxnActivity.class, StatementActivity.class, StatementActivity2.class,
                CRDRDetailsActivity.class, TopupRptActivity.class, ComplainListActivity.class, CommissionActivity.class,
                MyCommissionActivity.class, MyCommissionNewActivity.class, SlabCommissionActivity.class,
                RefferalCommissionActivity.class, DailyStatementActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity a = start((Class<Activity>) screen);
            // DailyStatementActivity asks for login only after a number is submitted; the other
            // screens ask on opening.
            if (screen == DailyStatementActivity.class) {
                type(a.getWindow().getDecorView(), R.id.edtmobile, "9812345678");
                click(a.getWindow().getDecorView(), R.id.btnSubmit);
            }
            Dialog login = latestDialog();
            assertEquals(screen.getSimpleName(), "Login !!!", text(login, R.id.textViewtitle1));
            assertTrue(text(login, R.id.textViewmsg1).startsWith("You are not Login."));
            // The btnsmssend button dismisses the login dialog, checked before the next screen
            // opens.
            click(login.getWindow().getDecorView(), R.id.btnsmssend);
            assertFalse(login.isShowing());
        }
    }

    @Test
    public void unreachableServerSaysSo() throws Exception {
        signIn();
        // Stopping the backend makes the screen's request fail; it toasts the connection error and
        // still sets an empty adapter, which is what loaded waits for.
        backend.stop();
        ListView list = loaded(start(LasttxnActivity.class));
        assertEquals("Sorry!! Error to connect.", toast());
        assertEquals(0, list.getAdapter().getCount());
    }
}
