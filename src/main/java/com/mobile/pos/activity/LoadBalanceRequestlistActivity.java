/*
 * Shows the signed-in user's load-balance requests for an optional date range and lets each row
 * ask the server for that transaction's current status. onCreate wires the date pickers and
 * buttons, then calls getLoadRequest right away if stored credentials are present, otherwise
 * getLoginDialog. getLoadRequest builds a GET URL from stored preferences and the two date fields,
 * fetches it on a worker thread, and hands the raw text back through a Handler. That Handler
 * parses a JSON array into lastlist and binds it through TansAdapter. Each adapter row renders one
 * ModelLoadRequest and runs its own status-check request the same way.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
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
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.pos.R;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.model.ModelLoadRequest;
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

public class LoadBalanceRequestlistActivity extends Activity {
    String TAG = "LoadBalanceRequestlistActivity";
    private ImageView backarrow;
    private Button btnClear, btnSubmit;
    private EditText edtStartDT, edtEndDT;
    private ListView ListViewlast;

    /**
     * Zero-padded day strings indexed by day minus one, so day 1 maps to index 0 and day 31 to
     * index 30.
     */
    private String[] arrDay = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12",
            "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};
    /**
     * Zero-padded month strings indexed directly by Calendar's zero-based month, so January (0)
     * yields "01".
     */
    private String[] arrMonth = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    /**
     * Suffix 1 holds the start-date picker's last choice and suffix 2 the end date's; each picker
     * reopens on its own last value.
     */
    private int mYear1, mMonth1, mDay1, mYear2, mMonth2, mDay2;

    /**
     * Shared by the network Handler, which clears and refills it, and TansAdapter, which reads it
     * by reference to render rows.
     */
    private List<ModelLoadRequest> lastlist = new ArrayList<ModelLoadRequest>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadbalrequest);

        backarrow = (ImageView) findViewById(R.id.backarrow);
        btnClear = (Button) findViewById(R.id.btnClear);
        edtStartDT = (EditText) findViewById(R.id.edtStartDT);
        edtEndDT = (EditText) findViewById(R.id.edtEndDT);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        ListViewlast = (ListView) findViewById(R.id.ListViewlast);

        // permitAll lifts StrictMode's thread checks for this thread, including the check on
        // network access from the main thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // Only shows the no-network dialog; the code goes on, so a request may still start and
        // come back empty.
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(this);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final String username = prefs.getString("usernamepref", "");
        final String pasword = prefs.getString("passwordpref", "");
        // The device id is fetched and stored only when the saved value is four characters or
        // shorter, so a longer saved id is reused across launches.
        if (prefs.getString("imeipref", "").length() <= 4) {
            try {
                String imeiString = "";
                // Above API 28 the Settings.Secure ANDROID_ID is used instead of
                // TelephonyManager.getDeviceId.
                if (Build.VERSION.SDK_INT > 28) {
                    imeiString = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(
                            Context.TELEPHONY_SERVICE);
                    imeiString = telephonyManager.getDeviceId();
                }

                Editor editor2 = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor2.putString("imeipref", imeiString);
                editor2.commit();
            } catch (SecurityException e) {
                Editor editor2 = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor2.putString("imeipref", "");
                editor2.commit();
            }
        }

        // Read again after the block above, because the commit may have just replaced the value
        // held in imeipref.
        final String imei = prefs.getString("imeipref", "");

        edtStartDT.setText("");
        edtEndDT.setText("");
        // Both ranges start at today's date so each picker opens on the current day, while the
        // text fields stay empty until a date is chosen.
        Calendar c = Calendar.getInstance();
        mYear1 = c.get(Calendar.YEAR);
        mMonth1 = c.get(Calendar.MONTH);
        mDay1 = c.get(Calendar.DAY_OF_MONTH);
        mYear2 = c.get(Calendar.YEAR);
        mMonth2 = c.get(Calendar.MONTH);
        mDay2 = c.get(Calendar.DAY_OF_MONTH);

        edtStartDT.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickerDialog d = new DatePickerDialog(LoadBalanceRequestlistActivity.this, datePickerListener1, mYear1, mMonth1, mDay1);
                d.show();
            }
        });

        edtEndDT.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickerDialog d = new DatePickerDialog(LoadBalanceRequestlistActivity.this, datePickerListener2, mYear2, mMonth2, mDay2);
                d.show();
            }
        });

        btnClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                edtStartDT.setText("");
                edtEndDT.setText("");

                // Clearing both fields before reloading sends empty start and end dates, so the
                // server gets the request without a range.
                if (username.length() > 0 && pasword.length() > 0 && imei.length() > 4) {
                    getLoadRequest();
                } else {
                    getLoginDialog();
                }
            }
        });

        btnSubmit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (username.length() > 0 && pasword.length() > 0 && imei.length() > 4) {
                    getLoadRequest();
                } else {
                    getLoginDialog();
                }
            }
        });

        backarrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The same credential check as the buttons: non-empty username and password plus a device
        // id longer than four characters, else the login prompt.
        if (username.length() > 0 && pasword.length() > 0 && imei.length() > 4) {
            getLoadRequest();
        } else {
            getLoginDialog();
        }
    }

    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Stores the choice so the next opening of the start picker begins on it.
            mYear1 = selectedYear;
            mMonth1 = selectedMonth;
            mDay1 = selectedDay;

            // set selected date into textview
            if (edtStartDT != null) {
                // selectedMonth 0 and selectedDay 9 give arrMonth[0] "01" and arrDay[8] "09", so
                // the field reads the year followed by -01-09.
                edtStartDT.setText(new StringBuilder().append(mYear1)
                        .append("-").append(arrMonth[mMonth1]).append("-").append(arrDay[mDay1 - 1]));
            }

        }
    };

    private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Same as the start listener, but for the end date and the suffix-2 fields.
            mYear2 = selectedYear;
            mMonth2 = selectedMonth;
            mDay2 = selectedDay;

            // set selected date into textview
            if (edtEndDT != null) {
                edtEndDT.setText(new StringBuilder().append(mYear2)
                        .append("-").append(arrMonth[mMonth2]).append("-").append(arrDay[mDay2 - 1]));
            }

        }
    };

    /**
     * Reads credentials and user type fresh from preferences on each call, so a login elsewhere is
     * picked up without recreating the activity.
     */
    private void getLoadRequest() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String username = prefs.getString("usernamepref", "");
        String pin = prefs.getString("passwordpref", "");
        String imei = prefs.getString("imeipref", "");
        String member = prefs.getString("usrnmpref", "");
        String usrtyp = prefs.getString("usrtyppref", "");
        // URLEncoder turns '$' and '\' into percent escapes, so these values carry no group
        // references into the replaceAll replacements below.
        final String mob = URLEncoder.encode(username);
        final String pas = URLEncoder.encode(pin);
        final String imi = URLEncoder.encode(imei);
        final String usertype = URLEncoder.encode(usrtyp);
        final String stdt = URLEncoder.encode(edtStartDT.getText().toString().trim());
        final String edt = URLEncoder.encode(edtEndDT.getText().toString().trim());

        // Each placeholder in the template is replaced with its encoded value; start and end dates
        // come from the text fields, empty when no date is chosen.
        String lastloadbalance = new String(Apputils.LOADBALANCELIST_Url);
        lastloadbalance = lastloadbalance.replaceAll("<mob>", mob);
        final String urllogin = lastloadbalance.replaceAll("<pass>", pas).replaceAll("<imei>", imi).replaceAll("<usrtyp>", usertype)
                .replaceAll("<usrtyp>", usertype).replaceAll("<stdt>", stdt).replaceAll("<eddt>", edt);
        Log.e(TAG, "LOADBALANCELIST_Url   " + Apputils.LOADBALANCELIST_Url);

        // A borderless, untitled dialog with a transparent background shown as a busy indicator
        // while the request runs.
        final android.app.Dialog progressDialog = new android.app.Dialog(this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(view);

        WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
        // Moves the dialog down by a quarter of the screen height, e.g. 400 px on a 1600 px tall
        // display.
        params.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(params);
        // Not cancelable, so the user waits until the Handler dismisses it when the response
        // arrives.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The anonymous Thread's field initializer runs inside its constructor on the calling UI
        // thread, so the Handler below is bound to the main looper and handleMessage can touch
        // views.
        new Thread() {
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Only messages tagged 2 are handled, which is the tag run() always sets.
                    if (msg.what == 2) {
                        // Clearing first means a failed or empty response leaves an empty list on
                        // screen rather than the previous results.
                        lastlist.clear();
                        progressDialog.dismiss();
                        Bundle bundle = msg.getData();
                        // The text is an empty string whenever run() caught an exception, which
                        // then takes the connect-error branch.
                        String result = bundle.getString("text").trim();
                        System.out.println("Response = " + result);
                        if (result != null && !result.equals("")) {
                            try {
                                // The response must be a JSON array of objects that each carry all
                                // eight keys; a missing key throws and stops parsing, keeping the
                                // rows added before it.
                                JSONArray arrSmstbBankHistory = new JSONArray(result);
                                for (int i = 0; i < arrSmstbBankHistory.length(); i++) {
                                    JSONObject jsonObj = arrSmstbBankHistory.getJSONObject(i);

                                    ModelLoadRequest lt = new ModelLoadRequest();
                                    lt.setAutoNo(jsonObj.getString("AutoNo"));
                                    lt.setPaymentMode(jsonObj.getString("PaymentMode"));
                                    lt.setCreditType(jsonObj.getString("CreditType"));
                                    lt.setPaymentType(jsonObj.getString("PaymentType"));
                                    lt.setAmount(jsonObj.getString("Amount"));
                                    lt.setStatus(jsonObj.getString("Status"));
                                    lt.setTransId(jsonObj.getString("TransId"));
                                    lt.setCreatedDate(jsonObj.getString("CreatedDate"));

                                    lastlist.add(lt);
                                }
                            } catch (Exception e) {
                                // The rows parsed before the error stay in lastlist and are still
                                // shown below.
                                Log.e(TAG, "Failed to parse load request list", e);
                                Toast.makeText(LoadBalanceRequestlistActivity.this, "Sorry!! Invalid response.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(LoadBalanceRequestlistActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        }
                        // A new adapter is set on every response, whether parsing succeeded,
                        // failed or the response was empty.
                        TansAdapter adapterAct = new TansAdapter(LoadBalanceRequestlistActivity.this, lastlist);
                        ListViewlast.setAdapter(adapterAct);
                        adapterAct.notifyDataSetChanged();
                    }
                }
            };

            // Runs off the UI thread; response starts as "" so both catch branches pass an empty
            // text to the Handler.
            public void run() {
                String response = "";
                Message msg2 = Message.obtain();
                msg2.what = 2;
                try {
                    response = CustomHttpClient.executeHttpGet(urllogin);
                    Bundle bundle = new Bundle();
                    bundle.putString("text", response);
                    msg2.setData(bundle);

                } catch (IOException e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", response);
                    msg2.setData(bundle);
                    e.printStackTrace();
                } catch (Exception e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("text", response);
                    msg2.setData(bundle);
                    e.printStackTrace();
                    e.printStackTrace();
                }
                // Sent in every path, so the busy dialog is always dismissed by the Handler.
                grpmessageHandler2.sendMessage(msg2);
            }
        }.start();

    }

    /**
     * Prompt shown when credentials are missing; the button labelled CANCEL only dismisses the
     * dialog.
     */
    private void getLoginDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // set the custom dialog components - text and buttons
        TextView text = (TextView) dialog.findViewById(R.id.textViewtitle1);
        text.setText("Login !!!");

        TextView text2 = (TextView) dialog.findViewById(R.id.textViewmsg1);
        text2.setText("You are not Login. To see Statement please Login first.");
        text2.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);

        // The views are reused with labels swapped: btnsmssend reads CANCEL and btnsmscancel reads
        // LOGIN.
        Button btndilogyes = (Button) dialog.findViewById(R.id.btnsmssend);
        btndilogyes.setText("CANCEL");
        Button btndilogno = (Button) dialog.findViewById(R.id.btnsmscancel);
        btndilogno.setText("LOGIN");

        btndilogyes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btndilogno.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishes the activity held in HomeActivity.contMain before opening
                // LoginCheckActivity, and applies the slide animation through that same reference.
                HomeActivity.contMain.finish();
                Intent intent = new Intent(LoadBalanceRequestlistActivity.this, LoginCheckActivity.class);
                startActivity(intent);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this screen and starts HomeActivity anew with a slide animation,
        // instead of relying on the back stack.
        finish();
        Intent intent1 = new Intent(LoadBalanceRequestlistActivity.this, HomeActivity.class);
        startActivity(intent1);
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    /**
     * Binds ModelLoadRequest items to loadrequestrow views, reusing a ViewHolder per recycled row.
     */
    public class TansAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<ModelLoadRequest> lastlist2;

        public TansAdapter(Context _context, List<ModelLoadRequest> lastlist3) {
            context = _context;
            lastlist2 = lastlist3;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Reads the size of the list passed in, which is the activity's lastlist itself.
            return lastlist2.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the model; the row code reads the list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates on first use, otherwise reuses the holder stored in the view's tag, then fills
         * every field so no data from a recycled row remains.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.loadrequestrow, parent, false);

                holder = new ViewHolder();
                holder.tableRowsucfail = (TableRow) view.findViewById(R.id.tableRowsucfail);
                holder.row00 = (TextView) view.findViewById(R.id.textdatetime);
                holder.row11 = (TextView) view.findViewById(R.id.textinsentive);
                holder.textinfo = (TextView) view.findViewById(R.id.textinfo);
                holder.ivcheck = (ImageView) view.findViewById(R.id.ivcheck);
                view.setTag(holder);
            } else {

                holder = (ViewHolder) view.getTag();
            }

            final ModelLoadRequest mlt = lastlist2.get(position);
            // CreatedDate carries epoch milliseconds inside parentheses
            String datetimeString = mlt.getCreatedDate();
            // The date requires digits between the last "(" and the last ")"; for "x(123)" the
            // substring is "123", parsed as milliseconds since the epoch. Without both brackets,
            // substring or parseLong throws.
            long time = Long.parseLong(datetimeString.substring(datetimeString.lastIndexOf("(") + 1, datetimeString.lastIndexOf(")")));
            // The pattern has no locale or time zone given, so the device defaults apply.
            String dateValue = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(time));

            holder.row00.setText("" + dateValue);
            holder.row11.setText("" + mlt.getStatus());

            // Labels are coloured through HTML font tags and PaymentMode's value gets its own
            // colour; the amount is prefixed with "Rs.".
            holder.textinfo.setText(Html.fromHtml("<font color=#0277BD>AutoNo: </font>" + mlt.getAutoNo() + "</font><br>"
                    + "<font color=#0277BD>PaymentMode: </font><font color=#ffdd4b39>" + mlt.getPaymentMode() + "</font><br>"
                    + "<font color=#0277BD>CreditType: </font>" + mlt.getCreditType() + "<br>"
                    + "<font color=#0277BD>PaymentType: </font>" + mlt.getPaymentType() + "<br>"
                    + "<font color=#0277BD>Amount: </font>Rs. " + mlt.getAmount() + "<br>"
                    + "<font color=#0277BD>TransId: </font>" + mlt.getTransId()));

            String status = mlt.getStatus();
            // FAIL is tested before SUCCESS, so a status holding both words takes the FAIL colour;
            // anything else gets a third colour.
            if (status.contains("FAIL")) {
                holder.row11.setTextColor(Color.parseColor("#ff0000"));
            } else if (status.contains("SUCCESS")) {
                holder.row11.setTextColor(Color.parseColor("#00e500"));
            } else {
                holder.row11.setTextColor(Color.parseColor("#d1d1d1"));
            }

            // A new listener is attached on every bind, so a recycled row checks the transaction
            // it now shows.
            holder.ivcheck.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    String username = prefs.getString("usernamepref", "");
                    String password = prefs.getString("passwordpref", "");
                    String imei = prefs.getString("imeipref", "");
                    final String mob = URLEncoder.encode(username);
                    final String pas = URLEncoder.encode(password);
                    final String imi = URLEncoder.encode(imei);

                    // Same template substitution as the list request, with the row's TransId
                    // encoded into the Transaction_Id placeholder.
                    String lenddigit = new String(Apputils.Check_Status_Url);
                    lenddigit = lenddigit.replaceAll("<mob>", mob);

                    final String urllogin = lenddigit.replaceAll("<pass>", pas).replaceAll("<imei>", imi).replaceAll("<Transaction_Id>", URLEncoder.encode(mlt.getTransId()));
                    System.out.println(Apputils.Check_Status_Url);

                    final android.app.Dialog progressDialog = new android.app.Dialog(context, R.style.TransparentProgressDialogWithPngImage);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View view = inflater.inflate(R.layout.remove_border_pdialog, null);
                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(view);

                    WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
                    params.y = context.getResources().getDisplayMetrics().heightPixels / 4;
                    progressDialog.getWindow().setAttributes(params);
                    // Unlike the list load this dialog can be cancelled, though the request still
                    // runs and its Handler still shows a toast.
                    progressDialog.setCancelable(true);
                    progressDialog.show();

                    new Thread() {
                        // Created in the Thread's constructor on the UI thread, so toasts from
                        // handleMessage run on the main looper.
                        private Handler grpmessageHandler2 = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 2) {
                                    progressDialog.dismiss();
                                    Bundle bundle = msg.getData();
                                    String result = bundle.getString("text").trim();
                                    System.out.println("Response = " + result);
                                    if (result != null && !result.equals("")) {
                                        // The response is treated as one JSON object and wrapped
                                        // in brackets so it parses as a one-element array.
                                        String yourString = "[" + result + "]";
                                        String status = "";
                                        String error = "";
                                        try {
                                            JSONArray arrSmstbMemberInfo = new JSONArray(yourString);
                                            // With more than one element, the last object's Status
                                            // and Message win.
                                            for (int i = 0; i < arrSmstbMemberInfo.length(); i++) {
                                                JSONObject jsonObj = arrSmstbMemberInfo.getJSONObject(i);

                                                status = jsonObj.getString("Status").trim();
                                                error = jsonObj.getString("Message").trim();
                                            }
                                        } catch (Exception e) {
                                            // On a parse error the exception's message is shown in
                                            // place of the server's Message.
                                            error = e.getMessage();
                                        }
                                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        };

                        // Identical flow to the list request: empty text on any exception, and the
                        // message is always sent.
                        public void run() {
                            String response = "";
                            Message msg2 = Message.obtain();
                            msg2.what = 2;
                            try {
                                response = CustomHttpClient.executeHttpGet(urllogin);
                                Bundle bundle = new Bundle();
                                bundle.putString("text", response);
                                msg2.setData(bundle);

                            } catch (IOException e) {
                                Bundle bundle = new Bundle();
                                bundle.putString("text", response);
                                msg2.setData(bundle);
                                e.printStackTrace();
                            } catch (Exception e) {
                                Bundle bundle = new Bundle();
                                bundle.putString("text", response);
                                msg2.setData(bundle);
                                e.printStackTrace();
                                e.printStackTrace();
                            }
                            grpmessageHandler2.sendMessage(msg2);
                        }
                    }.start();
                }
            });
            return view;
        }

        /**
         * Holds the row's views once found, so findViewById runs only when a row is first
         * inflated.
         */
        public class ViewHolder {
            public TextView row00, row11, textinfo;
            public ImageView ivcheck;
            public TableRow tableRowsucfail;

        }
    }
}
