/*
 * Shows the user's daily statement. It reads a stored username, pin and device id from the default
 * SharedPreferences and sends them, with an optional start and end date, as a GET request built
 * from Apputils.STATEMENT_Url. The JSON array that comes back is listed as ModelDailyStatement
 * rows. Portrait mode (flag false) fills ListViewlast through TansAdapter, whose cells carry
 * labels. Landscape mode (flag true) shows the line layout and fills ListViewlast2 through
 * TansAdapter2, which shows bare values; both modes share one result list. Each fetch runs the
 * HTTP call on a worker thread and hands the body to a main-thread Handler, which dismisses the
 * progress dialog, parses the body and rebinds the list; a login prompt appears instead whenever
 * the stored credentials fail the length checks.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.mobile.pos.model.ModelDailyStatement;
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
import org.json.JSONObject;

/**
 * Holds the date-picker state, the display-mode flag and the one result list that both fetch paths
 * and both adapters share; fetch results reach these fields only through a Handler running on the
 * main thread.
 */
public class StatementActivity extends Activity
{

    /**
     * Built from the runtime class's simple name and used as the tag for every Log call in this
     * activity.
     */
    private String TAG=StatementActivity.this.getClass().getSimpleName();
    private ImageView backarrow,changeview;

    private EditText edtStartDT,edtEndDT;
    private Button btnClear,btnSubmit;
    private ListView ListViewlast,ListViewlast2;
    /**
     * Replaced with a new Dialog on every fetch, so this field always refers to the most recent
     * one; onDestroy cancels that one if it is still showing.
     */
    Dialog progressDialog;


    /**
     * Suffix 1 belongs to the start-date picker and suffix 2 to the end-date picker; months are
     * 0-based as Calendar and DatePicker give them.
     */
    private  int mYear1,mMonth1,mDay1,mYear2,mMonth2,mDay2;
    /**
     * Zero-padded day strings indexed by day minus one, e.g. day 9 reads arrDay[8] and gives "09".
     */
    private String[] arrDay = {"01", "02", "03", "04", "05",
            "06", "07", "08", "09", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19","20", "21", "22", "23", "24",
            "25", "26", "27", "28", "29", "30", "31"};
    /**
     * Zero-padded month strings indexed directly by the 0-based month, so month 0 gives "01" and
     * month 11 gives "12".
     */
    private String[] arrMonth = {"01", "02", "03", "04", "05",
            "06", "07", "08", "09", "10", "11", "12"};
    /**
     * The single list that both fetch handlers clear and refill; each adapter stores this same
     * object, not a copy, so a clear is visible to both.
     */
    private List<ModelDailyStatement> lastlist = new ArrayList<ModelDailyStatement>();
    /**
     * Made visible only when flag is true, while ListViewlast is hidden; these two visibilities
     * are always switched together.
     */
    LinearLayout line;

    /**
     * True selects landscape table mode (getLast5Trans1 into ListViewlast2); false selects
     * portrait mode (getLast5Trans into ListViewlast). It is set from the real orientation at the
     * end of onCreate and flipped by changeview.
     */
    boolean flag = false;

