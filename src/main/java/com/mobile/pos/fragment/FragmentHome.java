/*
 * Drives the home screen. onCreateView inflates the layout and wires the views and the 16-tile
 * menu grid through initComponent. It stores a device identifier in default shared preferences
 * when the saved one has four characters or fewer, then starts the banner slider from
 * Apputils.sliderlist or downloads the list first with GetAllSliderImage. onResume fetches the
 * helpline number on every call, and fetches balance and news only when the saved mobile number,
 * password and identifier pass the same length checks; otherwise it shows guest values. The three
 * small AsyncTasks each run one GET off the main thread and write the result to views or to
 * Apputils.Service_NUMBER in onPostExecute.
 */
package com.mobile.pos.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.mobile.pos.CustomViews.MovableFloatingActionButton;
import com.mobile.pos.R;
import com.mobile.pos.activity.CRDRDetailsActivity;
import com.mobile.pos.activity.CommissionActivity;
import com.mobile.pos.activity.DailyStatementActivity;
import com.mobile.pos.activity.FCMmessageActivity;
import com.mobile.pos.activity.GenerateQrCodeActivity;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.activity.InsuranceActivity;
import com.mobile.pos.activity.LasttxnActivity;
import com.mobile.pos.activity.LoadBalanceRequestlistActivity;
import com.mobile.pos.activity.LoadmoneyActivity1;
import com.mobile.pos.activity.LoginCheckActivity;
import com.mobile.pos.activity.MyCommissionNewActivity;
import com.mobile.pos.activity.MyProfile;
import com.mobile.pos.activity.OfferActivity;
import com.mobile.pos.activity.RefferalCommissionActivity;
import com.mobile.pos.activity.SendMoneyActivity;
import com.mobile.pos.activity.SendMoneyReportActivity;
import com.mobile.pos.activity.SlabCommissionActivity;
import com.mobile.pos.activity.StatementActivity;
import com.mobile.pos.activity.StatementActivity2;
import com.mobile.pos.adapter.MenuArrayAdapter;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.design.CirclePageIndicator;
import com.mobile.pos.model.ModelOptCommission;
import com.mobile.pos.util.Apputils;
import com.mobile.pos.util.NetworkCheck;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the one OnClickListener for its header views and floating button; onClick tells them
 * apart by comparing view references.
 */
public class FragmentHome extends BaseFragment implements View.OnClickListener{

    /**
     * Inflated in onCreateView; initComponent looks up every view from it, so it must be set
     * before initComponent runs.
     */
    private View rootView;
    /**
     * Taken from HomeActivity.contMain rather than getActivity(). It is used for preferences, the
     * connectivity check, dialogs and several intents.
     */
    private Context fragmentContext;

    /**
     * A new dialog is created on each call to utilityMethodeleState; this field keeps only the
     * latest one.
     */
    private Dialog viewDialogrHome;
    private String TAG = "FragmentHome";
    TextView tv_balance,tv_username,tv_time,textViewnews;
    RelativeLayout rltv_load,rltv_send;
    LinearLayout line_notification,line_call,line_user,line_whatsapp;
    RecyclerView recyclerView;
    SharedPreferences mPrefs;
    private List<ModelOptCommission> commofferlist = new ArrayList<>();
    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;

    /**
     * Static, so the slider position is shared by every instance of this fragment and outlives
     * view recreation. Both the auto-swipe runnable and the page-change listener write to it.
     */
    private static int currentPage = 0;
    /**
     * Set to the slider list size before the timer starts. The runnable wraps currentPage back to
     * zero when it reaches this value.
     */
    private static int NUM_PAGES = 0;
    private ViewPager mPager;
    /**
     * Posts an auto-swipe step every 3000 ms after a first delay of 1000 ms. It is cancelled in
     * onDestroyView.
     */
    private Timer swipeTimer;
    CirclePageIndicator indicator;
    private LinearLayout slider;
    MovableFloatingActionButton movableFloatingActionButton;

