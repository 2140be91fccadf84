/*
 * Builds a postpaid bill-payment screen with an operator spinner, a circle spinner, mobile and
 * amount fields, a phone-book picker, a proceed button, and a horizontal strip of per-operator
 * commission percentages. onCreateView inflates the layout, takes its context from
 * HomeActivity.contMain, then wires the commission views and the form. onResume downloads the
 * commission list through DownloadComm into commofferlist, which the strip, the full-screen
 * commission grid and their click handlers all read by position. Typing a tenth digit asks a
 * remote mapping service for operator and circle ids, which the parallel arrays turn back into
 * spinner positions. Proceed checks stored credentials and the form, confirms, sends the recharge
 * request on a worker thread, and shows the reply through a Handler.
 */
package com.mobile.pos.fragment;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class POSTPAIDFragment extends Fragment {

    /**
     * Log tag, used by replaceFragment and by DownloadComm when the commission reply fails to
     * parse.
     */
    private String TAG = "POSTPAIDFragment";
    // Contacts
    private List<ContactBean> listc = new ArrayList<>();
    /**
     * Display strings of the form "name\nnumber", rebuilt together with listc each time
     * FetchFromContact opens. Only this list feeds the contact ListView, and the click handler
     * splits the number off at the newline.
     */
    private List<String> nameListc = new ArrayList<>();
    /**
     * Operator spinner whose positions index ppProviders. Position 0 is the placeholder, which
     * Proceed rejects. The commission click handlers and getOperator move this spinner.
     */
    private Spinner spinrechpp;
    /**
     * Text of the last clicked contact row, from its newline onward. FetchFromContact also hands
     * this value back as its return value.
     */
    String cnumberc = "";
    /**
     * Working copy of the picked number: trimmed, stripped to digits, cut to its last ten digits,
     * written into the mobile field, then reset to "".
     */
    String fetchednumberc = "";
    /**
     * Adapter over nameListc, kept in a field so the search box's TextWatcher can call its filter.
     */
    ArrayAdapter<String> adapterc;

    /**
     * Inflated layout. initComponent and methodPP look up every widget through it, so both must
     * run after onCreateView has assigned it.
     */
    View rootView;

    /**
     * Commission list shared by the strip adapter, the grid adapter and both item-click handlers,
     * which all index it by the clicked position. DownloadComm.onPostExecute clears it and refills
     * it on every resume.
     */
    private List<ModelOptCommission> commofferlist = new ArrayList<>();

    /**
     * Context taken from HomeActivity.contMain in onCreateView. Most dialogs, toasts, adapters and
     * the preference lookups here use it. openResponseDialog and the login intent use
     * getActivity() or the fragment itself instead.
     */
    private Context contfrggrech;

    /**
     * Circle labels for the circle spinner, where spinner position equals array index.
     * circleidarry and circlenameplanrr are read with the same index, so an insertion here has to
     * be mirrored in them.
     */
    static final String[] circlename = new String[]
            { "Select Circle...", "Andhra Pradesh", "Andaman and Nicobar Islands", "Arunachal Pradesh", "Assam", "Bihar", "Chandigarh", "Chhattisgarh", "Chennai", "Delhi", "Dadra and Nagar Haveli", "Daman and Diu", "Gujarat", "Goa", "Haryana", "Himachal Pradesh", "Jharkhand", "Karnataka", "Kerala", "Kolkata", "Lakshadweep", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Mumbai", "North East", "Nagaland", "Orissa", "Punjab", "Pondicherry", "Rajasthan", "Sikkim", "Tamil Nadu", "Tripura", "Uttar Pradesh", "Uttar Pradesh", "West Bengal", "ALL", "Jammu and Kashmir", "Uttaranchal" };

    /**
     * Image ids handed to CustomAdapter alongside circlename, one per label, all zero.
     */
    static final Integer[] circleidarryimage = new Integer[]
            { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	0,	0,	0,	0,	0,	0,	0,	0,	0,	0,	0,	0,	0,	0,	0,	0,	0,	0,	0,	0,	0,	0,	0,	0,	0,	0,0,0,0,0};

    /**
     * Circle ids from the mapping reply, looked up by index. getOperator scans this array for the
     * returned circleId and selects the same index in the circle spinner. For example, circleId
     * "5" matches index 8, so the spinner moves to position 8. Empty entries never match, because
     * the lookup only runs for a non-empty id.
     */
    static final String[] circleidarry = new String[]
            { "", "1", "", "", "2", "3", "", "", "5", "6", "", "", "7", "", "8", "9", "", "10", "11", "12", "", "13", "14", "", "", "", "15", "16", "", "17", "18", "", "19", "", "20", "", "21", "22", "23", "33", "34", "35" };

    /**
     * Operator names paired index-for-index with freechargeidArray, 29 entries each. Several names
     * occur more than once, for example "Airtel" at indexes 1 and 2, so different ids can resolve
     * to the same spinner entry.
     */
    static final String[] freechargeArray = new String[]
            { "Aircel", "Airtel", "Airtel", "BSNL", "Docomo", "Tata Docomo", "Idea", "Idea", "MTNL", "MTS", "Reliance", "Telenor", "Vodafone", "Vodafone", "Virgin", "VirginCDMA", "T24", "MTNL",  "RelianceJio", "AirtelDTH", "DishTV", "RelianceBigTv", "SunTV", "TataSky", "VideoconD2H",  "BSNL","Docomo","Aircel","Reliance"};

    /**
     * Operator ids from the mapping reply. getOperator finds the returned operatorId here and
     * reads the name at the same index in freechargeArray. For example, "56" is at index 2, giving
     * "Airtel".
     */
    static final String[] freechargeidArray = new String[]
            { "1", "2", "56", "3", "5", "42", "6", "60", "9", "22", "11", "13", "14", "62", "30", "31", "43","54","90","17","4","16","18","19","20","58","59","65","64"};

    /**
     * Horizontal strip of commission rows. A tap selects the matching postpaid operator without
     * opening anything.
     */
    private HorizontalListView hlistviewcommission;
    /**
     * Icon that opens the full-screen commission grid.
     */
    private ImageView imgopencomm;


    /**
     * Screen mode, set to "postpaid" in methodPP. Both commission click handlers act only while it
     * equals "postpaid", ignoring case.
     */
    private String rechscreenname = "postpaid";
    /**
     * Operator labels for the spinner, with the placeholder at index 0. The selected label is sent
     * verbatim as the <opt> value of the recharge request, so renaming an entry changes what the
     * server receives.
     */
    private final String[] ppProviders = new String[]
            { "Select Operator...", "Vodafone", "Idea", "Airtel", "BSNL", "RelianceJio" };

    /**
     * Spinner icons paired by index with ppProviders. Entry 0 belongs to the placeholder.
     */
    private final Integer[] ppProvidersImages = new Integer[]
            { 0, R.drawable.vodafon_rgh, R.drawable.idea_logo, R.drawable.airtel_rgh, R.drawable.bsnl_rgh, R.drawable.rel_jio };

    /**
     * Names that Commissionadapter scans in order to pick an icon. The first entry equal to the
     * service (ignoring case) or containing it wins. For example, "Airtel" stops at index 2 before
     * reaching "AirtelDTH", and "Jio" first matches "RelianceJio" at index 10.
     */
    private final String[] allProviderArray = new String[]
            { "Vodafone", "Idea", "Airtel", "Reliance", "Aircel", "Docomo", "BSNL", "MTS", "Telenor", "TataIndicom", "RelianceJio", "MTNL", "AirtelDTH", "DishTV", "RelianceBigTv", "SunDirect", "TataSky", "VideoconD2H", "All" };

    /**
     * Drawables paired index-for-index with allProviderArray. Both have 19 entries, and the last
     * pairs "All" with the Vodafone image.
     */
    private final Integer[] allProviderArrayImages = new Integer[]
            { R.drawable.vodafon_rgh, R.drawable.idea_logo, R.drawable.airtel_rgh, R.drawable.reliancegsm_rgh, R.drawable.aircel_rgh, R.drawable.tatadocomo_rgh, R.drawable.bsnl_rgh, R.drawable.mts_india, R.drawable.telenor, R.drawable.tataindicom_logo, R.drawable.rel_jio, R.drawable.mtnl_logo, R.drawable.airtel_dth, R.drawable.dishtv_dth, R.drawable.bigtv_dth, R.drawable.sun_dth, R.drawable.tatasky_dth, R.drawable.videocon_dth, R.drawable.vodafon_rgh };

    /**
     * Mobile operator labels with a placeholder at index 0, paired by index with
     * mobileProviderArrayImages.
     */
    private final String[] mobileProviderArray = new String[]
            { "Select Operator...", "Vodafone", "Idea", "Airtel", "Reliance", "Aircel", "Docomo", "BSNL", "MTS", "Telenor", "TataIndicom", "RelianceJio", "MTNL" };

    /**
     * Icons for mobileProviderArray, with 0 for the placeholder.
     */
    private final Integer[] mobileProviderArrayImages = new Integer[]
            { 0, R.drawable.vodafon_rgh, R.drawable.idea_logo, R.drawable.airtel_rgh, R.drawable.reliancegsm_rgh, R.drawable.aircel_rgh, R.drawable.tatadocomo_rgh, R.drawable.bsnl_rgh, R.drawable.mts_india, R.drawable.telenor, R.drawable.tataindicom_logo, R.drawable.rel_jio, R.drawable.mtnl_logo };

    /**
     * Circle names aligned index-for-index with circlename, with "" where no name is given.
     */
    private final String[] circlenameplanrr = new String[]
            { "", "Andhra Pradesh Telangana", "", "", "Assam", "Bihar Jharkhand", "", "Madhya Pradesh Chhattisgarh", "Chennai", "Delhi NCR", "", "", "Gujarat", "Maharashtra Goa", "Haryana", "Himachal Pradesh", "", "Karnataka", "Kerala", "Kolkata", "", "Madhya Pradesh Chhattisgarh", "", "", "", "", "Mumbai", "North East", "", "Orissa", "Punjab", "", "Rajasthan", "", "Tamil Nadu", "", "UP East", "UP West", "West Bengal", "", "Jammu Kashmir", "" };

    /**
     * Public no-argument constructor, which the fragment framework needs in order to recreate the
     * fragment after process death or a configuration change.
     */
    public POSTPAIDFragment() {

    }

    /**
     * Factory that stores text under the "msg" argument key. Values set through setArguments
     * survive recreation, which constructor parameters would not.
     */
    public static POSTPAIDFragment newInstance(String text) {

        POSTPAIDFragment f = new POSTPAIDFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        rootView = inflater.inflate(R.layout.fragment_postpaid, container, false);
        // The context must be set before initComponent and methodPP run, since both build adapters
        // and dialogs with it.
        contfrggrech = HomeActivity.contMain;
        // initComponent runs before methodPP, but its click handlers only touch spinrechpp when
        // tapped, by which time methodPP has assigned it.
        initComponent();
        methodPP();

        return rootView;
    }

    /**
     * Wires the two commission views. The icon opens a full-screen grid over commofferlist, and
     * the strip selects an operator directly. Both share the same operator-matching rule.
     */
    private void initComponent(){
        imgopencomm = (ImageView)rootView.findViewById(R.id.imgopencomm);
        imgopencomm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog is full-screen and not cancelable, so it closes only through the
                // down-arrow icon or a grid tap that matches an operator.
                final Dialog dialog = new Dialog(contfrggrech);
                Window window = dialog.getWindow();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.comoplist);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setLayout(lp.width, lp.height);
                dialog.setCancelable(false);

                ImageView imgdown = (ImageView) dialog.findViewById(R.id.imgcommdown);
                GridView gridview = (GridView) dialog.findViewById(R.id.gridView1);
                // Each open builds a fresh adapter over the shared list, so the grid always shows
                // whatever the latest DownloadComm left in it.
                Commissionadapter commadapter = new Commissionadapter(contfrggrech, commofferlist);
                gridview.setAdapter(commadapter);
                commadapter.notifyDataSetChanged();

                // selecting a commission item selects the matching operator
                gridview.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        // The grid position is used directly as an index into commofferlist, which
                        // is the same list the adapter draws from.
                        int index = position;

                        try {
                            String operatorService = commofferlist.get(index).getService().trim();

                            if (rechscreenname.equalsIgnoreCase("postpaid")) {

                                //match operator
                                for (int i = 0; i < ppProviders.length; i++) {
                                    String operator = ppProviders[i];

                                    // A spinner label matches when it equals the service ignoring
                                    // case, or contains it with case kept. The loop does not stop
                                    // at a match, so the last matching label wins. For example,
                                    // "Idea" selects position 2. An empty service is contained in
                                    // every label, so it ends at position 5.
                                    if (operator.equalsIgnoreCase(operatorService) || operator.contains(operatorService)) {
                                        spinrechpp.setSelection(i);
                                        dialog.dismiss();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The down-arrow icon is the grid dialog's only close control that needs no
                // selection.
                imgdown.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

                dialog.show();

            }
        });

        // The strip applies the same match as the grid but has no dialog to dismiss. A tap whose
        // service matches no label changes nothing.
        hlistviewcommission = (HorizontalListView) rootView.findViewById(R.id.hlistviewcommission);
        hlistviewcommission.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                int index = position;

                try
                {
                    // As in the grid, the tapped position indexes commofferlist directly.
                    String operatorService = commofferlist.get(index).getService().trim();

                    if (rechscreenname.equalsIgnoreCase("postpaid")) {

                        //match operator
                        for (int i = 0; i < ppProviders.length; i++) {
                            String operator = ppProviders[i];

                            if (operator.equalsIgnoreCase(operatorService) || operator.contains(operatorService)) {
                                spinrechpp.setSelection(i);
                            }

                        }
                    }

                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sets up the postpaid form: operator and circle spinners, the mobile and amount fields, the
     * phone-book button, the ten-digit operator lookup and the proceed flow. Captured widgets are
     * final locals because the anonymous listeners read them.
     */
    @SuppressLint("WrongConstant")
	private void methodPP(){

        // Must be set before any commission tap, because both commission handlers check this
        // value.
        rechscreenname = "postpaid";

        spinrechpp = (Spinner)rootView.findViewById(R.id.ppspinoperator);
        // CustomAdapter pairs each label with the image id at the same index, so both arrays must
        // have the same length.
        CustomAdapter adapternetnow = new CustomAdapter(contfrggrech, R.layout.spinner, ppProviders, ppProvidersImages);
        spinrechpp.setAdapter(adapternetnow);
        final Spinner ppspincircle = (Spinner)rootView.findViewById(R.id.ppspincircle);
        // The circle spinner takes circlename with all-zero image ids, so its positions line up
        // with circleidarry for getOperator.
        CustomAdapter adptercir = new CustomAdapter(contfrggrech, R.layout.spinner, circlename, circleidarryimage);
        ppspincircle.setAdapter(adptercir);

        final EditText rechedtmobile = (EditText)rootView.findViewById(R.id.ppedtmobile);
        final EditText rechedtamount = (EditText)rootView.findViewById(R.id.ppedtamount);
        final Button rechbtnphbook = (Button)rootView.findViewById(R.id.ppbtnphbook);
        final Button rechbtnproceed = (Button)rootView.findViewById(R.id.ppbtnproceed);

        //max digit length
        int inputmaxcharmob = 10;
        int inputmaxcharamt = 8;
        // The caps are 10 characters for the mobile number and 8 for the amount. Each is passed
        // with 0 to InputFilterMinMaxLength, and the filter replaces any earlier filters on the
        // field.
        rechedtmobile.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0,inputmaxcharmob)});
        rechedtamount.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0,inputmaxcharamt)});


        //////////Phone Book
        rechbtnphbook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the contact picker, which writes the chosen number into the mobile field.
                // The String it returns is not used here.
                FetchFromContact(rechedtmobile);
            }
        });

        //////////listner for getting operator 1
        rechedtmobile.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
            }

            // Runs on every edit. The lookup fires whenever the text length is exactly 10, whether
            // typed, pasted or set by the contact picker. Each lookup starts its own thread and
            // progress dialog.
            public void onTextChanged(CharSequence s, int start, int before, int count){
                String edtbal = s+"";
                if(edtbal.length()==10){
                    // The circle spinner is handed over too, so one reply sets both spinners.
                    getOperator(edtbal+"", spinrechpp, ppspincircle, ppProviders);
                }
            }
        });

        //////// Proceed op click
        rechbtnproceed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Credentials come from default SharedPreferences, stored by a login flow outside
                // this fragment.
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                final String usr = sharedPref.getString("usernamepref", "");
                final String pass = sharedPref.getString("passwordpref", "");
                final String imeino = sharedPref.getString("imeipref", "");

                // Stored credentials count as present when username and password are non-empty and
                // the "imeipref" value is longer than 4 characters. Otherwise Proceed shows the
                // login prompt instead of validating the form.
                if(usr.length()>0 && pass.length()>0 && imeino.length()>4){

                    String mobno = rechedtmobile.getText().toString().trim();
                    String tempamnt = rechedtamount.getText().toString().trim();
                    // The operator name is read at click time. Position 0 maps to the placeholder
                    // label, which the first check rejects.
                    int pposi = spinrechpp.getSelectedItemPosition();
                    final String pckopr = ppProviders[pposi];
                    int cposi = ppspincircle.getSelectedItemPosition();
                    // Checks run in a fixed order (operator, exactly 10 mobile characters,
                    // non-empty amount) and only the first failure is toasted. The amount's value
                    // itself is not checked here.
                    if(pposi==0){
                        Toast.makeText(contfrggrech, "Invalid Operator.", Toast.LENGTH_LONG).show();
                    }else if(mobno.length()!=10){
                        Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                    }else if(tempamnt.length()<=0){
                        Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
                    }else {
                        // Final copies, so the confirmation listener still sees the values after
                        // the fields are cleared.
                        final String rmobno = mobno;
                        final String ramnt = tempamnt;

                        // Bottom-sheet confirmation. Nothing is sent until "Proceed to Recharge"
                        // is tapped.
                        AlertView alert = new AlertView("Recharge Confirmation", "Mobile Nuber :"+rmobno+"\nOperator : "+pckopr, AlertStyle.BOTTOM_SHEET);
                        alert.addAction(new AlertAction("Proceed to Recharge", AlertActionStyle.DEFAULT, new AlertActionListener() {
                            @Override
                            public void onActionClick(@NotNull AlertAction action) {


                                // Fills the placeholders of Apputils.RECHARGE_Url, sending "PP" as
                                // the recharge type and always "ALL" as the circle, whatever the
                                // circle spinner shows. URLEncoder output contains only letters,
                                // digits, ".-*_", "+" and "%", so no "$" or "\" reaches the
                                // replacement strings of replaceAll, where they would be special.
                                final String urllogin = new String(Apputils.RECHARGE_Url)
                                        .replaceAll("<mob>", URLEncoder.encode(usr))
                                        .replaceAll("<pass>", URLEncoder.encode(pass))
                                        .replaceAll("<rtyp>", URLEncoder.encode("PP"))
                                        .replaceAll("<opt>", URLEncoder.encode(pckopr))
                                        .replaceAll("<amt>", URLEncoder.encode(ramnt))
                                        .replaceAll("<rmob>", URLEncoder.encode(rmobno))
                                        .replaceAll("<cir>", URLEncoder.encode("ALL"))
                                        .replaceAll("<imei>", URLEncoder.encode(imeino));

                                // The form is reset as soon as the request is built. The values
                                // already live in urllogin, so clearing cannot change what is
                                // sent.
                                rechedtmobile.setText("");
                                rechedtamount.setText("");
                                spinrechpp.setSelection(0);
                                ppspincircle.setSelection(0);

                                // Transparent, untitled and non-cancelable dialog. It stays up
                                // until the Handler below dismisses it.
                                final Dialog progressDialog = new Dialog(contfrggrech, R.style.TransparentProgressDialogWithPngImage);
                                LayoutInflater inflater = LayoutInflater.from(contfrggrech);
                                View v1 = inflater.inflate(R.layout.remove_border_pdialog, null);
                                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                progressDialog.setContentView(v1);
                                WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                                final int h = getResources().getDisplayMetrics().heightPixels;
                                // Shifts the dialog by a quarter of the screen height. For
                                // example, a 1920 px tall display gives y = 480.
                                wmlp.y = h/4;
                                progressDialog.getWindow().setAttributes(wmlp);
                                progressDialog.setCancelable(false);
                                progressDialog.show();

                                // The HTTP call runs on this worker thread. The Handler field is
                                // initialised when the Thread subclass is constructed, which
                                // happens on the UI thread, so the Handler binds to the main
                                // looper and handleMessage can touch views.
                                new Thread() {
                                    public void run() {
                                        String text = "";
                                        Message grpmsg2 = Message.obtain();
                                        // what is set before the try, so the Handler always
                                        // receives code 2 and always dismisses the progress
                                        // dialog, even after a failure.
                                        grpmsg2.what = 2;
                                        try {
                                            text = CustomHttpClient.executeHttpGet(urllogin);


                                            Bundle bnb = new Bundle();
                                            bnb.putString("text", text);
                                            grpmsg2.setData(bnb);
                                        }catch (IOException e) {
                                            text ="";
                                            Bundle bnb = new Bundle();
                                            bnb.putString("text", text);
                                            grpmsg2.setData(bnb);
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            text = "";
                                            Bundle bnb = new Bundle();
                                            bnb.putString("text", text);
                                            grpmsg2.setData(bnb);
                                            e.printStackTrace();
                                            e.printStackTrace();
                                        }
                                        // sendMessage hands the result to the UI thread. Nothing
                                        // on the worker thread touches views.
                                        grpmessageHandler2.sendMessage(grpmsg2);
                                    }
                                    private Handler grpmessageHandler2 = new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            if(msg.what==2){
                                                progressDialog.dismiss();

                                                String result = msg.getData().getString("text").trim();

                                                System.out.println("Response = "+ result);

                                                String resmsg = "";
                                                // A non-empty reply is wrapped in brackets, so a
                                                // single JSON object parses as a one-element array.
                                                // For example, {"Status":"x","Message":"Done"}
                                                // becomes a one-element array and resmsg ends as
                                                // "Done". With several objects, the last Message
                                                // wins.
                                                if (!(result == null || result.equals(""))) {
                                                    result = "["+result+"]";
                                                    try {
                                                        JSONArray array = new JSONArray(result);
                                                        for(int i=0;i<array.length(); i++){
                                                            JSONObject json = array.getJSONObject(i);

                                                            String resstatus = json.getString("Status").trim();
                                                            resmsg = json.getString("Message").trim();

                                                        }

                                                    }catch(Exception e ){
                                                        // When parsing fails, the exception message is shown
                                                        // in the response dialog in place of a server
                                                        // message.
                                                        resmsg = e.getMessage();
                                                    }

                                                    // The response dialog appears for any non-empty
                                                    // reply, including one that failed to parse.
                                                    openResponseDialog(resmsg);

                                                }else{

                                                    // An empty reply, including one caused by a network
                                                    // exception, gets only a toast and no dialog.
                                                    Toast.makeText(contfrggrech, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    };
                                }.start();
                            }
                        }));
                        // Cancel's listener is empty, and the form keeps its values because
                        // clearing happens only on Proceed.
                        alert.addAction(new AlertAction("Cancel", AlertActionStyle.NEGATIVE, new AlertActionListener() {
                            @Override
                            public void onActionClick(@NotNull AlertAction action) {

                            }
                        }));
                        // The cast requires the host activity to be an AppCompatActivity. Any
                        // other host throws ClassCastException here.
                        alert.show((AppCompatActivity) (getActivity()));

                    }

                }else{

                    // Shown when the stored credentials are missing or the "imeipref" value is too
                    // short.
                    getLoginDialog();
                }

            }
        });

    }

    /////// On Resume
    @Override
    public void onResume() {

        super.onResume();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String usr = sharedPref.getString("usernamepref", "");
        String pas = sharedPref.getString("passwordpref", "");
        String imeino = sharedPref.getString("imeipref","");
        String usrnm = sharedPref.getString("usrnmpref", "");
        String usrtyp = sharedPref.getString("usrtyppref", "");

        System.out.println("imei="+imeino);

        int mobsize = commofferlist.size();
        // Uses the same presence test as Proceed: non-empty username and password and an
        // "imeipref" value longer than 4 characters.
        if(usr.length()>0 && pas.length()>0 && imeino.length()>4){

            getOptCommOffer(usr, pas, imeino, usrnm);

        }else{

            getOptCommOffer("", "", "","Guest");
        }
    }

    /////// Operator Commission
    private void getOptCommOffer(String usr,String pass,String imeino,String usrnm) {
        String urllogin = new String(Apputils.OpCommission_Url)
                .replaceAll("<mob>", URLEncoder.encode(usr))
                .replaceAll("<pass>", URLEncoder.encode(pass))
                .replaceAll("<imei>", URLEncoder.encode(imeino))
                .replaceAll("<usr>", URLEncoder.encode(usrnm));

        new DownloadComm().execute(urllogin);
    }

    ////////// Response dialog box
    private void openResponseDialog(String msgg) {
        final Dialog confrmdialog = new Dialog(getActivity());
        Window window = confrmdialog.getWindow();
        confrmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confrmdialog.setContentView(R.layout.dialog_update);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(confrmdialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        confrmdialog.getWindow().setLayout(lp.width, lp.height);
        // Sets the window animation on the live attributes after setLayout. The other layout
        // values went through the lp copy.
        confrmdialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        confrmdialog.setCancelable(true);

        Button btnOK1 = (Button)confrmdialog.findViewById(R.id.BTN_OK1);
        TextView textViewtitle12 = (TextView)confrmdialog.findViewById(R.id.textViewtitle12);

        textViewtitle12.setText(msgg);

        btnOK1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confrmdialog.dismiss();

                // The class name is passed as the back-stack tag, so back returns to this
                // fragment.
                replaceFragment(new FragmentRecharge(),  R.id.content_frame, FragmentRecharge.class.getName());
            }
        });

        confrmdialog.show();
    }

    /**
     * Replaces the content of frameid with someFragment using left/right slide animations, and
     * records the transaction on the back stack under tag. Needs an attached fragment, because it
     * goes through getActivity().
     */
    void replaceFragment( Fragment someFragment , int frameid , String tag){
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        transaction.replace(frameid, someFragment);
        Log.e(TAG, "TAG::"+tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    ////////////find the operator and circle
    @SuppressLint("UseSparseArrays")
    private void getOperator(final String mob, final Spinner operspin, final Spinner circlespin, final String[] operarray){

        final ProgressDialog pdialog = new ProgressDialog(contfrggrech);
        pdialog.setMessage("Please Wait...");
        // Shown before the thread starts and dismissed in handleMessage, which every path reaches
        // because each catch still sends the message.
        pdialog.show();

        new Thread() {

            // Fields of this Thread subclass, written on the worker thread and read in
            // handleMessage only after sendMessage has posted the message. A bundle copy of
            // operatorid is also attached but never read back.
            String operatorid = "";
            String circleid = "";
            Message grpmsg2 = Message.obtain();

            public void run() {
                try {
                    // The raw number is substituted into the lookup URL without encoding.
                    final String urllogin = "https://www.freecharge.in/rest/operators/mapping/v3/<mobno>"
                            .replaceAll("<mobno>", mob);

                    System.out.println(urllogin);
                    String resp = "";
                    grpmsg2.what = 2;
                    resp = CustomHttpClient.executeHttpGet(urllogin);

                    System.out.println(resp);

                    // Wrapping in brackets lets a single JSON object reply parse as a one-element
                    // array.
                    resp = "[" + resp + "]";

                    JSONArray array = new JSONArray(resp);
                    for(int i=0 ; i<array.length() ; i++) {
                        JSONObject json = array.getJSONObject(i);
                        String prepad, postpaid;
                        try {
                            // getString on a nested object returns its JSON text, and the brackets
                            // turn that into a one-element array. A missing "prepaid" key throws
                            // here and is caught locally, so the postpaid block still runs.
                            prepad = "[" + json.getString("prepaid") + "]";
                            JSONArray array1 = new JSONArray(prepad);
                            for (int j = 0; j < array1.length(); j++) {
                                JSONObject json1 = array1.getJSONObject(j);
                                operatorid = json1.getString("operatorId");
                                circleid = json1.getString("circleId");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Runs after the prepaid block, so when a reply has both sections the
                            // postpaid ids override the prepaid ones.
                            postpaid = "[" + json.getString("postpaid") + "]";
                            JSONArray array2 = new JSONArray(postpaid);
                            for (int j = 0; j < array2.length(); j++) {
                                JSONObject json1 = array2.getJSONObject(j);
                                operatorid = json1.getString("operatorId");
                                circleid = json1.getString("circleId");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    Bundle bnb = new Bundle();
                    bnb.putString("text", operatorid);
                    grpmsg2.setData(bnb);
                }catch (MalformedURLException e) {
                    operatorid = "";
                    circleid = "";
                    Bundle bnb = new Bundle();
                    bnb.putString("text", operatorid);
                    grpmsg2.setData(bnb);

                    e.printStackTrace();
                }
                catch (IOException e) {
                    operatorid = "";
                    circleid = "";
                    Bundle bnb = new Bundle();
                    bnb.putString("text", operatorid);
                    grpmsg2.setData(bnb);

                    e.printStackTrace();
                }catch (JSONException e) {
                    operatorid = "";
                    circleid = "";
                    Bundle bnb = new Bundle();
                    bnb.putString("text", operatorid);
                    grpmsg2.setData(bnb);

                    e.printStackTrace();
                } catch (Exception e) {
                    operatorid = "";
                    circleid = "";
                    Bundle bnb = new Bundle();
                    bnb.putString("text", operatorid);
                    grpmsg2.setData(bnb);

                    e.printStackTrace();
                }

                System.out.println("opid="+operatorid+"==cirid="+circleid);
                grpmessageHandler21.sendMessage(grpmsg2);
            }

            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler21 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {

                        pdialog.dismiss();

                        // An empty operatorid selects the placeholder and toasts. A non-empty id
                        // that is absent from freechargeidArray, or whose name matches no spinner
                        // label, leaves operspin where it was, with no toast.
                        if(operatorid.length()>0){

                            try {
                                // The id is mapped to a name through the parallel arrays, then the
                                // name to a spinner position. For example, "56" gives index 2,
                                // "Airtel", and then ppProviders position 3. "42" gives "Tata
                                // Docomo", which no label matches, so nothing changes.
                                for (int i = 0; i < freechargeidArray.length; i++) {
                                    String opid = freechargeidArray[i];
                                    if (opid.equalsIgnoreCase(operatorid)) {
                                        //setting operator
                                        String func = freechargeArray[i];
                                        for (int j = 0; j < operarray.length; j++) {
                                            String functionf = operarray[j];
                                            // Drops "Special" from each label before comparing. No
                                            // ppProviders entry contains it, so on this screen
                                            // labels compare unchanged.
                                            functionf = functionf.replace("Special", "").trim();
                                            // Unlike the commission match, the looked-up name must
                                            // contain the spinner label, and the first match wins.
                                            // For example, "RelianceJio" stops at position 5.
                                            if (func.equalsIgnoreCase(functionf) || func.contains(functionf)) {
                                                operspin.setSelection(j);
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                operspin.setSelection(0);
                            }

                        }else{
                            operspin.setSelection(0);
                            Toast.makeText(contfrggrech, "Sorry!!!\nOperator/Circle not available for this Mobile No.", Toast.LENGTH_LONG).show();
                        }

                        // Picks the first circleidarry index whose id equals circleid. An id that
                        // is not listed leaves the circle spinner unchanged, and an empty one
                        // resets it to 0.
                        if(circleid.length()>0){
                            try {
                                for (int i = 0; i < circleidarry.length; i++) {
                                    String cid = circleidarry[i];
                                    if (cid.equalsIgnoreCase(circleid)) {
                                        circlespin.setSelection(i);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                circlespin.setSelection(0);
                            }
                        }else{
                            circlespin.setSelection(0);
                        }
                    }
                }
            };

        }.start();
    }

    ////////////Get selected no from contact
    public String FetchFromContact(final EditText edt) {

        final Dialog dialog = new Dialog(contfrggrech);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater mInflater = (LayoutInflater) contfrggrech.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = mInflater.inflate(R.layout.contactsearchh, null);

        dialog.setContentView(customView);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.show();

        ListView lv = (ListView) customView.findViewById(R.id.ListView01);

        // Both lists are cleared first, so reopening the picker does not duplicate rows.
        listc.clear();

        nameListc.clear();

        // Queries every phone data row, so a contact with two numbers appears twice. The contacts
        // provider needs the READ_CONTACTS permission and throws a SecurityException without it.
        Cursor cursor = contfrggrech.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phonenumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean objComici = new ContactBean();
            objComici.setName(name);
            objComici.setPhoneNo(phonenumber);
            listc.add(objComici);
            // The display string puts the number after a newline, which the click handler relies
            // on to split it off.
            nameListc.add(name + "\n" + phonenumber);
        }
        cursor.close();

        // The adapter wraps nameListc itself, so the later sort and notifyDataSetChanged reorder
        // the visible rows.
        adapterc = new ArrayAdapter<>(contfrggrech,R.layout.contactrow, nameListc);

        lv.setAdapter(adapterc);
        lv.setTextFilterEnabled(true);

        lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row's text is read from the clicked TextView rather than from listc. This is
                // why the separate sorting of listc below cannot change which number is picked.
                cnumberc = ((TextView) view).getText().toString();

                // Keeps the text from the first newline onward. If a display name contained a
                // newline, part of the name would be kept here, and its digits would survive the
                // stripping below.
                cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));

                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                fetchednumberc = SplRemoverInt(fetchednumberc);
                dialog.dismiss();
                // Keeps only the last ten digits. For example, "+91 98765 43210" strips to
                // "919876543210" (12 digits) and is cut to "9876543210". Setting the text fires
                // the mobile field's watcher, which starts the operator lookup when the result has
                // 10 digits.
                if(fetchednumberc.length()>10){
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
                }
                edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                fetchednumberc = "";
            }
        });

        // Filter the list by the text from the edittext
        EditText edt1 = (EditText) customView.findViewById(R.id.EditText01);

        edt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses ArrayAdapter's built-in filter on the display strings, and the filtered
                // rows replace the visible list as the user types.
                adapterc.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        // listc is ordered by name, with null names treated as "". nameListc is ordered by natural
        // String order of "name\nnumber". The two sorts are independent, and only nameListc drives
        // what is shown and picked.
        if (!(listc == null || listc.size() == 0)) {
            Collections.sort(listc, new Comparator<ContactBean>() {
                public int compare(ContactBean object1, ContactBean object2) {

                    String lname = object1.getName() == null ? "" : object1.getName();
                    String rname = object2.getName() == null ? "" : object2.getName();
                    return lname.compareTo(rname);
                }
            });
            Collections.sort(nameListc);
            adapterc.notifyDataSetChanged();
        }
        return cnumberc;
    }

    ///////////Remove Special Char fm String
    public String SplRemoverInt(String value) {
        String output = value.replaceAll("[^\\d]", "");
        return output;
    }

    /**
     * Fetches offers from urloperator on a worker thread and, if any parse, shows them in a
     * full-screen list. Tapping an amount puts it into edtamnt. The expected reply is a JSON
     * object with "tel", "operator" and a "records" array of objects with "rs" and "desc".
     */
    protected void getRofferh(final String urloperator,final EditText edtamnt) {



        final ProgressDialog pdialog = new ProgressDialog(contfrggrech);
        pdialog.setTitle("Sending Request!!!");
        pdialog.setMessage("Please Wait...");
        pdialog.show();

        new Thread() {

            // The reply travels in this field, not in the message bundle, whose "text" is always
            // "". handleMessage reads it only after the worker has posted the message.
            String resp = "";
            Message grpmsg2 = Message.obtain();

            public void run() {

                try {

                    grpmsg2.what = 2;

                    resp = CustomHttpClient.executeHttpGet(urloperator);
                    System.out.println("oper=="+resp);

                    Bundle bnb = new Bundle();
                    bnb.putString("text", "");
                    grpmsg2.setData(bnb);

                } catch (Exception e) {
                    Bundle bnb = new Bundle();
                    bnb.putString("text", "");
                    grpmsg2.setData(bnb);
                    e.printStackTrace();
                    // A failed fetch becomes "", which the Handler reports as "Plan Not
                    // Available".
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpmsg2);

            }


            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if(msg.what==2)
                    {

                        String recmo = "";
                        String oprct = "";
                        List<ModelClassRoffer> offerlistdetails = new ArrayList<>();
                        offerlistdetails.clear();

                        if (resp.equalsIgnoreCase("")) {
                            offerlistdetails.clear();
                            Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                        } else {

                            try {


                                // Brackets let the single-object reply parse as a one-element
                                // array.
                                resp = "[" + resp + "]";

                                JSONArray array = new JSONArray(resp);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject json = array.getJSONObject(i);

                                    // With several top-level objects, the header keeps the last
                                    // tel and operator, while offers from all of them are
                                    // collected.
                                    recmo = json.getString("tel").trim();
                                    oprct = json.getString("operator").trim();
                                    String offertable = json.getString("records").trim();

                                    JSONArray array1 = new JSONArray(offertable);
                                    for(int j=0;j<array1.length();j++){
                                        JSONObject json1 = array1.getJSONObject(j);
                                        String offerrs = json1.getString("rs").trim();
                                        String offerdesc = json1.getString("desc").trim();

                                        ModelClassRoffer mrof = new ModelClassRoffer();
                                        mrof.setRs(offerrs);
                                        mrof.setDesc(offerdesc);

                                        offerlistdetails.add(mrof);
                                    }

                                }

                            } catch (Exception e) {
                                // Any parse error discards every offer collected so far, so a
                                // partly bad reply shows no list at all.
                                offerlistdetails.clear();
                                e.printStackTrace();
                                Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        }
                        // Dismissed on every path, before deciding whether a list dialog is shown.
                        pdialog.dismiss();

                        // The offer dialog opens only when at least one offer parsed. An empty
                        // "records" array gives no dialog and no toast.
                        if (offerlistdetails.size() > 0) {


                            final Dialog dialog = new Dialog(contfrggrech);
                            Window window = dialog.getWindow();
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.rofferdialog);
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            lp.copyFrom(dialog.getWindow().getAttributes());
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                            dialog.getWindow().setLayout(lp.width, lp.height);

                            TextView txtHeaderoff = (TextView)dialog. findViewById(R.id.txtHeaderoff);
                            // Header reads "tel - operator" from the last parsed object.
                            txtHeaderoff.setText("" + recmo + " - " + oprct);
                            dialog.setCancelable(true);

                            ListView lview = (ListView) dialog.findViewById(R.id.ListViewoff);

                            TansAdapteroffh adapter8 = new TansAdapteroffh(contfrggrech, offerlistdetails, dialog, edtamnt);
                            lview.setAdapter(adapter8);
                            adapter8.notifyDataSetChanged();

                            dialog.show();
                        }
                    }
                }
            };
        }.start();

    }

    /////////////////Offer list adapter
    public class TansAdapteroffh extends BaseAdapter
    {
        private Context context;
        private Dialog tofrom;
        List<ModelClassRoffer> details;
        private LayoutInflater inflater;
        private EditText edtamntt;

        public TansAdapteroffh(Context contextt, List<ModelClassRoffer> details, Dialog tofrom, EditText edtamnt) {

            this.context = contextt;
            this.tofrom = tofrom;
            this.edtamntt = edtamnt;
            this.details = details;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return details.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position, not the ModelClassRoffer, so callers needing the offer must
            // index details themselves.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        public class ViewHolder{

            public TextView textrs;
            public TextView textdesc;
        }

        @SuppressLint({ "InflateParams", "ViewHolder" })
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no view to recycle. A recycled row brings its
            // holder in the tag, which avoids repeated findViewById calls.
            if(convertView==null){
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.rofferrow, parent, false);
                holder.textrs = (TextView) convertView.findViewById(R.id.textrs);
                holder.textdesc = (TextView) convertView.findViewById(R.id.textdesc);
                convertView.setTag(holder);

            }else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            final ModelClassRoffer tempValues = details.get(position);
            holder.textrs.setText(tempValues.getRs() + "");
            holder.textdesc.setText(tempValues.getDesc() + "");

            // Only the amount text is clickable. The listener is replaced on every bind, so a
            // recycled row always carries its current offer.
            holder.textrs.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Exceptions from dismiss are swallowed, so the amount is still copied
                        // even if closing fails.
                        tofrom.dismiss();
                    } catch (Exception e) {

                    }
                    String str2 = tempValues.getRs().trim();
                    edtamntt.setText(""+str2);
                }
            });
            return convertView;

        }
    }

    //////get Plan
    @SuppressLint("UseSparseArrays")
    private void getSimplePlan(final String parameter22,final EditText eamnt)
    {

        final ProgressDialog pdialog = new ProgressDialog(contfrggrech);
        pdialog.setTitle("Sending Request!!!");
        pdialog.setMessage("Please Wait...");
        pdialog.show();

        new Thread() {
            String resp = "";
            // The worker thread writes resp and handleMessage reads it after the message is
            // posted. As in getRofferh, the bundle only carries "".
            Message grpmsg2 = Message.obtain();
            public void run() {

                try {

                    grpmsg2.what = 2;
                    resp = CustomHttpClient.executeHttpGet(parameter22);

                    Bundle bnb = new Bundle();
                    bnb.putString("text", "");
                    grpmsg2.setData(bnb);

                } catch (Exception e) {
                    Bundle bnb = new Bundle();
                    bnb.putString("text", "");
                    grpmsg2.setData(bnb);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpmsg2);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if(msg.what==2)
                    {

                        String plandetails = "";
                        List<ModelPlanSub> plandetailslist = new ArrayList<>();
                        List<ModelPlanMain> mainplanlist = new ArrayList<>();
                        if (resp.equalsIgnoreCase("")) {
                            mainplanlist.clear();
                            Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                        } else {

                            try {
                                // A reply that is not a JSON object, or that lacks "records",
                                // throws here and ends in the outer catch with an empty catalogue.
                                JSONObject jsonObject = new JSONObject(resp);
                                plandetails = jsonObject.getString("records");
                                // getString on the records object returns its JSON text, and the
                                // brackets make a one-element array. A records value that is
                                // already an array would become an array nested in an array and
                                // fail below.
                                plandetails = "[" + plandetails + "]";
                                System.out.println("plansDetails==" + plandetails);
                                JSONArray array = new JSONArray(plandetails);

                                for  (int  ii=0;ii < array.length(); ii++){
                                    JSONObject json = array.getJSONObject(ii);


                                    try{
                                        // Each category starts a new list, so ModelPlanMain
                                        // entries never share a list.
                                        plandetailslist = new ArrayList<>();
                                        // Each category has its own try. A missing key skips only
                                        // that category. A plan lacking "rs", "desc", "validity"
                                        // or "last_update" drops the whole category, because plann
                                        // is added only after its loop completes.
                                        String fulltt = json.getString("FULLTT");
                                        System.out.println(ii+"==FULLTT=="+fulltt);
                                        ModelPlanMain plann = new ModelPlanMain();
                                        plann.setCategory("FULLTT");
                                        JSONArray jsonArray = new JSONArray(fulltt);
                                        for (int i=0;i < jsonArray.length(); i++) {


                                            JSONObject subArray = jsonArray.getJSONObject(i);
                                            String srs = subArray.getString("rs").trim();
                                            String sdesc = subArray.getString("desc").trim();
                                            String sval = subArray.getString("validity").trim();
                                            String slupdate = subArray.getString("last_update").trim();

                                            ModelPlanSub plan = new ModelPlanSub();
                                            plan.setRs(srs);
                                            plan.setDesc(sdesc);
                                            plan.setValidity(sval);
                                            plan.setLast_update(slupdate);

                                            plandetailslist.add(plan);

                                        }
                                        plann.setPlandetails(plandetailslist);
                                        mainplanlist.add(plann);
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        plandetailslist = new ArrayList<>();
                                        // Same parsing as FULLTT, under the key "TOPUP".
                                        String topup = json.getString("TOPUP");
                                        System.out.println(ii+"==TOPUP=="+topup);
                                        ModelPlanMain plann = new ModelPlanMain();
                                        plann.setCategory("TOPUP");
                                        JSONArray jsonArray = new JSONArray(topup);
                                        for (int i=0;i < jsonArray.length(); i++) {


                                            JSONObject subArray = jsonArray.getJSONObject(i);
                                            String srs = subArray.getString("rs").trim();
                                            String sdesc = subArray.getString("desc").trim();
                                            String sval = subArray.getString("validity").trim();
                                            String slupdate = subArray.getString("last_update").trim();

                                            ModelPlanSub plan = new ModelPlanSub();
                                            plan.setRs(srs);
                                            plan.setDesc(sdesc);
                                            plan.setValidity(sval);
                                            plan.setLast_update(slupdate);

                                            plandetailslist.add(plan);

                                        }
                                        plann.setPlandetails(plandetailslist);
                                        mainplanlist.add(plann);
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        plandetailslist = new ArrayList<>();
                                        // The key "3G/4G" is matched literally, slash included.
                                        String g34g = json.getString("3G/4G");
                                        System.out.println(ii+"==3g4g=="+g34g);
                                        ModelPlanMain plann = new ModelPlanMain();
                                        plann.setCategory("3G/4G");
                                        JSONArray jsonArray = new JSONArray(g34g);
                                        for (int i=0;i < jsonArray.length(); i++) {


                                            JSONObject subArray = jsonArray.getJSONObject(i);
                                            String srs = subArray.getString("rs").trim();
                                            String sdesc = subArray.getString("desc").trim();
                                            String sval = subArray.getString("validity").trim();
                                            String slupdate = subArray.getString("last_update").trim();

                                            ModelPlanSub plan = new ModelPlanSub();
                                            plan.setRs(srs);
                                            plan.setDesc(sdesc);
                                            plan.setValidity(sval);
                                            plan.setLast_update(slupdate);

                                            plandetailslist.add(plan);

                                        }
                                        plann.setPlandetails(plandetailslist);
                                        mainplanlist.add(plann);
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        plandetailslist = new ArrayList<>();
                                        // The key "RATE CUTTER" includes the space.
                                        String ratecutter = json.getString("RATE CUTTER");
                                        System.out.println(ii+"==ratecutter=="+ratecutter);
                                        ModelPlanMain plann = new ModelPlanMain();
                                        plann.setCategory("RATE CUTTER");
                                        JSONArray jsonArray = new JSONArray(ratecutter);
                                        for (int i=0;i < jsonArray.length(); i++) {


                                            JSONObject subArray = jsonArray.getJSONObject(i);
                                            String srs = subArray.getString("rs").trim();
                                            String sdesc = subArray.getString("desc").trim();
                                            String sval = subArray.getString("validity").trim();
                                            String slupdate = subArray.getString("last_update").trim();

                                            ModelPlanSub plan = new ModelPlanSub();
                                            plan.setRs(srs);
                                            plan.setDesc(sdesc);
                                            plan.setValidity(sval);
                                            plan.setLast_update(slupdate);

                                            plandetailslist.add(plan);

                                        }
                                        plann.setPlandetails(plandetailslist);
                                        mainplanlist.add(plann);
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        plandetailslist = new ArrayList<>();
                                        // Same parsing, under the key "2G".
                                        String g2 = json.getString("2G");
                                        System.out.println(ii+"==2g=="+g2);
                                        ModelPlanMain plann = new ModelPlanMain();
                                        plann.setCategory("2G");
                                        JSONArray jsonArray = new JSONArray(g2);
                                        for (int i=0;i < jsonArray.length(); i++) {


                                            JSONObject subArray = jsonArray.getJSONObject(i);
                                            String srs = subArray.getString("rs").trim();
                                            String sdesc = subArray.getString("desc").trim();
                                            String sval = subArray.getString("validity").trim();
                                            String slupdate = subArray.getString("last_update").trim();

                                            ModelPlanSub plan = new ModelPlanSub();
                                            plan.setRs(srs);
                                            plan.setDesc(sdesc);
                                            plan.setValidity(sval);
                                            plan.setLast_update(slupdate);

                                            plandetailslist.add(plan);

                                        }
                                        plann.setPlandetails(plandetailslist);
                                        mainplanlist.add(plann);
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        plandetailslist = new ArrayList<>();
                                        // Same parsing, under the key "SMS".
                                        String sms = json.getString("SMS");
                                        System.out.println(ii+"==sms=="+sms);
                                        ModelPlanMain plann = new ModelPlanMain();
                                        plann.setCategory("SMS");
                                        JSONArray jsonArray = new JSONArray(sms);
                                        for (int i=0;i < jsonArray.length(); i++) {


                                            JSONObject subArray = jsonArray.getJSONObject(i);
                                            String srs = subArray.getString("rs").trim();
                                            String sdesc = subArray.getString("desc").trim();
                                            String sval = subArray.getString("validity").trim();
                                            String slupdate = subArray.getString("last_update").trim();

                                            ModelPlanSub plan = new ModelPlanSub();
                                            plan.setRs(srs);
                                            plan.setDesc(sdesc);
                                            plan.setValidity(sval);
                                            plan.setLast_update(slupdate);

                                            plandetailslist.add(plan);

                                        }
                                        plann.setPlandetails(plandetailslist);
                                        mainplanlist.add(plann);
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        plandetailslist = new ArrayList<>();
                                        // The key is spelled "Romaing", and the tab handler below
                                        // searches for the same spelling.
                                        String romaing = json.getString("Romaing");
                                        System.out.println(ii+"==romaing=="+romaing);
                                        ModelPlanMain plann = new ModelPlanMain();
                                        plann.setCategory("Romaing");
                                        JSONArray jsonArray = new JSONArray(romaing);
                                        for (int i=0;i < jsonArray.length(); i++) {


                                            JSONObject subArray = jsonArray.getJSONObject(i);
                                            String srs = subArray.getString("rs").trim();
                                            String sdesc = subArray.getString("desc").trim();
                                            String sval = subArray.getString("validity").trim();
                                            String slupdate = subArray.getString("last_update").trim();

                                            ModelPlanSub plan = new ModelPlanSub();
                                            plan.setRs(srs);
                                            plan.setDesc(sdesc);
                                            plan.setValidity(sval);
                                            plan.setLast_update(slupdate);

                                            plandetailslist.add(plan);

                                        }
                                        plann.setPlandetails(plandetailslist);
                                        mainplanlist.add(plann);
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        plandetailslist = new ArrayList<>();
                                        // Same parsing, under the key "COMBO".
                                        String combo = json.getString("COMBO");
                                        System.out.println(ii+"==combo=="+combo);
                                        ModelPlanMain plann = new ModelPlanMain();
                                        plann.setCategory("COMBO");
                                        JSONArray jsonArray = new JSONArray(combo);
                                        for (int i=0;i < jsonArray.length(); i++) {


                                            JSONObject subArray = jsonArray.getJSONObject(i);
                                            String srs = subArray.getString("rs").trim();
                                            String sdesc = subArray.getString("desc").trim();
                                            String sval = subArray.getString("validity").trim();
                                            String slupdate = subArray.getString("last_update").trim();

                                            ModelPlanSub plan = new ModelPlanSub();
                                            plan.setRs(srs);
                                            plan.setDesc(sdesc);
                                            plan.setValidity(sval);
                                            plan.setLast_update(slupdate);

                                            plandetailslist.add(plan);

                                        }
                                        plann.setPlandetails(plandetailslist);
                                        mainplanlist.add(plann);
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        plandetailslist = new ArrayList<>();
                                        // Same parsing, under the key "FRC", the last of the nine
                                        // categories.
                                        String frc = json.getString("FRC");
                                        System.out.println(ii+"==frc=="+frc);
                                        ModelPlanMain plann = new ModelPlanMain();
                                        plann.setCategory("FRC");
                                        JSONArray jsonArray = new JSONArray(frc);
                                        for (int i=0;i < jsonArray.length(); i++) {


                                            JSONObject subArray = jsonArray.getJSONObject(i);
                                            String srs = subArray.getString("rs").trim();
                                            String sdesc = subArray.getString("desc").trim();
                                            String sval = subArray.getString("validity").trim();
                                            String slupdate = subArray.getString("last_update").trim();

                                            ModelPlanSub plan = new ModelPlanSub();
                                            plan.setRs(srs);
                                            plan.setDesc(sdesc);
                                            plan.setValidity(sval);
                                            plan.setLast_update(slupdate);

                                            plandetailslist.add(plan);

                                        }
                                        plann.setPlandetails(plandetailslist);
                                        mainplanlist.add(plann);
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }



                                }

                            } catch (Exception e) {
                                // Only failures outside the per-category blocks land here, and
                                // they discard everything parsed so far.
                                mainplanlist.clear();
                                e.printStackTrace();
                                Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        }
                        pdialog.dismiss();

                        // The dialog needs at least one parsed category. If none parsed, only a
                        // console line is printed.
                        if(mainplanlist.size()>0){


                            System.out.println("dialog open=========");
                            Context context = contfrggrech;
                            final Dialog dialog = new Dialog(context);
                            Window window = dialog.getWindow();
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.planlist_main);
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            lp.copyFrom(dialog.getWindow().getAttributes());
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                            dialog.getWindow().setLayout(lp.width, lp.height);
                            dialog.setCancelable(true);

                            final TextView textViewcategory = (TextView) dialog.findViewById(R.id.textViewcategory);
                            TextView textViewfulltt = (TextView) dialog.findViewById(R.id.textViewfulltt);
                            TextView textViewtopup = (TextView) dialog.findViewById(R.id.textViewtopup);
                            TextView textView3g4g = (TextView) dialog.findViewById(R.id.textView3g4g);
                            TextView textViewratecutter = (TextView) dialog.findViewById(R.id.textViewratecutter);
                            TextView textView2g = (TextView) dialog.findViewById(R.id.textView2g);
                            TextView textViewsms = (TextView) dialog.findViewById(R.id.textViewsms);
                            TextView textViewromaing = (TextView) dialog.findViewById(R.id.textViewromaing);
                            TextView textViewcombo = (TextView) dialog.findViewById(R.id.textViewcombo);
                            TextView textViewfrc = (TextView) dialog.findViewById(R.id.textViewfrc);



                            final ListView lazyList = (ListView) dialog.findViewById(R.id.lazyList1);



                            // The dialog opens on FULLTT. If the catalogue has no FULLTT category,
                            // the list stays empty until a tab is tapped.
                            try {




                                // Takes the first category with a matching name and stops. With
                                // several records objects, the same category can appear more than
                                // once, and later copies are never shown.
                                for (int i = 0; i < mainplanlist.size(); i++) {

                                    String category = mainplanlist.get(i).getCategory();

                                    if (category.equalsIgnoreCase("FULLTT")) {
                                        List<ModelPlanSub> plandetailslist1 = mainplanlist.get(i).getPlandetails();
                                        textViewcategory.setText(""+"FULLTT");

                                        TansAdapterPlan adapter8 = new TansAdapterPlan(contfrggrech, plandetailslist1, dialog, eamnt);
                                        lazyList.setAdapter(adapter8);

                                        adapter8.notifyDataSetChanged();
                                        break;

                                    }
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Every final copy below refers to the same list and dialog. The nine
                            // tab listeners differ only in the category name they look up.
                            final List<ModelPlanMain> finalMainplanlist = mainplanlist;
                            final Dialog finalDialog = dialog;
                            // The FULLTT tab repeats the initial load. A fresh adapter is created
                            // per tap.
                            textViewfulltt.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {


                                        for (int i = 0; i < finalMainplanlist.size(); i++) {

                                            String category = finalMainplanlist.get(i).getCategory();

                                            if (category.equalsIgnoreCase("FULLTT")) {
                                                List<ModelPlanSub> plandetailslist1 = finalMainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText(""+"FULLTT");

                                                TansAdapterPlan adapter8 = new TansAdapterPlan(contfrggrech, plandetailslist1, finalDialog, eamnt);
                                                lazyList.setAdapter(adapter8);

                                                adapter8.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            final List<ModelPlanMain> finalMainplanlist1 = mainplanlist;
                            final Dialog finalDialog1 = dialog;
                            // TOPUP tab. If the category did not parse, the tap leaves the current
                            // list and title unchanged.
                            textViewtopup.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {


                                        for (int i = 0; i < finalMainplanlist1.size(); i++) {

                                            String category = finalMainplanlist1.get(i).getCategory();

                                            if (category.equalsIgnoreCase("TOPUP")) {
                                                List<ModelPlanSub> plandetailslist1 = finalMainplanlist1.get(i).getPlandetails();
                                                textViewcategory.setText(""+"TOPUP");

                                                TansAdapterPlan adapter88 = new TansAdapterPlan(contfrggrech, plandetailslist1, finalDialog1, eamnt);
                                                lazyList.setAdapter(adapter88);

                                                adapter88.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            final List<ModelPlanMain> finalMainplanlist2 = mainplanlist;
                            final Dialog finalDialog2 = dialog;
                            // 3G/4G tab, using the same lookup as the others.
                            textView3g4g.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {


                                        for (int i = 0; i < finalMainplanlist2.size(); i++) {

                                            String category = finalMainplanlist2.get(i).getCategory();

                                            if (category.equalsIgnoreCase("3G/4G")) {
                                                List<ModelPlanSub> plandetailslist1 = finalMainplanlist2.get(i).getPlandetails();
                                                textViewcategory.setText(""+"3G/4G");

                                                TansAdapterPlan adapter88 = new TansAdapterPlan(contfrggrech, plandetailslist1, finalDialog2, eamnt);
                                                lazyList.setAdapter(adapter88);

                                                adapter88.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            final List<ModelPlanMain> finalMainplanlist3 = mainplanlist;
                            final Dialog finalDialog3 = dialog;
                            // RATE CUTTER tab. The title is set only when a match is found.
                            textViewratecutter.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {


                                        for (int i = 0; i < finalMainplanlist3.size(); i++) {

                                            String category = finalMainplanlist3.get(i).getCategory();

                                            if (category.equalsIgnoreCase("RATE CUTTER")) {
                                                List<ModelPlanSub> plandetailslist1 = finalMainplanlist3.get(i).getPlandetails();
                                                textViewcategory.setText(""+"RATE CUTTER");

                                                TansAdapterPlan adapter88 = new TansAdapterPlan(contfrggrech, plandetailslist1, finalDialog3, eamnt);
                                                lazyList.setAdapter(adapter88);

                                                adapter88.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            final List<ModelPlanMain> finalMainplanlist4 = mainplanlist;
                            final Dialog finalDialog4 = dialog;
                            // 2G tab.
                            textView2g.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {


                                        for (int i = 0; i < finalMainplanlist4.size(); i++) {

                                            String category = finalMainplanlist4.get(i).getCategory();

                                            if (category.equalsIgnoreCase("2G")) {
                                                List<ModelPlanSub> plandetailslist1 = finalMainplanlist4.get(i).getPlandetails();
                                                textViewcategory.setText(""+"2G");

                                                TansAdapterPlan adapter88 = new TansAdapterPlan(contfrggrech, plandetailslist1, finalDialog4, eamnt);
                                                lazyList.setAdapter(adapter88);

                                                adapter88.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            final List<ModelPlanMain> finalMainplanlist5 = mainplanlist;
                            final Dialog finalDialog5 = dialog;
                            // SMS tab.
                            textViewsms.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {


                                        for (int i = 0; i < finalMainplanlist5.size(); i++) {

                                            String category = finalMainplanlist5.get(i).getCategory();

                                            if (category.equalsIgnoreCase("SMS")) {
                                                List<ModelPlanSub> plandetailslist1 = finalMainplanlist5.get(i).getPlandetails();
                                                textViewcategory.setText(""+"SMS");

                                                TansAdapterPlan adapter88 = new TansAdapterPlan(contfrggrech, plandetailslist1, finalDialog5, eamnt);
                                                lazyList.setAdapter(adapter88);

                                                adapter88.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            final List<ModelPlanMain> finalMainplanlist6 = mainplanlist;
                            final Dialog finalDialog6 = dialog;
                            // Roaming tab, which searches for the "Romaing" spelling used by the
                            // parser.
                            textViewromaing.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {


                                        for (int i = 0; i < finalMainplanlist6.size(); i++) {

                                            String category = finalMainplanlist6.get(i).getCategory();

                                            if (category.equalsIgnoreCase("Romaing")) {
                                                List<ModelPlanSub> plandetailslist1 = finalMainplanlist6.get(i).getPlandetails();
                                                textViewcategory.setText(""+"Romaing");

                                                TansAdapterPlan adapter88 = new TansAdapterPlan(contfrggrech, plandetailslist1, finalDialog6, eamnt);
                                                lazyList.setAdapter(adapter88);

                                                adapter88.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            final List<ModelPlanMain> finalMainplanlist7 = mainplanlist;
                            final Dialog finalDialog7 = dialog;
                            // COMBO tab.
                            textViewcombo.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {


                                        for (int i = 0; i < finalMainplanlist7.size(); i++) {

                                            String category = finalMainplanlist7.get(i).getCategory();

                                            if (category.equalsIgnoreCase("COMBO")) {
                                                List<ModelPlanSub> plandetailslist1 = finalMainplanlist7.get(i).getPlandetails();
                                                textViewcategory.setText(""+"COMBO");

                                                TansAdapterPlan adapter88 = new TansAdapterPlan(contfrggrech, plandetailslist1, finalDialog7, eamnt);
                                                lazyList.setAdapter(adapter88);

                                                adapter88.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            final List<ModelPlanMain> finalMainplanlist8 = mainplanlist;
                            final Dialog finalDialog8 = dialog;
                            // FRC tab.
                            textViewfrc.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {


                                        for (int i = 0; i < finalMainplanlist8.size(); i++) {

                                            String category = finalMainplanlist8.get(i).getCategory();

                                            if (category.equalsIgnoreCase("FRC")) {
                                                List<ModelPlanSub> plandetailslist1 = finalMainplanlist8.get(i).getPlandetails();
                                                textViewcategory.setText(""+"FRC");

                                                TansAdapterPlan adapter88 = new TansAdapterPlan(contfrggrech, plandetailslist1, finalDialog8, eamnt);
                                                lazyList.setAdapter(adapter88);

                                                adapter88.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });




                            // Shown after every tab listener is attached.
                            dialog.show();

                        }else{

                            System.out.println("list empty=======");
                        }

                    }
                }
            };
        }.start();

    }

    /////////////////Plan list adapter
    public class TansAdapterPlan extends BaseAdapter
    {

        private Context context;
        private Dialog tofrom;
        List<ModelPlanSub> details;
        private LayoutInflater inflater;
        private EditText amntt;

        public TansAdapterPlan(Context contextt, List<ModelPlanSub> details,  Dialog tofrom,EditText edtamnt) {

            this.context = contextt;
            this.tofrom = tofrom;
            this.details = details;
            this.amntt = edtamnt;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return details.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position, not the plan object.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        public class ViewHolder{

            public TextView textrs;
            public TextView textdesc;
            public TextView textvalidity;
            public TextView textlastupdate;

        }
        @SuppressLint({ "ViewHolder", "InflateParams" })
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // Reuses a recycled row's holder when available. Otherwise it inflates the row and
            // stores the holder in the view's tag.
            if(convertView==null){
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.simpleplanrow, parent, false);
                holder.textrs = (TextView) convertView.findViewById(R.id.textrs);
                holder.textdesc = (TextView) convertView.findViewById(R.id.textdesc);
                holder.textvalidity = (TextView) convertView.findViewById(R.id.textvalidity);
                holder.textlastupdate = (TextView) convertView.findViewById(R.id.textlastupdate);

                convertView.setTag(holder);

            }else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            final ModelPlanSub tempValues = details.get(position);
            holder.textrs.setText(tempValues.getRs() + "");
            holder.textdesc.setText(tempValues.getDesc() + "");

            // A null validity or date prints as "null", because the value is concatenated with
            // text.
            holder.textvalidity.setText("Validity : "+tempValues.getValidity() + "");
            holder.textlastupdate.setText("Updated On : "+tempValues.getLast_update() + "");

            holder.textrs.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Dismiss failures are ignored, so the amount is copied regardless.
                        tofrom.dismiss();
                    } catch (Exception e) {

                    }
                    String str = tempValues.getRs().trim();
                    amntt.setText(""+str);
                }
            });

            return convertView;

        }
    }

    /////////////////Commission Adapter
    public class Commissionadapter extends BaseAdapter {


        private LayoutInflater inflater = null;
        private Context ctx;
        List<ModelOptCommission> data;

        public Commissionadapter(Context contextt, List<ModelOptCommission> details) {


            this.data=details;
            this.ctx=contextt;
            inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            // Returns the position, so click handlers index commofferlist directly.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder{

            public ImageView img00;
            public TextView row11;

        }
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView==null){
                holder = new ViewHolder();
                // Inflated with a null parent, so layout parameters declared on the row's root
                // element are not applied.
                convertView = inflater.inflate(R.layout.commofferrow, null);
                holder.img00 = (ImageView)convertView.findViewById(R.id.imageView11);
                holder.row11 = (TextView)convertView.findViewById(R.id.spinnerTarget1);
                convertView.setTag(holder);

            }else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            ModelOptCommission tempValues = data.get(position);
            String operator = tempValues.getService();
            // trim throws on a null service, so every ModelOptCommission must carry a service
            // string.
            operator = operator.trim();
            // Cleared first, so a recycled row whose service matches no name shows no icon instead
            // of the previous one.
            holder.img00.setImageDrawable(null);
            // First name that equals the service ignoring case, or contains it with case kept,
            // decides the icon. For example, "Vodafone" takes index 0.
            for (int i=0;i<allProviderArray.length;i++){
                String oper = allProviderArray[i];

                if (oper.equalsIgnoreCase(operator) || oper.contains(operator)){
                    holder.img00.setImageResource(allProviderArrayImages[i]);
                    break;
                }

            }

            // For example, an offer of "2.5" displays as "2.5 %".
            holder.row11.setText(tempValues.getOffer()+" %");

            return convertView;

        }
    }

    /**
     * Downloads the commission list off the UI thread, then rebuilds commofferlist and the strip
     * on the UI thread in onPostExecute. The reply must be a JSON array of objects with "Service"
     * and "Offer".
     */
    public class DownloadComm extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            String response = "";

            // Each URL overwrites response, so with several URLs only the last reply is kept.
            // getOptCommOffer passes exactly one.
            for (String url : urls) {

                try {
                    response = CustomHttpClient.executeHttpGet(url).toString();

                    System.out.println("comm="+response);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // A failed download yields "", which empties the strip.
                    response = "";
                }

            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            // Cleared before parsing, so a failed or empty reply leaves the strip and grid empty
            // rather than stale.
            commofferlist.clear();

            if (!(result == null || result.equals(""))) {

                // Items are added one by one, so entries parsed before a malformed element stay in
                // the list.
                try {
                    JSONArray array = new JSONArray(result);
                    for(int i=0 ; i<array.length(); i++){
                        JSONObject json = array.getJSONObject(i);
                        String serv = json.getString("Service").trim();
                        String offer = json.getString("Offer").trim();

                        ModelOptCommission model = new ModelOptCommission();
                        model.setOffer(offer);
                        model.setService(serv);

                        commofferlist.add(model);
                    }



                } catch (Exception e) {
                    Log.e(TAG, "Commission response parse error", e);
                }
            }

            // A new adapter is bound on every result, and the grid dialog builds its own over the
            // same list when opened.
            Commissionadapter adap = new Commissionadapter(contfrggrech,commofferlist);
            hlistviewcommission.setAdapter(adap);
            adap.notifyDataSetChanged();
            int lsize = commofferlist.size();

        }
    }

    ////////////login
    private void getLoginDialog(){
        final Dialog confrmdialog = new Dialog(contfrggrech);
        Window window = confrmdialog.getWindow();
        confrmdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confrmdialog.setContentView(R.layout.customdialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(confrmdialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        confrmdialog.getWindow().setLayout(lp.width, lp.height);

        TextView textViewtitle1 = (TextView)confrmdialog.findViewById(R.id.textViewtitle1);
        textViewtitle1.setText("Login !!!");
        TextView textViewmsg1 = (TextView)confrmdialog.findViewById(R.id.textViewmsg1);
        textViewmsg1.setText("You are not Login. To Recharge please Login first.");
        textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
        confrmdialog.setCancelable(false);

        Button btnsmssend = (Button)confrmdialog.findViewById(R.id.btnsmssend);
        btnsmssend.setText("CANCEL");
        btnsmssend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confrmdialog.dismiss();

            }
        });

        Button btnsmscancel = (Button)confrmdialog.findViewById(R.id.btnsmscancel);
        btnsmscancel.setText("LOGIN");
        btnsmscancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confrmdialog.dismiss();
                // Finishes the home activity before starting LoginCheckActivity, so back from
                // login does not return here.
                HomeActivity.contMain.finish();

                Intent intent = new Intent(contfrggrech, LoginCheckActivity.class);
                startActivity(intent);
                // The transition is overridden right after startActivity, which is when it has
                // effect.
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left );
            }

        });

        confrmdialog.show();
    }

}