    /**
     * Binds the views, makes sure a device id is stored, wires the listeners and then fetches
     * once, choosing the mode from the current orientation. The listeners are set before the first
     * fetch, so they are ready by the time its result arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);

        backarrow = (ImageView)findViewById(R.id.backarrow);
        changeview = (ImageView)findViewById(R.id.changeview);

        line = (LinearLayout)findViewById(R.id.line);

        btnClear = (Button)findViewById(R.id.btnClear);
        edtStartDT = (EditText)findViewById(R.id.edtStartDT);
        edtEndDT = (EditText)findViewById(R.id.edtEndDT);
        btnSubmit = (Button)findViewById(R.id.btnSubmit);

        ListViewlast = (ListView) findViewById(R.id.ListViewlast);
        ListViewlast2 = (ListView) findViewById(R.id.ListViewlast2);

        // On API levels above 9, installs a thread policy that permits everything, so StrictMode
        // does not flag disk or network work on the main thread.
        if (android.os.Build.VERSION.SDK_INT > 9)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // When there is no active or connecting network, only the NetworkCheck dialog is raised;
        // onCreate carries on, and the fetch below still runs.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting() ) {
        } else {
            NetworkCheck.onCreateDialog(this);
        }

        // These three values are read once and captured by every listener below, so the credential
        // checks in those listeners keep using them for the life of this activity; the fetch
        // methods re-read the preferences themselves.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StatementActivity.this);
        final String username = prefs.getString("usernamepref", "");
        final String pin = prefs.getString("passwordpref", "");
        // A stored id of four characters or fewer, including the empty default, counts as absent
        // and triggers a fresh read; the same rule of more than four characters gates every fetch
        // below.
        if (prefs.getString("imeipref", "").length() <= 4)
        {
            try
            {
                String deviceId;
                int myVersionInt = Build.VERSION.SDK_INT;
                if (myVersionInt > 28)
                {
                    // the device IMEI is no longer readable here, the Android ID is stored instead
                    deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                else {
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    // Without the phone-state permission this call throws SecurityException, which
                    // the catch below handles.
                    deviceId = telephonyManager.getDeviceId();
                }
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putString("imeipref", deviceId);
                editor.commit();
            } catch (SecurityException ex)
            {
                // Storing an empty id makes the length check fail later, so the user gets the
                // login dialog instead of a request.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putString("imeipref", "");
                editor.commit();
            }
        }

        // Read after the commit above, so it sees the id that was just stored.
        final String imeiNo = prefs.getString("imeipref", "");

        // Both date fields start empty, so the first request sends empty start and end dates.
        edtStartDT.setText("");
        edtEndDT.setText("");

        // Both pickers open on today's date until the user picks one; after that each reopens on
        // its own last pick.
        final Calendar c = Calendar.getInstance();
        mYear1 = c.get(Calendar.YEAR);
        mMonth1 = c.get(Calendar.MONTH);
        mDay1 = c.get(Calendar.DAY_OF_MONTH);
        mYear2 = c.get(Calendar.YEAR);
        mMonth2 = c.get(Calendar.MONTH);
        mDay2 = c.get(Calendar.DAY_OF_MONTH);

        // Flips flag, requests the other orientation and swaps which list is visible, then fetches
        // or asks for a login. Both branches call getLast5Trans, which always fills ListViewlast.
        changeview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(flag)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    flag = false;
                    line.setVisibility(View.GONE);
                    ListViewlast.setVisibility(View.VISIBLE);

                    if (username.length() > 0 && pin.length() > 0  && imeiNo.length() > 4)
                    {
                        getLast5Trans();
                    }
                    else {
                        getLoginDialog();
                    }
                }
                else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    flag = true;
                    line.setVisibility(View.VISIBLE);
                    ListViewlast.setVisibility(View.GONE);
                    if (username.length() > 0 && pin.length() > 0  && imeiNo.length() > 4)
                    {
                        getLast5Trans();
                    }
                    else {
                        getLoginDialog();
                    }
                }
            }
        });

        // The picker opens on the stored start date, and datePickerListener1 writes the result
        // back into the field and the mYear1 group.
        edtStartDT.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickerDialog dlg = new DatePickerDialog(StatementActivity.this,
                        datePickerListener1, mYear1, mMonth1, mDay1);
                dlg.show();
            }
        });

        // Same as the start field, but it uses the mYear2 group and datePickerListener2.
        edtEndDT.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickerDialog dlg = new DatePickerDialog(StatementActivity.this,
                        datePickerListener2, mYear2, mMonth2, mDay2);
                dlg.show();
            }
        });

        // Empties both date fields before fetching, so the request goes out with an empty range.
        // The stored picker values are left alone, so the pickers still reopen on the last pick.
        btnClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                edtStartDT.setText("");
                edtEndDT.setText("");

                if (username.length() > 0 && pin.length() > 0  && imeiNo.length() > 4)
                {
                    // Picks the fetch that matches the current mode, so the result lands in the
                    // list that is visible.
                    if(flag)
                    {
                        getLast5Trans1();
                    }
                    else {
                        getLast5Trans();
                    }
                }
                else {
                    getLoginDialog();
                }
            }
        });

        // Sends whatever the date fields hold, which is empty if nothing was picked, and picks the
        // fetch by flag the same way Clear does.
        btnSubmit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                if (username.length() > 0 && pin.length() > 0  && imeiNo.length() > 4)
                {
                    if(flag)
                    {
                        getLast5Trans1();
                    }
                    else {
                        getLast5Trans();
                    }
                }
                else {
                    getLoginDialog();
                }
            }
        });


        // Finishes this activity and starts a fresh HomeActivity with a slide animation, the same
        // as onBackPressed.
        backarrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                finish();
                Intent intnt = new Intent(StatementActivity.this, HomeActivity.class);
                startActivity(intnt);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Configuration.ORIENTATION_PORTRAIT is 1. Any other value, landscape included, takes the
        // else branch and switches on table mode.
        int orientation = getResources().getConfiguration().orientation;
        Log.e(TAG,"orientation    " + orientation);

        if(orientation == 1){
            flag = false;
            line.setVisibility(View.GONE);
            ListViewlast.setVisibility(View.VISIBLE);
            if (username.length() > 0 && pin.length() > 0  && imeiNo.length() > 4)
            {
                getLast5Trans();
            }
            else {
                getLoginDialog();
            }
        }
        else {
            flag = true;
            line.setVisibility(View.VISIBLE);
            ListViewlast.setVisibility(View.GONE);
            if (username.length() > 0 && pin.length() > 0  && imeiNo.length() > 4)
            {
                getLast5Trans1();
            }
            else {
                getLoginDialog();
            }
        }


    }

    /**
     * Stores the pick so the next dialog reopens on it, then writes year-month-day using the
     * lookup tables; e.g. a selectedMonth of 2 and a selectedDay of 9 give the text
     * "<year>-03-09".
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            mYear1 = selectedYear;
            mMonth1 = selectedMonth;
            mDay1 = selectedDay;
            if (edtStartDT != null) {
                edtStartDT.setText(new StringBuilder().append(mYear1).append("-")
                        .append(arrMonth[mMonth1]).append("-")
                        .append(arrDay[mDay1 - 1]));
            }
        }
    };

    /**
     * Mirrors datePickerListener1 for the end date: it stores into the mYear2 group and writes
     * edtEndDT.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            mYear2 = selectedYear;
            mMonth2 = selectedMonth;
            mDay2 = selectedDay;
            if (edtEndDT != null) {
                edtEndDT.setText(new StringBuilder().append(mYear2).append("-")
                        .append(arrMonth[mMonth2]).append("-")
                        .append(arrDay[mDay2 - 1]));
            }
        }
    };

    /**
     * Fetches the statement for the portrait list. Callers check the credentials first, but this
     * method reads them again from the preferences and sends the current text of the date fields.
     * The work runs on a worker thread, and the reply is bound to ListViewlast on the main thread.
     */
    private void getLast5Trans()
    {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StatementActivity.this);
        final String username = prefs.getString("usernamepref", "");
        final String pin = prefs.getString("passwordpref", "");
        final String imeiNo = prefs.getString("imeipref", "");
        prefs.getString("usrnmpref", "");
        prefs.getString("usrtyppref", "");

