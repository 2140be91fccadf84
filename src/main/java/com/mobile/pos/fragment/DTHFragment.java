/*
 * Runs a DTH recharge screen: an operator spinner backed by index-aligned arrays, a
 * subscriber-number field, an amount field, buttons that fetch plan lists or customer details, and
 * a proceed button that sends the recharge after a bottom-sheet confirmation. Most network calls
 * run on a plain Thread whose Handler is built on the main thread. The worker posts a Message with
 * what = 2, and the Handler parses the JSON there, so dialogs and toasts are created on the UI
 * thread. The plan and offer dialogs write a tapped price back into the EditText they were given,
 * which is how a chosen plan reaches the amount field. On every resume the DownloadComm AsyncTask
 * refills the shared commofferlist, which feeds both the horizontal commission strip and the
 * full-screen grid; a tap in either selects the matching operator in the spinner. Request URLs are
 * built by replacing angle-bracket placeholders with URL-encoded values, several of them read from
 * the default SharedPreferences.
 */
package com.mobile.pos.fragment;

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
import com.mobile.pos.model.ModelPlanMainDTH;
import com.mobile.pos.model.ModelPlanSub;
import com.mobile.pos.model.ModelPlanSubDTH;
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

public class DTHFragment extends Fragment {
    /**
     * Log tag used by the Log.e calls in Commissionadapter.getView, DownloadComm.onPostExecute and
     * replaceFragment.
     */
    private String TAG = "DTHFragment";
    /**
     * Context copied from the static HomeActivity.contMain in onCreateView. Every dialog, toast,
     * adapter and preference lookup here uses it, so it has to be assigned before initComponent
     * and methodDth run.
     */
    private Context contfrggrech;
    /**
     * Operator spinner whose selected position is the shared index into dthProviders,
     * dthProvidersInfo, dthProvidersPlans and dthProvidersImages. Position 0 is the "Select
     * Operator..." placeholder, which the tariff, customer-info and proceed buttons all reject.
     */
    private Spinner spindth;

    /**
     * Circle names shown to the user, index-aligned with circleidarryimage, circleidarry and
     * circlenameplanrr, so a position in one array is read from the others at the same index.
     * Index 0 is the placeholder. "Uttar Pradesh" appears twice, at 36 and 37, and the other
     * arrays tell the two apart: ids "21" and "22", plan names "UP East" and "UP West".
     */
    static final String[] circlename = {
            "Select Circle...",
            "Andhra Pradesh",
            "Andaman and Nicobar Islands",
            "Arunachal Pradesh",
            "Assam",
            "Bihar",
            "Chandigarh",
            "Chhattisgarh",
            "Chennai",
            "Delhi",
            "Dadra and Nagar Haveli",
            "Daman and Diu",
            "Gujarat",
            "Goa",
            "Haryana",
            "Himachal Pradesh",
            "Jharkhand",
            "Karnataka",
            "Kerala",
            "Kolkata",
            "Lakshadweep",
            "Madhya Pradesh",
            "Maharashtra",
            "Manipur",
            "Meghalaya",
            "Mizoram",
            "Mumbai",
            "North East",
            "Nagaland",
            "Orissa",
            "Punjab",
            "Pondicherry",
            "Rajasthan",
            "Sikkim",
            "Tamil Nadu",
            "Tripura",
            "Uttar Pradesh",
            "Uttar Pradesh",
            "West Bengal",
            "ALL",
            "Jammu and Kashmir",
            "Uttaranchal"
    };

    /**
     * Holds one entry per circle in circlename and keeps the same length, so a row position taken
     * from circlename is also valid here.
     */
    static final Integer[] circleidarryimage = {
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0
    };

    /**
     * Circle ids in circlename order. getOperator scans this array for the circleId returned by
     * the lookup and selects the first index whose entry equals it; for example "6" selects index
     * 9, "Delhi". Entries left as "" are never matched, because that scan only runs when the
     * returned id is non-empty.
     */
    static final String[] circleidarry = {
            "",
            "1",
            "",
            "",
            "2",
            "3",
            "",
            "",
            "5",
            "6",
            "",
            "",
            "7",
            "",
            "8",
            "9",
            "",
            "10",
            "11",
            "12",
            "",
            "13",
            "14",
            "",
            "",
            "",
            "15",
            "16",
            "",
            "17",
            "18",
            "",
            "19",
            "",
            "20",
            "",
            "21",
            "22",
            "23",
            "33",
            "34",
            "35"
    };

    /**
     * Operator names paired by index with freechargeidArray. getOperator finds an operator id
     * there and reads the name at the same index: id "17" sits at index 19, which gives
     * "AirtelDTH". Several ids share one name (Airtel at ids "2" and "56"), so different ids can
     * select the same spinner entry.
     */
    static final String[] freechargeArray = {
            "Aircel",
            "Airtel",
            "Airtel",
            "BSNL",
            "Docomo",
            "Tata Docomo",
            "Idea",
            "Idea",
            "MTNL",
            "MTS",
            "Reliance",
            "Telenor",
            "Vodafone",
            "Vodafone",
            "Virgin",
            "VirginCDMA",
            "T24",
            "MTNL",
            "RelianceJio",
            "AirtelDTH",
            "DishTV",
            "RelianceBigTv",
            "SunTV",
            "TataSky",
            "VideoconD2H",
            "BSNL",
            "Docomo",
            "Aircel",
            "Reliance"
    };

    /**
     * Operator ids in the same order as freechargeArray. The two arrays must keep equal length and
     * order, because getOperator reads the name at the index where it found the first equal id.
     */
    static final String[] freechargeidArray = {
            "1",
            "2",
            "56",
            "3",
            "5",
            "42",
            "6",
            "60",
            "9",
            "22",
            "11",
            "13",
            "14",
            "62",
            "30",
            "31",
            "43",
            "54",
            "90",
            "17",
            "4",
            "16",
            "18",
            "19",
            "20",
            "58",
            "59",
            "65",
            "64"
    };

    /**
     * Root of the inflated fragment_dth layout. initComponent and methodDth look up every view
     * through it, so onCreateView assigns it before calling either of them.
     */
    View rootView;
    /**
     * Image that opens the full-screen commission grid dialog.
     */
    private ImageView imgopencomm;
    /**
     * Horizontal strip of commission offers. DownloadComm.onPostExecute gives it a new
     * Commissionadapter on each reload, and tapping an item selects the matching DTH operator.
     */
    private HorizontalListView hlistviewcommission;

