/*
 * Checks HomeActivity's toolbar menu and two of the pages it opens. Of the menu's 12 items, five
 * replace the content frame with a fragment on the back stack and seven finish home and start an
 * activity. The friends page lists users from the realtime database, showing the signed-in
 * non-admin two of four rows and an admin all four. The notifications page lists messages
 * delivered through NotificationsTest.push, and shownRows reads the visible row names of either
 * list.
 */
package com.mobile.pos.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.pos.R;
import com.mobile.pos.activity.ChangePasswordActivity;
import com.mobile.pos.activity.ComplainListActivity;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.activity.LoadmoneyActivity;
import com.mobile.pos.activity.LoginWithOtpActivity;
import com.mobile.pos.activity.MyCommissionActivity;
import com.mobile.pos.activity.MyOrderListActivity;
import com.mobile.pos.activity.TopupRptActivity;
import com.mobile.pos.fragment.ElectricityFragment;
import com.mobile.pos.fragment.FragmentDashboard;
import com.mobile.pos.fragment.FragmentHome;
import com.mobile.pos.fragment.FriendsFragment;
import com.mobile.pos.fragment.MSEDCElectricityFragment;
import com.mobile.pos.fragment.NotificationFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuTest extends HomeScreen {

    @Test
    public void menuOpensEachOfItsScreensAndBackReturnsHome() {
        signIn();
        home();
        Menu menu = toolbar().getMenu();
        assertEquals(12, menu.size());

        int[] fragmentItems = {R.id.menu_dashboard, R.id.menu_notification, R.id.menu_friends, R.id.menu_electricity,
                R.id.menu_msedc};
        Class<?>[] fragments = {FragmentDashboard.class, NotificationFragment.class, FriendsFragment.class,
                ElectricityFragment.class, MSEDCElectricityFragment.class};
        // The fragments are all checked on one home screen. Each item must push exactly one
        // back-stack entry, and back must pop it and restore FragmentHome and the "Counter Pay"
        // title, or the next iteration starts from the wrong state.
        for (int i = 0; i < fragmentItems.length; i++) {
            assertTrue(fragments[i].isInstance(menu(fragmentItems[i])));
            assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
            home.onBackPressed();
            idle();
            assertTrue(shown() instanceof FragmentHome);
            assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
            assertEquals("Counter Pay", HomeActivity.textViewToolBarTitle.getText().toString());
        }

        int[] screenItems = {R.id.menu_login_otp, R.id.menu_change_password, R.id.menu_complain, R.id.menu_topup,
                R.id.menu_orders, R.id.menu_commission, R.id.menu_loadmoney};
        Class<?>[] screens = {LoginWithOtpActivity.class, ChangePasswordActivity.class, ComplainListActivity.class,
                TopupRptActivity.class, MyOrderListActivity.class, MyCommissionActivity.class, LoadmoneyActivity.class};
        for (int i = 0; i < screenItems.length; i++) {
            // Activity items finish home, so each one needs a new screen.
            home();
            menu(screenItems[i]);
            assertTrue(home.isFinishing());
            HomeTest.opens(home, screens[i].asSubclass(Activity.class));
        }
    }

    /** The names shown in the list's rows, in order (hidden rows left out). */
    static List<String> shownRows(RecyclerView list, int nameId) {
        // Hidden rows still count in the adapter but are skipped here. Every position must be laid
        // out, because findViewHolderForAdapterPosition returns null otherwise.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (row.getVisibility() == View.VISIBLE) out.add(text(row, nameId));
        }
        return out;
    }

    @Test
    public void friendsListShowsTheAdminUsersOfTheRealtimeDatabase() {
        signIn();
        home();
        Fragment friends = menu(R.id.menu_friends);
        RecyclerView list = friends.getView().findViewById(R.id.users_list);
        // The adapter fills asynchronously to 4 users, but only two rows are visible to the
        // signed-in non-admin account.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        idle();
        assertEquals(Arrays.asList("Counter Pay Support", "Accounts Desk"), shownRows(list, R.id.user_single_name));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Recharge and wallet help, 9 AM to 9 PM", text(first, R.id.user_single_status));

        // an admin signed in sees every user
        home.onBackPressed();
        // The preference is changed before the menu item is reopened, so the new fragment reads
        // the changed user name.
        prefs().edit().putString("usernamepref", "9000000001").commit();
        RecyclerView all = menu(R.id.menu_friends).getView().findViewById(R.id.users_list);
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 4);
        idle();
        assertEquals(4, shownRows(all, R.id.user_single_name).size());
    }

    @Test
    public void notificationsPageListsReceivedMessagesNewestFirst() throws Exception {
        home();
        menu(R.id.menu_notification);
        // With nothing received, the page shows the "Data not Found" toast.
        assertEquals("Data not Found", toast());
        home.onBackPressed();
        idle();

        NotificationsTest.push("admin", "Offer", "1% cashback on DTH", null);
        NotificationsTest.push("admin", "Maintenance", "Server down at 2 AM", null);
        RecyclerView list = menu(R.id.menu_notification).getView().findViewById(R.id.rv_notofication);
        idle();
        // After two pushes, the later "Maintenance" message comes first, and its row shows the
        // message text in t2.
        assertEquals(Arrays.asList("Maintenance", "Offer"), shownRows(list, R.id.productImage));
        assertEquals("Server down at 2 AM", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.t2));
    }
}
