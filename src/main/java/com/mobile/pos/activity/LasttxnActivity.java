/*
 * Shows the signed-in user's recent transactions in a list and lets them view a row's details or
 * file a complaint against it. The list is either a default recent set fetched on open or a range
 * chosen with two date pickers. Stored preferences supply the user name, password and a device
 * identifier; every fetch first checks these are present, and otherwise getLoginDialog offers the
 * login screen. Each fetch runs an HTTP GET on a worker thread, posts the body through a Handler
 * to the UI thread, parses a JSON array into ModelLastTxn objects in the shared lastlist, and
 * binds that list with a new TansAdapter. Complaints go through the SendComplain AsyncTask, which
 * creates the shared progressDialog field in its pre-execute step and dismisses it in its
 * post-execute step.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.pos.R;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.model.ModelLastTxn;
import com.mobile.pos.util.Apputils;
import com.mobile.pos.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LasttxnActivity extends Activity{

    private ListView ListViewlast;
    private ImageView backarrow;
    private Button btnSubmit, btnClear;
    private EditText edtStartDT, edtEndDT;
    /**
     * Zero-padded day labels indexed by day minus one, so day 1 maps to "01" and day 31 to "31";
     * the date pickers use them to build fixed-width text.
     */
    private String arrDay[] = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
    /**
     * Zero-padded month labels indexed directly by the picker's zero-based month, so index 0 gives
     * "01" and index 11 gives "12".
     */
    private String arrMonth[] = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    /**
     * Backing list for the transaction rows. Both fetch handlers clear and refill it on the UI
     * thread, and each new TansAdapter is handed this same list object.
     */
    private List<ModelLastTxn> lastlist = new ArrayList<ModelLastTxn>();
    /**
     * Year, month and day last chosen for the start picker (suffix 1) and the end picker (suffix
     * 2); onCreate seeds both with today, and each picker reopens on its own stored values.
     */
    private int mYear1, mMonth1, mDay1, mYear2, mMonth2, mDay2;
    /**
     * Provider names are matched, upper-cased, as substrings of a row's service name. Index i here
     * pairs with index i in allProviderArrayImages, so both arrays must keep the same length (26
     * entries each) and order.
     */
    private final String allProviderArray[] = {"Vodafone", "Idea", "Airtel", "Reliance", "Aircel", "Docomo", "BSNL", "MTS", "Telenor",
            "TataIndicom", "RelianceJio", "MTNL", "AirtelDTH", "DishTV", "RelianceBigTv", "SunTV", "TataSky", "VideoconD2H", "All", "SHOPPING",
            "AjmerVidyutVitranNigam-RAJASTHAN", "BharatpurElectricityServicesLtd", "BikanerElectricitySupplyLimited", "JodhpurVidyutVitranNigamLimited",
            "JaipurVidyutVitranNigamLimited", "KotaElectricityDistributionLtd"};
    /**
     * Drawable for each entry of allProviderArray at the same index; getView picks the image by
     * the index of the matching name.
     */
    private final Integer allProviderArrayImages[] = {R.drawable.vodafon_rgh, R.drawable.idea_logo, R.drawable.airtel_rgh, R.drawable.reliancegsm_rgh, R.drawable.aircel_rgh, R.drawable.tatadocomo_rgh, R.drawable.bsnl_rgh, R.drawable.mts_india, R.drawable.telenor
            , R.drawable.tataindicom_logo, R.drawable.rel_jio, R.drawable.mtnl_logo, R.drawable.airtel_dth, R.drawable.dishtv_dth, R.drawable.bigtv_dth, R.drawable.sun_dth, R.drawable.tatasky_dth, R.drawable.videocon_dth
            , R.drawable.vodafon_rgh, R.drawable.shopping, R.drawable.ajmer, R.drawable.besl, R.drawable.cesc, R.drawable.jovvnl, R.drawable.jvvnl, R.drawable.kedl};

    private String TAG = "LasttxnActivity";
    /**
     * Created and shown by SendComplain.onPreExecute and dismissed by its onPostExecute.
     */
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lasttxn);

        backarrow = (ImageView) findViewById(R.id.backarrow);
        btnClear = (Button) findViewById(R.id.btnClear);
        edtStartDT = (EditText) findViewById(R.id.edtStartDT);
        edtEndDT = (EditText) findViewById(R.id.edtEndDT);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        ListViewlast = (ListView) findViewById(R.id.ListViewlast);

        // Permits all operations on the calling thread, so StrictMode does not flag disk or
        // network work done on the main thread on API levels above 9.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Connectivity is checked only once, at creation. When nothing is connected, NetworkCheck
        // shows its dialog, but onCreate still continues and attempts the initial fetch.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        if (!isConnected) {
            NetworkCheck.onCreateDialog(LasttxnActivity.this);
        }

        // Credentials are read once here and captured by the button listeners below. Later changes
        // to these preferences are not seen by Submit, Clear or their login checks until the
        // activity is created again.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        final String userName = sharedPreferences.getString("usernamepref", "");
        final String pin = sharedPreferences.getString("passwordpref", "");
        final String imeipref;

        // A stored identifier of four characters or fewer counts as missing and is resolved again:
        // ANDROID_ID on API levels above 28, otherwise the telephony device ID. The result is
        // written back with commit, so the read that follows sees it.
        if (sharedPreferences.getString("imeipref", "").length() <= 4) {
            try {
                String  s = "";
                if (Build.VERSION.SDK_INT > 28) {
                    s = Settings.Secure.getString(LasttxnActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                else
                {
                    TelephonyManager telephonyManager1 = ((TelephonyManager) LasttxnActivity.this.getSystemService(Context.TELEPHONY_SERVICE));
                     s = telephonyManager1.getDeviceId();
                }

                SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor1 = sPref.edit();
                editor1.putString("imeipref", s);
                editor1.commit();
            } catch (SecurityException e) {
                SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor1 = sPref.edit();
                editor1.putString("imeipref", "");
                editor1.commit();
            }
        }
        // Read after the optional write above so it reflects the resolved identifier; it is final
        // because the listeners capture it.
        imeipref = sharedPreferences.getString("imeipref", "");

        edtStartDT.setText("");
        edtEndDT.setText("");


        // Both pickers start on today's date until the user picks something.
        final Calendar c = Calendar.getInstance();
        mYear1 = c.get(Calendar.YEAR);
        mMonth1 = c.get(Calendar.MONTH);
        mDay1 = c.get(Calendar.DAY_OF_MONTH);

        mYear2 = c.get(Calendar.YEAR);
        mMonth2 = c.get(Calendar.MONTH);
        mDay2 = c.get(Calendar.DAY_OF_MONTH);

        edtStartDT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reopens on the last start date chosen; datePickerListener1 stores the pick and
                // writes the start field.
                DatePickerDialog datePickerDialog = new DatePickerDialog(LasttxnActivity.this, datePickerListener1, mYear1, mMonth1, mDay1);
                datePickerDialog.show();

            }
        });

        edtEndDT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog datePickerDialog = new DatePickerDialog(LasttxnActivity.this, datePickerListener2, mYear2, mMonth2, mDay2);
                datePickerDialog.show();
            }
        });

        // Clearing the dates falls back to the default recent-transactions fetch, subject to the
        // same credential check as on open.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                edtStartDT.setText("");
                edtEndDT.setText("");

                // Same gate used everywhere: a non-empty user name and password plus an identifier
                // longer than four characters.
                if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4) {
                    getLast5Trans();
                } else {
                    getLoginDialog();
                }

            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4) {

                    String stdt = edtStartDT.getText().toString().trim();
                    String eddt = edtEndDT.getText().toString().trim();

                    // Both fields must hold at least ten characters, the length of the text the
                    // pickers write (a four-digit year, then "-03" and "-05" for the third month's
                    // fifth day). Empty fields give a toast instead of a request.
                    if (stdt.length() > 9 && eddt.length() > 9) {


                        // Each value is URL-encoded for the query string. This also turns "$" and
                        // "\" into percent escapes, which replaceAll would otherwise read as group
                        // references or escapes in its replacement text.
                        String urllogin = new String(Apputils.LastTransDate_Url).replaceAll("<mob>", URLEncoder.encode(userName)).replaceAll("<pass>", URLEncoder.encode(pin)).replaceAll("<imei>", URLEncoder.encode(imeipref))
                                .replaceAll("<stdt>", URLEncoder.encode(stdt))
                                .replaceAll("<eddt>", URLEncoder.encode(eddt));

                        // Builds a non-cancelable, transparent progress dialog shifted down by a
                        // quarter of the screen height; a 1920 px tall display gives lp.y = 480.
                        // Only the handler below dismisses it.
                        final Dialog dialogprogress = new Dialog(LasttxnActivity.this, R.style.TransparentProgressDialogWithPngImage);
                        View vw = LayoutInflater.from(LasttxnActivity.this).inflate(R.layout.remove_border_pdialog, null);
                        dialogprogress.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        dialogprogress.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogprogress.setContentView(vw);
                        WindowManager.LayoutParams lp = dialogprogress.getWindow().getAttributes();
                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        lp.y = metrics.heightPixels / 4;
                        dialogprogress.getWindow().setAttributes(lp);
                        dialogprogress.setCancelable(false);
                        dialogprogress.show();

                        // The Handler is a field of this Runnable, so it is created here, on the
                        // UI thread, when the Runnable is constructed. That binds it to the main
                        // looper, so handleMessage can update views even though run() executes on
                        // the worker thread started below.
                        final Runnable runnable2 = new Runnable() {
                            @Override
                            public void run() {

                                // result stays "" unless executeHttpGet returns, so every failure
                                // path posts an empty body, which the handler reports as a
                                // connection error.
                                String result = "";
                                // what = 2 is the only code the handler acts on.
                                Message msg = Message.obtain();
                                msg.what = 2;
                                try {
                                    result = CustomHttpClient.executeHttpGet(urllogin);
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
                                // Posted whether or not the request succeeded, so the handler
                                // always runs and dismisses the progress dialog.
                                grpmessageHandler2.sendMessage(msg);
                            }

                            private Handler grpmessageHandler2 = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);

                                    if (msg.what == 2) {
                                        // The list is cleared before parsing. A failed or empty
                                        // response therefore leaves it empty, while a parse error
                                        // partway through keeps the rows parsed before the error.
                                        lastlist.clear();
                                        dialogprogress.dismiss();
                                        String str = msg.getData().getString("text").trim();

                                        System.out.println("Response = " + str);

                                        if (str != null && !str.equals("")) {
                                            try {

                                                // The body must be a JSON array of objects.
                                                // getString throws if any listed key is missing,
                                                // which ends the loop and shows the invalid-response
                                                // toast.
                                                JSONArray jsoArray = new JSONArray(str);

                                                for (int i = 0; i < jsoArray.length(); i++) {
                                                    JSONObject obj = jsoArray.getJSONObject(i);

                                                    String id = obj.getString("Id").trim();
                                                    String servicename = obj.getString("ServiceName").trim();
                                                    String servicetupe = obj.getString("ServiceType").trim();
                                                    String mobileno = obj.getString("MobileNo").trim();
                                                    String status = obj.getString("Status").trim();
                                                    String amount = obj.getString("Amount").trim();
                                                    String transactionid = obj.getString("TransactionId").trim();
                                                    String openingbal = obj.getString("OpeningBal").trim();
                                                    String closingbal = obj.getString("ClosingBal").trim();
                                                    String commission = obj.getString("Commission").trim();
                                                    String surcharge = obj.getString("Surcharge").trim();
                                                    String rechargedate = obj.getString("RechargeDate").trim();
                                                    String commsurtype = obj.getString("Comm_Sur_Type").trim();
                                                    String effectiveamount = obj.getString("Effective_Amount").trim();

                                                    ModelLastTxn lt = new ModelLastTxn();
                                                    lt.setId(id);
                                                    lt.setServiceName(servicename);
                                                    lt.setServiceType(servicetupe);
                                                    lt.setMobileNo(mobileno);
                                                    lt.setStatus(status);
                                                    lt.setAmount(amount);
                                                    lt.setTransactionId(transactionid);
                                                    lt.setOpeningBal(openingbal);
                                                    lt.setClosingBal(closingbal);
                                                    lt.setCommission(commission);
                                                    lt.setSurcharge(surcharge);
                                                    lt.setRechargeDate(rechargedate);
                                                    lt.setComm_Sur_Type(commsurtype);
                                                    lt.setEffective_Amount(effectiveamount);
                                                    lt.setCommission_Value(obj.getString("Commission_Value").trim());
                                                    lt.setSurcharge_Value(obj.getString("Surcharge_Value").trim());
                                                    lastlist.add(lt);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(LasttxnActivity.this, "Sorry!! Invalid response.", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(LasttxnActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                        }

                                        // A new adapter is bound after every response, including
                                        // failures, so the list view always reflects lastlist's
                                        // current contents.
                                        TansAdapter cca = new TansAdapter(LasttxnActivity.this, lastlist);
                                        ListViewlast.setAdapter(cca);
                                        cca.notifyDataSetChanged();
                                    }
                                }
                            };
                        };
                        new Thread(runnable2).start();
                    } else {
                        Toast.makeText(LasttxnActivity.this, "Select Proper Date.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    getLoginDialog();
                }
            }
        });

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen and launches HomeActivity with a new Intent and a slide
                // transition, the same route the system back key takes.
                finish();
                Intent i = new Intent(LasttxnActivity.this, HomeActivity.class);
                startActivity(i);
                LasttxnActivity.this.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        // Loads the default transaction list on open when credentials are present; otherwise asks
        // the user to log in.
        if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4) {
            getLast5Trans();
        } else {
            getLoginDialog();
        }
    }

    /**
     * Fetches the default recent-transactions list from Apputils.LastTrans_Url, with no date
     * parameters. Unlike the Submit path, it re-reads the three preferences at call time. It then
     * follows the same steps: progress dialog, worker-thread GET, Handler on the UI thread, JSON
     * parsing into lastlist, and a new TansAdapter.
     */
    private void getLast5Trans() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LasttxnActivity.this);
        String userName = sharedPreferences.getString("usernamepref", "");
        String pin = sharedPreferences.getString("passwordpref", "");
        String imei = sharedPreferences.getString("imeipref", "");

        String urllogin = new String(Apputils.LastTrans_Url).replaceAll("<mob>", URLEncoder.encode(userName)).replaceAll("<pass>", URLEncoder.encode(pin)).replaceAll("<imei>", URLEncoder.encode(imei));

        final Dialog dialogprogress = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
        View vw = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
        dialogprogress.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialogprogress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogprogress.setContentView(vw);
        WindowManager.LayoutParams lp = dialogprogress.getWindow().getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        lp.y = metrics.heightPixels / 4;
        dialogprogress.getWindow().setAttributes(lp);
        dialogprogress.setCancelable(false);
        dialogprogress.show();

        // This Handler is also created on the UI thread, since getLast5Trans is called only from
        // onCreate and the Clear button.
        final Runnable runnable2 = new Runnable() {
            @Override
            public void run() {

                String result = "";
                Message msg = Message.obtain();
                msg.what = 2;
                try {
                    result = CustomHttpClient.executeHttpGet(urllogin);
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
                grpmessageHandler2.sendMessage(msg);
            }

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        // As in the date-range path, clearing first means errors leave an empty
                        // list and a mid-array failure keeps the earlier rows.
                        lastlist.clear();
                        dialogprogress.dismiss();
                        String str = msg.getData().getString("text").trim();

                        System.out.println("Response = " + str);

                        if (str != null && !str.equals("")) {
                            try {

                                // Expects the same keys as the date-range parser. Commission_Value
                                // and Surcharge_Value are read into locals before the model is
                                // built.
                                JSONArray jsoArray = new JSONArray(str);

                                for (int i = 0; i < jsoArray.length(); i++) {
                                    JSONObject obj = jsoArray.getJSONObject(i);

                                    String id = obj.getString("Id").trim();
                                    String servicename = obj.getString("ServiceName").trim();
                                    String servicetupe = obj.getString("ServiceType").trim();
                                    String mobileno = obj.getString("MobileNo").trim();
                                    String status = obj.getString("Status").trim();
                                    String amount = obj.getString("Amount").trim();
                                    String transactionid = obj.getString("TransactionId").trim();
                                    String openingbal = obj.getString("OpeningBal").trim();
                                    String closingbal = obj.getString("ClosingBal").trim();
                                    String commission = obj.getString("Commission").trim();
                                    String surcharge = obj.getString("Surcharge").trim();
                                    String commission_value = obj.getString("Commission_Value").trim();
                                    String surcharge_value = obj.getString("Surcharge_Value").trim();
                                    String rechargedate = obj.getString("RechargeDate").trim();
                                    String commsurtype = obj.getString("Comm_Sur_Type").trim();
                                    String effectiveamount = obj.getString("Effective_Amount").trim();

                                    ModelLastTxn lt = new ModelLastTxn();

                                    lt.setId(id);
                                    lt.setServiceName(servicename);
                                    lt.setServiceType(servicetupe);
                                    lt.setMobileNo(mobileno);
                                    lt.setStatus(status);
                                    lt.setAmount(amount);
                                    lt.setTransactionId(transactionid);
                                    lt.setOpeningBal(openingbal);
                                    lt.setClosingBal(closingbal);
                                    lt.setCommission(commission);
                                    lt.setSurcharge(surcharge);
                                    lt.setCommission_Value(commission_value);
                                    lt.setSurcharge_Value(surcharge_value);
                                    lt.setRechargeDate(rechargedate);
                                    lt.setComm_Sur_Type(commsurtype);
                                    lt.setEffective_Amount(effectiveamount);

                                    lastlist.add(lt);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(LasttxnActivity.this, "Sorry!! Invalid response.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(LasttxnActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        }

                        TansAdapter cca = new TansAdapter(LasttxnActivity.this, lastlist);
                        ListViewlast.setAdapter(cca);
                        cca.notifyDataSetChanged();
                    }
                }
            };
        };
        new Thread(runnable2).start();

    }

    /**
     * Start-date callback: saves the picked values so the picker reopens on them, then writes
     * zero-padded text; month index 2 and day 5 give "-03-05" after the year.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            mYear1 = selectedYear;
            mMonth1 = selectedMonth;
            mDay1 = selectedDay;

            if (edtStartDT != null)
                edtStartDT.setText(mYear1 + "-" + arrMonth[mMonth1] + "-" + arrDay[mDay1 - 1]);

        }
    };


    /**
     * End-date callback, formatting the same way as the start one but writing the end field and
     * the mYear2 group.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            mYear2 = selectedYear;
            mMonth2 = selectedMonth;
            mDay2 = selectedDay;

            if (edtEndDT != null)
                edtEndDT.setText(mYear2 + "-" + arrMonth[mMonth2] + "-" + arrDay[mDay2 - 1]);

        }
    };


    /**
     * Adapter over a list of ModelLastTxn. Each row shows the date, amounts, a commission or
     * surcharge line, a status icon and an operator logo. Row taps open a detail dialog, and the
     * complaint view opens a complaint form.
     */
    public class TansAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private List<ModelLastTxn> lastlist2;

        /**
         * Keeps the caller's list reference, so later changes to that list appear once the adapter
         * is notified.
         */
        public TansAdapter(Context context, List<ModelLastTxn> lastlist2) {
            this.context = context;
            this.lastlist2 = lastlist2;
            // Inflater obtained once from the context and reused for every new row.
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return lastlist2.size();
        }

        /**
         * Returns the position itself rather than the model object; the row code reads lastlist2
         * directly instead of calling this.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        /**
         * Cached view references for one row layout, stored as the row's tag so recycled rows skip
         * the findViewById lookups.
         */
        public class ViewHolder {

            public TextView row00, row11, row22, row33, row55, row66, iv_complain, textopening, textclosing, textrechtype;
            public ImageView row44, img00;
            public TableRow tableRowsucfail;
            public LinearLayout line1;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            final TansAdapter.ViewHolder vh;

            // A null view means there is no row to recycle, so the layout is inflated and its
            // children are looked up once; otherwise the holder saved on the tag is reused.
            if (view == null) {
                view = inflater.inflate(R.layout.lasttransrownew, viewGroup, false);
                vh = new TansAdapter.ViewHolder();
                vh.tableRowsucfail = (TableRow) view.findViewById(R.id.tableRowsucfail);
                vh.row00 = (TextView) view.findViewById(R.id.textdatetime);
                vh.row11 = (TextView) view.findViewById(R.id.textinsentive);
                vh.row22 = (TextView) view.findViewById(R.id.textmobileno);
                vh.textopening = (TextView) view.findViewById(R.id.textopening);
                vh.textclosing = (TextView) view.findViewById(R.id.textclosing);
                vh.row33 = (TextView) view.findViewById(R.id.texttransactionid);
                vh.row44 = (ImageView) view.findViewById(R.id.textstatus);
                vh.iv_complain = (TextView) view.findViewById(R.id.iv_complain);
                vh.row55 = (TextView) view.findViewById(R.id.textbalance);
                vh.row66 = (TextView) view.findViewById(R.id.textamount);
                vh.line1 = (LinearLayout) view.findViewById(R.id.line1);
                vh.textrechtype = (TextView) view.findViewById(R.id.textrechtype);

                vh.img00 = (ImageView) view.findViewById(R.id.imageoperator);


                view.setTag(vh);
            } else {
                vh = (TansAdapter.ViewHolder) view.getTag();
            }


            final ModelLastTxn lt = lastlist2.get(position);

            // The recharge date carries epoch millis between its last parentheses
            String st = lt.getRechargeDate();
            String str32 = st.substring(st.lastIndexOf("(") + 1, st.lastIndexOf(")"));

            // If the text between the parentheses is not a plain integer, parseLong throws
            // NumberFormatException, which getView does not catch.
            long val = Long.parseLong(str32);
            Date date = new Date(val);
            // Formats in the device's default time zone and locale, with a 24-hour clock.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String dt = dateFormat.format(date);

            vh.row00.setText("" + dt);

            String status = lt.getStatus().toUpperCase();

            String operator=lt.getServiceName().toUpperCase();

            String surcharge = lt.getSurcharge();
            String commission = lt.getCommission();
            String comm_sur_type = lt.getComm_Sur_Type();

            // A non-zero surcharge takes priority, and commission is shown only when the surcharge
            // is zero. The line is blanked when both are zero, so a recycled row does not keep its
            // previous text.
            if (Apputils.isZeroAmount(surcharge) == false) {
                vh.row11.setText("Surcharge " + surcharge + "(" + comm_sur_type + ")");
            } else if (Apputils.isZeroAmount(commission) == false) {
                vh.row11.setText("Commission " + commission + "(" + comm_sur_type + ")");
            } else {
                vh.row11.setText("");
            }

            // Every text view is set on each bind, overwriting whatever a recycled row showed
            // before.
            vh.textrechtype.setText("" + lt.getServiceType().trim());
            vh.row22.setText("" + lt.getMobileNo());
            vh.row33.setText("" + lt.getTransactionId());
            vh.row55.setText("" + lt.getEffective_Amount());
            vh.row66.setText("" + lt.getAmount());
            vh.textclosing.setText("Closing : Rs " + lt.getClosingBal());
            vh.textopening.setText("Opening : Rs " + lt.getOpeningBal());

            vh.row44.setImageResource(R.drawable.success);

            // FAIL is tested before SUCCESS, so a status containing both words shows the fail
            // icon. Anything with neither word, after upper-casing, gets the pending icon.
            if (status.contains("FAIL")) {
                vh.row44.setImageResource(R.drawable.fail);
            } else if (status.contains("SUCCESS")) {
                vh.row44.setImageResource(R.drawable.success);
            } else {
                vh.row44.setImageResource(R.drawable.pending);
            }

            // The loop does not stop at the first hit, so the last matching name wins. "AIRTELDTH"
            // contains both "AIRTEL" (index 2) and "AIRTELDTH" (index 12) and gets index 12's
            // image; likewise "RELIANCEJIO" resolves to index 10 rather than 3.
            int position1 = -1;
            for (int i = 0; i < allProviderArray.length; i++) {
                if (operator.contains(allProviderArray[i].toUpperCase())) {
                    position1 = i;
                }
            }
            if (position1 != -1) {
                vh.img00.setImageResource(allProviderArrayImages[position1]);
            } else {
                // With no match, the generic image is used, again overwriting any logo left on a
                // recycled row.
                vh.img00.setImageResource(R.drawable.noop);
            }

            // Listeners are reattached on every bind so they capture this row's lt and position,
            // not those of the row the view was recycled from.
            vh.iv_complain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens an editable complaint form for this row. Its send button starts the
                    // request and leaves closing the form to SendComplain.
                    final Dialog dialog1 = new Dialog(LasttxnActivity.this);
                    Window window = dialog1.getWindow();
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setContentView(R.layout.complain);
                    dialog1.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    final TextView title = (TextView) dialog1.findViewById(R.id.textViewtitle1);
                    title.setText("Complain");
                    final EditText textmsg = (EditText) dialog1.findViewById(R.id.textViewmsg1);
                    Button ok = (Button) dialog1.findViewById(R.id.btnsmssend);
                    ok.setText("OK");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Builds the complaint URL from fresh preference reads plus this row's
                            // Id and the typed remark. It then hands the URL to SendComplain along
                            // with the dialog, so the task can close the dialog on success.
                            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(LasttxnActivity.this);
                            final String mobileprefer = sPref.getString("usernamepref", "");
                            final String passwordprefer = sPref.getString("passwordpref", "");
                            String imeiprefer = sPref.getString("imeipref", "");
                            String urlregistration = new String(Apputils.Complain_Url).replaceAll("<mob>", URLEncoder.encode(mobileprefer)).replaceAll("<pass>", URLEncoder.encode(passwordprefer)).replaceAll("<imei>", URLEncoder.encode(imeiprefer))
                                    .replaceAll("<RechargeId>", URLEncoder.encode(lt.getId()))
                                    .replaceAll("<Remark>", URLEncoder.encode(textmsg.getText().toString()));

                            new SendComplain(dialog1).execute(urlregistration);

                        }
                    });
                    Button cancel = (Button) dialog1.findViewById(R.id.btnsmscancel);
                    cancel.setText("CANCEL");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                        }
                    });
                    dialog1.show();
                }
            });

            // Tapping the row body opens a read-only detail dialog; both of its buttons only
            // dismiss it.
            vh.line1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Looks the item up again at tap time from the adapter's list.
                    ModelLastTxn lttt = lastlist2.get(position);

                    String str0 = "Status : " + lttt.getStatus();
                    String str1 = "Operator : " + lttt.getServiceName() + " (" + lttt.getServiceType() + ")";

                    String st = lttt.getRechargeDate();
                    String str32 = st.substring(st.lastIndexOf("(") + 1, st.lastIndexOf(")"));

                    long val = Long.parseLong(str32);
                    Date date = new Date(val);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    String dt = dateFormat.format(date);

                    String str2 = dt;
                    String str3 = "Mobile No : " + lttt.getMobileNo();
                    String str4 = "Transaction ID : " + lttt.getTransactionId();
                    String str6 = "Recharge ID : " + lttt.getId();
                    String str5 = "Amount : " + lttt.getAmount();
                    String str7 = "Opening : Rs " + lttt.getOpeningBal();
                    String str8 = "Closing : Rs " + lttt.getClosingBal();
                    // Example: Surcharge "2" with Surcharge_Value "1.5" gives "Surcharge : 2% ( Rs
                    // : 1.5)".
                    String str9 = "Surcharge : " + lttt.getSurcharge().trim()+"% ( Rs : "+ lttt.getSurcharge_Value().trim()+")";
                    String str10 = "Commission : " + lttt.getCommission().trim()+"% ( Rs : "+ lttt.getCommission_Value().trim()+")";

                    // Line order in the dialog: status, date, operator with type, mobile, amount,
                    // transaction ID, recharge ID, opening, closing, surcharge, commission.
                    String str5_msg = str0 + "\n" + str2 + "\n" + str1 + "\n" + str3 + "\n" + str5 + "\n" + str4 + "\n" + str6 + "\n" + str7 + "\n" + str8+ "\n" + str9 + "\n" + str10;
                    lttt.getId();

                    final Dialog dialog1 = new Dialog(LasttxnActivity.this);
                    Window window = dialog1.getWindow();
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setContentView(R.layout.customdialog);
                    dialog1.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    final TextView title = (TextView) dialog1.findViewById(R.id.textViewtitle1);
                    title.setText("Detail Info");
                    final TextView textmsg = (TextView) dialog1.findViewById(R.id.textViewmsg1);
                    textmsg.setText("" + str5_msg);
                    Button ok = (Button) dialog1.findViewById(R.id.btnsmssend);
                    ok.setText("OK");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                        }
                    });
                    Button cancel = (Button) dialog1.findViewById(R.id.btnsmscancel);
                    cancel.setText("CANCEL");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                        }
                    });
                    dialog1.show();
                }
            });

            return view;
        }

    }

    /**
     * Non-cancelable prompt shown when credentials are missing. The button labels are swapped
     * relative to their IDs. The send button reads CANCEL and only dismisses the prompt. The
     * cancel button reads LOGIN, finishes HomeActivity through its static contMain reference, and
     * opens LoginCheckActivity.
     */
    private void getLoginDialog() {

        final Dialog dialog1 = new Dialog(this);
        Window window = dialog1.getWindow();
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.customdialog);
        dialog1.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        final TextView title = (TextView) dialog1.findViewById(R.id.textViewtitle1);
        title.setText("Login !!!");
        final TextView textmsg = (TextView) dialog1.findViewById(R.id.textViewmsg1);
        textmsg.setText("You are not Login. To see Transaction List please Login first.");
        textmsg.setMovementMethod(new ScrollingMovementMethod());

        dialog1.setCancelable(false);

        Button ok = (Button) dialog1.findViewById(R.id.btnsmssend);
        ok.setText("CANCEL");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        Button cancel = (Button) dialog1.findViewById(R.id.btnsmscancel);
        cancel.setText("LOGIN");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                // Depends on HomeActivity.contMain having been set; the slide transition is also
                // applied through that activity.
                HomeActivity.contMain.finish();
                Intent i = new Intent(LasttxnActivity.this, LoginCheckActivity.class);
                startActivity(i);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        dialog1.show();
    }

    /**
     * Sends one complaint request off the UI thread and reports the server's reply as a toast. It
     * closes the complaint dialog only when the reply's Status is "True".
     */
    public class SendComplain extends AsyncTask<String, Void, String> {
        Dialog dialog1;

        public SendComplain(Dialog dialog) {
            dialog1 = dialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Builds the same transparent, non-cancelable progress dialog as the fetch paths and
            // stores it in the activity field so onPostExecute can dismiss it.
            progressDialog = new Dialog(LasttxnActivity.this, R.style.TransparentProgressDialogWithPngImage);
            View vw = LayoutInflater.from(LasttxnActivity.this).inflate(R.layout.remove_border_pdialog, null);
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(vw);
            WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            lp.y = metrics.heightPixels / 4;
            progressDialog.getWindow().setAttributes(lp);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... urls) {
            String response = "";

            for (String url : urls) {
                try {
                    response = CustomHttpClient.executeHttpGet(url).toString();

                    System.out.println("balance=" + response);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result11) {

            // Dismisses the dialog created in onPreExecute before parsing, so it closes on every
            // outcome.
            progressDialog.dismiss();
            Log.e(TAG, "res   " + result11);

            String status = "", message = "";

            // Expects a JSON object with Status and Message. An empty or malformed body keeps
            // status as "" and replaces the message with the invalid-response text.
            try {
                JSONObject jsonObject = new JSONObject(result11);
                status = jsonObject.getString("Status");
                message = jsonObject.getString("Message");

            } catch (JSONException e) {
                e.printStackTrace();
                message = "Sorry!! Invalid response.";
            }
            // The comparison ignores case. On any other status the complaint dialog stays open, so
            // the user can edit the remark and send again.
            if (status.equalsIgnoreCase("True")) {
                dialog1.dismiss();
                Toast.makeText(LasttxnActivity.this, message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(LasttxnActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, HomeActivity.class));
        LasttxnActivity.this.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
    }

}
