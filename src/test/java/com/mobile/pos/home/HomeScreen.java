package com.mobile.pos.home;


import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mobile.pos.AppTest;
import com.mobile.pos.R;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.util.Apputils;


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

}
