/*
 * Runs a mobile-recharge screen. The user picks an operator and a circle from spinners, enters a
 * 10-digit number (typed or taken from the phone's contacts) and an amount, confirms, and a
 * recharge request is sent. Typing ten digits starts a background lookup whose operator and circle
 * ids are mapped back to spinner positions through parallel arrays. Two buttons fetch offer and
 * tariff lists, and tapping a price in either list fills the amount field. Each network call runs
 * on its own thread and hands back to the main thread through a Handler or an AsyncTask. onResume
 * fills commofferlist, which both commission views read.
 */
package com.mobile.pos.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.devsmart.android.ui.HorizontalListView;
import com.irozon.alertview.AlertActionStyle;
import com.irozon.alertview.AlertStyle;
import com.irozon.alertview.AlertView;
import com.irozon.alertview.interfaces.AlertActionListener;
import com.irozon.alertview.objects.AlertAction;
import com.mobile.pos.R;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.activity.InputFilterMinMaxLength;
import com.mobile.pos.activity.LoginCheckActivity;
import com.mobile.pos.adapter.CustomAdapter;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.model.ContactBean;
import com.mobile.pos.model.ModelClassRoffer;
import com.mobile.pos.model.ModelOptCommission;
import com.mobile.pos.model.ModelPlanMain;
import com.mobile.pos.model.ModelPlanSub;
import com.mobile.pos.util.Apputils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the mobile recharge form. It takes its Context from HomeActivity.contMain, so that
 * static field must be set before onCreateView runs, or every dialog, toast and preference read
 * below fails.
 */
public class MobileFragment extends Fragment {

    /**
     * Log tag used by replaceFragment, the commission adapter and the commission parser.
     */
    private String TAG = "MobileFragment";
    /**
     * Inflated layout. It is set first in onCreateView because initComponent and methodRecharge
     * look up every view through it.
     */
    View rootView;


    /**
     * Context used for nearly all dialogs, toasts, adapters and preference reads.
     * openResponseDialog and the confirmation sheet use getActivity() instead.
     */
    private Context contfrggrech;

    /**
     * Operator spinner. Its selected position indexes the four parallel mobileProvider arrays, and
     * the commission views and the number lookup move it by calling setSelection.
     */
    private Spinner spinrech;


    //fetch from contact
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    /**
     * listc and nameListc back the contact picker. FetchFromContact clears and refills both on
     * every call, so they only ever hold the latest query.
     */
    private List<String> nameListc = new ArrayList<String>();
    /**
     * Adapter over nameListc, rebuilt in each FetchFromContact call. The picker's search box
     * filters through it.
     */
    ArrayAdapter<String> adapterc;
    /**
     * cnumberc holds the raw text of the last contact row picked, starting at its newline.
     * fetchednumberc is a scratch value that is emptied again right after it is written to the
     * number field.
     */
    String cnumberc = "", fetchednumberc = "";


    /**
     * Icon that opens the full-screen commission grid.
     */
    private ImageView imgopencomm;

    /**
     * Commission offers loaded by DownloadComm. The horizontal strip and the grid dialog both show
     * this one list, and their click handlers index it by the tapped position, so both views must
     * be built from the list's current contents.
     */
    private List<ModelOptCommission> commofferlist = new ArrayList<ModelOptCommission>();

    /**
     * Horizontal strip showing commofferlist. Its adapter is replaced each time DownloadComm
     * finishes.
     */
    private HorizontalListView hlistviewcommission;

    /**
     * Always "mobile", so the commission click handlers always take their spinner-matching branch.
     */
    private String rechscreenname = "mobile";


    /**
     * Provider names used only to choose a commission row's icon. The entry at index i pairs with
     * allProviderArrayImages[i], so the two arrays must stay the same length (19) and in the same
     * order.
     */
    private final String[] allProviderArray = {"Vodafone", "Idea", "Airtel", "Reliance", "Aircel", "Docomo", "BSNL", "MTS", "Telenor", "TataIndicom", "RelianceJio", "MTNL", "AirtelDTH", "DishTV", "RelianceBigTv", "SunDirect", "TataSky", "VideoconD2H", "All"};
    /**
     * Icons parallel to allProviderArray. The last entry reuses the first entry's image.
     */
    private final Integer[] allProviderArrayImages = {R.drawable.vodafon_rgh, R.drawable.idea_logo, R.drawable.airtel_rgh, R.drawable.reliancegsm_rgh, R.drawable.aircel_rgh, R.drawable.tatadocomo_rgh, R.drawable.bsnl_rgh, R.drawable.mts_india, R.drawable.telenor, R.drawable.tataindicom_logo, R.drawable.rel_jio, R.drawable.mtnl_logo, R.drawable.airtel_dth, R.drawable.dishtv_dth, R.drawable.bigtv_dth, R.drawable.sun_dth, R.drawable.tatasky_dth, R.drawable.videocon_dth, R.drawable.vodafon_rgh,};
    //Recharge Operators
    private final String[] mobileProviderArray = {"Select Operator...", "Vodafone", "Idea", "Airtel", "BSNL", "RelianceJio"};
    /**
     * Parallel to mobileProviderArray (6 entries each). Entry i gives the operator value sent to
     * the offer service for spinner position i, and an empty entry means offers are not offered
     * for that position. Position 0 is the prompt.
     */
    private final String[] mobileProviderArrayRoffer = {"", "Vodafone", "Idea", "Airtel", "BSNL", ""};
    /**
     * Parallel operator values for the tariff service. An empty entry, as at position 0, blocks
     * the tariff request for that spinner position.
     */
    private final String[] mobileProviderArraySimple = {"", "Vodafone", "Idea", "Airtel", "BSNL", "Jio"};
    /**
     * Spinner icons parallel to mobileProviderArray. The 0 at position 0 is the prompt row.
     */
    private final Integer[] mobileProviderArrayImages = {0, R.drawable.vodafon_rgh, R.drawable.idea_logo, R.drawable.airtel_rgh, R.drawable.bsnl_rgh, R.drawable.rel_jio};
    /**
     * Circle spinner labels (42 entries, position 0 is the prompt). circleidarryimage,
     * circleidarry and circlenameplanrr are indexed by the same position, so adding or moving a
     * circle means editing all four arrays together.
     */
    static final String[] circlename = {"Select Circle...", "Andhra Pradesh",
            "Andaman and Nicobar Islands", "Arunachal Pradesh", "Assam", "Bihar",
            "Chandigarh", "Chhattisgarh", "Chennai", "Delhi", "Dadra and Nagar Haveli",
            "Daman and Diu", "Gujarat", "Goa", "Haryana", "Himachal Pradesh", "Jharkhand",
            "Karnataka", "Kerala", "Kolkata", "Lakshadweep", "Madhya Pradesh",
            "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Mumbai", "North East", "Nagaland", "Orissa", "Punjab",
            "Pondicherry", "Rajasthan", "Sikkim", "Tamil Nadu", "Tripura",
            "Uttar Pradesh", "Uttar Pradesh", "West Bengal", "ALL", "Jammu and Kashmir", "Uttaranchal"
    };
    /**
     * Icon entries for the circle spinner, 42 zeros, one per label in circlename.
     */
    static final Integer[] circleidarryimage = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    /**
     * Circle id for each circle position, matched against the lookup's circleId. Empty entries can
     * never be selected by the lookup, because the handler only searches when the id is non-empty.
     * For example, a circleId of "6" equals entry 9, so the circle spinner moves to position 9.
     */
    static final String[] circleidarry = {"", "1",     "",    "",    "2",     "3",
            "", "",  "5",     "6",     "",   "",
            "7",  "", "8",   "9", "",   "10",
            "11",     "12",     "",  "13",
            "14",         "", "",       "",   "15",
            "16",    "",        "17",
            "18",            "",      "19",
            "",         "20",
            "",         "21",
            "22",    "23",
            "33",  "34", "35"
    };
    /**
     * Circle text sent to the tariff service, indexed by circle position. Several labels share one
     * value: positions 7 and 21 both give "Madhya Pradesh Chhattisgarh". The two "Uttar Pradesh"
     * rows, 36 and 37, give "UP East" and "UP West". An empty entry, such as position 2, makes the
     * tariff button report that no plan exists for the circle.
     */
    private final String[] circlenameplanrr = {"", "Andhra Pradesh Telangana",
            "", "", "Assam", "Bihar Jharkhand",
            "", "Madhya Pradesh Chhattisgarh", "Chennai", "Delhi NCR", "",
            "", "Gujarat", "Maharashtra Goa", "Haryana", "Himachal Pradesh",
            "", "Karnataka", "Kerala", "Kolkata", "", "Madhya Pradesh Chhattisgarh",
            "Maharashtra Goa", "", "", "", "Mumbai", "North East", "", "Orissa", "Punjab", "",
            "Rajasthan", "", "Tamil Nadu", "", "UP East", "UP West",
            "West Bengal", "", "Jammu Kashmir", ""
    };
    /**
     * Operator names returned by the number lookup, parallel to freechargeidArray (29 entries
     * each). Some names appear under more than one id.
     */
    static final String[] freechargeArray = {"Aircel", "Airtel", "Airtel", "BSNL", "Docomo", "Tata Docomo", "Idea", "Idea",
            "MTNL", "MTS", "Reliance", "Telenor", "Vodafone", "Vodafone", "Virgin", "VirginCDMA", "T24", "MTNL", "RelianceJio", "AirtelDTH",
            "DishTV", "RelianceBigTv", "SunTV", "TataSky", "VideoconD2H", "BSNL", "Docomo", "Aircel", "Reliance"};
    /**
     * Operator ids from the number lookup. The id found at index i selects the name
     * freechargeArray[i], and that name is then matched against the spinner labels.
     */
    static final String[] freechargeidArray = {"1", "2", "56", "3", "5", "42", "6", "60",
            "9", "22", "11", "13", "14", "62", "30", "31", "43", "54", "90", "17",
            "4", "16", "18", "19", "20", "58", "59", "65", "64"};


