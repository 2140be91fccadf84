/*
 * Lets a user choose an electricity board, look up a consumer's bill and submit a bill payment.
 * onCreate reads the "title" extra into city, fills the circle spinner, caches a device id in
 * shared preferences, then calls doRequest, whose handler fills serviceNameModelsList and the
 * operator spinner, filtered by city. The bill-fetch button maps the chosen service to a lookup
 * code, builds a URL and runs DownloaderBillFetch, which pre-fills name and amount and stores the
 * due date in NextRechargeDate1. The recharge button validates input, checks the stored login
 * values and, after confirmation, sends the payment request on a worker thread and shows the
 * server's message. Spinner positions index straight into serviceNameModelsList, so that list and
 * the spinner adapter must stay in step.
 */
package com.mobile.pos.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.irozon.alertview.AlertActionStyle;
import com.irozon.alertview.AlertStyle;
import com.irozon.alertview.AlertView;
import com.irozon.alertview.interfaces.AlertActionListener;
import com.irozon.alertview.objects.AlertAction;
import com.mobile.pos.R;
import com.mobile.pos.adapter.CustomAdapter;
import com.mobile.pos.adapter.ServiceAdapter;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.model.ServiceNameModel;
import com.mobile.pos.service.Download;
import com.mobile.pos.util.Apputils;
import com.mobile.pos.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class ElectricityActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Log tag shared by every Log.e call in this class and its inner classes.
     */
    private String TAG = "ElectricityActivity";

    private Spinner spinner_service;
    /**
     * Backing list for spinner_service, appended to only by doRequest's handler; onClick uses the
     * spinner's selected position directly as an index into it.
     */
    private ArrayList<ServiceNameModel> serviceNameModelsList = new ArrayList<ServiceNameModel>();
    /**
     * Created and shown by doRequest, then shown and dismissed again by DownloaderBillFetch, so
     * doRequest must have run before a bill fetch starts; the recharge flow uses its own local
     * dialog instead.
     */
    private Dialog progressDialog;
    /**
     * Set from HomeActivity.contMain in onCreate and used as the context for preferences, toasts,
     * adapters and most dialogs in this class.
     */
    private Context contfrggrech;
    /**
     * city holds the intent's "title" extra and picks which operator table filters and maps
     * services; NextRechargeDate1 starts as "" and is replaced by the due date of a successful
     * bill fetch, then embedded in the recharge request.
     */
    private String city, NextRechargeDate1 = "";
    private Spinner rechspincircle;
    private Button btn_recharge,btn_billfetch;
    private EditText servicenumber,rechedtamount,cusnumber,billName;
    /**
     * Passed with circlename to CustomAdapter; both arrays have 42 entries and are read by the
     * same position.
     */
    static final Integer[] circleidarryimage = {0,0,0,0,0,0,0,0,0,0,
            0,0,0,0,0,0,0,0,0,0,
            0,0,0,0,0,0,0,0,0,0,
            0,0,0,0,0,0,0,0,0,0,
            0,0};
    /**
     * Service names searched on the default bill-fetch path; each index pairs with the entry at
     * the same index in mplanshortcode, and both arrays hold 58 entries.
     */
    static final String[] mplanoperatorname = new String[]{"AdaniElectricityMumbaiLimited",
            "AssamPowerDistributionCompanyLtd",
            "BangaloreElectricitySupplyCompany",
            "BharatpurElectricityServicesLtd",
            "BikanerElectricitySupplyLimited",
            "BrihanMumbaiElectricSupplyandTransportUndertaking",
            "BSESRajdhaniPowerLimitedDelhi",
            "BSESYamunaPowerLimitedDelhi",
            "CalcuttaElectricitySupplyLtd",
            "ChamundeshwariElectricitySupplyCorpLtd",
            "ChhattisgarhStateElectricityBoard",
            "DakshinGujaratVijCompanyLimited",
            "DakshinHaryanaBijliVitranNigam",
            "DamanandDiuElectricityDepartment",
            "DNHPowerDistributionCompanyLimited",
            "EasternPowerDistributionCompanyofAndhraPradeshLimited",
            "GulbargaElectricitySupplyCompanyLimited",
            "HubliElectricitySupplyCompanyLtd",
            "IndiaPowerCorporationLimited",
            "JaipurandAjmerViyutVitranNigam",
            "JharkhandBijliVitranNigamLimited",
            "JodhpurVidyutVitranNigamLtd",
            "KotaElectricityDistributionLtd",
            "MadhyaGujaratVijCompanyLimited",
            "MadhyaPradeshMadhyaKshetraVidyutVitaranCompany",
            "MadhyaPradeshMadhyaKshetraVidyutVitaranCompany-Rural",
            "MadhyaPradeshMadhyaKshetraVidyutVitaranCompany-Urban",
            "MadhyaPradeshPaschimKshetraVidyutVitaran",
            "MadhyaPradeshPoorvKshetraVidyutVitaranCompanyLimited-Jabalpur",
            "MeghalayaPowerDistributionCorporationLtd",
            "MPPaschimKshetraVidyutVitaran-Indore",
            "MpPoorvKshetraVidyutVitaran-Rural",
            "MpPoorvKshetraVidyutVitaran-Urban",
            "MSEDCLimited",
            "MuzaffarpurVidyutVitranLimited",
            "NoidaPowerCompanyLimited",
            "NorthBiharPowerDistributionCompanyLtd",
            "northdelhipowerlimited",
            "PaschimGujaratVijCompanyLimited",
            "PunjabStatePowerCorporationLtd",
            "RajasthanVidyutVitranNigamLimited",
            "SouthBiharPowerDistributionCompanyLtd",
            "SouthernPowerDistributionCompanyLtdofAndhraPradesh",
            "SouthernPowerDistributionCompanyofTelanganaLimited",
            "TamilNaduElectricityBoard",
            "TataPower\u2013Delhi",
            "TataPower\u2013Mumbai",
            "TorrentPower-Agra",
            "TorrentPower-Ahmedabad",
            "TorrentPower-Bhiwandi",
            "TorrentPower-Surat",
            "TripuraStateElectricityCorporationLtd",
            "UttarakhandPowerCorporationLimited",
            "UttarGujaratVijCompanyLimited",
            "UttarHaryanaBijliVitranNigam",
            "UttarPradeshPowerCorpLtd-RURAL",
            "UttarPradeshPowerCorpLtd-URBAN",
            "WestBengalStateElectricity"};

    /**
     * Lookup codes read at the index returclassIdIndex finds in mplanoperatorname; adding or
     * removing a name means editing both arrays at the same position, or every later code shifts.
     */
    static final String[] mplanshortcode = new String[]{"",
            "NRAPDR",
            "BESCOM",
            "KEDL",
            "",
            "",
            "BSESR",
            "BSESY",
            "CESC",
            "CESCOM",
            "CSPDCL",
            "DGVCL",
            "DHBVN",
            "DNDE",
            "DNHPDCL",
            "APSPDCL",
            "GESCOM",
            "HESCOM",
            "",
            "JVVNL",
            "",
            "JDVVNL",
            "KEDL",
            "MGVCL",
            "MPPKVVCL",
            "MPPKVVCLPUR",
            "MPPKVVCLPUU",
            "MPPKVVCL",
            "MPPKVVCLPUU",
            "",
            "MPPKVVCL",
            "MPPKVVCLPUR",
            "MPPKVVCLPUU",
            "MSEDCL",
            "",
            "",
            "NBPDCL",
            "",
            "PGVCL",
            "PSPCL",
            "",
            "SBPDCL",
            "APEPDCL",
            "",
            "TNEB",
            "TATA",
            "TATA",
            "TORRENTAGRA",
            "TORRENTAHME",
            "TORRENTBHIVA",
            "TORRENTSURAT",
            "TSECL",
            "",
            "UGVCL",
            "UHBVN",
            "UPPCLR",
            "UPPCL",
            "WESCO"
    };
    /**
     * Labels for the circle spinner, with a prompt entry at index 0; onClick reads circlename at
     * the spinner's selected position, so the adapter and this array must stay the same length.
     */
    static final String[] circlename = new String[]{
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
            "Uttaranchal"};
    /**
     * Bill-lookup URL rebuilt on every bill-fetch click and passed as the AsyncTask's only
     * parameter.
     */
    private String urloperator2billfetch;
    private ImageView backarrow;
    /**
     * Names used when city is Gujarat, both to filter the downloaded service list and to find the
     * lookup code; gujopCode holds that code at the same index, six entries each.
     */
    private String []gujop = new String[]{
            "PaschimGujaratVijCompanyLimited",
            "MadhyaGujaratVijCompanyLimited",
            "TorrentPower-Ahmedabad",
            "TorrentPower-Surat",
            "DakshinGujaratVijCompanyLimited",
            "UttarGujaratVijCompanyLimited"};

    private String []gujopCode = new String[]{
            "PGVCL",
            "MGVCL",
            "TORRENTAHME",
            "TORRENTSURAT",
            "DGVCL",
            "UGVCL"};

    /**
     * Names used when city is Rajasthan, for filtering and code lookup; rjopCode holds the code at
     * the same index, six entries each.
     */
    private String []rjop = new String[]{
            "AjmerVidyutVitranNigam-RAJASTHAN",
            "BharatpurElectricityServicesLtd",
            "BikanerElectricitySupplyLimited",
            "JodhpurVidyutVitranNigamLimited",
            "JaipurVidyutVitranNigamLimited",
            "KotaElectricityDistributionLtd"};

    private String []rjopCode = new String[]{
            "AVVNL",
            "KEDL",
            "KEDL",
            "JDVVNL",
            "JVVNL",
            "KEDL"};


    /**
     * Binds views before starting the service-list download so spinner_service exists when
     * doRequest's handler sets its adapter, and caches the device id before any recharge reads
     * "imeipref".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity);
        // The context comes from HomeActivity's static field rather than this activity, so later
        // dialogs and toasts built with contfrggrech are tied to that context.
        contfrggrech=HomeActivity.contMain;

        try {
            city = getIntent().getStringExtra("title");
        } catch (Exception e) {
        }

        backarrow= findViewById(R.id.backarrow);
        // The back arrow does the same as onBackPressed: it finishes this screen and starts
        // HomeActivity with the slide animation.
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent i = new Intent(ElectricityActivity.this, HomeActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        initComponent();

        // Lifts StrictMode thread checks for the main thread on API levels above 9; the network
        // calls in this class still run on worker threads or in the AsyncTask.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ConnectivityManager cm =(ConnectivityManager)contfrggrech.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Counts as connected only when an active network exists and is connected or connecting;
        // otherwise a warning dialog is shown, but loading continues either way.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if(!isConnected){
            NetworkCheck.onCreateDialog(contfrggrech);
        }


        String valueimei = PreferenceManager.getDefaultSharedPreferences(contfrggrech).getString("imeipref","");

        // A stored id of four characters or fewer, including the "" default, is treated as missing
        // and read again from the system.
        if (valueimei.length() <= 4 ) {
            try {
                String imeistring=null;
                // Above API 28 the secure ANDROID_ID is used, because TelephonyManager.getDeviceId
                // is restricted to privileged apps on those versions.
                if (Build.VERSION.SDK_INT > 28) {
                    imeistring = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    TelephonyManager telephonyManager = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE));
                    imeistring = telephonyManager.getDeviceId();
                }
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                editor.putString("imeipref", imeistring);
                editor.commit();
            } catch (SecurityException e) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                editor.putString("imeipref", "");
                editor.commit();
            }
        }

        // Only the dialog setup in doRequest can throw out to here; download failures are caught
        // on its worker thread and reported by its handler.
        try{
            doRequest();
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Registers this activity as the click listener for both buttons, so onClick tells them apart
     * by comparing view references.
     */
    private void initComponent() {
        spinner_service = findViewById(R.id.rechspinoperator);
        rechspincircle = findViewById(R.id.rechspincircle);

        btn_recharge = findViewById(R.id.rechbtnproceed);
        btn_billfetch = findViewById(R.id.btn_billfetch);

        servicenumber = findViewById(R.id.servicenumber);
        rechedtamount = findViewById(R.id.rechedtamount);
        billName = findViewById(R.id.billName);
        cusnumber = findViewById(R.id.cusnumber);

        btn_recharge.setOnClickListener(this);
        btn_billfetch.setOnClickListener(this);

        // The circle spinner gets the fixed circlename list right away; the operator spinner has
        // no adapter until doRequest's handler sets one.
        CustomAdapter adapter = new CustomAdapter(contfrggrech, R.layout.spinner, circlename, circleidarryimage);
        rechspincircle.setAdapter(adapter);

    }



    @Override
    public void onClick(View v) {

        // Bill fetch: validate, map the selected service to a lookup code for the current city,
        // then start the download.
        if (v== btn_billfetch) {
            String serno = servicenumber.getText().toString();
            int pservicename = spinner_service.getSelectedItemPosition();
            // getSelectedItemPosition returns -1 when nothing is selected, which is the case while
            // the operator spinner has no adapter or an empty list.
            if (pservicename < 0) {
                Toast.makeText(contfrggrech, "Bill Fetch Service not available. ", Toast.LENGTH_SHORT).show();
                return;
            }
            String servicename = serviceNameModelsList.get(pservicename).getService();

            // Service numbers of three characters or fewer are rejected before any lookup is made.
            if (serno.length() <= 3) {
                Toast.makeText(contfrggrech, "Enter Valid Service Number", Toast.LENGTH_SHORT).show();
                return;
            }
            String operatorname = "";
            Log.e(TAG,"servicename   "+servicename);

            // The code comes from the table for city: Gujarat and Rajasthan use their own name and
            // code arrays, every other city searches mplanoperatorname. If no name matches,
            // operatorname keeps its initial value.
            if (city.equalsIgnoreCase("Gujarat")) {
                try {
                    for (int ri = 0; ri < gujop.length; ri++) {
                        if (servicename.equalsIgnoreCase(gujop[ri])){
                            // returclassIdIndex1 finds the same position ri again, so this reads
                            // gujopCode[ri]; for example a service equal to gujop[2] in any case
                            // yields gujopCode[2].
                            operatorname = gujopCode[returclassIdIndex1(gujop[ri])];
                        }
                    }
                   } catch (Exception e) {
                    Log.e(TAG,"returclassIdIndex   "+e);
                    Toast.makeText(contfrggrech, "Bill Fetch Service not available. ", Toast.LENGTH_SHORT).show();
                   }
            } else  if (city.equalsIgnoreCase("Rajasthan")){
                try {
                    for (int ri = 0; ri < rjop.length; ri++) {
                        if (servicename.equalsIgnoreCase(rjop[ri])){
                            // The Rajasthan path indexes rjopCode directly by the loop position.
                            operatorname = rjopCode[ri];
                        }
                    }
                   } catch (Exception e) {
                    Log.e(TAG,"returclassIdIndex   "+e);
                    Toast.makeText(contfrggrech, "Bill Fetch Service not available. ", Toast.LENGTH_SHORT).show();
                   }
            } else {
                try {
                    // Each name is logged, and every case-insensitive match overwrites
                    // operatorname, so the last match in the array wins.
                    for (int ri = 0; ri < mplanoperatorname.length; ri++) {
                        Log.e(TAG, "mplanoperatorname[i]   " + mplanoperatorname[ri]);
                        if (servicename.equalsIgnoreCase(mplanoperatorname[ri])) {
                            Log.e(TAG, "returclassIdIndex   " + returclassIdIndex(mplanoperatorname[ri]));
                            operatorname = mplanshortcode[returclassIdIndex(mplanoperatorname[ri])];
                        }
                    }
                 } catch (Exception e) {
                    Log.e(TAG,"returclassIdIndex   "+e);
                    Toast.makeText(contfrggrech, "Bill Fetch Service not available. ", Toast.LENGTH_SHORT).show();
                   }
            }

            String urloperator2 =  new String("http://mplan.recharge.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>");

            // Both placeholders are filled with URL-encoded values; replaceAll treats its first
            // argument as a regex, which these angle-bracket literals match as plain text.
            urloperator2billfetch = urloperator2.replaceAll("<optr>", URLEncoder.encode(operatorname)).replaceAll("<mobi>", URLEncoder.encode(serno));

            // onPreExecute shows progressDialog, doInBackground downloads off the UI thread, and
            // onPostExecute parses the reply and fills the form.
            DownloaderBillFetch dt2 = new DownloaderBillFetch();
            dt2.execute(new String[]{urloperator2billfetch});
        }

        // Recharge: credentials and device id come from default shared preferences, and a missing
        // value routes to the login dialog instead of a request.
        if (v == btn_recharge) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
            String userPhone = pref.getString("usernamepref", "");
            String userPin = pref.getString("passwordpref", "");
            String userImei = pref.getString("imeipref", "");

            String rechaccountno = servicenumber.getText().toString();
            // Spaces in the customer name become underscores before the length check and before
            // the name is joined into the hyphen-separated rmobile value.
            String custno = billName.getText().toString().replace(" ", "_");

            int pcircle = rechspincircle.getSelectedItemPosition();
            final String region = circlename[pcircle];
            int pservicename = spinner_service.getSelectedItemPosition();
            if (pservicename < 0) {
                Toast.makeText(contfrggrech, "Service not available.", Toast.LENGTH_SHORT).show();
                return;
            }
            final String servicename = serviceNameModelsList.get(pservicename).getService();
            final String finalamunt = rechedtamount.getText().toString().trim();
            // Checks run in order and stop at the first failure: account number over three
            // characters, name over three characters after replacement, then a non-empty trimmed
            // amount.
            if (rechaccountno.length() <= 3) {
                Toast.makeText(contfrggrech, "Enter Valid Service Number", Toast.LENGTH_SHORT).show();
                return;
            }
          else if (custno.length() <= 3) {
                Toast.makeText(contfrggrech, "Enter Valid Name", Toast.LENGTH_SHORT).show();
                return;
            }
            else if (finalamunt.length() <= 0) {
                Toast.makeText(contfrggrech, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
                return;
            }
            // Uses the same four-character threshold for the device id as onCreate, so an id
            // stored as "" after a SecurityException always lands here.
            if (userPhone.length() <= 0 || userPin.length() <= 0 || userImei.length() <= 4 ) {
                getLoginDialog();
            } else{

                // name-account-duedate_BillPay-NA-user, sent as the recharge "mobile" field
                final String rmobile = custno + "-" + rechaccountno + "-" + NextRechargeDate1.replace("-","/") + "_" + "BillPay-NA" + "-" + userPhone;
                // The request is sent only from the confirm action; Cancel has an empty listener
                // and simply closes the sheet.
                AlertView alert = new AlertView("Recharge Confirmation", "Service Nuber :"+rechaccountno+"\nOperator : "+servicename, AlertStyle.BOTTOM_SHEET);
                alert.addAction(new AlertAction("Proceed to Recharge", AlertActionStyle.DEFAULT, new AlertActionListener() {
                    @Override
                    public void onActionClick(@NotNull AlertAction alertAction) {
                        // Each placeholder in Apputils.RECHARGE_Url is replaced with a URL-encoded
                        // value, with the type fixed to "BP" and the circle to "All". For example,
                        // name "ab_cd", account "1234", no fetched due date and phone "9000" give
                        // rmobile "ab_cd-1234-_BillPay-NA-9000" before encoding.
                        final String urllogin = new String(Apputils.RECHARGE_Url).replaceAll("<mob>", URLEncoder.encode(userPhone)).replaceAll("<pass>", URLEncoder.encode(userPin))
                                .replaceAll("<rtyp>", URLEncoder.encode("BP")).replaceAll("<opt>", URLEncoder.encode(servicename))
                                .replaceAll("<amt>", URLEncoder.encode(finalamunt)).replaceAll("<rmob>", URLEncoder.encode(rmobile))
                                .replaceAll("<cir>", URLEncoder.encode("All")).replaceAll("<imei>", URLEncoder.encode(userImei));

                        // A local dialog, not the progressDialog field, covers this request; it is
                        // not cancelable, so it stays up until the handler dismisses it.
                        final Dialog progressDialog = new Dialog(contfrggrech, R.style.TransparentProgressDialogWithPngImage);
                        View mView22 = LayoutInflater.from(contfrggrech).inflate(R.layout.remove_border_pdialog,null);
                        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(mView22);
                        // Offsets the dialog window vertically by a quarter of the screen height.
                        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes(); wmlp.y = getResources().getDisplayMetrics().heightPixels / 4 ;
                        progressDialog.getWindow().setAttributes(wmlp);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        

                        // The Handler is created as a field of the thread object, which is built
                        // in onActionClick on the UI thread, so its handleMessage runs on the UI
                        // thread and can touch dialogs and views.
                        Thread thread = new Thread() {
                            private Handler grpmessageHandler2 = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    // run() always sets what to 2, so this branch handles both
                                    // success and failure.
                                    if (msg.what == 2) {
                                        progressDialog.dismiss();
                                        String textdata = msg.getData().getString("text").trim();
                                        System.out.println("Response = " + textdata);


                                        // An empty text means the request failed, because run()
                                        // stores result, which is still "" whenever executeHttpGet
                                        // throws.
                                        if (textdata != null && !textdata.equals("")) {
                                            // The body is wrapped in brackets so a single JSON
                                            // object parses as a one-element array; with several
                                            // objects the last Message wins, and a parse or
                                            // missing-key error shows the exception message
                                            // instead.
                                            String str = "[" + textdata + "]";
                                            String Message = "";
                                            try {
                                                JSONArray jsonarr = new JSONArray(str);

                                                for (int i = 0; i < jsonarr.length(); i++) {

                                                    JSONObject rec = jsonarr.getJSONObject(i);

                                                    rec.getString("Status").trim();
                                                    Message = rec.getString("Message").trim();
                                                }
                                            } catch (Exception io) {
                                                Message = io.getMessage();
                                            }
                                            Log.e(TAG,"Message  "+Message);
                                            // openResponseDialog finishes this activity when its
                                            // OK button is pressed.
                                            openResponseDialog(Message);


                                        } else {
                                            Toast.makeText(contfrggrech, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();

                                        }
                                    }

                                }
                            };
                            public void run() {
                                // Each path, success or exception, puts result into the bundle and
                                // sends exactly one message, so the handler always gets a reply.
                                Message msg = Message.obtain();
                                msg.what = 2;
                                String result = "";
                                try {
                                    result = CustomHttpClient.executeHttpGet(urllogin);

                                    Bundle b = new Bundle();
                                    b.putString("text", result);
                                    msg.setData(b);
                                } catch (IOException e) {
                                    Bundle b = new Bundle();
                                    b.putString("text", result);
                                    msg.setData(b);
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    Bundle b = new Bundle();
                                    b.putString("text", result);
                                    msg.setData(b);
                                    e.printStackTrace();

                                    e.printStackTrace();
                                }
                                grpmessageHandler2.sendMessage(msg);
                            }
                        };

                        thread.start();
                    }
                }));
                alert.addAction(new AlertAction("Cancel", AlertActionStyle.NEGATIVE, new AlertActionListener() {
                    @Override
                    public void onActionClick(@NotNull AlertAction alertAction) {

                    }


                }));
                alert.show(ElectricityActivity.this);

                // The fields are cleared as soon as the sheet is shown; the action uses the final
                // strings captured above, so clearing does not change a request still waiting for
                // confirmation.
                servicenumber.setText("");
                billName.setText("");
                rechedtamount.setText("");
                cusnumber.setText("");
            }

        }
    }


    /**
     * Linear case-insensitive search of mplanoperatorname that returns the last matching position,
     * or 0 when none matches; for example a name equal to mplanoperatorname[5] in any case returns
     * 5.
     */
    private int returclassIdIndex(String id){
        int index = 0;
        for(int i=0;i<mplanoperatorname.length;i++) {
            if(id.equalsIgnoreCase(mplanoperatorname[i])) {
                index = i;
            }
        }
        return index;
    }



    /**
     * Same search over gujop: returns the last case-insensitive match, or 0 when nothing matches.
     */
    private int returclassIdIndex1(String id){
        int index = 0;
        for(int i=0;i<gujop.length;i++) {

            if(id.equalsIgnoreCase(gujop[i])) {
                index = i;
            }
        }
        return index;
    }
    /**
     * Shows the server's message full width; OK also finishes the activity, while the back key
     * only closes the dialog because it is cancelable.
     */
    private void openResponseDialog(String Message) {
        final Dialog dialog=new Dialog(this);
        Window window =dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);

        Window window2 = dialog.getWindow();
        window2.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT );
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        dialog.setCancelable(true);

        Button btnok = (Button) dialog.findViewById(R.id.BTN_OK1);
        TextView tmpin = (TextView)dialog.findViewById(R.id.textViewtitle12);
        tmpin.setText(Message);


        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ElectricityActivity.this.finish();
            }
        });
        dialog.show();
    }


    /**
     * Reuses the customdialog layout with its button labels swapped: btnsmssend becomes CANCEL and
     * btnsmscancel becomes LOGIN.
     */
    private void getLoginDialog() {
        final Dialog dialog=new Dialog(contfrggrech);

        Window window =dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);


        Window window2 = dialog.getWindow();
        window2.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT );

        TextView tmpin = (TextView)dialog.findViewById(R.id.textViewtitle1);
        tmpin.setText("Login !!!");

        TextView tmpin2 = (TextView)dialog.findViewById(R.id.textViewmsg1);
        tmpin2.setText("You are not Login. To Recharge please Login first.");
        tmpin2.setMovementMethod(new ScrollingMovementMethod());

        // Not cancelable, so the back key cannot close it and one of its two buttons has to be
        // used.
        dialog.setCancelable(false);

        Button btnok = (Button) dialog.findViewById(R.id.btnsmssend);
        btnok.setText("CANCEL");
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btncancel = (Button) dialog.findViewById(R.id.btnsmscancel);
        btncancel.setText("LOGIN");
        // LOGIN finishes HomeActivity through its static reference, then opens LoginCheckActivity
        // using contfrggrech as the intent's context.
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HomeActivity.contMain.finish();
                Intent i = new Intent(contfrggrech, LoginCheckActivity.class);
                startActivity(i);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        dialog.show();
    }

    /**
     * Shows the shared progressDialog, downloads the bill-payment service list on a worker thread,
     * and lets a UI-thread Handler parse it and set the operator spinner's adapter.
     */
    private void doRequest() throws Exception {

        progressDialog = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
        View mView22 = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog,null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(mView22);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes(); wmlp.y = getResources().getDisplayMetrics().heightPixels / 4 ;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        progressDialog.show();
        

        Thread thread = new Thread() {
            // As in the recharge flow, the Handler is built during thread construction on the UI
            // thread, so handleMessage runs there.
            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();

                        try {
                            // The body must be a JSON array; a parse or missing-key error shows a
                            // toast and stops adding, but entries already added are kept and the
                            // adapter below is still set.
                            String textdata = msg.getData().getString("text").trim();
                            Log.e(TAG,"grpsms   "+textdata);
                            JSONArray array = new JSONArray(textdata.trim());
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject grec = array.getJSONObject(i);

                                // For Gujarat or Rajasthan, only entries whose Service exactly
                                // matches a gujop or rjop name are kept, because List.contains
                                // uses case-sensitive equals; other cities keep every entry.
                                if (city.equalsIgnoreCase("Gujarat")) {
                                    if (Arrays.asList(gujop).contains(grec.getString("Service"))) {
                                        ServiceNameModel services = new ServiceNameModel();
                                        services.setService(grec.getString("Service"));
                                        services.setShortName(grec.getString("ShortName"));
                                        services.setSubType(grec.getString("SubType"));
                                        services.setCircle_Image(grec.getString("Circle_Image"));
                                        services.setSqaure_Image(grec.getString("Sqaure_Image"));
                                        serviceNameModelsList.add(services);
                                    }
                                } else if (city.equalsIgnoreCase("Rajasthan")) {
                                    if (Arrays.asList(rjop).contains(grec.getString("Service"))) {
                                        ServiceNameModel services = new ServiceNameModel();
                                        services.setService(grec.getString("Service"));
                                        services.setShortName(grec.getString("ShortName"));
                                        services.setSubType(grec.getString("SubType"));
                                        services.setCircle_Image(grec.getString("Circle_Image"));
                                        services.setSqaure_Image(grec.getString("Sqaure_Image"));
                                        serviceNameModelsList.add(services);
                                    }
                                } else {

                                        ServiceNameModel services = new ServiceNameModel();
                                        services.setService(grec.getString("Service"));
                                        services.setShortName(grec.getString("ShortName"));
                                        services.setSubType(grec.getString("SubType"));
                                        services.setCircle_Image(grec.getString("Circle_Image"));
                                        services.setSqaure_Image(grec.getString("Sqaure_Image"));
                                        serviceNameModelsList.add(services);

                                }

                            }
                        } catch (Exception io) {
                            Toast.makeText(ElectricityActivity.this, ""+io.getMessage(), Toast.LENGTH_LONG).show();

                        }
                        // A new adapter is built over serviceNameModelsList, which this handler
                        // only appends to and never clears.
                        ServiceAdapter operatorAdapter = new ServiceAdapter(ElectricityActivity.this, R.layout.spinner, serviceNameModelsList);
                        spinner_service.setAdapter(operatorAdapter);
                        operatorAdapter.notifyDataSetChanged();

                    }

                }
            };


            public void run() {
                Message msg = Message.obtain();
                msg.what = 2;
                String result = "";
                try {

                    // The placeholders are replaced with fixed, unencoded values: service type
                    // "BP" and subtype "EB".
                    String uRl = new String(Apputils.ServiceListUrl).replaceAll("<Service_Type>", "BP").replaceAll("<SubType>", "EB");
                    Log.e(TAG,"ForgotActivity Url   "+uRl);
                    result = CustomHttpClient.executeHttpGet(uRl);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Bundle b = new Bundle();
                b.putString("text", result);
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }
        };
        thread.start();

    }


    /**
     * Finishes this screen and starts HomeActivity with the same slide animation as the back
     * arrow.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent i = new Intent(ElectricityActivity.this, HomeActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * Relies on the progressDialog field created by doRequest; onPreExecute and onPostExecute run
     * on the UI thread, doInBackground on a worker.
     */
    class DownloaderBillFetch extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        public DownloaderBillFetch() {
        }


        @Override
        protected String doInBackground(String... strings) {


            // Only the first parameter is read, which is the URL built in onClick.
            return Download.getText(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // Expects a non-null reply; an empty one skips parsing and shows the not-available
            // toast.
            if (!s.equalsIgnoreCase("")) {
                try {

                    // Expected shape: top-level tel, operator, status and a records array whose
                    // first element has Billamount, CustomerName, Duedate and Billdate. tel,
                    // operator and records are read before status, so a reply missing any of them
                    // ends in the catch even when status is not "1".
                    JSONObject jobj=new JSONObject(s);

                    String tel=jobj.getString("tel").trim();
                    String operator=jobj.getString("operator").trim();

                    JSONArray jsarr = jobj.getJSONArray("records");

                    JSONObject record = jsarr.getJSONObject(0);

                    String status = jobj.getString("status").trim();
                    if (status.equalsIgnoreCase("1")) {
                        String billamt = record.getString("Billamount").trim();
                        String billname = record.getString("CustomerName").trim();
                        // Kept in the field so the next recharge embeds it in rmobile, with
                        // hyphens turned into slashes.
                        NextRechargeDate1 = record.getString("Duedate").trim();
                        String billdt = record.getString("Billdate").trim();

                        final Dialog dialog1=new Dialog(ElectricityActivity.this);

                        Window window =dialog1.getWindow();
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.setContentView(R.layout.dthcustinfodialog);


                        Window window3 = dialog1.getWindow();
                        window3.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT );

                        dialog1.setCancelable(true);

                        TextView cstinfottl = (TextView)dialog1.findViewById(R.id.textcustinfottl);
                        TextView dthoperator = (TextView)dialog1.findViewById(R.id.textdthoperator);
                        TextView dthcustname = (TextView)dialog1.findViewById(R.id.textdthcustname);
                        TextView dthstatus = (TextView)dialog1.findViewById(R.id.textdthstatus);
                        TextView dthmonthrech = (TextView)dialog1.findViewById(R.id.textdthmonthrech);
                        TextView dthbalance = (TextView)dialog1.findViewById(R.id.textdthbalance);
                        TextView dthplan = (TextView)dialog1.findViewById(R.id.textdthplan);
                        TextView dthnextrech = (TextView)dialog1.findViewById(R.id.textdthnextrech);

                        Button btncustclose = (Button)dialog1.findViewById(R.id.textdthcustclose);

                        cstinfottl.setText("Electricity Customer Info");
                        dthoperator.setText(tel+" - "+operator);
                        dthcustname.setText("Name : "+billname);
                        dthstatus.setText("");
                        dthmonthrech.setText("Bill Amount : "+billamt.replace("\\u00a0","").trim());
                        System.out.println("text=="+billamt.replace("\\u00a0","").trim());
                        dthbalance.setText("Bill Date : "+billdt);
                        dthplan.setText("Due Date : "+NextRechargeDate1);
                        dthnextrech.setText("");

                        // The amount is cleared first so a failed parse below leaves the field
                        // empty rather than holding an earlier value.
                        rechedtamount.setText("");
                        billName.setText(""+billname.trim());

                        String comsionamt = "";
                        // Removes spaces, commas, the "Rs." prefix and horizontal whitespace at
                        // both ends before parsing; for example "Rs. 1,234.50" becomes "1234.50",
                        // which is rounded up and filled in as 1235.
                        comsionamt = "" + billamt.replace("\\u00a0", "").replace(" ", "").replace(",", "").replace("Rs.", "").trim().replaceAll("(^\\h*)|(\\h*$)", "");
                        try {
                            double amt = Double.parseDouble(comsionamt);
                            int camt = (int) Math.ceil(amt);
                            rechedtamount.setText("" + camt);
                            rechedtamount.setVisibility(View.VISIBLE);
                            // A parsed amount is locked by making the field non-focusable; if
                            // parsing fails the field stays visible, empty and editable.
                            rechedtamount.setFocusable(false);
                        } catch (Exception e) {
                            rechedtamount.setVisibility(View.VISIBLE);
                        }
                        System.out.println("amttext=="+comsionamt);
                        btncustclose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        });
                        dialog1.show();
                    } else {
                        // A status other than "1", an exception while parsing, or an empty reply
                        // all end in the same not-available toast.
                        Toast.makeText(ElectricityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ElectricityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(ElectricityActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
            }

        }
    }
}
