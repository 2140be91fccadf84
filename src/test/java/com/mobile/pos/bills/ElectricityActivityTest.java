/*
 * Exercises the state-specific electricity bill screen; open() passes the state name in the title
 * extra, which picks the operator list. fetch() enters a service number and waits for the
 * customer-info dialog. Closing that dialog copies the name, and the amount rounded up to whole
 * rupees, into the form. Proceed then goes through a confirmation sheet to a result dialog, while
 * the backend store's balance and transactions are checked.
 */
package com.mobile.pos.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.mobile.pos.R;
import com.mobile.pos.activity.ElectricityActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ElectricityActivityTest extends BillsTest {

    private ElectricityActivity open(String state) {
        return start(ElectricityActivity.class, new Intent(app, ElectricityActivity.class).putExtra("title", state));
    }

    private static String text(ElectricityActivity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private Dialog fetch(ElectricityActivity a, String number) {
        type(a.getWindow().getDecorView(), R.id.servicenumber, number);
        click(a.findViewById(R.id.btn_billfetch).getRootView(), R.id.btn_billfetch);
        return dialogWith(R.id.textcustinfottl);
    }

    @Test
    public void gujaratBillIsFetchedAndPaidThroughTheConfirmationSheet() throws Exception {
        home();
        ElectricityActivity a = open("Gujarat");
        // Gujarat shows six operators in this order; operators() first waits for the spinner to
        // load.
        assertEquals(Arrays.asList("PaschimGujaratVijCompanyLimited", "MadhyaGujaratVijCompanyLimited",
                "TorrentPower-Ahmedabad", "TorrentPower-Surat", "DakshinGujaratVijCompanyLimited",
                "UttarGujaratVijCompanyLimited"), operators(a.findViewById(R.id.rechspinoperator)));

        // A three-digit service number is refused before any fetch.
        type(a.getWindow().getDecorView(), R.id.servicenumber, "523");
        assertEquals("Enter Valid Service Number", clickToast(a.getWindow().getDecorView(), R.id.btn_billfetch));

        Dialog info = fetch(a, "52301234567");
        List<String> shown = texts(content(info));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Electricity Customer Info", "52301234567 - PGVCL",
                "Name : Ramesh Patel", "Bill Amount : 1,234.40")));
        click(content(info), R.id.textdthcustclose);
        // The bill of 1,234.40 becomes an amount of 1235, rounded up to the next rupee, and the
        // fetched name fills the name field.
        assertEquals("1235", text(a, R.id.rechedtamount));
        assertEquals("Ramesh Patel", text(a, R.id.billName));

        double before = balance();
        click(a.getWindow().getDecorView(), R.id.rechbtnproceed);
        Dialog sheet = latestDialog();
        // The sheet's text is matched exactly: it names the service number and the operator at
        // position 0, which was never changed.
        assertTrue(texts(content(sheet)).contains("Service Nuber :52301234567\nOperator : PaschimGujaratVijCompanyLimited"));
        press(sheet, "Proceed to Recharge");
        Dialog result = dialogWith(R.id.BTN_OK1);
        String message = ((android.widget.TextView) result.findViewById(R.id.textViewtitle12)).getText().toString();
        // The result names the operator, then the customer with the space turned into an
        // underscore, then the service number.
        assertTrue(message, message.startsWith("Recharge Successful. PaschimGujaratVijCompanyLimited Ramesh_Patel-52301234567-"));
        // The wallet loses exactly the rounded amount: before minus 1235.
        assertEquals(before - 1235, balance(), 0.001);
        JSONObject txn = lastTxn();
        assertEquals("BP", txn.getString("ServiceType"));
        // MobileNo carries NA where the fragment version sends the billing unit, then the
        // signed-in number.
        assertTrue(txn.getString("MobileNo").endsWith("_BillPay-NA-" + DEMO_MOBILE));
        click(content(result), R.id.BTN_OK1);
        // OK on the result dialog finishes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void eachStateListsItsOperatorsAndFetchesWithItsOperatorCodes() {
        home();
        ElectricityActivity raj = open("Rajasthan");
        Spinner ops = raj.findViewById(R.id.rechspinoperator);
        assertEquals(Arrays.asList("AjmerVidyutVitranNigam-RAJASTHAN", "BharatpurElectricityServicesLtd",
                "BikanerElectricitySupplyLimited", "JodhpurVidyutVitranNigamLimited", "JaipurVidyutVitranNigamLimited",
                "KotaElectricityDistributionLtd"), operators(ops));
        // Position 3 picks the Jodhpur operator, whose fetch returns another customer and a 2046
        // amount.
        ops.setSelection(3);
        Dialog info = fetch(raj, "210987654321");
        assertTrue(texts(content(info)).contains("Name : Mahesh Choudhary"));
        click(content(info), R.id.textdthcustclose);
        assertEquals("2046", text(raj, R.id.rechedtamount));

        // The All list holds 15 operators, so the test selects one by name rather than by
        // position.
        ElectricityActivity all = open("All");
        ops = all.findViewById(R.id.rechspinoperator);
        List<String> names = operators(ops);
        assertEquals(15, names.size());
        ops.setSelection(names.indexOf("BSESRajdhaniPowerLimitedDelhi"));
        info = fetch(all, "150099887");
        // The info line pairs the number with the code for the chosen operator.
        assertTrue(texts(content(info)).contains("150099887 - BSESR"));
        click(content(info), R.id.textdthcustclose);
        assertEquals("1560", text(all, R.id.rechedtamount));
    }

    @Test
    public void payChecksTheInputsAndAsksALoggedOutUserToLogIn() {
        home();
        ElectricityActivity a = open("Gujarat");
        operators(a.findViewById(R.id.rechspinoperator));
        android.view.View root = a.getWindow().getDecorView();

        // A number with no customer in the store yields a toast instead of the info dialog.
        type(root, R.id.servicenumber, "99999999");
        click(root, R.id.btn_billfetch);
        assertEquals("Customer Info Not Available", toast());

        // Proceed checks the name before the amount: three letters are refused, then a valid name
        // with an empty amount is refused.
        type(root, R.id.billName, "Ram");
        assertEquals("Enter Valid Name", clickToast(root, R.id.rechbtnproceed));
        type(root, R.id.billName, "Ramesh Patel");
        assertEquals("Enter Valid Amount", clickToast(root, R.id.rechbtnproceed));

        // An empty stored password counts as logged out, so proceed shows the login dialog and the
        // balance is unchanged.
        prefs().edit().putString("passwordpref", "").commit();
        type(root, R.id.rechedtamount, "500");
        double before = balance();
        click(root, R.id.rechbtnproceed);
        Dialog login = dialogWith(R.id.btnsmscancel);
        assertTrue(texts(content(login)).containsAll(Arrays.asList("Login !!!",
                "You are not Login. To Recharge please Login first.", "CANCEL", "LOGIN")));
        assertEquals(before, balance(), 0.001);
    }
}