    /**
     * Factory that stores msg in the fragment's arguments under the key "msg".
     */
    public static MobileFragment newInstance(String msg) {
        MobileFragment fragment = new MobileFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Builds the view, takes the shared Context, then wires the controls. initComponent runs
     * before methodRecharge, and methodRecharge looks up and sets up the operator spinner again.
     * Both point at the same view id, so the commission handlers and the form work on one spinner.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mobile, container, false);

        contfrggrech = HomeActivity.contMain;
        initComponent();
        methodRecharge();


        return rootView;
    }

    /**
     * Wires the commission icon, the commission strip and the operator spinner. The spinner gets
     * its adapter here and again in methodRecharge.
     */
    private void initComponent() {


        imgopencomm = rootView.findViewById(R.id.imgopencomm);
        // Opens a full-screen grid over the same commofferlist. Picking a cell selects the
        // matching operator and closes the grid.
        imgopencomm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                final Dialog dialog = new Dialog(contfrggrech);
                dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.comoplist);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The dialog cannot be cancelled, so only the down-arrow icon or a grid pick that
                // matches an operator closes it.
                dialog.setCancelable(false);

                ImageView imgcommdown = dialog.findViewById(R.id.imgcommdown);
                final GridView gridView = (GridView) dialog.findViewById(R.id.gridView1);
                // The grid adapter wraps the shared list itself, so grid positions line up with
                // commofferlist indexes when the click handler reads them.
                Commissionadapter adaprrr = new Commissionadapter(contfrggrech, commofferlist);
                gridView.setAdapter(adaprrr);
                adaprrr.notifyDataSetChanged();
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        try {
                            // The service text is trimmed before matching, so padding in the
                            // server's value does not block a match.
                            String serviceid = commofferlist.get(position).getService().trim();

                            // RECHARGE NAME
                            String rechNamee = rechscreenname;
                            if (rechNamee.equalsIgnoreCase("mobile")) {
                                for (int i = 0; i < mobileProviderArray.length; i++) {

                                    String operatornamearray = mobileProviderArray[i];
                                    // A label matches when it equals the service ignoring case, or
                                    // contains it with case kept. The loop does not stop at a
                                    // match, so the last matching position wins. An empty service
                                    // is contained in every label, so it ends on position 5.
                                    if (operatornamearray.equalsIgnoreCase(serviceid) || operatornamearray.contains(serviceid)) {
                                        spinrech.setSelection(i);
                                        // The dismiss runs inside the match, so a service that
                                        // matches no label leaves the grid open.
                                        dialog.dismiss();
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The down arrow is the grid's only close control besides a matching pick.
                imgcommdown.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });
                dialog.show();
            }

        });


        hlistviewcommission = rootView.findViewById(R.id.hlistviewcommission);
        // Strip taps use the same matching rule as the grid: equal ignoring case, or contained.
        // The last match sets the spinner, and nothing is dismissed.
        hlistviewcommission.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String serviceid = commofferlist.get(position).getService().trim();

                    String rechNamee = rechscreenname;

                    if (rechNamee.equalsIgnoreCase("mobile")) {
                        for (int i = 0; i < mobileProviderArray.length; i++) {

                            String operatornamearray = mobileProviderArray[i];
                            if (operatornamearray.equalsIgnoreCase(serviceid) || operatornamearray.contains(serviceid)) {
                                spinrech.setSelection(i);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Operator spinner with icon rows. Positions line up with mobileProviderArray and its
        // parallel arrays.
        spinrech = rootView.findViewById(R.id.rechspinoperator);

        CustomAdapter spinnercusbill = new CustomAdapter(contfrggrech, R.layout.spinner, mobileProviderArray, mobileProviderArrayImages);
        spinrech.setAdapter(spinnercusbill);
    }


    //----------------------Recharge Mobile----------------------------
    private void methodRecharge() {
        // methodRecharge wires the form: the operator and circle spinners, the number and amount
        // fields, the contact picker, the offer and tariff buttons, and the proceed button. Every
        // handler reads the spinners' current positions when it fires, so the parallel arrays must
        // match the adapters given here.
        final Button rechbtnrofferrr = (Button) rootView.findViewById(R.id.rechbtnrofferrr);
        final Button rechbtntariff = (Button) rootView.findViewById(R.id.rechbtntariff);
        // The field is looked up again and given a new adapter. Its selection resets to position
        // 0, the prompt.
        spinrech = rootView.findViewById(R.id.rechspinoperator);
        CustomAdapter spinnercusbill = new CustomAdapter(contfrggrech, R.layout.spinner, mobileProviderArray, mobileProviderArrayImages);
        spinrech.setAdapter(spinnercusbill);
        final Spinner rechspincircle = rootView.findViewById(R.id.rechspincircle);
        // Circle spinner over circlename. Its positions index circleidarry and circlenameplanrr.
        CustomAdapter spncircle = new CustomAdapter(contfrggrech, R.layout.spinner, circlename, circleidarryimage);
        rechspincircle.setAdapter(spncircle);
        final EditText rechedtmobile = (EditText) rootView.findViewById(R.id.rechedtmobile);
        final EditText rechedtamount = (EditText) rootView.findViewById(R.id.rechedtamount);
        final Button rechbtnphbook = (Button) rootView.findViewById(R.id.rechbtnphbook);

        Button rechbtnproceed = (Button) rootView.findViewById(R.id.rechbtnproceed);
        // Length filters built with bounds 0–10 for the number and 0–8 for the amount. The
        // handlers below still check that the number has exactly 10 characters.
        rechedtmobile.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 10)});
        rechedtamount.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 8)});
        rechedtmobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lookup fires whenever the text reaches exactly ten characters, whether
                // typed, pasted or set by the contact picker. Each time the count returns to ten,
                // a new request and progress dialog start.
                if (s.length() == 10) {
                    getOperator("" + s, spinrech, rechspincircle, mobileProviderArray);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        rechbtnphbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the contact picker. A picked number is written into rechedtmobile, which
                // in turn can trigger the lookup above.
                FetchFromContact(rechedtmobile);
            }
        });

        rechbtnrofferrr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read by the spinner's current position. Position 0 gives an
                // empty offer operator, so the message reads "Offer Not Available For Select
                // Operator...".
                int spinoperatorpos = spinrech.getSelectedItemPosition();
                String rofferoperator = mobileProviderArrayRoffer[spinoperatorpos];
                String operator = mobileProviderArray[spinoperatorpos];
                String mobileNo = rechedtmobile.getText().toString().trim();
                // The number check comes before the operator check, so an invalid number is
                // reported even when no operator is chosen.
                if (mobileNo.length() != 10) {
                    Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else {
                    if (rofferoperator.equalsIgnoreCase("")) {
                        Toast.makeText(contfrggrech, "Offer Not Available For " + operator, Toast.LENGTH_LONG).show();
                    } else {
                        // The <mobi> and <optr> placeholders are filled with the number and the
                        // URL-encoded offer operator. The URL is then passed to getRofferh, whose
                        // list dialog can fill rechedtamount.
                        String urloperator = "http://plans.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>".replaceAll("<mobi>", mobileNo).replaceAll("<optr>", URLEncoder.encode(rofferoperator));
                        getRofferh(urloperator, rechedtamount);
                    }
                }
            }
        });
        rechbtntariff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: operator position, circle position, circle plan text, then
                // the operator's tariff value. Only the first failing check shows a message.
                int spinoperatorpos = spinrech.getSelectedItemPosition();
                int circlepos = rechspincircle.getSelectedItemPosition();
                // The circle position picks the plan text. For example, position 37 gives "UP
                // West", which URLEncoder turns into "UP+West" in the request.
                String circleplan = circlenameplanrr[circlepos];
                String operator = mobileProviderArray[spinoperatorpos];
                String operatorsimple = mobileProviderArraySimple[spinoperatorpos];
                if (spinoperatorpos == 0) {
                    Toast.makeText(contfrggrech, "Please Select Valid Operator.", Toast.LENGTH_LONG).show();
                } else if (circlepos == 0) {
                    Toast.makeText(contfrggrech, "Please Select Valid Circle.", Toast.LENGTH_LONG).show();
                } else {
                    if (circleplan.equalsIgnoreCase("")) {
                        Toast.makeText(contfrggrech, "Recharge Plan Not Available For selected Circle.", Toast.LENGTH_LONG).show();
                    } else {
                        if (operatorsimple.equalsIgnoreCase("")) {
                            Toast.makeText(contfrggrech, "Recharge Plan Not Available For " + operator, Toast.LENGTH_LONG).show();
                        } else {
                            // Fills <optr> and <cirl> with the encoded tariff operator and circle
                            // text, then hands the URL to getSimplePlan, whose list dialog can
                            // fill the amount field.
                            String urloperator = new String("http://plans.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_API_KEY%7Ccricle=<cirl>%7Coperator=<optr>").replaceAll("<optr>", URLEncoder.encode(operatorsimple)).replaceAll("<cirl>", URLEncoder.encode(circleplan));
                            getSimplePlan(urloperator, rechedtamount);
                        }
                    }
                }
            }
        });
        rechbtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login data comes from default shared preferences under usernamepref,
                // passwordpref and imeipref. An empty string is the default for each missing key.
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                String userName = sharedPref.getString("usernamepref", "");
                String pinpref = sharedPref.getString("passwordpref", "");
                String imei = sharedPref.getString("imeipref", "");

                // A session counts as logged in only when the username and password are non-empty
                // and the stored device id is longer than four characters. Otherwise the login
                // prompt opens instead.
                if (userName.length() > 0 && pinpref.length() > 0 && imei.length() > 4) {

                    String mob = rechedtmobile.getText().toString().trim();
                    String amnt = rechedtamount.getText().toString().trim();
                    int spinoperatorpos = spinrech.getSelectedItemPosition();

                    String optr = mobileProviderArray[spinoperatorpos];
                    rechspincircle.getSelectedItemPosition();

                    // Validation order is operator, then a number of exactly 10 characters, then a
                    // non-empty amount. The circle spinner's value is read but not sent.
                    if (spinoperatorpos == 0) {
                        Toast.makeText(contfrggrech, "Invalid Operator.", Toast.LENGTH_LONG).show();

                    } else if (mob.length() != 10) {
                        Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();


                    } else if (amnt.length() <= 0) {
                        Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();

                    } else {
                        // Bottom-sheet confirmation showing the number and the operator label. The
                        // request is built and sent only from its "Proceed to Recharge" action.
                        AlertView alert = new AlertView("Recharge Confirmation ?", "Mobile Nuber :" + mob + "\nOperator : " + optr, AlertStyle.BOTTOM_SHEET);
                        alert.addAction(new AlertAction("Proceed to Recharge", AlertActionStyle.DEFAULT, new AlertActionListener() {
                            @Override
                            public void onActionClick(@NotNull AlertAction action) {

                                // Fills Apputils.RECHARGE_Url's placeholders with URL-encoded
                                // values: login name, password, the fixed type "RR", the operator
                                // label, the amount, the target number, the fixed circle "ALL" and
                                // the device id.
                                final String urllogin = new String(Apputils.RECHARGE_Url).replaceAll("<mob>", URLEncoder.encode(userName)).replaceAll("<pass>", URLEncoder.encode(pinpref)).replaceAll("<rtyp>", URLEncoder.encode("RR")).replaceAll("<opt>", URLEncoder.encode(optr)).replaceAll("<amt>", URLEncoder.encode(amnt)).replaceAll("<rmob>", URLEncoder.encode(mob)).replaceAll("<cir>", URLEncoder.encode("ALL")).replaceAll("<imei>", URLEncoder.encode(imei));

                                // The form is cleared after the URL is built. The request still
                                // uses the captured values, and the cleared fields are ready for
                                // the next entry.
                                rechedtmobile.setText("");
                                rechedtamount.setText("");
                                spinrech.setSelection(0);
                                rechspincircle.setSelection(0);

                                // Borderless, non-cancellable progress dialog that stays up until
                                // the response handler dismisses it.
                                final Dialog progressDialog = new Dialog(contfrggrech, R.style.TransparentProgressDialogWithPngImage);
                                LayoutInflater layoutflater = LayoutInflater.from(contfrggrech);
                                final View view = layoutflater.inflate(R.layout.remove_border_pdialog, null);
                                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                progressDialog.setContentView(view);
                                WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                                int heightPixels = displayMetrics.heightPixels;
                                // Vertical offset is a quarter of the screen height. For example,
                                // 2000 pixels gives an offset of 500.
                                wmlp.y = heightPixels / 4;   //y position
                                progressDialog.getWindow().setAttributes(wmlp);
                                progressDialog.setCancelable(false);
                                progressDialog.show();

                                // Worker thread for the network call. The Handler field is created
                                // while this Thread object is built on the main thread, so its
                                // handleMessage runs on the main thread and may touch views.
                                Thread thread2 = new Thread() {
                                    String text = "";
                                    Message grpresp = Message.obtain();

                                    @Override
                                    public void run() {
                                        try {
                                            grpresp.what = 2;
                                            // Blocking HTTP GET, allowed here because it runs off
                                            // the main thread. The response text goes into the
                                            // message bundle under "text".
                                            text = CustomHttpClient.executeHttpGet(urllogin);

                                            Bundle bundle = new Bundle();
                                            bundle.putString("text", text);
                                            grpresp.setData(bundle);
                                        } catch (IOException e) {
                                            // After a failure the bundle carries text as it stood,
                                            // which stays "" when the GET itself threw. The
                                            // handler then shows the connection-error toast.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("text", text);
                                            grpresp.setData(bundle);
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("text", text);
                                            grpresp.setData(bundle);
                                            e.printStackTrace();
                                            e.printStackTrace();
                                        }
                                        // The message is sent on success and failure alike, so the
                                        // progress dialog is always dismissed.
                                        grpmessageHandler2.sendMessage(grpresp);
                                    }

                                    // Runs on the main thread. It reads only messages with what ==
                                    // 2, which run() always sets before the request.
                                    private Handler grpmessageHandler2 = new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            if (msg.what == 2) {

                                                progressDialog.dismiss();
                                                String temp = msg.getData().getString("text");
                                                // The response is trimmed before the empty check, so
                                                // a reply of only whitespace counts as a connection
                                                // error.
                                                temp = temp.trim();

                                                System.out.println("Response = " + temp);
                                                String message = "";

                                                if (temp == null || temp.equals("")) {
                                                    Toast.makeText(contfrggrech, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // Wrapping the reply in brackets lets one JSON
                                                    // object parse as a one-element array. When several
                                                    // objects come back, the message of the last one is
                                                    // kept.
                                                    String temp1 = "[" + temp + "]";
                                                    try {

                                                        JSONArray jsonArray = new JSONArray(temp1);

                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                            jsonObject.getString("Status").trim();
                                                            // Only "Message" is shown. "Status" is read but its
                                                            // value is discarded, so a failed recharge is
                                                            // reported only through the server's text.
                                                            message = jsonObject.getString("Message").trim();

                                                        }

                                                    } catch (Exception e) {
                                                        // If parsing fails, the exception text becomes the
                                                        // dialog message, so the user still gets a dialog
                                                        // rather than nothing.
                                                        message = e.getMessage();
                                                    }
                                                    openResponseDialog(message);
                                                }

                                            }

                                        }
                                    };
                                };
                                thread2.start();

                            }
                        }));
                        alert.addAction(new AlertAction("Cancel", AlertActionStyle.NEGATIVE, new AlertActionListener() {
                            @Override
                            public void onActionClick(@NotNull AlertAction action) {

                            }
                        }));

                        // The sheet is shown on the hosting activity, which must therefore be an
                        // AppCompatActivity, or the cast throws.
                        alert.show((AppCompatActivity) getActivity());

                    }


                } else {
                    // No usable login data, so a prompt offering login opens instead of the
                    // recharge flow.
                    getLoginDialog();
                }
            }
        });


    }

    /**
     * Shows the server's message in a cancellable dialog. Pressing OK closes it and replaces the
     * content frame with a new FragmentRecharge. Dismissing it another way leaves this screen in
     * place.
     */
    private void openResponseDialog(String massegee) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_update);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.setCancelable(true);
        Button BTN_OK1 = dialog.findViewById(R.id.BTN_OK1);
        TextView textViewtitle12 = dialog.findViewById(R.id.textViewtitle12);
        textViewtitle12.setText(massegee);

        BTN_OK1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                 // A fresh FragmentRecharge takes over R.id.content_frame, and its class name is
                 // used as the back-stack entry name.
                 FragmentRecharge mobileFragment = new FragmentRecharge();
                replaceFragment(mobileFragment, R.id.content_frame, FragmentRecharge.class.getName());


            }

        });

        dialog.show();


    }

    /**
     * Swaps fragment into fragment_area with slide animations and pushes the change onto the back
     * stack under className, so Back returns to the fragment that was there before.
     */
    void replaceFragment(Fragment fragment, int fragment_area, String className) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        fragmentTransaction.replace(fragment_area, fragment);

        Log.e(TAG, "TAG::" + className);

        fragmentTransaction.addToBackStack(className);
        fragmentTransaction.commit();
    }

    /**
     * Looks up the operator and circle for a number on a worker thread, then sets both spinners on
     * the main thread. The progress dialog is dismissed only when the handler receives the what ==
     * 2 message, which run() always sends.
     */
    private void getOperator(String mobileno, final Spinner rechspinoperator, final Spinner spinrechcircle, final String[] mobileProviderArray) {
        ProgressDialog dialog = new ProgressDialog(contfrggrech);
        dialog.setMessage("Please Wait...");
        dialog.show();
        Thread thread2 = new Thread() {
            // The ids live on the thread object, so the handler reads them directly. The bundle's
            // "text" value is not read by the handler.
            String operatorid = "", circleid = "";
            Message grpresp = Message.obtain();

            public void run() {
                String text = "";
                try {
                    // The <mobno> placeholder is replaced with the number. It is not encoded, so
                    // the number goes into the path as given.
                    String urll = "https://www.freecharge.in/rest/operators/mapping/v3/<mobno>".replaceAll("<mobno>", mobileno);
                    System.out.println(urll);

                    grpresp.what = 2;
                    text = CustomHttpClient.executeHttpGet(urll);

                    System.out.println(text);

                    // Bracket wrapping turns the single response object into a one-element array
                    // for the loop.
                    String temp1 = "[" + text + "]";

                    JSONArray jsonArray = new JSONArray(temp1);
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        try {
                            // The "prepaid" object is wrapped and parsed the same way. A missing
                            // key only skips this block through its own catch.
                            String prepaid = "[" + jsonObject.getString("prepaid") + "]";

                            JSONArray prepaidarray = new JSONArray(prepaid);

                            for (int k = 0; k < prepaidarray.length(); k++) {
                                JSONObject jsonObject2 = prepaidarray.getJSONObject(k);
                                operatorid = jsonObject2.getString("operatorId");
                                circleid = jsonObject2.getString("circleId");


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // "postpaid" is parsed after "prepaid" and writes the same two fields.
                            // When both are present, the postpaid ids replace the prepaid ones.
                            String postpaid = "[" + jsonObject.getString("postpaid") + "]";

                            JSONArray postpardarray = new JSONArray(postpaid);

                            for (int k = 0; k < postpardarray.length(); k++) {
                                JSONObject jsonObject3 = postpardarray.getJSONObject(k);
                                operatorid = jsonObject3.getString("operatorId");
                                circleid = jsonObject3.getString("circleId");


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("text", operatorid);
                    grpresp.setData(bundle);
                } catch (MalformedURLException e) {
                    operatorid = "";
                    circleid = "";
                    Bundle bundle = new Bundle();
                    bundle.putString("text", operatorid);
                    grpresp.setData(bundle);
                    e.printStackTrace();
                } catch (IOException e) {
                    operatorid = "";
                    circleid = "";
                    Bundle bundle = new Bundle();
                    bundle.putString("text", operatorid);
                    grpresp.setData(bundle);
                    e.printStackTrace();
                } catch (JSONException e) {
                    operatorid = "";
                    circleid = "";
                    Bundle bundle = new Bundle();
                    bundle.putString("text", operatorid);
                    grpresp.setData(bundle);
                    e.printStackTrace();
                } catch (Exception e) {
                    operatorid = "";
                    circleid = "";
                    Bundle bundle = new Bundle();
                    bundle.putString("text", operatorid);
                    grpresp.setData(bundle);
                    e.printStackTrace();
                }
                System.out.println("opid=" + operatorid + "==cirid=" + circleid);
                // Sent on every path, so the progress dialog is always dismissed.
                grpmessageHandler21.sendMessage(grpresp);
            }

            // Created on the main thread together with the Thread object, so the setSelection
            // calls below run on the UI thread.
            private Handler grpmessageHandler21 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        dialog.dismiss();
                        if (operatorid.length() > 0) {
                            try {
                                // Finds the operator id in freechargeidArray, takes the name at
                                // the same index, then finds the first spinner label that the name
                                // equals (ignoring case) or contains. For example, an id equal to
                                // freechargeidArray[18] gives a name identical to
                                // mobileProviderArray[5], so position 5 is selected.
                                for (int i = 0; i < freechargeidArray.length; i++) {

                                    String idarry = freechargeidArray[i];
                                    if (idarry.equalsIgnoreCase(operatorid)) {
                                        String freeimeopname = freechargeArray[i];
                                        for (int j = 0; j < mobileProviderArray.length; j++) {

                                            String operatornamearray = mobileProviderArray[j];
                                            // "Special" is removed from the label before
                                            // comparing, so a label with that word still matches
                                            // the plain name.
                                            String operatoname_rofer = operatornamearray.replace("Special", "").trim();
                                            if (freeimeopname.equalsIgnoreCase(operatoname_rofer) || freeimeopname.contains(operatoname_rofer)) {
                                                rechspinoperator.setSelection(j);
                                                break;
                                            }
                                        }
                                        // Only the first id match is used. If the name matches no
                                        // label, the spinner keeps its current position.
                                        break;
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                rechspinoperator.setSelection(0);
                            }
                        } else {
                            // No operator id means the operator spinner goes back to the prompt
                            // and the user is told the lookup found nothing.
                            rechspinoperator.setSelection(0);
                            Toast.makeText(contfrggrech, "Sorry!!!\nOperator/Circle not available for this Mobile No.", Toast.LENGTH_LONG).show();
                        }


                        // The circle is handled separately from the operator, so a reply with only
                        // one of the two ids still sets that spinner.
                        if (circleid.length() > 0) {
                            try {
                                for (int i = 0; i < circleidarry.length; i++) {
                                    String idarry = circleidarry[i];
                                    // This is an exact string comparison against circleidarry. An
                                    // id with no entry there leaves the circle spinner unchanged.
                                    if (idarry.equalsIgnoreCase(circleid)) {
                                        spinrechcircle.setSelection(i);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                spinrechcircle.setSelection(0);
                            }
                        } else {
                            spinrechcircle.setSelection(0);
                        }


                    }

                }
            };
        };
        thread2.start();
    }

    /**
     * Opens a full-screen, searchable list of the device's phone numbers, one row per number. A
     * tap writes the cleaned number into edt. The method returns at once, before any tap, so its
     * return value is whatever cnumberc held from an earlier pick, or "" on first use.
     */
    public String FetchFromContact(final EditText edt) {
        final Dialog dialog = new Dialog(contfrggrech);
        // Dims the screen behind the picker dialog.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutflater = (LayoutInflater) contfrggrech.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = layoutflater.inflate(R.layout.contactsearchh, null);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();

        ListView contactList = (ListView) view.findViewById(R.id.ListView01);

        // Both lists are emptied first, so repeated calls do not stack up duplicate rows.
        listc.clear();
        nameListc.clear();

        // One row per phone number, with the contact's display name
        Cursor cursor = contfrggrech.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        // Walks every phone row. A contact with several numbers gives several rows, each with the
        // same display name.
        while (cursor.moveToNext()) {

            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            ContactBean conb = new ContactBean();
            conb.setName(name);
            conb.setPhoneNo(phoneNumber);
            listc.add(conb);
            // Row text is the name and the number joined by a newline. The click handler relies on
            // that newline to split the number out.
            nameListc.add(name + "\n" + phoneNumber);
        }

        cursor.close();

        // Adapter over nameListc with the contactrow layout. Each row is a single TextView, which
        // the click handler casts to.
        adapterc = new ArrayAdapter<>(contfrggrech, R.layout.contactrow, nameListc);

        contactList.setAdapter(adapterc);

        contactList.setTextFilterEnabled(true);

        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {

                TextView rowText = (TextView) itemView;
                // The number comes from the tapped row's text, not from listc, so the order of
                // listc has no effect on what is picked.
                cnumberc = rowText.getText().toString();
                // Keeps the text from the first newline onward. A row without a newline would make
                // indexOf return -1 and the substring call throw.
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                // Strips every non-digit. For example, "\n+00 12345-67890" becomes "001234567890".
                fetchednumberc = SplRemoverInt(fetchednumberc);


                dialog.dismiss();

                // Numbers longer than ten digits keep their last ten, so "001234567890" becomes
                // "1234567890". Shorter ones are kept as they are.
                if (fetchednumberc.length() > 10) {

                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
                }

                // Setting ten digits here fires the number field's watcher, which starts the
                // operator lookup.
                edt.setText(fetchednumberc, EditText.BufferType.EDITABLE);
                fetchednumberc = "";


            }
        });
        /***
         * Edit Text Box for Text Filtering
         */
        EditText edt01 = (EditText) view.findViewById(R.id.EditText01);
        // The search box narrows the list through ArrayAdapter's own filter as the user types.
        edt01.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapterc.getFilter().filter(s);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // listc is sorted by name, with a null name treated as "". The list actually shown is
        // nameListc, which is sorted on its own, and the adapter is then told its data changed.
        if (listc != null && listc.size() != 0) {
            Collections.sort(listc, new Comparator<ContactBean>() {
                @Override
                public int compare(ContactBean s1, ContactBean s2) {
                    String lname = s1.getName() == null ? "" : s1.getName();
                    String rname = s2.getName() == null ? "" : s2.getName();
                    return lname.compareTo(rname);
                }
            });
            // Sorting the "name\nnumber" strings gives the displayed alphabetical order. This
            // works because each string starts with the name.
            Collections.sort(nameListc);
            adapterc.notifyDataSetChanged();
        }
        // Returns cnumberc from before this dialog's selection. A tapped number reaches the caller
        // only through edt.
        return cnumberc;
    }

    /**
     * Removes every character that is not a digit. For example, "(12) 3-4" gives "1234", and input
     * with no digits gives "".
     */
    public String SplRemoverInt(String sourceString) {
        return sourceString.replaceAll("[^\\d]", "");
    }

    //------------Roffer--------------
    protected void getRofferh(String urloperator, final EditText rechedtamount1) {
        // Fetches the special-offer list for a number on a worker thread and shows it in a dialog.
        // Tapping a price there fills rechedtamount1. The progress dialog is dismissed in the
        // handler whatever the outcome.
        ProgressDialog dialog = new ProgressDialog(contfrggrech);
        dialog.setTitle("Sending Request!!!");
        dialog.setMessage("Please Wait...");
        dialog.show();
        Thread thread2 = new Thread() {
            // Raw reply, kept on the thread object so the main-thread handler can read it. An
            // error sets it to "", which the handler reports as "Plan Not Available".
            String resp = "";
            Message grpresp = Message.obtain();

            public void run() {
                try {
                    grpresp.what = 2;
                    resp = CustomHttpClient.executeHttpGet(urloperator);

                    System.out.println("oper==" + resp);

                    // The bundle always carries "", and the handler reads resp instead.
                    Bundle bundle = new Bundle();
                    bundle.putString("text", "");
                    grpresp.setData(bundle);
                } catch (Exception e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", "");
                    grpresp.setData(bundle);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            // Built on the main thread with the Thread, so the list dialog below is created on the
            // UI thread.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        String mobileno = "", operator = "";
                        List<ModelClassRoffer> llp = new ArrayList<>();
                        llp.clear();
                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                // The reply is wrapped in brackets so one top-level object parses
                                // as a one-element array. Each element needs "tel", "operator" and
                                // a "records" array of {rs, desc}.
                                resp = "[" + resp + "]";

                                JSONArray jsonArray = new JSONArray(resp);
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    mobileno = jsonObject.getString("tel").trim();
                                    operator = jsonObject.getString("operator").trim();

                                    // Any missing key or parse error in any record jumps to the
                                    // catch, which drops every row gathered so far rather than
                                    // showing part of the list.
                                    String recodes = jsonObject.getString("records").trim();

                                    JSONArray recordsarry = new JSONArray(recodes);

                                    for (int j = 0; j < recordsarry.length(); j++) {

                                        JSONObject jsonObject2 = recordsarry.getJSONObject(j);
                                        String rs = jsonObject2.getString("rs").trim();
                                        String desc = jsonObject2.getString("desc").trim();

                                        ModelClassRoffer mlt = new ModelClassRoffer();
                                        mlt.setRs(rs);
                                        mlt.setDesc(desc);
                                        llp.add(mlt);
                                    }
                                }


                            } catch (Exception e) {
                                llp.clear();
                                e.printStackTrace();
                                Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            llp.clear();
                            Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                        }
                        // At this point dialog still names the progress dialog, because the list
                        // dialog below is declared later, inside the if block.
                        dialog.dismiss();

                        // The list dialog opens only when at least one offer was parsed. Empty and
                        // failed replies have already shown a toast instead.
                        if (llp.size() > 0) {
                            final Dialog dialog = new Dialog(contfrggrech);
                            dialog.getWindow();
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.rofferdialog);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            TextView textViewtitletrns = (TextView) dialog.findViewById(R.id.txtHeaderoff);
                            // Header built from the number and operator echoed in the reply, taken
                            // from the last top-level element.
                            textViewtitletrns.setText(mobileno + " - " + operator);
                            dialog.setCancelable(true);

                            ListView ListViewoff = dialog.findViewById(R.id.ListViewoff);
                            // The adapter gets the list dialog and the amount field, so a row tap
                            // can close one and fill the other.
                            TansAdapteroffh adaprrr = new TansAdapteroffh(contfrggrech, llp, dialog, rechedtamount1);

                            ListViewoff.setAdapter(adaprrr);
                            adaprrr.notifyDataSetChanged();

                            dialog.show();
                        }

                    }

                }
            };
        };
        thread2.start();
    }

    /**
     * List adapter for offer rows (price and description). Tapping the price text closes the
     * owning dialog and copies the trimmed price into the amount field. Tapping elsewhere on the
     * row does nothing.
     */
    public class TansAdapteroffh extends BaseAdapter {
        private LayoutInflater inflater = null;
        private Context context;
        private List<ModelClassRoffer> detaillist2;
        private EditText rechedtamount1;
        private Dialog tofrom;

        public TansAdapteroffh(Context context1, List<ModelClassRoffer> detaillist1, Dialog tofrom, EditText rechedtamount) {
            context = context1;
            this.tofrom = tofrom;
            rechedtamount1 = rechedtamount;
            detaillist2 = detaillist1;
            inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return detaillist2.size();
        }

        /**
         * Returns the position itself rather than the model, so getItem cannot be used to get at a
         * row's offer.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView textrs, textdesc;

        }

        /**
         * Reuses recycled rows through the ViewHolder tag and rebinds both texts on every call.
         * The price click listener is set again each time, so a recycled row acts on its current
         * offer and not on the one it showed before.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.rofferrow, parent, false);
                holder = new ViewHolder();
                holder.textrs = (TextView) vi.findViewById(R.id.textrs);
                holder.textdesc = (TextView) vi.findViewById(R.id.textdesc);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            final ModelClassRoffer mlt = detaillist2.get(position);
            holder.textrs.setText("" + mlt.getRs());
            holder.textdesc.setText("" + mlt.getDesc());

            // The catch around dismiss lets the amount still be filled if closing the dialog
            // throws.
            holder.textrs.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clicked) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {
                    }

                    // The trimmed price text goes straight into the amount field, for example "
                    // 199 " becomes "199".
                    String amount = mlt.getRs().trim();
                    rechedtamount1.setText("" + amount);
                }
            });


            return vi;
        }
    }

    /**
     * Fetches the tariff list for an operator and circle on a worker thread, then shows a dialog
     * with one tab per plan category. Tapping a price fills rechedtamount1. The progress dialog is
     * dismissed in the handler on every path.
     */
    private void getSimplePlan(String urloperator, final EditText rechedtamount1) {
        ProgressDialog dialog = new ProgressDialog(contfrggrech);
        dialog.setTitle("Sending Request!!!");
        dialog.setMessage("Please Wait...");
        dialog.show();

        Thread thread2 = new Thread() {
            String resp = "";
            Message grpresp = Message.obtain();

            public void run() {
                try {
                    grpresp.what = 2;
                    // A failed GET leaves resp as "". The handler reads resp and not the bundle,
                    // whose "text" is always "".
                    resp = CustomHttpClient.executeHttpGet(urloperator);
                    Bundle bundle = new Bundle();
                    bundle.putString("text", "");
                    grpresp.setData(bundle);
                } catch (Exception e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", "");
                    grpresp.setData(bundle);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {


                        List<ModelPlanMain> llp = new ArrayList<>();
                        llp.clear();
                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                // The reply must be a JSON object with a "records" member. Its
                                // text is bracket-wrapped so one object parses as a one-element
                                // array.
                                JSONObject object = new JSONObject(resp);
                                String planDetails = object.getString("records");
                                planDetails = "[" + planDetails + "]";
                                System.out.println("plansDetails==" + planDetails);
                                JSONArray jsonArray = new JSONArray(planDetails);
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);


                                    // Each of the eight category blocks below reads one key, and
                                    // each key's value must be an array of {rs, desc, validity,
                                    // last_update}. Each block has its own catch, so a missing or
                                    // malformed category is skipped while the rest still load. A
                                    // change to the row fields has to be made in all eight blocks.
                                    try {

                                        List<ModelPlanSub> modelPlanSubList = new ArrayList<>();

                                        // The category label stored here is the exact string the
                                        // tab handlers search for, case ignored.
                                        String fulltt1 = jsonObject.getString("FULLTT");
                                        System.out.println(i + "==FULLTT==" + fulltt1);

                                        ModelPlanMain modelPlanMain = new ModelPlanMain();
                                        modelPlanMain.setCategory("FULLTT");

                                        JSONArray jsonArray2 = new JSONArray(fulltt1);
                                        for (int j = 0; j < jsonArray2.length(); j++) {

                                            JSONObject jsonObject2 = jsonArray2.getJSONObject(j);

                                            String rs = jsonObject2.getString("rs").trim();
                                            String desc = jsonObject2.getString("desc").trim();
                                            String validity = jsonObject2.getString("validity").trim();
                                            String lastupdate = jsonObject2.getString("last_update").trim();

                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(lastupdate);
                                            modelPlanSubList.add(modelPlanSub);
                                        }

                                        modelPlanMain.setPlandetails(modelPlanSubList);
                                        llp.add(modelPlanMain);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {

                                        List<ModelPlanSub> modelPlanSubList = new ArrayList<>();

                                        // Same parsing as the block above, for the "TOPUP" key.
                                        String fulltt1 = jsonObject.getString("TOPUP");
                                        System.out.println(i + "==TOPUP==" + fulltt1);

                                        ModelPlanMain modelPlanMain = new ModelPlanMain();
                                        modelPlanMain.setCategory("TOPUP");

                                        JSONArray jsonArray2 = new JSONArray(fulltt1);
                                        for (int j = 0; j < jsonArray2.length(); j++) {

                                            JSONObject jsonObject2 = jsonArray2.getJSONObject(j);

                                            String rs = jsonObject2.getString("rs").trim();
                                            String desc = jsonObject2.getString("desc").trim();
                                            String validity = jsonObject2.getString("validity").trim();
                                            String lastupdate = jsonObject2.getString("last_update").trim();

                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(lastupdate);
                                            modelPlanSubList.add(modelPlanSub);
                                        }

                                        modelPlanMain.setPlandetails(modelPlanSubList);
                                        llp.add(modelPlanMain);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {

                                        List<ModelPlanSub> modelPlanSubList = new ArrayList<>();

                                        // Same parsing, for the "3G/4G" key.
                                        String fulltt1 = jsonObject.getString("3G/4G");
                                        System.out.println(i + "==3g4g==" + fulltt1);

                                        ModelPlanMain modelPlanMain = new ModelPlanMain();
                                        modelPlanMain.setCategory("3G/4G");

                                        JSONArray jsonArray2 = new JSONArray(fulltt1);
                                        for (int j = 0; j < jsonArray2.length(); j++) {

                                            JSONObject jsonObject2 = jsonArray2.getJSONObject(j);

                                            String rs = jsonObject2.getString("rs").trim();
                                            String desc = jsonObject2.getString("desc").trim();
                                            String validity = jsonObject2.getString("validity").trim();
                                            String lastupdate = jsonObject2.getString("last_update").trim();

                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(lastupdate);
                                            modelPlanSubList.add(modelPlanSub);
                                        }

                                        modelPlanMain.setPlandetails(modelPlanSubList);
                                        llp.add(modelPlanMain);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {

                                        List<ModelPlanSub> modelPlanSubList = new ArrayList<>();

                                        // Same parsing, for the "RATE CUTTER" key, space included.
                                        String fulltt1 = jsonObject.getString("RATE CUTTER");
                                        System.out.println(i + "==ratecutter==" + fulltt1);

                                        ModelPlanMain modelPlanMain = new ModelPlanMain();
                                        modelPlanMain.setCategory("RATE CUTTER");

                                        JSONArray jsonArray2 = new JSONArray(fulltt1);
                                        for (int j = 0; j < jsonArray2.length(); j++) {

                                            JSONObject jsonObject2 = jsonArray2.getJSONObject(j);

                                            String rs = jsonObject2.getString("rs").trim();
                                            String desc = jsonObject2.getString("desc").trim();
                                            String validity = jsonObject2.getString("validity").trim();
                                            String lastupdate = jsonObject2.getString("last_update").trim();

                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(lastupdate);
                                            modelPlanSubList.add(modelPlanSub);
                                        }

                                        modelPlanMain.setPlandetails(modelPlanSubList);
                                        llp.add(modelPlanMain);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {

                                        List<ModelPlanSub> modelPlanSubList = new ArrayList<>();

                                        // Same parsing, for the "2G" key.
                                        String fulltt1 = jsonObject.getString("2G");
                                        System.out.println(i + "==2g==" + fulltt1);

                                        ModelPlanMain modelPlanMain = new ModelPlanMain();
                                        modelPlanMain.setCategory("2G");

                                        JSONArray jsonArray2 = new JSONArray(fulltt1);
                                        for (int j = 0; j < jsonArray2.length(); j++) {

                                            JSONObject jsonObject2 = jsonArray2.getJSONObject(j);

                                            String rs = jsonObject2.getString("rs").trim();
                                            String desc = jsonObject2.getString("desc").trim();
                                            String validity = jsonObject2.getString("validity").trim();
                                            String lastupdate = jsonObject2.getString("last_update").trim();

                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(lastupdate);
                                            modelPlanSubList.add(modelPlanSub);
                                        }

                                        modelPlanMain.setPlandetails(modelPlanSubList);
                                        llp.add(modelPlanMain);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {

                                        List<ModelPlanSub> modelPlanSubList = new ArrayList<>();

                                        // Same parsing, for the "SMS" key.
                                        String fulltt1 = jsonObject.getString("SMS");
                                        System.out.println(i + "==sms==" + fulltt1);

                                        ModelPlanMain modelPlanMain = new ModelPlanMain();
                                        modelPlanMain.setCategory("SMS");

                                        JSONArray jsonArray2 = new JSONArray(fulltt1);
                                        for (int j = 0; j < jsonArray2.length(); j++) {

                                            JSONObject jsonObject2 = jsonArray2.getJSONObject(j);

                                            String rs = jsonObject2.getString("rs").trim();
                                            String desc = jsonObject2.getString("desc").trim();
                                            String validity = jsonObject2.getString("validity").trim();
                                            String lastupdate = jsonObject2.getString("last_update").trim();

                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(lastupdate);
                                            modelPlanSubList.add(modelPlanSub);
                                        }

                                        modelPlanMain.setPlandetails(modelPlanSubList);
                                        llp.add(modelPlanMain);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {

                                        List<ModelPlanSub> modelPlanSubList = new ArrayList<>();

                                        // The key and label are spelled "Romaing", matching the
                                        // reply's key and the tab handler's search string.
                                        String fulltt1 = jsonObject.getString("Romaing");
                                        System.out.println(i + "==romaing==" + fulltt1);

                                        ModelPlanMain modelPlanMain = new ModelPlanMain();
                                        modelPlanMain.setCategory("Romaing");

                                        JSONArray jsonArray2 = new JSONArray(fulltt1);
                                        for (int j = 0; j < jsonArray2.length(); j++) {

                                            JSONObject jsonObject2 = jsonArray2.getJSONObject(j);

                                            String rs = jsonObject2.getString("rs").trim();
                                            String desc = jsonObject2.getString("desc").trim();
                                            String validity = jsonObject2.getString("validity").trim();
                                            String lastupdate = jsonObject2.getString("last_update").trim();

                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(lastupdate);
                                            modelPlanSubList.add(modelPlanSub);
                                        }

                                        modelPlanMain.setPlandetails(modelPlanSubList);
                                        llp.add(modelPlanMain);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {

                                        List<ModelPlanSub> modelPlanSubList = new ArrayList<>();

                                        // Same parsing, for the "COMBO" key.
                                        String fulltt1 = jsonObject.getString("COMBO");
                                        System.out.println(i + "==combo==" + fulltt1);

                                        ModelPlanMain modelPlanMain = new ModelPlanMain();
                                        modelPlanMain.setCategory("COMBO");

                                        JSONArray jsonArray2 = new JSONArray(fulltt1);
                                        for (int j = 0; j < jsonArray2.length(); j++) {

                                            JSONObject jsonObject2 = jsonArray2.getJSONObject(j);

                                            String rs = jsonObject2.getString("rs").trim();
                                            String desc = jsonObject2.getString("desc").trim();
                                            String validity = jsonObject2.getString("validity").trim();
                                            String lastupdate = jsonObject2.getString("last_update").trim();

                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(lastupdate);
                                            modelPlanSubList.add(modelPlanSub);
                                        }

                                        modelPlanMain.setPlandetails(modelPlanSubList);
                                        llp.add(modelPlanMain);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {

                                        List<ModelPlanSub> modelPlanSubList = new ArrayList<>();

                                        // Same parsing, for the "FRC" key.
                                        String fulltt1 = jsonObject.getString("FRC");
                                        System.out.println(i + "==frc==" + fulltt1);

                                        ModelPlanMain modelPlanMain = new ModelPlanMain();
                                        modelPlanMain.setCategory("FRC");

                                        JSONArray jsonArray2 = new JSONArray(fulltt1);
                                        for (int j = 0; j < jsonArray2.length(); j++) {

                                            JSONObject jsonObject2 = jsonArray2.getJSONObject(j);

                                            String rs = jsonObject2.getString("rs").trim();
                                            String desc = jsonObject2.getString("desc").trim();
                                            String validity = jsonObject2.getString("validity").trim();
                                            String lastupdate = jsonObject2.getString("last_update").trim();

                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(lastupdate);
                                            modelPlanSubList.add(modelPlanSub);
                                        }

                                        modelPlanMain.setPlandetails(modelPlanSubList);
                                        llp.add(modelPlanMain);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }


                            } catch (Exception e) {
                                // Only a failure of the outer parse lands here, such as a missing
                                // "records" key or bad JSON. The list is emptied so no dialog
                                // opens.
                                llp.clear();
                                e.printStackTrace();
                                Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            llp.clear();
                            Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                        }


                        // This dismiss still refers to the progress dialog. The list dialog
                        // declared just below shadows the name only inside the if block.
                        dialog.dismiss();

                        // The dialog opens when at least one category parsed, even if that
                        // category has no rows.
                        if (llp.size() > 0) {
                            System.out.println("dialog open=========");
                            final Dialog dialog = new Dialog(contfrggrech);
                            dialog.getWindow();
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.planlist_main);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            dialog.setCancelable(true);

                            final TextView textViewcategory = (TextView) dialog.findViewById(R.id.textViewcategory);
                            final TextView textViewfulltt = (TextView) dialog.findViewById(R.id.textViewfulltt);
                            final TextView textViewtopup = (TextView) dialog.findViewById(R.id.textViewtopup);
                            final TextView textView34g = (TextView) dialog.findViewById(R.id.textView3g4g);
                            final TextView textViewratecutter = (TextView) dialog.findViewById(R.id.textViewratecutter);
                            final TextView textView2g = (TextView) dialog.findViewById(R.id.textView2g);
                            final TextView textViewsms = (TextView) dialog.findViewById(R.id.textViewsms);
                            final TextView textViewromaing = (TextView) dialog.findViewById(R.id.textViewromaing);
                            final TextView textViewcombo = (TextView) dialog.findViewById(R.id.textViewcombo);
                            final TextView textViewfrc = (TextView) dialog.findViewById(R.id.textViewfrc);

                            final ListView lazylist1 = (ListView) dialog.findViewById(R.id.lazyList1);

                            // Final alias of the parsed list, so the tab listeners can search it
                            // after this method returns.
                            final List<ModelPlanMain> mainplanlist = llp;

                            // The dialog opens on the first "FULLTT" category. When the reply has
                            // none, the list stays empty until a tab is tapped.
                            try {
                                for (int i = 0; i < llp.size(); i++) {

                                    String category = llp.get(i).getCategory();
                                    if (category.equalsIgnoreCase("FULLTT")) {
                                        List<ModelPlanSub> details = llp.get(i).getPlandetails();


                                        textViewcategory.setText("FULLTT");
                                        TansAdapterPlan adaprrr = new TansAdapterPlan(contfrggrech, details, dialog, rechedtamount1);
                                        lazylist1.setAdapter(adaprrr);
                                        adaprrr.notifyDataSetChanged();


                                        break;
                                    }


                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Each tab shows the first category whose label matches its own text,
                            // ignoring case, and updates the header. A tab for a category missing
                            // from the reply changes nothing.
                            textViewfulltt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {

                                            String category = mainplanlist.get(i).getCategory();
                                            if (category.equalsIgnoreCase("FULLTT")) {
                                                List<ModelPlanSub> details = mainplanlist.get(i).getPlandetails();

                                                textViewcategory.setText("FULLTT");
                                                TansAdapterPlan adaprrr = new TansAdapterPlan(contfrggrech, details, dialog, rechedtamount1);
                                                lazylist1.setAdapter(adaprrr);
                                                adaprrr.notifyDataSetChanged();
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

                                            String category = mainplanlist.get(i).getCategory();
                                            if (category.equalsIgnoreCase("TOPUP")) {
                                                List<ModelPlanSub> details = mainplanlist.get(i).getPlandetails();

                                                textViewcategory.setText("TOPUP");
                                                TansAdapterPlan adaprrr = new TansAdapterPlan(contfrggrech, details, dialog, rechedtamount1);
                                                lazylist1.setAdapter(adaprrr);
                                                adaprrr.notifyDataSetChanged();
                                                break;
                                            }


                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            });
                            textView34g.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {

                                            String category = mainplanlist.get(i).getCategory();
                                            if (category.equalsIgnoreCase("3G/4G")) {
                                                List<ModelPlanSub> details = mainplanlist.get(i).getPlandetails();

                                                textViewcategory.setText("3G/4G");
                                                TansAdapterPlan adaprrr = new TansAdapterPlan(contfrggrech, details, dialog, rechedtamount1);
                                                lazylist1.setAdapter(adaprrr);
                                                adaprrr.notifyDataSetChanged();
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

                                            String category = mainplanlist.get(i).getCategory();
                                            if (category.equalsIgnoreCase("RATE CUTTER")) {
                                                List<ModelPlanSub> details = mainplanlist.get(i).getPlandetails();

                                                textViewcategory.setText("RATE CUTTER");
                                                TansAdapterPlan adaprrr = new TansAdapterPlan(contfrggrech, details, dialog, rechedtamount1);
                                                lazylist1.setAdapter(adaprrr);
                                                adaprrr.notifyDataSetChanged();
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

                                            String category = mainplanlist.get(i).getCategory();
                                            if (category.equalsIgnoreCase("2G")) {
                                                List<ModelPlanSub> details = mainplanlist.get(i).getPlandetails();

                                                textViewcategory.setText("2G");
                                                TansAdapterPlan adaprrr = new TansAdapterPlan(contfrggrech, details, dialog, rechedtamount1);
                                                lazylist1.setAdapter(adaprrr);
                                                adaprrr.notifyDataSetChanged();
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

                                            String category = mainplanlist.get(i).getCategory();
                                            if (category.equalsIgnoreCase("SMS")) {
                                                List<ModelPlanSub> details = mainplanlist.get(i).getPlandetails();

                                                textViewcategory.setText("SMS");
                                                TansAdapterPlan adaprrr = new TansAdapterPlan(contfrggrech, details, dialog, rechedtamount1);
                                                lazylist1.setAdapter(adaprrr);
                                                adaprrr.notifyDataSetChanged();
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

                                            String category = mainplanlist.get(i).getCategory();
                                            if (category.equalsIgnoreCase("Romaing")) {
                                                List<ModelPlanSub> details = mainplanlist.get(i).getPlandetails();

                                                textViewcategory.setText("Romaing");
                                                TansAdapterPlan adaprrr = new TansAdapterPlan(contfrggrech, details, dialog, rechedtamount1);
                                                lazylist1.setAdapter(adaprrr);
                                                adaprrr.notifyDataSetChanged();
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

                                            String category = mainplanlist.get(i).getCategory();
                                            if (category.equalsIgnoreCase("COMBO")) {
                                                List<ModelPlanSub> details = mainplanlist.get(i).getPlandetails();

                                                textViewcategory.setText("COMBO");
                                                TansAdapterPlan adaprrr = new TansAdapterPlan(contfrggrech, details, dialog, rechedtamount1);
                                                lazylist1.setAdapter(adaprrr);
                                                adaprrr.notifyDataSetChanged();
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

                                            String category = mainplanlist.get(i).getCategory();
                                            if (category.equalsIgnoreCase("FRC")) {
                                                List<ModelPlanSub> details = mainplanlist.get(i).getPlandetails();

                                                textViewcategory.setText("FRC");
                                                TansAdapterPlan adaprrr = new TansAdapterPlan(contfrggrech, details, dialog, rechedtamount1);
                                                lazylist1.setAdapter(adaprrr);
                                                adaprrr.notifyDataSetChanged();
                                                break;
                                            }


                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            });


                            dialog.show();


                        } else {
                            // Nothing parsed, so only a log line is written here. A toast was
                            // already shown on the empty or failed path.
                            System.out.println("list empty=======");
                        }
                    }

                }
            };
        };
        thread2.start();


    }

    /**
     * List adapter for tariff rows (price, description, validity, last update). Tapping the price
     * closes the plan dialog and copies the trimmed price into the amount field.
     */
    public class TansAdapterPlan extends BaseAdapter {
        private LayoutInflater inflater = null;
        private Context context;
        private List<ModelPlanSub> detaillist2;
        private EditText rechedtamount1;
        private Dialog tofrom;

        public TansAdapterPlan(Context context1, List<ModelPlanSub> detaillist1, Dialog tofrom, EditText rechedtamount) {
            context = context1;
            this.tofrom = tofrom;
            detaillist2 = detaillist1;
            rechedtamount1 = rechedtamount;
            inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return detaillist2.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView textrs, textdesc, textvalidity, textlastupdate;

        }

        /**
         * ViewHolder-based recycling, as in the offer adapter. All four texts and the price
         * listener are rebound on every call, so recycled rows never keep another plan's data.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.simpleplanrow, parent, false);
                holder = new ViewHolder();
                holder.textrs = (TextView) vi.findViewById(R.id.textrs);
                holder.textdesc = (TextView) vi.findViewById(R.id.textdesc);
                holder.textvalidity = (TextView) vi.findViewById(R.id.textvalidity);
                holder.textlastupdate = (TextView) vi.findViewById(R.id.textlastupdate);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }
            final ModelPlanSub mlt = detaillist2.get(position);
            holder.textrs.setText("" + mlt.getRs());
            holder.textdesc.setText("" + mlt.getDesc());
            // Validity and update date get fixed prefixes. The price and description are shown as
            // received.
            holder.textvalidity.setText("Validity : " + mlt.getValidity());
            holder.textlastupdate.setText("Updated On : " + mlt.getLast_update());

            // Only the price text is clickable. The catch lets the amount be filled even if
            // closing the dialog throws.
            holder.textrs.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clicked) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {
                    }

                    String amount = mlt.getRs().trim();
                    rechedtamount1.setText("" + amount);
                }
            });


            return vi;
        }
    }

    /**
     * Prompt shown when no usable login is stored. One button closes it, and the other closes the
     * home activity and starts the login screen.
     */
    private void getLoginDialog() {
        final Dialog dialog = new Dialog(contfrggrech);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textViewtitle1 = dialog.findViewById(R.id.textViewtitle1);
        textViewtitle1.setText("Login !!!");
        TextView textViewmsg1 = dialog.findViewById(R.id.textViewmsg1);
        textViewmsg1.setText("You are not Login. To Recharge please Login first.");
        textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);

        // The view with id btnsmssend is labelled CANCEL and only closes the dialog. The labels,
        // not the ids, say what each button does.
        Button btnsmssend = dialog.findViewById(R.id.btnsmssend);
        btnsmssend.setText("CANCEL");

        Button btnsmscancel = dialog.findViewById(R.id.btnsmscancel);
        btnsmscancel.setText("LOGIN");


        btnsmssend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        // The button with id btnsmscancel is labelled LOGIN. It finishes the activity held in
        // HomeActivity.contMain before starting LoginCheckActivity.
        btnsmscancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                HomeActivity.contMain.finish();

                Intent ii = new Intent(contfrggrech, LoginCheckActivity.class);
                startActivity(ii);
                // The slide transition is applied through the same static activity that was just
                // finished.
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

        });

        dialog.show();

    }

    //---------------------------
    public class Commissionadapter extends BaseAdapter {
        /**
         * Commissionadapter: adapter for commission cells, shared by the horizontal strip and the
         * grid dialog. Each cell shows the matching provider icon and the offer as a percentage.
         * The list passed in is kept by reference, not copied.
         */
        private LayoutInflater inflater = null;
        private Context conttt;
        private List<ModelOptCommission> data;

        public Commissionadapter(Context context1, List<ModelOptCommission> detaillist1) {
            data = detaillist1;
            conttt = context1;
            inflater = (LayoutInflater) conttt.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {

            public TextView row11;
            public ImageView img00;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            ViewHolder holder;


            if (convertView == null) {
                // Rows are inflated with a null parent, so layout params from the row's root are
                // not applied.
                vi = inflater.inflate(R.layout.commofferrow, null);
                holder = new ViewHolder();

                holder.img00 = (ImageView) vi.findViewById(R.id.imageView11);
                holder.row11 = (TextView) vi.findViewById(R.id.spinnerTarget1);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            ModelOptCommission mlt = data.get(position);


            String sername = mlt.getService().trim();
            Log.e(TAG, "sername   " + sername);
            // The icon is cleared first, so a recycled cell whose service matches no provider
            // shows no image rather than the previous one.
            holder.img00.setImageDrawable(null);
            for (int i = 0; i < allProviderArray.length; i++) {

                String providername = allProviderArray[i];
                // The first provider whose name equals the service (ignoring case) or contains it
                // supplies the icon. An empty service is contained in every name, so it gets the
                // first icon.
                if (providername.equalsIgnoreCase(sername) || providername.contains(sername)) {
                    holder.img00.setImageResource(allProviderArrayImages[i]);

                    break;
                }
            }

            // The offer value is shown with " %" appended, for example "2.5" shows as "2.5 %".
            holder.row11.setText(mlt.getOffer() + " %");


            return vi;
        }
    }

    /**
     * Loads commission offers in the background and, on the main thread, refills commofferlist and
     * gives the strip a new adapter. Each onResume runs a new task.
     */
    public class DownloadComm extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String htmlkk = "";
            // Each URL is fetched in turn, and only the last response is kept. A failure sets the
            // result to "", which leaves the list empty.
            for (String url : urls) {
                try {
                    htmlkk = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("comm=" + htmlkk);

                } catch (Exception e) {
                    e.printStackTrace();
                    htmlkk = "";
                }
            }
            return htmlkk;
        }

        @Override
        protected void onPostExecute(String result) {

            // The list is cleared before parsing. A parse error partway keeps the entries read
            // before it, and those still reach the adapter below.
            commofferlist.clear();
            if (result != null && !result.equals("")) {
                try {

                    // Expects a top-level array of objects with "Service" and "Offer" members. A
                    // missing key on any element stops the loop at that element.
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String service = jsonObject.getString("Service").trim();
                        String offer = jsonObject.getString("Offer").trim();
                        ModelOptCommission mlt = new ModelOptCommission();
                        mlt.setOffer(offer);
                        mlt.setService(service);
                        commofferlist.add(mlt);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Commission response parse error", e);
                }
            }


            // A new adapter is attached to the strip even when the list is empty, so stale cells
            // from an earlier load go away.
            Commissionadapter adapter1 = new Commissionadapter(contfrggrech, commofferlist);
            hlistviewcommission.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();

            commofferlist.size();

        }
    }

    /**
     * The commission load is refreshed each time the fragment resumes, using the stored login when
     * one exists and guest values when not.
     */
    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String userName = sharedPref.getString("usernamepref", "");
        String pinpref = sharedPref.getString("passwordpref", "");
        String imei = sharedPref.getString("imeipref", "");
        String usernameuser = sharedPref.getString("usrnmpref", "");
        sharedPref.getString("usrtyppref", "");

        System.out.println("imei=" + imei);


        commofferlist.size();

        // Uses the same login check as the proceed button: non-empty name and password, and a
        // device id longer than four characters.
        if (userName.length() > 0 && pinpref.length() > 0 && imei.length() > 4) {
            getOptCommOffer(userName, pinpref, imei, usernameuser);

        } else {

            // Without a login the request goes out with empty credentials and the user name
            // "Guest".
            getOptCommOffer("", "", "", "Guest");
        }
    }

    /**
     * Fills Apputils.OpCommission_Url's <mob>, <pass>, <imei> and <usr> placeholders with
     * URL-encoded values and starts a DownloadComm task, which updates commofferlist and the strip
     * when it completes.
     */
    private void getOptCommOffer(String mob, String pass, String imei, String user) {

        String urlcomm = new String(Apputils.OpCommission_Url).replaceAll("<mob>", URLEncoder.encode(mob)).replaceAll("<pass>", URLEncoder.encode(pass)).replaceAll("<imei>", URLEncoder.encode(imei)).replaceAll("<usr>", URLEncoder.encode(user));
        DownloadComm downComm = new DownloadComm();
        downComm.execute(urlcomm);
    }

}
