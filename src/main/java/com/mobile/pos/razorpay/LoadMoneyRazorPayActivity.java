/*
 * Lets the user top up a wallet through Razorpay Checkout using three server round trips. onCreate
 * fetches the merchant key id and key secret into fields. Tapping the button turns the rupee
 * amount into paise and requests an order id built from those keys, and a usable reply opens
 * Checkout with that order. When Checkout reports success, the payment id and the original rupee
 * string go to a balance-load URL, and the server's message appears in a dialog that leads back to
 * HomeActivity. Each request runs on its own thread and posts its body to a Handler on the main
 * thread, which updates the UI.
 */
package com.mobile.pos.razorpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.kinda.alert.KAlertDialog;
import com.mobile.pos.R;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.util.Apputils;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadMoneyRazorPayActivity extends AppCompatActivity  implements View.OnClickListener, PaymentResultListener {
    String TAG = "LoadMoneyRazorPayActivity";
    String status = "";
    String MESSAGE = "";
    String email = "";
    String mobilenumebr = "";
    /**
     * Razorpay key id, filled asynchronously by load's handler. It is an empty string until that
     * reply arrives, and both the order-id request and startPayment read it.
     */
    String key = "";
    /**
     * Key secret from the same reply as key, sent as the <Secret> parameter of the order-id URL.
     */
    String Secret = "";
    /**
     * Order id taken from the order-id reply and passed to Checkout.
     */
    String order_id = "";
    String userNamepref = "";
    /**
     * Amount in paise (rupees × 100), parsed in onClick.
     */
    int amountPaise = 0;
    int at = 0;
    /**
     * Request id of the last order-id call: the stored username followed by a timestamp.
     */
    String myorderid = "";

    private String usertype;
    /**
     * Rupee amount as typed, trimmed and URL-encoded. onPaymentSuccess sends this string, not the
     * paise value, as <amt>.
     */
    String amount;
    private EditText amnt, et_mobile, et_email;

    Button recharge;
    Dialog progressDialog;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadmoneyrazorpay);
        // The views must exist before load runs. load starts the key request immediately, and its
        // result lands in key and Secret later.
        initComponent();
        load();
    }

    private void initComponent() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Load Money ");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.backarrow));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        amnt = (EditText) findViewById(R.id.amnt);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_email = (EditText) findViewById(R.id.et_email);
        recharge = (Button) findViewById(R.id.recharge);
        recharge.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the activity finishes and explicitly starts a new
        // HomeActivity.
        this.finish();
        startActivity(new Intent(LoadMoneyRazorPayActivity.this, HomeActivity.class));
    }

    // fetches the Razorpay key id and key secret for the logged-in user
    private void load() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LoadMoneyRazorPayActivity.this);
        // Missing preference values become empty strings and are still substituted into the URL.
        userNamepref = settings.getString("usernamepref", "");
        String pnpref = settings.getString("passwordpref", "");
        String impref = settings.getString("imeipref", "");
        // initialize the request variables
        String apiUrl = new String(Apputils.RazorPayKey_Url);
        // Each value is URL-encoded before substitution, for example a space becomes '+' and '@'
        // becomes '%40'. The encoded text holds no '$' or '\', so replaceAll inserts it literally.
        String urllogin = apiUrl.replaceAll("<mob>", URLEncoder.encode(userNamepref)).replaceAll("<pass>", URLEncoder.encode(pnpref)).replaceAll("<imei>", URLEncoder.encode(impref));

        // This local dialog shadows the field and is captured by the handler below, which
        // dismisses it when the reply arrives.
        Dialog progressDialog = new Dialog(LoadMoneyRazorPayActivity.this, R.style.TransparentProgressDialogWithPngImage);
        View view = LayoutInflater.from(LoadMoneyRazorPayActivity.this).inflate(R.layout.remove_border_pdialog, null);

        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(1);
        progressDialog.setContentView(view);
        WindowManager.LayoutParams wlmp = progressDialog.getWindow().getAttributes();
        // Moves the dialog down by a quarter of the screen height, e.g. 480 px on a 1920-px-tall
        // display.
        wlmp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wlmp);
        progressDialog.setCancelable(true);

        progressDialog.show();
        // The blocking HTTP call runs on this worker thread, and only the handler touches views.
        Thread thread = new Thread() {

            public void run() {
                String text = "";
                Message msg = Message.obtain();
                // Tag 2 is the only value the handler acts on.
                msg.what = 2;

                try {
                    text = CustomHttpClient.executeHttpGet(urllogin);
                    Bundle b = new Bundle();
                    b.putString("text", text);
                    msg.setData(b);
                } catch (IOException e) {
                    Bundle b = new Bundle();
                    b.putString("text", text);
                    msg.setData(b);
                    e.printStackTrace();
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", text);
                    msg.setData(b);
                    e.printStackTrace();
                    e.printStackTrace();
                }

                grpmessageHandler2.sendMessage(msg);
            }

            // This field is initialised while the Thread object is built on the main thread, so
            // the Handler binds to the main Looper and handleMessage runs on the UI thread.
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        // An empty body from a failed request makes new JSONObject throw, which
                        // leads to the toast below.
                        String response = msg.getData().getString("text").trim();

                        try {
                            JSONObject orderjsonobj = new JSONObject(response);
                            // The reply must be an object with key_id and key_secret, and a
                            // missing field throws JSONException. Because key is set before
                            // key_secret is read, a reply with only key_id updates key alone.
                            key = orderjsonobj.getString("key_id");
                            Secret = orderjsonobj.getString("key_secret");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(LoadMoneyRazorPayActivity.this, "Unable to load payment details.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
        };
        thread.start();
    }

    /**
     * Asks the server for an order for the given paise amount and, on a usable reply, opens
     * Checkout. It uses the key and Secret filled in by load, so it depends on load's reply having
     * arrived; before that, both are empty strings.
     */
    private void generateOrderId(final int paise) {
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LoadMoneyRazorPayActivity.this);
            String userNamepref = settings.getString("usernamepref", "");
            // The id is the username followed by a timestamp to the second, so two taps by the
            // same user within one second produce the same id. If this block throws, myorderid
            // keeps its previous value, which is initially empty.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String uniqueRequestId = userNamepref+timeStamp;
            myorderid = uniqueRequestId;
        } catch (Exception e) {
        }

        // initialize the request variables
        String apiUrl = new String(Apputils.RazorPayKey_ORDERID_Url);
        // Fills <Rid>, <Amount> in paise, <Secret> and <APIKey>; for example, 500 rupees arrive
        // here as 50000.
        String urllogin = apiUrl.replaceAll("<Rid>", URLEncoder.encode(myorderid))
                .replaceAll("<Amount>", URLEncoder.encode(String.valueOf(paise)))
                .replaceAll("<Secret>", URLEncoder.encode(Secret))
                .replaceAll("<APIKey>", URLEncoder.encode(key));

        Dialog progressDialog = new Dialog(LoadMoneyRazorPayActivity.this, R.style.TransparentProgressDialogWithPngImage);
        View view = LayoutInflater.from(LoadMoneyRazorPayActivity.this).inflate(R.layout.remove_border_pdialog, null);

        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(1);
        progressDialog.setContentView(view);
        WindowManager.LayoutParams wlmp = progressDialog.getWindow().getAttributes();
        wlmp.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(wlmp);
        progressDialog.setCancelable(true);

        progressDialog.show();
        Thread thread = new Thread() {

            public void run() {
                String text = "";
                Message msg = Message.obtain();
                msg.what = 2;

                try {
                    text = CustomHttpClient.executeHttpGet(urllogin);
                    Bundle b = new Bundle();
                    b.putString("text", text);
                    msg.setData(b);
                } catch (IOException e) {
                    Bundle b = new Bundle();
                    b.putString("text", text);
                    msg.setData(b);
                    e.printStackTrace();
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", text);
                    msg.setData(b);
                    e.printStackTrace();
                    e.printStackTrace();
                }

                grpmessageHandler2.sendMessage(msg);
            }

            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        progressDialog.dismiss();
                        String response = msg.getData().getString("text").trim();
                        System.out.println("Response = " + response);

                        try {
                            // An empty body means the request failed, so only the generic toast is
                            // shown.
                            if (response.length() > 0) {
                                String str = "error";
                                Log.e(TAG, "order_idorder_id  " + order_id);
                                if (response.length() > 0) {
                                    // Any reply containing "error" is treated as a JSON object
                                    // with a Message field; otherwise the whole body is taken as
                                    // the order id.
                                    if (!response.contains(str)) {

                                        // Drops the first and last character, so a body of "abc"
                                        // with its quotes yields abc, then starts Checkout with
                                        // that id.
                                        order_id = response.substring(1, response.length() - 1);
                                        startPayment(paise, order_id);

                                        // The inputs are cleared only after Checkout opens. email
                                        // and mobilenumebr were already copied into fields in
                                        // onClick, so the prefill still holds them.
                                        et_email.setText("");
                                        et_mobile.setText("");
                                        amnt.setText("");

                                    } else {
                                        try {
                                            JSONObject jobj = new JSONObject(response);
                                            String Status = jobj.getString("Message");
                                            Toast.makeText(LoadMoneyRazorPayActivity.this, Status, Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            // Reached when the error body is not valid JSON or has
                                            // no Message field.
                                            Toast.makeText(LoadMoneyRazorPayActivity.this, "Error in generate orderID.....", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                            } else {
                                Toast.makeText(LoadMoneyRazorPayActivity.this, "Error in generate orderID.....", Toast.LENGTH_SHORT).show();

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        };
        thread.start();
    }

    /**
     * Reads the form, checks the amount and converts rupees to paise before requesting an order.
     * Only whole numbers pass: "12" becomes 1200 paise, while "12.5" or "abc" fail parseInt and
     * show the toast.
     */
    public void onClick(View view) {
        if (view == recharge) {
            amount = amnt.getText().toString().trim();
            // URLEncoder leaves digits unchanged, so a valid number still parses after encoding.
            // The encoded string stays in amount for later use by onPaymentSuccess.
            amount = URLEncoder.encode(amount);

            email = et_email.getText().toString().trim();

            mobilenumebr = et_mobile.getText().toString().trim();

            // An empty field stops here before any request is made.
            if (amount.length() <= 0) {
                Toast.makeText(this, "valid Number.", Toast.LENGTH_LONG).show();
                return;
            }

            try {
                amountPaise = Integer.parseInt(amount);
                amountPaise = amountPaise * 100;
            } catch (Exception e) {
                Toast.makeText(this, "valid Number.", Toast.LENGTH_LONG).show();
                return;
            }
            generateOrderId(amountPaise);
        }
    }

    /**
     * Opens Razorpay Checkout for an order that already exists. The outcome arrives later in
     * onPaymentSuccess or onPaymentError, because this activity implements PaymentResultListener.
     */
    public void startPayment(final int amountPaise, String order_id) {

        final Activity activity = this;

        final Checkout co = new Checkout();
        // key must already hold the key id from load; Checkout uses it together with order_id.
        co.setKeyID(key);
        co.setImage(R.drawable.ic_launcher);

        try {
            JSONObject options = new JSONObject();
            options.put("name", getResources().getString(R.string.app_name));
            options.put("description", "Load Money Amount");
            options.put("image", "http://merchant-logo.example/img/logo.png");
            options.put("currency", "INR");
            // The same paise value that generateOrderId sent as <Amount> when it created order_id.
            options.put("amount", amountPaise);
            options.put("order_id", order_id);

            JSONObject preFill = new JSONObject();
            // Prefill values come from the fields captured in onClick.
            preFill.put("email", email);
            preFill.put("contact", mobilenumebr);

            options.put("prefill", preFill);

            co.open(activity, options);

        } catch (Exception e) {
            // Any failure while building the options or opening Checkout shows a toast, and no
            // payment starts.
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayChargeParms) {
        try {
            Toast.makeText(this, "Payment Successful: " + razorpayChargeParms, Toast.LENGTH_SHORT).show();

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LoadMoneyRazorPayActivity.this);
            String userNamepref = settings.getString("usernamepref", "");
            String pnpref = settings.getString("passwordpref", "");
            String impref = settings.getString("imeipref", "");
            // initialize the request variables
            final String apiUrl = new String(Apputils.LOADBALANCE_Url);
            String urllogin = apiUrl.replaceAll("<mob>", URLEncoder.encode(userNamepref)).replaceAll("<pass>", URLEncoder.encode(pnpref)).replaceAll("<imei>", URLEncoder.encode(impref))
                    .replaceAll("<pmd>", URLEncoder.encode("razorpay")).replaceAll("<ptyp>", URLEncoder.encode("Wallet")).replaceAll("<txid>", URLEncoder.encode(razorpayChargeParms))
                    .replaceAll("<amt>", URLEncoder.encode(amount));

            Dialog progressDialog = new Dialog(LoadMoneyRazorPayActivity.this, R.style.TransparentProgressDialogWithPngImage);
            View view = LayoutInflater.from(LoadMoneyRazorPayActivity.this).inflate(R.layout.remove_border_pdialog, null);

            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.requestWindowFeature(1);
            progressDialog.setContentView(view);
            WindowManager.LayoutParams wlmp = progressDialog.getWindow().getAttributes();
            wlmp.y = getResources().getDisplayMetrics().heightPixels / 4;
            progressDialog.getWindow().setAttributes(wlmp);
            progressDialog.setCancelable(true);

            progressDialog.show();
            Thread thread = new Thread() {

                public void run() {
                    String text = "";
                    Message msg = Message.obtain();
                    msg.what = 2;

                    try {
                        text = CustomHttpClient.executeHttpGet(urllogin);
                        Bundle b = new Bundle();
                        b.putString("text", text);
                        msg.setData(b);
                    } catch (IOException e) {
                        Bundle b = new Bundle();
                        b.putString("text", text);
                        msg.setData(b);
                        e.printStackTrace();
                    } catch (Exception e) {
                        Bundle b = new Bundle();
                        b.putString("text", text);
                        msg.setData(b);
                        e.printStackTrace();
                        e.printStackTrace();
                    }

                    grpmessageHandler2.sendMessage(msg);
                }

                private Handler grpmessageHandler2 = new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        if (msg.what == 2) {
                            progressDialog.dismiss();
                            String response = msg.getData().getString("text").trim();
                            System.out.println("Response = " + response);
                            // An empty body means the request failed, so only a toast appears.
                            if (response != null && !response.equals("")) {
                                // Wrapping the body in brackets lets it be read as an array, so a
                                // single-object reply becomes a one-element array. The loop keeps
                                // the Status and Message of the last element.
                                response = "[" + response + "]";
                                String resultStatus = "";
                                String resultMessage = "";
                                try {
                                    JSONArray arrayObj = new JSONArray(response);
                                    for (int i = 0; i < arrayObj.length(); i++) {
                                        JSONObject msgobj = arrayObj.getJSONObject(i);

                                        resultStatus = msgobj.getString("Status").trim();
                                        resultMessage = msgobj.getString("Message").trim();

                                    }


                                } catch (Exception e) {
                                    // On a parse failure, resultStatus stays empty and the
                                    // exception text becomes the dialog message.
                                    resultMessage = e.getMessage();
                                }
                                // Both outcomes show the message in the same dialog, whose confirm
                                // button returns to HomeActivity.
                                if (resultStatus.equalsIgnoreCase("True")) {
                                    getInfoDialog(resultMessage);

                                } else {
                                    getInfoDialog(resultMessage);
                                }
                            } else {
                                Toast.makeText(LoadMoneyRazorPayActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                };
            };
            thread.start();

        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }

    }

    /**
     * Shows a status dialog whose confirm button closes this activity and starts HomeActivity.
     * Both the balance-load reply and payment errors use it.
     */
    private void getInfoDialog(String message) {
        new KAlertDialog(this)
                .setTitleText("Load Money Status")
                .setContentText(message.toString())
                .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        sDialog.dismiss();
                        finish();
                        startActivity(new Intent(LoadMoneyRazorPayActivity.this, HomeActivity.class));
                    }
                })
                .show();

    }

    @Override
    public void onPaymentError(int code, String response) {
        Log.e(TAG, "onPaymentError response   " + response);
        Log.e(TAG, "onPaymentError code   " + code);

        try {
            Toast.makeText(this, "Payment failed: " + code + " " + response, Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
        getInfoDialog(response);
    }
}
