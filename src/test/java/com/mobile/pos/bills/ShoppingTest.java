/*
 * Tests the shop. OfferActivity lists three items, and each row opens a detail dialog whose book
 * button opens an order form. Placing an order charges the wallet and lists it in
 * MyOrderListActivity, where start and end date pickers filter the list. Helpers bind list rows,
 * walk through to the order form, set dates through the picker dialog and wait for the order list
 * to be replaced after a button click.
 */
package com.mobile.pos.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.pos.R;
import com.mobile.pos.activity.LoginCheckActivity;
import com.mobile.pos.activity.MyOrderListActivity;
import com.mobile.pos.activity.OfferActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ShoppingTest extends BillsTest {

    /** Opens the shop and returns the list row of the item at this position. */
    private View row(OfferActivity shop, int position) {
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        // The shop's reply is awaited until the adapter holds all three items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Without a measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the order form of the item at this position through its detail dialog. */
    private View orderForm(int position) {
        OfferActivity shop = start(OfferActivity.class);
        click(row(shop, position), R.id.btnweb);
        click(content(dialogWith(R.id.btnbook22)), R.id.btnbook22);
        return content(dialogWith(R.id.btnBookOrder));
    }

    private static void pickDate(View root, int field, Calendar day) {
        click(root, field);
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // The picker is set directly and confirmed with its positive button, which writes the date
        // into the field as yyyy-MM-dd.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Clicks the button and waits for the order list that the reply fills. */
    private static ListAdapter reload(View root, int button) {
        ListView list = root.findViewById(R.id.ListViewlast);
        // The current adapter is kept so that the wait ends only when the reply installs a
        // different one; a reply that reused the same adapter would not satisfy it.
        ListAdapter old = list.getAdapter();
        click(root, button);
        waitFor(() -> list.getAdapter() != old);
        return list.getAdapter();
    }

    @Test
    public void itemIsOrderedAndThenListedInMyOrdersWithinTheChosenDates() throws Exception {
        home();
        OfferActivity shop = start(OfferActivity.class);
        View first = row(shop, 0);
        assertTrue(texts(first).containsAll(Arrays.asList("Cotton T-Shirt", "Rs. 250")));

        click(first, R.id.btnweb);
        View detail = content(dialogWith(R.id.btnbook22));
        assertTrue(texts(detail).containsAll(Arrays.asList("Cotton T-Shirt",
                "Round neck cotton t-shirt with the store logo", "Rs. 250")));
        click(detail, R.id.btnbook22);
        View form = content(dialogWith(R.id.btnBookOrder));
        // The form opens at the minimum quantity of 2, so the total starts at 2 × 250 = Rs. 500.0.
        assertTrue(texts(form).containsAll(Arrays.asList("Cotton T-Shirt", "Min Quantity : 2", "Rs. 500.0")));

        type(form, R.id.edtname, "Asha Mehta");
        type(form, R.id.edtMobile, "9123456780");
        type(form, R.id.edtAddress, "12 Station Road, Ahmedabad");
        type(form, R.id.edtPincode, "380001");
        type(form, R.id.edtQty, "3");
        // Typing quantity 3 updates the total to 3 × 250 = Rs. 750.0, the amount later deducted.
        assertEquals("Rs. 750.0", ((TextView) form.findViewById(R.id.txtTotalPrice)).getText().toString());
        double before = balance();
        click(form, R.id.btnBookOrder);
        // The result dialog's message is filled after the reply arrives, so the test waits for
        // non-empty text.
        waitFor(() -> latestDialog().findViewById(R.id.textViewmsg1) != null
                && ((TextView) latestDialog().findViewById(R.id.textViewmsg1)).length() > 0);
        String message = ((TextView) latestDialog().findViewById(R.id.textViewmsg1)).getText().toString();
        assertTrue(message, message.startsWith("Order placed successfully. Order Id ORD"));
        assertEquals(before - 750, balance(), 0.001);
        // The stored order keeps the form's name and quantity, and its recharge_id is the Order Id
        // shown in the list.
        JSONObject order = backend.store.list("orders").get(0);
        assertEquals("Asha Mehta", order.getString("customer_name"));
        assertEquals("3", order.getString("qty"));

        MyOrderListActivity orders = start(MyOrderListActivity.class);
        View root = orders.getWindow().getDecorView();
        ListView list = orders.findViewById(R.id.ListViewlast);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        List<String> shown = texts(list.getAdapter().getView(0, null, list));
        // The list row shows the unit price of Rs. 250, not the 750 order total.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Cotton T-Shirt", "SUCCESS",
                "Mobile :9123456780", "Order Id :" + order.getString("recharge_id"), "Rs. 250")));

        Calendar today = Calendar.getInstance(), tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // With only tomorrow in range the list is empty, while today's range shows the one order.
        pickDate(root, R.id.edtStartDT, tomorrow);
        pickDate(root, R.id.edtEndDT, tomorrow);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime()),
                ((TextView) root.findViewById(R.id.edtStartDT)).getText().toString());
        assertEquals(0, reload(root, R.id.btnSubmit).getCount());
        pickDate(root, R.id.edtStartDT, today);
        pickDate(root, R.id.edtEndDT, today);
        assertEquals(1, reload(root, R.id.btnSubmit).getCount());
        // Clear lists the order again even with tomorrow still picked as the start date.
        pickDate(root, R.id.edtStartDT, tomorrow);
        assertEquals(1, reload(root, R.id.btnClear).getCount());
    }

    @Test
    public void orderFormChecksEachFieldAndTheMinimumQuantity() {
        home();
        View form = orderForm(0);
        double before = balance();
        // Fields are checked in form order, one toast per click: name, mobile (nine digits
        // refused), address, pincode (five digits refused), then quantity 1, below the minimum of
        // 2.
        assertEquals("Enter Valid Name.", clickToast(form, R.id.btnBookOrder));
        type(form, R.id.edtname, "Asha Mehta");
        type(form, R.id.edtMobile, "912345678");
        assertEquals("Enter Valid Mobile No.", clickToast(form, R.id.btnBookOrder));
        type(form, R.id.edtMobile, "9123456780");
        assertEquals("Enter Valid Address.", clickToast(form, R.id.btnBookOrder));
        type(form, R.id.edtAddress, "12 Station Road");
        type(form, R.id.edtPincode, "38000");
        assertEquals("Enter Valid Pincode.", clickToast(form, R.id.btnBookOrder));
        type(form, R.id.edtPincode, "380001");
        type(form, R.id.edtQty, "1");
        assertEquals("Quantity must be grater or equal Minimum Quantity.", clickToast(form, R.id.btnBookOrder));
        // None of the refusals charged the wallet or stored an order.
        assertEquals(before, balance(), 0.001);
        assertTrue(backend.store.list("orders").isEmpty());
    }

    @Test
    public void shopScreensAskALoggedOutUserToLogIn() {
        home();
        // An empty stored password makes both shop screens treat the user as logged out.
        prefs().edit().putString("passwordpref", "").commit();
        for (Class<? extends android.app.Activity> screen : Arrays.asList(OfferActivity.class, MyOrderListActivity.class)) {
            android.app.Activity a = start(screen);
            Dialog login = dialogWith(R.id.btnsmscancel);
            assertTrue(texts(content(login)).containsAll(Arrays.asList("Login !!!",
                    "You are not Login. To see Statement please Login first.", "CANCEL", "LOGIN")));
            // Cancel on the login dialog sends the user to the number check.
            click(content(login), R.id.btnsmscancel);
            assertEquals(LoginCheckActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        }
    }
}