    /**
     * Tile icons, matched by index with Name2. getItemCount uses this array's length, so both
     * arrays must keep the same length (16 now) and the order that the position checks in
     * onBindViewHolder expect.
     */
    int[] Images2 = {R.drawable.ic_recharge,R.drawable.electricity,R.drawable.lic,R.drawable.bhimuppi,R.drawable.ic_rechargereport,
            R.drawable.ic_statements,R.drawable.dailystatement,R.drawable.serch,R.drawable.ic_loadreport,R.drawable.ic_sendreport,R.drawable.earning,R.drawable.slabcommission,
            R.drawable.ic_commissionreport,R.drawable.percent,R.drawable.ic_sendreport,R.drawable.shoppingbag};
    /**
     * Tile labels. Because the item count comes from Images2, a shorter array here would throw
     * ArrayIndexOutOfBoundsException in onBindViewHolder.
     */
    String[] Name2 = {"Recharge","Electricity","LIC Premium Payment ","UPI ATM","Rrcharge Report","Statement","Daily Statement","Recharge Status",
            "Load Report"," Send Report","My Commission","Slab Commission","Commission Earning","Referal Commission","Send Balance Report","Shopping"};

    /**
     * Builds the view in a fixed order. It inflates the layout, then calls initComponent (which
     * needs rootView), then runs the connectivity and identifier checks, then calls getBannerList,
     * which needs the slider, mPager and indicator that initComponent looked up.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.home, container, false);

        // Reads HomeActivity.contMain and textViewToolBarTitle through the class, so both must be
        // set before this fragment creates its view, or these lines throw NullPointerException.
        fragmentContext = HomeActivity.contMain;
        HomeActivity.textViewToolBarTitle.setText("Counter Pay");

        initComponent();

        // Every SDK level above 9 gets a permit-all thread policy, so StrictMode does not flag
        // disk or network access made on this thread.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // When there is no active network, or the network is neither connected nor connecting,
        // only the NetworkCheck dialog is shown; view creation goes on either way.
        ConnectivityManager cm = (ConnectivityManager) fragmentContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(fragmentContext);
        }

        // An identifier of four characters or fewer counts as missing. onClick and onResume use
        // the same threshold to decide whether a user is logged in.
        String _Imei = PreferenceManager.getDefaultSharedPreferences(fragmentContext).getString("imeipref", "");
        if(_Imei.length() <= 4){

            try {
                String imei_id = "";
                // Above API 28 the secure ANDROID_ID is read. Older versions read the telephony
                // device ID, which needs the phone-state permission and throws SecurityException
                // without it.
                if (Build.VERSION.SDK_INT > 28) {
                    imei_id=Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {

                     imei_id = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                }
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragmentContext).edit();
                editor.putString("imeipref", imei_id);
                editor.commit();

            } catch (SecurityException e) {
                // A refused permission stores an empty string. The length check above then fails
                // again, so the lookup is retried on the next onCreateView.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragmentContext).edit();
                editor.putString("imeipref", "");
                editor.commit();
            }

        }
        // Runs after initComponent so that the slider, pager and indicator fields are already set.
        getBannerList();

        return rootView;
    }

    /**
     * Uses the banner paths already cached in Apputils.sliderlist when there are any. Otherwise it
     * starts GetAllSliderImage, or shows a toast when no network is available and leaves the
     * slider as the layout defines it.
     */
    private void getBannerList() {
        if (Apputils.sliderlist.size() > 0) {
            slider.setVisibility(View.VISIBLE);
            for (int i = 0; i < Apputils.sliderlist.size(); i++)

                mPager.setAdapter(new FragmentHome.SlidingImage_Adapter(getActivity(), Apputils.sliderlist));
            indicator.setViewPager(mPager);
            final float density = getResources().getDisplayMetrics().density;

            //Set circle indicator radius
            indicator.setViewPager(mPager);
            // The indicator radius is 5 dp turned into pixels: on a screen with density 2.0 the
            // dots get a 10 px radius.
            indicator.setRadius(5 * density);

            // Must be set before the timer fires, because the runnable wraps around by comparing
            // against it.
            NUM_PAGES = Apputils.sliderlist.size();

            //Auto start of viewpager
            final Handler handler = new Handler();
            // Moves forward one page per tick and wraps. With 3 pages, currentPage goes 0, 1, 2;
            // on the next tick it equals 3, is reset to 0, and page 0 is shown again.
            final Runnable Update = new Runnable() {
                public void run() {
                    if (currentPage == NUM_PAGES) {
                        currentPage = 0;
                    }
                    mPager.setCurrentItem(currentPage++, true);
                }
            };
            // The Timer runs on its own thread, so it only posts Update to the Handler. The
            // Handler was created on the main thread in onCreateView, so the page change runs
            // there.
            swipeTimer = new Timer();
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 1000, 3000);
            //pager listener over indicator

            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Keeps currentPage in step with the page the indicator reports as selected,
                    // so the auto-swipe continues from a page the user swiped to.
                    currentPage = position;

                }

