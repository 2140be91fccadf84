/*
 * Lets a logged-in user look up and pay an electricity bill. On creation it makes sure a device
 * identifier is stored in default preferences. It then loads the bill-pay electricity services
 * from the server on a background thread and fills the operator spinner from
 * serviceNameModelsList. The bill-fetch button runs DownloaderBillFetch, which shows the bill,
 * stores the due date in NextRechargeDate1 and fills the amount field. The recharge button checks
 * the stored login and the inputs, then sends a recharge URL that carries that due date, on a
 * thread whose main-thread handler shows the server's message. progressDialog is built in
 * doRequest and reused by the bill fetch, so doRequest must run before any bill fetch.
 */
package com.mobile.pos.fragment;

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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.pos.R;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.activity.LoginCheckActivity;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both buttons share this fragment as their click listener, and onClick tells them apart by
 * comparing the view with each button field.
 */
public class ElectricityFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds 42 entries, one for each entry of circlename, and is handed to CustomAdapter together
     * with it.
     */
    static final Integer[] circleidarryimage = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Holds 21 names, searched case-insensitively by returclassIdIndex.
     */
    static final String[] mplanoperatorname = {"AssamPowerDistributionCompanyLtd", "BangaloreElectricitySupplyCompany",
            "BharatpurElectricityServicesLtd", "BikanerElectricitySupplyLimited", "BSESRajdhaniPowerLimitedDelhi",
            "BSESYamunaPowerLimitedDelhi", "CalcuttaElectricitySupplyLtd", "ChhattisgarhStateElectricityBoard",
            "DakshinGujaratVijCompanyLimited", "DakshinHaryanaBijliVitranNigam", "DamanandDiuElectricityDepartment",
            "EasternPowerDistributionCompanyofAndhraPradeshLimited", "HubliElectricitySupplyCompanyLtd",
            "JaipurandAjmerViyutVitranNigam", "JodhpurVidyutVitranNigamLtd", "KotaElectricityDistributionLtd",
            "MadhyaGujaratVijCompanyLimited", "MadhyaPradeshMadhyaKshetraVidyutVitaranCompany",
            "MadhyaPradeshMadhyaKshetraVidyutVitaranCompany-Rural", "MadhyaPradeshPoorvKshetraVidyutVitaranCompanyLimited-Jabalpur",
            "TataPower\u2013Delhi"};
    /**
     * Holds 21 entries, as many as mplanoperatorname, so an index returned by returclassIdIndex is
     * always in range here.
     */
    static final String[] mplanshortcode = {"NRAPDR", "BESCOM", "KEDL", "KEDL", "BSESR", "BSESY", "CESC", "CSPDCL", "DGVCL",
            "DHBVN", "DNDE", "EasternPowerDistributionCompanyofAndhraPradeshLimited", "HESCOM", "JVVNL", "JDVVNL", "KEDL", "MGVCL",
            "MPPKVVCL", "MPPKVVCLPUR", "MPPKVVCLPUU", "TATA"};
    /**
     * Index 0 is a prompt, and recharge refuses that position; the name at the chosen index is
     * sent as the circle parameter.
     */
    static final String[] circlename = {"Select Circle...", "Andhra Pradesh", "Andaman and Nicobar Islands", "Arunachal Pradesh",
            "Assam", "Bihar", "Chandigarh", "Chhattisgarh", "Chennai", "Delhi", "Dadra and Nagar Haveli", "Daman and Diu", "Gujarat",
            "Goa", "Haryana", "Himachal Pradesh", "Jharkhand", "Karnataka", "Kerala", "Kolkata", "Lakshadweep", "Madhya Pradesh",
            "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Mumbai", "North East", "Nagaland", "Orissa", "Punjab", "Pondicherry",
            "Rajasthan", "Sikkim", "Tamil Nadu", "Tripura", "Uttar Pradesh", "Uttar Pradesh", "West Bengal", "ALL", "Jammu and Kashmir",
            "Uttaranchal"};
    private String TAG = "ElectricityFragment";
    /**
     * Taken from HomeActivity's static context, so HomeActivity must have set contMain before this
     * fragment creates its view.
     */
    private Context contfrggrech;
    private Spinner spinner_service, rechspincircle;
    private Button btn_recharge, btn_billfetch;
    private EditText servicenumber, rechedtamount, billunit;
    /**
     * Filled by the doRequest handler in server order; spinner_service positions index straight
     * into it.
     */
    private ArrayList<ServiceNameModel> serviceNameModelsList = new ArrayList<>();
    /**
     * Created and shown by doRequest and shown again by DownloaderBillFetch, so a bill fetch
     * relies on doRequest having run first.
     */
    private Dialog progressDialog;
    /**
     * NextRechargeDate1 starts empty and is set only by a successful bill fetch; recharge embeds
     * whatever value it holds at that moment.
     */
    private String NextRechargeDate1 = "", urloperator2billfetch;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated first because initComponent looks up every widget through rootView.
        rootView = inflater.inflate(R.layout.fragment_electricity, container, false);
        // Must be set before initComponent, which builds the circle adapter with this context.
        contfrggrech = HomeActivity.contMain;
        HomeActivity.textViewToolBarTitle.setText(getResources().getString(R.string.app_name));
        initComponent();
        // On API 10 and above, the thread policy is replaced with one that allows every operation
        // on this thread, network access included.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ConnectivityManager connect = (ConnectivityManager) contfrggrech.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connect.getActiveNetworkInfo();
        // When there is no active network, only a dialog is shown; the service list request below
        // still runs.
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(contfrggrech);
        }

        long getimei = 0;
        SharedPreferences mySharedPreferencesgetimei = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        // Only the length of the stored identifier is used; when nothing is stored, the default ""
        // gives 0.
        getimei = (mySharedPreferencesgetimei.getString("imeipref", "")).length();

        // A length of 4 or less counts as missing, so a stored "" makes the identifier be fetched
        // again on every creation.
        if (getimei <= 4) {
            String deviceId = "";
            try {
                // Above API 28 the ANDROID_ID setting is used, and otherwise TelephonyManager's
                // device ID, which throws SecurityException without the phone-state permission.
                deviceId = Build.VERSION.SDK_INT > 28 ? Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID) : ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                SharedPreferences mySharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                SharedPreferences.Editor spe = mySharedPreferencesEditor.edit();
                spe.putString("imeipref", deviceId);
                spe.commit();

            } catch (SecurityException e) {
                // Storing "" keeps the length check failing, so the next creation retries and
                // recharge goes to the login dialog.
                SharedPreferences mySharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                SharedPreferences.Editor spe = mySharedPreferencesEditor.edit();
                spe.putString("imeipref", "");
                spe.commit();
            }
        }


        // doRequest declares Exception, and catching it here lets the inflated view be returned
        // even if the request setup fails.
        try {
            doRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Needs rootView inflated and contfrggrech set, which onCreateView does first.
     */
    private void initComponent() {
        spinner_service = rootView.findViewById(R.id.rechspinoperator);
        rechspincircle = rootView.findViewById(R.id.rechspincircle);
        btn_recharge = rootView.findViewById(R.id.rechbtnproceed);
        btn_billfetch = rootView.findViewById(R.id.btn_billfetch);
        servicenumber = rootView.findViewById(R.id.servicenumber);
        rechedtamount = rootView.findViewById(R.id.rechedtamount);
        billunit = rootView.findViewById(R.id.billunit);
        btn_recharge.setOnClickListener(this);
        btn_billfetch.setOnClickListener(this);
        CustomAdapter customAdapter = new CustomAdapter(contfrggrech, R.layout.spinner, circlename, circleidarryimage);
        rechspincircle.setAdapter(customAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_billfetch) {
            // The customer name sent to bill fetch is the stored login name, not a field on this
            // screen.
            final String consumername = PreferenceManager.getDefaultSharedPreferences(contfrggrech).getString("usernamepref", "");
            final String servicenumberstr = servicenumber.getText().toString();
            // The bill unit field's text goes into the request's extra parameter.
            final String customermobile = billunit.getText().toString();
            int service_position = spinner_service.getSelectedItemPosition();
            // getSelectedItemPosition returns -1 when the spinner has no items, for example after
            // a failed service load, and then the empty name blocks the request below.
            String service_name = service_position >= 0 ? serviceNameModelsList.get(service_position).getService() : "";
            // At least 4 characters are needed, so "1234" passes and "123" is rejected.
            if (servicenumberstr.length() <= 3) {
                Toast.makeText(contfrggrech, "Enter Valid Service Number", Toast.LENGTH_SHORT).show();
            } else if (customermobile.length() <= 0) {
                Toast.makeText(contfrggrech, "Enter Valid Bill Unit ", Toast.LENGTH_SHORT).show();
            } else if (consumername.length() <= 3) {
                Toast.makeText(contfrggrech, "Enter Valid Customer Name ", Toast.LENGTH_SHORT).show();
            } else if (service_name.length() <= 0) {
                Toast.makeText(contfrggrech, "Bill Fetch Service not available. ", Toast.LENGTH_SHORT).show();
            } else {
                // Each placeholder in the template is replaced with a URL-encoded value; encoding
                // also keeps $ and \ out of the replacement text, which replaceAll would otherwise
                // read as group references or escapes.
                String urlstr = new String(Apputils.BillFetchUrl).replaceAll("<Service>",
                        URLEncoder.encode(service_name)).replaceAll("<CustomerName>",
                        URLEncoder.encode(consumername)).replaceAll("<Extra_Parameter>",
                        URLEncoder.encode(customermobile)).replaceAll("<BillNo>", URLEncoder.encode(servicenumberstr)).
                        replaceAll("<Security_Key>", URLEncoder.encode(Apputils.Security_Key));
                // Runs off the main thread, and the reply is handled in
                // DownloaderBillFetch.onPostExecute.
                new DownloaderBillFetch().execute(urlstr);
            }
        }
        if (v == btn_recharge) {
            SharedPreferences mySharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
            // The stored login name is used as the account mobile number, so it must be exactly 10
            // characters further down.
            String mobilenumber = mySharedPreferences1.getString("usernamepref", "");
            String password = mySharedPreferences1.getString("passwordpref", "");
            String imei = mySharedPreferences1.getString("imeipref", "");
            String servicenumberstr = servicenumber.getText().toString();
            String customermobile = billunit.getText().toString();
            int circlenamepositon = rechspincircle.getSelectedItemPosition();
            // The index always fits because the circle spinner's adapter is built from circlename.
            String circlenameselect = circlename[circlenamepositon];
            int service_position = spinner_service.getSelectedItemPosition();
            // A position of -1 gives an empty name, which the checks below report as "Service not
            // available."
            String service_name = service_position >= 0 ? serviceNameModelsList.get(service_position).getService() : "";
            String custname = mobilenumber.replace(" ", "_");
            String rechargeamount = rechedtamount.getText().toString();
            rechargeamount = rechargeamount.trim();
            // A missing login name, a missing password or a stored identifier of 4 characters or
            // fewer all open the login dialog instead of validating the form.
            if (mobilenumber.length() <= 0 || password.length() <= 0 || imei.length() <= 4) {
                getLoginDialog();
            } else if (servicenumberstr.length() <= 3) {
                Toast.makeText(contfrggrech, "Enter Valid Service Name", Toast.LENGTH_SHORT).show();
            } else if (circlenamepositon == 0) {
                Toast.makeText(contfrggrech, "Please Select Valid Circle.", Toast.LENGTH_LONG).show();
            } else if (service_name.length() <= 0) {
                Toast.makeText(contfrggrech, "Service not available.", Toast.LENGTH_SHORT).show();
            } else if (mobilenumber.length() != 10) {
                Toast.makeText(contfrggrech, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
            } else if (custname.length() <= 3) {
                Toast.makeText(contfrggrech, "Enter Valid Name", Toast.LENGTH_SHORT).show();
            } else if (rechargeamount.length() <= 0) {
                Toast.makeText(contfrggrech, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
            } else {

                // Bill details travel to the server packed into the recharge mobile field
                custname = custname + "-" + servicenumberstr +  "-" + NextRechargeDate1 + "_" + "BillPay" + "-" + customermobile + "-" + mobilenumber;
                // The packed text goes into the rmob parameter with recharge type "BP". For
                // example, login 1234567890, service number 12345, bill unit 77 and no earlier
                // bill fetch give "1234567890-12345-_BillPay-77-1234567890".
                final String url = new String(Apputils.RECHARGE_Url).replaceAll("<mob>",
                        URLEncoder.encode(mobilenumber)).replaceAll("<pass>", URLEncoder.encode(password)).
                        replaceAll("<rtyp>", URLEncoder.encode("BP")).replaceAll("<opt>",
                                URLEncoder.encode(service_name)).replaceAll("<amt>",
                                URLEncoder.encode(rechargeamount)).replaceAll("<rmob>",
                                URLEncoder.encode(custname)).replaceAll("<cir>", URLEncoder.encode(circlenameselect))
                        .replaceAll("<imei>", URLEncoder.encode(imei));

                // A blocking progress dialog, dismissed only by the handler once the request
                // finishes.
                final Dialog dialog = new Dialog(contfrggrech, R.style.TransparentProgressDialogWithPngImage);
                LayoutInflater mInflater = LayoutInflater.from(contfrggrech);
                View view = mInflater.inflate(R.layout.remove_border_pdialog, null);
                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                int toppage = getResources().getDisplayMetrics().heightPixels;
                // Moves the dialog down by a quarter of the screen height, for example 480 px on a
                // 1920 px tall display.
                toppage = (toppage / 4);
                wmlp.y = toppage;
                dialog.getWindow().setAttributes(wmlp);
                dialog.setCancelable(false);
                dialog.show();
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        // Stays "" unless the GET returns, so any exception hands the handler an
                        // empty string.
                        String result = "";
                        Message msg = Message.obtain();
                        msg.what = 2;
                        try {
                            result = CustomHttpClient.executeHttpGet(url);
                            Bundle data = new Bundle();
                            data.putString("text", result);
                            msg.setData(data);
                        } catch (IOException e) {
                            Bundle data = new Bundle();
                            data.putString("text", result);
                            msg.setData(data);
                            e.printStackTrace();
                        } catch (Exception e) {
                            Bundle data = new Bundle();
                            data.putString("text", result);
                            msg.setData(data);
                            e.printStackTrace();
                            e.printStackTrace();
                        }
                        // The handler is the only way the worker thread reaches the UI.
                        grpmessageHandler2.sendMessage(msg);
                    }

                    // Created while the Thread object is built in onClick, so it binds to the main
                    // looper and handleMessage runs on the UI thread.
                    private Handler grpmessageHandler2 = new Handler() {

                        @Override
                        public void handleMessage(android.os.Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 2) {
                                dialog.dismiss();
                                String res = msg.getData().getString("text");
                                // The bundle always holds a string here, and after trimming an
                                // empty reply shows the connection error toast.
                                res = res.trim();
                                System.out.println("Response = " + res);
                                if (res == null || res.equals("")) {
                                    Toast.makeText(contfrggrech, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Wrapping the reply in brackets lets a single JSON object be
                                    // parsed as a one-element array.
                                    String url = "[" + res + "]";

                                    String pmessage = "";
                                    try {
                                        JSONArray jsonarray = new JSONArray(url);
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                                            // Status is read but not used; a missing Status or
                                            // Message key throws, and the exception text becomes
                                            // the message shown.
                                            jsonobject.getString("Status").trim();
                                            // With several elements, only the last Message is
                                            // kept.
                                            pmessage = jsonobject.getString("Message").trim();
                                        }
                                    } catch (Exception e) {
                                        // When parsing fails, the exception's own message is what
                                        // the user sees in the dialog.
                                        pmessage = e.getMessage();
                                    }
                                    Log.e(TAG, "Message  " + pmessage);
                                    openResponseDialog(pmessage);
                                }
                            }
                        }
                    };
                };
                thread.start();
                // The inputs are cleared as soon as the thread starts, before any reply arrives.
                servicenumber.setText("");
                rechedtamount.setText("");
            }
        }
    }

    /**
     * Compares case-insensitively against every name and keeps the last match. For example,
     * "bangaloreelectricitysupplycompany" gives 1, and a name with no match gives 0, the same
     * value as the first entry.
     */
    private int returclassIdIndex(String service) {
        int serviceId = 0;
        for (int i = 0; i < mplanoperatorname.length; i++) {
            if (service.equalsIgnoreCase(mplanoperatorname[i])) {
                serviceId = i;
            }
        }

        return serviceId;
    }

    /**
     * Returns without showing anything once the fragment is detached, because the dialog needs the
     * activity.
     */
    private void openResponseDialog(String msg) {
        if (getActivity() == null) {
            return;
        }
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.setCancelable(true);

        // The OK button only dismisses the dialog; it is also cancelable by back press.
        Button cancel_btn = dialog.findViewById(R.id.BTN_OK1);
        TextView title = dialog.findViewById(R.id.textViewtitle12);
        title.setText(msg);
        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * A non-cancelable dialog, so the user must choose one of its two buttons.
     */
    private void getLoginDialog() {
        final Dialog dialog = new Dialog(contfrggrech);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView title = dialog.findViewById(R.id.textViewtitle1);
        title.setText("Login !!!");
        TextView msg = dialog.findViewById(R.id.textViewmsg1);
        msg.setText("You are not Login. To Recharge please Login first.");
        msg.setMovementMethod(new ScrollingMovementMethod());


        dialog.setCancelable(false);
        // The view with id btnsmssend is labelled CANCEL and only closes the dialog.
        Button cancel_btn = dialog.findViewById(R.id.btnsmssend);
        cancel_btn.setText("CANCEL");
        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });

        // The view with id btnsmscancel is labelled LOGIN and leads to the login screen.
        Button btn = dialog.findViewById(R.id.btnsmscancel);
        btn.setText("LOGIN");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // HomeActivity is finished and LoginCheckActivity started using the context saved
                // earlier in contfrggrech.
                HomeActivity.contMain.finish();
                Intent intent = new Intent(contfrggrech, LoginCheckActivity.class);
                startActivity(intent);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });

        dialog.show();
    }

    private void doRequest() throws Exception {
        // Assigns the shared progressDialog that DownloaderBillFetch later shows and dismisses.
        progressDialog = new Dialog(getActivity(), R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View view = mInflater.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(view);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        int toppage = getResources().getDisplayMetrics().heightPixels;
        toppage = (toppage / 4);
        // Offsets the dialog by a quarter of the screen height, as the recharge dialog does.
        wmlp.y = toppage;
        progressDialog.getWindow().setAttributes(wmlp);
        // Not cancelable, so it stays until the handler dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        Thread thread = new Thread() {
            @Override
            public void run() {
                String aaa = "";
                try {
                    // Asks for service type BP with subtype EB; this fixed pair decides which
                    // services the spinner offers.
                    String Url1 = new String(Apputils.ServiceListUrl).replaceAll("<Service_Type>", "BP").replaceAll("<SubType>", "EB");
                    Log.e(TAG, "ForgotActivity Url   " + Url1);
                    aaa = CustomHttpClient.executeHttpGet(Url1);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed request hands the handler an empty string, whose JSON parse then
                    // fails.
                    aaa = "";
                }
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle data = new Bundle();
                data.putString("text", aaa);
                msg.setData(data);
                // The handler below binds to the looper of the thread that builds this Thread
                // object, here the main thread inside onCreateView.
                grpmessageHandler2.sendMessage(msg);
            }

            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        // When the fragment has already detached, only the dialog is closed and
                        // the list is left as it was.
                        if (getActivity() == null) {
                            progressDialog.dismiss();
                            return;
                        }
                        try {
                            String gja = msg.getData().getString("text");
                            gja = gja.trim();
                            Log.e(TAG, "grpsms   " + gja);
                            // Parsing happens before the clear, so a reply that is not a JSON
                            // array leaves the previous list unchanged.
                            JSONArray oprarry = new JSONArray(gja.trim());
                            serviceNameModelsList.clear();
                            for (int i = 0; i < oprarry.length(); i++) {
                                JSONObject jb = oprarry.getJSONObject(i);
                                ServiceNameModel serviceNameModel = new ServiceNameModel();
                                serviceNameModel.setService(jb.getString("Service"));
                                serviceNameModel.setShortName(jb.getString("ShortName"));
                                serviceNameModel.setSubType(jb.getString("SubType"));
                                serviceNameModel.setCircle_Image(jb.getString("Circle_Image"));
                                serviceNameModel.setSqaure_Image(jb.getString("Sqaure_Image"));
                                // An element missing any of the five keys throws, leaving only the
                                // entries added before it.
                                serviceNameModelsList.add(serviceNameModel);

                            }
                        } catch (Exception e) {
                            // The parse error text is shown, and the code then continues to set up
                            // the spinner with whatever list is present.
                            Toast.makeText(getActivity(), "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        // Dismissed and the adapter set whether or not parsing succeeded, so an
                        // empty spinner is possible.
                        progressDialog.dismiss();
                        ServiceAdapter serviceAdapter = new ServiceAdapter(getActivity(),
                                R.layout.spinner, serviceNameModelsList);
                        spinner_service.setAdapter(serviceAdapter);
                        serviceAdapter.notifyDataSetChanged();
                    }

                }
            };

        };
        thread.start();
    }

    /**
     * An inner class so it can reach the fragment's fields, progressDialog among them.
     */
    class DownloaderBillFetch extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the dialog created by doRequest instead of building a new one.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            return Download.getText(f_url[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // The dialog is dismissed before this check, so a detached fragment skips only the UI
            // work.
            if (getActivity() == null) {
                return;
            }
            if (!result.equalsIgnoreCase("")) {
                try {
                    JSONArray jsonarray = null;
                    // The reply is wrapped so a single JSON object parses as a one-element array.
                    jsonarray = new JSONArray("[" + result + "]");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        // Only a status of "True", in any letter case, shows the bill; any other
                        // value shows the not-available toast.
                        if (jsonobject.getString("status").trim().equalsIgnoreCase("True")) {
                            String text = jsonobject.getString("bill_amount").trim();
                            System.out.println("Balance1==" + text);
                            // Stored in the field so a later recharge embeds this due date in its
                            // packed customer text.
                            NextRechargeDate1 = jsonobject.getString("bill_due_date").trim();
                            String billdate = jsonobject.getString("bill_date").trim();
                            final Dialog dialog = new Dialog(getActivity());
                            dialog.getWindow();
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dthcustinfodialog);
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                            dialog.setCancelable(true);
                            TextView textcustinfottl = dialog.findViewById(R.id.textcustinfottl);
                            TextView textdthoperator = dialog.findViewById(R.id.textdthoperator);
                            TextView textdthcustname = dialog.findViewById(R.id.textdthcustname);
                            TextView textdthstatus = dialog.findViewById(R.id.textdthstatus);
                            TextView textdthmonthrech = dialog.findViewById(R.id.textdthmonthrech);
                            TextView textdthbalance = dialog.findViewById(R.id.textdthbalance);
                            TextView textdthplan = dialog.findViewById(R.id.textdthplan);
                            TextView textdthnextrech = dialog.findViewById(R.id.textdthnextrech);
                            Button textdthcustclose = dialog.findViewById(R.id.textdthcustclose);
                            textcustinfottl.setText("Electricity Customer Info");
                            textdthstatus.setText("");
                            textdthmonthrech.setText("Bill Amount : " + text.replace("\\u00a0", "").trim());
                            System.out.println("text==" + text.replace("\\u00a0", "").trim());
                            textdthbalance.setText("Bill Date : " + billdate);
                            textdthplan.setText("Due Date : " + NextRechargeDate1);
                            textdthnextrech.setText("");
                            // Strips spaces, commas and "Rs.", then any leading or trailing
                            // horizontal whitespace that trim leaves, such as U+00A0. For example,
                            // "Rs. 1,234.50" becomes "1234.50".
                            String amttext = text.replace("\\u00a0", "").replace(" ", "").replace(",", "").replace("Rs.", "").trim().replaceAll("(^\\h*)|(\\h*$)", "");
                            String amouttext="";
                            try {
                                // Rounds up to whole units, so "1234.50" fills the amount field
                                // with 1235.
                                amouttext=""+ (int)Math.ceil(Double.parseDouble(amttext));
                                rechedtamount.setText(""+amouttext);
                                rechedtamount.setVisibility(View.VISIBLE);
                                // Once filled from the bill, the amount field can no longer take
                                // focus.
                                rechedtamount.setFocusable(false);
                            } catch (Exception e) {
                                // When the amount does not parse, the field stays editable with
                                // its earlier text.
                                rechedtamount.setVisibility(View.VISIBLE);
                            }


                            System.out.println("amttext==" + amttext);
                            textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A non-JSON reply or a missing key lands here and shows the same toast as a
                    // false status.
                    Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();

            }
        }
    }
}
