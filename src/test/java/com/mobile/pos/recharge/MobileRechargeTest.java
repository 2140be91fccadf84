/*
 * Covers the Recharge tab's proceed flow: field checks, the confirmation sheet, the backend debit,
 * and what proceeding while logged out does. The successful recharge is traced from typed fields
 * through the confirm sheet to the server's message, the wallet balance in the backend store and
 * the last stored transaction. Other tests cover operator and circle detection from a typed number
 * and filling the number from a contact picked in a dialog; pick is shared with MobilePlansTest.
 */
package com.mobile.pos.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.pos.R;
import com.mobile.pos.activity.LoginCheckActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;


public class MobileRechargeTest extends RechargeScreen {

    @Test
    public void prepaidRechargeDebitsTheWalletLessTheCommission() throws Exception {
        signIn();
        View tab = tab("Recharge");
        // The balance is read from the backend store, not the screen, so the expected debit is
        // computed from the stored value.
        String before = balance();
        select(tab, R.id.rechspinoperator, "Vodafone");
        type(tab, R.id.rechedtmobile, "9876543210");
        type(tab, R.id.rechedtamount, "199");
        click(tab, R.id.rechbtnproceed);
        // The confirmation sheet repeats the number and operator before anything is sent.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Mobile Nuber :9876543210\nOperator : Vodafone"));

        String message = confirm();

        assertTrue(message, message.startsWith("Recharge Successful. Vodafone 9876543210 Rs 199.00"));
        // The wallet drops by the amount less a 3% commission: 199 × 0.97 = 193.03, so 1000.00
        // becomes 806.97; the delta absorbs rounding to two decimals.
        assertEquals(Double.parseDouble(before) - 199 * 0.97, Double.parseDouble(balance()), 0.005);
        // The newest transaction is the last in the store's list, and a prepaid recharge is stored
        // with service type RR.
        JSONObject t = backend.store.txns.get(backend.store.txns.size() - 1);
        assertEquals("RR", t.getString("ServiceType"));

        // OK opens the recharge screen afresh, whose balance bar shows the new balance
        click(latestDialog().getWindow().getDecorView(), R.id.BTN_OK1);
        String shown = "₹ " + balance();
        // The screen reloads its balance after OK, so the bar is polled until it matches the
        // stored value.
        waitFor(() -> shown.equals(((TextView) home.findViewById(R.id.tv_balance)).getText().toString()));
    }

    @Test
    public void proceedChecksOperatorNumberAmountAndBalance() throws Exception {
        signIn();
        View tab = tab("Recharge");
        // Checks run operator first, then number, then amount; each input is fixed in turn to
        // reach the next toast.
        assertEquals("Invalid Operator.", clickToast(tab, R.id.rechbtnproceed));
        select(tab, R.id.rechspinoperator, "Airtel");
        type(tab, R.id.rechedtmobile, "981234567");
        assertEquals("Invalid Mobile Number.", clickToast(tab, R.id.rechbtnproceed));
        // Eleven typed digits leave ten in the field, so the field caps the length instead of the
        // check refusing it.
        type(tab, R.id.rechedtmobile, "98123456789");
        assertEquals("the field takes ten digits", "9812345678", text(tab, R.id.rechedtmobile));
        // Ten digits start the operator lookup, and the test waits for it to settle on Airtel
        // before proceeding again.
        waitFor(() -> "Airtel".equals(selected(tab, R.id.rechspinoperator)));
        assertEquals("Invalid Amount.", clickToast(tab, R.id.rechbtnproceed));

        String before = balance();
        // Nine nines leave eight in the field, an amount above the balance that still passes the
        // local checks and reaches the server's balance check.
        type(tab, R.id.rechedtamount, "999999999");
        assertEquals("99999999", text(tab, R.id.rechedtamount));
        click(tab, R.id.rechbtnproceed);
        ((Button) withText(latestDialog().getWindow().getDecorView(), "Cancel")).performClick();
        assertEquals("9812345678", text(tab, R.id.rechedtmobile));
        click(tab, R.id.rechbtnproceed);
        // The server refuses with the current balance in its message, and the stored balance stays
        // unchanged.
        assertEquals("Insufficient Balance. Your balance is Rs " + before, confirm());
        assertEquals(before, balance());
    }

    @Test
    public void proceedWhenLoggedOutOffersTheLogin() {
        View tab = tab("Recharge");
        // Without a signed-in session proceed opens a login dialog; its btnsmscancel button starts
        // LoginCheckActivity and finishes the home screen.
        click(tab, R.id.rechbtnproceed);
        Dialog login = dialogWith(R.id.btnsmscancel);
        assertEquals("Login !!!", text(login.getWindow().getDecorView(), R.id.textViewtitle1));
        click(login.getWindow().getDecorView(), R.id.btnsmscancel);
        assertEquals(LoginCheckActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void tenDigitsDetectOperatorAndCircle() {
        View tab = tab("Recharge");
        // A known number sets both spinners; the operator arrives asynchronously, hence the poll.
        type(tab, R.id.rechedtmobile, "9911145678");
        waitFor(() -> "Idea".equals(selected(tab, R.id.rechspinoperator)));
        assertEquals("Delhi", selected(tab, R.id.rechspincircle));

        // A number the lookup cannot place shows a toast and resets both spinners to their
        // prompts.
        type(tab, R.id.rechedtmobile, "7000012345");
        assertEquals("Sorry!!!\nOperator/Circle not available for this Mobile No.", toast());
        assertEquals("Select Operator...", selected(tab, R.id.rechspinoperator));
        assertEquals("Select Circle...", selected(tab, R.id.rechspincircle));
    }

    @Test
    public void contactPickFillsTheNumber() {
        // Two contacts are registered in the fake provider, and the dialog then lists them with
        // Asha first, each as name and number joined by a newline.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts(
                new String[]{"Ravi Kumar", "+91 98765-43210"}, new String[]{"Asha", "98989 12345"}));
        View tab = tab("Recharge");
        click(tab, R.id.rechbtnphbook);
        Dialog contacts = dialogWith(R.id.ListView01);
        ListView list = contacts.findViewById(R.id.ListView01);
        idle();
        assertEquals("Asha\n98989 12345", list.getItemAtPosition(0));
        assertEquals("Ravi Kumar\n+91 98765-43210", list.getItemAtPosition(1));

        pick(list, 1);

        assertFalse(contacts.isShowing());
        // Picking drops the country code, spaces and dash from the contact's number, leaving ten
        // digits that then drive operator detection.
        assertEquals("9876543210", text(tab, R.id.rechedtmobile));
        waitFor(() -> "Vodafone".equals(selected(tab, R.id.rechspinoperator)));
        assertEquals("Gujarat", selected(tab, R.id.rechspincircle));
    }

    /**
     * Lays the list out so the row view exists, clicks it through the list's item listener as a
     * tap would, and runs the looper so the reaction completes before asserting.
     */
    static void pick(AdapterView<?> list, int position) {
        layOut(list);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }

}
