package com.mobile.pos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mobile.pos.R;
import com.mobile.pos.fragment.ElectricityFragment;
import com.mobile.pos.fragment.FragmentDashboard;
import com.mobile.pos.fragment.FragmentHome;
import com.mobile.pos.fragment.FriendsFragment;
import com.mobile.pos.fragment.MSEDCElectricityFragment;
import com.mobile.pos.fragment.NotificationFragment;

public class HomeActivity extends AppCompatActivity {

    public static Activity contMain;
    public static TextView textViewToolBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        contMain = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        textViewToolBarTitle = (TextView) findViewById(R.id.textViewToolBarTitle);
        textViewToolBarTitle.setText(R.string.app_name);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new FragmentHome()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_dashboard) {
            replaceFragment(new FragmentDashboard());
        } else if (id == R.id.menu_notification) {
            replaceFragment(new NotificationFragment());
        } else if (id == R.id.menu_friends) {
            replaceFragment(new FriendsFragment());
        } else if (id == R.id.menu_electricity) {
            replaceFragment(new ElectricityFragment());
        } else if (id == R.id.menu_msedc) {
            replaceFragment(new MSEDCElectricityFragment());
        } else if (id == R.id.menu_login_otp) {
            open(LoginWithOtpActivity.class);
        } else if (id == R.id.menu_change_password) {
            open(ChangePasswordActivity.class);
        } else if (id == R.id.menu_complain) {
            open(ComplainListActivity.class);
        } else if (id == R.id.menu_topup) {
            open(TopupRptActivity.class);
        } else if (id == R.id.menu_orders) {
            open(MyOrderListActivity.class);
        } else if (id == R.id.menu_commission) {
            open(MyCommissionActivity.class);
        } else if (id == R.id.menu_loadmoney) {
            open(LoadmoneyActivity.class);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** As the fragments' own replaceFragment: into content_frame, on the back stack. */
    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.content_frame, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    /** These screens start a new HomeActivity when they go back, so this one finishes, as the fragments' links do. */
    private void open(Class<? extends Activity> screen) {
        finish();
        startActivity(new Intent(this, screen));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
