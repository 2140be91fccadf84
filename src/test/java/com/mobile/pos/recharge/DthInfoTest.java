/*
 * Drives the DTH tab's two lookups, the tariff plans dialog and the customer info dialog, against
 * the test backend. Each test picks an operator in the tab's spinner before pressing a lookup
 * button. The success paths open a dialog whose choice either fills the tab's amount field or only
 * shows subscriber details. The check paths compare the toast each missing operator, unsupported
 * operator or wrong number length produces before any dialog opens.
 */
package com.mobile.pos.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.mobile.pos.R;

import org.junit.Test;

import java.util.Arrays;

public class DthInfoTest extends RechargeScreen {

    @Test
    public void dthPlansFillTheAmount() {
        View tab = tab("DTH");
        select(tab, R.id.dthspinoperator, "TataSky");
        // The tariff button opens a dialog holding lazyList1, and dialogWith returns the dialog
        // that contains that list.
        click(tab, R.id.rechbtntariffdth);
        Dialog plans = dialogWith(R.id.lazyList1);
        View root = plans.getWindow().getDecorView();
        ListView list = plans.findViewById(R.id.lazyList1);
        assertEquals("Plan", text(root, R.id.textViewcategory));
        assertEquals(2, list.getCount());
        // The list's rows exist as children only after a layout pass, so without it getChildAt
        // would return null.
        layOut(list);
        View gujarati = list.getChildAt(1);
        assertEquals(Arrays.asList("Gujarati Value", "180 channels", "1 MONTHS\nRs. 219", "1 YEAR\nRs. 2490",
                "Updated On : 2024-05-01"), texts(gujarati));

        // Tapping the add-on header relabels the category and refills the same list view with
        // add-on packs, so it must be laid out again before its first row is read.
        click(root, R.id.textViewaddon);
        assertEquals("Add-On Pack", text(root, R.id.textViewcategory));
        layOut(list);
        assertEquals("Sports Pack", text(list.getChildAt(0), R.id.textplanname));
        // Switching back to the plan category before picking means the yearly price tapped belongs
        // to the first plan row, not the add-on row.
        click(root, R.id.textViewplan);
        layOut(list);
        // Tapping a row's 12-month price closes the dialog and copies that yearly price into the
        // tab's amount field, as the next two checks show.
        click(list.getChildAt(0), R.id.text12month);

        assertFalse(plans.isShowing());
        assertEquals("2790", text(tab, R.id.dthedtamount));
    }

    @Test
    public void dthPlansCheckTheOperator() {
        View tab = tab("DTH");
        // With no operator chosen the button only toasts, so no dialog is opened.
        assertEquals("Please Select Operator.", clickToast(tab, R.id.rechbtntariffdth));
        select(tab, R.id.dthspinoperator, "RelianceBigTv");
        assertEquals("DTH Plans Not Available For RelianceBigTv", clickToast(tab, R.id.rechbtntariffdth));
    }

    @Test
    public void customerInfoShowsTheSubscriber() {
        View tab = tab("DTH");
        select(tab, R.id.dthspinoperator, "TataSky");
        type(tab, R.id.dthedtmobile, "1023456789");
        click(tab, R.id.rechbtnrofferdth);
        Dialog info = dialogWith(R.id.textdthcustclose);
        View root = info.getWindow().getDecorView();

        // The dialog's texts in layout order, from the title down to the Close button, so
        // reordering the layout breaks this list comparison.
        assertEquals(Arrays.asList("Customer Info", "1023456789 - TataSky", "Name : Ramesh Patel", "Status : Active",
                "MonthlyRecharge : 249", "Balance : 337.50", "Plan Name : Hindi Basic",
                "NextRecharge Date : 2024-06-05", "Close"), texts(root));
        click(root, R.id.textdthcustclose);
        assertFalse(info.isShowing());
    }

    @Test
    public void customerInfoChecksTheNumberPerOperator() {
        View tab = tab("DTH");
        assertEquals("Please Select Operator.", clickToast(tab, R.id.rechbtnrofferdth));
        select(tab, R.id.dthspinoperator, "RelianceBigTv");
        assertEquals("Customer Info Not Available For RelianceBigTv", clickToast(tab, R.id.rechbtnrofferdth));
        // The same nine-digit number is kept while the operator changes, showing that the required
        // length follows the operator: ten for AirtelDTH and TataSky, eleven for DishTV and
        // SunDirect.
        type(tab, R.id.dthedtmobile, "123456789");
        select(tab, R.id.dthspinoperator, "AirtelDTH");
        assertEquals("Please enter 10 digit Number.", clickToast(tab, R.id.rechbtnrofferdth));
        select(tab, R.id.dthspinoperator, "TataSky");
        assertEquals("Please enter 10 digit Number.", clickToast(tab, R.id.rechbtnrofferdth));
        select(tab, R.id.dthspinoperator, "DishTV");
        assertEquals("Please enter 11 digit Number.", clickToast(tab, R.id.rechbtnrofferdth));
        select(tab, R.id.dthspinoperator, "SunDirect");
        assertEquals("Please enter 11 digit Number.", clickToast(tab, R.id.rechbtnrofferdth));
        // VideoconD2H takes a range: five and ten digits are both refused, while seven passes the
        // length check and reaches the backend, which has no info for it.
        select(tab, R.id.dthspinoperator, "VideoconD2H");
        type(tab, R.id.dthedtmobile, "12345");
        assertEquals("Please enter 6 to 9 digit Number.", clickToast(tab, R.id.rechbtnrofferdth));
        type(tab, R.id.dthedtmobile, "1234567890");
        assertEquals("Please enter 6 to 9 digit Number.", clickToast(tab, R.id.rechbtnrofferdth));
        type(tab, R.id.dthedtmobile, "7654321");
        assertEquals("Customer Info Not Available", clickToast(tab, R.id.rechbtnrofferdth));
    }
}
