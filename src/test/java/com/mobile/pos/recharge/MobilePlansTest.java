/*
 * Exercises the Recharge tab's lookups that fill the amount field, the R-offer dialog and the
 * categorised tariff dialog, plus the operator pickers in the commission strip and grid. Most
 * tests start from vodafoneGujarat, which types a number and waits for the backend's number lookup
 * to set the operator and circle spinners. The check tests press the same buttons with a missing
 * or unsupported operator, circle or number and compare the toast each produces. The strip and
 * grid test signs in first, since the strip fills from the account's commission rates.
 */
package com.mobile.pos.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.devsmart.android.ui.HorizontalListView;
import com.mobile.pos.R;

import org.junit.Test;

public class MobilePlansTest extends RechargeScreen {

    /** The Recharge tab with a Vodafone Gujarat number typed (detected by the lookup). */
    View vodafoneGujarat() {
        View tab = tab("Recharge");
        type(tab, R.id.rechedtmobile, "9876543210");
        // The operator spinner is set asynchronously after typing, so the test polls; the circle
        // comes in the same reply, so a plain assert follows.
        waitFor(() -> "Vodafone".equals(selected(tab, R.id.rechspinoperator)));
        assertEquals("Gujarat", selected(tab, R.id.rechspincircle));
        return tab;
    }

    /** Lays the list out and taps the price on the row at this position. */
    static void tapPrice(AdapterView<?> list, int position) {
        // Rows become children only after layout; without it getChildAt returns null and the click
        // has nothing to hit.
        layOut(list);
        click(list.getChildAt(position), R.id.textrs);
    }

    @Test
    public void rOfferFillsTheAmount() {
        View tab = vodafoneGujarat();
        click(tab, R.id.rechbtnrofferrr);
        Dialog offers = dialogWith(R.id.ListViewoff);
        assertEquals("9876543210 - Vodafone", text(offers.getWindow().getDecorView(), R.id.txtHeaderoff));
        ListView list = offers.findViewById(R.id.ListViewoff);
        assertEquals(3, list.getCount());

        // Picking the second offer closes the dialog and writes that offer's price into the amount
        // field.
        tapPrice(list, 1);

        assertFalse(offers.isShowing());
        assertEquals("399", text(tab, R.id.rechedtamount));
    }

    @Test
    public void rOfferChecksNumberAndOperator() {
        View tab = vodafoneGujarat();
        // Each step changes one input, so each toast is the refusal for that input alone: Airtel
        // gets a generic no-plan reply, RelianceJio a refusal naming it, and a nine-digit number
        // the number check.
        select(tab, R.id.rechspinoperator, "Airtel");
        assertEquals("Plan Not Available", clickToast(tab, R.id.rechbtnrofferrr));
        select(tab, R.id.rechspinoperator, "RelianceJio");
        assertEquals("Offer Not Available For RelianceJio", clickToast(tab, R.id.rechbtnrofferrr));
        type(tab, R.id.rechedtmobile, "987654321");
        assertEquals("Invalid Mobile Number.", clickToast(tab, R.id.rechbtnrofferrr));
    }

    @Test
    public void tariffPlansByCategoryFillTheAmount() {
        View tab = vodafoneGujarat();
        click(tab, R.id.rechbtntariff);
        Dialog plans = dialogWith(R.id.lazyList1);
        View root = plans.getWindow().getDecorView();
        ListView list = plans.findViewById(R.id.lazyList1);
        // The dialog opens on the FULLTT category; tapping the 3G/4G header refills the same list
        // view with that category's plans.
        assertEquals("FULLTT", text(root, R.id.textViewcategory));
        assertEquals(2, list.getCount());

        click(root, R.id.textView3g4g);
        assertEquals("3G/4G", text(root, R.id.textViewcategory));
        tapPrice(list, 1);
        assertEquals("719", text(tab, R.id.rechedtamount));
        assertFalse(plans.isShowing());
    }

    @Test
    public void tariffChecksOperatorAndCircle() {
        View tab = tab("Recharge");
        // The checks run in order, operator, then circle, then whether plans exist for that
        // circle, so each select clears one refusal and exposes the next.
        assertEquals("Please Select Valid Operator.", clickToast(tab, R.id.rechbtntariff));
        select(tab, R.id.rechspinoperator, "Airtel");
        assertEquals("Please Select Valid Circle.", clickToast(tab, R.id.rechbtntariff));
        select(tab, R.id.rechspincircle, "Andaman and Nicobar Islands");
        assertEquals("Recharge Plan Not Available For selected Circle.", clickToast(tab, R.id.rechbtntariff));
        select(tab, R.id.rechspincircle, "Gujarat");
        assertEquals("Plan Not Available", clickToast(tab, R.id.rechbtntariff));
        select(tab, R.id.rechspincircle, "Maharashtra");
        assertEquals("Plan Not Available", clickToast(tab, R.id.rechbtntariff));
    }

    @Test
    public void commissionStripAndGridSelectTheOperator() {
        signIn();
        View tab = tab("Recharge");
        HorizontalListView strip = tab.findViewById(R.id.hlistviewcommission);
        // The strip is read only once its adapter holds all eleven operators, and idle then lets
        // it lay out its children so getChildAt works.
        waitFor(() -> strip.getAdapter() != null && strip.getAdapter().getCount() == 11);
        idle();
        View airtel = strip.getChildAt(2);
        assertEquals("2.5 %", text(airtel, R.id.spinnerTarget1));

        // The strip is tapped by coordinates, just inside Airtel's left edge, and the tap selects
        // Airtel in the operator spinner.
        tap(strip, airtel.getLeft() + 5, 5);
        assertEquals("Airtel", selected(tab, R.id.rechspinoperator));

        click(tab, R.id.imgopencomm);
        Dialog grid = dialogWith(R.id.gridView1);
        AdapterView<?> operators = grid.findViewById(R.id.gridView1);
        // The grid dialog offers operators too; picking position 3 selects BSNL and closes the
        // grid.
        MobileRechargeTest.pick(operators, 3);
        assertEquals("BSNL", selected(tab, R.id.rechspinoperator));
        assertFalse(grid.isShowing());
    }

    /**
     * Sends a down event and an up event 50 ms later at the same point, then runs the looper so
     * click handlers finish before the caller asserts.
     */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
