/*
 * Runs a sign-up screen that loads a list of states from a server, checks the form fields, sends
 * them as one GET request, and acts on a JSON reply whose Status is True, False or SetOtp. Network
 * work runs off the main thread in GetStateList, SendPostRequest or a plain Thread whose Handler
 * passes the reply back to the main thread, where dialogs are dismissed and toasts shown. The
 * default SharedPreferences hold the shared state. A stored link supplies the referral code, and a
 * successful reply writes the login pair, the OTP flag and the returned user name and type. When
 * the server asks for an OTP, setOTP opens a dialog whose request repeats the same reply handling.
 * Both success paths commit the username before calling generateToken, so the push registration
 * reads the value just stored.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.pos.R;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.service.MyFirebaseInstanceIDService;
import com.mobile.pos.util.Apputils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the form inputs, two kinds of progress dialog and the OTP dialog as fields, so the click
 * listeners, setOTP and the AsyncTask inner classes can still reach them after onCreate returns.
 */
public class RegisterActivity extends Activity {

    /**
     * Bound in onCreate and read when the register button or the OTP submit is clicked. The state
     * sent to the server comes from spinner_state, not from these inputs.
     */
    private EditText regedtfname, regedtlname, regedtaddress, regedtusername, regedtaadharnumber, regedtmobile, regedtpassword, regedtemail,
            regedtcompanyname, regedtcity, regedtpincode, regrefferal, regedtstate;

    /**
     * Shown by GetStateList.onPreExecute and dismissed in its onPostExecute. It must be built in
     * onCreate before GetStateList is executed, or onPreExecute would call show on null.
     */
    private ProgressDialog progressDialog;

    /**
     * Push token cached across calls to generateToken. It is filled from
     * MyFirebaseInstanceIDService.refreshedToken whenever it is still null or empty.
     */
    private String regId;

    private ImageView backarrow;

    /**
     * OTP dialog built by setOTP. It is a field so that its submit and cancel listeners can
     * dismiss it.
     */
    private Dialog viewDialog112;

    /**
     * Last status and message parsed from the push registration reply by
     * SendPostRequest.onPostExecute.
     */
    private String status;
    private String message;
    /**
     * Tag used by the Log calls in GetStateList.
     */
    private String TAG = "RegisterActivity";
    /**
     * State names appended by GetStateList.onPostExecute. StateAdapter holds a reference to this
     * same list, so the spinner shows whatever it contains.
     */
    ArrayList<String> statelist = new ArrayList<String>();
    Spinner spinner_state;
    protected StateAdapter stadapter;
    private Button btnRegisternew;
    /**
     * Assigned again each time setOTP inflates a new OTP layout.
     */
    EditText edtotp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        // Built before GetStateList starts further down, because its onPreExecute shows this
        // dialog. With setCancelable(false) it stays up until the state request ends.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        backarrow = (ImageView) findViewById(R.id.backarrow);

        regedtfname = (EditText) findViewById(R.id.regedtfname);
        regedtlname = (EditText) findViewById(R.id.regedtlname);
        regedtpincode = (EditText) findViewById(R.id.regedtpincode);
        regedtaadharnumber = (EditText) findViewById(R.id.regedtaadharnumber);
        regedtusername = (EditText) findViewById(R.id.regedtusername);
        regedtusername = (EditText) findViewById(R.id.regedtusername);
        regedtmobile = (EditText) findViewById(R.id.regedtmobile);
        regedtpassword = (EditText) findViewById(R.id.regedtpassword);
        regedtemail = (EditText) findViewById(R.id.regedtemail);
        regrefferal = (EditText) findViewById(R.id.regrefferal);
        regedtcompanyname = (EditText) findViewById(R.id.regedtcompanyname);
        regedtaddress = (EditText) findViewById(R.id.regedtaddress);
        regedtcity = (EditText) findViewById(R.id.regedtcity);
        regedtstate = (EditText) findViewById(R.id.regedtstate);
        // Has no adapter until the state list arrives. If the load fails it has no selection, and
        // the register click rejects the form with "Invalid State.".
        spinner_state = (Spinner) findViewById(R.id.spinner_state);

