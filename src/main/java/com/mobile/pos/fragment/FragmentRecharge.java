/*
 * Shows the recharge home screen: four recharge tabs in a pager, a balance line and a scrolling
 * news marquee. On create it wires the tabs and click handlers, shows a dialog when offline, and
 * saves a device identifier under "imeipref" when the stored one has four or fewer characters. On
 * each resume it reads the stored username, password and that identifier. Only when all three are
 * present does it fill them into the balance and news URLs and start two AsyncTasks; their JSON
 * replies are parsed on the main thread into tv_balance and the marquee, and fixed defaults are
 * shown otherwise. The Load link and notification icon finish the activity held in
 * HomeActivity.contMain and open another screen with a slide animation.
 */
package com.mobile.pos.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mobile.pos.R;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.activity.LasttxnActivity;
import com.mobile.pos.activity.LoadmoneyActivity1;
import com.mobile.pos.activity.LoginCheckActivity;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.util.Apputils;
import com.mobile.pos.util.NetworkCheck;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Its view fields are only assigned in initComponent, so onClick, onResume and the task callbacks
 * depend on onCreateView having run first.
 */
public class FragmentRecharge extends BaseFragment implements View.OnClickListener {

    TextView tv_time,tv_balance,tv_load;
    TextView textViewnews;
    private ImageView iv_transaction;
    private TabLayout tabs;
    private ViewPager pager;
    private SectionPagerAdapter sectionPagerAdapter;
    private View rootView;
    private Context contfrggrech;
    private String TAG="FragmentRecharge";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_recharge, container, false);
        // The static HomeActivity.contMain is used as the context for every later preference read,
        // toast, dialog and intent, so HomeActivity must have set it before this fragment is
        // created.
        contfrggrech = HomeActivity.contMain;
        HomeActivity.textViewToolBarTitle.setText(getResources().getString(R.string.app_name));

        initComponent();

        // Every SDK above 9 gets a permit-all thread policy, which lets network and disk work run
        // on the main thread from here on.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        boolean networkReady;

        ConnectivityManager cm = (ConnectivityManager) contfrggrech.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as offline, as does one that is neither connected nor
        // connecting. Being offline only shows the NetworkCheck dialog, and view creation still
        // continues.
        networkReady = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if(!networkReady){
            NetworkCheck.onCreateDialog(contfrggrech);
        }

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String loginusrname = settings.getString("imeipref", "");
        // An identifier of four characters or fewer triggers a fresh read; an empty default has
        // length 0 and qualifies. onResume uses the same threshold, needing length > 4 before it
        // fetches anything.
        if (loginusrname.length() <= 4) {
            try {
                String imei = "";

                // Above API 28 the ANDROID_ID from Settings.Secure is used. At 28 and below
                // TelephonyManager.getDeviceId is called instead, which throws SecurityException
                // when the phone-state permission is not granted.
                if(android.os.Build.VERSION.SDK_INT > 28) {
                    imei = Settings.Secure.getString(getActivity().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }else{
                    TelephonyManager mTelephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    imei = mTelephonyManager.getDeviceId();
                }
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                editor.putString("imeipref",imei);
                editor.commit();
            } catch (SecurityException se) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                editor.putString("imeipref","");
                editor.commit();
            }
        }

        return rootView;
    }

    private void initComponent() {

        iv_transaction = (ImageView) rootView.findViewById(R.id.iv_notification);
        textViewnews = (TextView) rootView.findViewById(R.id.news);
        tv_load = (TextView) rootView.findViewById(R.id.tv_load);
        tv_balance = (TextView) rootView.findViewById(R.id.tv_balance);
        tabs = (TabLayout) rootView.findViewById(R.id.tabs);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        sectionPagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
        pager.setAdapter(sectionPagerAdapter);
        // setupWithViewPager builds one tab per adapter page and takes each label from
        // getPageTitle.
        tabs.setupWithViewPager(pager);

        tv_load.setOnClickListener(this);
        iv_transaction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by reference against the two views registered in
        // initComponent.
        if(v == tv_load){

            // HomeActivity is finished before the next screen starts, so it is removed from the
            // back stack. The transition is applied on that activity because the fragment has no
            // overridePendingTransition of its own.
            HomeActivity.contMain.finish();
            Intent k = new Intent(contfrggrech, LoadmoneyActivity1.class);
            startActivity(k);
            HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        if(v == iv_transaction){

            HomeActivity.contMain.finish();
            Intent k = new Intent(contfrggrech, LasttxnActivity.class);
            startActivity(k);
            HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }

    /**
     * Supplies four pages at positions 0 to 3. Because getCount returns 4, the null default in
     * getItem is never reached, and each page gets its own position as a string argument.
     */
    public class SectionPagerAdapter extends FragmentPagerAdapter {

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return MobileFragment.newInstance("0");
                case 1:
                    return STVFragment.newInstance("1");
                case 2:
                    return DTHFragment.newInstance("2");
                case 3:
                    return POSTPAIDFragment.newInstance("3");
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These titles must stay in the same order as getItem: position 2 is both the DTH
            // fragment and the "DTH" tab.
            switch (position) {
                case 0:
                    return "Recharge";
                case 1:
                    return "STV";
                case 2:
                    return "DTH";
                case 3:
                    return "Postpaid";
            }
            return null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        String imei = "";
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String loginusrname = settings.getString("usernamepref", "");
        String loginpasswd = settings.getString("passwordpref", "");
        imei = settings.getString("imeipref", "");
        settings.getString("usrnmpref", "");
        settings.getString("usrtyppref", "");

        System.out.println("imei="+imei);

        // A TextView marquee scrolls only while it is selected, single-line and ellipsized with
        // MARQUEE; a repeat limit of -1 makes it loop forever.
        textViewnews.setSelected(true);
        textViewnews.setSingleLine(true);
        textViewnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textViewnews.setMarqueeRepeatLimit(-1);
        textViewnews.setHorizontallyScrolling(true);
        textViewnews.setFocusableInTouchMode(true);

        // All three values must be present, and the identifier must be longer than 4, before
        // either request is sent. For example, an identifier of "1234" with valid credentials
        // still shows "₹ 0.0".
        if (loginusrname.length() > 0 && loginpasswd.length() > 0 && imei.length() > 4) {
            getBalance();
            getNews();
        }else{
            String welcome = "Welcome To  POS         Welcome To POS         Welcome To POS";
            textViewnews.setText(welcome);
            tv_balance.setText("₹ 0.0");
        }
    }

    private void getBalance() {
        String imei = "";
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String loginusrname = settings.getString("usernamepref", "");
        String loginusrpass = settings.getString("passwordpref", "");
        imei = settings.getString("imeipref", "");

        // Balance_Url holds the placeholders <mob>, <pass> and <imei>, and each one is replaced by
        // the URL-encoded stored value; "98 76" becomes "98+76". URLEncoder output contains no '$'
        // or '\', so replaceAll treats each replacement as literal text.
        String url = new String(Apputils.Balance_Url);
        url = url.replaceAll("<mob>", URLEncoder.encode(loginusrname));
        url = url.replaceAll("<pass>", URLEncoder.encode(loginusrpass));
        url = url.replaceAll("<imei>", URLEncoder.encode(imei));
        // The task fetches the URL off the main thread, and onPostExecute then updates tv_balance
        // on the main thread.
        new DownloadBalance().execute(url);
    }

    /**
     * Follows the same steps as getBalance, using the News_Url template, and hands the URL to
     * DownloadNews.
     */
    private void getNews() {
        String imei = "";
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String loginusrname = settings.getString("usernamepref", "");
        String loginusrpass = settings.getString("passwordpref", "");
        imei = settings.getString("imeipref", "");

        String url = new String(Apputils.News_Url);
        url = url.replaceAll("<mob>", URLEncoder.encode(loginusrname));
        url = url.replaceAll("<pass>", URLEncoder.encode(loginusrpass));
        url = url.replaceAll("<imei>", URLEncoder.encode(imei));
        new DownloadNews().execute(url);
    }

    /**
     * doInBackground GETs each URL it is given and keeps only the last response. An exception
     * yields "", which onPostExecute turns into a zero balance and a connection toast.
     */
    public class DownloadBalance extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            String finalResult = "";

            for (String url : urls) {
                try {
                    finalResult = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("balance="+finalResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    finalResult = "";
                }
            }
            return finalResult;
        }

        protected void onPostExecute(String result) {
            try {
                String finalResult = result;
                if (finalResult == null || finalResult.equals("")) {
                    tv_balance.setText("₹ 0.00");
                    Toast.makeText(contfrggrech, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The reply is one JSON object, and wrapping it in brackets lets JSONArray parse
                // it as a one-element array. For example,
                // {"Status":"True","Data":{"Balance":"120.50"}} becomes an array whose single
                // element is that object.
                finalResult = "[" + finalResult + "]";

                String balStatus = "";
                String balData = "";
                String balbalance = "";

                try {
                    JSONArray ja = new JSONArray(finalResult);
                    JSONObject jo = null;

                    for (int i = 0; i < ja.length(); i++) {
                        jo = ja.getJSONObject(i);
                        balStatus = jo.getString("Status").trim();
                        try {
                            balData = jo.getString("Data").trim();
                        } catch (Exception e) {
                            balData = "";
                        }
                    }
                } catch (Exception e) {
                    tv_balance.setText("₹ 0.00");
                }

                // Only a Status of "True", in any letter case, leads to reading the balance. Any
                // other status leaves tv_balance as it was.
                if (balStatus.equalsIgnoreCase("True")) {

                    try {

                        // Data is parsed a second time in the same wrapped way, and its Balance
                        // string is shown after the rupee sign; "120.50" gives "₹ 120.50". A
                        // missing Balance or bad Data shows "₹ 0.00".
                        finalResult = balData;
                        finalResult = "[" + finalResult + "]";

                        JSONArray balja = new JSONArray(finalResult);
                        JSONObject baljo = null;

                        for (int i = 0; i < balja.length(); i++) {
                            baljo = balja.getJSONObject(i);
                            balbalance = baljo.getString("Balance").trim();
                            tv_balance.setText("₹ " + balbalance);
                        }
                    } catch (Exception e) {
                        try {
                            tv_balance.setText("₹ 0.00");
                        } catch (Exception ex) {
                            tv_balance.setText("₹ 0.00");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                tv_balance.setText("₹ 0.00");
            }
        }
    }

    /**
     * Uses the same fetch-and-wrap steps as DownloadBalance, but reads Status and Message and
     * writes the result to the marquee instead of the balance.
     */
    public class DownloadNews extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {
            String finalResult = "";

            for (String url : urls) {
                try {
                    finalResult = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("news="+finalResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    finalResult = "";
                }
            }
            return finalResult;
        }

        protected void onPostExecute(String result) {
            try {
                String finalResult = result;
                // An empty reply, including a failed fetch, falls back to the repeated welcome
                // text, with no toast.
                if (finalResult == null || finalResult.equals("")) {
                    String welcome = "Welcome To  POS         Welcome To POS         Welcome To POS                     Welcome To  POS         Welcome To POS         Welcome To POS";
                    textViewnews.setText(welcome);
                    return;
                }

                finalResult = "[" + finalResult + "]";

                String newsStatus = "";
                String newsData = "";

                try {
                    JSONArray ja = new JSONArray(finalResult);
                    JSONObject jo = null;

                    for (int i = 0; i < ja.length(); i++) {
                        jo = ja.getJSONObject(i);
                        newsStatus = jo.getString("Status").trim();
                        // A missing Message throws here, and the catch below resets newsStatus to
                        // "". A reply with Status "True" but no Message therefore still shows the
                        // welcome text.
                        newsData = jo.getString("Message").trim();
                    }
                } catch (Exception e) {
                    newsStatus = "";
                }

                if (newsStatus.equalsIgnoreCase("True")) {
                    // The message is placed twice, with a gap between the two copies, into the
                    // marquee.
                    String realnews = newsData + "             " + newsData;
                    textViewnews.setText(realnews);
                } else {
                    String welcome = "Welcome To  POS         Welcome To POS         Welcome To POS                Welcome To  POS         Welcome To POS         Welcome To POS";
                    textViewnews.setText(welcome);
                }
            } catch (Exception e) {
                e.printStackTrace();
                String welcome = "Welcome To  POS         Welcome To POS         Welcome To POS                     Welcome To  POS         Welcome To POS         Welcome To POS";
                textViewnews.setText(welcome);
            }
        }
    }

    /**
     * Builds a full-width, untitled, non-cancelable dialog telling the user to log in. The button
     * with id btnsmssend is labelled CANCEL and only dismisses; btnsmscancel is labelled LOGIN and
     * opens LoginCheckActivity after finishing HomeActivity.
     */
    private void getLoginDialog() {
        final Dialog dialog = new Dialog(contfrggrech);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);
        title.setText("Login !!!");
        TextView msg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        msg.setText("You are not Login. To Recharge please Login first.");
        msg.setMovementMethod(new ScrollingMovementMethod());
        // Because it is non-cancelable, back presses and outside touches do not close it; only the
        // two buttons do.
        dialog.setCancelable(false);
        Button btnsmssend = (Button) dialog.findViewById(R.id.btnsmssend);
        btnsmssend.setText("CANCEL");
        btnsmssend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnsmscancel = (Button) dialog.findViewById(R.id.btnsmscancel);
        btnsmscancel.setText("LOGIN");
        btnsmscancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                HomeActivity.contMain.finish();
                Intent k = new Intent(contfrggrech, LoginCheckActivity.class);
                startActivity(k);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        dialog.show();
    }

}
