/*
 * Lets a user look up an insurance bill and pay it as a bill-pay recharge. onCreate wires the
 * views, stores a device identifier in default shared preferences, and calls doRequest, which
 * loads the service list on a worker thread and fills the operator spinner through a Handler
 * created on the main thread. The bill-fetch button maps the chosen service to a short code and
 * runs DownloaderBillFetch, whose result fills in the name and amount fields. The recharge button
 * checks the form and the stored credentials, asks for confirmation in a bottom sheet, sends the
 * request on another thread and shows the server's message in a dialog. Both buttons use the
 * spinner position as an index into serviceNameModelsList, so that list must keep the order the
 * adapter was built from.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag passed to every Log call in this activity.
     */
    private String TAG = "InsuranceActivity";
    private ImageView backarrow;
    private Spinner spinner_service, rechspincircle;
    private Button btn_billfetch, btn_recharge;
    private EditText servicenumber, rechedtamount, billName,cusnumber,billEmail;
    /**
     * Set from HomeActivity.contMain in onCreate, and used in place of this activity for
     * preference reads, toasts, the circle adapter and the login dialog.
     */
    private Context contfrggrech;
    private String city;
    /**
     * Made visible when a confirmed recharge request starts, and hidden again by the handler that
     * receives the reply.
     */
    ProgressBar progress;

    //******************************For Operator List Bill Fetch ************************************//
    private String urloperator2billfetch;
    /**
     * Filled only by the doRequest handler, in server order, and used as the spinner adapter's
     * data, so spinner position i is element i here.
     */
    private ArrayList<ServiceNameModel> serviceNameModelsList = new ArrayList<>();
    /**
     * Created and first shown by doRequest; DownloaderBillFetch shows and dismisses this same
     * dialog, so doRequest must have run before a bill fetch starts.
     */
    private Dialog progressDialog;

    /**
     * Parallel with mplanshortcode: the name at index i maps to the code at the same index, found
     * through returclassIdIndex.
     */
    static final String[] mplanoperatorname = {"LIC"};
    static final String[] mplanshortcode = {"LICOF"};

    /**
     * Entry 0 is a prompt rather than a circle; the recharge branch reads circlename at the
     * selected position, but the request always sends All as the circle.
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
     * One image id per circlename entry, all zero, handed with circlename to CustomAdapter for the
     * circle spinner.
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
            0};
    private Dialog progressDialog2;
    /**
     * Filled from the Duedatefromto field of a bill-fetch record and shown as the due date in the
     * customer info dialog.
     */
    private String NextRechargeDate1 = "";

    /**
     * Parallel with gujopCode by index; returclassIdIndex1 returns an index into this array.
     */
    private String[] gujop = {"PaschimGujaratVijCompanyLimited",
            "MadhyaGujaratVijCompanyLimited",
            "TorrentPower-Ahmedabad",
            "TorrentPower-Surat",
            "DakshinGujaratVijCompanyLimited",
            "UttarGujaratVijCompanyLimited",

    };
    private String[] gujopCode = {"PGVCL",
            "MGVCL",
            "TORRENTAHME",
            "TORRENTSURAT",
            "DGVCL",
            "UGVCL",};
    /**
     * Parallel with rjopCode: the name at index i pairs with the code at index i.
     */
    private String[] rjop = {"AjmerVidyutVitranNigam-RAJASTHAN",
            "BharatpurElectricityServicesLtd",
            "BikanerElectricitySupplyLimited",
            "JodhpurVidyutVitranNigamLimited",
            "JaipurVidyutVitranNigamLimited",
            "KotaElectricityDistributionLtd",

    };
    private String[] rjopCode = {"AVVNL",
            "KEDL",
            "KEDL",
            "JDVVNL",
            "JVVNL",
            "KEDL"};

    /**
     * Order matters here: the views are bound before doRequest runs, because doRequest's handler
     * sets the adapter on spinner_service. Device-id storage also happens before any recharge
     * reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurnace);
        // Every later preference read and most toasts go through this context, so
        // HomeActivity.contMain has to be set before this activity is created.
        contfrggrech = HomeActivity.contMain;

        backarrow = findViewById(R.id.backarrow);
        progress = findViewById(R.id.progress);

        // The back arrow does the same as onBackPressed: it closes this screen and starts
        // HomeActivity again with a slide animation.
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent2 = new Intent(InsuranceActivity.this, HomeActivity.class);
                startActivity(intent2);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        initComponent();

        // Builds a thread policy that permits all operations, so StrictMode raises no penalty on
        // the main thread; the network calls in this class still run on worker threads or an
        // AsyncTask.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Only shows a warning dialog when no network is active. The activity carries on, and
        // doRequest still runs and will hand an empty response to its handler.
        ConnectivityManager connectivityManager = (ConnectivityManager) contfrggrech.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(contfrggrech);
        }

        SharedPreferences prefstylee = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String imeilength = prefstylee.getString("imeipref", "");
        // A stored value of four characters or fewer counts as missing. The recharge branch uses
        // the same limit to demand a login, so the empty string stored by the catch branch below
        // leads to the login dialog.
        if (imeilength.length() <= 4) {
            // store the android id (API > 28) or the telephony device id
            try {
                String imeistring;

                // Above API 28 the secure ANDROID_ID setting is used, because reading the
                // telephony device id is restricted there and can throw SecurityException.
                if (android.os.Build.VERSION.SDK_INT > 28)
                    imeistring = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                else
                    imeistring = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                editor.putString("imeipref", imeistring);
                editor.commit();
            } catch (SecurityException e) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                editor.putString("imeipref", "");
                editor.commit();
            }
        }

        // Any failure while building the dialog or starting the thread is only printed; the screen
        // stays open with an empty operator spinner.
        try {
            doRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void initComponent() {
        spinner_service = findViewById(R.id.rechspinoperator);
        rechspincircle = findViewById(R.id.rechspincircle);
        btn_recharge = findViewById(R.id.rechbtnproceed);
        btn_billfetch = findViewById(R.id.btn_billfetch);
        servicenumber = findViewById(R.id.servicenumber);
        rechedtamount = findViewById(R.id.rechedtamount);
        billName = findViewById(R.id.billName);
        cusnumber = findViewById(R.id.cusnumber);
        billEmail = findViewById(R.id.billEmail);

        btn_recharge.setOnClickListener(this);
        btn_billfetch.setOnClickListener(this);

        // Binds the static circle names and their zero image ids to the circle spinner; only the
        // operator spinner depends on server data.
        CustomAdapter customAdapter = new CustomAdapter(contfrggrech, R.layout.spinner, circlename, circleidarryimage);
        rechspincircle.setAdapter(customAdapter);

    }

    @Override
    public void onClick(View v) {
        // Both branches are separate ifs matched by view identity, and this listener is registered
        // only on btn_billfetch and btn_recharge.
        if (v == btn_billfetch) {
            SharedPreferences prefsfetch = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
            String mob = prefsfetch.getString("usernamepref", "");
            String serno = servicenumber.getText().toString();
            String fmsn = billName.getText().toString();

            int posser = spinner_service.getSelectedItemPosition();
            // Before doRequest's handler has set an adapter, or when the list came back empty, the
            // spinner reports INVALID_POSITION (-1), so the list is not indexed.
            if (posser < 0) {
                Toast.makeText(contfrggrech, "Bill Fetch Service not available. ", Toast.LENGTH_SHORT).show();
                return;
            }
            String servicename = serviceNameModelsList.get(posser).getService();

            // Service numbers of three characters or fewer are rejected before any request is
            // made.
            if (serno.length() <= 3) {
                Toast.makeText(contfrggrech, "Enter Valid Service Number", Toast.LENGTH_SHORT).show();
            } else {
                Log.e(TAG, "servicename   " + servicename);
                String operid = "";

                // operid stays empty when the service name matches no entry in mplanoperatorname,
                // and the URL below is then built with an empty operator.
                try {
                    for (int i = 0; i < mplanoperatorname.length; i++) {
                        Log.e(TAG, "mplanoperatorname[i]   " + mplanoperatorname[i]);
                        if (servicename.equalsIgnoreCase(mplanoperatorname[i])) {
                            Log.e(TAG, "returclassIdIndex   " + returclassIdIndex(mplanoperatorname[i]));
                            // For example, service LIC matches index 0, so returclassIdIndex
                            // returns 0 and operid becomes LICOF.
                            operid = mplanshortcode[returclassIdIndex(mplanoperatorname[i])];
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "returclassIdIndex   " + e);
                    Toast.makeText(contfrggrech, "Bill Fetch Service not available. ", Toast.LENGTH_SHORT).show();
                }

                // The URL-encoded operator code replaces the <optr> placeholder and the entered
                // service number replaces <mobi>, which the query sends as tel.
                urloperator2billfetch = new String("http://mplan.example/MPLAN/Services/API.asmx/LIC_Plan?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>").replaceAll("<optr>", URLEncoder.encode(operid)).replaceAll("<mobi>", URLEncoder.encode(serno));
                Log.e(TAG, "urloperator2billfetch  " + urloperator2billfetch);
                // A new task is created for each click because an AsyncTask instance can be
                // executed only once.
                DownloaderBillFetch downloader2Billfetch = new DownloaderBillFetch();
                downloader2Billfetch.execute(urloperator2billfetch);

            }
        }

        // Recharge branch: it reads the stored login values and the device id, then the form
        // fields, and validates them before confirming.
        if (v == btn_recharge) {
            SharedPreferences prefstylee = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
            String string_mobiln = prefstylee.getString("usernamepref", "");
            String string_pin = prefstylee.getString("passwordpref", "");
            String imeistring = prefstylee.getString("imeipref", "");

            String serviceNumber = servicenumber.getText().toString();
            String cusnum = cusnumber.getText().toString().trim();
            String finalservicenumber=serviceNumber;

            // Spaces in the name become underscores so the name stays one token inside re_mob; the
            // length check below counts the underscored form.
            String fmsn1 = billName.getText().toString().replace(" ", "_");

            int posciricle = rechspincircle.getSelectedItemPosition();
            String circle = circlename[posciricle];

            int posser = spinner_service.getSelectedItemPosition();
            if (posser < 0) {
                Toast.makeText(contfrggrech, "Service not available.", Toast.LENGTH_SHORT).show();
                return;
            }
            String finalServicename = serviceNameModelsList.get(posser).getService();
            String finalAmt = rechedtamount.getText().toString().trim();
            String fmsemail = billEmail.getText().toString().trim();

            // The checks run in order and only the first failure is reported: service number,
            // email and name each need more than three characters, and the amount must not be
            // empty.
            if (serviceNumber.length() <= 3) {
                Toast.makeText(contfrggrech, "Enter Valid Service Number", Toast.LENGTH_SHORT).show();
            } else if (fmsemail.length() <= 3) {
                Toast.makeText(contfrggrech, "Enter Valid Email", Toast.LENGTH_SHORT).show();
            } else if (fmsn1.length() <= 3) {
                Toast.makeText(contfrggrech, "Enter Valid Name", Toast.LENGTH_SHORT).show();
            } else if (finalAmt.length() <= 0) {
                Toast.makeText(contfrggrech, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
            } else if (string_mobiln.length() <= 0 || string_pin.length() <= 0 || imeistring.length() <= 4) {
                getLoginDialog();
            } else {

                String re_mob = fmsn1 + "-" + serviceNumber + "-" + fmsemail + "_BillPay-NA-" + string_mobiln;
                AlertView alertView = new AlertView("Recharge Confirmation", "Service Nuber :" + finalservicenumber  + "\nOperator : " + finalServicename, AlertStyle.BOTTOM_SHEET);
                alertView.addAction(new AlertAction("Proceed to Recharge",
                        AlertActionStyle.DEFAULT,
                        new AlertActionListener() {
                            @Override
                            public void onActionClick(@NotNull AlertAction action) {
                                // Each placeholder in Apputils.RECHARGE_Url is replaced by its
                                // URL-encoded value: BP for the recharge type, the service name as
                                // operator, and the literal All for the circle.
                                String urllogin = new String(Apputils.RECHARGE_Url).replaceAll("<mob>", URLEncoder.encode(string_mobiln)).replaceAll("<pass>", URLEncoder.encode(string_pin)).replaceAll("<rtyp>", URLEncoder.encode("BP")).replaceAll("<opt>", URLEncoder.encode(finalServicename)).replaceAll("<amt>", URLEncoder.encode(finalAmt)).replaceAll("<rmob>", URLEncoder.encode(re_mob)).replaceAll("<cir>", URLEncoder.encode("All")).replaceAll("<imei>", URLEncoder.encode(imeistring));

                                progress.setVisibility(View.VISIBLE);

                                // The Handler field is set up while the Thread object is
                                // constructed on the UI thread, so it posts to the main looper and
                                // its handleMessage may touch views.
                                Thread thread = new Thread() {
                                    @SuppressLint("HandlerLeak")
                                    private Handler grpmessageHandler2 = new Handler() {
                                        public void handleMessage(Message msg2) {
                                            super.handleMessage(msg2);
                                            // The value 2 is the only message code the run method
                                            // below sends.
                                            if (msg2.what == 2) {
                                                progress.setVisibility(View.GONE);
                                                Bundle bundd = msg2.getData();
                                                String string = bundd.getString("text");
                                                string = string.trim();
                                                System.out.println("Response = " + string);
                                                if (string != null && !string.equals("")) {
                                                    // Brackets turn a single JSON object reply into a
                                                    // one-element array, so the same loop handles both
                                                    // shapes.
                                                    String convertedoutput = "[" + string + "]";
                                                    String Status = "";
                                                    String Message = "";
                                                    try {
                                                        Message = "";
                                                        JSONArray ja = new JSONArray(convertedoutput);
                                                        // If several records arrive, the Status and Message
                                                        // of the last one are kept.
                                                        for (int i = 0; i < ja.length(); i++) {
                                                            JSONObject rec = ja.getJSONObject(i);
                                                            Status = rec.getString("Status").trim();
                                                            Message = rec.getString("Message").trim();
                                                        }

                                                    } catch (Exception ee) {
                                                        // On a parse failure the exception's message is
                                                        // shown in the response dialog in place of a server
                                                        // message.
                                                        Message = ee.getMessage();
                                                    }
                                                    Log.e(TAG, "Message  " + Message);
                                                    openResponseDialog(Message);
                                                } else {
                                                    Toast.makeText(contfrggrech, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    };

                                    @Override
                                    public void run() {
                                        // Starts empty so that a failed request still sends a
                                        // message; the handler then sees empty text and shows the
                                        // connection toast.
                                        String response = "";

                                        Message msg2 = Message.obtain();
                                        msg2.what = 2;

                                        try {

                                            response = CustomHttpClient.executeHttpGet(urllogin);
                                            Bundle data = new Bundle();
                                            data.putString("text", response);
                                            msg2.setData(data);

                                        } catch (IOException e) {
                                            Bundle data2 = new Bundle();
                                            data2.putString("text", response);
                                            msg2.setData(data2);
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            Bundle data2 = new Bundle();
                                            data2.putString("text", response);
                                            msg2.setData(data2);
                                            e.printStackTrace();
                                            e.printStackTrace();
                                        }
                                        // Sent whether the request succeeded or not, so the
                                        // progress bar is always hidden again.
                                        grpmessageHandler2.sendMessage(msg2);
                                    }
                                };
                                thread.start();
                            }
                        }));

                alertView.addAction(new AlertAction("Cancel", AlertActionStyle.NEGATIVE, new AlertActionListener() {
                    @Override
                    public void onActionClick(@NotNull AlertAction action) {
                    }
                }));
                alertView.show(this);

                // The fields are cleared as soon as the sheet is shown, before the user picks an
                // action; the confirm action uses the values already captured in final locals.
                servicenumber.setText("");
                billName.setText("");
                rechedtamount.setText("");
                cusnumber.setText("");
                billEmail.setText("");
            }
        }

    }


    /**
     * Fetches bill details for the URL passed to execute, and on success fills billName and
     * rechedtamount and shows a customer info dialog. It reuses progressDialog from doRequest.
     */
    class DownloaderBillFetch extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The download runs off the main thread; onPostExecute then handles the text on the
            // main thread.
            return Download.getText(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // An empty result skips parsing and only shows the not-available toast.
            if (!(result.equalsIgnoreCase(""))) {
                try {
                    String convertedoutput = "" + result;
                    String status = "";
                    // A top-level object with tel, operator, status and a records array is
                    // expected; a missing key or an empty array throws and falls through to the
                    // catch toast.
                    JSONObject rec = new JSONObject(convertedoutput);
                    String tel = rec.getString("tel").trim();
                    String operator = rec.getString("operator").trim();
                    JSONArray records = rec.getJSONArray("records");
                    JSONObject record = records.getJSONObject(0);

                    status = rec.getString("status").trim();
                    // Only status 1 counts as a found bill; any other value shows the
                    // not-available toast.
                    if (status.trim().equalsIgnoreCase("1")) {
                        String customerName = "";
                        String netamount = "";
                        netamount = record.getString("Netamount").trim();
                        customerName = record.getString("CustomerName").trim();
                        NextRechargeDate1 = record.getString("Duedatefromto").trim();
                        Dialog DTHDialog = new Dialog(InsuranceActivity.this);
                        Window window = DTHDialog.getWindow();
                        // requestFeature must be called before setContentView, otherwise Android
                        // throws when the title feature is changed after content is added.
                        window.requestFeature(Window.FEATURE_NO_TITLE);

                        DTHDialog.setContentView(R.layout.dthcustinfodialog);
                        DTHDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        DTHDialog.setCancelable(true);

                        TextView titlettl = DTHDialog.findViewById(R.id.textcustinfottl);
                        TextView operattl = DTHDialog.findViewById(R.id.textdthoperator);
                        TextView custname = DTHDialog.findViewById(R.id.textdthcustname);
                        TextView tv_status = DTHDialog.findViewById(R.id.textdthstatus);
                        TextView tv_month = DTHDialog.findViewById(R.id.textdthmonthrech);
                        TextView tv_balance = DTHDialog.findViewById(R.id.textdthbalance);
                        TextView tv_plan = DTHDialog.findViewById(R.id.textdthplan);
                        TextView tv_nextrech = DTHDialog.findViewById(R.id.textdthnextrech);
                        Button ok = DTHDialog.findViewById(R.id.textdthcustclose);

                        titlettl.setText("LIC Customer Info");
                        operattl.setText("" + tel + " - " + operator);
                        custname.setText("Name : " + customerName);
                        tv_status.setText("");
                        tv_month.setText("Bill Amount : " + netamount.replace("\\u00a0", "").trim());
                        System.out.println("text==" + netamount.replace("\\u00a0", "").trim());
                        tv_plan.setText("Due Date : " + NextRechargeDate1);
                        tv_nextrech.setText("");
                        rechedtamount.setText("");
                        // Copies the fetched customer name into the name field so the recharge
                        // form already holds it.
                        billName.setText("" + customerName.trim());
                        // Removes spaces, commas and the Rs. prefix, then trims leading and
                        // trailing horizontal whitespace with \h; for example Rs. 1,234.50 becomes
                        // 1234.50.
                        String result1 = "" + netamount.replace("\\u00a0", "").replace(" ", "").replace(",", "").replace("Rs.", "").trim().replaceAll("(^\\h*)|(\\h*$)", "");
                        try {
                            // bill amount rounded up to a whole number
                            int amttext = (int) Math.ceil(Double.parseDouble(result1));
                            rechedtamount.setText("" + amttext);
                            rechedtamount.setVisibility(View.VISIBLE);
                            // Making the field non-focusable keeps the user from editing the
                            // fetched amount.
                            rechedtamount.setFocusable(false);
                        } catch (Exception e) {
                            // If the cleaned text is not a number, the amount field stays empty
                            // and editable so the user can type the amount.
                            rechedtamount.setVisibility(View.VISIBLE);
                        }
                        System.out.println("amttext==" + result1);

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DTHDialog.dismiss();
                            }
                        });

                        DTHDialog.show();
                    } else {
                        Toast.makeText(InsuranceActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception w) {
                    w.printStackTrace();
                    Toast.makeText(InsuranceActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(InsuranceActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
            }
        }
    }


    ///*********************************** index of the last matching operator name, 0 if none ************///
    private int returclassIdIndex(String str) {
        int targetIndex = 0;

        for (int i = 0; i < mplanoperatorname.length; i++) {
            if (str.equalsIgnoreCase(mplanoperatorname[i])) {
                targetIndex = i;
            }
        }
        return targetIndex;
    }

    /**
     * Same search as returclassIdIndex, but over gujop: it returns the index of the last
     * case-insensitive match, or 0 when nothing matches.
     */
    private int returclassIdIndex1(String str) {
        int targetIndex = 0;

        for (int i = 0; i < gujop.length; i++) {
            if (str.equalsIgnoreCase(gujop[i])) {
                targetIndex = i;
            }
        }
        return targetIndex;
    }

    /**
     * Shows the given text, here the recharge reply message, in a full-width dialog that its OK
     * button or a back press closes.
     */
    private void openResponseDialog(String abc) {
        final Dialog ODialog = new Dialog(InsuranceActivity.this);
        Window window = ODialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        ODialog.setContentView(R.layout.dialog_update);
        ODialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ODialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        ODialog.setCancelable(true);
        final Button button_ok = ODialog.findViewById(R.id.BTN_OK1);
        TextView textViewtitle = ODialog.findViewById(R.id.textViewtitle12);

        textViewtitle.setText(abc);

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ODialog.dismiss();
            }
        });

        ODialog.show();
    }


    /**
     * Shown when recharge finds no stored login or no usable device id. It cannot be cancelled, so
     * the user must choose one of its two buttons.
     */
    private void getLoginDialog() {
        final Dialog logindialog_update = new Dialog(contfrggrech);
        Window window = logindialog_update.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        logindialog_update.setContentView(R.layout.customdialog);
        logindialog_update.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView textViewtitle = logindialog_update.findViewById(R.id.textViewtitle1);
        TextView textViewmsg = logindialog_update.findViewById(R.id.textViewmsg1);
        textViewtitle.setText("Login !!!");
        textViewmsg.setText("You are not Login. To Recharge please Login first.");
        textViewmsg.setMovementMethod(new ScrollingMovementMethod());

        logindialog_update.setCancelable(false);

        // The btnsmssend button is relabelled CANCEL and only closes the dialog.
        Button cancel = (Button) logindialog_update.findViewById(R.id.btnsmssend);
        cancel.setText("CANCEL");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logindialog_update.dismiss();
            }
        });

        Button login = (Button) logindialog_update.findViewById(R.id.btnsmscancel);
        login.setText("LOGIN");

        // LOGIN finishes the HomeActivity.contMain activity and starts LoginCheckActivity, using
        // that activity for the transition animation.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logindialog_update.dismiss();
                HomeActivity.contMain.finish();
                Intent intent = new Intent(contfrggrech, LoginCheckActivity.class);
                startActivity(intent);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        logindialog_update.show();
    }


    //********************* Thread to load the operator list for BillFetch and Recharge **************//
    private void doRequest() throws Exception {
        // The progress dialog is built here and kept in progressDialog, because
        // DownloaderBillFetch shows and dismisses the same instance later.
        progressDialog = new Dialog(InsuranceActivity.this, R.style.TransparentProgressDialogWithPngImage);

        LayoutInflater inflater = LayoutInflater.from(InsuranceActivity.this);
        @SuppressLint("InflateParams") View myView = inflater.inflate(R.layout.remove_border_pdialog, null);

        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(myView);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();

        // The window is moved down by a quarter of the screen height; on a 2000-pixel-tall display
        // y becomes 500.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wmlp);

        progressDialog.setCancelable(false);
        progressDialog.show();

        // As in the recharge thread, the Handler field is created on the UI thread during
        // construction, so spinner and dialog updates run there.
        Thread thread = new Thread() {
            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        try {
                            Bundle bang = msg.getData();
                            // The reply is expected to be a JSON array of service objects; empty
                            // text or any missing key throws and shows the exception message in a
                            // toast.
                            String grpsms = bang.getString("text").trim();
                            Log.e(TAG, "grpsms   " + grpsms);
                            JSONArray jar = new JSONArray(grpsms.trim());
                            for (int i = 0; i < jar.length(); i++) {
                                JSONObject jobj1 = jar.getJSONObject(i);
                                ServiceNameModel serviceNameModel = new ServiceNameModel();
                                serviceNameModel.setService(jobj1.getString("Service"));
                                serviceNameModel.setShortName(jobj1.getString("ShortName"));
                                serviceNameModel.setSubType(jobj1.getString("SubType"));
                                serviceNameModel.setCircle_Image(jobj1.getString("Circle_Image"));
                                serviceNameModel.setSqaure_Image(jobj1.getString("Sqaure_Image"));
                                // Entries are appended without clearing the list; doRequest is
                                // called only from onCreate, so the list is filled once per
                                // activity.
                                serviceNameModelsList.add(serviceNameModel);
                            }
                        } catch (Exception m) {
                            Toast.makeText(InsuranceActivity.this, m.getMessage() + "", Toast.LENGTH_LONG).show();
                        }
                        // The adapter is set even after a parse failure, using whatever entries
                        // were added before the error, so spinner positions still match list
                        // indexes.
                        ServiceAdapter serviceAdapter = new ServiceAdapter(InsuranceActivity.this, R.layout.spinner, serviceNameModelsList);
                        spinner_service.setAdapter(serviceAdapter);
                        serviceAdapter.notifyDataSetChanged();
                    }
                }
            };

            @Override
            public void run() {
                final String[] response = {""};

                Message msg2 = Message.obtain();
                msg2.what = 2;
                try {

                    // Fills Apputils.ServiceListUrl with service type BP and subtype IB to ask
                    // only for that group of services.
                    String forgotpurl = new String(Apputils.ServiceListUrl).replaceAll("<Service_Type>", "BP").replaceAll("<SubType>", "IB");
                    Log.e(TAG, "ForgotActivity Url   " + forgotpurl);
                    response[0] = CustomHttpClient.executeHttpGet(forgotpurl);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is sent even when the request threw; response[0] is then empty, and
                // the handler's parse fails into its toast.
                Bundle data = new Bundle();
                data.putString("text", response[0]);
                msg2.setData(data);
                grpmessageHandler2.sendMessage(msg2);
            }
        };
        thread.start();
    }

    /**
     * Leaving this screen always starts HomeActivity again with the slide animation rather than
     * relying on the back stack.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent2 = new Intent(InsuranceActivity.this, HomeActivity.class);
        startActivity(intent2);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