        btnRegisternew = (Button) findViewById(R.id.btnRegisternew);
        // AsyncTask.execute runs onPreExecute on this thread at once, so progressDialog.show() has
        // been called before the rest of onCreate continues.
        new GetStateList().execute();
        final SharedPreferences pref_source = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
        // The stored link defaults to an empty string. The fixed site prefix is removed and the
        // remainder is trimmed, so a stored link made of that prefix plus "AB123" prefills
        // "AB123". With no stored link the field starts empty, and the plain registration template
        // is used unless the user types a code.
        String link = pref_source.getString("link", "");
        String refferal = link.replace("https://www.sampleclient.example/", "");
        refferal = refferal.trim();
        regrefferal.setText(refferal);
        btnRegisternew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Every value is trimmed at click time, so leading and trailing spaces count
                // neither toward the length checks nor in the request.
                final String user = regedtusername.getText().toString().trim();
                final String mobile = regedtmobile.getText().toString().trim();
                final String password = regedtpassword.getText().toString().trim();
                final String email = regedtemail.getText().toString().trim();
                final String refferalcode = regrefferal.getText().toString().trim();
                final String firstname = regedtfname.getText().toString().trim();
                final String lastname = regedtlname.getText().toString().trim();
                // The company name is built from the two names joined by one space. URL encoding
                // later turns that space into "+".
                final String companyname = firstname + " " + lastname;
                // The city field's text is held in address and fills the <cty> placeholder, while
                // the pincode fills <adr>.
                final String address = regedtcity.getText().toString().trim();
                final String pincode = regedtpincode.getText().toString().trim();
                // This check runs before any field check. When the state list failed to load or
                // was empty the spinner has no selection, and calling toString on the null item
                // would throw.
                if (spinner_state.getSelectedItem() == null) {
                    Toast.makeText(RegisterActivity.this, "Invalid State.", Toast.LENGTH_LONG).show();
                    return;
                }
                final String stateeee = spinner_state.getSelectedItem().toString().trim();
                final String aadhar = regedtaadharnumber.getText().toString().trim();

