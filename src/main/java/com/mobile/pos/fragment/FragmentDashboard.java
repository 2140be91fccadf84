/*
 * Runs the dashboard screen of a recharge point-of-sale app: a header with user name, type,
 * balance and a news marquee, a strip of commission offers, and four tabs (mobile, STV, DTH,
 * postpaid) that share one inflated layout. Each tab method shows its panel, binds its operator
 * spinner to parallel name arrays and wires its buttons, so spinner positions index those arrays
 * directly. Balance, news and offers load through AsyncTask subclasses, while operator lookup,
 * plans, offers, customer info and recharge submission run on Thread subclasses whose UI-thread
 * Handler receives a what == 2 message. Login state comes from default SharedPreferences.
 */
package com.mobile.pos.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.devsmart.android.ui.HorizontalListView;
import com.mobile.pos.R;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.activity.InputFilterMinMaxLength;
import com.mobile.pos.activity.LoadmoneyActivity1;
import com.mobile.pos.activity.LoginCheckActivity;
import com.mobile.pos.adapter.CustomAdapter;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.model.ContactBean;
import com.mobile.pos.model.ModelClassRoffer;
import com.mobile.pos.model.ModelOptCommission;
import com.mobile.pos.model.ModelPlanMain;
import com.mobile.pos.model.ModelPlanMainDTH;
import com.mobile.pos.model.ModelPlanSub;
import com.mobile.pos.model.ModelPlanSubDTH;
import com.mobile.pos.util.Apputils;
import com.mobile.pos.util.NetworkCheck;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One fragment holds all four recharge tabs at once; the panels stay inflated and are only shown
 * or hidden, so the views, spinners and listeners of a tab persist after the user switches away.
 * Shared state is small: the inflated root, the context taken from HomeActivity, the commission
 * list, the contact lists and the name of the visible tab. Every spinner position read in this
 * class is used as an index into a matching array, so those arrays must keep their order and
 * length in step with the adapters built from them.
 */
public class FragmentDashboard extends BaseFragment {

    /**
     * Inflated once in onCreateView and used by every tab method to look up its widgets. The tab
     * methods therefore depend on onCreateView having run; calling one earlier would fail on the
     * first findViewById through a null root.
     */
    private View rootView;
    /**
     * txtbalance is written by DownloadBalance, textViewnews by DownloadNews and by onResume for
     * guests, and the two user labels only by onResume.
     */
    private TextView txtusername, txtbalance, textViewnews, txtusertype, tv_categoryshow;
    /**
     * Taken from the static HomeActivity.contMain rather than getActivity(), and used for
     * preferences, toasts, dialogs, adapters and the contacts query. It is only valid while that
     * activity instance is alive, which is why the load-money and login actions finish it last.
     */
    private Context contfrggrech;
    /**
     * Each spinner is assigned only inside its tab method. rechscreenname is set in the same
     * method, so the commission click handlers, which pick a spinner by rechscreenname, only reach
     * a spinner whose tab has already been built.
     */
    private Spinner spindth, spinrech, spinstv, spinrechpp;
    /**
     * Declared at class level; getSimplePlan and getDTHplan each declare their own local list with
     * the same name for the plan dialog.
     */
    private ListView lazyList1;
    /**
     * The four tab panels; exactly one is VISIBLE after any tab method runs and the others are
     * GONE, so hidden panels take no space in the layout.
     */
    private LinearLayout linlayrecharge, linlaystv, linlaypp, linlaydth;
    /**
     * The underline marker under each tab title. The inactive ones are set INVISIBLE rather than
     * GONE so the tab strip keeps its width and alignment.
     */
    private TextView txtlinerecharge, txtlinestv, txtlinepp, txtlinedth;
    private ImageView imgloadmoney, imgopencomm;
    /**
     * Shows commofferlist horizontally; DownloadComm gives it a fresh Commissionadapter on every
     * refresh, and the item click handler in onCreateView maps a tapped offer to the visible tab's
     * operator spinner.
     */
    private HorizontalListView hlistviewcommission;

    /**
     * Contact rows gathered by FetchFromContact. Both lists are cleared and refilled on every
     * call, so they hold only the contacts of the most recent picker.
     */
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    /**
     * Display strings of the form name, newline, number. This list backs adapterc, and the
     * picker's click handler relies on that newline to split off the number.
     */
    private List<String> nameListc = new ArrayList<String>();
    /**
     * Scratch values of the contact picker; cnumberc keeps the raw text of the last tapped row and
     * is what FetchFromContact returns.
     */
    String fetchednumberc = "", cnumberc = "";
    ArrayAdapter<String> adapterc;
    /**
     * One list shared by the horizontal strip adapter, the grid adapter in the offer dialog and
     * both offer click handlers. DownloadComm clears and refills this same instance, so a clicked
     * position always indexes the list the adapters are showing.
     */
    private List<ModelOptCommission> commofferlist = new ArrayList<>();
    /**
     * Name of the visible tab: "mobile", "postpaid", "stv" or "dth". It starts as "mobile" because
     * onCreateView opens the mobile tab, and the offer click handlers use it to choose which
     * spinner and name array to search.
     */
    private String rechscreenname = "mobile";
    /**
     * Used only by Commissionadapter to choose a logo for an offer's service name. Position i of
     * this array pairs with position i of allProviderArrayImages; both hold 19 entries.
     */
    private final String[] allProviderArray = new String[]{"Vodafone", "Idea", "Airtel", "Reliance", "Aircel", "Docomo", "BSNL", "MTS", "Telenor", "TataIndicom", "RelianceJio", "MTNL", "AirtelDTH", "DishTV", "RelianceBigTv", "SunTV", "TataSky", "VideoconD2H", "All"};
    /**
     * Logo drawable for each entry of allProviderArray at the same position, so inserting a
     * provider means inserting its image at the same index.
     */
    private final Integer[] allProviderArrayImages = new Integer[]{R.drawable.vodafon_rgh, R.drawable.idea_logo, R.drawable.airtel_rgh,
            R.drawable.reliancegsm_rgh, R.drawable.aircel_rgh, R.drawable.tatadocomo_rgh, R.drawable.bsnl_rgh, R.drawable.mts_india,
            R.drawable.telenor, R.drawable.tataindicom_logo, R.drawable.rel_jio, R.drawable.mtnl_logo, R.drawable.airtel_dth,
            R.drawable.dishtv_dth, R.drawable.bigtv_dth, R.drawable.sun_dth, R.drawable.tatasky_dth, R.drawable.videocon_dth, R.drawable.vodafon_rgh};

    /**
     * Entries of the mobile operator spinner. Position 0 is the prompt that every submit check
     * rejects, and the selected entry's text is sent as the operator in the recharge request. The
     * same position also indexes the offer, plan and image arrays below, all 13 long.
     */
    private final String[] mobileProviderArray = new String[]{"Select Operator...", "Vodafone", "Idea", "Airtel", "Reliance", "Aircel",
            "Docomo", "BSNL", "MTS", "Telenor", "TataIndicom", "RelianceJio", "MTNL"};
    /**
     * Operator names for the offer lookup; an empty entry means that lookup is refused with a
     * toast. Example: Reliance sits at position 4, whose entry here is empty, so the offer button
     * reports "Offer Not Available For Reliance".
     */
    private final String[] mobileProviderArrayRoffer = new String[]{"", "Vodafone", "Idea", "Airtel", "", "",
            "Tata Docomo", "BSNL", "", "", "", "", ""};
    /**
     * Operator names for the plan lookup, position for position with mobileProviderArray. Example:
     * RelianceJio at position 11 is sent as "Jio", while Reliance at position 4 maps to an empty
     * entry and gets the "not available" toast.
     */
    private final String[] mobileProviderArraySimple = new String[]{"", "Vodafone", "Idea", "Airtel", "", "Aircel",
            "Tata Docomo", "BSNL", "MTS", "", "", "Jio", "MTNL"};
    /**
     * Spinner icons at the same positions as mobileProviderArray; the 0 at position 0 is paired
     * with the prompt entry.
     */
    private final Integer[] mobileProviderArrayImages = new Integer[]{0, R.drawable.vodafon_rgh, R.drawable.idea_logo, R.drawable.airtel_rgh,
            R.drawable.reliancegsm_rgh, R.drawable.aircel_rgh, R.drawable.tatadocomo_rgh, R.drawable.bsnl_rgh, R.drawable.mts_india,
            R.drawable.telenor, R.drawable.tataindicom_logo, R.drawable.rel_jio, R.drawable.mtnl_logo};

    /**
     * Entries of the STV operator spinner; position 0 is the prompt, and each position also
     * indexes the three STV arrays that follow, all 6 long.
     */
    private final String[] stvProviders = new String[]{"Select Operator...", "Docomo", "BSNL", "Telenor", "RelianceJio", "MTNL"};
    /**
     * Offer lookup names for the STV tab. Telenor at position 3 has an empty entry, so its offer
     * button stops with "Offer Not Available For Telenor".
     */
    private final String[] stvProviderArrayRoffer = new String[]{"", "Tata Docomo", "BSNL", "", "Jio", "MTNL"};
    /**
     * Plan lookup names for the STV tab; an empty entry stops the tariff button with the "Recharge
     * Plan Not Available" toast for that operator.
     */
    private final String[] stvProviderArraySimple = new String[]{"", "Tata Docomo", "BSNL", "", "Jio", "MTNL"};
    /**
     * STV spinner icons, position for position with stvProviders.
     */
    private final Integer[] stvProvidersImages = new Integer[]{0, R.drawable.tatadocomo_rgh, R.drawable.bsnl_rgh, R.drawable.telenor,
            R.drawable.rel_jio, R.drawable.mtnl_logo};

    /**
     * Entries of the postpaid operator spinner. The postpaid tab has no offer or plan buttons, so
     * this array only needs its icon array beside it.
     */
    private final String[] ppProviders = new String[]{"Select Operator...", "Vodafone", "Idea", "Airtel", "Reliance", "Aircel", "Docomo", "BSNL", "RelianceJio"};
    /**
     * Postpaid spinner icons, position for position with ppProviders; both hold 9 entries.
     */
    private final Integer[] ppProvidersImages = new Integer[]{0, R.drawable.vodafon_rgh, R.drawable.idea_logo, R.drawable.airtel_rgh,
            R.drawable.reliancegsm_rgh, R.drawable.aircel_rgh, R.drawable.tatadocomo_rgh, R.drawable.bsnl_rgh, R.drawable.rel_jio};

    /**
     * Entries of the DTH operator spinner; position 0 is the prompt. The selected text is the
     * operator sent on recharge and also chooses the subscriber-number length rule in the customer
     * info handler.
     */
    private final String[] dthProviders = new String[]{"Select Operator...", "AirtelDTH", "DishTV", "RelianceBigTv", "SunTV", "TataSky", "VideoconD2H"};
    /**
     * Operator names for the customer info lookup. RelianceBigTv at position 3 has an empty entry,
     * so its info button shows "Customer Info Not Available For RelianceBigTv".
     */
    private final String[] dthProvidersInfo = new String[]{"", "Airteldth", "Dishtv", "", "Sundirect", "TataSky", "Videocon"};
    /**
     * Operator names for the DTH plan lookup. Example: TataSky at position 5 is sent as "Tata
     * Sky"; RelianceBigTv at position 3 maps to an empty entry and is refused.
     */
    private final String[] dthProvidersPlans = new String[]{"", "Airtel dth", "Dish TV", "", "Sun Direct", "Tata Sky", "Videocon"};
    /**
     * DTH spinner icons, position for position with dthProviders; all four DTH arrays hold 7
     * entries.
     */
    private final Integer[] dthProvidersImages = new Integer[]{0, R.drawable.airtel_dth, R.drawable.dishtv_dth, R.drawable.bigtv_dth,
            R.drawable.sun_dth, R.drawable.tatasky_dth, R.drawable.videocon_dth};

    // Circle names used by the plan service, indexed like circlename
    private final String[] circlenameplanrr = new String[]{"", "Andhra Pradesh Telangana", "", "", "Assam", "Bihar Jharkhand",
            "", "Madhya Pradesh Chhattisgarh", "Chennai", "Delhi NCR", "", "", "Gujarat", "Maharashtra Goa",
            "Haryana", "Himachal Pradesh", "", "Karnataka", "Kerala", "Kolkata", "", "Madhya Pradesh Chhattisgarh", "Maharashtra Goa",
            "", "", "", "Mumbai", "North East", "", "Orissa", "Punjab", "", "Rajasthan", "", "Tamil Nadu", "", "UP East",
            "UP West", "West Bengal", "", "Jammu Kashmir", ""};

    /**
     * Circle spinner entries shared by the mobile, STV and postpaid tabs, 42 entries with the
     * prompt at position 0. The selected text itself is sent as the circle of a recharge. "Uttar
     * Pradesh" appears at both 36 and 37; those two positions differ in circleidarry ("21" and
     * "22") and in circlenameplanrr ("UP East" and "UP West").
     */
    static final String[] circlename = {"Select Circle...", "Andhra Pradesh", "Andaman and Nicobar Islands",
            "Arunachal Pradesh", "Assam", "Bihar", "Chandigarh", "Chhattisgarh", "Chennai", "Delhi",
            "Dadra and Nagar Haveli", "Daman and Diu", "Gujarat", "Goa", "Haryana", "Himachal Pradesh",
            "Jharkhand", "Karnataka", "Kerala", "Kolkata", "Lakshadweep", "Madhya Pradesh", "Maharashtra",
            "Manipur", "Meghalaya", "Mizoram", "Mumbai", "North East", "Nagaland", "Orissa",
            "Punjab", "Pondicherry", "Rajasthan", "Sikkim", "Tamil Nadu", "Tripura", "Uttar Pradesh",
            "Uttar Pradesh", "West Bengal", "ALL", "Jammu and Kashmir", "Uttaranchal"};
    /**
     * Icons for the circle spinner: one zero per circlename entry, 42 in all, so CustomAdapter
     * gets an image array of the same length as the names.
     */
    static final Integer[] circleidarryimage = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
            , 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    // Circle ids from the operator lookup, indexed like circlename
    static final String[] circleidarry = {"", "1", "", "", "2", "3", "", "", "5", "6", "", "", "7", "",
            "8", "9", "", "10", "11", "12", "", "13", "14", "", "", "", "15", "16", "", "17",
            "18", "", "19", "", "20", "", "21", "22", "23", "33", "34", "35"};

    // Operator names matching freechargeidArray position by position
    static final String[] freechargeArray = {"Aircel", "Airtel", "Airtel", "BSNL",
            "Docomo", "Tata Docomo", "Idea", "Idea", "MTNL", "MTS", "Reliance", "Telenor",
            "Vodafone", "Vodafone", "Virgin", "VirginCDMA", "T24", "MTNL", "RelianceJio", "AirtelDTH", "DishTV",
            "RelianceBigTv", "SunTV", "TataSky", "VideoconD2H", "BSNL", "Docomo", "Aircel", "Reliance"};

    /**
     * Operator ids returned by the operator lookup; id at position i names the operator in
     * freechargeArray at position i, 29 pairs in all. Several ids share a name, for example "2"
     * and "56" both map to "Airtel", so the lookup only runs from id to name.
     */
    static final String[] freechargeidArray = {"1", "2", "56", "3", "5", "42", "6", "60", "9",
            "22", "11", "13", "14", "62", "30", "31", "43", "54", "90", "17", "4", "16", "18", "19",
            "20", "58", "59", "65", "64"};

