/*
 * Sends a password-recovery request for the number typed into a single field, then always returns
 * to the login screen. A click on the submit button trims and URL-encodes the input into the name
 * field, and doRequest shows a non-cancellable progress dialog before a background thread puts
 * that value into the forgot URL and performs an HTTP GET. The raw body reaches a Handler as
 * message 2, which reads its "Message" field, shows it as a toast, starts LoginCheckActivity,
 * finishes this activity and dismisses the dialog.
 */
package com.mobile.pos.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mobile.pos.R;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.util.Apputils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ForgotActivity extends AppCompatActivity implements View.OnClickListener {
    String TAG = "ForgotActivity";
    private EditText input_nm;
    private String usertype;
    Button recharge;
    Dialog progressDialog;
    /**
     * Of these, only name is used; the click handler writes it and the worker thread reads it.
     */
    String name, email, mob, amnt, operatorcode;
    Toolbar toolbar;
    String status = "", MESSAGE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);

        initComponent();
    }

    /**
     * Must run after setContentView, because every view here is looked up in the inflated layout;
     * the toolbar arrow goes through onBackPressed and the submit button is routed to this class's
     * onClick.
     */
    private void initComponent() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Forgot Password ");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.backarrow));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        input_nm = (EditText) findViewById(R.id.input_nm);
        recharge = (Button) findViewById(R.id.recharge);
        recharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == recharge) {

            // Trimming before the check means whitespace-only input becomes empty and is rejected.
            // Encoding lets spaces or '+' survive in the query string, e.g. "98 76" becomes
            // "98+76".
            name = URLEncoder.encode(input_nm.getText().toString().trim());

            if (name.length() <= 0) {
                Toast.makeText(ForgotActivity.this, "valid Number.", Toast.LENGTH_LONG).show();
                return;
            }


            // Only failures while building or showing the dialog land here; errors inside the
            // worker thread happen after doRequest has returned and are handled there.
            try {
                doRequest();
            }catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(ForgotActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void doRequest() throws Exception {
        progressDialog = new Dialog(ForgotActivity.this, R.style.TransparentProgressDialogWithPngImage);
        LayoutInflater inflater = LayoutInflater.from(ForgotActivity.this);
        View custDailog = inflater.inflate(R.layout.remove_border_pdialog, null);

        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(custDailog);
        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
        // Moves the dialog a quarter of the screen height below centre, e.g. 500 px on a 2000 px
        // tall display.
        lp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(lp);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The request runs off the UI thread. If it throws, text stays "", so the handler still
        // runs and the user still leaves this screen.
        new Thread() {
            public void run() {
                String text = "";
                try {
                    // Because name is URL-encoded it holds no '$' or '\', which replaceAll would
                    // otherwise treat specially in the replacement string.
                    String url = new String(Apputils.Forgot_url).replaceAll("<mob>", name);
                    Log.e(TAG, "ForgotActivity Url   " + url);
                    text = CustomHttpClient.executeHttpGet(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                msg.what = 2;
                Bundle bun = new Bundle();
                bun.putString("text", text);
                msg.setData(bun);
                grpmessageHandler2.sendMessage(msg);
            }

            // This Handler is a field of the anonymous Thread, initialised when that Thread object
            // is built inside doRequest on the UI thread. It therefore binds to the main looper,
            // so handleMessage may show toasts and start activities.
            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        String MESSAGE;
                        try {

                            // An empty or non-JSON body, or one without "Message", makes this
                            // block throw; the catch shows the exception text and falls back to
                            // "Error".
                            String grpdata = msg.getData().getString("text").trim();

                            Log.e(TAG, "grpsms   " + grpdata);
                            JSONObject grp = new JSONObject(grpdata.trim());
                            MESSAGE = grp.getString("Message");

                        } catch (Exception e) {
                            Toast.makeText(ForgotActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                            MESSAGE = "Error";
                        }

                        Toast.makeText(ForgotActivity.this, MESSAGE, Toast.LENGTH_SHORT).show();

                        // Return to login whether or not the response could be read
                        Intent i = new Intent(ForgotActivity.this, LoginCheckActivity.class);
                        // Login is started before finishing, and the dialog is dismissed last, so
                        // the screen never sits without the spinner while it is still open.
                        startActivity(i);
                        finish();
                        progressDialog.dismiss();
                    }
                }

            };
        }.start();
    }
}
