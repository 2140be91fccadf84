/*
 * Checks the LIC premium screen, whose only operator is LIC. Fetching a policy shows the customer
 * info and fills in the name and the 5432 amount. Proceed is refused until an email is entered,
 * and the confirmation sheet then pays, taking 5432 from the wallet.
 */
package com.mobile.pos.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.pos.R;
import com.mobile.pos.activity.InsuranceActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class InsuranceActivityTest extends BillsTest {

    @Test
    public void licPremiumIsFetchedAndPaidOnceAnEmailIsGiven() throws Exception {
        home();
        InsuranceActivity a = start(InsuranceActivity.class);
        View root = a.getWindow().getDecorView();
        assertEquals(Arrays.asList("LIC"), operators(a.findViewById(R.id.rechspinoperator)));

        type(root, R.id.servicenumber, "471234567");
        click(root, R.id.btn_billfetch);
        Dialog info = dialogWith(R.id.textcustinfottl);
        List<String> shown = texts(content(info));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("LIC Customer Info", "471234567 - LICOF",
                "Name : Sita Sharma", "Bill Amount : 5,432.00")));
        click(content(info), R.id.textdthcustclose);
        assertEquals("5432", ((EditText) a.findViewById(R.id.rechedtamount)).getText().toString());
        assertEquals("Sita Sharma", ((EditText) a.findViewById(R.id.billName)).getText().toString());

        // The email is required only at proceed; the fetch and the info dialog worked without it.
        assertEquals("Enter Valid Email", clickToast(root, R.id.rechbtnproceed));
        type(root, R.id.billEmail, "sita@mail.example");
        double before = balance();
        click(root, R.id.rechbtnproceed);
        press(latestDialog(), "Proceed to Recharge");
        Dialog result = dialogWith(R.id.BTN_OK1);
        String message = ((TextView) result.findViewById(R.id.textViewtitle12)).getText().toString();
        // The email appears in the result message, just before the _BillPay-NA- tail.
        assertTrue(message, message.startsWith("Recharge Successful. LIC Sita_Sharma-471234567-sita@mail.example_BillPay-NA-"));
        assertEquals(before - 5432, balance(), 0.001);
        // The progress view is hidden again once the payment reply is handled.
        assertEquals(View.GONE, a.findViewById(R.id.progress).getVisibility());
    }
}
