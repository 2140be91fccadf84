/*
 * Tests the two electricity fragments hosted in the home screen: the general one with fifteen
 * operators, a billing unit and a circle spinner, and the MSEDC one with a single operator. show()
 * signs in and swaps the fragment into the content frame. fetch() enters the number and unit and
 * waits for the info dialog, and pay() picks a circle by name and returns the result message.
 */
package com.mobile.pos.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mobile.pos.R;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.fragment.ElectricityFragment;
import com.mobile.pos.fragment.MSEDCElectricityFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ElectricityFragmentTest extends BillsTest {

    /** Shows the fragment in the home screen's content frame and returns its view. */
    private View show(Fragment fragment) {
        HomeActivity home = home();
        // commitNow runs the transaction at once, so getView() already returns the inflated view.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
        return fragment.getView();
    }

    private Dialog fetch(View root, String number, String unit) {
        type(root, R.id.servicenumber, number);
        type(root, R.id.billunit, unit);
        click(root, R.id.btn_billfetch);
        return dialogWith(R.id.textcustinfottl);
    }

    private String pay(View root, String circle) {
        Spinner circles = root.findViewById(R.id.rechspincircle);
        // The circle is looked up by name among the adapter's items rather than by a fixed
        // position.
        circles.setSelection(Arrays.asList(circleNames(circles)).indexOf(circle));
        click(root, R.id.rechbtnproceed);
        Dialog result = dialogWith(R.id.BTN_OK1);
        return ((TextView) result.findViewById(R.id.textViewtitle12)).getText().toString();
    }

    private static String[] circleNames(Spinner s) {
        String[] names = new String[s.getAdapter().getCount()];
        // Adapter items are cast to String, so an adapter holding other objects would throw here.
        for (int i = 0; i < names.length; i++) names[i] = (String) s.getAdapter().getItem(i);
        return names;
    }

    @Test
    public void ezyPayBillIsFetchedAndPaidWithItsChecks() throws Exception {
        View root = show(new ElectricityFragment());
        Spinner ops = root.findViewById(R.id.rechspinoperator);
        List<String> names = operators(ops);
        assertEquals(15, names.size());
        ops.setSelection(names.indexOf("PaschimGujaratVijCompanyLimited"));

        type(root, R.id.servicenumber, "523");
        assertEquals("Enter Valid Service Number", clickToast(root, R.id.btn_billfetch));
        type(root, R.id.servicenumber, "52301234567");
        // With a valid number but no unit, fetch is refused; the expected toast ends in a space
        // and must match exactly.
        assertEquals("Enter Valid Bill Unit ", clickToast(root, R.id.btn_billfetch));

        Dialog info = fetch(root, "52301234567", "101");
        assertTrue(texts(content(info)).containsAll(Arrays.asList("Electricity Customer Info", "Bill Amount : 1,234.40")));
        click(content(info), R.id.textdthcustclose);
        assertEquals("1235", ((EditText) root.findViewById(R.id.rechedtamount)).getText().toString());

        // Paying with the untouched circle spinner is refused.
        assertEquals("Please Select Valid Circle.", clickToast(root, R.id.rechbtnproceed));
        double before = balance();
        String message = pay(root, "Gujarat");
        // Here the message carries the signed-in number in the name slot, followed by the service
        // number.
        assertTrue(message, message.startsWith("Recharge Successful. PaschimGujaratVijCompanyLimited " + DEMO_MOBILE
                + "-52301234567-"));
        assertEquals(before - 1235, balance(), 0.001);
        // The billing unit 101 appears in the transaction's MobileNo where the activity sends NA.
        assertTrue(lastTxn().getString("MobileNo").endsWith("_BillPay-101-" + DEMO_MOBILE));
    }

    @Test
    public void msedclBillIsFetchedByServiceNumberAndBillingUnit() throws Exception {
        View root = show(new MSEDCElectricityFragment());
        assertEquals(Arrays.asList("MSEDCLimited"), operators(root.findViewById(R.id.rechspinoperator)));

        type(root, R.id.servicenumber, "170012345678");
        // With unit 9999 the store returns no customer, so only a toast appears.
        type(root, R.id.billunit, "9999");
        click(root, R.id.btn_billfetch);
        assertEquals("Customer Info Not Available", toast());

        Dialog info = fetch(root, "170012345678", "4637");
        assertTrue(texts(content(info)).contains("Bill Amount : 987.30"));
        click(content(info), R.id.textdthcustclose);
        // 987.30 is rounded up to 988, the amount later taken from the wallet.
        assertEquals("988", ((EditText) root.findViewById(R.id.rechedtamount)).getText().toString());

        double before = balance();
        assertTrue(pay(root, "Maharashtra").startsWith("Recharge Successful. MSEDCLimited "));
        assertEquals(before - 988, balance(), 0.001);
    }

    @Test
    public void payAsksALoggedOutUserToLogIn() {
        // Each pass calls show(), which signs in again, so prefs are cleared afterwards to log out
        // before proceeding.
        for (Fragment fragment : new Fragment[]{new ElectricityFragment(), new MSEDCElectricityFragment()}) {
            View root = show(fragment);
            waitFor(() -> ((Spinner) root.findViewById(R.id.rechspinoperator)).getCount() > 0);
            prefs().edit().clear().commit();
            type(root, R.id.servicenumber, "52301234567");
            // Proceed is clicked with no fetched bill or amount, and the login dialog still
            // appears.
            click(root, R.id.rechbtnproceed);
            assertEquals("Login !!!", ((TextView) latestDialog().findViewById(R.id.textViewtitle1)).getText().toString());
        }
    }
}