        // Fills each placeholder in the template in turn. replaceAll treats its first argument as
        // a regex, but none of these placeholders has special regex characters; URLEncoder output
        // never contains $ or \, the two characters replaceAll treats specially in a replacement.
        String urlRecharge = new String(Apputils.STATEMENT_Url);
        urlRecharge = urlRecharge.replaceAll("<mob>", URLEncoder.encode(username));
        String startDT = edtStartDT.getText().toString().trim();
        String endDT = edtEndDT.getText().toString().trim();
        Log.e(TAG,"eddt   " + endDT);

        urlRecharge = urlRecharge.replaceAll("<pass>",URLEncoder.encode(pin));
        urlRecharge = urlRecharge.replaceAll("<imei>",URLEncoder.encode(imeiNo));
        // An empty date field encodes to an empty string, so the placeholder is simply removed and
        // the parameter goes out with no value.
        urlRecharge = urlRecharge.replaceAll("<stdt>",URLEncoder.encode(startDT));
        urlRecharge = urlRecharge.replaceAll("<eddt>",URLEncoder.encode(endDT));

        final String urllogin = urlRecharge;

        // requestWindowFeature must run before setContentView, which Android enforces. The dialog
        // sits a quarter of the screen height down, e.g. 1920 pixels gives y = 480. Because it
        // cannot be cancelled, only the handler's dismiss or the cancel in onDestroy removes it.
        progressDialog =new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater factory = LayoutInflater.from(this);
        final View viewnew = factory.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(viewnew);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        int height = getResources().getDisplayMetrics().heightPixels;
        wmlp.y = height / 4;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Runs the blocking GET off the main thread and always sends exactly one message with what
        // = 2. If the call throws, response is never assigned and the bundle carries "", which the
        // handler reports as a connection error.
        Thread dialogThread = new Thread() {
            public void run() {
                String response = "";
                Message msg = Message.obtain();
                msg.what = 2;
                try {
                    response = CustomHttpClient.executeHttpGet(urllogin);
                    Bundle bundle = new Bundle();
                    bundle.putString("text", response);
                    msg.setData(bundle);
                } catch (IOException e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", response);
                    msg.setData(bundle);
                    e.printStackTrace();
                } catch (Exception e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", response);
                    msg.setData(bundle);
                    e.printStackTrace();
                    e.printStackTrace();
                }
                grpmessageHandler2.sendMessage(msg);
            }

            // This field is initialised when the Thread object is built on the calling main
            // thread, so the no-argument Handler binds to the main looper. handleMessage therefore
            // runs where views, lastlist and progressDialog may be touched.
            private android.os.Handler grpmessageHandler2 = new android.os.Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2)
                    {
                        // Clearing before parsing means a failed or empty response shows an empty
                        // list, not the rows of an earlier fetch.
                        lastlist.clear();
                        progressDialog.dismiss();
                        Bundle bundle = msg.getData();
                        String str = bundle.getString("text").trim();
                        System.out.println("Response = " + str);
                        // An empty body, including the one sent after a failed request, leads to
                        // the connect-error toast and an empty list.
                        if (str != null && !str.equals("")) {
                            try {
                                // The body must be a JSON array of objects. getString throws when
                                // any listed key is missing, which ends the loop; rows added up to
                                // that point stay in lastlist and are still bound below, next to
                                // the invalid-response toast.
                                JSONArray arraynew = new JSONArray(str);
                                for (int i = 0; i < arraynew.length(); i++) {
                                    JSONObject explrObject = arraynew.getJSONObject(i);
                                    ModelDailyStatement obj = new ModelDailyStatement();

                                    // CreatedDate is stored as the raw string; both adapters pull
                                    // the millisecond value out of it when they draw a row.
                                    obj.setCreatedDate(explrObject.getString("CreatedDate"));
                                    obj.setOpening_Balance(explrObject.getString("Opening_Balance"));
                                    obj.setWallet(explrObject.getString("WalletP"));
                                    obj.setRevert(explrObject.getString("RevertP"));
                                    obj.setRecharge(explrObject.getString("Recharge"));
                                    obj.setRefund(explrObject.getString("Refund"));
                                    obj.setWithDrawal(explrObject.getString("WithDrawal"));
                                    obj.setClosing_Balance(explrObject.getString("Closing_Balance"));
                                    obj.setSurcharge_AmountP(explrObject.getString("Surcharge_AmountP"));
                                    obj.setSurcharge_AmountM(explrObject.getString("Surcharge_AmountM"));
                                    obj.setCommission_AmountP(explrObject.getString("Commission_AmountP"));
                                    obj.setCommission_AmountM(explrObject.getString("Commission_AmountM"));

                                    lastlist.add(obj);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "statement parse error", e);
                                Toast.makeText(StatementActivity.this, "Sorry!! Invalid response.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(StatementActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        }
                        // A new adapter is bound on every fetch, wrapping the shared lastlist.
                        TansAdapter adapter = new TansAdapter(StatementActivity.this, lastlist);
                        ListViewlast.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            };
        };
        dialogThread.start();
    }

    /**
     * Builds the same request and parses the reply the same way as getLast5Trans. The only
     * difference is that the result is bound to ListViewlast2 through TansAdapter2, the pairing
     * used when flag is true.
     */
    private void getLast5Trans1()
    {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StatementActivity.this);
        final String username = prefs.getString("usernamepref", "");
        final String pin = prefs.getString("passwordpref", "");
        final String imeiNo = prefs.getString("imeipref", "");
        prefs.getString("usrnmpref", "");
        prefs.getString("usrtyppref", "");

        String urlRecharge = new String(Apputils.STATEMENT_Url);
        urlRecharge = urlRecharge.replaceAll("<mob>", URLEncoder.encode(username));
        String startDT = edtStartDT.getText().toString().trim();
        String endDT = edtEndDT.getText().toString().trim();
        Log.e(TAG,"eddt   " + endDT);

        urlRecharge = urlRecharge.replaceAll("<pass>",URLEncoder.encode(pin));
        urlRecharge = urlRecharge.replaceAll("<imei>",URLEncoder.encode(imeiNo));
        urlRecharge = urlRecharge.replaceAll("<stdt>",URLEncoder.encode(startDT));
        urlRecharge = urlRecharge.replaceAll("<eddt>",URLEncoder.encode(endDT));

        final String urllogin = urlRecharge;

        progressDialog =new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater factory = LayoutInflater.from(this);
        final View viewnew = factory.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(viewnew);
        WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        int height = getResources().getDisplayMetrics().heightPixels;
        wmlp.y = height / 4;
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Thread dialogThread = new Thread() {
            public void run() {
                String response = "";
                Message msg = Message.obtain();
                msg.what = 2;
                try {
                    response = CustomHttpClient.executeHttpGet(urllogin);
                    Bundle bundle = new Bundle();
                    bundle.putString("text", response);
                    msg.setData(bundle);
                } catch (IOException e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", response);
                    msg.setData(bundle);
                    e.printStackTrace();
                } catch (Exception e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", response);
                    msg.setData(bundle);
                    e.printStackTrace();
                    e.printStackTrace();
                }
                grpmessageHandler2.sendMessage(msg);
            }

            private android.os.Handler grpmessageHandler2 = new android.os.Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2)
                    {
                        lastlist.clear();
                        progressDialog.dismiss();
                        Bundle bundle = msg.getData();
                        String str = bundle.getString("text").trim();
                        System.out.println("Response = " + str);
                        if (str != null && !str.equals("")) {
                            try {
                                JSONArray arraynew = new JSONArray(str);
                                for (int i = 0; i < arraynew.length(); i++) {
                                    JSONObject explrObject = arraynew.getJSONObject(i);
                                    ModelDailyStatement obj = new ModelDailyStatement();

                                    obj.setCreatedDate(explrObject.getString("CreatedDate"));
                                    obj.setOpening_Balance(explrObject.getString("Opening_Balance"));
                                    obj.setWallet(explrObject.getString("WalletP"));
                                    obj.setRevert(explrObject.getString("RevertP"));
                                    obj.setRecharge(explrObject.getString("Recharge"));
                                    obj.setRefund(explrObject.getString("Refund"));
                                    obj.setWithDrawal(explrObject.getString("WithDrawal"));
                                    obj.setClosing_Balance(explrObject.getString("Closing_Balance"));
                                    obj.setSurcharge_AmountP(explrObject.getString("Surcharge_AmountP"));
                                    obj.setSurcharge_AmountM(explrObject.getString("Surcharge_AmountM"));
                                    obj.setCommission_AmountP(explrObject.getString("Commission_AmountP"));
                                    obj.setCommission_AmountM(explrObject.getString("Commission_AmountM"));

                                    lastlist.add(obj);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "statement parse error", e);
                                Toast.makeText(StatementActivity.this, "Sorry!! Invalid response.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(StatementActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        }
                        // The only step that differs from getLast5Trans: it binds the landscape
                        // adapter and list.
                        TansAdapter2 adapter = new TansAdapter2(StatementActivity.this, lastlist);
                        ListViewlast2.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            };
        };
        dialogThread.start();
    }


    /**
     * Landscape adapter that fills the statementrownewdaily2 row with bare values. It reads the
     * list it was given by reference, so it shows later changes to lastlist once it is notified.
     */
    public class TansAdapter2 extends BaseAdapter
    {
        private LayoutInflater inflater;
        private Context context;
        private List<ModelDailyStatement> lastlist2;

        public TansAdapter2(Context context, List<ModelDailyStatement> l1){
            this.context=context;
            this.lastlist2=l1;
            inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return lastlist2.size();
        }

        /**
         * Returns the position boxed as an Integer, so callers get an index, not a
         * ModelDailyStatement.
         */
        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int position) {
            return position;
        }


        /**
         * Uses the view-holder pattern: a row's views are inflated and looked up once, cached in
         * the view's tag, and taken back from the tag when ListView hands over a recycled row.
         * Every cell filled below is set on each call, so a recycled row shows no values from its
         * previous position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.statementrownewdaily2, parent, false);
                holder = new ViewHolder();
                holder.tableRowsucfail = (TableRow) convertView.findViewById(R.id.tableRowsucfail);
                holder.row00 = (TextView) convertView.findViewById(R.id.textdatetime);
                holder.row11 = (TextView) convertView.findViewById(R.id.textinsentive);
                holder.row22 = (TextView) convertView.findViewById(R.id.texttrstype);
                holder.row33 = (TextView) convertView.findViewById(R.id.textmode);
                holder.row44 = (TextView) convertView.findViewById(R.id.texttype);
                holder.row55 = (TextView) convertView.findViewById(R.id.textamount);
                holder.row66 = (TextView) convertView.findViewById(R.id.textcurrbalance);
                holder.row77 = (TextView) convertView.findViewById(R.id.textopclbalance);
                holder.row88 = (TextView) convertView.findViewById(R.id.textremark);

                holder.textopening = (TextView) convertView.findViewById(R.id.textopening);
                holder.textclosing = (TextView) convertView.findViewById(R.id.textclosing);

                holder.Surcharge_AmountM = (TextView) convertView.findViewById(R.id.Surcharge_AmountM);
                holder.Surcharge_AmountP = (TextView) convertView.findViewById(R.id.Surcharge_AmountP);
                holder.Commission_AmountP = (TextView) convertView.findViewById(R.id.Commission_AmountP);
                holder.Commission_AmountM = (TextView) convertView.findViewById(R.id.Commission_AmountM);

                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }

            ModelDailyStatement obj = lastlist2.get(position);

            // CreatedDate carries the epoch millis between the last "(" and ")"
            String dateexp = obj.getCreatedDate();
            // For example "x(1000)" gives "1000". The text between the last brackets must parse as
            // a long; otherwise Long.parseLong throws NumberFormatException out of getView.
            String dateexp1 = dateexp.substring(dateexp.lastIndexOf("(")+1,dateexp.lastIndexOf(")"));
            // Built without a locale or time zone, so the date is shown in the device's defaults.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            String dt1 = sdf.format(new Date(Long.parseLong(dateexp1)));

            holder.row00.setText(""+ dt1);
            // Values go into the layout ids as they stand: Wallet into texttrstype, Revert into
            // textmode, Refund into texttype, Recharge into textamount and WithDrawal into
            // textcurrbalance.
            holder.row22.setText(obj.getWallet());
            holder.row33.setText(obj.getRevert());
            holder.row44.setText(obj.getRefund());
            holder.row55.setText(obj.getRecharge());
            holder.row66.setText(obj.getWithDrawal());

            holder.Surcharge_AmountP.setText(obj.getSurcharge_AmountP());
            holder.Surcharge_AmountM.setText(obj.getSurcharge_AmountM());
            holder.Commission_AmountP.setText(obj.getCommission_AmountP());
            holder.Commission_AmountM.setText(obj.getCommission_AmountM());

            holder.textopening.setText(obj.getOpening_Balance());
            holder.textclosing.setText(obj.getClosing_Balance());

            return convertView;
        }

        /**
         * Caches one row's view references so getView can skip findViewById for recycled rows.
         */
        public class ViewHolder {
            public TableRow tableRowsucfail;
            public TextView row00,textopening,textclosing,row11,row22,row33,row44,row55,row66,row77,row88,Surcharge_AmountP,Surcharge_AmountM,
                    Commission_AmountP,Commission_AmountM;
        }
    }

    /**
     * Portrait adapter that fills the statementrownewdaily row. It matches TansAdapter2, except
     * that each cell shows a blue label above its value.
     */
    public class TansAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;
        private Context context;
        private List<ModelDailyStatement> lastlist2;

        public TansAdapter(Context context, List<ModelDailyStatement> l1){
            this.context=context;
            this.lastlist2=l1;
            inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return lastlist2.size();
        }

        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int position) {
            return position;
        }


