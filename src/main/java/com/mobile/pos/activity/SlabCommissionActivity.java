/*
 * Shows the logged-in user's commission slab table. onCreate checks connectivity, makes sure a
 * device identifier is stored in shared preferences, and then either fetches the slabs or shows a
 * login prompt. getLast5Trans builds the request URL from the stored values, runs the HTTP GET on
 * a worker thread and passes the raw response to a Handler on the UI thread in a Message tagged 2.
 * The handler parses the JSON array into lastlist, and TansAdapter renders that same list instance
 * as one row per slab.
 */
package com.mobile.pos.activity;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.pos.R;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.model.ModelSlabCommission;
import com.mobile.pos.util.Apputils;
import com.mobile.pos.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlabCommissionActivity extends Activity {

    private ImageView backarrow;
    /**
     * Cleared and refilled by the response handler, then wrapped by a new TansAdapter after each
     * response.
     */
    private List<ModelSlabCommission> lastlist = new ArrayList<ModelSlabCommission>();
    private ListView ListViewlast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slabcommission1);

        backarrow = (ImageView) findViewById(R.id.backarrow);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListViewlast = (ListView) findViewById(R.id.ListViewlast);

        // permitAll lifts the main-thread policy, so network calls made there are not rejected;
        // the fetch below still runs on its own thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // With no connection only NetworkCheck's dialog is shown; execution continues, and the
        // fetch below is still attempted if credentials are stored.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {

        } else {
            NetworkCheck.onCreateDialog(this);
        }

        String str_Username = "", str_Password = "", str_Imei = "";
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SlabCommissionActivity.this);
        str_Username = sharedPreferences.getString("usernamepref", "");
        str_Password = sharedPreferences.getString("passwordpref", "");
        str_Imei = sharedPreferences.getString("imeipref", "");

        // An identifier of four characters or fewer counts as missing and is read again:
        // ANDROID_ID above API 28, otherwise the telephony device ID. The value is saved back to
        // imeipref so later reads in getLast5Trans see it.
        if (str_Imei.length() <= 4) {
            String temimei = "";
            try {
                if (Build.VERSION.SDK_INT > 28) {
                    temimei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    temimei = tMgr.getDeviceId();
                }
                SharedPreferences.Editor Ed = PreferenceManager.getDefaultSharedPreferences(this).edit();
                Ed.putString("imeipref", temimei);
                Ed.commit();
                // getDeviceId can return null, which becomes an empty string here so the length
                // check below does not throw.
                str_Imei = temimei != null ? temimei : "";
            } catch (SecurityException e) {
                SharedPreferences.Editor Ed = PreferenceManager.getDefaultSharedPreferences(this).edit();
                Ed.putString("imeipref", "");
                Ed.commit();
            }

        }

        // All three must be present and the identifier longer than four characters; for example,
        // saved credentials with an empty identifier still lead to the login dialog.
        if (str_Username.length() > 0 && str_Password.length() > 0 && str_Imei.length() > 4) {
            getLast5Trans();
        } else {
            getLoginDialog();
        }
    }


    /**
     * Reads the credentials from preferences again rather than taking them from onCreate, so it
     * picks up an identifier saved there just before.
     */
    private void getLast5Trans() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SlabCommissionActivity.this);
        String str_Username = sharedPreferences.getString("usernamepref", "");
        String str_Password = sharedPreferences.getString("passwordpref", "");
        String str_Imei = sharedPreferences.getString("imeipref", "");
        // Each placeholder in the template URL is replaced with a URL-encoded value; encoding also
        // turns any $ or \ into % escapes, so replaceAll does not read them as group references.
        String strurllf = new String(Apputils.GetSlabCommision_url);

        String strUserType = sharedPreferences.getString("usrtyppref", "");

        strurllf = strurllf.replaceAll("<mob>", URLEncoder.encode(str_Username));
        strurllf = strurllf.replaceAll("<pass>", URLEncoder.encode(str_Password));
        strurllf = strurllf.replaceAll("<imei>", URLEncoder.encode(str_Imei));
        strurllf = strurllf.replaceAll("<User>", URLEncoder.encode(strUserType));

        final String urllogin = strurllf;

        // Borderless progress dialog that cannot be cancelled by the user; it stays up until the
        // handler receives message 2.
        final android.app.Dialog progressDialog = new android.app.Dialog(SlabCommissionActivity.this, R.style.TransparentProgressDialogWithPngImage);
        View vw = LayoutInflater.from(SlabCommissionActivity.this).inflate(R.layout.remove_border_pdialog, null);

        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(vw);
        android.view.WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        // Shifts the dialog down by a quarter of the screen height, e.g. 480 pixels on a
        // 1920-pixel-tall display.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4; //move to below center
        progressDialog.getWindow().setAttributes(wmlp);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Fills the list from the JSON response on the UI thread
        @SuppressLint("HandlerLeak")
        final Handler messageHandler = new Handler() {
            // The Handler binds to the Looper of the thread that creates it, the main thread here
            // since getLast5Trans is called from onCreate, so list and view updates happen there.
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only code 2 is handled, the value the worker thread always sets.
                if (msg.what == 2) {
                    lastlist.clear();
                    progressDialog.dismiss();
                    String respon = msg.getData().getString("text");
                    respon = respon.trim();
                    System.out.println("Response = " + respon);
                    // An empty response, which the worker sends when the request throws, shows the
                    // connect error and binds an empty list.
                    if (respon != null && !respon.equals("")) {
                        // A missing key or malformed JSON stops the loop; slabs parsed before the
                        // error stay in lastlist and are still shown, along with the
                        // invalid-response toast.
                        try {
                            JSONArray jsonArray = new JSONArray(respon);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jobj = jsonArray.getJSONObject(i);
                                String strMinAmount = jobj.getString("Min_Amount");
                                strMinAmount = strMinAmount.trim();
                                String strMaxAmount = jobj.getString("Max_Amount");
                                strMaxAmount = strMaxAmount.trim();
                                String strUserValue = jobj.getString("User_Value");
                                strUserValue = strUserValue.trim();
                                String strFlat = jobj.getString("Flat");
                                strFlat = strFlat.trim();
                                String strPerc = jobj.getString("Perc");
                                strPerc = strPerc.trim();
                                String strSurTOuser = jobj.getString("Surcharge_To_User");
                                strSurTOuser = strSurTOuser.trim();
                                String strCommTouser = jobj.getString("Commission_To_User");
                                strCommTouser = strCommTouser.trim();

                                ModelSlabCommission modelSlabCommission = new ModelSlabCommission();
                                modelSlabCommission.setMin_Amount(strMinAmount);
                                modelSlabCommission.setMax_Amount(strMaxAmount);
                                modelSlabCommission.setUser_Value(strUserValue);
                                modelSlabCommission.setSurcharge_To_User(strSurTOuser);
                                modelSlabCommission.setCommission_To_User(strCommTouser);
                                modelSlabCommission.setFlat(strFlat);
                                modelSlabCommission.setPerc(strPerc);

                                lastlist.add(modelSlabCommission);
                            }

                        } catch (Exception e) {
                            Toast.makeText(SlabCommissionActivity.this, "Sorry!! Invalid response.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(SlabCommissionActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                    }

                    // A new adapter is bound after every response, whether parsing succeeded or
                    // not.
                    TansAdapter itmadpt = new TansAdapter(SlabCommissionActivity.this, lastlist);
                    ListViewlast.setAdapter(itmadpt);
                    itmadpt.notifyDataSetChanged();
                }
            }
        };

        Thread thred = new Thread() {
            @Override
            public void run() {
                // The code is set before the request, so success and every caught exception alike
                // reach the handler with a text entry, empty on failure.
                Message msg = Message.obtain();
                msg.what = 2;
                String Response = "";
                try {
                    Response = CustomHttpClient.executeHttpGet(urllogin);
                    Bundle resTXT = new Bundle();
                    resTXT.putString("text", Response);
                    msg.setData(resTXT);
                } catch (IOException e) {
                    Bundle resTXT = new Bundle();
                    resTXT.putString("text", Response);
                    msg.setData(resTXT);
                    e.printStackTrace();
                } catch (Exception e) {
                    Bundle resTXT = new Bundle();
                    resTXT.putString("text", Response);
                    msg.setData(resTXT);
                    e.printStackTrace();
                    e.printStackTrace();
                }
                // Posts the message to the main thread's queue; the worker thread never touches
                // views.
                messageHandler.sendMessage(msg);
            }
        };
        thred.start();
    }

    /**
     * Renders each slab as minimum, maximum and the user's value with sign and unit; getItem and
     * getItemId both return the position.
     */
    public class TansAdapter extends BaseAdapter {

        private Context context;
        private List<ModelSlabCommission> commissions;
        private LayoutInflater inflater;

        public TansAdapter(Context context, List<ModelSlabCommission> commissions) {
            this.context = context;
            this.commissions = commissions;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return commissions.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            ViewHolder holder;
            // Rows are recycled: a view is inflated and its TextViews cached in a ViewHolder tag
            // only when no convert view is passed in.
            if (view == null) {
                view = inflater.inflate(R.layout.commrownew, viewGroup, false);
                holder = new ViewHolder();
                holder.row00 = (TextView) view.findViewById(R.id.textsrnm);
                holder.row11 = (TextView) view.findViewById(R.id.textcomm);
                holder.row22 = (TextView) view.findViewById(R.id.textsurchg);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            ModelSlabCommission modelSlabCommission = commissions.get(position);
            String prefix = "";
            // Surcharge wins over commission: a slab flagged for both gets " - ", one flagged for
            // neither gets no sign. E.g. Surcharge_To_User "false", Commission_To_User "True",
            // Flat "False", User_Value "0.5" shows " + 0.5 %".
            if (modelSlabCommission.getSurcharge_To_User().equalsIgnoreCase("True")) {
                prefix = " - ";
            } else if (modelSlabCommission.getCommission_To_User().equalsIgnoreCase("True")) {
                prefix = " + ";
            }
            String strprfx = "";
            // Only Flat "True" (any case) gives a rupee amount; every other value, including an
            // empty one, is shown as a percentage.
            if (modelSlabCommission.getFlat().equalsIgnoreCase("True")) {
                strprfx = " Rs";
            } else {
                strprfx = " %";
            }
            holder.row00.setText("Rs " + modelSlabCommission.getMin_Amount());
            holder.row11.setText("Rs " + modelSlabCommission.getMax_Amount());
            holder.row22.setText(prefix + modelSlabCommission.getUser_Value() + strprfx);

            return view;
        }

        public class ViewHolder {
            public TextView row00, row11, row22;
        }
    }

    /**
     * Back always opens HomeActivity with a slide animation instead of just returning to the
     * previous screen.
     */
    public void onBackPressed() {
        finish();
        Intent in = new Intent(SlabCommissionActivity.this, HomeActivity.class);
        startActivity(in);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Shown when credentials or the identifier are missing; setCancelable(false) means only its
     * buttons close it.
     */
    private void getLoginDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textViewtitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Login !!!");

        TextView textdilogview = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textdilogview.setText("You are not Login. To see Commission List please Login first.");
        textdilogview.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);
        // The button with id btnsmssend is labelled CANCEL here, while btnsmscancel below becomes
        // LOGIN.
        Button btn_sms_cancel = (Button) dialog.findViewById(R.id.btnsmssend);
        btn_sms_cancel.setText("CANCEL");
        btn_sms_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel only closes the dialog, leaving this screen open with no list.
                dialog.dismiss();
            }
        });

        Button btn_sms_send = (Button) dialog.findViewById(R.id.btnsmscancel);
        btn_sms_send.setText("LOGIN");
        btn_sms_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // LOGIN finishes the activity held in HomeActivity.contMain before opening
                // LoginCheckActivity; this screen itself is not finished here.
                HomeActivity.contMain.finish();
                Intent in = new Intent(SlabCommissionActivity.this, LoginCheckActivity.class);
                startActivity(in);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        dialog.show();
    }

}