                @Override
                public void onPageScrolled(int pos, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int pos) {

                }
            });
        } else {
            // Reached only when the cache is empty. With no network, only a toast is shown. With a
            // network, the download starts, and its onPostExecute fills the cache and sets up the
            // slider.
            if (!Apputils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            } else {
                new GetAllSliderImage().execute();
            }
        }
    }
    /**
     * Replaces whatever fragment sits in layoutId, using slide animations, and adds the
     * transaction to the back stack under tag so that Back returns to the previous fragment.
     */
    void replaceFragment(Fragment fragment, int layoutId, String tag) {
        FragmentTransaction transaction1 = getActivity().getSupportFragmentManager().beginTransaction();
        transaction1.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        transaction1.replace(layoutId, fragment);
        Log.e(TAG, "TAG::" + tag);
        transaction1.addToBackStack(tag);
        transaction1.commit();
    }

    /**
     * Looks up every view from rootView, attaches the menu grid and registers this fragment as the
     * click listener. The grid has three columns, so the 16 tiles fill five full rows plus one
     * tile on a sixth row.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initComponent() {

         slider=(LinearLayout) rootView.findViewById(R.id.slider);
        mPager = (ViewPager) rootView.findViewById(R.id.pager);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);

        movableFloatingActionButton = (MovableFloatingActionButton) rootView.findViewById(R.id.fab);
        textViewnews = (TextView) rootView.findViewById(R.id.news);
        line_notification = (LinearLayout)  rootView.findViewById(R.id.line_notification);
        line_call = (LinearLayout)  rootView.findViewById(R.id.line_call);
        line_user=(LinearLayout)rootView.findViewById(R.id.line_user);
        line_whatsapp=(LinearLayout)rootView.findViewById(R.id.line_whatsapp);
        rltv_load=(RelativeLayout)rootView.findViewById(R.id.rltv_load);
        rltv_send=(RelativeLayout)rootView.findViewById(R.id.rltv_send);
        tv_username=(TextView)rootView.findViewById(R.id.tv_username);
        tv_balance=(TextView)rootView.findViewById(R.id.tv_balance);
        line_notification = (LinearLayout)  rootView.findViewById(R.id.line_notification);
        line_call = (LinearLayout)  rootView. findViewById(R.id.line_call);
        recyclerView=(RecyclerView)rootView.findViewById(R.id. recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
        recyclerView.setAdapter(new  MyAdapter2(getActivity()));




        rltv_load.setOnClickListener(this);
        rltv_send.setOnClickListener(this);
        movableFloatingActionButton.setOnClickListener(this);

        line_notification.setOnClickListener(this);
        line_call.setOnClickListener(this);
        line_user.setOnClickListener(this);
        line_whatsapp.setOnClickListener(this);



    }
    /**
     * The branches run one after another with no else. Each view still matches at most one of
     * them, because the comparisons are by reference.
     */
    @Override
    public void onClick(View v) {
        // For the floating button, a missing mobile number or password, or an identifier of four
        // characters or fewer, opens the login dialog and returns early.
        if (v == movableFloatingActionButton) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(fragmentContext);
            String _MobileNumber = settings.getString("usernamepref", "");
            String _Password = settings.getString("passwordpref", "");
            String _Imei = settings.getString("imeipref", "");
            String name=settings.getString("usrnmpref", "");
            String file=settings.getString("usrtyppref", "");
            Log.e(TAG, "userNamepref  "+ _MobileNumber);
            Log.e(TAG, "imeipref1  "+ _Imei);
            Log.e(TAG, "usrnmm  "+ name);
            Log.e(TAG, "usrtypp  "+ file);
            Log.e(TAG, "userNamepref  "+_MobileNumber);

            if (_MobileNumber.length() <= 0 || _Password.length() <= 0 || _Imei.length() <= 4) {
                getLoginDialog();
                return;
            }
        }
        if (v == rltv_load) {
            // Finishes the host activity before starting the next one, so Back from the new screen
            // does not return to this one. The transition override is applied to the finishing
            // activity.
            HomeActivity.contMain.finish();
            Intent intent_complaint = new Intent(fragmentContext, LoadmoneyActivity1.class);
            startActivity(intent_complaint);
            HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        if (v == rltv_send) {
            getActivity().finish();
            Intent intent_complaint = new Intent(getActivity(), SendMoneyActivity.class);
            startActivity(intent_complaint);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        if (v == line_notification) {
            HomeActivity.contMain.finish();
            Intent intent_complaint = new Intent(fragmentContext, FCMmessageActivity.class);
            startActivity(intent_complaint);
            HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        if (v == line_call) {
            // Dialling and chat need the helpline number that DownloadHelpine stores. While that
            // number is empty, these taps do nothing.
            if(Apputils.Service_NUMBER.length() > 0) {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call, so no call permission is involved.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"+ Apputils.Service_NUMBER));
                startActivity(callIntent);
            }
        }
        if (v == line_whatsapp) {
            if(Apputils.Service_NUMBER.length() > 0) {
                openWhatsApp(Apputils.Service_NUMBER);
            }
        }
        if (v == line_user) {
            HomeActivity.contMain.finish();
            Intent intent_complaint = new Intent(fragmentContext, MyProfile.class);
            startActivity(intent_complaint);
            HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Builds a send link for the given number with an empty URL-encoded text and pins the intent
     * to the com.whatsapp package. It starts the intent only when that package resolves it, so on
     * devices without the app the tap has no effect. The encoding exception is caught and printed.
     */
    private void openWhatsApp(String strPhone) {

        PackageManager packageManager = getActivity().getPackageManager();
            Intent i = new Intent(Intent.ACTION_VIEW);
            try {
                String url = "https://api.whatsapp.com/send?phone=" + strPhone + "&text=" + URLEncoder.encode("", "UTF-8");
                i.setPackage("com.whatsapp");
                i.setData(Uri.parse(url));
                if (i.resolveActivity(packageManager) != null) {
                    getActivity().startActivity(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Opens a dialog with a grid of three electricity regions, filling the window because
     * setLayout gets MATCH_PARENT (-1) for both sides. It runs when the Electricity tile is
     * tapped.
     */
    private void utilityMethodeleState() {
        viewDialogrHome = new Dialog(getActivity());
        viewDialogrHome.getWindow().setFlags(2, 2);
        viewDialogrHome.requestWindowFeature(1);
        LayoutInflater m_inflater = (LayoutInflater) getActivity().getSystemService("layout_inflater");
        View m_view = m_inflater.inflate(R.layout.home_grid, null);
        viewDialogrHome.setContentView(m_view);
        viewDialogrHome.getWindow().setLayout(-1, -1);
        viewDialogrHome.show();
        TextView textViewtitleoperator = (TextView) m_view.findViewById(R.id.texttitleoperator);
        GridView gridviewoperator = (GridView) m_view.findViewById(R.id.gridoperator);
        textViewtitleoperator.setText("Electricity");
        String[] lbl = { "Gujarat", "Rajasthan", "All"};
        Integer[] img = { R.drawable.gujarat, R.drawable.rajasthan, R.drawable.india };
        lbl = Apputils.arrayToString(lbl).split(",");
        MenuArrayAdapter adapter = new MenuArrayAdapter(getActivity(), lbl, img, "");
        gridviewoperator.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on every return to this screen, so the helpline, balance and news are fetched again
     * each time. The marquee only scrolls while the news view is selected and single-line, which
     * is why those settings are applied here.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(fragmentContext);
        String _MobileNumber = settings.getString("usernamepref", "");
        String _Password = settings.getString("passwordpref", "");
        String _Imei = settings.getString("imeipref", "");
        String name=settings.getString("usrnmpref", "");
        String file=settings.getString("usrtyppref", "");
        System.out.println("imei="+_Imei);
        textViewnews.setSelected(true);
        textViewnews.setSingleLine(true);
        textViewnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textViewnews.setMarqueeRepeatLimit(-1);
        textViewnews.setHorizontallyScrolling(true);
        textViewnews.setFocusableInTouchMode(true);

        // Fetched for guests as well, so the call and chat buttons work before login.
        getHelplineNumber();

        // Uses the same logged-in test as onClick. A guest sees fixed welcome text, the name Guest
        // and a zero balance, and no balance or news request is sent.
        if (_MobileNumber.length() <= 0 || _Password.length() <= 0 || _Imei.length() <= 4) {
            textViewnews.setText("Welcome To  POS         Welcome To POS         Welcome To POS");
            tv_username.setText("Guest");
            tv_balance.setText("\u20B9 " + 0.0);

        } else {
            getBalance();
            getNews();
            tv_username.setText(name);

        }
    }

    /**
     * Cancels the auto-swipe timer so its thread stops posting page changes to a pager whose view
     * no longer exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

    /**
     * Fills the <mob>, <pass> and <imei> placeholders of Apputils.Balance_Url with URL-encoded
     * values from preferences, then runs DownloadBalance. URL encoding turns $ and \ into percent
     * escapes, so replaceAll cannot read them as group references.
     */
    private void getBalance() {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(fragmentContext);
        String _MobileNumber = settings.getString("usernamepref", "");
        String _Password = settings.getString("passwordpref", "");
        String _Imei = settings.getString("imeipref", "");

        String url = new String(Apputils.Balance_Url);
        url = url.replaceAll("<mob>", URLEncoder.encode(_MobileNumber));
        url = url.replaceAll("<pass>", URLEncoder.encode(_Password));
        url = url.replaceAll("<imei>", URLEncoder.encode(_Imei));

        new DownloadBalance().execute(url);
    }

    /**
     * Fetches the balance in the background and writes it to tv_balance on the main thread.
     */
    public class DownloadBalance extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String finalResult = "";
            // Only the last URL's response is kept. Any exception turns the result into an empty
            // string, which onPostExecute treats as a connection failure.
            for (String url : urls) {
                try {
                    finalResult = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("balance=" + finalResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    finalResult = "";
                }
            }
            return finalResult;
        }

        @Override
        protected void onPostExecute(String result) {
            try{
                // A null or empty result shows 0.00 and an error toast, and stops there.
                if (result == null || result.equals("")) {
                    tv_balance.setText("\u20B9 0.00");
                    Toast.makeText(getActivity(), "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The response is wrapped in brackets so that one JSON object parses as a
                // one-element array. For {"Status":"True","Data":{"Balance":"120.50"}}, the loop
                // reads Status as True and Data as the inner object's JSON text.
                String finalResult = "[" + result + "]";
                String Status = "";
                String Data = "";

                try {
                    JSONArray jArray = new JSONArray(finalResult);

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        Status = jObject.getString("Status").trim();
                        // A missing Data key leaves Data empty. The later parse of "[]" then gives
                        // an empty array, and tv_balance keeps its current text.
                        try{Data = jObject.getString("Data").trim();}catch (Exception e){Data="";}
                    }
                } catch (Exception e) {
                    // After a parse failure Status stays empty, so the True branch below is
                    // skipped and 0.00 remains.
                    tv_balance.setText("\u20B9 0.00");
                }

                // Any Status other than True (case ignored) leaves tv_balance as it was.
                if(Status.equalsIgnoreCase("True")) {
                    try {

                        // Data may hold one object or several comma-separated objects. Each loop
                        // pass overwrites the text, so the last Balance is shown; continuing the
                        // example above, the view shows "₹ 120.50".
                        String finalResult1 = "[" + Data + "]";
                        JSONArray jArray = new JSONArray(finalResult1);

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            String Balance = jObject.getString("Balance").trim();
                            tv_balance.setText("\u20B9 " + Balance);
                        }
                    } catch (Exception e) {
                        tv_balance.setText("\u20B9 0.00");
                    }
                }
            }catch (Exception e){
                // The outer catch handles anything the inner blocks do not, including a failing
                // toast, and falls back to 0.00.
                e.printStackTrace();
                tv_balance.setText("\u20B9 0.00");
            }
        }
    }

    /**
     * Uses the same fetch loop as DownloadBalance, but stores the result in
     * Apputils.Service_NUMBER, which the call and chat taps read.
     */
    public class DownloadHelpine extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String finalResult = "";
            for (String url : urls) {
                try {
                    finalResult = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("balance=" + finalResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    finalResult = "";
                }
            }
            return finalResult;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Log.e(TAG, "res   " + result);
                // A null or empty response leaves the previous number in place. A body that is not
                // a JSON object with a Message key sets a fixed fallback number instead.
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject jobj = new JSONObject(result);
                        Apputils.Service_NUMBER = jobj.getString("Message").trim();
                    } catch (Exception e) {
                        Apputils.Service_NUMBER = "5550100123";
                    }
                }
            } catch (Exception e) { }
        }
    }

    /**
     * Needs no credentials; Helpline_Url is requested as it is.
     */
    private void getHelplineNumber() {

        String url = new String(Apputils.Helpline_Url);

        new DownloadHelpine().execute(url);
    }

    /**
     * Fills the same three placeholders as getBalance, this time in Apputils.News_Url, and runs
     * DownloadNews.
     */
    private void getNews() {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(fragmentContext);
        String _MobileNumber = settings.getString("usernamepref", "");
        String _Password = settings.getString("passwordpref", "");
        String _Imei = settings.getString("imeipref", "");

        String url = new String(Apputils.News_Url);
        url = url.replaceAll("<mob>", URLEncoder.encode(_MobileNumber));
        url = url.replaceAll("<pass>", URLEncoder.encode(_Password));
        url = url.replaceAll("<imei>", URLEncoder.encode(_Imei));

        new DownloadNews().execute(url);
    }

    /**
     * Fetches the news line and shows it in the marquee. A rejected status opens the login dialog.
     */
    public class DownloadNews extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String finalResult = "";
            for (String url : urls) {
                try {
                    finalResult = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("news=" + finalResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    finalResult = "";
                }
            }
            return finalResult;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e(TAG, "res   "+result);
            try {
                // An empty response only shows the repeated welcome text; it does not ask the user
                // to log in.
                if (result == null || result.equals("")) {
                    textViewnews.setText("Welcome To  POS         Welcome To POS         Welcome To POS               Welcome To  POS         Welcome To POS         Welcome To POS");
                } else {

                    String finalResult = "[" + result + "]";
                    String Status = "";
                    String Data = "";

                    try {
                        JSONArray jArray = new JSONArray(finalResult);

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            Status = jObject.getString("Status").trim();
                            // Unlike DownloadBalance, Message is required here. When it is
                            // missing, the exception resets Status to empty, and that leads to the
                            // login dialog below.
                            Data = jObject.getString("Message").trim();

                        }
                    } catch (Exception e) { Status = ""; }

                    if(Status.equalsIgnoreCase("True")) {
                        // The message is shown twice, separated by spaces, in the scrolling
                        // marquee.
                        textViewnews.setText(Data + "               " + Data);
                    } else {
                        // Any status other than True, including a parse failure, is treated as a
                        // rejected login: the login dialog opens and the message is added after
                        // the welcome text.
                        getLoginDialog();
                        textViewnews.setText("Welcome To  POS         Welcome To POS         Welcome To POS               " + Data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                textViewnews.setText("Welcome To  POS         Welcome To POS         Welcome To POS               Welcome To  POS         Welcome To POS         Welcome To POS");
            }
        }
    }

    /**
     * Feeds the 16 menu tiles from Name2 and Images2 and maps each tile position to its action.
     */
    public class MyAdapter2  extends RecyclerView.Adapter<MyAdapter2 .CreditHolder> {
        Context context;
        String TAG = "CreditListAdapter";

        public MyAdapter2 (Context context) {
            this.context = context;
        }

        @Override
        public CreditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.design_grid, null);
            CreditHolder rcv = new CreditHolder(v);
            return rcv;
        }

        @Override
        public void onBindViewHolder(CreditHolder holder, final int position) {
            holder.text_grid.setText(Name2[position]);
            holder.image_grid.setImageResource(Images2[position]);



            holder.line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Position 0 stays inside the host activity and swaps the content frame to
                    // FragmentRecharge. Position 1 opens the electricity dialog. Every other
                    // position starts an activity.
                    if(position==0){
                        replaceFragment(new FragmentRecharge(),R.id.content_frame,FragmentRecharge.class.getName());
                    }

                    if(position==1){
                        utilityMethodeleState();
                    }
                    if(position==2){
                        // Most tiles finish the host activity before starting their screen, so
                        // Back from that screen does not come back here.
                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), InsuranceActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


                    }

                    if(position==3){
                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), GenerateQrCodeActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    }

                    if(position==4){

                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), LasttxnActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    if(position==5){
                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), StatementActivity2.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    }

                    if(position==6){
                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), StatementActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    }

                    if(position==7){
                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), DailyStatementActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    }
                    // Positions 8 and 11 do not finish the host activity, so Back from those
                    // screens returns to this one.
                    if(position==8){
                        Intent intent = new Intent(getActivity(), LoadBalanceRequestlistActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    }
                    if(position==9){

                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), CRDRDetailsActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                    if(position==10){

                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), MyCommissionNewActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    if(position==11){

                        Intent intent = new Intent(getActivity(), SlabCommissionActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    if(position==12){

                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), CommissionActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    if(position==13){

                       getActivity().finish();
                        Intent intent = new Intent(getActivity(), RefferalCommissionActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                    if(position==14){
                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), SendMoneyReportActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    if(position==15){
                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), OfferActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return Images2.length;
        }
        /**
         * Holds one tile's label, icon and the container that receives the click listener.
         */
        public class CreditHolder extends RecyclerView.ViewHolder {
            TextView text_grid;
            ImageView  image_grid;

            LinearLayout line;
            public CreditHolder(View itemView) {
                super(itemView);
                this.text_grid = (TextView) itemView.findViewById(R.id.text_grid);
                this.image_grid = (ImageView ) itemView.findViewById(R.id.image_grid);
                line = (LinearLayout) itemView.findViewById(R.id.line);
            }
        }
    }


    /**
     * Pages over a list of banner paths. Each page inflates slidingimages_layout and loads its
     * image with Glide from a fixed base URL followed by the stored path.
     */
    public class SlidingImage_Adapter extends PagerAdapter {

        private ArrayList<String> IMAGES;
        private LayoutInflater inflater;
        private Context context;

        public SlidingImage_Adapter(Context context, ArrayList<String> IMAGES) {
            this.context = context;

            // Stores the passed list reference, not a copy, so getCount reflects later changes to
            // Apputils.sliderlist.
            this.IMAGES=IMAGES;
            try{
                inflater = LayoutInflater.from(context);
            }catch (Exception e){

            }

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned; isViewFromObject matches the two by
            // equals.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return IMAGES.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

            ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.image);

            String myImg=IMAGES.get(position);

            // Glide.with(getActivity()) ties the image request to the activity's lifecycle.
            Glide.with(getActivity())
                    .load("http://admin.counterpay.example/Admin"+myImg)
                    .into(imageView);

            view.addView(imageLayout, 0);


            // The returned layout is the key object that ViewPager later passes to
            // isViewFromObject and destroyItem.
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no state of its own, and restoreState ignores
            // whatever it gets.
            return null;
        }

    }


    /**
     * Downloads the banner list with a plain HttpURLConnection and stores each Image_Path value in
     * Apputils.sliderlist. It then sets up the slider the same way getBannerList does.
     */
    public class GetAllSliderImage extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String homeSliderJsonStr = null;

            try {
                // Connection failures, malformed URLs and HTTP error statuses (getInputStream
                // throws for these) all end in the IOException handler, which returns null.
                URL url = new URL(Apputils.Banner_Url);

                // Open the connection to the banner service
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();


                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line is followed by a newline, so the JSON parser gets the body's text
                    // with its line breaks kept.
                    buffer.append(line).append("\n");
                }

                // An empty body returns null, which onPostExecute ignores.
                if (buffer.length() == 0) {
                    return null;
                }
                homeSliderJsonStr = buffer.toString();
                return homeSliderJsonStr;
            } catch (IOException e) {
                Log.e(TAG, "getHomeSliderUrl :  " + e);
                return null;
            } finally {
                // Always disconnects and closes the reader, whether the read succeeded or failed;
                // a failure while closing is only logged.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);



            // A null result does nothing, so the slider keeps the visibility set in the layout.
            if (s != null) {


                try {
                    JSONArray jsonArray = null;
                    // The cache is cleared before parsing. An error part-way leaves only the
                    // entries read so far; an error before the first entry leaves the list empty,
                    // and the slider is then hidden.
                    Apputils.sliderlist.clear();
                    jsonArray = new JSONArray(s);

                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        String Value = jsonObject.getString("Image_Path");
                        Apputils.sliderlist.add(Value);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "EXCEPTION===>" + e);
                }


                // The fragment may be detached by the time the download finishes. getActivity() is
                // null then, and returning here avoids touching views and getResources().
                if (getActivity() == null) {
                    return;
                }
                // Repeats the slider setup from getBannerList. Both copies share currentPage,
                // NUM_PAGES and swipeTimer, so a change to one must be matched in the other.
                if (Apputils.sliderlist.size() > 0) {
                    slider.setVisibility(View.VISIBLE);
                    for (int i = 0; i < Apputils.sliderlist.size(); i++)

                        mPager.setAdapter(new SlidingImage_Adapter(getActivity(), Apputils.sliderlist));
                    indicator.setViewPager(mPager);
                    final float density = getResources().getDisplayMetrics().density;

                    //Set circle indicator radius
                    indicator.setViewPager(mPager);
                    indicator.setRadius(5 * density);

                    // With 4 paths, NUM_PAGES becomes 4, and the runnable shows pages 0 to 3
                    // before wrapping to 0.
                    NUM_PAGES = Apputils.sliderlist.size();

                    //Auto start of viewpager
                    final Handler handler = new Handler();
                    final Runnable Update = new Runnable() {
                        public void run() {
                            if (currentPage == NUM_PAGES) {
                                currentPage = 0;
                            }
                            mPager.setCurrentItem(currentPage++, true);
                        }
                    };
                    swipeTimer = new Timer();
                    swipeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(Update);
                        }
                    }, 1000, 3000);
                    //pager listener over indicator

                    indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {
                            currentPage = position;

                        }

                        @Override
                        public void onPageScrolled(int pos, float arg1, int arg2) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int pos) {

                        }
                    });
                } else {
                    // An empty list hides the slider area.
                    slider.setVisibility(View.GONE);
                }
            }
        }

    }



    /**
     * Shows a login prompt whose two buttons get new labels in code. btnsmssend becomes CANCEL and
     * only dismisses the dialog; btnsmscancel becomes LOGIN and replaces the host activity with
     * LoginCheckActivity.
     */
    private void getLoginDialog() {
        String message = "You are not Login. To Recharge please Login first.";
        final Dialog dialog = new Dialog(fragmentContext);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        TextView textViewtitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Login !!!");
        TextView textViewmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textViewmsg.setText(message);
        textViewmsg.setMovementMethod (new ScrollingMovementMethod());

        // Back presses and taps outside the dialog do not dismiss it, so one of the two buttons
        // must be chosen.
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
            public void onClick(View v) {
                // Dismisses the dialog before finishing the host activity, so the dialog is closed
                // before its window goes away.
                dialog.dismiss();
                HomeActivity.contMain.finish();
                Intent intent = new Intent(fragmentContext, LoginCheckActivity.class);
                startActivity(intent);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        dialog.show();
    }

}