        /**
         * Uses the same holder caching as TansAdapter2.getView, but each cell is built as HTML and
         * parsed with Html.fromHtml.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.statementrownewdaily, parent, false);
                holder = new ViewHolder();
                holder.tableRowsucfail = (TableRow) convertView.findViewById(R.id.tableRowsucfail);
                holder.row00 = (TextView) convertView.findViewById(R.id.textdatetime);
                holder.row11 = (TextView) convertView.findViewById(R.id.textinsentive);
                holder.row22 = (TextView) convertView.findViewById(R.id.texttrstype);
                holder.row33 = (TextView) convertView.findViewById(R.id.textmode);
                holder.row44 = (TextView) convertView.findViewById(R.id.texttype);
                holder.row55 = (TextView) convertView.findViewById(R.id.textamount);
                holder.row66 = (TextView) convertView.findViewById(R.id.textcurrbalance);
                holder.row77 = (TextView) convertView.findViewById(R.id.textopclbalance);
                holder.row88 = (TextView) convertView.findViewById(R.id.textremark);

                holder.textopening = (TextView) convertView.findViewById(R.id.textopening);
                holder.textclosing = (TextView) convertView.findViewById(R.id.textclosing);

                holder.Surcharge_AmountM = (TextView) convertView.findViewById(R.id.Surcharge_AmountM);
                holder.Surcharge_AmountP = (TextView) convertView.findViewById(R.id.Surcharge_AmountP);
                holder.Commission_AmountP = (TextView) convertView.findViewById(R.id.Commission_AmountP);
                holder.Commission_AmountM = (TextView) convertView.findViewById(R.id.Commission_AmountM);

                convertView.setTag(holder);
            }else {
                holder=(ViewHolder)convertView.getTag();
            }

            ModelDailyStatement obj = lastlist2.get(position);

            // CreatedDate carries the epoch millis between the last "(" and ")"
            String dateexp = obj.getCreatedDate();
            // Pulls the millisecond value out of CreatedDate the same way as TansAdapter2; the
            // same need for a plain long applies.
            String dateexp1 = dateexp.substring(dateexp.lastIndexOf("(")+1,dateexp.lastIndexOf(")"));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            String dt1 = sdf.format(new Date(Long.parseLong(dateexp1)));

            holder.row00.setText(""+ dt1);
            // The br tag puts the value on a second line under the coloured label. The value is
            // placed into the markup as it stands, so any tags in it are parsed as HTML.
            holder.row22.setText(Html.fromHtml("<font color=#0277BD>Wallet</font>" + "<br>" + obj.getWallet()));
            holder.row33.setText(Html.fromHtml("<font color=#0277BD>Revert</font>" + "<br>" + obj.getRevert()));
            holder.row44.setText(Html.fromHtml("<font color=#0277BD>Refund</font>" + "<br>" + obj.getRefund()));
            holder.row55.setText(Html.fromHtml("<font color=#0277BD>Recharge</font>" + "<br>" + obj.getRecharge()));
            holder.row66.setText(Html.fromHtml("<font color=#0277BD>WithDrawal</font>" + "<br>" + obj.getWithDrawal()));

            holder.Surcharge_AmountP.setText(Html.fromHtml("<font color=#0277BD>Surcharge(+)</font>" + "<br>" + obj.getSurcharge_AmountP()));
            holder.Surcharge_AmountM.setText(Html.fromHtml("<font color=#0277BD>Surcharge(-)</font>" + "<br>" + obj.getSurcharge_AmountM()));
            holder.Commission_AmountP.setText(Html.fromHtml("<font color=#0277BD>Commission(+)</font>" + "<br>" + obj.getCommission_AmountP()));
            holder.Commission_AmountM.setText(Html.fromHtml("<font color=#0277BD>Commission(-)</font>" + "<br>" + obj.getCommission_AmountM()));

            holder.textopening.setText(Html.fromHtml("<font color=#0277BD>Opening</font>" + "<br>" + obj.getOpening_Balance()));
            holder.textclosing.setText(Html.fromHtml("<font color=#0277BD>Closing</font>" + "<br>" + obj.getClosing_Balance()));

            return convertView;
        }

        public class ViewHolder {
            public TableRow tableRowsucfail;
            public TextView row00,textopening,textclosing,row11,row22,row33,row44,row55,row66,row77,row88,Surcharge_AmountP,Surcharge_AmountM,
                    Commission_AmountP,Commission_AmountM;
        }
    }

    /**
     * Shown whenever a required credential fails its length check. Because it cannot be cancelled,
     * only its two buttons close it.
     */
    private void getLoginDialog()
    {
        final Dialog dialog1;
        dialog1 = new Dialog(this);
        dialog1.getWindow();
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.customdialog);
        dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView textViewtitle = (TextView) dialog1.findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Login !!!");

