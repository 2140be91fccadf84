package com.mobile.pos.recharge;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.mobile.pos.AppTest;
import com.mobile.pos.R;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.fragment.FragmentRecharge;


/** The recharge tabs as the user reaches them: FragmentRecharge in HomeActivity's content frame. */
abstract class RechargeScreen extends AppTest {

    HomeActivity home;

    /** Shows FragmentRecharge, selects the tab with this title and returns that tab's view once it is built. */
    View tab(String title) {
        home = start(HomeActivity.class);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FragmentRecharge()).commitNow();
        idle();
        TabLayout tabs = home.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
        }
        idle();
        FragmentRecharge recharge = (FragmentRecharge) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        int page = ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).getCurrentItem();
        Fragment shown = recharge.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
        if (shown == null || shown.getView() == null) throw new AssertionError("tab " + title + " not shown");
        return shown.getView();
    }

    /** The view under root that shows exactly this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Confirms the shown "Recharge Confirmation" sheet and returns the server's message dialog text. */
    static String confirm() {
        Dialog sheet = latestDialog();
        Button proceed = (Button) withText(sheet.getWindow().getDecorView(), "Proceed to Recharge");
        proceed.performClick();
        Dialog result = dialogWith(R.id.BTN_OK1);
        return ((TextView) result.findViewById(R.id.textViewtitle12)).getText().toString();
    }

    String balance() throws Exception {
        return backend.store.account(DEMO_MOBILE).getString("Balance");
    }
}