    /**
     * Order matters here: the root is inflated and the context set before anything uses them, all
     * widgets are looked up before methodRecharge changes their visibility, and listeners are
     * wired last. The view returned is the same rootView the tab methods keep searching.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dashboard, container, false);
        // The context comes from the static HomeActivity.contMain, so HomeActivity must have been
        // created before this fragment builds its view.
        contfrggrech = HomeActivity.contMain;
        HomeActivity.textViewToolBarTitle.setText("Direct 2 Retailer (B2C)");

        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // A missing or disconnected network only opens the NetworkCheck dialog; the view is still
        // built and the downloads in onResume still run, failing into their own error text.
        ConnectivityManager connMgr = (ConnectivityManager) contfrggrech.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(contfrggrech);
        }
        // The device id is looked up only while the stored value is 4 characters or fewer. A
        // failed lookup stores "", so the lookup is tried again each time this view is created.
        SharedPreferences prefecallbtn = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String firstimeime = prefecallbtn.getString("imeipref", "");
        if (firstimeime.length() <= 4) {
            try {
                String deviceId = "";
                // Above API level 28 the Settings ANDROID_ID is used; on older levels
                // TelephonyManager.getDeviceId() is called, which needs the phone-state permission
                // and throws SecurityException without it.
                if (Build.VERSION.SDK_INT > 28) {
                    deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    deviceId = telephonyManager.getDeviceId();
                }
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                editor.putString("imeipref", deviceId);
                editor.commit();
            } catch (SecurityException e1) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                editor.putString("imeipref", "");
                editor.commit();
            }
        }
        txtusername = (TextView) rootView.findViewById(R.id.txtusername);
        txtusertype = (TextView) rootView.findViewById(R.id.txtusertype);
        txtbalance = (TextView) rootView.findViewById(R.id.txtbalance);
        imgloadmoney = (ImageView) rootView.findViewById(R.id.imgloadmoney);
        textViewnews = (TextView) rootView.findViewById(R.id.textViewnews);
        imgopencomm = (ImageView) rootView.findViewById(R.id.imgopencomm);
        LinearLayout linlayhrzrech = (LinearLayout) rootView.findViewById(R.id.linlayhrzrecharge);
        LinearLayout linlayhrzstv = (LinearLayout) rootView.findViewById(R.id.linlayhrzstv);
        LinearLayout linlayhrzdth = (LinearLayout) rootView.findViewById(R.id.linlayhrzdth);
        LinearLayout linlayhrzpp = (LinearLayout) rootView.findViewById(R.id.linlayhrzpp);

        txtlinerecharge = (TextView) rootView.findViewById(R.id.txtlinerecharge);
        txtlinestv = (TextView) rootView.findViewById(R.id.txtlinestv);
        txtlinedth = (TextView) rootView.findViewById(R.id.txtlinedth);
        txtlinepp = (TextView) rootView.findViewById(R.id.txtlinepp);

        linlayrecharge = (LinearLayout) rootView.findViewById(R.id.linlayrecharge);
        linlaystv = (LinearLayout) rootView.findViewById(R.id.linlaystv);
        linlaydth = (LinearLayout) rootView.findViewById(R.id.linlaydth);
        linlaypp = (LinearLayout) rootView.findViewById(R.id.linlaypp);
        hlistviewcommission = rootView.findViewById(R.id.hlistviewcommission);
        // Opens the mobile tab on start so rechscreenname ("mobile") and the visible panel agree
        // from the first frame.
        methodRecharge();

        // Each tab title calls its tab method on every tap, which rebinds that tab's spinners with
        // new adapters and wires its buttons again, so the tab's selections return to their first
        // entries.
        linlayhrzrech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                methodRecharge();
            }
        });
        linlayhrzstv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                methodStv();
            }
        });
        linlayhrzdth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                methodDth();
            }
        });
        linlayhrzpp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                methodPP();
            }
        });
        // HomeActivity is finished before the load-money screen starts, and the slide transition
        // is applied to that finishing activity so the switch animates.
        imgloadmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.contMain.finish();
                Intent dash1intent = new Intent(contfrggrech, LoadmoneyActivity1.class);
                startActivity(dash1intent);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // Tapping an offer in the horizontal strip selects the matching operator in the spinner of
        // the visible tab, chosen through rechscreenname, so the user can recharge that operator
        // straight away.
        hlistviewcommission.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, final long arg3) {
                try {
                    // The clicked position indexes commofferlist directly, which holds because the
                    // strip's adapter is built over that same list.
                    String selopeartor = commofferlist.get(arg2).getService().trim();
                    if (rechscreenname.equalsIgnoreCase("mobile")) {
                        for (int k = 0; k < mobileProviderArray.length; k++) {
                            String snme = mobileProviderArray[k];
                            // An entry matches when it equals the service ignoring case, or
                            // contains it case-sensitively. The loop does not break, so every
                            // match calls setSelection and the last matching position stays
                            // selected. Example: on the DTH tab the service "DishTV" matches only
                            // position 2.
                            if (snme.equalsIgnoreCase(selopeartor) || snme.contains(selopeartor)) {
                                spinrech.setSelection(k);
                            }
                        }
                    } else if (rechscreenname.equalsIgnoreCase("postpaid")) {
                        for (int k = 0; k < ppProviders.length; k++) {
                            String snme = ppProviders[k];
                            if (snme.equalsIgnoreCase(selopeartor) || snme.contains(selopeartor)) {
                                spinrechpp.setSelection(k);
                            }
                        }
                    } else if (rechscreenname.equalsIgnoreCase("stv")) {
                        for (int k = 0; k < stvProviders.length; k++) {
                            String snme = stvProviders[k];
                            if (snme.equalsIgnoreCase(selopeartor) || snme.contains(selopeartor)) {
                                spinstv.setSelection(k);
                            }
                        }
                    } else if (rechscreenname.equalsIgnoreCase("dth")) {
                        for (int k = 0; k < dthProviders.length; k++) {
                            String snme = dthProviders[k];
                            if (snme.equalsIgnoreCase(selopeartor) || snme.contains(selopeartor)) {
                                spindth.setSelection(k);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens a full-screen dialog listing the same offers in a grid. It is not cancelable, so
        // the back key does not close it; it closes when a tapped offer matches an operator of the
        // visible tab or when the down arrow is pressed.
        imgopencomm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View Vvv) {
                final Dialog dialogBox = new Dialog(contfrggrech);
                Window dlgwind = dialogBox.getWindow();
                dialogBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogBox.setContentView(R.layout.comoplist);

                Window window = dialogBox.getWindow();
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialogBox.setCancelable(false);

                ImageView imgcommdown = (ImageView) dialogBox.findViewById(R.id.imgcommdown);
                GridView roofflist = (GridView) dialogBox.findViewById(R.id.gridView1);
                // A second adapter over the same commofferlist instance, so grid positions line up
                // with the list used by the click handler below.
                Commissionadapter commadapter = new Commissionadapter(contfrggrech, commofferlist);
                roofflist.setAdapter(commadapter);
                commadapter.notifyDataSetChanged();
                roofflist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        try {
                            String selopeartor = commofferlist.get(arg2).getService().trim();
                            if (rechscreenname.equalsIgnoreCase("mobile")) {
                                for (int k = 0; k < mobileProviderArray.length; k++) {
                                    String snme = mobileProviderArray[k];
                                    if (snme.equalsIgnoreCase(selopeartor) || snme.contains(selopeartor)) {
                                        spinrech.setSelection(k);
                                        // The dialog closes only when an entry matched; an offer
                                        // with no operator in the visible tab leaves the dialog
                                        // open and the spinner unchanged.
                                        dialogBox.dismiss();
                                    }
                                }
                            } else if (rechscreenname.equalsIgnoreCase("postpaid")) {
                                for (int k = 0; k < ppProviders.length; k++) {
                                    String snme = ppProviders[k];
                                    if (snme.equalsIgnoreCase(selopeartor) || snme.contains(selopeartor)) {
                                        spinrechpp.setSelection(k);
                                        dialogBox.dismiss();
                                    }
                                }
                            } else if (rechscreenname.equalsIgnoreCase("stv")) {
                                for (int k = 0; k < stvProviders.length; k++) {
                                    String snme = stvProviders[k];
                                    if (snme.equalsIgnoreCase(selopeartor) || snme.contains(selopeartor)) {
                                        spinstv.setSelection(k);
                                        dialogBox.dismiss();
                                    }
                                }
                            } else if (rechscreenname.equalsIgnoreCase("dth")) {
                                for (int k = 0; k < dthProviders.length; k++) {
                                    String snme = dthProviders[k];
                                    if (snme.equalsIgnoreCase(selopeartor) || snme.contains(selopeartor)) {
                                        spindth.setSelection(k);
                                        dialogBox.dismiss();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                imgcommdown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View Vvv0) {
                        // The down arrow is the only way to close this dialog without picking a
                        // matching offer, since setCancelable(false) blocks the back key.
                        dialogBox.dismiss();
                    }
                });
                dialogBox.show();
            }
        });
        return rootView;
    }

    /**
     * Runs on every return to the fragment, so balance, news and offers are fetched again each
     * time, and the header switches between the logged-in and guest views according to the stored
     * preferences.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences spdb = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String mobilepref = spdb.getString("usernamepref", "");
        String paswordpref = spdb.getString("passwordpref", "");
        String imeipref = spdb.getString("imeipref", "");
        String usernamepref = spdb.getString("usrnmpref", "");
        String usertyppref = spdb.getString("usrtyppref", "");
        System.out.println("imei=" + imeipref);

        // setSelected(true) is what lets a TextView marquee scroll without holding focus; a repeat
        // limit of -1 makes it scroll forever, and single-line, horizontal scrolling mode is
        // needed for the text to move.
        textViewnews.setSelected(true);
        textViewnews.setSingleLine(true);
        textViewnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textViewnews.setMarqueeRepeatLimit(-1);
        textViewnews.setHorizontallyScrolling(true);
        textViewnews.setFocusableInTouchMode(true);

        // Uses whatever the last fetch left in commofferlist; DownloadComm applies the same
        // visibility rule again once the new offers arrive.
        if (commofferlist.size() > 0) {
            imgopencomm.setVisibility(View.VISIBLE);
        } else {
            imgopencomm.setVisibility(View.GONE);
        }
        // The login test used throughout: non-empty stored username and password and a device id
        // longer than 4 characters. Any one failing puts the header into guest mode.
        if (mobilepref.length() > 0 && paswordpref.length() > 0 && imeipref.length() > 4) {
            getBalance();
            getNews();
            txtusertype.setText(usertyppref);
            txtusername.setText(usernamepref);
            getOptCommOffer(mobilepref, paswordpref, imeipref, usernamepref);
        } else {
            // Guest view: fixed banner text, "Welcome" and "Guest" labels and a 0.0 balance.
            // Offers are still requested, with empty credentials and "Guest" as user name.
            textViewnews.setText("Welcome To  POS         Welcome To POS         Welcome To POS");
            txtusertype.setText("Welcome");
            txtusername.setText("Guest");
            txtbalance.setText("0.0");
            getOptCommOffer("", "", "", "Guest");
        }
    }

    /**
     * Reads the credentials again from preferences rather than taking them from onResume, then
     * fills the balance URL and starts a DownloadBalance task; the result lands in txtbalance
     * later on the UI thread.
     */
    private void getBalance() {
        SharedPreferences spdb = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String mobilepref = spdb.getString("usernamepref", "");
        String paswordpref = spdb.getString("passwordpref", "");
        String imeipref = spdb.getString("imeipref", "");
        // replaceAll treats the placeholders as regular expressions; these contain no special
        // characters so they match literally. URLEncoder escapes '$' and '\', which replaceAll
        // would otherwise read specially in the replacement text. Example: a password "a b&c" is
        // inserted as "a+b%26c".
        String url = new String(Apputils.Balance_Url).
                replaceAll("<mob>", URLEncoder.encode(mobilepref)).
                replaceAll("<pass>", URLEncoder.encode(paswordpref)).
                replaceAll("<imei>", URLEncoder.encode(imeipref));
        DownloadBalance dwnctt = new DownloadBalance();
        dwnctt.execute(url);
    }

    /**
     * Same URL-building steps as getBalance with the news template; the result is shown by
     * DownloadNews in the marquee.
     */
    private void getNews() {
        SharedPreferences spdb = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String mobilepref = spdb.getString("usernamepref", "");
        String paswordpref = spdb.getString("passwordpref", "");
        String imeipref = spdb.getString("imeipref", "");
        String url = new String(Apputils.News_Url).
                replaceAll("<mob>", URLEncoder.encode(mobilepref)).
                replaceAll("<pass>", URLEncoder.encode(paswordpref)).
                replaceAll("<imei>", URLEncoder.encode(imeipref));
        DownloadNews dwnctt = new DownloadNews();
        dwnctt.execute(url);
    }

    /**
     * Fetches the balance on a background thread and writes it to txtbalance on the UI thread,
     * falling back to "0.00" whenever the response is empty or cannot be parsed.
     */
    public class DownloadBalance extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            for (String urldisplay : params) {
                try {
                    response = CustomHttpClient.executeHttpGet(urldisplay).toString();
                    System.out.println("balance=" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null && !result.equals("")) {
                    String finalres = "[" + result + "]";
                    String status = "", data = "";
                    try {
                        JSONArray jArr = new JSONArray(finalres);
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject jObject = jArr.getJSONObject(i);
                            status = jObject.getString("Status").trim();
                            try {
                                // A missing Data field leaves data as "", which becomes "[]"
                                // below, an empty array, so the balance text is left as it was.
                                data = jObject.getString("Data").trim();
                            } catch (Exception e) {
                                data = "";
                            }
                        }
                    } catch (Exception e) {
                        txtbalance.setText("0.00");
                    }
                    if (status.equalsIgnoreCase("True")) {
                        try {
                            String dfinl = "[" + data + "]";
                            JSONArray djArr = new JSONArray(dfinl);
                            for (int j = 0; j < djArr.length(); j++) {
                                JSONObject djObject = djArr.getJSONObject(j);
                                String balance = djObject.getString("Balance").trim();
                                txtbalance.setText("" + balance);
                            }
                        } catch (Exception e) {
                            txtbalance.setText("0.00");
                        }
                    }
                } else {
                    txtbalance.setText("0.00");
                    Toast.makeText(contfrggrech, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                txtbalance.setText("0.00");
            }
        }
    }