        final TextView textViewmsg = (TextView) dialog1.findViewById(R.id.textViewmsg1);
        textViewmsg.setText("You are not Login. To see Statement please Login first.");
        textViewmsg.setMovementMethod(new ScrollingMovementMethod());

        dialog1.setCancelable(false);

        // The layout's btnsmssend button is relabelled CANCEL and only closes the dialog; the
        // activity stays open with no data loaded.
        Button btnsmssend = (Button) dialog1.findViewById(R.id.btnsmssend);
        btnsmssend.setText("CANCEL");
        btnsmssend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog1.dismiss();
            }
        });

        Button btnsmscancel = (Button) dialog1.findViewById(R.id.btnsmscancel);
        btnsmscancel.setText("LOGIN");
        // The layout's btnsmscancel button is relabelled LOGIN. It finishes the activity held in
        // HomeActivity.contMain, which must not be null here, then starts LoginCheckActivity; this
        // activity itself is not finished.
        btnsmscancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog1.dismiss();
                HomeActivity.contMain.finish();
                Intent intnt =new Intent(StatementActivity.this, LoginCheckActivity.class);
                startActivity(intnt);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        dialog1.show();
    }

    /**
     * Starts a fresh HomeActivity after finishing, instead of going back through the stack, the
     * same as the back arrow.
     */
    @Override
    public void onBackPressed()
    {
        finish();
        startActivity(new Intent(StatementActivity.this, HomeActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Cancels a progress dialog that is still showing, so its window is not left attached to a
     * destroyed activity.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.cancel();
        }
    }
}