    /**
     * Creates the fragment with the given text stored under the "msg" key of its arguments Bundle,
     * which the framework keeps when it recreates the fragment.
     */
    public static DTHFragment newInstance(String msg) {
        DTHFragment fragmentFirst = new DTHFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here. The context is taken first because initComponent and methodDth build
     * adapters and dialogs with it. initComponent's click listeners read spindth, which methodDth
     * assigns afterwards; that works only because those listeners run later, on a tap.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dth, container, false);
        contfrggrech = HomeActivity.contMain;
        initComponent();
        methodDth();
        return rootView;
    }

    /**
     * Wires the two commission views, which map a tapped offer to a spinner position the same way.
     * Each takes the offer's Service, trims it, and scans dthProviders for a name that equals it
     * ignoring case or contains it (contains is case-sensitive). The scan has no break, so when
     * several names match, the last one wins; for example Service "Dish" matches only "DishTV" and
     * selects index 2.
     */
    private void initComponent() {
        imgopencomm = (ImageView) rootView.findViewById(R.id.imgopencomm);
        imgopencomm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on every tap, so the grid shows the current contents of
                // commofferlist. setLayout(-1, -1) makes it MATCH_PARENT in both directions and
                // has to come after setContentView.
                final Dialog dialog11 = new Dialog(contfrggrech);
                dialog11.getWindow();
                dialog11.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog11.setContentView(R.layout.comoplist);
                dialog11.getWindow().setLayout(-1, -1);

                // Back and outside touches do not close it, so it closes only through the down
                // arrow or after a tap that matches an operator.
                dialog11.setCancelable(false);
                ImageView downcommimg = (ImageView) dialog11.findViewById(R.id.imgcommdown);
                GridView gridView = (GridView) dialog11.findViewById(R.id.gridView1);
                // The adapter holds commofferlist itself, so if nothing has loaded yet, or the
                // last load found no offers, the grid is empty.
                Commissionadapter commissionadapter = new Commissionadapter(contfrggrech, commofferlist);
                gridView.setAdapter(commissionadapter);
                commissionadapter.notifyDataSetChanged();

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        try {
                            String opp = commofferlist.get(position).getService().trim();
                            // methodDth sets rechscreenname to "dth", so this check passes once
                            // the form has been built; with any other value a tap does nothing.
                            if (rechscreenname.equalsIgnoreCase("dth")) {
                                for (int i1 = 0; i1 < dthProviders.length; i1++) {
                                    String operat = dthProviders[i1];
                                    // A match both selects the operator and closes the grid. With
                                    // no match the grid stays open, so another offer can be
                                    // tapped.
                                    if (operat.equalsIgnoreCase(opp) || operat.contains(opp)) {
                                        spindth.setSelection(i1);
                                        dialog11.dismiss();
                                    }
                                }
                            }
                        } catch (Exception e1) {
                            // Any exception in the lookup is only printed; the spinner keeps
                            // whatever position it had reached.
                            e1.printStackTrace();
                        }
                    }
                });
                // The down arrow is the only way to close the grid without choosing an offer,
                // since the dialog is not cancelable.
                downcommimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog11.dismiss();
                    }
                });
                dialog11.show();
            }
        });
        hlistviewcommission = (HorizontalListView) rootView.findViewById(R.id.hlistviewcommission);
        // Same matching as the grid dialog, but with no dialog to close. The position comes from
        // the strip's adapter, which DownloadComm builds over commofferlist in the same order.
        hlistviewcommission.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    String opp = commofferlist.get(position).getService().trim();
                    if (rechscreenname.equalsIgnoreCase("dth")) {
                        for (int i1 = 0; i1 < dthProviders.length; i1++) {
                            String operat = dthProviders[i1];
                            if (operat.equalsIgnoreCase(opp) || operat.contains(opp)) {
                                spindth.setSelection(i1);
                            }
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Contacts read by FetchFromContact; cleared and refilled on each call, then sorted by name.
     */
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    /**
     * Row strings of the form "name\nnumber" shown in the contact list. They back adapterc, so
     * clearing or sorting this list changes what the adapter shows once it is notified.
     */
    private List<String> nameListc = new ArrayList<String>();
    /**
     * Text of the last tapped contact row, cut to the part from the newline onward;
     * FetchFromContact returns it.
     */
    String cnumberc = "";
    /**
     * Adapter over nameListc; the search box filters it through getFilter.
     */
    ArrayAdapter<String> adapterc;
    /**
     * Digits-only number from the tapped row. It is written to the target field, then reset to ""
     * so the next pick starts empty.
     */
    String fetchednumberc = "";

    /**
     * Builds the DTH form: the spinner, the input filters and four button listeners.
     * rechscreenname is set here because the commission tap handlers act only when it is "dth".
     * Each listener reads spindth's position at click time and indexes the dth arrays with it, so
     * those arrays must keep one entry per spinner row.
     */
    protected void methodDth() {
        rechscreenname = "dth";
        spindth = (Spinner) rootView.findViewById(R.id.dthspinoperator);
        // CustomAdapter receives names and images as parallel arrays; dthProvidersImages holds 0
        // at index 0 to line up with the placeholder row.
        CustomAdapter adapter = new CustomAdapter(contfrggrech, R.layout.spinner, dthProviders, dthProvidersImages);
        spindth.setAdapter(adapter);

        EditText dthedtmobile = (EditText) rootView.findViewById(R.id.dthedtmobile);
        EditText dthedtamount = (EditText) rootView.findViewById(R.id.dthedtamount);
        Button dthbtnphbook = (Button) rootView.findViewById(R.id.dthbtnphbook);

        Button dthbtnproceed = (Button) rootView.findViewById(R.id.dthbtnproceed);
        Button rechbtnrofferdth = (Button) rootView.findViewById(R.id.rechbtnrofferdth);
        Button rechbtntariffdth = (Button) rootView.findViewById(R.id.rechbtntariffdth);


        // setFilters replaces the field's whole filter array, so any filters declared on these
        // EditTexts in the layout are dropped. The number field gets InputFilterMinMaxLength(0,
        // 16) here, and the amount field gets (0, 5) below.
        InputFilter[] f2 = new InputFilter[1];
        f2[0] = new InputFilterMinMaxLength(0, 16);
        dthedtmobile.setFilters(f2);

        InputFilter[] f3 = new InputFilter[1];
        f3[0] = new InputFilterMinMaxLength(0, 5);
        dthedtamount.setFilters(f3);


        // Opens the contact picker, which writes the chosen number straight into dthedtmobile. The
        // String that FetchFromContact returns is not used here, because it is produced before the
        // user picks anything.
        dthbtnphbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FetchFromContact(dthedtmobile);
            }
        });


        // Fetches the plan list for the selected operator. dthProvidersPlans gives the operator's
        // name in the form the plan request uses; "" (RelianceBigTv, index 3) means no plans and
        // stops with a toast.
        rechbtntariffdth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int optsposition = spindth.getSelectedItemPosition();
                if (optsposition == 0) {
                    Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();
                    return;
                }

                String oprator = dthProviders[optsposition];
                String optrforplan = dthProvidersPlans[optsposition];
                if (optrforplan.equalsIgnoreCase("")) {
                    Toast.makeText(contfrggrech, "DTH Plans Not Available For " + oprator, Toast.LENGTH_LONG).show();
                    return;
                }
                // The request carries its query inside a single Url parameter whose parts are
                // joined by the encoded pipe %7C; only the operator part changes between calls.
                String urloperator = "http://plans.recharge.example/MPLAN/Services/API.asmx/DTH?Url=apikey=YOUR_API_KEY%7Coperator=<optr>";
                // replaceAll takes a regex, and "<optr>" has no special characters, so it matches
                // literally. URLEncoder.encode turns spaces into '+': TataSky at index 5 gives
                // "Tata Sky", which appears as "Tata+Sky" in the URL.
                urloperator = urloperator.replaceAll("<optr>", URLEncoder.encode(optrforplan));
                // The amount field is passed along so that tapping a price in the plan dialog
                // fills it in.
                getDTHplan(urloperator, dthedtamount);
            }
        });

        // Fetches customer details for the entered number. The operator code comes from
        // dthProvidersInfo, where "" (RelianceBigTv) means the lookup is not supported; that case
        // returns before any length check.
        rechbtnrofferdth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = dthedtmobile.getText().toString().trim();
                int optsposition = spindth.getSelectedItemPosition();
                if (optsposition == 0) {
                    Toast.makeText(contfrggrech, "Please Select Operator.", Toast.LENGTH_LONG).show();
                    return;
                }

                String oprator = dthProviders[optsposition];
                String optrforplan = dthProvidersInfo[optsposition];
                if (optrforplan.equalsIgnoreCase("")) {
                    Toast.makeText(contfrggrech, "Customer Info Not Available For " + oprator, Toast.LENGTH_LONG).show();
                    return;
                }

                // Length rules per operator, checked on the trimmed text: 10 characters for
                // AirtelDTH and TataSky, and 11 for DishTV and SunDirect. Only the length is
                // tested, not the characters.
                if (oprator.equalsIgnoreCase("AirtelDTH")) {
                    if (mobile.length() != 10) {
                        Toast.makeText(contfrggrech, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (oprator.equalsIgnoreCase("DishTV")) {
                    if (mobile.length() != 11) {
                        Toast.makeText(contfrggrech, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (oprator.equalsIgnoreCase("TataSky")) {
                    if (mobile.length() != 10) {
                        Toast.makeText(contfrggrech, "Please enter 10 digit Number.", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (oprator.equalsIgnoreCase("VideoconD2H")) {
                    // Accepts lengths 6 through 9: "12345" (length 5) fails the first test, and
                    // "1234567890" (length 10) fails the second.
                    if (mobile.length() <= 5 || mobile.length() >= 10) {
                        Toast.makeText(contfrggrech, "Please enter 6 to 9 digit Number.", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (oprator.equalsIgnoreCase("SunDirect")) {
                    if (mobile.length() != 11) {
                        Toast.makeText(contfrggrech, "Please enter 11 digit Number.", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                // The number goes into the URL as typed, without URLEncoder, while the operator
                // code is encoded; offer=roffer is fixed.
                String urloperator = "http://plans.recharge.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
                urloperator = urloperator.replaceAll("<mobi>", mobile);
                urloperator = urloperator.replaceAll("<optr>", URLEncoder.encode(optrforplan));
                getDTHinfo(urloperator);
            }
        });


        // Sends the recharge. The user counts as logged in only when usernamepref and passwordpref
        // are non-empty and imeipref is longer than 4 characters, the same test onResume uses.
        // Otherwise the login dialog opens instead.
        dthbtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                final String emailpref = preferences.getString("usernamepref", "");
                final String pasppref = preferences.getString("passwordpref", "");
                final String imeip = preferences.getString("imeipref", "");
                if (emailpref.length() > 0 && pasppref.length() > 0 && imeip.length() > 4) {
                    final String mobi = dthedtmobile.getText().toString().trim();
                    final String amount = dthedtamount.getText().toString().trim();
                    int optsposition = spindth.getSelectedItemPosition();
                    // dthProviders[0] exists, so reading the name before the position-0 check
                    // cannot go out of range; the check that follows rejects the placeholder.
                    final String oprator = dthProviders[optsposition];
                    if (optsposition == 0) {
                        Toast.makeText(contfrggrech, "Invalid Operator.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Both checks use trimmed text. A number needs at least 6 characters, while
                    // any non-empty amount passes; the amount's length is bounded only by the
                    // field's input filter.
                    if (mobi.length() <= 5) {
                        Toast.makeText(contfrggrech, "Invalid Mobile/Sr Number.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (amount.length() <= 0) {
                        Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
                        return;
                    }


                    // Nothing is sent until the user picks "Proceed to Recharge" in this bottom
                    // sheet, whose message shows the number and the operator name.
                    AlertView alert = new AlertView("Recharge Confirmation", "Mobile Nuber :" + mobi + "\nOperator : " + oprator, AlertStyle.BOTTOM_SHEET);
                    alert.addAction(new AlertAction("Proceed to Recharge", AlertActionStyle.DEFAULT, new AlertActionListener() {

                        @Override
                        public void onActionClick(@NotNull AlertAction action) {
                            // Fills the placeholders in Apputils.RECHARGE_Url with URL-encoded
                            // values: the stored login and password, recharge type "DTH", the
                            // operator name, the amount, the subscriber number, circle "ALL" and
                            // the stored IMEI. All of these come from final locals captured
                            // earlier, so clearing the fields below does not change the request.
                            final String urllogin = Apputils.RECHARGE_Url
                                    .replaceAll("<mob>", URLEncoder.encode(emailpref))
                                    .replaceAll("<pass>", URLEncoder.encode(pasppref))
                                    .replaceAll("<rtyp>", URLEncoder.encode("DTH"))
                                    .replaceAll("<opt>", URLEncoder.encode(oprator))
                                    .replaceAll("<amt>", URLEncoder.encode(amount))
                                    .replaceAll("<rmob>", URLEncoder.encode(mobi))
                                    .replaceAll("<cir>", URLEncoder.encode("ALL"))
                                    .replaceAll("<imei>", URLEncoder.encode(imeip));

                            // The form is reset before the request starts, so a second recharge
                            // needs fresh input; the request uses the copies captured above.
                            dthedtmobile.setText("");
                            dthedtamount.setText("");
                            spindth.setSelection(0);


                            // Transparent progress dialog that back and outside touches cannot
                            // close; only the handler's case 2 dismisses it. wmlp.y moves it down
                            // by a quarter of the screen height, for example 600 px on a 2400 px
                            // tall display.
                            final Dialog dialog = new Dialog(contfrggrech, R.style.TransparentProgressDialogWithPngImage);
                            LayoutInflater inflater = LayoutInflater.from(contfrggrech);
                            View dialogView = inflater.inflate(R.layout.remove_border_pdialog, null);
                            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(dialogView);
                            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                            wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
                            dialog.getWindow().setAttributes(wmlp);
                            dialog.setCancelable(false);
                            dialog.show();

                            // The anonymous Thread is constructed here on the main thread, so the
                            // no-argument Handler in its field initializer binds to the main
                            // Looper. run() makes the HTTP call off the main thread, and
                            // handleMessage then runs back on the main thread, where the dialog
                            // and toasts can be touched.
                            Thread thread = new Thread() {
                                private Handler grpmessageHandler2 = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        // Only what == 2 is handled; run() sets that code before
                                        // it tries the request.
                                        switch (msg.what) {
                                            case 2:
                                                dialog.dismiss();
                                                // The response text travels in the Message bundle
                                                // under "text"; after a failed request it is still
                                                // the "" that run() started with.
                                                String responseXmlString = msg.getData().getString("text").trim();
                                                System.out.println("Response = " + responseXmlString);
                                                if (responseXmlString != null && !responseXmlString.equals("")) {
                                                    String status = "";
                                                    String message = "";

                                                    // Wrapping the body in brackets turns a single JSON
                                                    // object into a one-element array. With
                                                    // {"Status":"Success","Message":"Done"}, the loop
                                                    // reads Status "Success" and Message "Done", and
                                                    // only the message is shown. If the body is not JSON
                                                    // or a key is missing, the exception's message is
                                                    // shown instead.
                                                    responseXmlString = "[" + responseXmlString + "]";
                                                    try {
                                                        JSONArray jr = new JSONArray(responseXmlString);
                                                        for (int i1 = 0; i1 < jr.length(); i1++) {
                                                            JSONObject jsonObject = jr.getJSONObject(i1);

                                                            status = jsonObject.getString("Status").trim();
                                                            message = jsonObject.getString("Message").trim();
                                                        }
                                                    } catch (Exception e1) {
                                                        status = "";
                                                        message = e1.getMessage();
                                                    }
                                                    // Shows the message in a dialog whose OK button
                                                    // replaces this screen with FragmentRecharge.
                                                    openResponseDialog(message);

                                                } else {
                                                    // An empty body, including the failure case from
                                                    // run(), gets a toast instead of the result dialog.
                                                    Toast.makeText(contfrggrech, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                                }
                                                break;
                                        }

                                    }
                                };

                                @Override
                                public void run() {
                                    // message.what is set before the request, so the handler
                                    // receives code 2 even when executeHttpGet throws. Each catch
                                    // stores the unchanged "", which sends the handler down its
                                    // error branch.
                                    String resresp2 = "";
                                    Message message = Message.obtain();
                                    message.what = 2;
                                    try {
                                        resresp2 = CustomHttpClient.executeHttpGet(urllogin);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("text", resresp2);
                                        message.setData(bundle);
                                    } catch (IOException e1) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("text", resresp2);
                                        message.setData(bundle);
                                        e1.printStackTrace();
                                    } catch (Exception e1) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("text", resresp2);
                                        message.setData(bundle);
                                        e1.printStackTrace();
                                        e1.printStackTrace();
                                    }
                                    // sendMessage queues the reply for handleMessage on the main
                                    // thread, which is where the progress dialog gets dismissed.
                                    grpmessageHandler2.sendMessage(message);
                                }
                            };
                            thread.start();


                        }
                    }));

                    // Cancel has an empty listener, so no request is built or sent.
                    alert.addAction(new AlertAction("Cancel", AlertActionStyle.NEGATIVE, new AlertActionListener() {
                        @Override
                        public void onActionClick(@NotNull AlertAction action) {

                        }
                    }));

                    // The host activity must be an AppCompatActivity, otherwise this cast throws
                    // ClassCastException.
                    alert.show((AppCompatActivity) getActivity());

                } else {
                    // Missing or short stored credentials lead to the login prompt, and the form
                    // keeps what was entered.
                    getLoginDialog();
                }
            }
        });
    }

    /**
     * DTH operator names in spinner order. dthProvidersInfo, dthProvidersPlans and
     * dthProvidersImages must stay index-aligned with it, because the handlers read them with the
     * same spinner position.
     */
    private final String[] dthProviders = {"Select Operator...", "AirtelDTH", "DishTV", "RelianceBigTv", "SunDirect", "TataSky", "VideoconD2H"};
    /**
     * Operator codes for the customer-info request, by spinner index; "" marks an operator without
     * that lookup.
     */
    private final String[] dthProvidersInfo = {"", "Airteldth", "Dishtv", "", "Sundirect", "TataSky", "Videocon"};
    /**
     * Operator names for the plan request, by spinner index; "" marks an operator without plans.
     * Names may contain spaces, which URLEncoder turns into '+'.
     */
    private final String[] dthProvidersPlans = {"", "Airtel dth", "Dish TV", "", "Sun Direct", "Tata Sky", "Videocon"};
    /**
     * Spinner logos by index; 0 fills the placeholder slot so that index i still matches
     * dthProviders[i].
     */
    private final Integer[] dthProvidersImages = {0,
            R.drawable.airtel_dth,
            R.drawable.dishtv_dth,
            R.drawable.bigtv_dth,
            R.drawable.sun_dth,
            R.drawable.tatasky_dth,
            R.drawable.videocon_dth
    };
    /**
     * Operator names that Commissionadapter can show a logo for, paired by index with
     * allProviderArrayImages. The first name that equals the Service ignoring case, or contains
     * it, wins.
     */
    private final String[] allProviderArray = {
            "Vodafone", "Idea", "Airtel", "Reliance", "Aircel", "Docomo", "BSNL",
            "MTS", "Telenor", "TataIndicom", "RelianceJio", "MTNL",
            "AirtelDTH", "DishTV", "RelianceBigTv", "SunDirect", "TataSky", "VideoconD2H", "All"
    };
    /**
     * Logos in allProviderArray order; the last entry, for "All", reuses the first logo.
     */
    private final Integer[] allProviderArrayImages = {
            R.drawable.vodafon_rgh,
            R.drawable.idea_logo,
            R.drawable.airtel_rgh,
            R.drawable.reliancegsm_rgh,
            R.drawable.aircel_rgh,
            R.drawable.tatadocomo_rgh,
            R.drawable.bsnl_rgh,
            R.drawable.mts_india,
            R.drawable.telenor,
            R.drawable.tataindicom_logo,
            R.drawable.rel_jio,
            R.drawable.mtnl_logo,

            R.drawable.airtel_dth,
            R.drawable.dishtv_dth,
            R.drawable.bigtv_dth,
            R.drawable.sun_dth,
            R.drawable.tatasky_dth,
            R.drawable.videocon_dth,
            R.drawable.vodafon_rgh
    };
    /**
     * Screen id checked by the commission tap handlers; methodDth sets it to "dth".
     */
    private String rechscreenname = "dth";

    /**
     * Mobile operator names, index-aligned with mobileProviderArrayRoffer,
     * mobileProviderArraySimple and mobileProviderArrayImages; index 0 is a placeholder.
     */
    private final String[] mobileProviderArray = {"Select Operator...", "Vodafone", "Idea", "Airtel", "Reliance", "Aircel", "Docomo", "BSNL", "MTS", "Telenor", "TataIndicom", "RelianceJio", "MTNL"};
    /**
     * Operator names for the offer request by index; "" marks operators without offers.
     */
    private final String[] mobileProviderArrayRoffer = {"", "Vodafone", "Idea", "Airtel", "", "", "Tata Docomo", "BSNL", "", "", "", "", ""};
    /**
     * Operator names for the simple plan request by index; "" marks operators without plans.
     */
    private final String[] mobileProviderArraySimple = {"", "Vodafone", "Idea", "Airtel", "", "Aircel", "Tata Docomo", "BSNL", "MTS", "", "", "Jio", "MTNL"};
    /**
     * Mobile operator logos by index; 0 fills the placeholder slot so indexes line up with
     * mobileProviderArray.
     */
    private final Integer[] mobileProviderArrayImages = {0,
            R.drawable.vodafon_rgh,
            R.drawable.idea_logo,
            R.drawable.airtel_rgh,
            R.drawable.reliancegsm_rgh,
            R.drawable.aircel_rgh,
            R.drawable.tatadocomo_rgh,
            R.drawable.bsnl_rgh,
            R.drawable.mts_india,
            R.drawable.telenor,
            R.drawable.tataindicom_logo,
            R.drawable.rel_jio,
            R.drawable.mtnl_logo
    };

    /**
     * Circle names in the form the plan service uses, index-aligned with circlename, with "" where
     * none applies. Several circles share one name: "Chhattisgarh" (7) and "Madhya Pradesh" (21)
     * both map to "Madhya Pradesh Chhattisgarh". The two "Uttar Pradesh" rows (36 and 37) map to
     * "UP East" and "UP West".
     */
    private final String[] circlenameplanrr = {
            "",
            "Andhra Pradesh Telangana",
            "",
            "",
            "Assam",
            "Bihar Jharkhand",
            "",
            "Madhya Pradesh Chhattisgarh",
            "Chennai",
            "Delhi NCR",
            "",
            "",
            "Gujarat",
            "Maharashtra Goa",
            "Haryana",
            "Himachal Pradesh",
            "",
            "Karnataka",
            "Kerala",
            "Kolkata",
            "",
            "Madhya Pradesh Chhattisgarh",
            "",
            "",
            "",
            "",
            "Mumbai",
            "North East",
            "",
            "Orissa",
            "Punjab",
            "",
            "Rajasthan",
            "",
            "Tamil Nadu",
            "",
            "UP East",
            "UP West",
            "West Bengal",
            "",
            "Jammu Kashmir",
            ""
    };


    /**
     * Fetches DTH plans from urloperator and shows them in a dialog with a "Plan" tab and an
     * "Add-On Pack" tab; a tapped price is written into addresstv. The progress dialog opens on
     * the calling thread, the GET runs on the worker, and parsing and all UI happen in the
     * handler.
     */
    protected void getDTHplan(String urloperator, final EditText addresstv) {
        final ProgressDialog ringProgressDialogrrrrrrr2 = new ProgressDialog(contfrggrech);
        ringProgressDialogrrrrrrr2.setTitle("Sending Request!!!");
        ringProgressDialogrrrrrrr2.setMessage("Please Wait...");
        ringProgressDialogrrrrrrr2.show();

        Thread thread = new Thread() {
            String resp = "";
            Message grpresp = Message.obtain();
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:
                            // The list is local to this one response; the tab listeners below
                            // capture it and keep reading it after handleMessage returns.
                            List<ModelPlanMainDTH> mainplanlist = new ArrayList<ModelPlanMainDTH>();

                            if (!resp.equalsIgnoreCase("")) {
                                try {
                                    // The body must be a JSON object whose "records" value is a
                                    // single object; wrapping it in brackets makes a one-element
                                    // array for the loop. Any failure at this level clears the
                                    // list and shows "Plan Not Available".
                                    String plandetails = new JSONObject(resp).getString("records");
                                    plandetails = "[" + plandetails + "]";
                                    System.out.println("plansDetails==" + plandetails);

                                    JSONArray drr = new JSONArray(plandetails);
                                    for (int i1 = 0; i1 < drr.length(); i1++) {
                                        JSONObject jsonObject = drr.getJSONObject(i1);

                                        // "Plan" and "Add-On Pack" are parsed in separate try
                                        // blocks, so a missing or broken category is skipped
                                        // without losing the other. Within one category, a missing
                                        // desc, plan_name or last_update drops the whole category.
                                        try {

                                            List<ModelPlanSubDTH> detaillist = new ArrayList<ModelPlanSubDTH>();
                                            String fulltr = jsonObject.getString("Plan");
                                            System.out.println(i1 + "==Plan==" + fulltr);
                                            ModelPlanMainDTH modelPlanMain = new ModelPlanMainDTH();
                                            modelPlanMain.setCategory("Plan");
                                            JSONArray jr2 = new JSONArray(fulltr);
                                            for (int j = 0; j < jr2.length(); j++) {
                                                JSONObject jsonObject1 = jr2.getJSONObject(j);

                                                ModelPlanSubDTH modelPlanSub = new ModelPlanSubDTH();
                                                // "rs" holds a nested object; getString returns its
                                                // JSON text, which is parsed again to read each
                                                // duration's price.
                                                String rsplandetails = jsonObject1.getString("rs").trim();
                                                JSONObject rrr = new JSONObject(rsplandetails);

                                                // Each duration is optional: a missing key leaves
                                                // both its label and its price as "", which
                                                // TansAdapterPlanDTH uses to hide that cell. With rs
                                                // {"1 MONTHS":"250","1 YEAR":"2700"}, the row gets
                                                // labels "1 MONTHS" and "1 YEAR" with prices 250 and
                                                // 2700, and two hidden cells.
                                                try {

                                                    String month1 = rrr.getString("1 MONTHS").trim();
                                                    modelPlanSub.setMonth1("1 MONTHS");
                                                    modelPlanSub.setMnt1rs(month1);
                                                } catch (Exception e1) {
                                                    modelPlanSub.setMonth1("");
                                                    modelPlanSub.setMnt1rs("");
                                                }

                                                try {

                                                    String month3 = rrr.getString("3 MONTHS").trim();
                                                    modelPlanSub.setMonth3("3 MONTHS");
                                                    modelPlanSub.setMnt3rs(month3);
                                                } catch (Exception e1) {
                                                    modelPlanSub.setMonth3("");
                                                    modelPlanSub.setMnt3rs("");
                                                }

                                                try {

                                                    String month6 = rrr.getString("6 MONTHS").trim();
                                                    modelPlanSub.setMonth6("6 MONTHS");
                                                    modelPlanSub.setMnt6rs(month6);
                                                } catch (Exception e1) {
                                                    modelPlanSub.setMonth6("");
                                                    modelPlanSub.setMnt6rs("");
                                                }

                                                try {

                                                    String month12 = rrr.getString("1 YEAR").trim();
                                                    modelPlanSub.setMonth12("1 YEAR");
                                                    modelPlanSub.setMnt12rs(month12);
                                                } catch (Exception e1) {
                                                    modelPlanSub.setMonth12("");
                                                    modelPlanSub.setMnt12rs("");
                                                }
                                                String desc = jsonObject1.getString("desc").trim();
                                                String planname = jsonObject1.getString("plan_name").trim();
                                                String last_update = jsonObject1.getString("last_update").trim();
                                                modelPlanSub.setDesc(desc);
                                                modelPlanSub.setPlanname(planname);
                                                modelPlanSub.setLast_update(last_update);
                                                detaillist.add(modelPlanSub);
                                            }

                                            modelPlanMain.setPlandetails(detaillist);
                                            mainplanlist.add(modelPlanMain);


                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }


                                        try {

                                            // Same parsing as the "Plan" block, applied to the
                                            // "Add-On Pack" category.
                                            List<ModelPlanSubDTH> detaillist = new ArrayList<ModelPlanSubDTH>();
                                            String fulltr = jsonObject.getString("Add-On Pack");
                                            System.out.println(i1 + "==Add-On Pack==" + fulltr);
                                            ModelPlanMainDTH modelPlanMain = new ModelPlanMainDTH();
                                            modelPlanMain.setCategory("Add-On Pack");
                                            JSONArray jr2 = new JSONArray(fulltr);
                                            for (int j = 0; j < jr2.length(); j++) {
                                                JSONObject jsonObject1 = jr2.getJSONObject(j);

                                                ModelPlanSubDTH modelPlanSub = new ModelPlanSubDTH();
                                                String rsplandetails = jsonObject1.getString("rs").trim();
                                                JSONObject rrr = new JSONObject(rsplandetails);

                                                try {

                                                    String month1 = rrr.getString("1 MONTHS").trim();
                                                    modelPlanSub.setMonth1("1 MONTHS");
                                                    modelPlanSub.setMnt1rs(month1);
                                                } catch (Exception e1) {
                                                    modelPlanSub.setMonth1("");
                                                    modelPlanSub.setMnt1rs("");
                                                }

                                                try {

                                                    String month3 = rrr.getString("3 MONTHS").trim();
                                                    modelPlanSub.setMonth3("3 MONTHS");
                                                    modelPlanSub.setMnt3rs(month3);
                                                } catch (Exception e1) {
                                                    modelPlanSub.setMonth3("");
                                                    modelPlanSub.setMnt3rs("");
                                                }

                                                try {

                                                    String month6 = rrr.getString("6 MONTHS").trim();
                                                    modelPlanSub.setMonth6("6 MONTHS");
                                                    modelPlanSub.setMnt6rs(month6);
                                                } catch (Exception e1) {
                                                    modelPlanSub.setMonth6("");
                                                    modelPlanSub.setMnt6rs("");
                                                }

                                                try {

                                                    String month12 = rrr.getString("1 YEAR").trim();
                                                    modelPlanSub.setMonth12("1 YEAR");
                                                    modelPlanSub.setMnt12rs(month12);
                                                } catch (Exception e1) {
                                                    modelPlanSub.setMonth12("");
                                                    modelPlanSub.setMnt12rs("");
                                                }
                                                String desc = jsonObject1.getString("desc").trim();
                                                String planname = jsonObject1.getString("plan_name").trim();
                                                String last_update = jsonObject1.getString("last_update").trim();
                                                modelPlanSub.setDesc(desc);
                                                modelPlanSub.setPlanname(planname);
                                                modelPlanSub.setLast_update(last_update);
                                                detaillist.add(modelPlanSub);
                                            }

                                            modelPlanMain.setPlandetails(detaillist);
                                            mainplanlist.add(modelPlanMain);


                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }

                                    }
                                } catch (Exception e1) {
                                    // Clearing on a parse error drops any categories already
                                    // added, so a half-parsed response shows no plan dialog.
                                    mainplanlist.clear();
                                    e1.printStackTrace();
                                    Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                mainplanlist.clear();
                                Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }

                            // The progress dialog closes only after parsing finishes, on both the
                            // success path and the error path.
                            ringProgressDialogrrrrrrr2.dismiss();
                            // With an empty list no dialog opens; the only feedback is a toast,
                            // when one was shown above.
                            if (mainplanlist.size() > 0) {
                                System.out.println("dialog open=========");
                                final Dialog dialog1 = new Dialog(contfrggrech);
                                dialog1.getWindow();
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog1.setContentView(R.layout.planlist_maindth);
                                dialog1.getWindow().setLayout(-1, -1);

                                dialog1.setCancelable(true);
                                TextView textViewcategory = (TextView) dialog1.findViewById(R.id.textViewcategory);
                                TextView textViewplan = (TextView) dialog1.findViewById(R.id.textViewplan);
                                TextView textViewaddon = (TextView) dialog1.findViewById(R.id.textViewaddon);
                                ListView lazyList = (ListView) dialog1.findViewById(R.id.lazyList1);

                                // The dialog opens on the "Plan" tab. If the response held only
                                // add-on packs, the list stays empty until the Add-On tab is
                                // tapped.
                                for (int i1 = 0; i1 < mainplanlist.size(); i1++) {

                                    try {
                                        if (mainplanlist.get(i1).getCategory().equalsIgnoreCase("Plan")) {

                                            List<ModelPlanSubDTH> plandetails = mainplanlist.get(i1).getPlandetails();
                                            textViewcategory.setText("Plan");
                                            TansAdapterPlanDTH tansactionDTH = new TansAdapterPlanDTH(contfrggrech, plandetails, dialog1, addresstv);
                                            lazyList.setAdapter(tansactionDTH);
                                            tansactionDTH.notifyDataSetChanged();
                                            break;
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        break;
                                    }
                                }


                                // Each tab tap finds the first category with that name, sets the
                                // heading, and swaps in a new TansAdapterPlanDTH; a tab whose
                                // category was not parsed leaves the current list in place.
                                textViewplan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            for (int i1 = 0; i1 < mainplanlist.size(); i1++) {
                                                if (mainplanlist.get(i1).getCategory().equalsIgnoreCase("Plan")) {

                                                    List<ModelPlanSubDTH> plandetails = mainplanlist.get(i1).getPlandetails();
                                                    textViewcategory.setText("Plan");
                                                    TansAdapterPlanDTH tansactionDTH = new TansAdapterPlanDTH(contfrggrech, plandetails, dialog1, addresstv);
                                                    lazyList.setAdapter(tansactionDTH);
                                                    tansactionDTH.notifyDataSetChanged();
                                                    break;
                                                }
                                            }

                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                });

                                textViewaddon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            for (int i1 = 0; i1 < mainplanlist.size(); i1++) {
                                                if (mainplanlist.get(i1).getCategory().equalsIgnoreCase("Add-On Pack")) {

                                                    List<ModelPlanSubDTH> plandetails = mainplanlist.get(i1).getPlandetails();
                                                    textViewcategory.setText("Add-On Pack");
                                                    TansAdapterPlanDTH tansactionDTH = new TansAdapterPlanDTH(contfrggrech, plandetails, dialog1, addresstv);
                                                    lazyList.setAdapter(tansactionDTH);
                                                    tansactionDTH.notifyDataSetChanged();
                                                    break;
                                                }
                                            }

                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                });


                                // The dialog is cancelable, so back or an outside tap closes it
                                // without changing the amount.
                                dialog1.show();

                            } else {
                                System.out.println("list empty=======");
                            }

                            break;
                    }

                }
            };

            // The body is kept in the Thread field resp, which the handler reads; the bundle's
            // "text" is "" on both paths and the handler does not read it. On any failure resp is
            // reset to "", so the handler shows "Plan Not Available".
            @Override
            public void run() {
                try {
                    grpresp.what = 2;
                    resp = CustomHttpClient.executeHttpGet(urloperator);
                    Bundle bundle = new Bundle();
                    bundle.putString("text", "");
                    grpresp.setData(bundle);
                } catch (Exception e1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", "");
                    grpresp.setData(bundle);
                    e1.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }
        };
        thread.start();

    }


    /**
     * Fetches a subscriber's details and shows them in full-screen dialogs. The body is wrapped in
     * brackets and each top-level object's "records" array is read. One dialog opens per record,
     * so two records stack two dialogs.
     */
    protected void getDTHinfo(String urloperator) {
        final ProgressDialog ringProgressDialogrrrrrrr2 = new ProgressDialog(contfrggrech);
        ringProgressDialogrrrrrrr2.setTitle("Sending Request!!!");
        ringProgressDialogrrrrrrr2.setMessage("Please Wait...");
        ringProgressDialogrrrrrrr2.show();

        Thread thread = new Thread() {
            String resp = "";
            Message grpresp = Message.obtain();
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:
                            // The progress dialog closes before parsing, so it is gone even when
                            // parsing fails.
                            ringProgressDialogrrrrrrr2.dismiss();
                            if (!resp.equalsIgnoreCase("")) {
                                try {
                                    resp = "[" + resp + "]";

                                    JSONArray jArray = new JSONArray(resp);
                                    for (int i1 = 0; i1 < jArray.length(); i1++) {
                                        JSONObject jObject = jArray.getJSONObject(i1);
                                        String mobileno = jObject.getString("tel").trim();
                                        String operator = jObject.getString("operator").trim();
                                        String records = jObject.getString("records").trim();

                                        // A missing key in a record throws into the catch below.
                                        // Dialogs already shown for earlier records stay open, and
                                        // the not-available toast appears as well.
                                        JSONArray jArrayrecords = new JSONArray(records);
                                        for (int j = 0; j < jArrayrecords.length(); j++) {
                                            JSONObject jObject1 = jArrayrecords.getJSONObject(j);

                                            String monthlyRecharge = jObject1.getString("MonthlyRecharge").trim();
                                            String balance = jObject1.getString("Balance").trim();
                                            String customerName = jObject1.getString("customerName").trim();
                                            String status = jObject1.getString("status").trim();
                                            String nextRechargeDate = jObject1.getString("NextRechargeDate").trim();
                                            String planname = jObject1.getString("planname").trim();

                                            final Dialog dialog1 = new Dialog(contfrggrech);
                                            dialog1.getWindow();
                                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog1.setContentView(R.layout.dthcustinfodialog);
                                            dialog1.getWindow().setLayout(-1, -1);
                                            dialog1.setCancelable(true);
                                            TextView textdthoperator = (TextView) dialog1.findViewById(R.id.textdthoperator);
                                            TextView textdthcustname = (TextView) dialog1.findViewById(R.id.textdthcustname);
                                            TextView textdthstatus = (TextView) dialog1.findViewById(R.id.textdthstatus);
                                            TextView textdthmonthrech = (TextView) dialog1.findViewById(R.id.textdthmonthrech);
                                            TextView textdthbalance = (TextView) dialog1.findViewById(R.id.textdthbalance);
                                            TextView textdthplan = (TextView) dialog1.findViewById(R.id.textdthplan);
                                            TextView textdthnextrech = (TextView) dialog1.findViewById(R.id.textdthnextrech);
                                            Button textdthcustclose = (Button) dialog1.findViewById(R.id.textdthcustclose);

                                            textdthoperator.setText(mobileno + " - " + operator);
                                            textdthcustname.setText("Name : " + customerName);
                                            textdthstatus.setText("Status : " + status);
                                            textdthmonthrech.setText("MonthlyRecharge : " + monthlyRecharge);
                                            // replace removes every '-' from the balance, so
                                            // "-150.50" shows as "150.50".
                                            textdthbalance.setText("Balance : " + balance.replace("-", ""));
                                            textdthplan.setText("Plan Name : " + planname);
                                            textdthnextrech.setText("NextRecharge Date : " + nextRechargeDate);

                                            textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog1.dismiss();
                                                }
                                            });
                                            dialog1.show();
                                        }
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                            }

                            break;
                    }

                }
            };

            // Same pattern as getDTHplan: what is set to 2 first, the body goes into resp, and
            // resp becomes "" on any failure so the handler shows the not-available toast.
            @Override
            public void run() {
                try {
                    grpresp.what = 2;
                    resp = CustomHttpClient.executeHttpGet(urloperator);
                    System.out.println("oper==" + resp);
                    Bundle bundle = new Bundle();
                    bundle.putString("text", "");
                    grpresp.setData(bundle);
                } catch (Exception e1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", "");
                    grpresp.setData(bundle);
                    e1.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }
        };
        thread.start();

    }


    /**
     * Reloads commission offers each time the fragment resumes, so the strip reflects a login
     * completed while this screen was hidden. With stored credentials (the same test as the
     * proceed button), it sends them along with the value of usrnmpref. Otherwise it sends empty
     * credentials and "Guest".
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String umpref = preferences.getString("usernamepref", "");
        String pasppref = preferences.getString("passwordpref", "");
        String imei = preferences.getString("imeipref", "");
        String usernamepref = preferences.getString("usrnmpref", "");
        String usertypepref = preferences.getString("usrtyppref", "");

        System.out.println("imei=" + imei);
        int size = commofferlist.size();
        if (umpref.length() > 0 && pasppref.length() > 0 && imei.length() > 4) {
            getOptCommOffer(umpref, pasppref, imei, usernamepref);
        } else {
            getOptCommOffer("", "", "", "Guest");
        }
    }

    /**
     * Commission offers, shared by several parts of the fragment. DownloadComm clears and refills
     * this list on the main thread; both Commissionadapter instances display it, and the two tap
     * handlers read it. Because the list is changed in place, adapters created earlier see the new
     * contents.
     */
    private List<ModelOptCommission> commofferlist = new ArrayList<ModelOptCommission>();

    /**
     * Fills the four placeholders of Apputils.OpCommission_Url with URL-encoded values (empty
     * strings stay empty) and starts the download; the result arrives in
     * DownloadComm.onPostExecute.
     */
    private void getOptCommOffer(String mob1, String pas, String imei, String usrtyp) {
        String urlpass = Apputils.OpCommission_Url;
        urlpass = urlpass.replaceAll("<mob>", URLEncoder.encode(mob1));
        urlpass = urlpass.replaceAll("<pass>", URLEncoder.encode(pas));
        urlpass = urlpass.replaceAll("<imei>", URLEncoder.encode(imei));
        urlpass = urlpass.replaceAll("<usr>", URLEncoder.encode(usrtyp));

        new DownloadComm().execute(urlpass);
    }

    /**
     * Downloads commission offers off the main thread and rebuilds the strip in onPostExecute,
     * which runs on the main thread and can therefore change commofferlist and the views.
     */
    public class DownloadComm extends AsyncTask<String, Void, String> {

        /**
         * Each pass overwrites resonse, so only the last URL's body is returned. A failed request
         * gives "", which onPostExecute treats as no offers.
         */
        @Override
        protected String doInBackground(String... urls) {

            String resonse = "";
            for (String url : urls) {
                try {
                    resonse = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("comm=" + resonse);
                } catch (Exception e) {
                    e.printStackTrace();
                    resonse = "";
                }
            }
            return resonse;
        }

        @Override
        protected void onPostExecute(String result) {

            // The list is cleared before parsing, so a failed download leaves the strip empty
            // rather than showing old offers.
            commofferlist.clear();
            if (result != null && !result.equals("")) {
                try {

                    // The body must be a top-level JSON array of objects with "Service" and
                    // "Offer" keys. If one element fails, parsing stops, but the offers added
                    // before it are kept.
                    JSONArray jArray = new JSONArray(result);
                    for (int i1 = 0; i1 < jArray.length(); i1++) {
                        JSONObject jObject = jArray.getJSONObject(i1);
                        String service = jObject.getString("Service").trim();
                        String offer = jObject.getString("Offer").trim();

                        ModelOptCommission modelOptCommission = new ModelOptCommission();
                        modelOptCommission.setOffer(offer);
                        modelOptCommission.setService(service);
                        commofferlist.add(modelOptCommission);
                    }

                } catch (Exception e) {
                    Log.e(TAG, "Commission response parse error", e);
                }
            }
            // A new adapter is set on every load; the grid dialog builds its own adapter over the
            // same list when it opens.
            Commissionadapter commissionadapter = new Commissionadapter(contfrggrech, commofferlist);
            hlistviewcommission.setAdapter(commissionadapter);
            commissionadapter.notifyDataSetChanged();
            int size = commofferlist.size();
        }
    }

    /**
     * Shows commission offers as a logo plus an "offer %" label; both the horizontal strip and the
     * grid dialog use it. getItem returns the position rather than the offer, so callers read
     * commofferlist directly.
     */
    public class Commissionadapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private List<ModelOptCommission> data;
        private Context conttt;

        public Commissionadapter(Context context, List<ModelOptCommission> data) {
            this.data = data;
            this.conttt = context;
            inflater = (LayoutInflater) conttt
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows reuse the ViewHolder stored in the view's tag, which skips the
            // findViewById lookups.
            final ViewHolder viewHolder;
            if (convertView == null) {

                // The row is inflated with a null root, so the layout_width and layout_height of
                // its root element are not applied.
                convertView = inflater.inflate(R.layout.commofferrow, null);
                viewHolder = new ViewHolder();
                viewHolder.img00 = (ImageView) convertView.findViewById(R.id.imageView11);
                viewHolder.row11 = (TextView) convertView.findViewById(R.id.spinnerTarget1);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ModelOptCommission transactionReport = data.get(position);
            String serviceid = transactionReport.getService().trim();
            // The image is cleared first; otherwise a recycled row would keep the previous row's
            // logo when no name matches. The scan stops at the first name that equals the Service
            // ignoring case or contains it: "Jio" matches "RelianceJio", and "Airtel" stops at
            // "Airtel" before reaching "AirtelDTH".
            viewHolder.img00.setImageDrawable(null);
            for (int i1 = 0; i1 < allProviderArray.length; i1++) {
                String oppt = allProviderArray[i1];
                Log.e(TAG, "oppt   " + oppt);
                if (oppt.equalsIgnoreCase(serviceid) || oppt.contains(serviceid)) {
                    viewHolder.img00.setImageResource(allProviderArrayImages[i1]);
                    break;
                }
            }
            // An offer of "2.5" is shown as "2.5 %".
            viewHolder.row11.setText(transactionReport.getOffer() + " %");
            return convertView;
        }

        public class ViewHolder {
            public ImageView img00;
            public TextView row11;
        }
    }


    /**
     * Shows the recharge result text in a full-width, wrap-height dialog (-1, -2). The dialog is
     * built from getActivity(), so the fragment must still be attached when the response arrives.
     * OK dismisses the dialog and swaps in a new FragmentRecharge.
     */
    private void openResponseDialog(String result) {
        final Dialog dialog1 = new Dialog(getActivity());
        dialog1.getWindow();
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.dialog_update);
        dialog1.getWindow().setLayout(-1, -2);
        dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog1.setCancelable(true);
        Button pdfok = (Button) dialog1.findViewById(R.id.BTN_OK1);

        TextView msg = (TextView) dialog1.findViewById(R.id.textViewtitle12);
        msg.setText(result);
        pdfok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                Fragment fragment = new FragmentRecharge();
                replaceFragment(fragment, R.id.content_frame, FragmentRecharge.class.getName());
            }
        });
        dialog1.show();
    }

    /**
     * setCustomAnimations applies to operations added after it, so it comes before replace.
     * addToBackStack with the tag lets back return to this screen.
     */
    void replaceFragment(Fragment fragment, int containerId, String tag) {
        FragmentTransaction transaction2 = getActivity().getSupportFragmentManager().beginTransaction();
        transaction2.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        transaction2.replace(containerId, fragment);
        Log.e(TAG, "TAG::" + tag);
        transaction2.addToBackStack(tag);
        transaction2.commit();
    }


    /**
     * Looks up the operator and circle for a mobile number and moves two spinners to match. The
     * worker fills operatorid and circleid. The handler maps the operator id through
     * freechargeidArray and freechargeArray to a name, finds that name in arry, then finds the
     * circle id in circleidarry. The Handler is created in the Thread's field initializer, so this
     * method must be called on a thread with a Looper, such as the main thread.
     */
    private void getOperator(String mob, final Spinner operat, final Spinner circl, final String[] arry) {
        final ProgressDialog ringProgressDialogrrrrrrr0 = new ProgressDialog(contfrggrech);
        ringProgressDialogrrrrrrr0.setMessage("Please Wait...");
        ringProgressDialogrrrrrrr0.show();
        Thread thread = new Thread() {
            String operatorid = "";
            String circleid = "";
            Message grpresp = Message.obtain();
            private Handler grpmessageHandler21 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:
                            ringProgressDialogrrrrrrr0.dismiss();
                            // With an operator id, the first matching id gives a name, and the
                            // first arry entry that equals it or is contained in it is selected.
                            // For example, id "17" gives "AirtelDTH", which selects index 1 when
                            // arry is dthProviders. An id that is not in the table leaves the
                            // spinner unchanged.
                            if (operatorid.length() > 0) {

                                try {
                                    for (int i1 = 0; i1 < freechargeidArray.length; i1++) {

                                        if (freechargeidArray[i1].equalsIgnoreCase(operatorid)) {

                                            String operatorname = freechargeArray[i1];

                                            for (int j = 0; j < arry.length; j++) {

                                                // "Special" is removed and the rest trimmed, so an
                                                // entry such as "X Special" matches the plain name
                                                // "X".
                                                String aa = arry[j].replace("Special", "").trim();

                                                if (operatorname.equalsIgnoreCase(aa) || operatorname.contains(aa)) {
                                                    operat.setSelection(j);
                                                    break;
                                                }

                                            }

                                            break;
                                        }
                                    }
                                } catch (Exception rte) {
                                    rte.printStackTrace();
                                    operat.setSelection(0);
                                }

                            } else {
                                // No id at all, whether from an empty result or any failure in
                                // run(), resets the operator spinner to 0 and shows a toast.
                                operat.setSelection(0);
                                Toast.makeText(contfrggrech, "Sorry!!!\nOperator/Circle not available for this Mobile No.", Toast.LENGTH_LONG).show();
                            }

                            // The circle id selects the first equal entry in circleidarry; for
                            // example "22" selects index 37. With no id the circle spinner resets
                            // to 0.
                            if (circleid.length() > 0) {
                                try {
                                    for (int i1 = 0; i1 < circleidarry.length; i1++) {
                                        if (circleidarry[i1].equalsIgnoreCase(circleid)) {
                                            circl.setSelection(i1);
                                            break;
                                        }
                                    }
                                } catch (Exception rte) {
                                    rte.printStackTrace();
                                    circl.setSelection(0);
                                }
                            } else {
                                circl.setSelection(0);
                            }

                            break;
                    }

                }
            };

            // The number goes into the URL without encoding. The body is wrapped into an array,
            // and each object's "prepaid" and then "postpaid" entries are read in separate try
            // blocks, so a missing key skips only that part. When both exist, the postpaid ids
            // overwrite the prepaid ones.
            @Override
            public void run() {

                try {
                    String url = "https://www.freecharge.in/rest/operators/mapping/v3/<mobno>";
                    url = url.replaceAll("<mobno>", mob);
                    System.out.println(url);
                    grpresp.what = 2;
                    String resonse = CustomHttpClient.executeHttpGet(url);
                    System.out.println(resonse);
                    resonse = "[" + resonse + "]";

                    JSONArray jArray = new JSONArray(resonse);
                    for (int i1 = 0; i1 < jArray.length(); i1++) {
                        JSONObject jObject = jArray.getJSONObject(i1);

                        try {
                            String prepaid = jObject.getString("prepaid");
                            prepaid = "[" + prepaid + "]";
                            JSONArray jArrayprepaid = new JSONArray(prepaid);
                            for (int j = 0; j < jArrayprepaid.length(); j++) {
                                JSONObject jObject1 = jArrayprepaid.getJSONObject(j);

                                operatorid = jObject1.getString("operatorId");
                                circleid = jObject1.getString("circleId");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String postpaid = jObject.getString("postpaid");
                            postpaid = "[" + postpaid + "]";
                            JSONArray jArrayprepaid = new JSONArray(postpaid);
                            for (int j = 0; j < jArrayprepaid.length(); j++) {
                                JSONObject jObject1 = jArrayprepaid.getJSONObject(j);

                                operatorid = jObject1.getString("operatorId");
                                circleid = jObject1.getString("circleId");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("text", operatorid);
                    grpresp.setData(bundle);
                } catch (MalformedURLException e1) {
                    operatorid = "";
                    circleid = "";
                    Bundle bundle = new Bundle();
                    bundle.putString("text", operatorid);
                    grpresp.setData(bundle);
                    e1.printStackTrace();
                } catch (IOException e1) {
                    operatorid = "";
                    circleid = "";
                    Bundle bundle = new Bundle();
                    bundle.putString("text", operatorid);
                    grpresp.setData(bundle);
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    operatorid = "";
                    circleid = "";
                    Bundle bundle = new Bundle();
                    bundle.putString("text", operatorid);
                    grpresp.setData(bundle);
                    e1.printStackTrace();
                } catch (Exception e1) {
                    operatorid = "";
                    circleid = "";
                    Bundle bundle = new Bundle();
                    bundle.putString("text", operatorid);
                    grpresp.setData(bundle);
                    e1.printStackTrace();
                }
                System.out.println("opid=" + operatorid + "==cirid=" + circleid);
                grpmessageHandler21.sendMessage(grpresp);

            }
        };
        thread.start();
    }


    /**
     * Shows a searchable list of the device's phone numbers and writes the tapped one into tv,
     * reduced to digits and at most the last 10. The contacts are read synchronously on the
     * calling thread, and the query needs the READ_CONTACTS permission. The returned String is
     * cnumberc as it was before this call, because the pick happens later in the click listener.
     */
    public String FetchFromContact(final EditText tv) {
        final Dialog dialogdd = new Dialog(contfrggrech);
        dialogdd.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogdd.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) contfrggrech.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.contactsearchh,
                null);
        dialogdd.setContentView(layout);
        dialogdd.getWindow().setLayout(-1, -1);
        dialogdd.show();
        ListView lvtrur = (ListView) layout.findViewById(R.id.ListView01);
        // Both lists are cleared first, so reopening the picker does not duplicate rows.
        listc.clear();
        nameListc.clear();
        Cursor cursor = contfrggrech.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

        // The phone table has one row per number, so a contact with two numbers appears twice.
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean contact = new ContactBean();
            contact.setName(name);
            contact.setPhoneNo(phoneNumber);
            listc.add(contact);

            nameListc.add(name + "\n" + phoneNumber);
        }

        cursor.close();

        adapterc = new ArrayAdapter<String>(contfrggrech, R.layout.contactrow, nameListc);
        lvtrur.setAdapter(adapterc);
        // Text filtering is enabled on the list, and the search box below drives the adapter's
        // filter directly.
        lvtrur.setTextFilterEnabled(true);
        lvtrur.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row text is "name\nnumber". substring keeps the newline and the number, trim
                // drops the newline, and SplRemoverInt keeps only digits. Example: "Home\n+91
                // 98765-43210" gives "919876543210", which has 12 digits, so l = 2 and the last
                // 10, "9876543210", are kept.
                cnumberc = ((TextView) view).getText().toString();
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                fetchednumberc = SplRemoverInt(fetchednumberc);
                dialogdd.dismiss();
                if (fetchednumberc.length() > 10) {
                    int l = fetchednumberc.length() - 10;
                    fetchednumberc = fetchednumberc.substring(l);
                }
                tv.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                // Reset so a stale number is not carried into the next pick; cnumberc still holds
                // the raw cut text.
                fetchednumberc = "";
            }
        });


        EditText searchView = (EditText) layout.findViewById(R.id.EditText01);
        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // Each keystroke filters adapterc on the text typed so far.
                adapterc.getFilter().filter(cs);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        // Sorting happens after setAdapter, so notifyDataSetChanged is needed to redraw. listc and
        // nameListc are sorted separately and their orders can differ. The click handler reads the
        // tapped row's text, not listc, so only nameListc's order matters for the pick.
        if (listc != null && listc.size() != 0) {
            Collections.sort(listc, new Comparator<ContactBean>() {
                public int compare(ContactBean result1, ContactBean result2) {
                    // Null names compare as "", so they sort first instead of throwing.
                    String lname = result1.getName() == null ? "" : result1.getName();
                    String rname = result2.getName() == null ? "" : result2.getName();
                    return lname.compareTo(rname);
                }
            });
            Collections.sort(nameListc);
            adapterc.notifyDataSetChanged();
        }


        return cnumberc;
    }


    /**
     * Removes every character that is not an ASCII digit: "+91 (98)" becomes "9198", and text with
     * no digits becomes "".
     */
    public String SplRemoverInt(String str1) {
        str1 = str1.replaceAll("[^\\d]", "");
        return str1;
    }

    /**
     * Fetches offers for a number and lists each one as a price and a description; tapping a price
     * writes it into addresstv. Uses the same Thread and Handler pattern as getDTHplan, with resp
     * carrying the body.
     */
    protected void getRofferh(String urloperator, final EditText addresstv) {
        final ProgressDialog ringProgressDialogrrrrrrr2 = new ProgressDialog(contfrggrech);
        ringProgressDialogrrrrrrr2.setTitle("Sending Request!!!");
        ringProgressDialogrrrrrrr2.setMessage("Please Wait...");
        ringProgressDialogrrrrrrr2.show();

        Thread thread = new Thread() {
            String resp = "";
            Message grpresp = Message.obtain();
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:
                            // Each top-level object's "records" array yields {rs, desc} pairs. tel
                            // and operator are overwritten for each object, so the header shows
                            // those of the last one. Any failure clears the list and shows "Plan
                            // Not Available".
                            List<ModelClassRoffer> rofferList = new ArrayList<ModelClassRoffer>();
                            rofferList.clear();
                            String operator = "", mobileno = "";
                            if (!resp.equalsIgnoreCase("")) {
                                try {
                                    resp = "[" + resp + "]";

                                    JSONArray jArray = new JSONArray(resp);
                                    for (int i1 = 0; i1 < jArray.length(); i1++) {
                                        JSONObject jObject = jArray.getJSONObject(i1);
                                        mobileno = jObject.getString("tel").trim();
                                        operator = jObject.getString("operator").trim();
                                        String records = jObject.getString("records").trim();

                                        JSONArray jArrayprepaid = new JSONArray(records);
                                        for (int j = 0; j < jArrayprepaid.length(); j++) {
                                            JSONObject jObject1 = jArrayprepaid.getJSONObject(j);

                                            String rs = jObject1.getString("rs").trim();
                                            String desc = jObject1.getString("desc").trim();

                                            ModelClassRoffer modelClassRoffer = new ModelClassRoffer();
                                            modelClassRoffer.setRs(rs);
                                            modelClassRoffer.setDesc(desc);
                                            rofferList.add(modelClassRoffer);
                                        }


                                    }
                                } catch (Exception e1) {
                                    rofferList.clear();
                                    e1.printStackTrace();
                                    Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                rofferList.clear();
                                Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }

                            // The progress dialog closes after parsing; the offer dialog opens
                            // only when at least one offer was read.
                            ringProgressDialogrrrrrrr2.dismiss();
                            if (rofferList.size() > 0) {
                                final Dialog dialog1 = new Dialog(contfrggrech);
                                dialog1.getWindow();
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog1.setContentView(R.layout.rofferdialog);
                                dialog1.getWindow().setLayout(-1, -1);
                                TextView txtHeaderoff = (TextView) dialog1.findViewById(R.id.txtHeaderoff);
                                // The header shows the tel and operator values from the response
                                // rather than the text the user typed.
                                txtHeaderoff.setText(mobileno + " - " + operator);
                                dialog1.setCancelable(true);
                                ListView lazyList = (ListView) dialog1.findViewById(R.id.ListViewoff);
                                TansAdapteroffh tansactionadapter = new TansAdapteroffh(contfrggrech, rofferList, dialog1, addresstv);
                                lazyList.setAdapter(tansactionadapter);
                                tansactionadapter.notifyDataSetChanged();
                                dialog1.show();
                            }

                            break;
                    }

                }
            };

            // what is set to 2 before the request, and resp becomes "" on failure, so the handler
            // runs on both success and failure and takes its empty branch on error.
            @Override
            public void run() {
                try {
                    grpresp.what = 2;
                    resp = CustomHttpClient.executeHttpGet(urloperator);
                    System.out.println("oper==" + resp);
                    Bundle bundle = new Bundle();
                    bundle.putString("text", "");
                    grpresp.setData(bundle);
                } catch (Exception e1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", "");
                    grpresp.setData(bundle);
                    e1.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }
        };
        thread.start();

    }

    /**
     * Fetches mobile plans and shows them in a tabbed dialog, writing a tapped price into
     * addresstv. The body must be an object whose "records" value is one object holding up to nine
     * category arrays: FULLTT, TOPUP, 3G/4G, RATE CUTTER, 2G, SMS, Romaing, COMBO and FRC.
     */
    private void getSimplePlan(String urloperator, final EditText addresstv) {
        final ProgressDialog ringProgressDialogrrrrrrr2 = new ProgressDialog(contfrggrech);
        ringProgressDialogrrrrrrr2.setTitle("Sending Request!!!");
        ringProgressDialogrrrrrrr2.setMessage("Please Wait...");
        ringProgressDialogrrrrrrr2.show();

        Thread thread = new Thread() {
            String resp = "";
            Message grpresp = Message.obtain();
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:
                            List<ModelPlanMain> mainplanlist = new ArrayList<ModelPlanMain>();

                            if (!resp.equalsIgnoreCase("")) {
                                try {
                                    String plandetails = new JSONObject(resp).getString("records");
                                    plandetails = "[" + plandetails + "]";
                                    System.out.println("plansDetails==" + plandetails);

                                    JSONArray drr = new JSONArray(plandetails);
                                    for (int i1 = 0; i1 < drr.length(); i1++) {
                                        JSONObject jsonObject = drr.getJSONObject(i1);

                                        // Each category is parsed in its own try block, so a
                                        // missing key skips only that category. Within a category,
                                        // every entry needs rs, desc, validity and last_update, or
                                        // the whole category is dropped.
                                        try {

                                            List<ModelPlanSub> detaillist = new ArrayList<ModelPlanSub>();
                                            String fulltr = jsonObject.getString("FULLTT");
                                            System.out.println(i1 + "==FULLTT==" + fulltr);
                                            ModelPlanMain modelPlanMain = new ModelPlanMain();
                                            modelPlanMain.setCategory("FULLTT");
                                            JSONArray jr2 = new JSONArray(fulltr);
                                            for (int j = 0; j < jr2.length(); j++) {
                                                JSONObject jsonObject1 = jr2.getJSONObject(j);

                                                String rs = jsonObject1.getString("rs").trim();
                                                String desc = jsonObject1.getString("desc").trim();
                                                String validity = jsonObject1.getString("validity").trim();
                                                String last_update = jsonObject1.getString("last_update").trim();

                                                ModelPlanSub modelPlanSub = new ModelPlanSub();
                                                modelPlanSub.setRs(rs);
                                                modelPlanSub.setDesc(desc);
                                                modelPlanSub.setValidity(validity);
                                                modelPlanSub.setLast_update(last_update);

                                                detaillist.add(modelPlanSub);
                                            }

                                            modelPlanMain.setPlandetails(detaillist);
                                            mainplanlist.add(modelPlanMain);


                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }


                                        // Same parsing as FULLTT, stored under the category
                                        // "TOPUP".
                                        try {

                                            List<ModelPlanSub> detaillist = new ArrayList<ModelPlanSub>();
                                            String fulltr = jsonObject.getString("TOPUP");
                                            System.out.println(i1 + "==TOPUP==" + fulltr);
                                            ModelPlanMain modelPlanMain = new ModelPlanMain();
                                            modelPlanMain.setCategory("TOPUP");
                                            JSONArray jr2 = new JSONArray(fulltr);
                                            for (int j = 0; j < jr2.length(); j++) {
                                                JSONObject jsonObject1 = jr2.getJSONObject(j);
                                                String rs = jsonObject1.getString("rs").trim();
                                                String desc = jsonObject1.getString("desc").trim();
                                                String validity = jsonObject1.getString("validity").trim();
                                                String last_update = jsonObject1.getString("last_update").trim();

                                                ModelPlanSub modelPlanSub = new ModelPlanSub();
                                                modelPlanSub.setRs(rs);
                                                modelPlanSub.setDesc(desc);
                                                modelPlanSub.setValidity(validity);
                                                modelPlanSub.setLast_update(last_update);

                                                detaillist.add(modelPlanSub);
                                            }

                                            modelPlanMain.setPlandetails(detaillist);
                                            mainplanlist.add(modelPlanMain);

                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }


                                        // Same parsing, stored under "3G/4G"; the category string
                                        // must match the one the 3G/4G tab searches for.
                                        try {

                                            List<ModelPlanSub> detaillist = new ArrayList<ModelPlanSub>();
                                            String fulltr = jsonObject.getString("3G/4G");
                                            System.out.println(i1 + "==3g4g==" + fulltr);
                                            ModelPlanMain modelPlanMain = new ModelPlanMain();
                                            modelPlanMain.setCategory("3G/4G");
                                            JSONArray jr2 = new JSONArray(fulltr);
                                            for (int j = 0; j < jr2.length(); j++) {
                                                JSONObject jsonObject1 = jr2.getJSONObject(j);
                                                String rs = jsonObject1.getString("rs").trim();
                                                String desc = jsonObject1.getString("desc").trim();
                                                String validity = jsonObject1.getString("validity").trim();
                                                String last_update = jsonObject1.getString("last_update").trim();

                                                ModelPlanSub modelPlanSub = new ModelPlanSub();
                                                modelPlanSub.setRs(rs);
                                                modelPlanSub.setDesc(desc);
                                                modelPlanSub.setValidity(validity);
                                                modelPlanSub.setLast_update(last_update);

                                                detaillist.add(modelPlanSub);
                                            }

                                            modelPlanMain.setPlandetails(detaillist);
                                            mainplanlist.add(modelPlanMain);


                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }

                                        // Same parsing, stored under "RATE CUTTER", including the
                                        // space, to match its tab.
                                        try {

                                            List<ModelPlanSub> detaillist = new ArrayList<ModelPlanSub>();
                                            String fulltr = jsonObject.getString("RATE CUTTER");
                                            System.out.println(i1 + "==ratecutter==" + fulltr);
                                            ModelPlanMain modelPlanMain = new ModelPlanMain();
                                            modelPlanMain.setCategory("RATE CUTTER");
                                            JSONArray jr2 = new JSONArray(fulltr);
                                            for (int j = 0; j < jr2.length(); j++) {
                                                JSONObject jsonObject1 = jr2.getJSONObject(j);
                                                String rs = jsonObject1.getString("rs").trim();
                                                String desc = jsonObject1.getString("desc").trim();
                                                String validity = jsonObject1.getString("validity").trim();
                                                String last_update = jsonObject1.getString("last_update").trim();

                                                ModelPlanSub modelPlanSub = new ModelPlanSub();
                                                modelPlanSub.setRs(rs);
                                                modelPlanSub.setDesc(desc);
                                                modelPlanSub.setValidity(validity);
                                                modelPlanSub.setLast_update(last_update);

                                                detaillist.add(modelPlanSub);
                                            }

                                            modelPlanMain.setPlandetails(detaillist);
                                            mainplanlist.add(modelPlanMain);


                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }


                                        // Same parsing, stored under "2G".
                                        try {

                                            List<ModelPlanSub> detaillist = new ArrayList<ModelPlanSub>();
                                            String fulltr = jsonObject.getString("2G");
                                            System.out.println(i1 + "==2g==" + fulltr);
                                            ModelPlanMain modelPlanMain = new ModelPlanMain();
                                            modelPlanMain.setCategory("2G");
                                            JSONArray jr2 = new JSONArray(fulltr);
                                            for (int j = 0; j < jr2.length(); j++) {
                                                JSONObject jsonObject1 = jr2.getJSONObject(j);
                                                String rs = jsonObject1.getString("rs").trim();
                                                String desc = jsonObject1.getString("desc").trim();
                                                String validity = jsonObject1.getString("validity").trim();
                                                String last_update = jsonObject1.getString("last_update").trim();

                                                ModelPlanSub modelPlanSub = new ModelPlanSub();
                                                modelPlanSub.setRs(rs);
                                                modelPlanSub.setDesc(desc);
                                                modelPlanSub.setValidity(validity);
                                                modelPlanSub.setLast_update(last_update);

                                                detaillist.add(modelPlanSub);
                                            }

                                            modelPlanMain.setPlandetails(detaillist);
                                            mainplanlist.add(modelPlanMain);


                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }


                                        // Same parsing, stored under "SMS".
                                        try {

                                            List<ModelPlanSub> detaillist = new ArrayList<ModelPlanSub>();
                                            String fulltr = jsonObject.getString("SMS");
                                            System.out.println(i1 + "==sms==" + fulltr);
                                            ModelPlanMain modelPlanMain = new ModelPlanMain();
                                            modelPlanMain.setCategory("SMS");
                                            JSONArray jr2 = new JSONArray(fulltr);
                                            for (int j = 0; j < jr2.length(); j++) {
                                                JSONObject jsonObject1 = jr2.getJSONObject(j);
                                                String rs = jsonObject1.getString("rs").trim();
                                                String desc = jsonObject1.getString("desc").trim();
                                                String validity = jsonObject1.getString("validity").trim();
                                                String last_update = jsonObject1.getString("last_update").trim();

                                                ModelPlanSub modelPlanSub = new ModelPlanSub();
                                                modelPlanSub.setRs(rs);
                                                modelPlanSub.setDesc(desc);
                                                modelPlanSub.setValidity(validity);
                                                modelPlanSub.setLast_update(last_update);

                                                detaillist.add(modelPlanSub);
                                            }

                                            modelPlanMain.setPlandetails(detaillist);
                                            mainplanlist.add(modelPlanMain);


                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }


                                        // Same parsing. The key and the category are both spelled
                                        // "Romaing", and the tab searches for that exact spelling.
                                        try {

                                            List<ModelPlanSub> detaillist = new ArrayList<ModelPlanSub>();
                                            String fulltr = jsonObject.getString("Romaing");
                                            System.out.println(i1 + "==romaing==" + fulltr);
                                            ModelPlanMain modelPlanMain = new ModelPlanMain();
                                            modelPlanMain.setCategory("Romaing");
                                            JSONArray jr2 = new JSONArray(fulltr);
                                            for (int j = 0; j < jr2.length(); j++) {
                                                JSONObject jsonObject1 = jr2.getJSONObject(j);
                                                String rs = jsonObject1.getString("rs").trim();
                                                String desc = jsonObject1.getString("desc").trim();
                                                String validity = jsonObject1.getString("validity").trim();
                                                String last_update = jsonObject1.getString("last_update").trim();

                                                ModelPlanSub modelPlanSub = new ModelPlanSub();
                                                modelPlanSub.setRs(rs);
                                                modelPlanSub.setDesc(desc);
                                                modelPlanSub.setValidity(validity);
                                                modelPlanSub.setLast_update(last_update);

                                                detaillist.add(modelPlanSub);
                                            }

                                            modelPlanMain.setPlandetails(detaillist);
                                            mainplanlist.add(modelPlanMain);


                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }


                                        // Same parsing, stored under "COMBO".
                                        try {

                                            List<ModelPlanSub> detaillist = new ArrayList<ModelPlanSub>();
                                            String fulltr = jsonObject.getString("COMBO");
                                            System.out.println(i1 + "==combo==" + fulltr);
                                            ModelPlanMain modelPlanMain = new ModelPlanMain();
                                            modelPlanMain.setCategory("COMBO");
                                            JSONArray jr2 = new JSONArray(fulltr);
                                            for (int j = 0; j < jr2.length(); j++) {
                                                JSONObject jsonObject1 = jr2.getJSONObject(j);
                                                String rs = jsonObject1.getString("rs").trim();
                                                String desc = jsonObject1.getString("desc").trim();
                                                String validity = jsonObject1.getString("validity").trim();
                                                String last_update = jsonObject1.getString("last_update").trim();

                                                ModelPlanSub modelPlanSub = new ModelPlanSub();
                                                modelPlanSub.setRs(rs);
                                                modelPlanSub.setDesc(desc);
                                                modelPlanSub.setValidity(validity);
                                                modelPlanSub.setLast_update(last_update);

                                                detaillist.add(modelPlanSub);
                                            }

                                            modelPlanMain.setPlandetails(detaillist);
                                            mainplanlist.add(modelPlanMain);


                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }

                                        // Same parsing, stored under "FRC".
                                        try {

                                            List<ModelPlanSub> detaillist = new ArrayList<ModelPlanSub>();
                                            String fulltr = jsonObject.getString("FRC");
                                            System.out.println(i1 + "==frc==" + fulltr);
                                            ModelPlanMain modelPlanMain = new ModelPlanMain();
                                            modelPlanMain.setCategory("FRC");
                                            JSONArray jr2 = new JSONArray(fulltr);
                                            for (int j = 0; j < jr2.length(); j++) {
                                                JSONObject jsonObject1 = jr2.getJSONObject(j);
                                                String rs = jsonObject1.getString("rs").trim();
                                                String desc = jsonObject1.getString("desc").trim();
                                                String validity = jsonObject1.getString("validity").trim();
                                                String last_update = jsonObject1.getString("last_update").trim();

                                                ModelPlanSub modelPlanSub = new ModelPlanSub();
                                                modelPlanSub.setRs(rs);
                                                modelPlanSub.setDesc(desc);
                                                modelPlanSub.setValidity(validity);
                                                modelPlanSub.setLast_update(last_update);

                                                detaillist.add(modelPlanSub);
                                            }

                                            modelPlanMain.setPlandetails(detaillist);
                                            mainplanlist.add(modelPlanMain);


                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }

                                    }
                                } catch (Exception e1) {
                                    // Clearing drops categories already read, so a response that
                                    // fails partway shows only the toast.
                                    mainplanlist.clear();
                                    e1.printStackTrace();
                                    Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                mainplanlist.clear();
                                Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }

                            ringProgressDialogrrrrrrr2.dismiss();
                            if (mainplanlist.size() > 0) {
                                System.out.println("dialog open=========");
                                final Dialog dialog1 = new Dialog(contfrggrech);
                                dialog1.getWindow();
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog1.setContentView(R.layout.planlist_main);
                                dialog1.getWindow().setLayout(-1, -1);

                                dialog1.setCancelable(true);
                                TextView textViewcategory = (TextView) dialog1.findViewById(R.id.textViewcategory);
                                TextView textViewfulltt = (TextView) dialog1.findViewById(R.id.textViewfulltt);
                                TextView textViewtopup = (TextView) dialog1.findViewById(R.id.textViewtopup);
                                TextView textView3g4g = (TextView) dialog1.findViewById(R.id.textView3g4g);
                                TextView textViewratecutter = (TextView) dialog1.findViewById(R.id.textViewratecutter);
                                TextView textView2g = (TextView) dialog1.findViewById(R.id.textView2g);
                                TextView textViewsms = (TextView) dialog1.findViewById(R.id.textViewsms);
                                TextView textViewromaing = (TextView) dialog1.findViewById(R.id.textViewromaing);
                                TextView textViewcombo = (TextView) dialog1.findViewById(R.id.textViewcombo);
                                TextView textViewfrc = (TextView) dialog1.findViewById(R.id.textViewfrc);
                                ListView lazyList = (ListView) dialog1.findViewById(R.id.lazyList1);
                                // The dialog opens on FULLTT. If that category is absent, the list
                                // starts empty until a tab is tapped.
                                for (int i1 = 0; i1 < mainplanlist.size(); i1++) {
                                    try {
                                        if (mainplanlist.get(i1).getCategory().equalsIgnoreCase("FULLTT")) {

                                            List<ModelPlanSub> plandetails = mainplanlist.get(i1).getPlandetails();
                                            textViewcategory.setText("FULLTT");
                                            TansAdapterPlan tansaction = new TansAdapterPlan(contfrggrech, plandetails, dialog1, addresstv);
                                            lazyList.setAdapter(tansaction);
                                            tansaction.notifyDataSetChanged();
                                            break;
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        break;
                                    }
                                }


                                // Each tab finds the first category with its name, sets the
                                // heading, and swaps in a new TansAdapterPlan; a tab whose
                                // category was not parsed leaves the current list in place.
                                textViewfulltt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            for (int i1 = 0; i1 < mainplanlist.size(); i1++) {
                                                if (mainplanlist.get(i1).getCategory().equalsIgnoreCase("FULLTT")) {
                                                    List<ModelPlanSub> plandetails = mainplanlist.get(i1).getPlandetails();
                                                    textViewcategory.setText("FULLTT");
                                                    TansAdapterPlan tansaction = new TansAdapterPlan(contfrggrech, plandetails, dialog1, addresstv);
                                                    lazyList.setAdapter(tansaction);
                                                    tansaction.notifyDataSetChanged();
                                                    break;
                                                }
                                            }

                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                });

                                textViewtopup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            for (int i1 = 0; i1 < mainplanlist.size(); i1++) {
                                                if (mainplanlist.get(i1).getCategory().equalsIgnoreCase("TOPUP")) {
                                                    List<ModelPlanSub> plandetails = mainplanlist.get(i1).getPlandetails();
                                                    textViewcategory.setText("TOPUP");
                                                    TansAdapterPlan tansaction = new TansAdapterPlan(contfrggrech, plandetails, dialog1, addresstv);
                                                    lazyList.setAdapter(tansaction);
                                                    tansaction.notifyDataSetChanged();
                                                    break;
                                                }
                                            }

                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                });

                                textView3g4g.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            for (int i1 = 0; i1 < mainplanlist.size(); i1++) {
                                                if (mainplanlist.get(i1).getCategory().equalsIgnoreCase("3G/4G")) {
                                                    List<ModelPlanSub> plandetails = mainplanlist.get(i1).getPlandetails();
                                                    textViewcategory.setText("3G/4G");
                                                    TansAdapterPlan tansaction = new TansAdapterPlan(contfrggrech, plandetails, dialog1, addresstv);
                                                    lazyList.setAdapter(tansaction);
                                                    tansaction.notifyDataSetChanged();
                                                    break;
                                                }
                                            }

                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                });

                                textViewratecutter.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            for (int i1 = 0; i1 < mainplanlist.size(); i1++) {
                                                if (mainplanlist.get(i1).getCategory().equalsIgnoreCase("RATE CUTTER")) {
                                                    List<ModelPlanSub> plandetails = mainplanlist.get(i1).getPlandetails();
                                                    textViewcategory.setText("RATE CUTTER");
                                                    TansAdapterPlan tansaction = new TansAdapterPlan(contfrggrech, plandetails, dialog1, addresstv);
                                                    lazyList.setAdapter(tansaction);
                                                    tansaction.notifyDataSetChanged();
                                                    break;
                                                }
                                            }

                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                });

                                textView2g.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            for (int i1 = 0; i1 < mainplanlist.size(); i1++) {
                                                if (mainplanlist.get(i1).getCategory().equalsIgnoreCase("2G")) {
                                                    List<ModelPlanSub> plandetails = mainplanlist.get(i1).getPlandetails();
                                                    textViewcategory.setText("2G");
                                                    TansAdapterPlan tansaction = new TansAdapterPlan(contfrggrech, plandetails, dialog1, addresstv);
                                                    lazyList.setAdapter(tansaction);
                                                    tansaction.notifyDataSetChanged();
                                                    break;
                                                }
                                            }

                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                });

                                textViewsms.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            for (int i1 = 0; i1 < mainplanlist.size(); i1++) {
                                                if (mainplanlist.get(i1).getCategory().equalsIgnoreCase("SMS")) {
                                                    List<ModelPlanSub> plandetails = mainplanlist.get(i1).getPlandetails();
                                                    textViewcategory.setText("SMS");
                                                    TansAdapterPlan tansaction = new TansAdapterPlan(contfrggrech, plandetails, dialog1, addresstv);
                                                    lazyList.setAdapter(tansaction);
                                                    tansaction.notifyDataSetChanged();
                                                    break;
                                                }
                                            }

                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                });

                                textViewromaing.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            for (int i1 = 0; i1 < mainplanlist.size(); i1++) {
                                                if (mainplanlist.get(i1).getCategory().equalsIgnoreCase("Romaing")) {
                                                    List<ModelPlanSub> plandetails = mainplanlist.get(i1).getPlandetails();
                                                    textViewcategory.setText("Romaing");
                                                    TansAdapterPlan tansaction = new TansAdapterPlan(contfrggrech, plandetails, dialog1, addresstv);
                                                    lazyList.setAdapter(tansaction);
                                                    tansaction.notifyDataSetChanged();
                                                    break;
                                                }
                                            }

                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                });

                                textViewcombo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            for (int i1 = 0; i1 < mainplanlist.size(); i1++) {
                                                if (mainplanlist.get(i1).getCategory().equalsIgnoreCase("COMBO")) {
                                                    List<ModelPlanSub> plandetails = mainplanlist.get(i1).getPlandetails();
                                                    textViewcategory.setText("COMBO");
                                                    TansAdapterPlan tansaction = new TansAdapterPlan(contfrggrech, plandetails, dialog1, addresstv);
                                                    lazyList.setAdapter(tansaction);
                                                    tansaction.notifyDataSetChanged();
                                                    break;
                                                }
                                            }

                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                });

                                textViewfrc.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            for (int i1 = 0; i1 < mainplanlist.size(); i1++) {
                                                if (mainplanlist.get(i1).getCategory().equalsIgnoreCase("FRC")) {
                                                    List<ModelPlanSub> plandetails = mainplanlist.get(i1).getPlandetails();
                                                    textViewcategory.setText("FRC");
                                                    TansAdapterPlan tansaction = new TansAdapterPlan(contfrggrech, plandetails, dialog1, addresstv);
                                                    lazyList.setAdapter(tansaction);
                                                    tansaction.notifyDataSetChanged();
                                                    break;
                                                }
                                            }

                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                });

                                dialog1.show();

                            } else {
                                System.out.println("list empty=======");
                            }

                            break;
                    }

                }
            };

            @Override
            public void run() {
                // Same hand-off as the other fetchers: resp carries the body and is "" on failure,
                // so the handler shows "Plan Not Available".
                try {
                    grpresp.what = 2;
                    resp = CustomHttpClient.executeHttpGet(urloperator);
                    Bundle bundle = new Bundle();
                    bundle.putString("text", "");
                    grpresp.setData(bundle);
                } catch (Exception e1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", "");
                    grpresp.setData(bundle);
                    e1.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }
        };
        thread.start();

    }

    /**
     * Lists offers from getRofferh as a price and a description. Tapping the price closes the
     * owning dialog and writes the trimmed price into the target field. getItem returns the
     * position, not the offer.
     */
    public class TansAdapteroffh extends BaseAdapter {
        private Context context;
        private Dialog tofrom;
        private List<ModelClassRoffer> detaillist2;
        private LayoutInflater inflater = null;
        private EditText rechedtamount1;

        public TansAdapteroffh(Context activity, List<ModelClassRoffer> listNumber, Dialog dtf, EditText rechedtamount21) {
            this.context = activity;
            this.tofrom = dtf;
            this.rechedtamount1 = rechedtamount21;
            this.detaillist2 = listNumber;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder viewHolder1;
            if (convertView == null) {

                // The row is inflated against parent with attachToRoot false, so its layout_
                // parameters are kept and the ListView attaches the view itself.
                convertView = inflater.inflate(R.layout.rofferrow, parent, false);
                viewHolder1 = new ViewHolder();

                viewHolder1.textrs = (TextView) convertView.findViewById(R.id.textrs);
                viewHolder1.textdesc = (TextView) convertView.findViewById(R.id.textdesc);

                convertView.setTag(viewHolder1);
            } else {
                viewHolder1 = (ViewHolder) convertView.getTag();
            }

            final ModelClassRoffer mlt = detaillist2.get(position);
            viewHolder1.textrs.setText("" + mlt.getRs());
            viewHolder1.textdesc.setText("" + mlt.getDesc());

            // The listener is set on every bind because rows are recycled; setting it here ties it
            // to this position's offer rather than to the one the view first showed.
            viewHolder1.textrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A failure to dismiss is ignored, so the price is still written.
                    try {
                        tofrom.dismiss();
                    } catch (Exception e1) {

                    }

                    String rchfsgfs = mlt.getRs().trim();
                    rechedtamount1.setText("" + rchfsgfs);
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public TextView textrs;
            public TextView textdesc;
        }
    }

    /**
     * Lists mobile plans with price, description, validity and update time. Tapping the price
     * closes the dialog and writes the trimmed price into the target field.
     */
    public class TansAdapterPlan extends BaseAdapter {
        private Context context;
        private Dialog tofrom;
        private List<ModelPlanSub> detaillist2;
        private LayoutInflater inflater = null;
        private EditText rechedtamount1;

        public TansAdapterPlan(Context activity, List<ModelPlanSub> listNumber, Dialog dtf, EditText rechedtamount21) {
            this.context = activity;
            this.tofrom = dtf;
            this.detaillist2 = listNumber;
            this.rechedtamount1 = rechedtamount21;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder viewHolder1;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.simpleplanrow, parent, false);
                viewHolder1 = new ViewHolder();

                viewHolder1.textrs = (TextView) convertView.findViewById(R.id.textrs);
                viewHolder1.textdesc = (TextView) convertView.findViewById(R.id.textdesc);
                viewHolder1.textvalidity = (TextView) convertView.findViewById(R.id.textvalidity);
                viewHolder1.textlastupdate = (TextView) convertView.findViewById(R.id.textlastupdate);

                convertView.setTag(viewHolder1);
            } else {
                viewHolder1 = (ViewHolder) convertView.getTag();
            }

            final ModelPlanSub mlt = detaillist2.get(position);
            // Concatenating with "" gives setText a String even when the getter returns null; a
            // null value then shows as "null".
            viewHolder1.textrs.setText("" + mlt.getRs());
            viewHolder1.textdesc.setText("" + mlt.getDesc());
            viewHolder1.textvalidity.setText("Validity : " + mlt.getValidity());
            viewHolder1.textlastupdate.setText("Updated On : " + mlt.getLast_update());
            viewHolder1.textrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {

                    }
                    String rchfsgfs = mlt.getRs().trim();
                    rechedtamount1.setText("" + rchfsgfs);
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public TextView textrs;
            public TextView textdesc;
            public TextView textvalidity;
            public TextView textlastupdate;
        }
    }

    /**
     * Lists DTH plans with up to four duration cells, each showing a label and a price. Tapping a
     * cell closes the dialog and writes that duration's trimmed price into the amount field.
     */
    public class TansAdapterPlanDTH extends BaseAdapter {
        private Context context;
        private Dialog tofrom;
        private List<ModelPlanSubDTH> detaillist2;
        private LayoutInflater inflater = null;
        private EditText dthedtamount12;

        public TansAdapterPlanDTH(Context activity, List<ModelPlanSubDTH> listNumber, Dialog dtf, EditText dthedtamount121) {
            this.context = activity;
            this.tofrom = dtf;
            this.dthedtamount12 = dthedtamount121;
            this.detaillist2 = listNumber;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder viewHolder1;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.dthplanrow, parent, false);
                viewHolder1 = new ViewHolder();

                viewHolder1.text1month = (TextView) convertView.findViewById(R.id.text1month);
                viewHolder1.text3month = (TextView) convertView.findViewById(R.id.text3month);
                viewHolder1.text6month = (TextView) convertView.findViewById(R.id.text6month);
                viewHolder1.text12month = (TextView) convertView.findViewById(R.id.text12month);
                viewHolder1.textplanname = (TextView) convertView.findViewById(R.id.textplanname);
                viewHolder1.textdesc = (TextView) convertView.findViewById(R.id.textdesc);
                viewHolder1.textlastupdate = (TextView) convertView.findViewById(R.id.textlastupdate);

                convertView.setTag(viewHolder1);
            } else {
                viewHolder1 = (ViewHolder) convertView.getTag();
            }

            final ModelPlanSubDTH mlt = detaillist2.get(position);

            // A duration label of "" means the response had no price for that duration, so the
            // cell is hidden. Visibility is set in both branches because a recycled view may have
            // been hidden for an earlier row. Example: month1 "1 MONTHS" with price "250" shows "1
            // MONTHS\nRs. 250".
            String month1 = mlt.getMonth1();
            if (month1.equalsIgnoreCase("")) {
                viewHolder1.text1month.setVisibility(View.GONE);
            } else {
                viewHolder1.text1month.setVisibility(View.VISIBLE);
                viewHolder1.text1month.setText(month1 + "\nRs. " + mlt.getMnt1rs());
            }


            String month3 = mlt.getMonth3();
            if (month3.equalsIgnoreCase("")) {
                viewHolder1.text3month.setVisibility(View.GONE);
            } else {
                viewHolder1.text3month.setVisibility(View.VISIBLE);
                viewHolder1.text3month.setText(month3 + "\nRs. " + mlt.getMnt3rs());
            }


            String month6 = mlt.getMonth6();
            if (month6.equalsIgnoreCase("")) {
                viewHolder1.text6month.setVisibility(View.GONE);
            } else {
                viewHolder1.text6month.setVisibility(View.VISIBLE);
                viewHolder1.text6month.setText(month6 + "\nRs. " + mlt.getMnt6rs());
            }


            String month12 = mlt.getMonth12();
            if (month12.equalsIgnoreCase("")) {
                viewHolder1.text12month.setVisibility(View.GONE);
            } else {
                viewHolder1.text12month.setVisibility(View.VISIBLE);
                viewHolder1.text12month.setText(month12 + "\nRs. " + mlt.getMnt12rs());
            }


            viewHolder1.textplanname.setText("" + mlt.getPlanname());

            viewHolder1.textdesc.setText("" + mlt.getDesc());
            viewHolder1.textlastupdate.setText("Updated On : " + mlt.getLast_update());

            // Each cell's listener reads its own price from this row's plan. A GONE cell receives
            // no taps, so a duration without a price never writes an empty amount.
            viewHolder1.text1month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {

                    }
                    String rchfsgfs = mlt.getMnt1rs().trim();
                    dthedtamount12.setText("" + rchfsgfs);
                }
            });

            viewHolder1.text3month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {

                    }
                    String rchfsgfs = mlt.getMnt3rs().trim();
                    dthedtamount12.setText("" + rchfsgfs);
                }
            });

            viewHolder1.text6month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {

                    }
                    String rchfsgfs = mlt.getMnt6rs().trim();
                    dthedtamount12.setText("" + rchfsgfs);
                }
            });

            viewHolder1.text12month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        tofrom.dismiss();
                    } catch (Exception e) {

                    }
                    String rchfsgfs = mlt.getMnt12rs().trim();
                    dthedtamount12.setText("" + rchfsgfs);
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public TextView text1month;
            public TextView text3month;
            public TextView text6month;
            public TextView text12month;
            public TextView textplanname;
            public TextView textdesc;
            public TextView textlastupdate;
        }
    }

    /**
     * Asks the user to log in before recharging. Back and outside touches do not close the dialog,
     * so one of its two buttons must be used. Their labels are set in code, so the view with id
     * btnsmssend reads CANCEL and btnsmscancel reads LOGIN.
     */
    private void getLoginDialog() {


        final Dialog logindialog = new Dialog(contfrggrech);
        logindialog.getWindow();
        logindialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        logindialog.setContentView(R.layout.customdialog);
        logindialog.getWindow().setLayout(-1, -2);
        TextView title = (TextView) logindialog.findViewById(R.id.textViewtitle1);
        title.setText("Login !!!");

        TextView msg = (TextView) logindialog.findViewById(R.id.textViewmsg1);
        msg.setText("You are not Login. To Recharge please Login first.");
        msg.setMovementMethod(new ScrollingMovementMethod());


        logindialog.setCancelable(false);
        Button dialogButton1 = (Button) logindialog.findViewById(R.id.btnsmssend);
        dialogButton1.setText("CANCEL");
        dialogButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logindialog.dismiss();
            }
        });

        Button dialogButton2 = (Button) logindialog.findViewById(R.id.btnsmscancel);
        dialogButton2.setText("LOGIN");
        dialogButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logindialog.dismiss();

                // LOGIN closes HomeActivity.contMain and opens LoginCheckActivity. finish() only
                // schedules the close, so the fragment is still attached when startActivity runs
                // on the next line, and the slide transition is applied to that start.
                HomeActivity.contMain.finish();
                Intent intent = new Intent(contfrggrech, LoginCheckActivity.class);
                startActivity(intent);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });


        logindialog.show();


    }

}
