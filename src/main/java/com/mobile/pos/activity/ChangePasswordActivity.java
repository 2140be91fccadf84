/*
 * Lets a signed-in user change their PIN by checking the old PIN against the stored one,
 * validating the new entries, and sending all values to a change-password URL on a background
 * thread. The worker thread does the HTTP GET and hands the raw response back through a Handler,
 * which parses the JSON, shows the result, and on success stores the new PIN and opens the login
 * screen. The stored preferences "usernamepref", "passwordpref" and "imeipref" are shared with
 * other screens and are read before the request and written after a successful one.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mobile.pos.R;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.util.Apputils;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state beyond its view references; every value needed for the request is read fresh from
 * preferences and the fields on each button press.
 */
public class ChangePasswordActivity  extends Activity{
    private ImageView backarrow;
    private EditText et_oldpin,et_newpin,et_newpin1;
    private Button btn_changepin;

    /**
     * The view lookups in initComponent depend on the changepwd layout having been set first.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.changepwd);
        initComponent();
    }

    private void initComponent() {
        backarrow = (ImageView) findViewById(R.id.backarrow);
        et_oldpin=(EditText)findViewById(R.id.et_oldpin);
        et_newpin=(EditText)findViewById(R.id.et_newpin);
        et_newpin1=(EditText)findViewById(R.id.et_newpin1);
        btn_changepin=(Button)findViewById(R.id.btn_submit);

        backarrow.setOnClickListener(new View.OnClickListener() {

            // Finishes this screen before starting HomeActivity, so going back from Home does not
            // return here.
            public void onClick(View bacarrowView) {
                finish();
                Intent back = new Intent(ChangePasswordActivity.this, HomeActivity.class);
                startActivity(back);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        btn_changepin.setOnClickListener(new View.OnClickListener() {

            public void onClick(View bacarrowView) {

                // Missing keys fall back to an empty string, so with no stored password the
                // old-PIN check below passes only for an empty entry.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ChangePasswordActivity.this);
                String name = preferences.getString("usernamepref", "");
                String pass = preferences.getString("passwordpref", "");
                String imei = preferences.getString("imeipref", "");

                final String oldpass=et_oldpin.getText().toString();
                final String newpass=et_newpin.getText().toString();
                final String confirmnewpass=et_newpin1.getText().toString();


                // The checks run in order and stop at the first failure, so only one error is
                // shown per press.
                if (!oldpass.equalsIgnoreCase(pass)) {
                    et_oldpin.setError("Please Enter Correct Old Pin");
                    return;
                }



                if (newpass.length() <= 0) {
                    et_newpin.setError("Please Enter New Pin");
                    return;
                }

                if (confirmnewpass.length() <= 0) {
                    et_newpin1.setError("Please Enter Confirm New Pin");
                    return;
                }



                // Matching ignores case, so "Ab12" and "ab12" count as the same new PIN.
                if(!newpass.equalsIgnoreCase(confirmnewpass)){
                    Toast.makeText(ChangePasswordActivity.this, "New Password not matche, Please enter valid new password", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each value is URL-encoded before substitution, which also turns characters like
                // '$' into percent escapes that replaceAll would otherwise treat as group
                // references.
                final String urllogin = new String(Apputils.ChangePasseord_Url)
                        .replaceAll("<mob>", URLEncoder.encode(name))
                        .replaceAll("<pass>", URLEncoder.encode(oldpass))
                        .replaceAll("<NewPassword>", URLEncoder.encode(confirmnewpass))
                        .replaceAll("<authkey>", URLEncoder.encode(imei));

                final Dialog progressDialog = new Dialog(ChangePasswordActivity.this, R.style.TransparentProgressDialogWithPngImage);
                LayoutInflater inflater = LayoutInflater.from(ChangePasswordActivity.this);
                View mDialogview = inflater.inflate(R.layout.remove_border_pdialog, null);
                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(mDialogview);
                WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                int height = getResources().getDisplayMetrics().heightPixels;
                // Pushes the dialog down by a quarter of the screen height, e.g. 480 px on a 1920
                // px tall display.
                wmlp.y = height / 4;
                progressDialog.getWindow().setAttributes(wmlp);
                // The dialog cannot be dismissed by the user; only the response handler closes it.
                progressDialog.setCancelable(false);

                progressDialog.show();

                // Runs the network call off the UI thread, since Android does not allow network
                // access on the main thread.
                new Thread() {
                    // Created as a field initializer while the Thread object is built in onClick,
                    // so it is bound to the UI thread's looper and can safely touch views and show
                    // toasts.
                    private Handler grpmessageHandler2 = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Every path in run sends what = 2, so this block runs once per
                            // request.
                            if (msg.what == 2) {
                                progressDialog.dismiss();
                                // On a network or other exception the bundle holds an empty
                                // string, which takes the connection-error branch below.
                                String response = msg.getData().getString("text").trim();
                                if (response != null && !response.equals("")) {
                                    String status = "",messge = "";
                                    //// parse above response.
                                    try {
                                        // Expects a JSON object with both "Status" and "Message";
                                        // if either is missing, the catch sets the message to
                                        // "Error".
                                        JSONObject jobj = new JSONObject(response);
                                        status = jobj.getString("Status");
                                        messge = jobj.getString("Message");

                                    } catch (JSONException e) {
                                        messge = "Error";
                                        e.printStackTrace();
                                    }
                                    Toast.makeText(ChangePasswordActivity.this, messge, Toast.LENGTH_SHORT).show();
                                    // Any status other than "Success", including the empty default
                                    // left after a parse failure, shows a second "Error" toast
                                    // after the server message.
                                    if (status.equalsIgnoreCase("Success")) {
                                        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(ChangePasswordActivity.this).edit();
                                        // Keeps the stored PIN in sync with the server so later
                                        // old-PIN checks compare against the new value.
                                        prefsEditor.putString("passwordpref", confirmnewpass);
                                        prefsEditor.commit();

                                        // Sends the user to LoginActivity rather than back, so
                                        // they sign in again with the new PIN.
                                        finish();
                                        Intent backIntent = new Intent(ChangePasswordActivity.this, LoginActivity.class);

                                        startActivity(backIntent);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


                                    } else {
                                        Toast.makeText(ChangePasswordActivity.this,
                                                "Error",
                                                Toast.LENGTH_SHORT).show();
                                    }


                                } else {
                                    Toast.makeText(ChangePasswordActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    };

                    @Override
                    public void run() {
                        // Starts empty so the exception branches still put a non-null "text" into
                        // the bundle.
                        String response = "";
                        Message grpmessage = Message.obtain();
                        grpmessage.what = 2;
                        try {
                            // Blocks this worker thread until the server answers or the call
                            // fails.
                            response = CustomHttpClient.executeHttpGet(urllogin);
                            Bundle bundle = new Bundle();
                            bundle.putString("text", response);
                            grpmessage.setData(bundle);
                        } catch (IOException e) {
                            Bundle b = new Bundle();
                            b.putString("text", response);
                            grpmessage.setData(b);
                            e.printStackTrace();
                        } catch (Exception e) {
                            Bundle b = new Bundle();
                            b.putString("text", response);
                            grpmessage.setData(b);
                            e.printStackTrace();
                            e.printStackTrace();
                        }
                        // Sent from the worker thread but handled on the UI thread through the
                        // Handler's looper.
                        grpmessageHandler2.sendMessage(grpmessage);
                    }

                }.start();


            }
        });

    }
    /**
     * Acts like the back arrow, replacing this screen with HomeActivity instead of popping the
     * back stack.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent backIntent = new Intent(ChangePasswordActivity.this, HomeActivity.class);
        startActivity(backIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
