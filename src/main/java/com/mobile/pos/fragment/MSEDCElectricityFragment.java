/*
 * Lets a logged-in user fetch an electricity bill and then pay it through a bill-pay request. On
 * creation it records a device identifier and starts a background download of the bill-pay service
 * list, keeping only entries that match one fixed service name as the choices of the service
 * spinner. The bill-fetch button runs DownloaderBillFetch, which shows the bill, fills in the
 * amount rounded up and stores the due date in NextRechargeDate1. The recharge button checks the
 * stored login and the form, puts that due date into the payload and sends the payment on a worker
 * thread. The result comes back to the UI thread through a Handler. DownloaderBillFetch reuses the
 * progressDialog field, so doRequest must have created that dialog before a bill fetch can start.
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
 * Fragment that also acts as the click listener for its own two buttons, so onClick tells them
 * apart by comparing view references.
 */
public class MSEDCElectricityFragment extends BaseFragment implements View.OnClickListener
{
    private View rootView;
    /**
     * Log tag used by the Log.e calls in the response handlers.
     */
    private String TAG = "MSEDCElectricityFragment";
    private Spinner spinner_service, rechspincircle;
    private Button btn_recharge, btn_billfetch;
    private EditText servicenumber, rechedtamount, billunit;
    /**
     * Set by doRequest and later shown and dismissed again by DownloaderBillFetch; the recharge
     * path uses a separate local dialog with the same look.
     */
    private Dialog progressDialog;
    private String urloperator2billfetch;
    /**
     * Filled only on the UI thread by the doRequest handler; index i matches spinner position i
     * because the same list backs the ServiceAdapter.
     */
    private ArrayList<ServiceNameModel> serviceNameModelsList = new ArrayList<ServiceNameModel>();
    /**
     * Taken from the static HomeActivity.contMain rather than from getActivity(), so it stays set
     * after the fragment detaches.
     */
    private Context contfrggrech;
    /**
     * Starts empty and is set only by a successful bill fetch; a recharge sent without a fetch
     * carries an empty date segment in its payload.
     */
    private String NextRechargeDate1 = "";

    /**
     * Inflates the layout, wires the views, makes sure a device identifier is stored, then starts
     * the service-list download; the view is returned even if that request throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_electricity, container, false);
        // Must be assigned before initComponent, which passes this context to the circle adapter.
        contfrggrech = HomeActivity.contMain;
        HomeActivity.textViewToolBarTitle.setText(getResources().getString(R.string.app_name));
        initComponent();
        // Lifts the thread policy so that network calls made on the main thread are not rejected
        // by StrictMode.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ConnectivityManager cm = (ConnectivityManager)contfrggrech.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // The empty branch means a connected device just goes on; when offline a dialog is shown,
        // but the service-list request below is still started.
        if (ni != null && ni.isConnectedOrConnecting()) {
        }
        else
        {
            NetworkCheck.onCreateDialog(contfrggrech);
        }

        SharedPreferences prefGroup1 = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String imei1 = prefGroup1.getString("imeipref", "");
        // A stored value of four characters or fewer counts as missing; the recharge path uses the
        // same rule (more than four) to decide whether the user is logged in.
        if(imei1.length()<=4)
        {
            try
            {
                String imei;
                // Above API 28 the secure ANDROID_ID setting is used; older versions ask
                // TelephonyManager for the device ID, which needs the phone-state permission.
                if(android.os.Build.VERSION.SDK_INT > 28)
                {
                    imei = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                else
                {
                    TelephonyManager tManager1 = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    imei = tManager1.getDeviceId();
                }
                SharedPreferences.Editor editor2 = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                editor2.putString("imeipref", imei);
                editor2.commit();
            }
            catch (SecurityException e)
            {
                // Without the permission an empty string is stored, so the identifier check runs
                // again on the next creation and recharge shows the login dialog.
                SharedPreferences.Editor editor2 = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                editor2.putString("imeipref", "");
                editor2.commit();
            }
        }

        try
        {
            // Also creates the progressDialog field that DownloaderBillFetch later relies on.
            doRequest();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Binds the form views and registers this fragment for both buttons; the service spinner gets
     * its adapter only later, from the doRequest handler.
     */
    private void initComponent()
    {
        spinner_service = (Spinner) rootView.findViewById(R.id.rechspinoperator);
        rechspincircle = (Spinner) rootView.findViewById(R.id.rechspincircle);
        btn_recharge = (Button) rootView.findViewById(R.id.rechbtnproceed);
        btn_billfetch = (Button) rootView.findViewById(R.id.btn_billfetch);
        servicenumber = (EditText) rootView.findViewById(R.id.servicenumber);
        rechedtamount = (EditText) rootView.findViewById(R.id.rechedtamount);
        billunit = (EditText) rootView.findViewById(R.id.billunit);
        btn_recharge.setOnClickListener(this);
        btn_billfetch.setOnClickListener(this);
        // circlename and circleidarryimage both hold 42 entries, so each spinner position has a
        // label and an image entry at the same index.
        CustomAdapter customAdapter2 = new CustomAdapter(contfrggrech, R.layout.spinner, circlename, circleidarryimage);
        rechspincircle.setAdapter(customAdapter2);
    }

