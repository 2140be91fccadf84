/*
 * Pays from the wallet on the Postpaid, STV and DTH tabs and checks the server's message, the
 * stored service type and the debit. Each test signs in, reads the stored balance, fills the tab,
 * proceeds and confirms the sheet, then compares the new balance with the old one less the amount
 * minus that tab's commission.
 */
package com.mobile.pos.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mobile.pos.R;

import org.json.JSONObject;
import org.junit.Test;

public class OtherTabsTest extends RechargeScreen {

    /**
     * The store appends transactions, so the last entry is the one just made.
     */
    JSONObject lastTxn() {
        return backend.store.txns.get(backend.store.txns.size() - 1);
    }

    @Test
    public void postpaidBillIsPaidFromTheWallet() throws Exception {
        signIn();
        View tab = tab("Postpaid");
        String before = balance();
        type(tab, R.id.ppedtmobile, "9825012345");
        // The number fills operator and circle through the backend lookup, so the poll waits for
        // that reply.
        waitFor(() -> "Vodafone".equals(selected(tab, R.id.ppspinoperator)));
        assertEquals("Gujarat", selected(tab, R.id.ppspincircle));
        type(tab, R.id.ppedtamount, "450");
        click(tab, R.id.ppbtnproceed);

        String message = confirm();

        assertTrue(message, message.startsWith("Recharge Successful. Vodafone 9825012345 Rs 450.00"));
        assertEquals("PP", lastTxn().getString("ServiceType"));
        // Postpaid keeps 3%: 450 × 0.97 = 436.50 is debited.
        assertEquals(Double.parseDouble(before) - 450 * 0.97, Double.parseDouble(balance()), 0.005);
    }

    @Test
    public void stvRechargeIsPaidFromTheWallet() throws Exception {
        signIn();
        View tab = tab("STV");
        String before = balance();
        type(tab, R.id.stvedtmobile, "9426012345");
        waitFor(() -> "BSNL".equals(selected(tab, R.id.stvspinoperator)));
        type(tab, R.id.stvedtamount, "187");
        click(tab, R.id.stvbtnproceed);

        String message = confirm();

        assertTrue(message, message.startsWith("Recharge Successful. BSNL 9426012345 Rs 187.00"));
        assertEquals("STV", lastTxn().getString("ServiceType"));
        // STV keeps 4%: 187 × 0.96 = 179.52 is debited.
        assertEquals(Double.parseDouble(before) - 187 * 0.96, Double.parseDouble(balance()), 0.005);
    }

    @Test
    public void dthRechargeChecksTheSubscriberNumber() throws Exception {
        signIn();
        View tab = tab("DTH");
        String before = balance();
        // DTH proceed checks operator, then subscriber number length, then amount, each refused by
        // toast before anything is sent.
        assertEquals("Invalid Operator.", clickToast(tab, R.id.dthbtnproceed));
        select(tab, R.id.dthspinoperator, "TataSky");
        type(tab, R.id.dthedtmobile, "10234");
        assertEquals("Invalid Mobile/Sr Number.", clickToast(tab, R.id.dthbtnproceed));
        type(tab, R.id.dthedtmobile, "1023456789");
        assertEquals("Invalid Amount.", clickToast(tab, R.id.dthbtnproceed));
        type(tab, R.id.dthedtamount, "249");
        click(tab, R.id.dthbtnproceed);

        String message = confirm();

        assertTrue(message, message.startsWith("Recharge Successful. TataSky 1023456789 Rs 249.00"));
        assertEquals("DTH", lastTxn().getString("ServiceType"));
        // DTH keeps 3.2%: 249 × 0.968 = 241.032, which a two-decimal balance meets within the
        // 0.005 delta.
        assertEquals(Double.parseDouble(before) - 249 * 0.968, Double.parseDouble(balance()), 0.005);
    }
}
