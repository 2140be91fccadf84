package com.mobile.pos.home;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mobile.pos.AppTest;
import com.mobile.pos.R;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.util.Apputils;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** HomeActivity as the start opens it, and what its menu shows in the content frame. */
abstract class HomeScreen extends AppTest {

    HomeActivity home;

    /** Opens the home screen afresh; the banner list and helpline number are kept in statics, so those start empty. */
    HomeActivity home() {
        Apputils.sliderlist.clear();
        Apputils.Service_NUMBER = "";
        home = start(HomeActivity.class);
        idle();
        return home;
    }

    Toolbar toolbar() {
        return home.findViewById(R.id.toolbar);
    }

    /** Chooses this item of the toolbar's menu and returns what the content frame then shows. */
    Fragment menu(int itemId) {
        if (!toolbar().getMenu().performIdentifierAction(itemId, 0)) throw new AssertionError("no menu item " + itemId);
        idle();
        return shown();
    }

    Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String selected(View root, int spinnerId) {
        return String.valueOf(((Spinner) root.findViewById(spinnerId)).getSelectedItem());
    }

    static void select(View root, int spinnerId, String item) {
        Spinner spinner = root.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        idle();
        if (!item.equals(spinner.getSelectedItem())) throw new AssertionError("no item " + item);
    }

    /** Clicks and returns the toast that follows. */
    static String clickToast(View root, int id) {
        ShadowToast.reset();
        click(root, id);
        return toast();
    }

    /** Waits for a showing dialog that holds this view id. */
    static Dialog dialogWith(int id) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Lays a view out on a phone-sized screen, so that a dialog's list has its rows. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
