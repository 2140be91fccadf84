/*
 * Shows a list of the signed-in user's top-up transactions fetched from a server. onCreate reads
 * the stored username, password and device identifier from default shared preferences, and fills
 * in the identifier if the stored one is four characters or shorter. It then calls getLast5Trans
 * or, if any value is missing, shows a login prompt through getLoginDialog. getLast5Trans builds
 * the request URL, shows a blocking progress dialog and runs the HTTP GET on a background thread.
 * That thread's handler parses the JSON array into ModelTopup objects in lastlist and gives the
 * list to a new TansAdapter, which formats each record into a table row.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.pos.R;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.model.ModelTopup;
import com.mobile.pos.util.Apputils;
import com.mobile.pos.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopupRptActivity extends Activity {
    private ImageView backarrow;
    private ListView ListViewlast;
    /**
     * Filled only by the response handler and passed by reference to each TansAdapter, so the
     * adapter reads this same list object.
     */
    private List<ModelTopup> lastlist = new ArrayList<ModelTopup>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        ListViewlast = (ListView) findViewById(R.id.ListViewlast);


        // Above API 9, relaxes StrictMode for the main thread to permit everything, including
        // network access on that thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A missing or disconnected network only shows the NetworkCheck dialog; onCreate keeps
        // going and still attempts the request below.
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(this);
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TopupRptActivity.this);
        String usrname = pref.getString("usernamepref", "");
        String pasword = pref.getString("passwordpref", "");
        String imeino = pref.getString("imeipref", "");

        // A stored identifier of four characters or fewer is treated as absent and fetched again:
        // ANDROID_ID above API 28, the telephony device id otherwise. If the platform refuses with
        // a SecurityException, an empty string is stored, which keeps the length check below
        // failing so the login dialog is shown.
        if (imeino.length() <= 4) {
            try {
                String android_id = "";
                if (Build.VERSION.SDK_INT > 28) {
                    android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    TelephonyManager telephonyManager1 = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    android_id = telephonyManager1.getDeviceId();
                }

                SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor1.putString("imeipref", android_id);
                editor1.commit();
            } catch (SecurityException ex) {
                SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor1.putString("imeipref", "");
                editor1.commit();
            }
            imeino = pref.getString("imeipref", "");
        }

        backarrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
                Intent i = new Intent(TopupRptActivity.this, HomeActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // All three values are required; a saved username and password with an empty identifier
        // still lead to the login dialog rather than a request.
        if (usrname.length() > 0 && pasword.length() > 0 && imeino.length() > 4) {
            getLast5Trans();
        } else {
            getLoginDialog();
        }
    }

    /**
     * Reads the credentials and user type from preferences again rather than taking them from
     * onCreate, so the request uses whatever is stored at call time.
     */
    private void getLast5Trans() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(TopupRptActivity.this);
        String mobile = prefs.getString("usernamepref", "");
        String password = prefs.getString("passwordpref", "");
        String usertype = prefs.getString("usrtyppref", "");
        String imeipref = prefs.getString("imeipref","");
        // Each placeholder in Apputils.TopupBalance_Url is replaced with a URL-encoded value, and
        // the two date placeholders are emptied so no date range is sent. Encoded text holds no
        // '$' or '\', so replaceAll cannot read the values as group references.
        final String urllogin = new String(Apputils.TopupBalance_Url)
                .replaceAll("<mob>", URLEncoder.encode(mobile))
                .replaceAll("<usr>", URLEncoder.encode(usertype))
                .replaceAll("<pass>", URLEncoder.encode(password))
                .replaceAll("<imei>", URLEncoder.encode(imeipref))
                .replaceAll("<stdt>", "").replaceAll("<eddt>", "");

        // The user cannot cancel the dialog. It is dismissed only inside the handler, which each
        // run of the thread reaches because run sets what to 2 on every path.
        final Dialog progressDialog;
        progressDialog = new Dialog(TopupRptActivity.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater = LayoutInflater.from(TopupRptActivity.this);
        View dialogview = inflater.inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(dialogview);
        WindowManager.LayoutParams wmLp = progressDialog.getWindow().getAttributes();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        // y shifts the window from its centered position by a quarter of the screen height, for
        // example 480 pixels on a 1920-pixel-tall display.
        wmLp.y = height / 4;
        progressDialog.getWindow().setAttributes(wmLp);
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread() {
            // The Handler is created in a field initializer, which runs while the thread object is
            // built on the calling main thread. handleMessage therefore runs on that thread's
            // Looper and may touch views and show toasts.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        // The list is cleared before parsing, so a failure part way through leaves
                        // only the records parsed before it.
                        lastlist.clear();
                        progressDialog.dismiss();

                        Bundle b1 = msg.getData();
                        String collectorid = b1.getString("text").trim();
                        System.out.println("Response = " + collectorid);
                        String response = collectorid.trim();
                        // An empty body, which is what run passes on after any exception, shows
                        // the connection error toast and leaves the list empty.
                        if (response != null && !response.equals("")) {
                            try {
                                JSONArray jarry = new JSONArray(response);
                                // Each array element must contain all eight keys; getString throws
                                // on a missing key, which lands in the catch below and shows the
                                // invalid-response toast.
                                for (int i = 0; i < jarry.length(); i++) {
                                    JSONObject c = jarry.getJSONObject(i);
                                    String AutoNo = c.getString("AutoNo").trim();
                                    String PaymentMode = c.getString("PaymentMode").trim();
                                    String CreditType = c.getString("CreditType").trim();
                                    String PaymentType = c.getString("PaymentType").trim();
                                    String Amount = c.getString("Amount").trim();
                                    String Status = c.getString("Status").trim();
                                    String TransId = c.getString("TransId").trim();
                                    String CreatedDate = c.getString("CreatedDate").trim();

                                    final ModelTopup model = new ModelTopup();

                                    model.setAutoNo(AutoNo);
                                    model.setPaymentMode(PaymentMode);
                                    model.setCreditType(CreditType);
                                    model.setPaymentType(PaymentType);
                                    model.setAmount(Amount);
                                    model.setStatus(Status);
                                    model.setTransId(TransId);
                                    model.setCreatedDate(CreatedDate);
                                    lastlist.add(model);

                                }
                            } catch (Exception ex) {
                                Toast.makeText(TopupRptActivity.this, "Sorry!! Invalid response.", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(TopupRptActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        }
                        // A new adapter is attached on every response, error cases included, so
                        // the list view always reflects whatever lastlist now holds.
                        TansAdapter adapter = new TansAdapter(TopupRptActivity.this, lastlist);
                        ListViewlast.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            };

            @Override
            public void run() {
                // response starts empty so that, if the GET throws, the message still carries an
                // empty string, which the handler treats as a connection failure.
                String response = "";
                Message msgObj = Message.obtain();
                msgObj.what = 2;
                try {
                    response = CustomHttpClient.executeHttpGet(urllogin);
                    Bundle b = new Bundle();
                    b.putString("text", response);
                    msgObj.setData(b);
                } catch (IOException e) {
                    Bundle b = new Bundle();
                    b.putString("text", response);
                    msgObj.setData(b);
                    e.printStackTrace();
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", response);
                    msgObj.setData(b);
                    e.printStackTrace();
                    e.printStackTrace();
                }
                // Posts the result to the main-thread handler; no view is touched from this
                // background thread.
                grpmessageHandler2.sendMessage(msgObj);
            }
        }.start();
    }

    /**
     * Binds lastlist entries into rows of R.layout.topuprowrpt, caching a ViewHolder in each row's
     * tag so recycled rows skip the findViewById lookups.
     */
    public class TansAdapter extends BaseAdapter {
        /*********** Declare Used Variables *********/
        private Context context;
        private List<ModelTopup> lastlist2;

        public TansAdapter(Context context, List<ModelTopup> lastlist) {
            /********** Take passed values **********/
            this.context = context;
            lastlist2 = lastlist;
            // The inflater field below is set to null by its initializer before this constructor
            // body runs, so this assignment is the one that remains.
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /********* What is the size of Passed Array ********/
        public int getCount() {

            return lastlist2.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public TextView row00, row11, row22, row33, row44, row55;
            public TableRow tableRowsucfail;
        }

        /****** Depends upon data size called for each row , Create each ListView row *****/
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;

            ViewHolder holder;
            if (convertView == null) {

                vi = inflater.inflate(R.layout.topuprowrpt, parent, false);
                holder = new ViewHolder();
                holder.tableRowsucfail = (TableRow) vi.findViewById(R.id.tableRowsucfail);
                holder.row00 = (TextView) vi.findViewById(R.id.textdatetime);
                holder.row11 = (TextView) vi.findViewById(R.id.textstatus);
                holder.row22 = (TextView) vi.findViewById(R.id.textpaymode);
                holder.row33 = (TextView) vi.findViewById(R.id.textamount);
                holder.row44 = (TextView) vi.findViewById(R.id.textcrpaytyp);
                holder.row55 = (TextView) vi.findViewById(R.id.texttransactionid);

                vi.setTag(holder);
            } else
                holder = (ViewHolder) vi.getTag();

            ModelTopup model = lastlist2.get(position);


            String ddatte = model.getCreatedDate();
            // CreatedDate must hold a millisecond count between its last '(' and last ')'. For
            // example, "X(1234)Y" yields "1234", which is parsed as 1234 ms after the epoch and
            // shown as yyyy/MM/dd HH:mm:ss in the device's default time zone.
            String newdate = ddatte.substring(ddatte.lastIndexOf("(") + 1, ddatte.lastIndexOf(")"));

            long dv = Long.parseLong(newdate);// its need to be in milisecond
            Date df = new java.util.Date(dv);
            String dateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(df);

            holder.row00.setText("" + dateTime);
            String statushdr = model.getStatus().toUpperCase();
            holder.row11.setText("" + statushdr);

            if (statushdr.toUpperCase().contains("FAIL")) {
            } else if (statushdr.toUpperCase().contains("SUCCESS")) {
            }
            holder.row22.setText("" + model.getPaymentMode());
            holder.row33.setText("" + model.getAmount());
            // Credit type and payment type share one cell, joined by a hyphen, such as "A-B".
            holder.row44.setText(model.getCreditType() + "-" + model.getPaymentType());
            holder.row55.setText("" + model.getTransId());

            return vi;
        }

        private LayoutInflater inflater = null;
    }

    /**
     * Acts like the back arrow: closes this screen, opens HomeActivity and plays the same slide
     * animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent i = new Intent(TopupRptActivity.this, HomeActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Shows a non-cancellable prompt whose two buttons are relabeled. The one with id btnsmssend
     * becomes CANCEL and only closes the dialog; the one with id btnsmscancel becomes LOGIN.
     */
    private void getLoginDialog() {
        final Dialog dialog = new Dialog(TopupRptActivity.this);
        final Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        final TextView title = dialog.findViewById(R.id.textViewtitle1);
        title.setText("Login !!!");
        final TextView msg = dialog.findViewById(R.id.textViewmsg1);
        msg.setText("You are not Login. To see Topup Report please Login first.");
        msg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        final Button buttonCancel = dialog.findViewById(R.id.btnsmssend);
        buttonCancel.setText("CANCEL");
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final Button buttonLogin = dialog.findViewById(R.id.btnsmscancel);
        buttonLogin.setText("LOGIN");
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LOGIN finishes the activity held in HomeActivity.contMain and applies the
                // transition through it before LoginCheckActivity opens; this screen itself is not
                // finished here.
                dialog.dismiss();
                HomeActivity.contMain.finish();
                Intent i = new Intent(TopupRptActivity.this, LoginCheckActivity.class);
                startActivity(i);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        dialog.show();
    }
}
