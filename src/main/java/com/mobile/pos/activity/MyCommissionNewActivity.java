/*
 * Shows the signed-in user's commission rates, grouped into five service sections, each with its
 * own list and RecyclerView. onCreate reads the saved username, password, device id and user type
 * from default SharedPreferences, filling in the device id first if the stored one is too short.
 * With valid credentials it calls getLast5Trans, which fetches a JSON array on a background thread
 * and posts it back to a Handler on the UI thread. That Handler sorts the entries into the five
 * lists by their "SeviceType" value and reveals each section that received rows. Without
 * credentials it shows a login prompt that can lead to LoginCheckActivity.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.pos.R;
import com.mobile.pos.adapter.DataCommissionAdapter;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.model.CommissionData;
import com.mobile.pos.model.MyCommissionModel;
import com.mobile.pos.util.Apputils;
import com.mobile.pos.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCommissionNewActivity extends Activity {
    private ImageView backarrow;

    /**
     * Log tag used for the service-type and parse-error messages written while handling the
     * response.
     */
    private String TAG = "MyCommissionNewActivity";

    private List<MyCommissionModel> lastlist = new ArrayList<>();

    private RecyclerView recyclerViewrr, recyclerViewpp, recyclerViewdth, recyclerViewbp,recyclerViewdmr;

    /**
     * One list per service section, filled only by the response handler and handed to a
     * DataCommissionAdapter once it is non-empty; none is cleared before filling.
     */
    private List<CommissionData> dataRR = new ArrayList<>();
    private List<CommissionData> dataPP = new ArrayList<>();
    private List<CommissionData> dataDTH = new ArrayList<>();
    private List<CommissionData> dataBP = new ArrayList<>();
    private List<CommissionData> dataDMR = new ArrayList<>();

    /**
     * Containers for the five sections; this class only ever sets them VISIBLE, once their list
     * has at least one entry.
     */
    private LinearLayout mainrr, mainpp, maindth, mainbp, maindmr;

    /**
     * Binds the views, sets up the device id, wires the back arrow, then either starts the
     * commission request or shows the login prompt.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission11);


        backarrow = findViewById(R.id.backarrow);
        recyclerViewrr = findViewById(R.id.recyclerViewTyperr);
        recyclerViewpp = findViewById(R.id.recyclerViewTypepp);
        recyclerViewdth = findViewById(R.id.recyclerViewTypedth);
        recyclerViewbp = findViewById(R.id.recyclerViewTypebp);

        recyclerViewdmr = findViewById(R.id.recyclerViewTypedmr);

        mainrr = findViewById(R.id.mainrr);
        mainpp = findViewById(R.id.mainpp);
        maindth = findViewById(R.id.maindth);
        mainbp = findViewById(R.id.mainbp);
        maindmr = findViewById(R.id.maindmr);

        // permitAll lifts every StrictMode thread check for the UI thread, so disk or network work
        // done there is not flagged.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // The connected branch is empty; when no active network is reported,
        // NetworkCheck.onCreateDialog is called, but onCreate carries on and still attempts the
        // request below.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
        } else {
            NetworkCheck.onCreateDialog(MyCommissionNewActivity.this);
        }


        SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(MyCommissionNewActivity.this);
        String usernamepref = settings1.getString("usernamepref", "");
        String passwordpref = settings1.getString("passwordpref", "");
        String imeipref = settings1.getString("imeipref", "");

        // A stored id of four characters or fewer, including the empty default, counts as missing
        // and is looked up again.
        if (imeipref.length() <= 4) {
            try {
                String imeiSIM = "";
                // Newer API levels use ANDROID_ID instead of the device id
                if (Build.VERSION.SDK_INT > 28) {
                    imeiSIM = Settings.Secure.getString(MyCommissionNewActivity.this.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) MyCommissionNewActivity.this
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // getDeviceId throws SecurityException when the phone-state permission is not
                    // granted; the catch below handles that case.
                    imeiSIM = telephonyManager.getDeviceId();
                }

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyCommissionNewActivity.this).edit();
                editor.putString("imeipref", imeiSIM);
                editor.commit();
            } catch (SecurityException e) {
                // An empty id is stored on failure, so the length check further down fails and the
                // login prompt is shown instead of the request.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyCommissionNewActivity.this).edit();
                editor.putString("imeipref", "");
                editor.commit();
            }
        }


        // Leaving by the arrow closes this screen and opens HomeActivity with a slide animation,
        // matching onBackPressed.
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCommissionNewActivity.this.finish();
                Intent grpintent = new Intent(MyCommissionNewActivity.this, HomeActivity.class);
                startActivity(grpintent);
                MyCommissionNewActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        // Re-read because the local value from above is stale when a new id has just been saved;
        // the fresh value decides the branch below.
        imeipref = settings1.getString("imeipref", "");
        // All three values must be present, and the id must be longer than four characters, before
        // the server is contacted.
        if (usernamepref.length() > 0 && passwordpref.length() > 0 && imeipref.length() > 4) {
            getLast5Trans();
        } else {
            getLoginDialog();
        }
    }

    /**
     * Builds the request URL from saved preferences, shows a blocking progress dialog, runs the
     * GET off the UI thread and renders the result in the Handler below.
     */
    private void getLast5Trans() {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        final String usernamepref = settings.getString("usernamepref", "");
        final String passwordpref = settings.getString("passwordpref", "");
        final String imeipref = settings.getString("imeipref", "");


        String urlvariable = new String(Apputils.MYCOMMISSIONNwq_Url);
        String userType = settings.getString("usrtyppref", "");
        // Each placeholder is swapped for the URL-encoded preference value, for example a password
        // "a b&c" becomes "a+b%26c". replaceAll treats its replacement as a pattern replacement,
        // but encoded text holds no "$" or backslash, since "$" becomes "%24", so the values are
        // inserted literally.
        final String urllogin = urlvariable.replaceAll("<mob>", URLEncoder.encode(usernamepref)).replaceAll("<pass>", URLEncoder.encode(passwordpref)).replaceAll("<imei>", URLEncoder.encode(imeipref)).replaceAll("<User>", URLEncoder.encode(userType));

        final Dialog progressDialog = new Dialog(MyCommissionNewActivity.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater = LayoutInflater.from(MyCommissionNewActivity.this);
        final View dialogView = inflater.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(dialogView);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        // Moves the dialog down by a quarter of the screen height, e.g. 480 px on a 1920 px tall
        // display.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wmlp);
        // Not cancelable, so it stays up until the Handler dismisses it when the response message
        // arrives.
        progressDialog.setCancelable(false);
        progressDialog.show();

        Thread grouploader = new Thread() {
            public void run() {
                // Starts empty so that when the GET throws before assigning, the message still
                // carries "" and the Handler reports a connection error rather than failing on a
                // missing key.
                String detailget = "";
                Message grpmessage = Message.obtain();
                grpmessage.what = 2;
                try {
                    detailget = CustomHttpClient.executeHttpGet(urllogin);
                    Bundle b = new Bundle();
                    b.putString("text", detailget);
                    grpmessage.setData(b);
                } catch (IOException e) {
                    Bundle b = new Bundle();
                    b.putString("text", detailget);
                    grpmessage.setData(b);
                    e.printStackTrace();
                } catch (Exception e1) {
                    Bundle b = new Bundle();
                    b.putString("text", detailget);
                    grpmessage.setData(b);
                    e1.printStackTrace();
                    e1.printStackTrace();
                }
                // Every path, success or exception, sends exactly one message with what = 2, so
                // the progress dialog is always dismissed.
                grpmessageHandler2.sendMessage(grpmessage);
            }

            // Field initializers of this anonymous Thread run when it is constructed on the UI
            // thread, so the no-argument Handler binds to the main Looper and handleMessage may
            // touch views.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        lastlist.clear();
                        progressDialog.dismiss();
                        // The "text" entry is always set by the thread, so getString returns a
                        // string here, possibly empty.
                        String responseString1 = msg.getData().getString("text").trim();
                        System.out.println("Response = " + responseString1);


                        // An empty body, as left by a failed request, skips parsing and shows the
                        // connection-error toast.
                        if (responseString1 != null && !responseString1.equals("")) {

                            try {
                                // Expects a JSON array whose objects each carry a "SeviceType"
                                // string and a "data" array of rows with ServiceName, Offer, Flat
                                // and Percentage, all read as strings.
                                JSONArray jsonArray1 = new JSONArray(responseString1);

                                //iterate through the json response
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject = jsonArray1.getJSONObject(j);
                                      // The type is trimmed and later compared case-insensitively,
                                      // so " bp " and "BP" reach the same section; types matching
                                      // none of the five checks are skipped.
                                      String packageName = jsonObject.getString("SeviceType").trim();
                                    Log.e(TAG, "ServiceName   "+ packageName);

                                    if(packageName.equalsIgnoreCase("BP"))
                                    {

                                       // A missing "data" key or row field throws JSONException,
                                       // which is caught below; rows already added before the
                                       // failure stay in their lists and are still displayed.
                                       JSONArray jsonObject1 = jsonObject.getJSONArray("data");

                                            for (int m = 0; m < jsonObject1.length(); m++) {
                                                JSONObject jsonObject11 = jsonObject1.getJSONObject(m);
                                                CommissionData commissionData = new CommissionData();
                                                commissionData.setServiceName(jsonObject11.getString("ServiceName"));
                                                commissionData.setOffer(jsonObject11.getString("Offer"));
                                                commissionData.setFlat(jsonObject11.getString("Flat"));
                                                commissionData.setPercentage(jsonObject11.getString("Percentage"));
                                                dataBP.add(commissionData);
                                            }

                                    }

                                    // The five type checks are independent ifs, not else-if, but
                                    // since each compares against a different literal at most one
                                    // matches per object.
                                    if(packageName.equalsIgnoreCase("DMR"))
                                    {

                                        JSONArray jsonObject1 = jsonObject.getJSONArray("data");

                                        for (int m = 0; m < jsonObject1.length(); m++) {
                                            JSONObject jsonObject11 = jsonObject1.getJSONObject(m);
                                            CommissionData commissionData = new CommissionData();
                                            commissionData.setServiceName(jsonObject11.getString("ServiceName"));
                                            commissionData.setOffer(jsonObject11.getString("Offer"));
                                            commissionData.setFlat(jsonObject11.getString("Flat"));
                                            commissionData.setPercentage(jsonObject11.getString("Percentage"));
                                            dataDMR.add(commissionData);
                                        }

                                    }

                                    if(packageName.equalsIgnoreCase("DTH"))
                                    {
                                        JSONArray jsonObject1 = jsonObject.getJSONArray("data");

                                        for (int m = 0; m < jsonObject1.length(); m++) {
                                            JSONObject jsonObject11 = jsonObject1.getJSONObject(m);
                                            CommissionData commissionData = new CommissionData();
                                            commissionData.setServiceName(jsonObject11.getString("ServiceName"));
                                            commissionData.setOffer(jsonObject11.getString("Offer"));
                                            commissionData.setFlat(jsonObject11.getString("Flat"));
                                            commissionData.setPercentage(jsonObject11.getString("Percentage"));
                                            dataDTH.add(commissionData);
                                        }

                                    }
                                    if(packageName.equalsIgnoreCase("PP"))
                                    {
                                        JSONArray jsonObject1 = jsonObject.getJSONArray("data");

                                        for (int m = 0; m < jsonObject1.length(); m++) {
                                            JSONObject jsonObject11 = jsonObject1.getJSONObject(m);
                                            CommissionData commissionData = new CommissionData();
                                            commissionData.setServiceName(jsonObject11.getString("ServiceName"));
                                            commissionData.setOffer(jsonObject11.getString("Offer"));
                                            commissionData.setFlat(jsonObject11.getString("Flat"));
                                            commissionData.setPercentage(jsonObject11.getString("Percentage"));
                                            dataPP.add(commissionData);
                                        }

                                    }
                                    // Handled like the other types, with an extra log line for
                                    // each row's service name.
                                    if(packageName.equalsIgnoreCase("RR"))
                                    {
                                        JSONArray jsonObject1 = jsonObject.getJSONArray("data");

                                        for (int m = 0; m < jsonObject1.length(); m++) {
                                            JSONObject jsonObject11 = jsonObject1.getJSONObject(m);
                                            CommissionData commissionData = new CommissionData();
                                            Log.e(TAG, "jsonObject.getString(\"ServiceName\")  "+ jsonObject11.getString("ServiceName"));
                                            commissionData.setServiceName(jsonObject11.getString("ServiceName"));
                                            commissionData.setOffer(jsonObject11.getString("Offer"));
                                            commissionData.setFlat(jsonObject11.getString("Flat"));
                                            commissionData.setPercentage(jsonObject11.getString("Percentage"));
                                            dataRR.add(commissionData);
                                        }

                                    }
                                }

                            } catch (Exception e) {
                                // Any parse failure ends processing of the remaining objects and
                                // shows the invalid-response toast; rendering below still runs.
                                Log.e(TAG, "Exception   " + e);
                                Toast.makeText(MyCommissionNewActivity.this, "Sorry!! Invalid response.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MyCommissionNewActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        }


                        // Rendering sits outside the try so sections are shown for whatever parsed
                        // successfully; a section with no rows keeps the visibility set in the
                        // layout.
                        if (dataRR.size() > 0) {
                            mainrr.setVisibility(View.VISIBLE);
                            recyclerViewrr.setLayoutManager(new LinearLayoutManager(recyclerViewrr.getContext()));
                            // The adapter receives the list itself, so it reflects the entries as
                            // they are at this point.
                            recyclerViewrr.setAdapter(new DataCommissionAdapter(MyCommissionNewActivity.this, dataRR));

                        }

                        // Same reveal-and-bind step as above for the next section, each with its
                        // own LinearLayoutManager.
                        if (dataPP.size() > 0) {
                            mainpp.setVisibility(View.VISIBLE);
                            recyclerViewpp.setLayoutManager(new LinearLayoutManager(recyclerViewpp.getContext()));
                            recyclerViewpp.setAdapter(new DataCommissionAdapter(MyCommissionNewActivity.this, dataPP));

                        }
                        if (dataDTH.size() > 0) {
                            maindth.setVisibility(View.VISIBLE);
                            recyclerViewdth.setLayoutManager(new LinearLayoutManager(recyclerViewdth.getContext()));
                            recyclerViewdth.setAdapter(new DataCommissionAdapter(MyCommissionNewActivity.this, dataDTH));

                        }
                        if (dataBP.size() > 0) {
                            mainbp.setVisibility(View.VISIBLE);
                            recyclerViewbp.setLayoutManager(new LinearLayoutManager(recyclerViewbp.getContext()));
                            recyclerViewbp.setAdapter(new DataCommissionAdapter(MyCommissionNewActivity.this, dataBP));

                        }

                        // Last section; after this the Handler does nothing more, leaving the
                        // screen in its final state.
                        if (dataDMR.size() > 0) {
                            maindmr.setVisibility(View.VISIBLE);
                            recyclerViewdmr.setLayoutManager(new LinearLayoutManager(recyclerViewdmr.getContext()));
                            recyclerViewdmr.setAdapter(new DataCommissionAdapter(MyCommissionNewActivity.this, dataDMR));

                        }




                    }

                }
            };

        };
        // Starting the thread returns at once; all UI updates happen later through the Handler.
        grouploader.start();

    }
    /**
     * System back behaves like the back arrow: close this screen and open HomeActivity with the
     * slide animation.
     */
    @Override
    public void onBackPressed() {
        MyCommissionNewActivity.this.finish();
        Intent in = new Intent(MyCommissionNewActivity.this, HomeActivity.class);
        startActivity(in);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * Non-cancelable prompt shown when credentials or the device id are missing; it offers to stay
     * here or go to the login screen.
     */
    private void getLoginDialog() {

        final Dialog alertDialog = new Dialog(MyCommissionNewActivity.this);
        Window window = alertDialog.getWindow();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.customdialog);
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView txt = (TextView) alertDialog.findViewById(R.id.textViewtitle1);
        // The title and message are set in code, overriding whatever text the shared customdialog
        // layout holds.
        txt.setText("Login !!!");
        TextView txtview = (TextView) alertDialog.findViewById(R.id.textViewmsg1);
        txtview.setText("You are not Login. To see Commission List please Login first.");
        txtview.setMovementMethod(new ScrollingMovementMethod());
        alertDialog.setCancelable(false);
        // The labels are assigned here, so the button with id btnsmssend reads CANCEL and
        // btnsmscancel reads LOGIN.
        Button cancel = (Button) alertDialog.findViewById(R.id.btnsmssend);
        cancel.setText("CANCEL");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the prompt; this screen stays open with no sections filled, since no
                // request was made.
                alertDialog.dismiss();
            }
        });
        Button send = (Button) alertDialog.findViewById(R.id.btnsmscancel);
        send.setText("LOGIN");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The activity held in HomeActivity.contMain is finished and used for the
                // transition animation, so it must be set before this button is tapped.
                HomeActivity.contMain.finish();
                // Starts the login screen while this activity remains open beneath it.
                Intent grpintent = new Intent(MyCommissionNewActivity.this, LoginCheckActivity.class);
                startActivity(grpintent);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        alertDialog.show();
    }
}