                // The checks run in this order and only the first one that fails shows a toast.
                // For example, username "ab" fails because length 2 is not more than 2, while
                // "abc" passes. The first and last names use the same rule.
                if (user.contains(" ") || user.length() <= 2) {
                    Toast.makeText(RegisterActivity.this, "Invalid User Name. User Name must not contain space and length must be more than 2.", Toast.LENGTH_LONG).show();
                } else if (firstname.contains(" ") || firstname.length() <= 2) {
                    Toast.makeText(RegisterActivity.this, "Invalid First Name", Toast.LENGTH_LONG).show();
                } else if (lastname.contains(" ") || lastname.length() <= 2) {
                    Toast.makeText(RegisterActivity.this, "Invalid Last Name", Toast.LENGTH_LONG).show();
                } else if (mobile.length() != 10) {
                    Toast.makeText(RegisterActivity.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                } else if (password.length() <= 3) {
                    Toast.makeText(RegisterActivity.this, "Invalid Password. Password length must be more than 3.", Toast.LENGTH_LONG).show();
                } else if (email.length() <= 4 || !email.contains("@")) {
                    Toast.makeText(RegisterActivity.this, "Invalid Email ID.", Toast.LENGTH_LONG).show();
                }
                else if (address.length() <= 0) {
                    Toast.makeText(RegisterActivity.this, "Invalid City.", Toast.LENGTH_LONG).show();
                }
                else if (pincode.length() <= 0) {
                    Toast.makeText(RegisterActivity.this, "Invalid Pincode.", Toast.LENGTH_LONG).show();
                }
                else if (aadhar.length() != 12) {
                    Toast.makeText(RegisterActivity.this, "Invalid Aadhar Number.", Toast.LENGTH_LONG).show();
                } else {
                    // The mobile number is read again from its field and later stored as
                    // usernamepref. The saved login name is therefore the mobile number, not the
                    // username typed.
                    final String userid = regedtmobile.getText().toString().trim();
                    final String password1 = regedtpassword.getText().toString().trim();
                    try {

                        String urllogin = "";
                        // The referral template is chosen only when the code is longer than 3
                        // characters. "AB12" uses REGISTRATIONBy_Referral, while "AB1" or an empty
                        // field uses REGISTRATION_Url and drops the code.
                        if (refferalcode.length() > 3) {
                            // replaceAll reads its second argument as a replacement, in which '$'
                            // and '\' are special. URLEncoder.encode turns those characters into
                            // %24 and %5C, so each value is inserted literally. PAN and GST are
                            // always sent as "NA", source and subtype are constants, and authkey
                            // comes from Apputils.getiIMEI.
                            urllogin = new String(Apputils.REGISTRATIONBy_Referral)
                                    .replaceAll("<usrnm>", URLEncoder.encode(user))
                                    .replaceAll("<mob>", URLEncoder.encode(mobile))
                                    .replaceAll("<pass>", URLEncoder.encode(password))
                                    .replaceAll("<eml>", URLEncoder.encode(email))
                                    .replaceAll("<comnm>", URLEncoder.encode(companyname))
                                    .replaceAll("<adr>", URLEncoder.encode(pincode))
                                    .replaceAll("<cty>", URLEncoder.encode(address))
                                    .replaceAll("<stt>", URLEncoder.encode(stateeee))
                                    .replaceAll("<adhr>", URLEncoder.encode(aadhar))
                                    .replaceAll("<pan>", URLEncoder.encode("NA"))
                                    .replaceAll("<gst>", URLEncoder.encode("NA"))
                                    .replaceAll("<source>", URLEncoder.encode("GPRSAPP"))
                                    .replaceAll("<user_subtype>", URLEncoder.encode("user"))
                                    .replaceAll("<referral_code>", URLEncoder.encode(refferalcode))
                                    .replaceAll("<authkey>", URLEncoder.encode(Apputils.getiIMEI(RegisterActivity.this)));
                        } else {

                            // Same substitutions as the referral branch, minus <referral_code>.
                            urllogin = new String(Apputils.REGISTRATION_Url)
                                    .replaceAll("<usrnm>", URLEncoder.encode(user))
                                    .replaceAll("<mob>", URLEncoder.encode(mobile))
                                    .replaceAll("<pass>", URLEncoder.encode(password))
                                    .replaceAll("<eml>", URLEncoder.encode(email))
                                    .replaceAll("<comnm>", URLEncoder.encode(companyname))
                                    .replaceAll("<adr>", URLEncoder.encode(pincode))
                                    .replaceAll("<cty>", URLEncoder.encode(address))
                                    .replaceAll("<stt>", URLEncoder.encode(stateeee))
                                    .replaceAll("<adhr>", URLEncoder.encode(aadhar))
                                    .replaceAll("<pan>", URLEncoder.encode("NA"))
                                    .replaceAll("<gst>", URLEncoder.encode("NA"))
                                    .replaceAll("<source>", URLEncoder.encode("GPRSAPP"))
                                    .replaceAll("<user_subtype>", URLEncoder.encode("user"))
                                    .replaceAll("<authkey>", URLEncoder.encode(Apputils.getiIMEI(RegisterActivity.this)));
                        }

                        // Borderless wait dialog with a transparent background. Unlike the
                        // ProgressDialog field it is local, and it reaches the worker through the
                        // final copy below.
                        Dialog progressDialog112 = new Dialog(RegisterActivity.this, R.style.TransparentProgressDialogWithPngImage);
                        LayoutInflater mInflater = LayoutInflater.from(RegisterActivity.this);
                        View mView = mInflater.inflate(R.layout.remove_border_pdialog, null);
                        progressDialog112.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        progressDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog112.setContentView(mView);
                        WindowManager.LayoutParams wmlp = progressDialog112.getWindow().getAttributes();
                        // Shifts the window down by a quarter of the screen height. A screen 1920
                        // px tall moves it 480 px.
                        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
                        progressDialog112.getWindow().setAttributes(wmlp);
                        progressDialog112.setCancelable(false);
                        progressDialog112.show();

                        // The anonymous Thread can only capture final locals, so the URL and the
                        // dialog are copied into final variables.
                        final String fnlurl = urllogin;
                        final Dialog progressDialog = progressDialog112;
                        // The Handler field initializer runs when this Thread object is
                        // constructed, which happens here on the main thread. The Handler
                        // therefore binds to the main looper, and handleMessage runs where it may
                        // dismiss dialogs and show toasts.
                        new Thread() {
                            public void run() {
                                // 2 is the only message code handleMessage acts on. The reply
                                // travels in the bundle under the key "text".
                                Message msg1 = Message.obtain();
                                msg1.what = 2;
                                String res = "";
                                try {
                                    // The GET blocks this worker thread. Any exception, including
                                    // toString on a null result, leaves "" in the bundle, which
                                    // the handler reports as a connection error.
                                    res = CustomHttpClient.executeHttpGet(fnlurl).toString();


                                    System.out.println("Response----" + res);
                                    Bundle b1 = new Bundle();
                                    b1.putString("text", res);
                                    msg1.setData(b1);
                                } catch (Exception e) {
                                    res = "";
                                    Bundle b1 = new Bundle();
                                    b1.putString("text", res);
                                    msg1.setData(b1);
                                    e.printStackTrace();
                                }
                                // Sent on both the success and the exception path, so the wait
                                // dialog is dismissed either way.
                                grpmessageHandler2.sendMessage(msg1);
                            }

                            private Handler grpmessageHandler2 = new Handler() {
                                public void handleMessage(Message msg1) {
                                    super.handleMessage(msg1);
                                    if (msg1.what == 2) {
                                        progressDialog.dismiss();
                                        // The reply is trimmed first. An empty reply comes from a
                                        // failed request and leads to the connect-error toast
                                        // below.
                                        String res = msg1.getData().getString("text").trim();
                                        System.out.println("Response = " + res);
                                        if (res != null && !res.equals("")) {
                                            String wsstatus = "", wsMsg = "", userMsg = "";
                                            try {
                                                // The brackets make a single JSON object parse as a
                                                // one-element array. A reply that is already an
                                                // array becomes an array of arrays, and
                                                // getJSONObject then throws into the catch. If there
                                                // are several elements, the last one's values win.
                                                res = "[" + res + "]";
                                                JSONArray jsonarray1 = new JSONArray(res);
                                                for (int p = 0; p < jsonarray1.length(); p++) {
                                                    JSONObject jb1 = jsonarray1.getJSONObject(p);
                                                    wsstatus = jb1.getString("Status").trim();
                                                    wsMsg = jb1.getString("Message").trim();
                                                    // Data is optional. When the key is missing,
                                                    // getString throws and userMsg stays "".
                                                    try {
                                                        userMsg = jb1.getString("Data").trim();
                                                    } catch (Exception e) {
                                                        userMsg = "";
                                                    }
                                                }
                                            } catch (Exception e) {
                                                // If parsing fails before Status is read, wsstatus
                                                // stays empty, so the final else shows this
                                                // exception message.
                                                wsMsg = e.getMessage();
                                            }
                                            // Compared ignoring case, so "true" and "TRUE" count
                                            // as success too.
                                            if (wsstatus.equalsIgnoreCase("True")) {
                                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                                                Editor editor9 = pref.edit();
                                                // Saves the mobile number and password as the login
                                                // pair and clears the OTP flag. commit writes
                                                // synchronously, and this must happen before
                                                // generateToken because its background task reads
                                                // usernamepref.
                                                editor9.putString("usernamepref", userid);
                                                editor9.putString("passwordpref", password1);
                                                editor9.putString("otppref", "no");
                                                editor9.commit();

                                                try {
                                                    // Wrapped in its own try so that a token failure
                                                    // cannot stop the toast and the move to
                                                    // HomeActivity.
                                                    generateToken();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    Toast.makeText(RegisterActivity.this, wsMsg, Toast.LENGTH_LONG).show();
                                                    // Data is wrapped like the outer reply. An empty
                                                    // Data becomes "[]", which parses to an empty array
                                                    // and leaves usrnmpref and usrtyppref unchanged.
                                                    // Invalid JSON, or a missing UserName or UserType,
                                                    // writes empty strings to both instead.
                                                    userMsg = "[" + userMsg + "]";
                                                    try {
                                                        JSONArray jsonarray3 = new JSONArray(userMsg);
                                                        for (int k = 0; k < jsonarray3.length(); k++) {
                                                            JSONObject jb3 = jsonarray3.getJSONObject(k);
                                                            String UserName = jb3.getString("UserName").trim();
                                                            String UserType = jb3.getString("UserType").trim();

                                                            SharedPreferences pref99 = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                                                            Editor editor99 = pref99.edit();
                                                            editor99.putString("usrnmpref", UserName);
                                                            editor99.putString("usrtyppref", UserType);
                                                            editor99.commit();
                                                        }
                                                    } catch (Exception sr) {
                                                        SharedPreferences pref99 = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                                                        Editor editor99 = pref99.edit();
                                                        editor99.putString("usrnmpref", "");
                                                        editor99.putString("usrtyppref", "");
                                                        editor99.commit();
                                                    }
                                                    // Finishing first keeps this screen off the back
                                                    // stack. overridePendingTransition then applies to
                                                    // the HomeActivity start just made.
                                                    RegisterActivity.this.finish();
                                                    Intent i = new Intent(RegisterActivity.this, HomeActivity.class);
                                                    startActivity(i);
                                                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                                                } catch (Exception db) {
                                                    Toast.makeText(RegisterActivity.this, "" + db.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            } else if (wsstatus.equalsIgnoreCase("False")) {
                                                Toast.makeText(RegisterActivity.this, wsMsg, Toast.LENGTH_LONG).show();
                                            } else if (wsstatus.equalsIgnoreCase("SetOtp")) {
                                                setOTP();
                                            } else {
                                                Toast.makeText(RegisterActivity.this, "" + wsMsg, Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(RegisterActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            };

                        }.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(RegisterActivity.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Behaves exactly like onBackPressed: closes this screen and opens LoginActivity with the
        // same slide animation.
        backarrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RegisterActivity.this.finish();
                Intent i = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


    }

    /**
     * Sets otppref to "Yes" while a code is pending. Cancel resets it to "no", and so does a
     * successful verification through the usernamepref write. Each call builds a new modal dialog
     * that cannot be cancelled from outside.
     */
    private void setOTP() {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
        Editor editor9 = pref.edit();
        editor9.putString("otppref", "Yes");
        editor9.commit();
        viewDialog112 = new Dialog(this);
        // Dims the registration form behind the dialog.
        viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater mInflater = (LayoutInflater) RegisterActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mInflater.inflate(R.layout.otp, null);
        viewDialog112.setContentView(mView);
        viewDialog112.setCancelable(false);
        // Stretches the dialog to the full screen width, with its height following the content.
        viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        viewDialog112.show();

        // These views are looked up in the inflated OTP layout, not in the activity's own layout.
        edtotp = (EditText) mView.findViewById(R.id.edtotp);
        final Button btnotpsend = (Button) mView.findViewById(R.id.btnotpsend);
        Button btnotpcancel = (Button) mView.findViewById(R.id.btnotpcancel);
        edtotp.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // This runs after every edit. The submit fires only when the length is exactly 6, so
            // typing the sixth digit submits at once, while a 7-character paste does not trigger
            // it but can still be submitted by the button.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Submit automatically once six digits are entered
                if (!s.equals("") && s.length() == 6) {
                    btnotpsend.performClick();
                }
            }
        });
        btnotpsend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String pin = edtotp.getText().toString().trim();
                // Codes of 5 characters or fewer are rejected, so "12345" fails and any code of 6
                // or more characters is accepted.
                if (pin.length() <= 5) {
                    Toast.makeText(RegisterActivity.this, "Incorrect OTP.", Toast.LENGTH_LONG).show();
                } else {
                    // The credentials are read again from the registration form, which is still
                    // under the dialog. The mobile number acts as the user.
                    final String user = regedtmobile.getText().toString().trim();
                    final String pass = regedtpassword.getText().toString().trim();
                    if (user.length() <= 0) {
                        Toast.makeText(RegisterActivity.this, "Invalid Mobile Number.", Toast.LENGTH_SHORT).show();
                    } else if (pass.length() <= 0) {
                        Toast.makeText(RegisterActivity.this, "Invalid Password.", Toast.LENGTH_SHORT).show();
                    } else {
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                        // The value is read from imeipref and falls back to "" if it was never
                        // stored. It fills the <imei> placeholder.
                        String imeinumber = pref.getString("imeipref", "");
                        // The OTP dialog closes before the request is sent. A rejected code
                        // therefore leaves only the form and a toast on screen.
                        viewDialog112.dismiss();
                        // The same URL encoding as in registration keeps '$' and '\' literal
                        // inside replaceAll.
                        final String urllogin = new String(Apputils.OTP_MObileREG_Url).replaceAll("<mob>", URLEncoder.encode(user)).replaceAll("<pass>", URLEncoder.encode(pass)).replaceAll("<otp>", URLEncoder.encode(pin)).replaceAll("<imei>", URLEncoder.encode(imeinumber));

                        Dialog progressDialog112 = new Dialog(RegisterActivity.this, R.style.TransparentProgressDialogWithPngImage);
                        LayoutInflater mInflater = LayoutInflater.from(RegisterActivity.this);
                        View mView = mInflater.inflate(R.layout.remove_border_pdialog, null);
                        progressDialog112.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        progressDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog112.setContentView(mView);
                        WindowManager.LayoutParams wmlp = progressDialog112.getWindow().getAttributes();
                        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
                        progressDialog112.getWindow().setAttributes(wmlp);
                        progressDialog112.setCancelable(false);
                        progressDialog112.show();

                        final Dialog progressDialog = progressDialog112;
                        // Same Thread and Handler pattern as the registration request. The Handler
                        // is created here on the main thread, so the reply is handled there.
                        new Thread() {
                            public void run() {
                                Message msg1 = Message.obtain();
                                msg1.what = 2;
                                String res = "";
                                try {
                                    // No toString is applied here, and res stays "" when the call
                                    // throws.
                                    res = CustomHttpClient.executeHttpGet(urllogin);

                                    Bundle b1 = new Bundle();
                                    b1.putString("text", res);
                                    msg1.setData(b1);
                                } catch (IOException e) {
                                    Bundle b1 = new Bundle();
                                    b1.putString("text", res);
                                    msg1.setData(b1);
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    Bundle b1 = new Bundle();
                                    b1.putString("text", res);
                                    msg1.setData(b1);
                                    e.printStackTrace();
                                    e.printStackTrace();
                                }
                                grpmessageHandler2.sendMessage(msg1);
                            }

                            private Handler grpmessageHandler2 = new Handler() {
                                public void handleMessage(Message msg1) {
                                    super.handleMessage(msg1);
                                    if (msg1.what == 2) {
                                        progressDialog.dismiss();
                                        String res = msg1.getData().getString("text").trim();
                                        System.out.println("Response = " + res);
                                        if (res != null && !res.equals("")) {
                                            String wsstatus = "", wsMsg = "", userMsg = "";
                                            try {
                                                res = "[" + res + "]";
                                                JSONArray jsonarray1 = new JSONArray(res);
                                                for (int p = 0; p < jsonarray1.length(); p++) {
                                                    JSONObject jb1 = jsonarray1.getJSONObject(p);
                                                    wsstatus = jb1.getString("Status").trim();

                                                    wsMsg = jb1.getString("Message").trim();
                                                    try {
                                                        userMsg = jb1.getString("Data").trim();
                                                    } catch (Exception e) {
                                                        userMsg = "";
                                                    }
                                                }
                                            } catch (Exception e) {
                                                wsMsg = e.getMessage();
                                            }

                                            // Mirrors the registration reply handling, but has no
                                            // SetOtp branch, so a SetOtp status here falls into
                                            // the final else.
                                            if (wsstatus.equalsIgnoreCase("True")) {
                                                SharedPreferences pref2 = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                                                Editor editor92 = pref2.edit();
                                                // user holds the mobile number, the same value the
                                                // registration path stores.
                                                editor92.putString("usernamepref", user);
                                                editor92.putString("passwordpref", pass);
                                                editor92.putString("otppref", "no");
                                                editor92.commit();

                                                try {
                                                    // Runs after the commit above so that
                                                    // SendPostRequest finds the new usernamepref.
                                                    generateToken();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    Toast.makeText(RegisterActivity.this, wsMsg, Toast.LENGTH_LONG).show();
                                                    userMsg = "[" + userMsg + "]";
                                                    try {
                                                        JSONArray jsonarray3 = new JSONArray(userMsg);
                                                        for (int k = 0; k < jsonarray3.length(); k++) {
                                                            JSONObject jb3 = jsonarray3.getJSONObject(k);
                                                            String UserName = jb3.getString("UserName").trim();
                                                            String UserType = jb3.getString("UserType").trim();

                                                            SharedPreferences pref99 = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                                                            Editor editor99 = pref99.edit();
                                                            editor99.putString("usrnmpref", UserName);
                                                            editor99.putString("usrtyppref", UserType);
                                                            editor99.commit();
                                                        }
                                                    } catch (Exception sr) {
                                                        SharedPreferences pref99 = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                                                        Editor editor99 = pref99.edit();
                                                        editor99.putString("usrnmpref", "");
                                                        editor99.putString("usrtyppref", "");
                                                        editor99.commit();
                                                    }
                                                    RegisterActivity.this.finish();
                                                    Intent i = new Intent(RegisterActivity.this, HomeActivity.class);
                                                    startActivity(i);
                                                    overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
                                                } catch (Exception db) {
                                                    Toast.makeText(RegisterActivity.this, "" + db.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            } else if (wsstatus.equalsIgnoreCase("False")) {
                                                Toast.makeText(RegisterActivity.this, wsMsg, Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(RegisterActivity.this, "" + wsMsg, Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(RegisterActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            };

                        }.start();
                    }
                }

            }
        });
        // Closes the dialog and resets otppref to "no" without sending anything. The form stays,
        // and registering again is the only way to get a new code.
        btnotpcancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewDialog112.dismiss();
                SharedPreferences pref2 = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                Editor editor92 = pref2.edit();
                editor92.putString("otppref", "no");
                editor92.commit();
            }
        });
    }

    /**
     * Overrides the default back action without calling super. The explicit finish closes this
     * screen, and LoginActivity opens with the same slide as the back arrow.
     */
    public void onBackPressed() {
        finish();
        Intent i = new Intent(RegisterActivity.this, LoginActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Sends nothing when no token is available. If refreshedToken is null, regId stays null, and a
     * one-character token is also skipped because the length must be greater than 1.
     */
    private void generateToken() {
        if (regId == null || regId.length() < 1) {
            regId = MyFirebaseInstanceIDService.refreshedToken;
        }
        if (regId != null && regId.length() > 1) {
            new SendPostRequest().execute();
        }
    }

    /**
     * Registers the push token with a GET request built from the stored username. Its reply only
     * updates the status and message fields.
     */
    public class SendPostRequest extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... arg0) {
            try {
                final SharedPreferences pref_source = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                // usrname is the mobile number committed just before. It fills the mobile number,
                // the user name and the local part of an email-shaped value. None of the query
                // values are URL-encoded.
                String usrname = pref_source.getString("usernamepref", "");
                String u = "http://push.example/register?"
                        + "&defaultAppGrpName=default&mobile_number=" + usrname + "&user_name=" + usrname + "&email_id=" + usrname + "@gmail.com&client_name=sampleclient"
                        + "&regId=" + regId;
                return CustomHttpClient.executeHttpGet(u);
            } catch (Exception e) {
                // The exception text is returned as the page. onPostExecute cannot parse it as a
                // JSON object and ignores it.
                return new String("Exception: " + e.getMessage());
            }
        }

        /**
         * optString gives "" when message is missing. If status is missing or the page is not a
         * JSON object, the catch leaves both fields as they were.
         */
        protected void onPostExecute(String page) {
            if (page != null) {
                try {
                    JSONObject obj = new JSONObject(page);
                    status = obj.getString("status");
                    message = obj.optString("message");


                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * The closed spinner shows ArrayAdapter's own row, restyled. Each dropdown row is a newly
     * inflated R.layout.spinner whose spinnerTarget text is the trimmed state name.
     */
    public class StateAdapter extends ArrayAdapter<String> {
        LayoutInflater inflater;
        private Context activity;
        private List<String> data;


        /**
         * data refers to the caller's list, so this adapter shows statelist itself.
         */
        public StateAdapter(Context activity, int resource, List<String> arrayList) {
            super(activity, resource, arrayList);
            this.activity = activity;
            data = arrayList;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            // Dropdown rows are built by getCustomView instead of ArrayAdapter's default.
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ArrayAdapter given only a resource id requires that layout's root to be a TextView,
            // and the cast below relies on that. super also reuses convertView.
            View row = super.getView(position, convertView, parent);
            TextView text = ((TextView) row);
            // Adds 5 px of padding above and below, sets the text to black, and shows the trimmed
            // state name.
            text.setPadding(0, 5, 0, 5);
            text.setTextColor(Color.parseColor("#000000"));
            text.setText("" + data.get(position).trim());
            return row;
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored. attachToRoot is
            // false because the spinner attaches the row itself.
            View row = inflater.inflate(R.layout.spinner, parent, false);
            final String tempValues = data.get(position);
            TextView stockcode = (TextView) row.findViewById(R.id.spinnerTarget);
            stockcode.setText(tempValues.trim());
            return row;
        }
    }

    /**
     * Fetches the states once per onCreate and binds them to spinner_state, with the shared
     * ProgressDialog shown for the duration.
     */
    public class GetStateList extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the request. It is dismissed in onPostExecute, which
            // also runs for the null results below.
            progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... params) {
            // These two need to be declared outside the try/catch
            // so that they can be closed in the finally block.
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;


            // Contains the JSON response as a string.
            String contactJsonStr = null;

            try {
                // A malformed URL throws MalformedURLException, which is an IOException, so it
                // ends in the catch and returns null.
                URL url = new URL(Apputils.StateList_Url);

                // Open the connection for the state list request
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // The body is read line by line and rejoined with "\n". The JSON parser treats
                // those newlines as whitespace.
                while ((line = reader.readLine()) != null) {

                    buffer.append(line);
                    buffer.append("\n");
                }

                // An empty body returns null and gets the same network-error toast as a failed
                // request.
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                contactJsonStr = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "AllMyLeadMainFragment :  " + e);
                // If the code didn't successfully get the data, there's no point in attempting
                // to parse it.
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }
            }

            return contactJsonStr;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e(TAG, "GetAllCategory response : " + response);
            // Dismissed before branching, so the dialog goes away whatever the response was.
            progressDialog.dismiss();

            if (response == null) {
                Toast.makeText(RegisterActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Expects a top-level array of objects that each have a "State" key. Parsing
                    // stops at the first bad element, and states added before it are kept.
                    JSONArray jsonarray3 = new JSONArray(response);
                    for (int k = 0; k < jsonarray3.length(); k++) {
                        JSONObject jb3 = jsonarray3.getJSONObject(k);

                        statelist.add(jb3.getString("State"));

                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception  " + e);
                    e.printStackTrace();
                }
                try {

                    // With no states the spinner gets no adapter, so a later register click stops
                    // at "Invalid State.".
                    if (statelist.size() <= 0) {
                        Toast.makeText(RegisterActivity.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                    } else {
                        // Once the adapter is set, the spinner selects the first state, so
                        // getSelectedItem is no longer null.
                        stadapter = new StateAdapter(RegisterActivity.this, R.layout.spinner, statelist);
                        spinner_state.setAdapter(stadapter);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, " response set Exception  " + e);
                    Toast.makeText(RegisterActivity.this, "Unable to fetch data from server", Toast.LENGTH_LONG).show();


                }

            }
        }
    }
}