    /**
     * Handles both buttons through independent if blocks; each block stops at the first failed
     * check with a toast and sends nothing.
     */
    @Override
    public void onClick(View v)
    {
        if (v == btn_billfetch)
        {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
            String username = prefs.getString("usernamepref", "");

            String bill_No, Extra_Parameter, Service;
            bill_No = servicenumber.getText().toString();
            Extra_Parameter = billunit.getText().toString();
            // getSelectedItemPosition returns -1 when the spinner has no selection, for example
            // when the service list came back empty, and then Service becomes "" and the last
            // check stops the fetch.
            int pos = spinner_service.getSelectedItemPosition();
            Service = pos >= 0 ? serviceNameModelsList.get(pos).getService() : "";

            // The checks run in this order: service number longer than three characters, non-empty
            // bill unit, stored username longer than three characters, and a selected service.
            if (bill_No.length() <= 3)
            {
                Toast.makeText(contfrggrech, "Enter Valid Service Number", Toast.LENGTH_SHORT).show();
                return;
            }
            else if (Extra_Parameter.length() <= 0 )
            {
                Toast.makeText(contfrggrech, "Enter Valid Bill Unit ", Toast.LENGTH_SHORT).show();
                return;
            }
            else if (username.length() <= 3)
            {
                Toast.makeText(contfrggrech, "Enter Valid Customer Name ", Toast.LENGTH_SHORT).show();
                return;
            }
            else if (Service.length() <= 0)
            {
                Toast.makeText(contfrggrech, "Bill Fetch Service not available. ", Toast.LENGTH_SHORT).show();
                return;
            }
            // Each placeholder is swapped for a URL-encoded value; URLEncoder output never holds
            // '$' or '\', so replaceAll inserts it as plain text and the placeholders match as
            // literal patterns.
            String url = new String(Apputils.BillFetchUrl).replaceAll("<Service>", URLEncoder.encode(Service));
            String url2 = url.replaceAll("<CustomerName>", URLEncoder.encode(username));
            String url3 = url2.replaceAll("<Extra_Parameter>", URLEncoder.encode(Extra_Parameter));
            String url4 = url3.replaceAll("<BillNo>", URLEncoder.encode(bill_No));
            String urloperator = url4.replaceAll("<Security_Key>", URLEncoder.encode(Apputils.Security_Key));

            new DownloaderBillFetch().execute(urloperator);
        }
        // Sends the payment; it uses the stored username and password from preferences, not a
        // field on this screen.
        if (v == btn_recharge)
        {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
            String usowww = prefs.getString("usernamepref", "");
            String passow = prefs.getString("passwordpref", "");

            String mobileno, circle, checkedrtype, amt, rechrMob;
            mobileno = servicenumber.getText().toString();
            String Extra_Parameter = billunit.getText().toString();
            int pos = rechspincircle.getSelectedItemPosition();
            // Read before validation; position 0 is the "Select Circle..." prompt and is rejected
            // further down.
            circle = circlename[pos];

            int pos1 = spinner_service.getSelectedItemPosition();
            String Service = pos1 >= 0 ? serviceNameModelsList.get(pos1).getService() : "";

            // spaces in the name are sent as underscores
            String usname = usowww.replace(" ", "_");
            amt = rechedtamount.getText().toString().trim();
            checkedrtype = "BP";

            SharedPreferences prefGroup2 = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
            String imei = prefGroup2.getString("imeipref", "");

            // Stored username, stored password and a device identifier longer than four characters
            // are all required; without them the login dialog is offered instead.
            if (usowww.length() > 0 && passow.length() > 0 && imei.length() > 4)
            {
            }
            else
            {
                getLoginDialog();
                return;
            }

            // Order of checks: service number longer than three characters, a circle other than
            // the prompt, a stored username of exactly ten characters, an underscored name longer
            // than three characters, a non-empty amount, and a selected service.
            if (mobileno.length() <= 3)
            {
                Toast.makeText(contfrggrech, "Enter Valid Service Name", Toast.LENGTH_SHORT).show();
                return;
            }
            else if (pos == 0)
            {
                Toast.makeText(contfrggrech, "Please Select Valid Circle.", Toast.LENGTH_LONG).show();
                return;
            }
            else if(usowww.length() != 10)
            {
                Toast.makeText(contfrggrech, "Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                return;
            }
            else if (usname.length() <= 3)
            {
                Toast.makeText(contfrggrech, "Enter Valid Name", Toast.LENGTH_SHORT).show();
                return;
            }
            else if (amt.length() <= 0)
            {
                Toast.makeText(contfrggrech, "Enter Valid Amount", Toast.LENGTH_SHORT).show();
                return;
            }
            else if (Service.length() <= 0)
            {
                Toast.makeText(contfrggrech, "Service not available.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Payload sent as <rmob>; for username "1234567890", service number "123456", no prior
            // fetch and bill unit "4599" it is "1234567890-123456-_BillPay-4599-1234567890".
            rechrMob = usname+"-"+mobileno+"-"+NextRechargeDate1+"_BillPay-"+Extra_Parameter+"-"+usowww;
            // The recharge type is fixed to "BP", and every value is URL-encoded before it
            // replaces its placeholder in the template.
            final String proceeurl =
                    new String(Apputils.RECHARGE_Url).replaceAll("<mob>", URLEncoder.encode(usowww));
            final String proceeurl1 =
                    proceeurl.replaceAll("<pass>", URLEncoder.encode(passow));
            final String proceeurl2 =
                    proceeurl1.replaceAll("<rtyp>", URLEncoder.encode(checkedrtype));
            final String proceeurl3 =
                    proceeurl2.replaceAll("<opt>", URLEncoder.encode(Service));
            final String proceeurl4 =
                    proceeurl3.replaceAll("<amt>", URLEncoder.encode(amt));
            final String proceeurl5 =
                    proceeurl4.replaceAll("<rmob>", URLEncoder.encode(rechrMob));
            final String proceeurl6 =
                    proceeurl5.replaceAll("<cir>", URLEncoder.encode(circle));
            final String proceeurl7 =
                    proceeurl6.replaceAll("<imei>", URLEncoder.encode(imei));

            // Local progress dialog held by the handler below, which dismisses it when the
            // response message arrives.
            final Dialog	progressDialog = new Dialog(contfrggrech, R.style.TransparentProgressDialogWithPngImage);
            LayoutInflater inflater11 = LayoutInflater.from(contfrggrech);
            View promptsView = inflater11.inflate(R.layout.remove_border_pdialog, null);
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(promptsView);
            WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
            wmlp.y = getResources().getDisplayMetrics().heightPixels/4; //Dialog Position
            progressDialog.getWindow().setAttributes(wmlp);
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The Handler is created in a field initializer, which runs while the Thread is built
            // on the UI thread, so handleMessage runs on the main looper and may touch views.
            Thread groupsmsThread = new Thread()
            {
                private Handler grpmessageHandler2 = new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);

                        switch (msg.what)
                        {
                            case 2:
                                progressDialog.dismiss();
                                Bundle b3 = msg.getData();
                                String obj3 = b3.getString("text");
                                obj3 = obj3.trim();
                                System.out.println("Response = "+obj3);
                                String msg1="";

                                // The body is wrapped in brackets so that a single JSON object
                                // parses as a one-element array; the last element's Message
                                // becomes the dialog text.
                                if(obj3 != null && !obj3.equals(""))
                                {
                                    obj3 = "["+obj3+"]";

                                    try
                                    {
                                        JSONArray jsonArray = new JSONArray(obj3);  // JSON Array
                                        for (int i = 0; i < jsonArray.length(); i++)
                                        {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            jsonObject.getString("Status").trim();
                                            msg1 = jsonObject.getString("Message").trim();
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        // On a parse failure the exception text is shown in the
                                        // response dialog instead of a server message.
                                        msg1 = e.getMessage();
                                    }
                                    Log.e(TAG, "Message  "+msg1);
                                    openResponseDialog(msg1);
                                }
                                else
                                {
                                    Toast.makeText(contfrggrech, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                    }
                };

                @Override
                public void run()
                {
                    // obj stays "" when the request throws, so a message is always posted and the
                    // handler always dismisses the dialog, showing the connection toast for an
                    // empty result.
                    String obj = "";
                    Message msg2 = Message.obtain();
                    msg2.what = 2;
                    try
                    {
                        obj = CustomHttpClient.executeHttpGet(proceeurl7);
                        Bundle b = new Bundle();
                        b.putString("text", obj);
                        msg2.setData(b);
                    }
                    catch (IOException e)
                    {
                        Bundle b = new Bundle();
                        b.putString("text", obj);
                        msg2.setData(b);
                        e.printStackTrace();
                    }
                    catch (Exception e)
                    {
                        Bundle b = new Bundle();
                        b.putString("text", obj);
                        msg2.setData(b);
                        e.printStackTrace();
                        e.printStackTrace();
                    }
                    grpmessageHandler2.sendMessage(msg2);
                }
            };
            groupsmsThread.start();
            // The fields are cleared right after the thread starts, before any response, so a
            // second tap fails the service-number check.
            servicenumber.setText("");
            rechedtamount.setText("");
        }
    }

    /**
     * Case-insensitive linear scan over mplanoperatorname; it returns the last matching index, and
     * 0 when nothing matches, which is also the index of the first name.
     */
    private int returclassIdIndex(String operatorcodevalue2)
    {
        int pi = 0;
        for (int i = 0; i < mplanoperatorname.length; i++)
        {
            if (operatorcodevalue2.equalsIgnoreCase(mplanoperatorname[i]))
            {
                pi = i;
            }
        }
        return pi;
    }

    /**
     * Shows the server message in a dismissable dialog; returns at once when the fragment is no
     * longer attached, because the dialog needs the activity.
     */
    private void openResponseDialog(String msg)
    {
        if (getActivity() == null)
        {
            return;
        }
        final Dialog dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the content.
        dialog.getWindow().setLayout(-1, -2);

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = R.style.DialogAnimation_2;
        dialog.setCancelable(true);

        Button BTN_OK1 = (Button) dialog.findViewById(R.id.BTN_OK1);
        TextView textViewtitle = (TextView) dialog.findViewById(R.id.textViewtitle12);
        textViewtitle.setText(msg);
        BTN_OK1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offers to log in when the stored credentials or the identifier are missing; the dialog
     * cannot be cancelled by back or outside touches, only by its two buttons.
     */
    private void getLoginDialog()
    {
        final Dialog dialog = new Dialog(contfrggrech);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(-1, -2);

        TextView tilte = (TextView) dialog.findViewById(R.id.textViewtitle1);
        tilte.setText("Login !!!");

        TextView text = (TextView) dialog.findViewById(R.id.textViewmsg1);
        text.setText("You are not Login. To Recharge please Login first.");
        text.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);

        // The view with id btnsmssend is labelled CANCEL and only closes the dialog.
        Button cancel = (Button) dialog.findViewById(R.id.btnsmssend);
        cancel.setText("CANCEL");
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        // The view with id btnsmscancel is labelled LOGIN and leaves the home screen for the login
        // activity.
        Button login = (Button) dialog.findViewById(R.id.btnsmscancel);
        login.setText("LOGIN");
        login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                // The host activity is finished before the login activity starts; the transition
                // is then applied through that same static reference.
                HomeActivity.contMain.finish();
                Intent login = new Intent(contfrggrech, LoginCheckActivity.class);
                startActivity(login);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        dialog.show();
    }

    /**
     * Shows the shared progress dialog and downloads the bill-pay service list on a worker thread;
     * the list and the spinner adapter are replaced in the UI-thread handler.
     */
    private void doRequest() throws Exception
    {
        progressDialog = new Dialog(getActivity(), R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View promptsView = inflater.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(promptsView);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        wmlp.y = getResources().getDisplayMetrics().heightPixels/4; //Dialog Position
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Thread sendThread = new Thread()
        {
            // Created while the Thread is built on the UI thread, so the no-argument Handler binds
            // to the main looper.
            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler2 = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    JSONArray jsonArray = null;
                    switch (msg.what)
                    {
                        case 2:
                            // When the fragment has detached only the dialog is closed, because
                            // the toast and the adapter below need getActivity().
                            if (getActivity() == null)
                            {
                                progressDialog.dismiss();
                                break;
                            }
                            try
                            {
                                Bundle b = msg.getData();
                                String grpsms1 = b.getString("text");
                                grpsms1 = grpsms1.trim();
                                Log.e(TAG, "grpsms   " + grpsms1);
                                // An empty or non-JSON reply throws here, before the clear, so the
                                // previous list stays and the exception text is shown in a toast.
                                jsonArray = new JSONArray(grpsms1.trim());  // JSON Array
                                serviceNameModelsList.clear();
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    ServiceNameModel service_nameModel = new ServiceNameModel();
                                    String checkservicename = jsonObject.getString("Service");
                                    // Only entries whose Service equals this one name, ignoring
                                    // case, are kept; all other services in the reply are skipped.
                                    if (checkservicename.equalsIgnoreCase("MSEDCLimited"))
                                    {
                                        service_nameModel.setService(jsonObject.getString("Service"));
                                        service_nameModel.setShortName(jsonObject.getString("ShortName"));
                                        service_nameModel.setSubType(jsonObject.getString("SubType"));
                                        service_nameModel.setCircle_Image(jsonObject.getString("Circle_Image"));
                                        service_nameModel.setSqaure_Image(jsonObject.getString("Sqaure_Image"));
                                        serviceNameModelsList.add(service_nameModel);
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                Toast.makeText(getActivity(), ""+e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // Reached after success or failure, so the dialog always closes and
                            // the spinner always gets a fresh adapter over the current list.
                            progressDialog.dismiss();
                            ServiceAdapter dataAdapter1 = new ServiceAdapter(getActivity(), R.layout.spinner, serviceNameModelsList);
                            spinner_service.setAdapter(dataAdapter1);
                            dataAdapter1.notifyDataSetChanged();
                            break;
                    }
                }
            };

            @Override
            public void run()
            {
                String s1 = "";
                try
                {
                    // The list is asked for with service type "BP" and subtype "EB"; these fixed
                    // values go into the template without URL encoding.
                    String Service_Type = "BP";
                    String SubType = "EB";
                    String Service = new String(Apputils.ServiceListUrl).replaceAll("<Service_Type>", Service_Type);
                    String Service1 = Service.replaceAll("<SubType>", SubType);

                    Log.e(TAG, "ForgotActivity Url   " + Service1);
                    s1 = CustomHttpClient.executeHttpGet(Service1);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Posted even after an exception with s1 still "", so the handler always runs and
                // dismisses the progress dialog.
                Message message2 = Message.obtain();
                message2.what = 2;
                Bundle b = new Bundle();
                b.putString("text", s1);
                message2.setData(b);
                grpmessageHandler2.sendMessage(message2);
            }
        };
        sendThread.start();
    }

    /**
     * Runs one bill fetch: the URL built in onClick goes to Download.getText off the UI thread,
     * and the result is parsed and shown back on it.
     */
    class DownloaderBillFetch extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Uses the dialog field that doRequest created in onCreateView.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // params[0] is the fully built bill-fetch URL from onClick.
            return Download.getText(params[0]);
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Dismissed before the attach check, so the dialog closes even when nothing more can
            // be shown.
            progressDialog.dismiss();
            if (getActivity() == null)
            {
                return;
            }
            if (!result.equalsIgnoreCase(""))
            {
                try
                {
                    // Brackets turn a single JSON object into a one-element array; any parse error
                    // ends in the "Customer Info Not Available" toast.
                    String s2 = "["+result+"]";

                    JSONArray jsonArray = new JSONArray(s2);  // JSON Array
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject object = jsonArray.getJSONObject(i);

                        String status = object.getString("status").trim();

                        // Only a "True" status, ignoring case, shows the bill; any other status
                        // shows the not-available toast.
                        if (status.equalsIgnoreCase("True"))
                        {
                            String Bill_amount = object.getString("bill_amount").trim();
                            System.out.println("Balance1=="+Bill_amount);
                            // Kept in the field so the next recharge payload carries this due
                            // date.
                            NextRechargeDate1 = object.getString("bill_due_date").trim();
                            String bill_date = object.getString("bill_date").trim();

                            final Dialog dialog = new Dialog(getActivity());
                            Window window = dialog.getWindow();
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dthcustinfodialog);
                            dialog.getWindow().setLayout(-1, -1);
                            dialog.setCancelable(true);

                            TextView custinfottl = (TextView) dialog.findViewById(R.id.textcustinfottl);
                            TextView op = (TextView) dialog.findViewById(R.id.textdthoperator);
                            TextView custname = (TextView) dialog.findViewById(R.id.textdthcustname);
                            TextView plan = (TextView) dialog.findViewById(R.id.textdthstatus);
                            TextView mnthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
                            TextView bal = (TextView) dialog.findViewById(R.id.textdthbalance);
                            // The layout's view ids are reused for other fields: textdthmonthrech
                            // shows the bill amount, textdthbalance the bill date and textdthplan
                            // the due date.
                            TextView nextrechdate = (TextView) dialog.findViewById(R.id.textdthplan);
                            TextView status1 = (TextView) dialog.findViewById(R.id.textdthnextrech);
                            Button cmdDismiss = (Button) dialog.findViewById(R.id.textdthcustclose);

                            custinfottl.setText("Electricity Customer Info");
                            plan.setText("");
                            mnthrech.setText("Bill Amount : " + Bill_amount.replace("\\u00a0", "").trim());
                            System.out.println("text=="+Bill_amount.replace("\\u00a0", "").trim());
                            bal.setText("Bill Date : " + bill_date);
                            nextrechdate.setText("Due Date : " + NextRechargeDate1);
                            status1.setText("");

                            // String.replace works on plain text: it removes the literal text
                            // backslash-u00a0, then spaces, commas and "Rs."; for example "Rs.
                            // 1,234.50" becomes "1234.50".
                            String amttext = ""+Bill_amount.replace("\\u00a0","").replace(" ","").replace(",","").replace("Rs.","");
                            // \h matches horizontal whitespace, including no-break spaces, so any
                            // of it left at either end is cut off.
                            amttext = amttext.trim().replaceAll("(^\\h*)|(\\h*$)","");

                            try
                            {
                                // The amount is rounded up to a whole number and the field is
                                // locked against focus, so "1234.50" fills the field with "1235".
                                double x = Double.parseDouble(amttext);
                                int y = (int) Math.ceil(x);
                                rechedtamount.setText(""+y);
                                rechedtamount.setVisibility(View.VISIBLE);
                                rechedtamount.setFocusable(false);
                            }
                            catch (Exception e){
                                // When the text is not a number the field keeps its old value and
                                // stays editable.
                                rechedtamount.setVisibility(View.VISIBLE);
                            }
                            System.out.println("amttext=="+amttext);

                            cmdDismiss.setOnClickListener(new View.OnClickListener()
                            {
                                public void onClick(View v)
                                {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                        else
                        {
                            Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 42 entries, one per circlename position, passed to CustomAdapter together with the circle
     * names.
     */
    static final Integer[] circleidarryimage =
            {
                    0,0,0,0,0,0,0,0,0,0,
                    0,0,0,0,0,0,0,0,0,0,
                    0,0,0,0,0,0,0,0,0,0,
                    0,0,0,0,0,0,0,0,0,0,
                    0,0,
            };
    /**
     * Matched case-insensitively by returclassIdIndex; index i lines up with index i of
     * mplanshortcode, and both arrays hold 21 entries.
     */
    static  final String[] mplanoperatorname =
            {
                    "AssamPowerDistributionCompanyLtd",
                    "BangaloreElectricitySupplyCompany",
                    "BharatpurElectricityServicesLtd",
                    "BikanerElectricitySupplyLimited",
                    "BSESRajdhaniPowerLimitedDelhi",
                    "BSESYamunaPowerLimitedDelhi",
                    "CalcuttaElectricitySupplyLtd",
                    "ChhattisgarhStateElectricityBoard",
                    "DakshinGujaratVijCompanyLimited",
                    "DakshinHaryanaBijliVitranNigam",
                    "DamanandDiuElectricityDepartment",
                    "EasternPowerDistributionCompanyofAndhraPradeshLimited",
                    "HubliElectricitySupplyCompanyLtd",
                    "JaipurandAjmerViyutVitranNigam",
                    "JodhpurVidyutVitranNigamLtd",
                    "KotaElectricityDistributionLtd",
                    "MadhyaGujaratVijCompanyLimited",
                    "MadhyaPradeshMadhyaKshetraVidyutVitaranCompany",
                    "MadhyaPradeshMadhyaKshetraVidyutVitaranCompany-Rural",
                    "MadhyaPradeshPoorvKshetraVidyutVitaranCompanyLimited-Jabalpur",
                    "TataPower\u2013Delhi",
            };

    /**
     * Short codes parallel to mplanoperatorname by position; some codes appear more than once.
     */
    static final String[] mplanshortcode =
            {
                    "NRAPDR",
                    "BESCOM",
                    "KEDL",
                    "KEDL",
                    "BSESR",
                    "BSESY",
                    "CESC",
                    "CSPDCL",
                    "DGVCL",
                    "DHBVN",
                    "DNDE",
                    "EasternPowerDistributionCompanyofAndhraPradeshLimited",
                    "HESCOM",
                    "JVVNL",
                    "JDVVNL",
                    "KEDL",
                    "MGVCL",
                    "MPPKVVCL",
                    "MPPKVVCLPUR",
                    "MPPKVVCLPUU",
                    "TATA",
            };
    /**
     * Circle labels for the circle spinner; entry 0 is the prompt that onClick rejects, and the
     * chosen label is sent URL-encoded as <cir>.
     */
    static final String[] circlename = {
            "Select Circle...",
            "Andhra Pradesh",
            "Andaman and Nicobar Islands",
            "Arunachal Pradesh",
            "Assam","Bihar",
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
}