    /**
     * Fetches the news line for the marquee; any empty, failed or non-"True" response falls back
     * to the fixed welcome text, so the marquee always has something to scroll.
     */
    public class DownloadNews extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            for (String urldisplay : params) {
                try {
                    response = CustomHttpClient.executeHttpGet(urldisplay).toString();
                    System.out.println("news=" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null && !result.equals("")) {
                    String finalres = "[" + result + "]";
                    String status = "", msg = "";
                    try {
                        JSONArray jArr = new JSONArray(finalres);
                        for (int i = 0; i < jArr.length(); i++) {
                            JSONObject jObject = jArr.getJSONObject(i);
                            status = jObject.getString("Status").trim();
                            msg = jObject.getString("Message").trim();
                        }
                    } catch (Exception e) {
                        status = "";
                    }
                    if (status.equalsIgnoreCase("True")) {
                        textViewnews.setText("" + msg);
                    } else {
                        textViewnews.setText("Welcome To  POS         Welcome To POS         Welcome To POS");
                    }
                } else {
                    textViewnews.setText("Welcome To  POS         Welcome To POS         Welcome To POS");
                }
            } catch (Exception e) {
                e.printStackTrace();
                textViewnews.setText("Welcome To  POS         Welcome To POS         Welcome To POS");
            }
        }
    }

    /**
     * Takes the credentials as arguments instead of reading preferences, so the guest path can
     * pass empty values; unlike the balance and news URLs it also fills a <usr> placeholder.
     */
    private void getOptCommOffer(String mobilepref, String paswordpref, String imeipref, String usernamepref) {
        String url = new String(Apputils.OpCommission_Url).
                replaceAll("<mob>", URLEncoder.encode(mobilepref)).
                replaceAll("<pass>", URLEncoder.encode(paswordpref)).
                replaceAll("<imei>", URLEncoder.encode(imeipref)).
                replaceAll("<usr>", URLEncoder.encode(usernamepref));
        DownloadComm dwnctt = new DownloadComm();
        dwnctt.execute(url);
    }

    /**
     * Loads the commission offers shown in the strip and the offer dialog, replacing the contents
     * of commofferlist in place.
     */
    public class DownloadComm extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            for (String urldisplay : params) {
                try {
                    response = CustomHttpClient.executeHttpGet(urldisplay).toString();
                    System.out.println("comm=" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            commofferlist.clear();
            if (result != null && !result.equals("")) {
                try {
                    JSONArray jArr = new JSONArray(result);
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject jObject = jArr.getJSONObject(i);
                        String service = jObject.getString("Service").trim();
                        String offer = jObject.getString("Offer").trim();
                        ModelOptCommission mdl = new ModelOptCommission();
                        mdl.setOffer(offer);
                        mdl.setService(service);
                        commofferlist.add(mdl);
                    }
                } catch (Exception e) {
                    // a malformed response keeps whatever was parsed so far
                    e.printStackTrace();
                }
            }

            // A new adapter is set on the strip each time, built over the same commofferlist
            // instance the click handlers read, and the dialog button is shown only when at least
            // one offer was parsed.
            Commissionadapter commadapter = new Commissionadapter(contfrggrech, commofferlist);
            hlistviewcommission.setAdapter(commadapter);
            commadapter.notifyDataSetChanged();
            if (commofferlist.size() > 0) {
                imgopencomm.setVisibility(View.VISIBLE);
            } else {
                imgopencomm.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shown when a recharge is submitted without stored login. The layout's send button is
     * relabelled CANCEL and just closes the dialog; its cancel button is relabelled LOGIN and
     * finishes HomeActivity before opening LoginCheckActivity with a slide transition.
     */
    private void getLoginDialog() {
        final Dialog dialog11 = new Dialog(contfrggrech);
        Window dlgwind11 = dialog11.getWindow();
        dialog11.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog11.setContentView(R.layout.customdialog);

        Window window11 = dialog11.getWindow();
        window11.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textViewtitle1 = (TextView) dialog11.findViewById(R.id.textViewtitle1);
        textViewtitle1.setText("Login !!!");
        TextView textViewmsg1 = (TextView) dialog11.findViewById(R.id.textViewmsg1);
        textViewmsg1.setText("You are not Login. To Recharge please Login first.");
        textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
        // Not cancelable, so the user must pick one of the two buttons.
        dialog11.setCancelable(false);
        Button btnsmssend = (Button) dialog11.findViewById(R.id.btnsmssend);
        btnsmssend.setText("CANCEL");
        btnsmssend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog11.dismiss();
            }
        });
        Button btnsmscancel = (Button) dialog11.findViewById(R.id.btnsmscancel);
        btnsmscancel.setText("LOGIN");
        btnsmscancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog11.dismiss();
                HomeActivity.contMain.finish();
                Intent dash1intent = new Intent(contfrggrech, LoginCheckActivity.class);
                startActivity(dash1intent);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        dialog11.show();
    }

    /**
     * Shows the mobile panel, marks its tab title and wires the mobile tab: operator and circle
     * spinners, number-triggered operator lookup, contact picker, offer and plan lookups and
     * recharge submission. rechscreenname is set first so the offer click handlers target
     * spinrech.
     */
    private void methodRecharge() {
        rechscreenname = "mobile";
        txtlinerecharge.setVisibility(View.VISIBLE);
        txtlinestv.setVisibility(View.INVISIBLE);
        txtlinedth.setVisibility(View.INVISIBLE);
        txtlinepp.setVisibility(View.INVISIBLE);
        linlayrecharge.setVisibility(View.VISIBLE);
        linlaystv.setVisibility(View.GONE);
        linlaydth.setVisibility(View.GONE);
        linlaypp.setVisibility(View.GONE);
        Button rechbtnrofferrr = (Button) rootView.findViewById(R.id.rechbtnrofferrr);
        Button rechbtntariff = (Button) rootView.findViewById(R.id.rechbtntariff);
        // spinrech is assigned here, which the offer click handlers and the operator lookup rely
        // on once rechscreenname is "mobile".
        spinrech = (Spinner) rootView.findViewById(R.id.rechspinoperator);
        CustomAdapter opadapter = new CustomAdapter(contfrggrech, R.layout.spinner, mobileProviderArray, mobileProviderArrayImages);
        spinrech.setAdapter(opadapter);
        Spinner rechspincircle = (Spinner) rootView.findViewById(R.id.rechspincircle);
        CustomAdapter cirradapter = new CustomAdapter(contfrggrech, R.layout.spinner, circlename, circleidarryimage);
        rechspincircle.setAdapter(cirradapter);
        final EditText rechedtmobile = (EditText) rootView.findViewById(R.id.rechedtmobile);
        final EditText rechedtamount = (EditText) rootView.findViewById(R.id.rechedtamount);
        Button rechbtnphbook = (Button) rootView.findViewById(R.id.rechbtnphbook);
        Button rechbtnproceed = (Button) rootView.findViewById(R.id.rechbtnproceed);
        // Length limits through InputFilterMinMaxLength with bounds 0 to 10 for the number and 0
        // to 8 for the amount; the 10 matches the number check used by every button on this tab.
        rechedtmobile.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 10)});
        rechedtamount.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 8)});
        // When the text reaches exactly 10 characters the operator and circle are looked up and
        // preselected. onTextChanged sees the new text, so replacing one digit of a full number
        // triggers another lookup.
        rechedtmobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 10) {
                    getOperator("" + s, spinrech, rechspincircle, mobileProviderArray);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rechbtnphbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact picker writes the chosen number straight into this field;
                // FetchFromContact's return value is not used.
                FetchFromContact(rechedtmobile);
            }
        });
        // Requires a 10-digit number and a non-empty offer name at the spinner position. Position
        // 0 maps to "", so with no operator chosen the toast names the prompt text. The number
        // goes into the URL as typed, the operator name URL-encoded, and the amount field is
        // passed so a picked offer fills it.
        rechbtnrofferrr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                int curpos = spinrech.getSelectedItemPosition();
                String offeroper = mobileProviderArrayRoffer[curpos].trim();
                String sname = mobileProviderArray[curpos].trim();
                String strmn = rechedtmobile.getText().toString().trim();
                if (strmn.length() != 10) {
                    Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else if (offeroper.equalsIgnoreCase("")) {
                    Toast.makeText(contfrggrech, "Offer Not Available For " + sname, Toast.LENGTH_LONG).show();
                } else {
                    String url = "http://mplan.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>".replaceAll("<mobi>", strmn)
                            .replaceAll("<optr>", URLEncoder.encode(offeroper));
                    getRofferh(url, rechedtamount);
                }
            }
        });
        // Checks run in order: operator chosen, circle chosen, the circle has a plan name, the
        // operator has a plan name. Example: Airtel (3) with Goa (13) requests operator "Airtel"
        // in circle "Maharashtra Goa"; Chandigarh (6) maps to "" and gets the circle toast.
        rechbtntariff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                int curpos = spinrech.getSelectedItemPosition();
                int loccrl = rechspincircle.getSelectedItemPosition();
                String tariffcirl = circlenameplanrr[loccrl].trim();
                String sname = mobileProviderArray[curpos].trim();
                String smplname = mobileProviderArraySimple[curpos].trim();
                if (curpos == 0) {
                    Toast.makeText(contfrggrech, "Please Select Valid Operator.", Toast.LENGTH_LONG).show();
                } else if (loccrl == 0) {
                    Toast.makeText(contfrggrech, "Please Select Valid Circle.", Toast.LENGTH_LONG).show();
                } else if (tariffcirl.equalsIgnoreCase("")) {
                    Toast.makeText(contfrggrech, "Recharge Plan Not Available For selected Circle.", Toast.LENGTH_LONG).show();
                } else if (smplname.equalsIgnoreCase("")) {
                    Toast.makeText(contfrggrech, "Recharge Plan Not Available For " + sname, Toast.LENGTH_LONG).show();
                } else {
                    String url = new String("http://mplan.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_API_KEY%7Ccricle=<cirl>%7Coperator=<optr>").
                            replaceAll("<optr>", URLEncoder.encode(smplname)).
                            replaceAll("<cirl>", URLEncoder.encode(tariffcirl));
                    getSimplePlan(url, rechedtamount);
                }
            }
        });
        // Credentials are read again at tap time, so logging out elsewhere is seen here; without
        // them the login dialog appears instead of any validation.
        rechbtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences spdb = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                String mobilepref = spdb.getString("usernamepref", "");
                String paswordpref = spdb.getString("passwordpref", "");
                String imeipref = spdb.getString("imeipref", "");
                if (mobilepref.length() > 0 && paswordpref.length() > 0 && imeipref.length() > 4) {
                    String strmn = rechedtmobile.getText().toString().trim();
                    String stramt = rechedtamount.getText().toString().trim();
                    // The circle sent is the spinner text from circlename, not the plan-service
                    // name used by the tariff button.
                    int curpos = spinrech.getSelectedItemPosition();
                    String sname = mobileProviderArray[curpos].trim();
                    int loccrl = rechspincircle.getSelectedItemPosition();
                    String tariffcirl = circlename[loccrl].trim();
                    // Only the first failing check is reported: operator, then 10-digit number,
                    // then non-empty amount, then circle.
                    if (curpos == 0) {
                        Toast.makeText(contfrggrech, "Invalid Operator.", Toast.LENGTH_LONG).show();
                    } else if (strmn.length() != 10) {
                        Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                    } else if (stramt.length() <= 0) {
                        Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
                    } else if (loccrl == 0) {
                        Toast.makeText(contfrggrech, "Invalid Circle.", Toast.LENGTH_LONG).show();
                    } else {
                        // Fills the shared recharge template with user, password, recharge type
                        // "RR", operator, amount, target number, circle and device id, each
                        // URL-encoded. The placeholders do not overlap; "<rmob>" does not contain
                        // "<mob>", so the replacement order does not matter.
                        final String urllogin = new String(Apputils.RECHARGE_Url).
                                replaceAll("<mob>", URLEncoder.encode(mobilepref)).
                                replaceAll("<pass>", URLEncoder.encode(paswordpref)).
                                replaceAll("<rtyp>", URLEncoder.encode("RR")).
                                replaceAll("<opt>", URLEncoder.encode(sname)).
                                replaceAll("<amt>", URLEncoder.encode(stramt)).
                                replaceAll("<rmob>", URLEncoder.encode(strmn)).
                                replaceAll("<cir>", URLEncoder.encode(tariffcirl)).
                                replaceAll("<imei>", URLEncoder.encode(imeipref));
                        // A borderless, title-less progress dialog on a transparent background,
                        // moved down by a quarter of the screen height (1920 px high gives an
                        // offset of 480). It is not cancelable; only the handler dismisses it.
                        final Dialog progressDialog = new Dialog(contfrggrech, R.style.TransparentProgressDialogWithPngImage);
                        LayoutInflater layoutInflater = LayoutInflater.from(contfrggrech);
                        View promptView = layoutInflater.inflate(R.layout.remove_border_pdialog, null);
                        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(promptView);
                        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
                        progressDialog.getWindow().setAttributes(wmlp);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // The Handler is a field of this Thread subclass, so it is created when
                        // the Thread object is constructed inside this click handler on the UI
                        // thread. It therefore binds to the main looper, and handleMessage runs on
                        // the UI thread while run() does the network call.
                        final Thread grpthreadloginch = new Thread() {
                            private Handler grpmessageHandler2 = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    // Only what == 2 is handled, the value run() sets before
                                    // sending; the dialog is dismissed first so it closes on every
                                    // outcome.
                                    if (msg.what == 2) {
                                        progressDialog.dismiss();
                                        String responseString = msg.getData().getString("text").trim();
                                        System.out.println("Response = " + responseString);
                                        String msg1 = "";
                                        if (responseString != null && !responseString.equals("")) {
                                            // The reply is bracket-wrapped so a single object
                                            // parses; the last element's Message is shown. A parse
                                            // failure shows the exception's message in the toast
                                            // instead.
                                            String finalres = "[" + responseString + "]";
                                            try {
                                                JSONArray jArr = new JSONArray(finalres);
                                                for (int i = 0; i < jArr.length(); i++) {
                                                    JSONObject jObject0 = jArr.getJSONObject(i);
                                                    String status1 = jObject0.getString("Status").trim();
                                                    msg1 = jObject0.getString("Message").trim();
                                                }
                                            } catch (Exception e) {
                                                msg1 = e.getMessage();
                                            }
                                            Toast.makeText(contfrggrech, msg1, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(contfrggrech, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            };

                            @Override
                            public void run() {
                                String resp = "";
                                Message msg = Message.obtain();
                                msg.what = 2;
                                try {
                                    resp = CustomHttpClient.executeHttpGet(urllogin);
                                    Bundle data0 = new Bundle();
                                    data0.putString("text", resp);
                                    msg.setData(data0);
                                } catch (IOException e1) {
                                    Bundle data0 = new Bundle();
                                    data0.putString("text", resp);
                                    msg.setData(data0);
                                    e1.printStackTrace();
                                } catch (Exception e) {
                                    Bundle data0 = new Bundle();
                                    data0.putString("text", resp);
                                    msg.setData(data0);
                                    e.printStackTrace();
                                    e.printStackTrace();
                                }
                                grpmessageHandler2.sendMessage(msg);
                            }
                        };
                        // The form is cleared and both spinners reset right after the thread
                        // starts, before any reply; the request URL is already built in urllogin,
                        // so clearing does not change what is sent.
                        grpthreadloginch.start();
                        rechedtmobile.setText("");
                        rechedtamount.setText("");
                        spinrech.setSelection(0);
                        rechspincircle.setSelection(0);
                    }
                } else {
                    getLoginDialog();
                }
            }
        });
    }

    /**
     * Postpaid counterpart of methodRecharge: same operator lookup, contact picker and submit
     * flow, but with ppProviders, no offer or plan buttons, and recharge type "PP".
     */
    private void methodPP() {
        rechscreenname = "postpaid";

        txtlinepp.setVisibility(View.VISIBLE);
        txtlinerecharge.setVisibility(View.INVISIBLE);
        txtlinestv.setVisibility(View.INVISIBLE);
        txtlinedth.setVisibility(View.INVISIBLE);
        linlaypp.setVisibility(View.VISIBLE);
        linlayrecharge.setVisibility(View.GONE);
        linlaystv.setVisibility(View.GONE);
        linlaydth.setVisibility(View.GONE);
        // spinrechpp is assigned only here, matching rechscreenname "postpaid" set at the start of
        // this method.
        spinrechpp = (Spinner) rootView.findViewById(R.id.ppspinoperator);
        CustomAdapter adapter = new CustomAdapter(contfrggrech, R.layout.spinner, ppProviders, ppProvidersImages);
        spinrechpp.setAdapter(adapter);
        Spinner ppspincircle = (Spinner) rootView.findViewById(R.id.ppspincircle);
        CustomAdapter cirradapter = new CustomAdapter(contfrggrech, R.layout.spinner, circlename, circleidarryimage);
        ppspincircle.setAdapter(cirradapter);
        final EditText rechedtmobile = (EditText) rootView.findViewById(R.id.ppedtmobile);
        final EditText rechedtamount = (EditText) rootView.findViewById(R.id.ppedtamount);
        final Button ppbtnphbook = (Button) rootView.findViewById(R.id.ppbtnphbook);
        Button ppbtnproceed = (Button) rootView.findViewById(R.id.ppbtnproceed);
        // Same limits as the mobile tab: 10 characters for the number, 8 for the amount.
        rechedtmobile.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 10)});
        rechedtamount.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 8)});
        ppbtnphbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FetchFromContact(rechedtmobile);
            }
        });
        // Same 10-character trigger as the mobile tab, but the lookup result is matched against
        // ppProviders, so the chosen position indexes the postpaid spinner.
        rechedtmobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 10) {
                    getOperator("" + s, spinrechpp, ppspincircle, ppProviders);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same login test and validation order as the mobile tab: operator, 10-digit number,
        // amount, circle.
        ppbtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences spdb = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                String mobilepref = spdb.getString("usernamepref", "");
                String paswordpref = spdb.getString("passwordpref", "");
                String imeipref = spdb.getString("imeipref", "");
                if (mobilepref.length() > 0 && paswordpref.length() > 0 && imeipref.length() > 4) {
                    String strmn = rechedtmobile.getText().toString().trim();
                    String stramt = rechedtamount.getText().toString().trim();
                    int curpos = spinrechpp.getSelectedItemPosition();
                    String sname = ppProviders[curpos].trim();
                    int loccrl = ppspincircle.getSelectedItemPosition();
                    String tariffcirl = circlename[loccrl].trim();

                    if (curpos == 0) {
                        Toast.makeText(contfrggrech, "Invalid Operator.", Toast.LENGTH_LONG).show();
                    } else if (strmn.length() != 10) {
                        Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                    } else if (stramt.length() <= 0) {
                        Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
                    } else if (loccrl == 0) {
                        Toast.makeText(contfrggrech, "Invalid Circle.", Toast.LENGTH_LONG).show();
                    } else {

                        // Same recharge template as the mobile tab with recharge type "PP"; every
                        // value is URL-encoded before insertion.
                        final String urllogin = new String(Apputils.RECHARGE_Url).
                                replaceAll("<mob>", URLEncoder.encode(mobilepref)).
                                replaceAll("<pass>", URLEncoder.encode(paswordpref)).
                                replaceAll("<rtyp>", URLEncoder.encode("PP")).
                                replaceAll("<opt>", URLEncoder.encode(sname)).
                                replaceAll("<amt>", URLEncoder.encode(stramt)).
                                replaceAll("<rmob>", URLEncoder.encode(strmn)).
                                replaceAll("<cir>", URLEncoder.encode(tariffcirl)).
                                replaceAll("<imei>", URLEncoder.encode(imeipref));
                        // Same bottom-offset, non-cancelable progress dialog as the mobile submit;
                        // the handler below dismisses it when the reply arrives.
                        final Dialog progressDialog = new Dialog(contfrggrech, R.style.TransparentProgressDialogWithPngImage);
                        LayoutInflater layoutInflater = LayoutInflater.from(contfrggrech);
                        View promptView = layoutInflater.inflate(R.layout.remove_border_pdialog, null);
                        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(promptView);
                        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
                        progressDialog.getWindow().setAttributes(wmlp);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // As in the mobile tab, the Handler is built while this Thread object is
                        // constructed on the UI thread, so the reply is handled on the UI thread.
                        final Thread grpthreadloginch = new Thread() {
                            private Handler grpmessageHandler2 = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 2) {
                                        progressDialog.dismiss();
                                        String responseString = msg.getData().getString("text").trim();
                                        System.out.println("Response = " + responseString);
                                        String msg1 = "";
                                        if (responseString != null && !responseString.equals("")) {
                                            String finalres = "[" + responseString + "]";
                                            try {
                                                JSONArray jArr = new JSONArray(finalres);
                                                for (int i = 0; i < jArr.length(); i++) {
                                                    JSONObject jObject0 = jArr.getJSONObject(i);
                                                    String status1 = jObject0.getString("Status").trim();
                                                    msg1 = jObject0.getString("Message").trim();
                                                }
                                            } catch (Exception e) {
                                                msg1 = e.getMessage();
                                            }
                                            Toast.makeText(contfrggrech, msg1, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(contfrggrech, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            };

                            @Override
                            public void run() {
                                String resp = "";
                                Message msg = Message.obtain();
                                msg.what = 2;
                                try {
                                    resp = CustomHttpClient.executeHttpGet(urllogin);
                                    Bundle data0 = new Bundle();
                                    data0.putString("text", resp);
                                    msg.setData(data0);
                                } catch (IOException e1) {
                                    Bundle data0 = new Bundle();
                                    data0.putString("text", resp);
                                    msg.setData(data0);
                                    e1.printStackTrace();
                                } catch (Exception e) {
                                    Bundle data0 = new Bundle();
                                    data0.putString("text", resp);
                                    msg.setData(data0);
                                    e.printStackTrace();
                                    e.printStackTrace();
                                }
                                grpmessageHandler2.sendMessage(msg);
                            }
                        };
                        // The form resets immediately after the request starts, independent of the
                        // reply.
                        grpthreadloginch.start();
                        rechedtmobile.setText("");
                        rechedtamount.setText("");
                        spinrechpp.setSelection(0);
                        ppspincircle.setSelection(0);
                    }
                } else {
                    getLoginDialog();
                }
            }
        });
    }

    /**
     * STV counterpart of methodRecharge with stvProviders and its offer and plan name arrays; the
     * amount field accepts at most 5 characters instead of 8.
     */
    protected void methodStv() {
        rechscreenname = "stv";
        txtlinerecharge.setVisibility(View.INVISIBLE);
        txtlinestv.setVisibility(View.VISIBLE);
        txtlinedth.setVisibility(View.INVISIBLE);
        txtlinepp.setVisibility(View.INVISIBLE);

        linlayrecharge.setVisibility(View.GONE);
        linlaystv.setVisibility(View.VISIBLE);
        linlaydth.setVisibility(View.GONE);
        linlaypp.setVisibility(View.GONE);
        // spinstv is assigned here, matching rechscreenname "stv" for the offer click handlers.
        spinstv = (Spinner) rootView.findViewById(R.id.stvspinoperator);
        CustomAdapter adapter = new CustomAdapter(contfrggrech, R.layout.spinner, stvProviders, stvProvidersImages);
        spinstv.setAdapter(adapter);
        Spinner stvspincircle = (Spinner) rootView.findViewById(R.id.stvspincircle);
        CustomAdapter cirradapter = new CustomAdapter(contfrggrech, R.layout.spinner, circlename, circleidarryimage);
        stvspincircle.setAdapter(cirradapter);
        final EditText stvedtmobile = (EditText) rootView.findViewById(R.id.stvedtmobile);
        final EditText stvedtamount = (EditText) rootView.findViewById(R.id.stvedtamount);
        final Button stvbtnphbook = (Button) rootView.findViewById(R.id.stvbtnphbook);
        Button stvbtnproceed = (Button) rootView.findViewById(R.id.stvbtnproceed);
        Button rechbtnrofferstv = (Button) rootView.findViewById(R.id.rechbtnrofferstv);
        Button rechbtntariffstv = (Button) rootView.findViewById(R.id.rechbtntariffstv);
        stvedtmobile.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 10)});
        stvedtamount.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 5)});
        // Number-triggered lookup matched against stvProviders; an operator outside that list
        // leaves no match, so the spinner keeps its current position.
        stvedtmobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 10) {
                    getOperator("" + s, spinstv, stvspincircle, stvProviders);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        stvbtnphbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FetchFromContact(stvedtmobile);
            }
        });
        // Same checks as the mobile offer button, using the STV name arrays. Example: Telenor at
        // position 3 maps to "" and gets "Offer Not Available For Telenor".
        rechbtnrofferstv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                int curpos = spinstv.getSelectedItemPosition();
                String offeroper = stvProviderArrayRoffer[curpos].trim();
                String sname = stvProviders[curpos].trim();
                String strmn = stvedtmobile.getText().toString().trim();
                if (strmn.length() != 10) {
                    Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else if (offeroper.equalsIgnoreCase("")) {
                    Toast.makeText(contfrggrech, "Offer Not Available For " + sname, Toast.LENGTH_LONG).show();
                } else {
                    String url = "http://mplan.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>".replaceAll("<mobi>", strmn)
                            .replaceAll("<optr>", URLEncoder.encode(offeroper));
                    getRofferh(url, stvedtamount);
                }
            }
        });
        // Same four ordered checks as the mobile tariff button, looking up the operator in
        // stvProviderArraySimple and the circle in circlenameplanrr.
        rechbtntariffstv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                int curpos = spinstv.getSelectedItemPosition();
                int loccrl = stvspincircle.getSelectedItemPosition();
                String tariffcirl = circlenameplanrr[loccrl].trim();
                String sname = stvProviders[curpos].trim();
                String smplname = stvProviderArraySimple[curpos].trim();
                if (curpos == 0) {
                    Toast.makeText(contfrggrech, "Please Select Valid Operator.", Toast.LENGTH_LONG).show();
                } else if (loccrl == 0) {
                    Toast.makeText(contfrggrech, "Please Select Valid Circle.", Toast.LENGTH_LONG).show();
                } else if (tariffcirl.equalsIgnoreCase("")) {
                    Toast.makeText(contfrggrech, "Recharge Plan Not Available For selected Circle.", Toast.LENGTH_LONG).show();
                } else if (smplname.equalsIgnoreCase("")) {
                    Toast.makeText(contfrggrech, "Recharge Plan Not Available For " + sname, Toast.LENGTH_LONG).show();
                } else {
                    String url = new String("http://mplan.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_API_KEY%7Ccricle=<cirl>%7Coperator=<optr>").
                            replaceAll("<optr>", URLEncoder.encode(smplname)).
                            replaceAll("<cirl>", URLEncoder.encode(tariffcirl));
                    getSimplePlan(url, stvedtamount);
                }
            }
        });
        // Same login test and validation order as the other tabs before the request is built.
        stvbtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences spdb = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                String mobilepref = spdb.getString("usernamepref", "");
                String paswordpref = spdb.getString("passwordpref", "");
                String imeipref = spdb.getString("imeipref", "");

                if (mobilepref.length() > 0 && paswordpref.length() > 0 && imeipref.length() > 4) {
                    String strmn = stvedtmobile.getText().toString().trim();
                    String stramt = stvedtamount.getText().toString().trim();
                    int curpos = spinstv.getSelectedItemPosition();
                    String sname = stvProviders[curpos].trim();
                    int loccrl = stvspincircle.getSelectedItemPosition();
                    String tariffcirl = circlename[loccrl].trim();

                    if (curpos == 0) {
                        Toast.makeText(contfrggrech, "Invalid Operator.", Toast.LENGTH_LONG).show();
                    } else if (strmn.length() != 10) {
                        Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                    } else if (stramt.length() <= 0) {
                        Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
                    } else if (loccrl == 0) {
                        Toast.makeText(contfrggrech, "Invalid Circle.", Toast.LENGTH_LONG).show();
                    } else {

                        // Fills the shared recharge template with the STV selection and the circle
                        // text from circlename, each value URL-encoded.
                        final String urllogin = new String(Apputils.RECHARGE_Url).
                                replaceAll("<mob>", URLEncoder.encode(mobilepref)).
                                replaceAll("<pass>", URLEncoder.encode(paswordpref)).
                                replaceAll("<rtyp>", URLEncoder.encode("PP")).
                                replaceAll("<opt>", URLEncoder.encode(sname)).
                                replaceAll("<amt>", URLEncoder.encode(stramt)).
                                replaceAll("<rmob>", URLEncoder.encode(strmn)).
                                replaceAll("<cir>", URLEncoder.encode(tariffcirl)).
                                replaceAll("<imei>", URLEncoder.encode(imeipref));
                        final Dialog progressDialog = new Dialog(contfrggrech, R.style.TransparentProgressDialogWithPngImage);
                        LayoutInflater layoutInflater = LayoutInflater.from(contfrggrech);
                        View promptView = layoutInflater.inflate(R.layout.remove_border_pdialog, null);
                        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(promptView);
                        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
                        progressDialog.getWindow().setAttributes(wmlp);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // The Handler is built with this Thread object on the UI thread, so the
                        // toast and dialog dismissal run on the UI thread.
                        final Thread grpthreadloginch = new Thread() {
                            private Handler grpmessageHandler2 = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 2) {
                                        progressDialog.dismiss();
                                        String responseString = msg.getData().getString("text").trim();
                                        System.out.println("Response = " + responseString);
                                        String msg1 = "";
                                        if (responseString != null && !responseString.equals("")) {
                                            String finalres = "[" + responseString + "]";
                                            try {
                                                JSONArray jArr = new JSONArray(finalres);
                                                for (int i = 0; i < jArr.length(); i++) {
                                                    JSONObject jObject0 = jArr.getJSONObject(i);
                                                    String status1 = jObject0.getString("Status").trim();
                                                    msg1 = jObject0.getString("Message").trim();
                                                }
                                            } catch (Exception e) {
                                                msg1 = e.getMessage();
                                            }
                                            Toast.makeText(contfrggrech, msg1, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(contfrggrech, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            };

                            @Override
                            public void run() {
                                String resp = "";
                                Message msg = Message.obtain();
                                msg.what = 2;
                                try {
                                    resp = CustomHttpClient.executeHttpGet(urllogin);
                                    Bundle data0 = new Bundle();
                                    data0.putString("text", resp);
                                    msg.setData(data0);
                                } catch (IOException e1) {
                                    Bundle data0 = new Bundle();
                                    data0.putString("text", resp);
                                    msg.setData(data0);
                                    e1.printStackTrace();
                                } catch (Exception e) {
                                    Bundle data0 = new Bundle();
                                    data0.putString("text", resp);
                                    msg.setData(data0);
                                    e.printStackTrace();
                                    e.printStackTrace();
                                }
                                grpmessageHandler2.sendMessage(msg);
                            }
                        };
                        // Form and both spinners reset right after the request starts.
                        grpthreadloginch.start();
                        stvedtmobile.setText("");
                        stvedtamount.setText("");
                        spinstv.setSelection(0);
                        stvspincircle.setSelection(0);
                    }
                } else {
                    getLoginDialog();
                }
            }
        });
    }

    /**
     * DTH tab: operator spinner only, with no circle spinner and no number-triggered lookup. It
     * wires plan lookup, customer info lookup and recharge submission. The subscriber number field
     * allows up to 16 characters because DTH ids are not phone numbers.
     */
    protected void methodDth() {
        rechscreenname = "dth";
        txtlinerecharge.setVisibility(View.INVISIBLE);
        txtlinestv.setVisibility(View.INVISIBLE);
        txtlinedth.setVisibility(View.VISIBLE);
        txtlinepp.setVisibility(View.INVISIBLE);
        linlayrecharge.setVisibility(View.GONE);
        linlaystv.setVisibility(View.GONE);
        linlaydth.setVisibility(View.VISIBLE);
        linlaypp.setVisibility(View.GONE);
        // spindth is assigned here, matching rechscreenname "dth".
        spindth = (Spinner) rootView.findViewById(R.id.dthspinoperator);
        CustomAdapter adapter = new CustomAdapter(contfrggrech, R.layout.spinner, dthProviders, dthProvidersImages);
        spindth.setAdapter(adapter);
        final EditText dthedtmobile = (EditText) rootView.findViewById(R.id.dthedtmobile);
        final EditText dthedtamount = (EditText) rootView.findViewById(R.id.dthedtamount);
        Button dthbtnphbook = (Button) rootView.findViewById(R.id.dthbtnphbook);
        Button dthbtnproceed = (Button) rootView.findViewById(R.id.dthbtnproceed);
        Button rechbtnrofferdth = (Button) rootView.findViewById(R.id.rechbtnrofferdth);
        Button rechbtntariffdth = (Button) rootView.findViewById(R.id.rechbtntariffdth);
        // Limits through InputFilterMinMaxLength: 0 to 16 for the subscriber number, 0 to 5 for
        // the amount.
        dthedtmobile.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 16)});
        dthedtamount.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 5)});
        dthbtnphbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FetchFromContact(dthedtmobile);
            }
        });
        // Needs an operator chosen and a non-empty plan name at its position; the amount field is
        // passed so a tapped price fills it.
        rechbtntariffdth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                int curpos = spindth.getSelectedItemPosition();
                if (curpos == 0) {
                    Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();
                } else {
                    String sname = dthProviders[curpos].trim();
                    String smplname = dthProvidersPlans[curpos].trim();
                    if (smplname.equalsIgnoreCase("")) {
                        Toast.makeText(contfrggrech, "DTH Plans Not Available For " + sname, Toast.LENGTH_LONG).show();
                    } else {
                        String url = "http://mplan.example/MPLAN/Services/API.asmx/DTH?Url=apikey=YOUR_API_KEY%7Coperator=<optr>".replaceAll("<optr>", URLEncoder.encode(smplname));
                        getDTHplan(url, dthedtamount);
                    }
                }
            }
        });
        // Customer info needs an operator with an info name, then a number length that depends on
        // the operator: 10 for AirtelDTH and TataSky, 11 for DishTV and SunTV, 6 to 9 for
        // VideoconD2H.
        rechbtnrofferdth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                String strmn = dthedtmobile.getText().toString().trim();
                int curpos = spindth.getSelectedItemPosition();
                if (curpos == 0) {
                    Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();
                } else {
                    String sname = dthProviders[curpos].trim();
                    String offeroper = dthProvidersInfo[curpos].trim();
                    if (offeroper.equalsIgnoreCase("")) {
                        Toast.makeText(contfrggrech, "Customer Info Not Available For " + sname, Toast.LENGTH_LONG).show();
                    } else {
                        if (sname.equalsIgnoreCase("AirtelDTH")) {
                            if (strmn.length() != 10) {
                                Toast.makeText(contfrggrech, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
                            } else {
                                String url = "http://mplan.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>".replaceAll("<mobi>", strmn)
                                        .replaceAll("<optr>", URLEncoder.encode(offeroper));
                                getDTHinfo(url);
                            }
                        } else if (sname.equalsIgnoreCase("DishTV")) {
                            if (strmn.length() != 11) {
                                Toast.makeText(contfrggrech, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                            } else {
                                String url = "http://mplan.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>".replaceAll("<mobi>", strmn)
                                        .replaceAll("<optr>", URLEncoder.encode(offeroper));
                                getDTHinfo(url);
                            }
                        } else if (sname.equalsIgnoreCase("TataSky")) {
                            if (strmn.length() != 10) {
                                Toast.makeText(contfrggrech, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
                            } else {
                                String url = "http://mplan.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>".replaceAll("<mobi>", strmn)
                                        .replaceAll("<optr>", URLEncoder.encode(offeroper));
                                getDTHinfo(url);
                            }
                        } else if (sname.equalsIgnoreCase("VideoconD2H")) {
                            // Rejects 5 or fewer and 10 or more characters, so lengths 6 to 9
                            // pass: "12345678" (8) is sent and "12345" is refused.
                            if (strmn.length() <= 5 || strmn.length() >= 10) {
                                Toast.makeText(contfrggrech, "Please enter 6 to 9 digit Number.", Toast.LENGTH_LONG).show();
                            } else {
                                String url = "http://mplan.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>".replaceAll("<mobi>", strmn)
                                        .replaceAll("<optr>", URLEncoder.encode(offeroper));
                                getDTHinfo(url);
                            }
                        } else if (sname.equalsIgnoreCase("SunTV")) {
                            if (strmn.length() != 11) {
                                Toast.makeText(contfrggrech, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                            } else {
                                String url = "http://mplan.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>".replaceAll("<mobi>", strmn)
                                        .replaceAll("<optr>", URLEncoder.encode(offeroper));
                                getDTHinfo(url);
                            }
                        } else {
                            String url = "http://mplan.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>".replaceAll("<mobi>", strmn)
                                    .replaceAll("<optr>", URLEncoder.encode(offeroper));
                            getDTHinfo(url);
                        }
                    }
                }
            }
        });
        // Only a number longer than 5 characters and a non-empty amount are required besides the
        // operator; with no circle spinner the circle is sent as "ALL".
        dthbtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences spdb = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                String mobilepref = spdb.getString("usernamepref", "");
                String paswordpref = spdb.getString("passwordpref", "");
                String imeipref = spdb.getString("imeipref", "");
                if (mobilepref.length() > 0 && paswordpref.length() > 0 && imeipref.length() > 4) {
                    String strmn = dthedtmobile.getText().toString().trim();
                    String stramt = dthedtamount.getText().toString().trim();
                    int curpos = spindth.getSelectedItemPosition();
                    String sname = dthProviders[curpos].trim();
                    if (curpos == 0) {
                        Toast.makeText(contfrggrech, "Invalid Operator.", Toast.LENGTH_LONG).show();
                    } else if (strmn.length() <= 5) {
                        Toast.makeText(contfrggrech, "Invalid Mobile/Sr Number.", Toast.LENGTH_LONG).show();
                    } else if (stramt.length() <= 0) {
                        Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
                    } else {
                        // Same recharge template as the other tabs, each value URL-encoded, with
                        // the fixed circle "ALL".
                        final String urllogin = new String(Apputils.RECHARGE_Url).
                                replaceAll("<mob>", URLEncoder.encode(mobilepref)).
                                replaceAll("<pass>", URLEncoder.encode(paswordpref)).
                                replaceAll("<rtyp>", URLEncoder.encode("PP")).
                                replaceAll("<opt>", URLEncoder.encode(sname)).
                                replaceAll("<amt>", URLEncoder.encode(stramt)).
                                replaceAll("<rmob>", URLEncoder.encode(strmn)).
                                replaceAll("<cir>", URLEncoder.encode("ALL")).
                                replaceAll("<imei>", URLEncoder.encode(imeipref));
                        final Dialog progressDialog = new Dialog(contfrggrech, R.style.TransparentProgressDialogWithPngImage);
                        LayoutInflater layoutInflater = LayoutInflater.from(contfrggrech);
                        View promptView = layoutInflater.inflate(R.layout.remove_border_pdialog, null);
                        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(promptView);
                        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
                        progressDialog.getWindow().setAttributes(wmlp);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // Same UI-thread Handler pattern as the other submits: constructed with
                        // this Thread object inside the click handler.
                        final Thread grpthreadloginch = new Thread() {
                            private Handler grpmessageHandler2 = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 2) {
                                        progressDialog.dismiss();
                                        String responseString = msg.getData().getString("text").trim();
                                        System.out.println("Response = " + responseString);
                                        String msg1 = "";
                                        if (responseString != null && !responseString.equals("")) {
                                            String finalres = "[" + responseString + "]";
                                            try {
                                                JSONArray jArr = new JSONArray(finalres);
                                                for (int i = 0; i < jArr.length(); i++) {
                                                    JSONObject jObject0 = jArr.getJSONObject(i);
                                                    String status1 = jObject0.getString("Status").trim();
                                                    msg1 = jObject0.getString("Message").trim();
                                                }
                                            } catch (Exception e) {
                                                msg1 = e.getMessage();
                                            }
                                            Toast.makeText(contfrggrech, msg1, Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(contfrggrech, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            };

                            @Override
                            public void run() {
                                String resp = "";
                                Message msg = Message.obtain();
                                msg.what = 2;
                                try {
                                    resp = CustomHttpClient.executeHttpGet(urllogin);
                                    Bundle data0 = new Bundle();
                                    data0.putString("text", resp);
                                    msg.setData(data0);
                                } catch (IOException e1) {
                                    Bundle data0 = new Bundle();
                                    data0.putString("text", resp);
                                    msg.setData(data0);
                                    e1.printStackTrace();
                                } catch (Exception e) {
                                    Bundle data0 = new Bundle();
                                    data0.putString("text", resp);
                                    msg.setData(data0);
                                    e.printStackTrace();
                                    e.printStackTrace();
                                }
                                grpmessageHandler2.sendMessage(msg);
                            }
                        };
                        // Number, amount and operator reset as soon as the request starts.
                        grpthreadloginch.start();
                        dthedtmobile.setText("");
                        dthedtamount.setText("");
                        spindth.setSelection(0);
                    }
                } else {
                    getLoginDialog();
                }
            }
        });
    }

    /**
     * Looks up operator and circle for a 10-digit number and preselects them in the given
     * spinners. run() stores the ids in fields of this Thread object; the handler reads them after
     * the message arrives on the UI thread. operarray must be the array that backs spinr, since
     * the matched position is applied to spinr.
     */
    private void getOperator(final String mobile, final Spinner spinr, final Spinner spincir, final String[] operarray) {
        final ProgressDialog progressDialog = new ProgressDialog(contfrggrech);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        final Thread grpthreadloginch = new Thread() {
            String operatorid = "", circleid = "";
            // One message per lookup; run() sets what to 2 before the request, so every exit path
            // sends a message the handler accepts.
            Message grpmsg3 = Message.obtain();
            private Handler grpmessageHandler21 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        if (operatorid.length() > 0) {
                            try {
                                // The id is first turned into a name through the parallel id and
                                // name arrays, then the name is searched in operarray. Example: id
                                // "42" gives "Tata Docomo" (position 5).
                                for (int i = 0; i < freechargeidArray.length; i++) {
                                    if (freechargeidArray[i].equalsIgnoreCase(operatorid)) {
                                        String sname = freechargeArray[i];
                                        for (int k = 0; k < operarray.length; k++) {
                                            // Removing "Special" lets an entry like "Airtel
                                            // Special" match a plain "Airtel".
                                            String snme = operarray[k].replace("Special", "").trim();
                                            // Exact match ignoring case wins; otherwise a
                                            // contained name counts only if operarray has no exact
                                            // copy. Example: "RelianceJio" skips "Reliance" (4)
                                            // because the array holds "RelianceJio" and selects
                                            // 11, while "Tata Docomo" has no exact copy and so
                                            // selects "Docomo" (6).
                                            if (sname.equalsIgnoreCase(snme) || (sname.contains(snme) && !Arrays.asList(operarray).contains(sname))) {
                                                spinr.setSelection(k);
                                                break;
                                            }
                                        }
                                        // Stops at the first id match; later duplicate ids are
                                        // never reached.
                                        break;
                                    }
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                spinr.setSelection(0);
                            }
                        } else {
                            spinr.setSelection(0);
                            Toast.makeText(contfrggrech, "Sorry!!!\nOperator/Circle not available for this Mobile No.", Toast.LENGTH_LONG).show();
                        }
                        // The circle id is matched against circleidarry, whose positions follow
                        // circlename. Example: "5" selects position 8, "Chennai". Empty entries
                        // cannot match because an empty circleid takes the else branch.
                        if (circleid.length() > 0) {
                            try {
                                for (int i = 0; i < circleidarry.length; i++) {
                                    if (circleidarry[i].equalsIgnoreCase(circleid)) {
                                        spincir.setSelection(i);
                                        break;
                                    }
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                spincir.setSelection(0);
                            }
                        } else {
                            spincir.setSelection(0);
                        }
                    }
                }
            };

            @Override
            public void run() {
                try {
                    // The number is placed in the path as typed; the TextWatcher only calls this
                    // with 10 characters.
                    String url = new String("https://www.freecharge.in/rest/operators/mapping/v3/<mobno>").replaceAll("<mobno>", mobile);
                    System.out.println(url);
                    grpmsg3.what = 2;
                    String resp = CustomHttpClient.executeHttpGet(url);
                    System.out.println(resp);
                    // The response is wrapped so one object parses as an array. Each element's
                    // prepaid and postpaid parts are read in separate try blocks, so a missing
                    // part is skipped. Postpaid is read second, so when both exist its ids
                    // overwrite the prepaid ones.
                    resp = "[" + resp + "]";
                    JSONArray json = new JSONArray(resp);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonobject0 = json.getJSONObject(i);
                        try {
                            String strprepaid = "[" + jsonobject0.getString("prepaid") + "]";
                            JSONArray json21 = new JSONArray(strprepaid);
                            for (int j = 0; j < json21.length(); j++) {
                                JSONObject jsonobject11 = json21.getJSONObject(j);
                                operatorid = jsonobject11.getString("operatorId");
                                circleid = jsonobject11.getString("circleId");
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        try {
                            String strpstprepaid = "[" + jsonobject0.getString("postpaid") + "]";
                            JSONArray json21 = new JSONArray(strpstprepaid);
                            for (int j = 0; j < json21.length(); j++) {
                                JSONObject jsonobject11 = json21.getJSONObject(j);
                                operatorid = jsonobject11.getString("operatorId");
                                circleid = jsonobject11.getString("circleId");
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    Bundle data0 = new Bundle();
                    data0.putString("text", operatorid);
                    grpmsg3.setData(data0);
                } catch (MalformedURLException e) {
                    operatorid = "";
                    circleid = "";
                    Bundle data0 = new Bundle();
                    data0.putString("text", operatorid);
                    grpmsg3.setData(data0);
                    e.printStackTrace();
                } catch (IOException e) {
                    operatorid = "";
                    circleid = "";
                    Bundle data0 = new Bundle();
                    data0.putString("text", operatorid);
                    grpmsg3.setData(data0);
                    e.printStackTrace();
                } catch (JSONException e) {
                    operatorid = "";
                    circleid = "";
                    Bundle data0 = new Bundle();
                    data0.putString("text", operatorid);
                    grpmsg3.setData(data0);
                    e.printStackTrace();
                } catch (Exception e) {
                    operatorid = "";
                    circleid = "";
                    Bundle data0 = new Bundle();
                    data0.putString("text", operatorid);
                    grpmsg3.setData(data0);
                    e.printStackTrace();
                }
                System.out.println("opid=" + operatorid + "==cirid=" + circleid);
                grpmessageHandler21.sendMessage(grpmsg3);
            }
        };
        grpthreadloginch.start();

    }

    /**
     * Opens a full-screen picker listing every phone entry, with a search box filtering the list.
     * The method returns at once after showing the dialog; the picked number reaches the caller
     * only through edttxt, so the return value is whatever an earlier pick left in cnumberc, "" on
     * the first call.
     */
    public String FetchFromContact(final EditText edttxt) {
        final Dialog dialog = new Dialog(contfrggrech);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutinflater = (LayoutInflater) contfrggrech.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutinflater.inflate(R.layout.contactsearchh, null);
        dialog.setContentView(dialogView);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
        ListView lv = (ListView) dialogView.findViewById(R.id.ListView01);
        listc.clear();
        nameListc.clear();
        // Queries all phone rows, one row per number, so a contact with two numbers appears twice
        // in the picker.
        Cursor phones = contfrggrech.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (phones.moveToNext()) {
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean ctbean1 = new ContactBean();
            ctbean1.setName(name);
            ctbean1.setPhoneNo(phoneNumber);
            listc.add(ctbean1);
            // Name and number joined by a newline; the click handler relies on this newline to cut
            // off the name.
            nameListc.add(name + "\n" + phoneNumber);
        }
        phones.close();
        // The adapter is built over nameListc itself, so sorting that list below reorders what the
        // picker shows.
        adapterc = new ArrayAdapter<String>(contfrggrech, R.layout.contactrow, nameListc);
        lv.setAdapter(adapterc);
        lv.setTextFilterEnabled(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The tapped row's view is cast to TextView, which requires the contactrow layout's
            // root to be a TextView. The text is cut from the newline on, keeping only the number
            // part.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cnumberc = ((TextView) view).getText().toString();
                // keep the number part after the name line
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                // trim drops the leading newline, SplRemoverInt drops everything but digits, and
                // numbers longer than 10 digits keep their last 10. Example: "+91 98765-43210"
                // becomes "919876543210", then "9876543210".
                fetchednumberc = cnumberc.trim();
                fetchednumberc = SplRemoverInt(fetchednumberc);
                dialog.dismiss();
                if (fetchednumberc.length() > 10) {
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
                }
                edttxt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                // Cleared after use, while cnumberc keeps the row text that FetchFromContact
                // returns on its next call.
                fetchednumberc = "";
            }
        });

        EditText myFilter = (EditText) dialogView.findViewById(R.id.EditText01);
        myFilter.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters the adapter on each keystroke, so the visible rows shrink as the user
                // types.
                adapterc.getFilter().filter(s);
            }
        });
        // Sorting runs after the adapter exists; nameListc is sorted in place by plain String
        // order, which puts uppercase before lowercase, and notifyDataSetChanged refreshes the
        // list. listc is sorted by name separately but does not drive the display.
        if (listc != null && listc.size() != 0) {
            Collections.sort(listc, new Comparator<ContactBean>() {
                @Override
                public int compare(ContactBean o1, ContactBean o2) {
                    String lname = o1.getName() == null ? "" : o1.getName();
                    String rname = o2.getName() == null ? "" : o2.getName();
                    return lname.compareTo(rname);
                }

            });
            Collections.sort(nameListc);
            adapterc.notifyDataSetChanged();
        }
        return cnumberc;
    }

    /**
     * Strips every character that is not a digit. Example: "(022) 12-34" becomes "0221234".
     */
    public String SplRemoverInt(String sorrg) {
        String finfg = sorrg;
        finfg = finfg.replaceAll("[^\\d]", "");
        return finfg;
    }

    /**
     * Fetches the plan list for one operator and circle, then shows a full-screen dialog with
     * category tabs. run() stores the reply in resp, a field of this Thread, and the UI-thread
     * handler parses it. Tapping a plan's price writes it into the given amount field.
     */
    private void getSimplePlan(final String url, final EditText rechedtamountee) {
        final ProgressDialog progressnik = new ProgressDialog(contfrggrech);
        progressnik.setTitle("Sending Request!!!");
        progressnik.setMessage("Please Wait...");
        progressnik.show();
        final Thread grpthreadloginch = new Thread() {
            String resp = "";
            Message grpmsg3 = Message.obtain();
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        List<ModelPlanMain> planlstall = new ArrayList<>();
                        // An empty resp means the request failed, so only the toast is shown.
                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                // The top-level object's "records" value is wrapped in brackets so
                                // a single records object parses as a one-element array.
                                String finalstr = "[" + (new JSONObject(resp).getString("records")) + "]";
                                System.out.println("plansDetails==" + finalstr);
                                JSONArray jArr = new JSONArray(finalstr);
                                for (int i = 0; i < jArr.length(); i++) {
                                    try {
                                        JSONObject jObject = jArr.getJSONObject(i);
                                        try {
                                            // Each of the nine categories is read in its own try
                                            // block: a missing key, or an item lacking rs, desc,
                                            // validity or last_update, drops that category only.
                                            // The category is added after its loop completes, so a
                                            // partly read one is never shown.
                                            List<ModelPlanSub> paywaylistmain = new ArrayList<>();
                                            String fulltt = jObject.getString("FULLTT");
                                            System.out.println("" + i + "==FULLTT==" + fulltt);
                                            ModelPlanMain mdl = new ModelPlanMain();
                                            mdl.setCategory("FULLTT");

                                            String finalstrfulltt = fulltt;
                                            JSONArray jArrfulltt = new JSONArray(finalstrfulltt);
                                            for (int j = 0; j < jArrfulltt.length(); j++) {
                                                JSONObject jObjectfulltt = jArrfulltt.getJSONObject(j);
                                                String rs = jObjectfulltt.getString("rs").trim();
                                                String desc = jObjectfulltt.getString("desc").trim();
                                                String validity = jObjectfulltt.getString("validity").trim();
                                                String last_update = jObjectfulltt.getString("last_update").trim();
                                                ModelPlanSub mdlroffer = new ModelPlanSub();
                                                mdlroffer.setRs(rs);
                                                mdlroffer.setDesc(desc);
                                                mdlroffer.setValidity(validity);
                                                mdlroffer.setLast_update(last_update);
                                                paywaylistmain.add(mdlroffer);

                                            }
                                            mdl.setPlandetails(paywaylistmain);
                                            planlstall.add(mdl);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            List<ModelPlanSub> paywaylistmain = new ArrayList<>();
                                            String topup = jObject.getString("TOPUP");
                                            System.out.println("" + i + "==TOPUP==" + topup);

                                            ModelPlanMain mdl = new ModelPlanMain();
                                            mdl.setCategory("TOPUP");

                                            String finalstrtopup = topup;
                                            JSONArray jArrtopup = new JSONArray(finalstrtopup);
                                            for (int j = 0; j < jArrtopup.length(); j++) {
                                                JSONObject jObjecttopup = jArrtopup.getJSONObject(j);
                                                String rs = jObjecttopup.getString("rs").trim();
                                                String desc = jObjecttopup.getString("desc").trim();
                                                String validity = jObjecttopup.getString("validity").trim();
                                                String last_update = jObjecttopup.getString("last_update").trim();
                                                ModelPlanSub mdlroffer = new ModelPlanSub();
                                                mdlroffer.setRs(rs);
                                                mdlroffer.setDesc(desc);
                                                mdlroffer.setValidity(validity);
                                                mdlroffer.setLast_update(last_update);
                                                paywaylistmain.add(mdlroffer);

                                            }
                                            mdl.setPlandetails(paywaylistmain);
                                            planlstall.add(mdl);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            List<ModelPlanSub> paywaylistmain = new ArrayList<>();
                                            String twentyfour7 = jObject.getString("3G/4G");
                                            System.out.println("" + i + "==3g4g==" + twentyfour7);
                                            ModelPlanMain mdl = new ModelPlanMain();
                                            mdl.setCategory("3G/4G");

                                            String finalstr247 = twentyfour7;
                                            JSONArray jArr247 = new JSONArray(finalstr247);
                                            for (int j = 0; j < jArr247.length(); j++) {
                                                JSONObject jObject247 = jArr247.getJSONObject(j);
                                                String rs = jObject247.getString("rs").trim();
                                                String desc = jObject247.getString("desc").trim();
                                                String validity = jObject247.getString("validity").trim();
                                                String last_update = jObject247.getString("last_update").trim();
                                                ModelPlanSub mdlroffer = new ModelPlanSub();
                                                mdlroffer.setRs(rs);
                                                mdlroffer.setDesc(desc);
                                                mdlroffer.setValidity(validity);
                                                mdlroffer.setLast_update(last_update);
                                                paywaylistmain.add(mdlroffer);

                                            }
                                            mdl.setPlandetails(paywaylistmain);
                                            planlstall.add(mdl);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            List<ModelPlanSub> paywaylistmain = new ArrayList<>();
                                            String ratecutter = jObject.getString("RATE CUTTER");
                                            System.out.println("" + i + "==ratecutter==" + ratecutter);
                                            ModelPlanMain mdl = new ModelPlanMain();
                                            mdl.setCategory("RATE CUTTER");

                                            String finalstrcutter = ratecutter;
                                            JSONArray jArrcutter = new JSONArray(finalstrcutter);
                                            for (int j = 0; j < jArrcutter.length(); j++) {
                                                JSONObject jObjectcutter = jArrcutter.getJSONObject(j);
                                                String rs = jObjectcutter.getString("rs").trim();
                                                String desc = jObjectcutter.getString("desc").trim();
                                                String validity = jObjectcutter.getString("validity").trim();
                                                String last_update = jObjectcutter.getString("last_update").trim();
                                                ModelPlanSub mdlroffer = new ModelPlanSub();
                                                mdlroffer.setRs(rs);
                                                mdlroffer.setDesc(desc);
                                                mdlroffer.setValidity(validity);
                                                mdlroffer.setLast_update(last_update);
                                                paywaylistmain.add(mdlroffer);

                                            }
                                            mdl.setPlandetails(paywaylistmain);
                                            planlstall.add(mdl);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            List<ModelPlanSub> paywaylistmain = new ArrayList<>();
                                            String two = jObject.getString("2G");
                                            System.out.println("" + i + "==2g==" + two);
                                            ModelPlanMain mdl = new ModelPlanMain();
                                            mdl.setCategory("2G");
                                            String finalstr2g = two;
                                            JSONArray jArr2g = new JSONArray(finalstr2g);
                                            for (int j = 0; j < jArr2g.length(); j++) {
                                                JSONObject jObject2g = jArr2g.getJSONObject(j);
                                                String rs = jObject2g.getString("rs").trim();
                                                String desc = jObject2g.getString("desc").trim();
                                                String validity = jObject2g.getString("validity").trim();
                                                String last_update = jObject2g.getString("last_update").trim();
                                                ModelPlanSub mdlroffer = new ModelPlanSub();
                                                mdlroffer.setRs(rs);
                                                mdlroffer.setDesc(desc);
                                                mdlroffer.setValidity(validity);
                                                mdlroffer.setLast_update(last_update);
                                                paywaylistmain.add(mdlroffer);

                                            }
                                            mdl.setPlandetails(paywaylistmain);
                                            planlstall.add(mdl);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            List<ModelPlanSub> paywaylistmain = new ArrayList<>();
                                            String sms = jObject.getString("SMS");
                                            System.out.println("" + i + "==sms==" + sms);
                                            ModelPlanMain mdl = new ModelPlanMain();
                                            mdl.setCategory("SMS");
                                            String finalstrsms = sms;
                                            JSONArray jArrsms = new JSONArray(finalstrsms);
                                            for (int j = 0; j < jArrsms.length(); j++) {
                                                JSONObject jObjectsms = jArrsms.getJSONObject(j);
                                                String rs = jObjectsms.getString("rs").trim();
                                                String desc = jObjectsms.getString("desc").trim();
                                                String validity = jObjectsms.getString("validity").trim();
                                                String last_update = jObjectsms.getString("last_update").trim();
                                                ModelPlanSub mdlroffer = new ModelPlanSub();
                                                mdlroffer.setRs(rs);
                                                mdlroffer.setDesc(desc);
                                                mdlroffer.setValidity(validity);
                                                mdlroffer.setLast_update(last_update);
                                                paywaylistmain.add(mdlroffer);

                                            }
                                            mdl.setPlandetails(paywaylistmain);
                                            planlstall.add(mdl);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            List<ModelPlanSub> paywaylistmain = new ArrayList<>();
                                            String roming = jObject.getString("Romaing");
                                            System.out.println("" + i + "==romaing==" + roming);
                                            ModelPlanMain mdl = new ModelPlanMain();
                                            mdl.setCategory("Romaing");
                                            String finalstrromaing = roming;
                                            JSONArray jArrromaing = new JSONArray(finalstrromaing);
                                            for (int j = 0; j < jArrromaing.length(); j++) {
                                                JSONObject jObjectromaing = jArrromaing.getJSONObject(j);
                                                String rs = jObjectromaing.getString("rs").trim();
                                                String desc = jObjectromaing.getString("desc").trim();
                                                String validity = jObjectromaing.getString("validity").trim();
                                                String last_update = jObjectromaing.getString("last_update").trim();
                                                ModelPlanSub mdlroffer = new ModelPlanSub();
                                                mdlroffer.setRs(rs);
                                                mdlroffer.setDesc(desc);
                                                mdlroffer.setValidity(validity);
                                                mdlroffer.setLast_update(last_update);
                                                paywaylistmain.add(mdlroffer);

                                            }
                                            mdl.setPlandetails(paywaylistmain);
                                            planlstall.add(mdl);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            List<ModelPlanSub> paywaylistmain = new ArrayList<>();
                                            String combo = jObject.getString("COMBO");
                                            System.out.println("" + i + "==combo==" + combo);
                                            ModelPlanMain mdl = new ModelPlanMain();
                                            mdl.setCategory("COMBO");
                                            String finalstrcombo = combo;
                                            JSONArray jArrcombo = new JSONArray(finalstrcombo);
                                            for (int j = 0; j < jArrcombo.length(); j++) {
                                                JSONObject jObjectcombo = jArrcombo.getJSONObject(j);
                                                String rs = jObjectcombo.getString("rs").trim();
                                                String desc = jObjectcombo.getString("desc").trim();
                                                String validity = jObjectcombo.getString("validity").trim();
                                                String last_update = jObjectcombo.getString("last_update").trim();
                                                ModelPlanSub mdlroffer = new ModelPlanSub();
                                                mdlroffer.setRs(rs);
                                                mdlroffer.setDesc(desc);
                                                mdlroffer.setValidity(validity);
                                                mdlroffer.setLast_update(last_update);
                                                paywaylistmain.add(mdlroffer);

                                            }
                                            mdl.setPlandetails(paywaylistmain);
                                            planlstall.add(mdl);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            List<ModelPlanSub> paywaylistmain = new ArrayList<>();
                                            String frc = jObject.getString("FRC");
                                            System.out.println("" + i + "==frc==" + frc);
                                            ModelPlanMain mdl = new ModelPlanMain();
                                            mdl.setCategory("FRC");
                                            String finalstrfrc = frc;
                                            JSONArray jArrfrc = new JSONArray(finalstrfrc);
                                            for (int j = 0; j < jArrfrc.length(); j++) {
                                                JSONObject jObjectcfrc = jArrfrc.getJSONObject(j);
                                                String rs = jObjectcfrc.getString("rs").trim();
                                                String desc = jObjectcfrc.getString("desc").trim();
                                                String validity = jObjectcfrc.getString("validity").trim();
                                                String last_update = jObjectcfrc.getString("last_update").trim();
                                                ModelPlanSub mdlroffer = new ModelPlanSub();
                                                mdlroffer.setRs(rs);
                                                mdlroffer.setDesc(desc);
                                                mdlroffer.setValidity(validity);
                                                mdlroffer.setLast_update(last_update);
                                                paywaylistmain.add(mdlroffer);

                                            }
                                            mdl.setPlandetails(paywaylistmain);
                                            planlstall.add(mdl);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        planlstall.clear();
                                        e.printStackTrace();
                                        Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                planlstall.clear();
                                e.printStackTrace();
                                Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            planlstall.clear();
                            Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                        }
                        // The progress dialog is dismissed after parsing on every path, before
                        // deciding whether to show the plan dialog.
                        progressnik.dismiss();
                        if (planlstall.size() > 0) {
                            System.out.println("dialog open=========");
                            // The dialog is cancelable, unlike the recharge progress dialog, so
                            // the back key or an outside tap closes it without picking a plan.
                            final List<ModelPlanMain> mainplanlist = planlstall;
                            final Dialog dialogBox = new Dialog(contfrggrech);
                            Window dlgwind = dialogBox.getWindow();
                            dialogBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogBox.setContentView(R.layout.planlist_main);
                            Window window = dialogBox.getWindow();
                            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                            dialogBox.setCancelable(true);
                            TextView textViewcategory = (TextView) dialogBox.findViewById(R.id.textViewcategory);
                            TextView textViewfulltt = (TextView) dialogBox.findViewById(R.id.textViewfulltt);
                            TextView textViewtopup = (TextView) dialogBox.findViewById(R.id.textViewtopup);
                            TextView textView3g4g = (TextView) dialogBox.findViewById(R.id.textView3g4g);
                            TextView textViewratecutter = (TextView) dialogBox.findViewById(R.id.textViewratecutter);
                            TextView textView2g = (TextView) dialogBox.findViewById(R.id.textView2g);
                            TextView textViewsms = (TextView) dialogBox.findViewById(R.id.textViewsms);
                            TextView textViewromaing = (TextView) dialogBox.findViewById(R.id.textViewromaing);
                            TextView textViewcombo = (TextView) dialogBox.findViewById(R.id.textViewcombo);
                            TextView textViewfrc = (TextView) dialogBox.findViewById(R.id.textViewfrc);
                            final ListView lazyList1 = (ListView) dialogBox.findViewById(R.id.lazyList1);

                            // Shows FULLTT first; when that category is absent the list stays
                            // empty until another category title is tapped.
                            try {
                                for (int i = 0; i < mainplanlist.size(); i++) {
                                    String cat = mainplanlist.get(i).getCategory();
                                    if (cat.equalsIgnoreCase("FULLTT")) {
                                        List<ModelPlanSub> plandetails = mainplanlist.get(i).getPlandetails();
                                        textViewcategory.setText("FULLTT");
                                        TansAdapterPlan tansadapter = new TansAdapterPlan(contfrggrech, plandetails, dialogBox, rechedtamountee);
                                        lazyList1.setAdapter(tansadapter);
                                        tansadapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Each category title searches the parsed list for its own name and
                            // installs a fresh adapter; tapping a title whose category is absent
                            // leaves the previous list and header in place.
                            textViewfulltt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String cat = mainplanlist.get(i).getCategory();
                                            if (cat.equalsIgnoreCase("FULLTT")) {
                                                List<ModelPlanSub> plandetails = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("FULLTT");
                                                TansAdapterPlan tansadapter = new TansAdapterPlan(contfrggrech, plandetails, dialogBox, rechedtamountee);
                                                lazyList1.setAdapter(tansadapter);
                                                tansadapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            textViewtopup.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String cat = mainplanlist.get(i).getCategory();
                                            if (cat.equalsIgnoreCase("TOPUP")) {
                                                List<ModelPlanSub> plandetails = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("TOPUP");
                                                TansAdapterPlan tansadapter = new TansAdapterPlan(contfrggrech, plandetails, dialogBox, rechedtamountee);
                                                lazyList1.setAdapter(tansadapter);
                                                tansadapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            textView3g4g.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String cat = mainplanlist.get(i).getCategory();
                                            if (cat.equalsIgnoreCase("3G/4G")) {
                                                List<ModelPlanSub> plandetails = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("3G/4G");
                                                TansAdapterPlan tansadapter = new TansAdapterPlan(contfrggrech, plandetails, dialogBox, rechedtamountee);
                                                lazyList1.setAdapter(tansadapter);
                                                tansadapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            textViewratecutter.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String cat = mainplanlist.get(i).getCategory();
                                            if (cat.equalsIgnoreCase("RATE CUTTER")) {
                                                List<ModelPlanSub> plandetails = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("RATE CUTTER");
                                                TansAdapterPlan tansadapter = new TansAdapterPlan(contfrggrech, plandetails, dialogBox, rechedtamountee);
                                                lazyList1.setAdapter(tansadapter);
                                                tansadapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            textView2g.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String cat = mainplanlist.get(i).getCategory();
                                            if (cat.equalsIgnoreCase("2G")) {
                                                List<ModelPlanSub> plandetails = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("2G");
                                                TansAdapterPlan tansadapter = new TansAdapterPlan(contfrggrech, plandetails, dialogBox, rechedtamountee);
                                                lazyList1.setAdapter(tansadapter);
                                                tansadapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            textViewsms.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String cat = mainplanlist.get(i).getCategory();
                                            if (cat.equalsIgnoreCase("SMS")) {
                                                List<ModelPlanSub> plandetails = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("SMS");
                                                TansAdapterPlan tansadapter = new TansAdapterPlan(contfrggrech, plandetails, dialogBox, rechedtamountee);
                                                lazyList1.setAdapter(tansadapter);
                                                tansadapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            textViewromaing.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String cat = mainplanlist.get(i).getCategory();
                                            if (cat.equalsIgnoreCase("Romaing")) {
                                                List<ModelPlanSub> plandetails = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("Romaing");
                                                TansAdapterPlan tansadapter = new TansAdapterPlan(contfrggrech, plandetails, dialogBox, rechedtamountee);
                                                lazyList1.setAdapter(tansadapter);
                                                tansadapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            textViewcombo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String cat = mainplanlist.get(i).getCategory();
                                            if (cat.equalsIgnoreCase("COMBO")) {
                                                List<ModelPlanSub> plandetails = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("COMBO");
                                                TansAdapterPlan tansadapter = new TansAdapterPlan(contfrggrech, plandetails, dialogBox, rechedtamountee);
                                                lazyList1.setAdapter(tansadapter);
                                                tansadapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            textViewfrc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String cat = mainplanlist.get(i).getCategory();
                                            if (cat.equalsIgnoreCase("FRC")) {
                                                List<ModelPlanSub> plandetails = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("FRC");
                                                TansAdapterPlan tansadapter = new TansAdapterPlan(contfrggrech, plandetails, dialogBox, rechedtamountee);
                                                lazyList1.setAdapter(tansadapter);
                                                tansadapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            dialogBox.show();
                        } else {
                            System.out.println("list empty=======");
                        }
                    }
                }
            };

            // resp is set before the message is sent, and reset to "" on any exception so the
            // handler reports "Plan Not Available".
            @Override
            public void run() {
                try {
                    grpmsg3.what = 2;
                    resp = CustomHttpClient.executeHttpGet(url);
                    Bundle data0 = new Bundle();
                    data0.putString("text", "");
                    grpmsg3.setData(data0);
                } catch (Exception e1) {
                    Bundle data0 = new Bundle();
                    data0.putString("text", "");
                    grpmsg3.setData(data0);
                    e1.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpmsg3);
            }
        };
        grpthreadloginch.start();
    }

    /**
     * Lists the plans of one category. Tapping a plan's price closes the plan dialog and copies
     * that price into the amount field given at construction.
     */
    public class TansAdapterPlan extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<ModelPlanSub> detaillist2;
        private Dialog tofrom;
        private EditText rechedt1;

        public TansAdapterPlan(Context context, List<ModelPlanSub> data, Dialog tofrm, EditText rchetxt) {
            this.context = context;
            this.tofrom = tofrm;
            this.detaillist2 = data;
            this.rechedt1 = rchetxt;
            inflater = (LayoutInflater)
                    this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        /**
         * Returns the position itself rather than the plan; getView reads plans directly from
         * detaillist2.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public class ViewHolder {
            public TextView textrs, textdesc, textvalidity, textlastupdate;

        }

        @Override
        public View getView(final int position, View covtView, ViewGroup viewGroup) {
            View vi = covtView;
            ViewHolder holder;
            // Rows are inflated only when no recycled view is offered; the holder stored in the
            // tag avoids repeated findViewById calls.
            if (covtView == null) {
                vi = inflater.inflate(R.layout.simpleplanrow, viewGroup, false);
                holder = new ViewHolder();
                holder.textrs = vi.findViewById(R.id.textrs);
                holder.textdesc = vi.findViewById(R.id.textdesc);
                holder.textvalidity = vi.findViewById(R.id.textvalidity);
                holder.textlastupdate = vi.findViewById(R.id.textlastupdate);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            final ModelPlanSub mlt = detaillist2.get(position);
            holder.textrs.setText("" + mlt.getRs());
            holder.textdesc.setText("" + mlt.getDesc());
            holder.textvalidity.setText("Validity : " + mlt.getValidity());
            holder.textlastupdate.setText("Updated On : " + mlt.getLast_update());
            // The listener is set on every bind, so a recycled row always refers to the plan now
            // at its position.
            holder.textrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {
                    }
                    // The price text is copied as given by the service, trimmed; no numeric check
                    // is done before it fills the amount field.
                    String amnt = mlt.getRs().trim();
                    rechedt1.setText("" + amnt);
                }
            });
            return vi;
        }
    }

    /**
     * Fetches special offers for a number and operator and lists them in a full-screen dialog
     * titled with the number and operator. The same UI-thread Handler pattern as getSimplePlan is
     * used, and a tapped price fills the given amount field.
     */
    protected void getRofferh(String url, final EditText rechedtamounterofer) {
        final ProgressDialog progressnik = new ProgressDialog(contfrggrech);
        progressnik.setTitle("Sending Request!!!");
        progressnik.setMessage("Please Wait...");
        progressnik.show();
        final Thread grpthreadloginch = new Thread() {
            String resp = "";
            Message grpmsg3 = Message.obtain();
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        List<ModelClassRoffer> moperrofferlist = new ArrayList<>();
                        moperrofferlist.clear();
                        String tel = "";
                        String oper = "";
                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                // The reply is wrapped so a single object parses; tel and operator
                                // of the last element become the dialog header.
                                String finalstr = "[" + resp + "]";
                                resp = finalstr;
                                JSONArray jArr = new JSONArray(resp);
                                for (int i = 0; i < jArr.length(); i++) {
                                    JSONObject jObject = jArr.getJSONObject(i);
                                    tel = jObject.getString("tel").trim();
                                    oper = jObject.getString("operator").trim();
                                    // Each element's records must be an array of objects with rs
                                    // and desc; a missing field aborts the whole parse.
                                    String records = "" + jObject.getString("records").trim();
                                    String finalstrr11 = records;
                                    JSONArray jArrr11 = new JSONArray(finalstrr11);
                                    for (int k = 0; k < jArrr11.length(); k++) {
                                        JSONObject jObjectr11 = jArrr11.getJSONObject(k);
                                        String rs = jObjectr11.getString("rs").trim();
                                        String desc = jObjectr11.getString("desc").trim();
                                        ModelClassRoffer mdlroffer = new ModelClassRoffer();
                                        mdlroffer.setRs(rs);
                                        mdlroffer.setDesc(desc);
                                        moperrofferlist.add(mdlroffer);
                                    }
                                }
                            } catch (Exception e) {
                                // Any parse failure empties the list, so no dialog opens and only
                                // the toast appears.
                                moperrofferlist.clear();
                                e.printStackTrace();
                                Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            moperrofferlist.clear();
                            Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                        }
                        progressnik.dismiss();
                        // The dialog opens only when at least one offer was parsed.
                        if (moperrofferlist.size() > 0) {
                            final Dialog dialogBox = new Dialog(contfrggrech);
                            Window dlgwind = dialogBox.getWindow();
                            dialogBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogBox.setContentView(R.layout.rofferdialog);
                            Window window = dialogBox.getWindow();
                            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                            TextView txtHeader = (TextView) dialogBox.findViewById(R.id.txtHeaderoff);
                            txtHeader.setText(tel + " - " + oper);
                            dialogBox.setCancelable(true);
                            ListView rofferlist = (ListView) dialogBox.findViewById(R.id.ListViewoff);
                            TansAdapteroffh tansadapter = new TansAdapteroffh(contfrggrech, moperrofferlist, dialogBox, rechedtamounterofer);
                            rofferlist.setAdapter(tansadapter);
                            tansadapter.notifyDataSetChanged();
                            dialogBox.show();
                        }
                    }
                }
            };

            // resp is "" after any exception, which the handler reports as "Plan Not Available".
            @Override
            public void run() {
                try {
                    grpmsg3.what = 2;
                    resp = CustomHttpClient.executeHttpGet(url);
                    System.out.println("oper==" + resp);
                    Bundle data0 = new Bundle();
                    data0.putString("text", "");
                    grpmsg3.setData(data0);
                } catch (Exception e1) {
                    Bundle data0 = new Bundle();
                    data0.putString("text", "");
                    grpmsg3.setData(data0);
                    e1.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpmsg3);
            }
        };
        grpthreadloginch.start();
    }

    /**
     * Lists special offers with price and description; tapping the price closes the dialog and
     * fills the amount field.
     */
    public class TansAdapteroffh extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<ModelClassRoffer> detaillist2;
        private Dialog tofrom;
        private EditText rechedt1;

        public TansAdapteroffh(Context context, List<ModelClassRoffer> data, Dialog tofrm, EditText rchetxt) {
            this.context = context;
            this.tofrom = tofrm;
            this.detaillist2 = data;
            this.rechedt1 = rchetxt;
            inflater = (LayoutInflater)
                    this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public class ViewHolder {
            public TextView textrs, textdesc;

        }

        /**
         * Same recycling and holder scheme as TansAdapterPlan, with only price and description.
         */
        @Override
        public View getView(final int position, View covtView, ViewGroup viewGroup) {
            View vi = covtView;
            ViewHolder holder;
            if (covtView == null) {
                vi = inflater.inflate(R.layout.rofferrow, viewGroup, false);
                holder = new ViewHolder();
                holder.textrs = vi.findViewById(R.id.textrs);
                holder.textdesc = vi.findViewById(R.id.textdesc);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            final ModelClassRoffer mlt = detaillist2.get(position);
            holder.textrs.setText("" + mlt.getRs());
            holder.textdesc.setText("" + mlt.getDesc());
            // Bound again on each getView call, so a recycled row fills in the price of the offer
            // at its current position.
            holder.textrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {
                    }
                    String amnt = mlt.getRs().trim();
                    rechedt1.setText("" + amnt);
                }
            });
            return vi;
        }
    }

    /**
     * Fetches DTH plans for an operator and shows them in a two-tab dialog, "Plan" and "Add-On
     * Pack". Each plan carries up to four duration prices, and tapping a price fills the given
     * amount field.
     */
    protected void getDTHplan(String url, final EditText seariedtamounter) {
        final ProgressDialog progressnik = new ProgressDialog(contfrggrech);
        progressnik.setTitle("Sending Request!!!");
        progressnik.setMessage("Please Wait...");
        progressnik.show();
        final Thread grpthreadloginch = new Thread() {
            String resp = "";
            Message grpmsg3 = Message.obtain();
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        List<ModelPlanMainDTH> mplanlisttvapp = new ArrayList<>();
                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                // The "records" value is bracket-wrapped so a single records
                                // object parses as a one-element array.
                                String finalstr = "[" + (new JSONObject(resp).getString("records")) + "]";
                                System.out.println("plansDetails==" + finalstr);
                                JSONArray jArr = new JSONArray(finalstr);
                                for (int i = 0; i < jArr.length(); i++) {
                                    try {
                                        JSONObject jObject = jArr.getJSONObject(i);
                                        try {
                                            List<ModelPlanSubDTH> paywaylistmain = new ArrayList<>();
                                            // Both categories are read in separate try blocks, so
                                            // a missing category is skipped and the other is still
                                            // shown.
                                            String fulltt = jObject.getString("Plan");
                                            System.out.println("" + i + "==Plan==" + fulltt);
                                            ModelPlanMainDTH mdl = new ModelPlanMainDTH();
                                            mdl.setCategory("Plan");
                                            String finalstrfulltt = fulltt;
                                            JSONArray jArrfulltt = new JSONArray(finalstrfulltt);
                                            for (int j = 0; j < jArrfulltt.length(); j++) {
                                                ModelPlanSubDTH mdlroffer = new ModelPlanSubDTH();
                                                JSONObject jObjectfulltt = jArrfulltt.getJSONObject(j);
                                                String rs = jObjectfulltt.getString("rs").trim();
                                                // rs holds an object mapping duration labels to
                                                // prices, parsed again as its own JSON object.
                                                JSONObject jObjrs = new JSONObject(rs);
                                                try {
                                                    // A missing duration sets both its label and price
                                                    // to "", which the adapter treats as "hide this
                                                    // cell". Example: an rs with only "1 MONTHS" and "1
                                                    // YEAR" shows two price cells.
                                                    String month1 = jObjrs.getString("1 MONTHS").trim();
                                                    mdlroffer.setMonth1("1 MONTHS");
                                                    mdlroffer.setMnt1rs(month1);
                                                } catch (Exception e) {
                                                    mdlroffer.setMonth1("");
                                                    mdlroffer.setMnt1rs("");
                                                }
                                                try {
                                                    String month3 = jObjrs.getString("3 MONTHS").trim();
                                                    mdlroffer.setMonth3("3 MONTHS");
                                                    mdlroffer.setMnt3rs(month3);
                                                } catch (Exception e) {
                                                    mdlroffer.setMonth3("");
                                                    mdlroffer.setMnt3rs("");
                                                }
                                                try {
                                                    String month6 = jObjrs.getString("6 MONTHS").trim();
                                                    mdlroffer.setMonth6("6 MONTHS");
                                                    mdlroffer.setMnt6rs(month6);
                                                } catch (Exception e) {
                                                    mdlroffer.setMonth6("");
                                                    mdlroffer.setMnt6rs("");
                                                }
                                                try {
                                                    String month12 = jObjrs.getString("1 YEAR").trim();
                                                    mdlroffer.setMonth12("1 YEAR");
                                                    mdlroffer.setMnt12rs(month12);
                                                } catch (Exception e) {
                                                    mdlroffer.setMonth12("");
                                                    mdlroffer.setMnt12rs("");
                                                }
                                                // desc, plan_name and last_update are required; a
                                                // missing one drops the whole category.
                                                String desc = jObjectfulltt.getString("desc").trim();
                                                String plan_name = jObjectfulltt.getString("plan_name").trim();
                                                String last_update = jObjectfulltt.getString("last_update").trim();
                                                mdlroffer.setDesc(desc);
                                                mdlroffer.setPlanname(plan_name);
                                                mdlroffer.setLast_update(last_update);
                                                paywaylistmain.add(mdlroffer);
                                            }
                                            mdl.setPlandetails(paywaylistmain);
                                            mplanlisttvapp.add(mdl);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            List<ModelPlanSubDTH> paywaylistmain = new ArrayList<>();
                                            String fulltt = jObject.getString("Add-On Pack");
                                            System.out.println("" + i + "==Add-On Pack==" + fulltt);
                                            ModelPlanMainDTH mdl = new ModelPlanMainDTH();
                                            mdl.setCategory("Add-On Pack");
                                            String finalstrfulltt = fulltt;
                                            JSONArray jArrfulltt = new JSONArray(finalstrfulltt);
                                            for (int j = 0; j < jArrfulltt.length(); j++) {
                                                ModelPlanSubDTH mdlroffer = new ModelPlanSubDTH();
                                                JSONObject jObjectfulltt = jArrfulltt.getJSONObject(j);
                                                String rs = jObjectfulltt.getString("rs").trim();
                                                JSONObject jObjrs = new JSONObject(rs);
                                                try {
                                                    String month1 = jObjrs.getString("1 MONTHS").trim();
                                                    mdlroffer.setMonth1("1 MONTHS");
                                                    mdlroffer.setMnt1rs(month1);
                                                } catch (Exception e) {
                                                    mdlroffer.setMonth1("");
                                                    mdlroffer.setMnt1rs("");
                                                }
                                                try {
                                                    String month3 = jObjrs.getString("3 MONTHS").trim();
                                                    mdlroffer.setMonth3("3 MONTHS");
                                                    mdlroffer.setMnt3rs(month3);
                                                } catch (Exception e) {
                                                    mdlroffer.setMonth3("");
                                                    mdlroffer.setMnt3rs("");
                                                }
                                                try {
                                                    String month6 = jObjrs.getString("6 MONTHS").trim();
                                                    mdlroffer.setMonth6("6 MONTHS");
                                                    mdlroffer.setMnt6rs(month6);
                                                } catch (Exception e) {
                                                    mdlroffer.setMonth6("");
                                                    mdlroffer.setMnt6rs("");
                                                }
                                                try {
                                                    String month12 = jObjrs.getString("1 YEAR").trim();
                                                    mdlroffer.setMonth12("1 YEAR");
                                                    mdlroffer.setMnt12rs(month12);
                                                } catch (Exception e) {
                                                    mdlroffer.setMonth12("");
                                                    mdlroffer.setMnt12rs("");
                                                }
                                                String desc = jObjectfulltt.getString("desc").trim();
                                                String plan_name = jObjectfulltt.getString("plan_name").trim();
                                                String last_update = jObjectfulltt.getString("last_update").trim();
                                                mdlroffer.setDesc(desc);
                                                mdlroffer.setPlanname(plan_name);
                                                mdlroffer.setLast_update(last_update);
                                                paywaylistmain.add(mdlroffer);
                                            }
                                            mdl.setPlandetails(paywaylistmain);
                                            mplanlisttvapp.add(mdl);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        // An unreadable records element drops everything parsed so
                                        // far and stops the loop.
                                        mplanlisttvapp.clear();
                                        e.printStackTrace();
                                        Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                mplanlisttvapp.clear();
                                e.printStackTrace();
                                Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            mplanlisttvapp.clear();
                            Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                        }
                        // Dismissed after parsing on every path, before the plan dialog is shown.
                        progressnik.dismiss();
                        if (mplanlisttvapp.size() > 0) {
                            System.out.println("dialog open=========");
                            final List<ModelPlanMainDTH> mainplanlist = mplanlisttvapp;
                            final Dialog dialogBox = new Dialog(contfrggrech);
                            Window dlgwind = dialogBox.getWindow();
                            dialogBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialogBox.setContentView(R.layout.planlist_maindth);
                            Window window = dialogBox.getWindow();
                            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                            dialogBox.setCancelable(true);
                            TextView textViewcategory = (TextView) dialogBox.findViewById(R.id.textViewcategory);
                            TextView textViewplan = (TextView) dialogBox.findViewById(R.id.textViewplan);
                            TextView textViewaddon = (TextView) dialogBox.findViewById(R.id.textViewaddon);
                            final ListView lazyList1 = (ListView) dialogBox.findViewById(R.id.lazyList1);
                            // Shows the "Plan" category first; without it the list stays empty
                            // until "Add-On Pack" is tapped.
                            try {
                                for (int i = 0; i < mainplanlist.size(); i++) {
                                    String cat = mainplanlist.get(i).getCategory();
                                    if (cat.equalsIgnoreCase("Plan")) {
                                        List<ModelPlanSubDTH> plandetails = mainplanlist.get(i).getPlandetails();
                                        textViewcategory.setText("Plan");
                                        TansAdapterPlanDTH tansadapter = new TansAdapterPlanDTH(contfrggrech, plandetails, dialogBox, seariedtamounter);
                                        lazyList1.setAdapter(tansadapter);
                                        tansadapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Both titles rebuild the adapter for their category; a title whose
                            // category was not parsed leaves the list unchanged.
                            textViewplan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String cat = mainplanlist.get(i).getCategory();
                                            if (cat.equalsIgnoreCase("Plan")) {
                                                List<ModelPlanSubDTH> plandetails = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("Plan");
                                                TansAdapterPlanDTH tansadapter = new TansAdapterPlanDTH(contfrggrech, plandetails, dialogBox, seariedtamounter);
                                                lazyList1.setAdapter(tansadapter);
                                                tansadapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            textViewaddon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String cat = mainplanlist.get(i).getCategory();
                                            if (cat.equalsIgnoreCase("Add-On Pack")) {
                                                List<ModelPlanSubDTH> plandetails = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("Add-On Pack");
                                                TansAdapterPlanDTH tansadapter = new TansAdapterPlanDTH(contfrggrech, plandetails, dialogBox, seariedtamounter);
                                                lazyList1.setAdapter(tansadapter);
                                                tansadapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            dialogBox.show();
                        } else {
                            System.out.println("list empty=======");
                        }
                    }
                }
            };

            // Any exception leaves resp as "", which the handler reports as "Plan Not Available".
            @Override
            public void run() {
                try {
                    grpmsg3.what = 2;
                    resp = CustomHttpClient.executeHttpGet(url);
                    Bundle data0 = new Bundle();
                    data0.putString("text", "");
                    grpmsg3.setData(data0);
                } catch (Exception e1) {
                    Bundle data0 = new Bundle();
                    data0.putString("text", "");
                    grpmsg3.setData(data0);
                    e1.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpmsg3);
            }
        };
        grpthreadloginch.start();
    }

    /**
     * Lists DTH plans with up to four duration prices each; tapping a price closes the plan dialog
     * and copies that price into the amount field.
     */
    public class TansAdapterPlanDTH extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<ModelPlanSubDTH> detaillist2;
        private Dialog tofrom;
        private EditText rechedt1;

        public TansAdapterPlanDTH(Context context, List<ModelPlanSubDTH> data, Dialog tofrm, EditText rchetxt) {
            this.context = context;
            this.tofrom = tofrm;
            this.detaillist2 = data;
            this.rechedt1 = rchetxt;
            inflater = (LayoutInflater)
                    this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public class ViewHolder {
            public TextView text1month, text3month, text6month, text12month, textplanname, textdesc, textlastupdate;
        }

        @Override
        public View getView(final int position, View covtView, ViewGroup viewGroup) {
            View vi = covtView;
            ViewHolder holder;
            if (covtView == null) {
                vi = inflater.inflate(R.layout.dthplanrow, viewGroup, false);
                holder = new ViewHolder();
                holder.text1month = vi.findViewById(R.id.text1month);
                holder.text3month = vi.findViewById(R.id.text3month);
                holder.text6month = vi.findViewById(R.id.text6month);
                holder.text12month = vi.findViewById(R.id.text12month);
                holder.textplanname = vi.findViewById(R.id.textplanname);
                holder.textdesc = vi.findViewById(R.id.textdesc);
                holder.textlastupdate = vi.findViewById(R.id.textlastupdate);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            final ModelPlanSubDTH mlt = detaillist2.get(position);
            String month1 = mlt.getMonth1();
            // Visibility is set in both branches because a recycled row may carry a hidden or
            // shown state from another plan.
            if (month1.equalsIgnoreCase("")) {
                holder.text1month.setVisibility(View.GONE);
            } else {
                holder.text1month.setVisibility(View.VISIBLE);
                // Label and price are stacked on two lines. Example: "1 MONTHS" with "250" shows
                // "1 MONTHS", then "Rs. 250".
                holder.text1month.setText(month1 + "\nRs. " + mlt.getMnt1rs());
            }
            String month3 = mlt.getMonth3();
            if (month3.equalsIgnoreCase("")) {
                holder.text3month.setVisibility(View.GONE);
            } else {
                holder.text3month.setVisibility(View.VISIBLE);
                holder.text3month.setText(month3 + "\nRs. " + mlt.getMnt3rs());
            }
            String month6 = mlt.getMonth6();
            if (month6.equalsIgnoreCase("")) {
                holder.text6month.setVisibility(View.GONE);
            } else {
                holder.text6month.setVisibility(View.VISIBLE);
                holder.text6month.setText(month6 + "\nRs. " + mlt.getMnt6rs());
            }
            String month12 = mlt.getMonth12();
            if (month12.equalsIgnoreCase("")) {
                holder.text12month.setVisibility(View.GONE);
            } else {
                holder.text12month.setVisibility(View.VISIBLE);
                holder.text12month.setText(month12 + "\nRs. " + mlt.getMnt12rs());
            }

            holder.textplanname.setText("" + mlt.getPlanname());
            holder.textdesc.setText("" + mlt.getDesc());
            holder.textlastupdate.setText("Updated On : " + mlt.getLast_update());
            // Each duration cell writes its own price. A hidden cell cannot be tapped, so an empty
            // price is not copied through the visible cells.
            holder.text1month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {
                    }
                    String amnt = mlt.getMnt1rs().trim();
                    rechedt1.setText("" + amnt);
                }
            });
            holder.text3month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {
                    }
                    String amnt = mlt.getMnt3rs().trim();
                    rechedt1.setText("" + amnt);
                }
            });
            holder.text6month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {
                    }
                    String amnt = mlt.getMnt6rs().trim();
                    rechedt1.setText("" + amnt);
                }
            });
            holder.text12month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {
                    }
                    String amnt = mlt.getMnt12rs().trim();
                    rechedt1.setText("" + amnt);
                }
            });
            return vi;
        }
    }

    /**
     * Looks up a DTH subscriber and shows name, status, monthly recharge, balance, plan and next
     * recharge date. Unlike the plan lookups, it shows its result dialog directly inside the parse
     * loop.
     */
    protected void getDTHinfo(String url) {
        final ProgressDialog progressnik = new ProgressDialog(contfrggrech);
        progressnik.setTitle("Sending Request!!!");
        progressnik.setMessage("Please Wait...");
        progressnik.show();
        final Thread grpthreadloginch = new Thread() {
            String resp = "";
            Message grpmsg3 = Message.obtain();
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        // The progress dialog is dismissed before parsing, so it closes whether
                        // parsing succeeds or not.
                        progressnik.dismiss();
                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                String finalstr = "[" + resp + "]";
                                resp = finalstr;
                                JSONArray jArr = new JSONArray(resp);
                                for (int i = 0; i < jArr.length(); i++) {
                                    JSONObject jObject = jArr.getJSONObject(i);
                                    String tel = jObject.getString("tel").trim();
                                    String operator = jObject.getString("operator").trim();
                                    String records1 = "" + jObject.getString("records").trim();
                                    String finalstrr11 = records1;
                                    JSONArray jArrr11 = new JSONArray(finalstrr11);
                                    // A dialog is built and shown for each record, so a reply with
                                    // two records opens two stacked dialogs, the later one on top.
                                    for (int k = 0; k < jArrr11.length(); k++) {
                                        JSONObject jObjectr11 = jArrr11.getJSONObject(k);
                                        String MonthlyRecharge = jObjectr11.getString("MonthlyRecharge").trim();
                                        String Balance = jObjectr11.getString("Balance").trim();
                                        String customerName = jObjectr11.getString("customerName").trim();
                                        String status = jObjectr11.getString("status").trim();
                                        String NextRechargeDate = jObjectr11.getString("NextRechargeDate").trim();
                                        String planname = jObjectr11.getString("planname").trim();
                                        final Dialog dialogBox = new Dialog(contfrggrech);
                                        Window dlgwind = dialogBox.getWindow();
                                        dialogBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialogBox.setContentView(R.layout.dthcustinfodialog);
                                        Window window = dialogBox.getWindow();
                                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                        dialogBox.setCancelable(true);
                                        TextView textdthoperator = (TextView) dialogBox.findViewById(R.id.textdthoperator);
                                        TextView textdthcustname = (TextView) dialogBox.findViewById(R.id.textdthcustname);
                                        TextView textdthstatus = (TextView) dialogBox.findViewById(R.id.textdthstatus);
                                        TextView textdthmonthrech = (TextView) dialogBox.findViewById(R.id.textdthmonthrech);
                                        TextView textdthbalance = (TextView) dialogBox.findViewById(R.id.textdthbalance);
                                        TextView textdthplan = (TextView) dialogBox.findViewById(R.id.textdthplan);
                                        TextView textdthnextrech = (TextView) dialogBox.findViewById(R.id.textdthnextrech);
                                        Button textdthcustclose = (Button) dialogBox.findViewById(R.id.textdthcustclose);

                                        textdthoperator.setText(tel + " - " + operator);
                                        textdthcustname.setText("Name : " + customerName);
                                        textdthstatus.setText("Status : " + status);
                                        textdthmonthrech.setText("MonthlyRecharge : " + MonthlyRecharge);
                                        // Every minus sign is removed from the balance. Example:
                                        // "-150.00" shows as "150.00".
                                        textdthbalance.setText("Balance : " + Balance.replace("-", ""));
                                        textdthplan.setText("Plan Name : " + planname);
                                        textdthnextrech.setText("NextRecharge Date : " + NextRechargeDate);
                                        textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialogBox.dismiss();
                                            }
                                        });
                                        dialogBox.show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };

            // resp is "" after any exception, which the handler reports as "Customer Info Not
            // Available".
            @Override
            public void run() {
                try {
                    grpmsg3.what = 2;
                    resp = CustomHttpClient.executeHttpGet(url);
                    System.out.println("oper==" + resp);
                    Bundle data0 = new Bundle();
                    data0.putString("text", "");
                    grpmsg3.setData(data0);
                } catch (Exception e1) {
                    Bundle data0 = new Bundle();
                    data0.putString("text", "");
                    grpmsg3.setData(data0);
                    e1.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpmsg3);
            }
        };
        grpthreadloginch.start();
    }

    /**
     * Renders offers as an operator logo with the offer percentage; used both by the horizontal
     * strip and by the grid in the offer dialog.
     */
    public class Commissionadapter extends BaseAdapter {

        private List<ModelOptCommission> data;
        private LayoutInflater inflater = null;
        private Context conttt;

        public Commissionadapter(Context context, List<ModelOptCommission> datavvv) {
            data = datavvv;
            conttt = context;
            inflater = (LayoutInflater) conttt.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return data.size();
        }

        /**
         * Returns the position, not the offer; the click handlers read commofferlist directly.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView row11;
            public ImageView img00;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            Commissionadapter.ViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent, so the row's own layout parameters in commofferrow
                // are not applied by the container.
                vi = inflater.inflate(R.layout.commofferrow, null);
                holder = new Commissionadapter.ViewHolder();

                holder.img00 = vi.findViewById(R.id.imageView11);
                holder.row11 = vi.findViewById(R.id.spinnerTarget1);

                vi.setTag(holder);
            } else {
                holder = (Commissionadapter.ViewHolder) vi.getTag();
            }
            ModelOptCommission arrylist = data.get(position);
            String selopeartor = arrylist.getService().trim();
            // Clears any logo left from a recycled row, so a service with no matching provider
            // shows no image.
            holder.img00.setImageDrawable(null);
            // The first entry that equals the service ignoring case, or contains it
            // case-sensitively, gives the logo. Example: "Jio" matches "RelianceJio" at position
            // 10.
            for (int i = 0; i < allProviderArray.length; i++) {
                String snme = allProviderArray[i];
                if (snme.equalsIgnoreCase(selopeartor) || snme.contains(selopeartor)) {
                    holder.img00.setImageResource(allProviderArrayImages[i]);
                    break;
                }
            }
            // The offer value is shown with a percent sign appended. Example: "2.5" shows "2.5 %".
            holder.row11.setText(arrylist.getOffer() + " %");
            return vi;
        }
    }
}
