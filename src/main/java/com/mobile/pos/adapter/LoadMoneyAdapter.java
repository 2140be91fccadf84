package com.mobile.pos.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DatabaseReference;
import com.mobile.pos.CustomViews.CircleImageView;
import com.mobile.pos.R;
import com.mobile.pos.activity.AddUpiActivity;
import com.mobile.pos.activity.GenerateQrCodeActivity;
import com.mobile.pos.activity.LoadmoneyActivity;
import com.mobile.pos.activity.LoadmoneyActivity1;
import com.mobile.pos.activity.SplashScreen;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.model.ModelGateway;
import com.mobile.pos.model.UPIModel;
import com.mobile.pos.razorpay.LoadMoneyRazorPayActivity;
import com.mobile.pos.util.Apputils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter for the payment-option list. Every row is created as a MessageViewHolder, because
 * getItemViewType reports VIEW_IN for all positions. Click listeners are rebuilt on each bind from
 * the item at that position, so no per-row state outlives a rebind except the shared bitmap and
 * progressDialog fields.
 */
public class LoadMoneyAdapter extends RecyclerView.Adapter<LoadMoneyAdapter.MainViewHolder> {
    private String TAG = "LoadMoneyAdapter";
    Context context;
    Activity activity;
    DatabaseReference mMessageDatabase = null;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; only the
     * VIEW_IN branch of onBindViewHolder fills views and attaches listeners.
     */
    private final int VIEW_IN = 1;
    private final int VIEW_OUT = 0;
    /**
     * Channel id, display name and importance used by generateNotification on API 26 and above;
     * the same id is also set on the notification so it posts to the channel created there.
     */
    String CHANNEL_ID = "Event";
    CharSequence name = "Event Notifications";
    int importance = NotificationManager.IMPORTANCE_HIGH;
    /**
     * Progress dialog owned by GetSystmeParameter: onPreExecute assigns and shows it, and
     * onPostExecute dismisses whatever this field holds at that moment. The submit handlers use
     * their own local dialogs of the same name, which shadow this field.
     */
    Dialog progressDialog;
    /**
     * Last QR image fetched by any download button in a transaction-entry dialog. The share
     * buttons compress this same field, so sharing only works after a download has filled it,
     * possibly from a dialog opened for another row.
     */
    Bitmap bitmap;
    private String upiidurl;
    private DatabaseReference mUserDatabase;
    ArrayList<UPIModel> upiModelArrayList = new ArrayList<>();
    /**
     * Items shown by the adapter. The constructor keeps the caller's list reference rather than a
     * copy, so the caller's later changes reach the list, but the RecyclerView only redraws after
     * a notify call.
     */
    private List<ModelGateway> mMessageList;

    /**
     * The Activity serves as the Context for inflating, dialogs and toasts, and also as the target
     * of startActivityForResult. The result of the UPI app launch, with request code 1, therefore
     * arrives in that Activity's onActivityResult.
     */
    public LoadMoneyAdapter(Activity activity, List<ModelGateway> mMessageList) {
        this.mMessageList = mMessageList;
        this.context = activity;
        this.activity = activity;
    }


    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates card_services1 for VIEW_OUT and card_services for VIEW_IN without attaching to
        // the parent. Any other code yields null, so getItemViewType must only report these two
        // values.
        switch (viewType) {
            case VIEW_OUT:
                return new MessageViewHolder1(LayoutInflater.from(context).inflate(R.layout.card_services1, parent, false));
            case VIEW_IN:
                return new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.card_services, parent, false));
            default:
                return null;
        }
    }


    /**
     * Only VIEW_IN holders get text and listeners. The item and its mode, UPI id and URL are
     * captured as finals by the three listeners created below, so a recycled holder acts on the
     * item from its latest bind.
     */
    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, final int position) {
        if (holder.getItemViewType() == VIEW_IN) {
            final MessageViewHolder holder1 = (MessageViewHolder) holder;
            final ModelGateway mlt = mMessageList.get(position);
            // The mode string picks the title, the icon and the flow that each click starts. Every
            // later comparison uses equalsIgnoreCase, so upper-casing here does not change which
            // branch matches; a null mode or payment type would throw at this point.
            final String str1 = mlt.getPaymentMode().toUpperCase();
            String s1 = mlt.getPayment_Type().toUpperCase();
            final String val = mlt.getUpi_Id();
            final String imgurl = mlt.getUrl();

            // Each of the four modes sets both the title and the explanation line; the first
            // clears the explanation to an empty string. A mode matching none of the four sets
            // neither text.
            if (str1.equalsIgnoreCase("BhimUPI")) {
                holder1.textgtname.setText("BHIM UPI");
                holder1.textextra.setText("");
            } else if (str1.equalsIgnoreCase("DirectUPI")) {
                holder1.textgtname.setText("DIRECT BHIM UPI");
                holder1.textextra.setText("If your BHIM Upi already added in our system then your wallet will loaded automatically in short time.");
            } else if (str1.equalsIgnoreCase("UpiWithVPA")) {
                holder1.textgtname.setText("BHIM UPI DYNAMIC QR CODE");
                holder1.textextra.setText("Pay using Dynamic Qr Code, Your balance will get loaded actual in short time.");
            } else if (str1.equalsIgnoreCase("RazorPay")) {
                holder1.textgtname.setText("Net banking, debit card, credit card");
                holder1.textextra.setText("Laod Balance Using NetBanking/Credicard/Debitcard/Payttm/Upi");
            }

            // Builds the fee label. A flat value of "0" selects a percentage template and anything
            // else a rupee template; a surc value of "1" selects the Surcharge prefix, and
            // anything else selects Load Wallet Charge. For example, flat "0", surc "1" and value
            // "1.5" give "Surcharge : 1.5 %", while flat "1", surc "0" and value "10" give "Load
            // Wallet Charge : Rs. 10".
            String flat = mlt.getFlat();
            String surc = mlt.getSurc();
            String valueAmount = mlt.getValueAmount();
            String s3 = "";
            if (flat.equalsIgnoreCase("0")) {
                s3 = "<amt> %";
            } else {
                s3 = "Rs. <amt>";
            }
            if (surc.equalsIgnoreCase("1")) {
                s3 = s3.replace("<amt>", valueAmount);
                holder1.textgtcomm.setText("Surcharge : " + s3);
            } else {
                s3 = s3.replace("<amt>", valueAmount);
                holder1.textgtcomm.setText("Load Wallet Charge : " + s3);
            }

            // First icon pass, chosen by mode. The payment-type check below runs after it and sets
            // an image in every branch, so that check decides what is finally shown.
            if (str1.equalsIgnoreCase("PAYTM")) {
                holder1.imagePaymentMode.setImageResource(R.drawable.paytmnew);
            } else if (str1.equalsIgnoreCase("RazorPay")) {
                holder1.imagePaymentMode.setImageResource(R.drawable.razorpay);
            } else {
                holder1.imagePaymentMode.setImageResource(R.drawable.blank);
            }

            // Final icon choice. Only a WALLET payment type combined with the mode that selects
            // the razorpay drawable keeps that drawable. Every other combination, including an
            // unrecognised payment type, ends on the bhimupi drawable.
            if (s1.equalsIgnoreCase("WALLET")) {
                if (str1.equalsIgnoreCase("RazorPay")) {
                    holder1.imagePaymentMode.setImageResource(R.drawable.razorpay);
                } else {
                    holder1.imagePaymentMode.setImageResource(R.drawable.bhimupi);
                }
            } else if (s1.equalsIgnoreCase("UPI")) {
                holder1.imagePaymentMode.setImageResource(R.drawable.bhimupi);
            } else {
                holder1.imagePaymentMode.setImageResource(R.drawable.bhimupi);
            }

            // Whole-row tap, dispatched on the mode. The first mode opens the transaction-entry
            // dialog in place. The next two start AddUpiActivity or GenerateQrCodeActivity. The
            // fourth asks the server through GetSystmeParameter whether it is enabled before
            // opening its payment screen. Any other mode does nothing.
            holder1.main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (str1.equalsIgnoreCase("BhimUPI")) {
                        // Mode and payment type are trimmed here because they go into the request
                        // URL. The earlier str1 and s1 were only upper-cased for display
                        // decisions.
                        final String strpaymd = mlt.getPaymentMode().trim();
                        final String urlloginstrpaytyp = mlt.getPayment_Type().trim();
                        final String s5 = mlt.getUrl().trim();
                        // Builds the transaction-entry dialog from loadmoneyrequest at full width
                        // with a dimmed background. The no-title feature is requested before
                        // setContentView, because Android requires window features to be requested
                        // before content is added.
                        final Dialog viewDialog112 = new Dialog(context);
                        viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View alertLayout = inflater.inflate(R.layout.loadmoneyrequest, null);
                        viewDialog112.setContentView(alertLayout);
                        viewDialog112.setCancelable(true);
                        viewDialog112.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        viewDialog112.show();

                        // All six controls come from the same inflated layout. Only the submit and
                        // cancel buttons read from the two text fields; the three QR buttons work
                        // independently of what has been typed.
                        final EditText edtlmtxnid = (EditText) alertLayout.findViewById(R.id.edtlmtxnid);
                        final EditText edtlmamnt = (EditText) alertLayout.findViewById(R.id.edtlmamnt);
                        final Button btn_downloadqr = (Button) alertLayout.findViewById(R.id.btn_downloadqr);
                        Button btnqrcode = (Button) alertLayout.findViewById(R.id.btn_shareqr);
                        Button btnqrcode1 = (Button) alertLayout.findViewById(R.id.btn_shareqrcode1);
                        ImageView newImage = (ImageView) alertLayout.findViewById(R.id.goProDialogImage);
                        Log.e("IMAGEDOWNLOAD_Url  ", Apputils.IMAGEDOWNLOAD_Url + s5);
                        // The preview loads from IMAGEDOWNLOAD_Url1 joined with the trimmed item
                        // URL, resized to 400 by 400 and center-cropped. Glide does this off the
                        // UI thread and places the result into the ImageView when it is ready.
                        Glide.with(context).load(Apputils.IMAGEDOWNLOAD_Url1 + s5).override(400, 400).centerCrop().into(newImage);
                        final Button btnlmsubmit = (Button) alertLayout.findViewById(R.id.btnlmsubmit);
                        final Button btnlmcancel = (Button) alertLayout.findViewById(R.id.btnlmcancel);

                        // The download runs synchronously inside the click handler. The thread
                        // policy is relaxed so that network access is permitted on this thread;
                        // the image is then decoded, and if decoding produced a bitmap it is saved
                        // by storeImage and kept in the bitmap field for the share button. An
                        // IOException is only printed and leaves the previous field value in
                        // place.
                        btn_downloadqr.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View paramView) {
                                URL url;
                                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                                try {
                                    url = new URL(Apputils.IMAGEDOWNLOAD_Url1 + imgurl);
                                    bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                    if (bitmap != null) {
                                        storeImage(bitmap);
                                    }
                                } catch (IOException e) {
                                    System.out.println(e);
                                }
                            }
                        });
                        btnqrcode1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.e(TAG, "onClick: val: " + URLEncoder.encode(val));
                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                                final String username = sharedPreferences.getString("usernamepref", "");

                                // Two taps within the same second produce the same reference,
                                // because the timestamp has one-second resolution. A missing
                                // username preference leaves the reference as the timestamp alone.
                                String id = username + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());

                                String upi = getUPIString(val, username, id, "0");
                                Log.e(TAG, "upi   " + upi);
                                if (upi.length() > 1) {
                                    try {
                                        Uri uri = Uri.parse(upi);
                                        Log.d(TAG, "onClick: uri: " + uri);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        activity.startActivityForResult(intent, 1);
                                    } catch (Exception e) {
                                        Toast.makeText(context, "No Activity found perform this action", Toast.LENGTH_SHORT).show();
                                        Log.e(TAG, "Exception: : " + e);
                                    }
                                } else {
                                    Toast.makeText(context, "Invalid Upi Id..!!!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // Writes the bitmap field as JPEG at quality 100 to paymentqr.jpg in the
                        // external storage root, replacing any earlier copy, and offers it as a
                        // file Uri through a share chooser. If no download has filled the field
                        // yet, compress throws and the outer catch shows the "Unable to share"
                        // toast. A file write failure is only printed, and the chooser still
                        // opens.
                        btnqrcode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("image/jpeg");
                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                    File f = new File(Environment.getExternalStorageDirectory() + File.separator + "paymentqr.jpg");
                                    try {
                                        f.createNewFile();
                                        FileOutputStream fo = new FileOutputStream(f);
                                        fo.write(bytes.toByteArray());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                                    activity.startActivity(Intent.createChooser(share, "Share Image"));
                                } catch (Exception localException) {
                                    Toast.makeText(context, "Unable to share Qr Code", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        // Both fields must be non-empty after trimming. The transaction ID is
                        // checked first, so when both are empty only its toast appears. The amount
                        // gets no numeric check and is sent exactly as typed.
                        btnlmsubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final String txnid = edtlmtxnid.getText().toString().trim();
                                String amnt = edtlmamnt.getText().toString().trim();
                                if (txnid.length() <= 0) {
                                    Toast.makeText(context, "Incorrect Transaction ID.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                if (amnt.length() <= 0) {
                                    Toast.makeText(context, "Invalid Amount.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Fills the LOADBALANCE_Url placeholders from stored preferences,
                                // the row's mode and type, and the two inputs; missing preferences
                                // become empty strings. URL-encoding each value first turns spaces
                                // into '+' and '$' or backslash into %24 or %5C, so replaceAll
                                // never treats a value as a group reference. For example, a
                                // transaction ID of "AB 12" replaces <txid> with "AB+12".
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                                String username1 = prefs.getString("usernamepref", "");
                                String password1 = prefs.getString("passwordpref", "");
                                String imei = prefs.getString("imeipref", "");
                                final String urllogin = new String(Apputils.LOADBALANCE_Url)
                                        .replaceAll("<mob>", URLEncoder.encode(username1))
                                        .replaceAll("<pass>", URLEncoder.encode(password1))
                                        .replaceAll("<imei>", URLEncoder.encode(imei))
                                        .replaceAll("<pmd>", URLEncoder.encode(strpaymd))
                                        .replaceAll("<ptyp>", URLEncoder.encode(urlloginstrpaytyp))
                                        .replaceAll("<txid>", URLEncoder.encode(txnid))
                                        .replaceAll("<amt>", URLEncoder.encode(amnt));
                                // Transparent progress dialog without borders, offset vertically
                                // by a quarter of the screen height, which is 480 px on a 1920 px
                                // tall display. It stays cancelable, so the user can close it
                                // while the request is still running; the handler later dismisses
                                // it regardless.
                                final Dialog progressDialog = new Dialog(context, R.style.TransparentProgressDialogWithPngImage);
                                View progrDlgBigImage = LayoutInflater.from(context).inflate(R.layout.remove_border_pdialog, null);
                                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                progressDialog.setContentView(progrDlgBigImage);
                                WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                                wmlp.y = context.getResources().getDisplayMetrics().heightPixels / 4;
                                progressDialog.getWindow().setAttributes(wmlp);
                                progressDialog.setCancelable(true);
                                progressDialog.show();
                                // Runs the GET off the UI thread. msg.what is set to 2 before the
                                // try, and the success path and both catches store a "text" entry.
                                // The handler therefore receives a reply in all three cases: the
                                // response body on success, or "" after an exception, which it
                                // reports as a connection error.
                                Thread t = new Thread() {

                                    public void run() {

                                        String text = "";
                                        Message msg = Message.obtain();
                                        msg.what = 2;
                                        try {

                                            text = CustomHttpClient.executeHttpGet(urllogin);
                                            Bundle b = new Bundle();
                                            b.putString("text",text);
                                            msg.setData(b);
                                        } catch (IOException e1) {
                                            Bundle b = new Bundle();
                                            b.putString("text",text);
                                            msg.setData(b);

                                            e1.printStackTrace();
                                        } catch (Exception e) {
                                            Bundle b = new Bundle();
                                            b.putString("text",text);
                                            msg.setData(b);

                                            e.printStackTrace();

                                            e.printStackTrace();
                                        }
                                        // The message is sent to a Handler tied to the UI thread,
                                        // so all dialog and toast work stays out of this worker.
                                        grpmessageHandler2.sendMessage(msg);

                                    }
                                    // Receives the server response from the worker thread
                                    private Handler grpmessageHandler2 = new Handler() {
                                        // This Handler is a field of the Thread subclass, so it is
                                        // created when the Thread object is constructed inside
                                        // onClick on the UI thread. Its no-argument constructor
                                        // binds it to that thread's Looper, which is why dialogs
                                        // and toasts can be used here.
                                        public void handleMessage(Message msg2) {
                                            super.handleMessage(msg2);
                                            if ( msg2.what == 2) {
                                                progressDialog.dismiss();
                                                String succStr = "";
                                                String value = msg2.getData().getString("text");
                                                value = value.trim();
                                                System.out.println("Response = " + value);
                                                if (value != null && !value.equals("")){
                                                    // The reply is wrapped in brackets so that a single
                                                    // JSON object parses as a one-element array. If
                                                    // several objects arrive separated by commas, the
                                                    // loop keeps the Status and Message of the last one.
                                                    // On a parse error, the exception text becomes the
                                                    // message and succStr stays "".
                                                    String multilogdatanew = "[" + value + "]";
                                                    String ms="";
                                                    try {
                                                        JSONArray obj1 = new JSONArray(multilogdatanew);
                                                        for (int j = 0; j < obj1.length(); j++) {
                                                            JSONObject jsonObj = obj1.getJSONObject(j);
                                                            // getString throws when Status or Message is
                                                            // missing. In that case the catch replaces the
                                                            // message with the JSON exception text, and that
                                                            // text is what the toast shows.
                                                            succStr = jsonObj.getString("Status").trim();
                                                            ms = jsonObj.getString("Message").trim();
                                                        }
                                                    }
                                                    catch (Exception ex){
                                                        ms=ex.getMessage();
                                                    }
                                                    // Only a Status of "True", in any letter case,
                                                    // closes the entry dialog. Any other result leaves
                                                    // it open with its fields filled in, so the user can
                                                    // correct them and try again.
                                                    if(succStr.equalsIgnoreCase("True")){
                                                        viewDialog112.dismiss();
                                                    }
                                                    Toast.makeText(context, ms, Toast.LENGTH_LONG).show();
                                                }else {
                                                    Toast.makeText(context, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                                }
                                                // Runs after every reply, whether it was a success,
                                                // a failure or an empty body, and starts
                                                // LoadmoneyActivity1 on top of the current screen.
                                                getBalancelm();
                                            }
                                        }
                                    };
                                };t.start();
                            }
                        });
                        btnlmcancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                viewDialog112.dismiss();
                            }
                        });

                    } else if (str1.equalsIgnoreCase("DirectUPI")) {
                        // Passes the item's URL and its UPI id as extras to AddUpiActivity; the
                        // same UPI id is sent under two keys, "val" and "upiid".
                        context.startActivity(new Intent(context, AddUpiActivity.class)
                                .putExtra("url", mlt.getUrl())
                                .putExtra("val", val)
                                .putExtra("upiid", mlt.getUpi_Id()));
                    } else if (str1.equalsIgnoreCase("UpiWithVPA")) {
                        // Opens GenerateQrCodeActivity with no extras, so nothing from this item
                        // is passed to it.
                        context.startActivity(new Intent(context, GenerateQrCodeActivity.class));
                    } else if (str1.equalsIgnoreCase("RazorPay")) {
                        // Fills <Parameter_Name> in GetParameterData_url with RazorPay_Active.
                        // GetSystmeParameter then decides from the server reply whether
                        // LoadMoneyRazorPayActivity opens.
                        String url = new String(Apputils.GetParameterData_url)
                                .replaceAll("<Parameter_Name>", "RazorPay_Active");
                        new GetSystmeParameter("RazorPay_Active").execute(new String[]{url});
                    }
                }
            });

            // A tap on the row's action text runs the same dialog and activity flows as a tap on
            // the whole row. The only difference is that the parameter-checked fourth mode has no
            // branch here, so for that mode this tap does nothing.
            holder1.imgloadmoneyrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        if (str1.equalsIgnoreCase("BhimUPI")) {
                            final String strpaymd = mlt.getPaymentMode().trim();
                            final String strpaytyp = mlt.getPayment_Type().trim();
                            final String s5 = mlt.getUrl().trim();
                            // Same transaction-entry dialog as the row tap. The download,
                            // UPI-launch, share, submit and cancel buttons below follow the same
                            // rules as the handlers built there.
                            final Dialog viewDialog112 = new Dialog(context);
                            viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View alertLayout = inflater.inflate(R.layout.loadmoneyrequest, null);
                            viewDialog112.setContentView(alertLayout);
                            viewDialog112.setCancelable(true);
                            viewDialog112.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            viewDialog112.show();

                            final EditText edtlmtxnid = (EditText) alertLayout.findViewById(R.id.edtlmtxnid);
                            final EditText edtlmamnt = (EditText) alertLayout.findViewById(R.id.edtlmamnt);
                            final Button btn_downloadqr = (Button) alertLayout.findViewById(R.id.btn_downloadqr);
                            Button btnqrcode = (Button) alertLayout.findViewById(R.id.btn_shareqr);
                            Button btnqrcode1 = (Button) alertLayout.findViewById(R.id.btn_shareqrcode1);
                            ImageView newImage = (ImageView) alertLayout.findViewById(R.id.goProDialogImage);
                            Log.e("IMAGEDOWNLOAD_Url  ", Apputils.IMAGEDOWNLOAD_Url + s5);
                            Glide.with(context).load(Apputils.IMAGEDOWNLOAD_Url1 + s5).override(400, 400).centerCrop().into(newImage);
                            final Button btnlmsubmit = (Button) alertLayout.findViewById(R.id.btnlmsubmit);
                            final Button btnlmcancel = (Button) alertLayout.findViewById(R.id.btnlmcancel);

                            btn_downloadqr.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View paramView) {
                                    URL url;
                                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                                    try {
                                        url = new URL(Apputils.IMAGEDOWNLOAD_Url1 + imgurl);
                                        bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                        if (bitmap != null) {
                                            storeImage(bitmap);
                                        }
                                    } catch (IOException e) {
                                        System.out.println(e);
                                    }
                                }
                            });
                            btnqrcode1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Log.e(TAG, "onClick: val: " + URLEncoder.encode(val));
                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                                    final String username = sharedPreferences.getString("usernamepref", "");

                                    String id = username + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());

                                    String upi = getUPIString(val, username, id, "0");
                                    Log.e(TAG, "upi   " + upi);
                                    if (upi.length() > 1) {
                                        try {
                                            Uri uri = Uri.parse(upi);
                                            Log.d(TAG, "onClick: uri: " + uri);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            activity.startActivityForResult(intent, 1);
                                        } catch (Exception e) {
                                            Toast.makeText(context, "No Activity found perform this action", Toast.LENGTH_SHORT).show();
                                            Log.e(TAG, "Exception: : " + e);
                                        }
                                    } else {
                                        Toast.makeText(context, "Invalid Upi Id..!!!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            btnqrcode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        Intent share = new Intent(Intent.ACTION_SEND);
                                        share.setType("image/jpeg");
                                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "paymentqr.jpg");
                                        try {
                                            f.createNewFile();
                                            FileOutputStream fo = new FileOutputStream(f);
                                            fo.write(bytes.toByteArray());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                                        activity.startActivity(Intent.createChooser(share, "Share Image"));
                                    } catch (Exception localException) {
                                        Toast.makeText(context, "Unable to share Qr Code", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                            // Validation, URL encoding, background request and reply handling
                            // match the row-tap submit. The mode and type come from the trimmed
                            // values captured when this action text was tapped.
                            btnlmsubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final String txnid = edtlmtxnid.getText().toString().trim();
                                    String amnt = edtlmamnt.getText().toString().trim();
                                    if (txnid.length() <= 0) {
                                        Toast.makeText(context, "Incorrect Transaction ID.", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    if (amnt.length() <= 0) {
                                        Toast.makeText(context, "Invalid Amount.", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                                    String username1 = prefs.getString("usernamepref", "");
                                    String password1 = prefs.getString("passwordpref", "");
                                    String imei = prefs.getString("imeipref", "");
                                    final String urllogin = new String(Apputils.LOADBALANCE_Url)
                                            .replaceAll("<mob>", URLEncoder.encode(username1))
                                            .replaceAll("<pass>", URLEncoder.encode(password1))
                                            .replaceAll("<imei>", URLEncoder.encode(imei))
                                            .replaceAll("<pmd>", URLEncoder.encode(strpaymd))
                                            .replaceAll("<ptyp>", URLEncoder.encode(strpaytyp))
                                            .replaceAll("<txid>", URLEncoder.encode(txnid))
                                            .replaceAll("<amt>", URLEncoder.encode(amnt));
                                    final Dialog progressDialog = new Dialog(context, R.style.TransparentProgressDialogWithPngImage);
                                    View progrDlgBigImage = LayoutInflater.from(context).inflate(R.layout.remove_border_pdialog, null);
                                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    progressDialog.setContentView(progrDlgBigImage);
                                    WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                                    wmlp.y = context.getResources().getDisplayMetrics().heightPixels / 4;
                                    progressDialog.getWindow().setAttributes(wmlp);
                                    progressDialog.setCancelable(true);
                                    progressDialog.show();
                                    Thread t = new Thread() {

                                        public void run() {

                                            String text = "";
                                            Message msg = Message.obtain();
                                            msg.what = 2;
                                            try {

                                                text = CustomHttpClient.executeHttpGet(urllogin);
                                                Bundle b = new Bundle();
                                                b.putString("text",text);
                                                msg.setData(b);
                                            } catch (IOException e1) {
                                                Bundle b = new Bundle();
                                                b.putString("text",text);
                                                msg.setData(b);

                                                e1.printStackTrace();
                                            } catch (Exception e) {
                                                Bundle b = new Bundle();
                                                b.putString("text",text);
                                                msg.setData(b);

                                                e.printStackTrace();

                                                e.printStackTrace();
                                            }
                                            grpmessageHandler2.sendMessage(msg);

                                        }
                                        // Receives the server response from the worker thread
                                        private Handler grpmessageHandler2 = new Handler() {
                                            public void handleMessage(Message msg2) {
                                                super.handleMessage(msg2);
                                                if ( msg2.what == 2) {
                                                    progressDialog.dismiss();
                                                    String succStr = "";
                                                    String value = msg2.getData().getString("text");
                                                    value = value.trim();
                                                    System.out.println("Response = " + value);
                                                    if (value != null && !value.equals("")){
                                                        String multilogdatanew = "[" + value + "]";
                                                        String ms="";
                                                        try {
                                                            JSONArray obj1 = new JSONArray(multilogdatanew);
                                                            for (int j = 0; j < obj1.length(); j++) {
                                                                JSONObject jsonObj = obj1.getJSONObject(j);
                                                                succStr = jsonObj.getString("Status").trim();
                                                                ms = jsonObj.getString("Message").trim();
                                                            }
                                                        }
                                                        catch (Exception ex){
                                                            ms=ex.getMessage();
                                                        }
                                                        if(succStr.equalsIgnoreCase("True")){
                                                            viewDialog112.dismiss();
                                                        }
                                                        Toast.makeText(context, ms, Toast.LENGTH_LONG).show();
                                                    }else {
                                                        Toast.makeText(context, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                                    }
                                                    getBalancelm();
                                                }
                                            }
                                        };
                                    };t.start();
                                }
                            });
                            btnlmcancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    viewDialog112.dismiss();
                                }
                            });

                        } else if (str1.equalsIgnoreCase("DirectUPI")) {
                            context.startActivity(new Intent(context, AddUpiActivity.class)
                                    .putExtra("url", mlt.getUrl())
                                    .putExtra("val", val)
                                    .putExtra("upiid", mlt.getUpi_Id()));
                        } else if (str1.equalsIgnoreCase("UpiWithVPA")) {
                            context.startActivity(new Intent(context, GenerateQrCodeActivity.class));
                        }
                }
            });


            // A tap on the icon looks for a previously saved QR image under
            // Direct2Retailer/Barcode on external storage, for any mode. The file name is the part
            // of the item URL after its last '/'.
            holder1.imagePaymentMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String urlx = mlt.getUrl();
                    final String strpaymd = mlt.getPaymentMode().trim();
                    final String strpaytyp = mlt.getPayment_Type().trim();

                    // For example, "images/qr/pay1.png" gives "pay1.png". A URL with no '/', such
                    // as "pay1.png", or a last part with no '.', shows "Code not available."
                    // without touching storage.
                    if (urlx.contains("/")) {
                        String s5 = urlx.substring(urlx.lastIndexOf("/") + 1, urlx.length()).trim();
                        if (s5.contains(".")) {
                            String urlbj = Environment.getExternalStorageDirectory().toString() + "" + "/Direct2Retailer/Barcode/" + s5;
                            final File f11 = new File(urlbj);
                            // The barcode dialog opens only when the file already exists.
                            // Otherwise the user is told to look for it on the SD card or in the
                            // gallery.
                            if (f11.exists()) {
                                final Dialog viewDialog11299 = new Dialog(context);
                                viewDialog11299.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                viewDialog11299.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View alertLayout = inflater.inflate(R.layout.loadmoneybarcode, null);
                                viewDialog11299.setContentView(alertLayout);
                                viewDialog11299.setCancelable(true);
                                viewDialog11299.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                viewDialog11299.show();

                                ImageView imageViewimgbarcode = (ImageView) alertLayout.findViewById(R.id.imagebarcode);
                                Button btnscsubmit = (Button) alertLayout.findViewById(R.id.btnscsubmit);
                                Button btnsccancel = (Button) alertLayout.findViewById(R.id.btnsccancel);
                                Button btndownloadqr = (Button) alertLayout.findViewById(R.id.btndownloadqr);
                                // The saved file is decoded synchronously on the UI thread to fill
                                // the preview.
                                imageViewimgbarcode.setImageBitmap(BitmapFactory.decodeFile(f11.getAbsolutePath()));
                                // Downloads the same file name again from IMAGEDOWNLOAD_Url
                                // through DownloadImage1, which writes it back into the Barcode
                                // folder and replaces the existing file. The name is recomputed
                                // from the item URL using the same '/' and '.' rules as above.
                                btndownloadqr.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View paramView) {
                                        String urlx = mlt.getUrl();
                                        if (urlx.contains("/")) {
                                            String s5 = urlx.substring(urlx.lastIndexOf("/") + 1, urlx.length()).trim();
                                            if (s5.contains(".")) {
                                                String urlbj = new String(Apputils.IMAGEDOWNLOAD_Url) + s5;
                                                DownloadImage1 downloadImage = new DownloadImage1();
                                                // From Honeycomb on, AsyncTask.execute runs tasks
                                                // one at a time on a serial executor.
                                                // executeOnExecutor with THREAD_POOL_EXECUTOR lets
                                                // this download run alongside other tasks instead of
                                                // waiting behind them.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                    downloadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{urlbj, s5});
                                                } else {
                                                    downloadImage.execute(new String[]{urlbj, s5});
                                                }
                                            }
                                        }
                                    }
                                });
                                // Submit closes the barcode dialog before opening the
                                // transaction-entry dialog, so only one of the two is visible. The
                                // entry dialog wires only its submit and cancel buttons, and its
                                // request uses the mode and type trimmed when the icon was tapped.
                                btnscsubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        viewDialog11299.dismiss();
                                        final Dialog viewDialog112 = new Dialog(context);
                                        viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                                                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                        viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        View alertLayout = inflater.inflate(R.layout.loadmoneyrequest, null);
                                        viewDialog112.setContentView(alertLayout);
                                        viewDialog112.setCancelable(true);
                                        viewDialog112.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        viewDialog112.show();

                                        final EditText edtlmtxnid = (EditText) alertLayout.findViewById(R.id.edtlmtxnid);
                                        final EditText edtlmamnt = (EditText) alertLayout.findViewById(R.id.edtlmamnt);
                                        final Button btnlmsubmit = (Button) alertLayout.findViewById(R.id.btnlmsubmit);
                                        final Button btnlmcancel = (Button) alertLayout.findViewById(R.id.btnlmcancel);
                                        btnlmsubmit.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                final String txnid = edtlmtxnid.getText().toString().trim();
                                                String amnt = edtlmamnt.getText().toString().trim();
                                                if (txnid.length() <= 0) {
                                                    Toast.makeText(context, "Incorrect Transaction ID.", Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                                if (amnt.length() <= 0) {
                                                    Toast.makeText(context, "Invalid Amount.", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                                                String username1 = prefs.getString("usernamepref", "");
                                                String password1 = prefs.getString("passwordpref", "");
                                                String imei = prefs.getString("imeipref", "");
                                                // The template is filled exactly as in the other
                                                // submit handlers, so the server receives the same
                                                // parameters whichever of the three entry points was
                                                // used.
                                                final String urllogin = new String(Apputils.LOADBALANCE_Url)
                                                        .replaceAll("<mob>", URLEncoder.encode(username1))
                                                        .replaceAll("<pass>", URLEncoder.encode(password1))
                                                        .replaceAll("<imei>", URLEncoder.encode(imei))
                                                        .replaceAll("<pmd>", URLEncoder.encode(strpaymd))
                                                        .replaceAll("<ptyp>", URLEncoder.encode(strpaytyp))
                                                        .replaceAll("<txid>", URLEncoder.encode(txnid))
                                                        .replaceAll("<amt>", URLEncoder.encode(amnt));
                                                final Dialog progressDialog = new Dialog(context, R.style.TransparentProgressDialogWithPngImage);
                                                View progrDlgBigImage = LayoutInflater.from(context).inflate(R.layout.remove_border_pdialog, null);
                                                progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                                                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                progressDialog.setContentView(progrDlgBigImage);
                                                WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                                                wmlp.y = context.getResources().getDisplayMetrics().heightPixels / 4;
                                                progressDialog.getWindow().setAttributes(wmlp);
                                                progressDialog.setCancelable(true);
                                                progressDialog.show();
                                                Thread t = new Thread() {

                                                    public void run() {

                                                        String text = "";
                                                        Message msg = Message.obtain();
                                                        msg.what = 2;
                                                        try {

                                                            text = CustomHttpClient.executeHttpGet(urllogin);
                                                            Bundle b = new Bundle();
                                                            b.putString("text",text);
                                                            msg.setData(b);
                                                        } catch (IOException e1) {
                                                            Bundle b = new Bundle();
                                                            b.putString("text",text);
                                                            msg.setData(b);

                                                            e1.printStackTrace();
                                                        } catch (Exception e) {
                                                            Bundle b = new Bundle();
                                                            b.putString("text",text);
                                                            msg.setData(b);

                                                            e.printStackTrace();

                                                            e.printStackTrace();
                                                        }
                                                        grpmessageHandler2.sendMessage(msg);

                                                    }
                                                    // Receives the server response from the worker thread
                                                    private Handler grpmessageHandler2 = new Handler() {
                                                        public void handleMessage(Message msg2) {
                                                            super.handleMessage(msg2);
                                                            if ( msg2.what == 2) {
                                                                progressDialog.dismiss();
                                                                String succStr = "";
                                                                String value = msg2.getData().getString("text");
                                                                value = value.trim();
                                                                System.out.println("Response = " + value);
                                                                if (value != null && !value.equals("")){
                                                                    String multilogdatanew = "[" + value + "]";
                                                                    String ms="";
                                                                    try {
                                                                        JSONArray obj1 = new JSONArray(multilogdatanew);
                                                                        for (int j = 0; j < obj1.length(); j++) {
                                                                            JSONObject jsonObj = obj1.getJSONObject(j);
                                                                            succStr = jsonObj.getString("Status").trim();
                                                                            ms = jsonObj.getString("Message").trim();
                                                                        }
                                                                    }
                                                                    catch (Exception ex){
                                                                        ms=ex.getMessage();
                                                                    }
                                                                    if(succStr.equalsIgnoreCase("True")){
                                                                        viewDialog112.dismiss();
                                                                    }
                                                                    Toast.makeText(context, ms, Toast.LENGTH_LONG).show();
                                                                }else {
                                                                    Toast.makeText(context, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                                                }
                                                                getBalancelm();
                                                            }
                                                        }
                                                    };
                                                };t.start();
                                            }
                                        });
                                        btnlmcancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                viewDialog112.dismiss();
                                            }
                                        });

                                    }
                                });
                                btnsccancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        viewDialog11299.dismiss();
                                    }
                                });
                            } else {
                                Toast.makeText(context, "Code not available. Please find manually from SDCard/Gallery.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "Code not available.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Code not available.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * Reports VIEW_IN for every position. Every row is therefore inflated from card_services and
     * handled by the VIEW_IN branch of onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return VIEW_IN;
    }

    /**
     * Common base type, so that onCreateViewHolder can return either holder subclass. It keeps no
     * views of its own.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {
        public MainViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the card_services views that binding fills and wires: the mode icon, title,
     * explanation, fee label, the action text and the whole-row container. The icon, action text
     * and container each get their own click listener.
     */
    public class MessageViewHolder extends MainViewHolder {
        CircleImageView imagePaymentMode;
        public TextView textextra;
        public TextView textgtcomm;
        public TextView textgtname;
        public TextView imgloadmoneyrow;
        RelativeLayout main;
        public MessageViewHolder(View v) {
            super(v);
            imagePaymentMode = v.findViewById(R.id.imagePaymentMode);
            textextra = v.findViewById(R.id.textextra);
            textgtname = v.findViewById(R.id.textgtname);
            textgtcomm = v.findViewById(R.id.textgtcomm);
            imgloadmoneyrow = v.findViewById(R.id.imgloadmoneyrow);
            main = v.findViewById(R.id.main);
        }
    }

    /**
     * Looks up the card_services1 views, including an ExpandableLayout, a nested RecyclerView and
     * a progress bar. onBindViewHolder neither fills nor wires any of these views.
     */
    public class MessageViewHolder1 extends MainViewHolder {
        public TextView messageText;
        RelativeLayout main;
        public TextView tv_addupi;
        CircleImageView ivqr;
        ExpandableLayout expandableLayout;
        RecyclerView recyclerView;
        ProgressBar progress;

        public MessageViewHolder1(View v) {
            super(v);
            main = (RelativeLayout) v.findViewById(R.id.main);
            tv_addupi = (TextView) v.findViewById(R.id.tv_addupi);
            ivqr = (CircleImageView) v.findViewById(R.id.ivqr);
            expandableLayout = (ExpandableLayout) v.findViewById(R.id.expandable_layout_1);
            recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
            progress = (ProgressBar) v.findViewById(R.id.progress);
        }
    }

    /**
     * Fetches each URL passed in, one after another, and returns the body of the last one. A
     * failure on any URL resets the result to "", and a later success replaces it again. With no
     * URLs, the result is "".
     */
    public class DownloadBalancelm extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String balance = "";
            for (int i = 0; i < params.length; i++) {
                String url = params[i];
                try {
                    balance = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("balance=" + balance);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    balance = "";
                }
            }
            return balance;

        }

        /**
         * Writes the balance into LoadmoneyActivity's static txtbalancelm view, so that activity
         * must have set the view before this runs. An empty reply shows "0.00" with a
         * connection-error toast, and any other thrown exception shows "0.00" without a toast.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                if(result!=null && !result.equals("")) {
                    String multilogdatanew = "[" + result + "]";
                    String st = "";
                    String data="";
                    try {
                        // Reads Status and Data from the bracket-wrapped reply, keeping the values
                        // of the last object. A missing Data key leaves data as "", which later
                        // parses as an empty array and leaves the balance text unchanged.
                        JSONArray obj1 = new JSONArray(multilogdatanew);
                        for (int j = 0; j < obj1.length(); j++) {
                            JSONObject jsonObj = obj1.getJSONObject(j);
                            st = jsonObj.getString("Status").trim();
                            try {
                                data = jsonObj.getString("Data").trim();
                            } catch (Exception ex) {
                                data = "";
                            }
                        }
                    } catch (Exception ex) {
                        LoadmoneyActivity.txtbalancelm.setText("0.00");
                    }
                    // Data is read as text and parsed again inside brackets, so it must itself
                    // hold a JSON object. For example, {"Balance":"150.00"} displays "150.00". A
                    // Status other than "True" leaves the balance text as it was.
                    if(st.equalsIgnoreCase("True")){
                        try {
                            String multilogdatanew1 = "[" + data + "]";
                            JSONArray obj11 = new JSONArray(multilogdatanew1);
                            for (int j = 0; j < obj11.length(); j++) {
                                JSONObject jsonObj = obj11.getJSONObject(j);
                                String balance = jsonObj.getString("Balance").trim();
                                LoadmoneyActivity.txtbalancelm.setText("" + balance);
                            }
                        }
                        catch (Exception ex){
                            LoadmoneyActivity.txtbalancelm.setText("0.00");
                        }
                    }
                }else {
                    LoadmoneyActivity.txtbalancelm.setText("0.00");
                    Toast.makeText(context, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
                LoadmoneyActivity.txtbalancelm.setText("0.00");
            }

        }
    }

    private String getUPIString(String upiId, String name, String string, String amount) {
        String localHashMap = "upi://pay?pa=" + upiId + "&pn=" + name + "&mc=0000" + "&tr=" + string + "&tn=" +
                string + "&am=" + amount + "&cu=INR";
        return localHashMap.replace(" ", "+");
    }

    /**
     * Saves the bitmap at the path from getOutputMediaFile, compressed as PNG; Android ignores the
     * quality value for PNG. A null path logs and returns without a toast. Open and write errors
     * are logged only, so the "Qr Code Saved" toast appears only after the stream has closed.
     */
    private void storeImage(Bitmap image) {
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            Log.e(TAG,
                    "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
            Toast.makeText(context, "Qr Code Saved...", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * Returns, without creating it, a file under Android/data/<package>/Files on external storage.
     * The folder is created when missing, and null is returned if that creation fails. The name is
     * PAYMENT_QR_ followed by a yyyyMMdd_HHmmss timestamp, so two saves within the same second
     * share a name and the second overwrites the first.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment
                .getExternalStorageDirectory()
                + "/Android/data/"
                + context.getPackageName()
                + "/Files");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String date = dateFormat.format(new Date()).replace(" ", "_");
        String photoFile = "PAYMENT_QR_" + date + ".jpg";

        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + photoFile);
        return mediaFile;
    }

    @Override
    public int getItemCount() {
        // Row count comes straight from the held list, so an empty list shows no rows and a null
        // list would throw here.
        return mMessageList.size();

    }

    /**
     * Downloads an image on a background thread and writes it into the Barcode folder under a
     * given name. The first parameter is the URL and the second is the file name, which is kept in
     * flnm so that onPostExecute can read it.
     */
    public class DownloadImage1 extends AsyncTask<String, Void, Bitmap> {
        String flnm = "";
        @Override
        protected Bitmap doInBackground(String... arg0) {
            // Any failure, including a missing second parameter or a response that does not decode
            // as an image, is printed and yields null. In that case onPostExecute writes nothing
            // and shows no message.
            try {
                flnm = arg0[1];
                System.out.println(flnm + "==in download==" + arg0[0]);
                URL url = new URL(arg0[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
                return myBitmap;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        /**
         * Runs on the UI thread, so the file write, toasts and notification all happen there. The
         * Barcode folder is not created here; the only caller opens its dialog after finding a
         * file in that folder, so the folder exists on that path.
         */
        @SuppressLint("WrongThread")
        protected void onPostExecute(Bitmap paramBitmap) {
            if (paramBitmap != null) {
                try {
                    String root = Environment.getExternalStorageDirectory().toString()+"/Direct2Retailer/Barcode";
                    File myDir = new File(root);
                    File file = new File(myDir, flnm);
                    FileOutputStream localFileOutputStream = null;
                    try {
                        localFileOutputStream = new FileOutputStream(file);
                    } catch (Exception e) {
                        System.out.println("file output stream errooroooooooooo");
                        Toast.makeText(context, "Download Error...!!!", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        return;
                    }
                    try
                    {
                        // Chooses JPEG when the name contains ".jpg" or ".jpeg" and PNG otherwise;
                        // for example, "pay1.png" is written as PNG at quality 100. If compress
                        // throws, one retry as JPEG is made before giving up with the error toast.
                        if (flnm.contains(".jpg")||flnm.contains(".jpeg")){
                            paramBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localFileOutputStream);
                        }
                        else{
                            paramBitmap.compress(Bitmap.CompressFormat.PNG, 100, localFileOutputStream);
                        }
                    } catch (Exception localException1) {
                        try
                        {System.out.println("error compress image");
                            paramBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localFileOutputStream);
                        }catch (Exception localException2) {
                            System.out.println("file output stream errooroooooooooo");
                            Toast.makeText(context, "Download Error...!!!", Toast.LENGTH_SHORT).show();
                            localException2.printStackTrace();
                            return;
                        }
                    }
                    // After the stream is flushed and closed, the success toast and a notification
                    // naming the folder path follow. A failure at this step shows the error toast
                    // and posts no notification.
                    try {
                        localFileOutputStream.flush();
                        localFileOutputStream.close();
                        Toast.makeText(context, "Qr code Saved Successfully...!!!", Toast.LENGTH_SHORT).show();
                        generateNotification(root);
                    } catch (Exception e) {
                        System.out.println("file output stream errooroooooooooo");
                        Toast.makeText(context, "Download Error...!!!", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    System.out.println("error main create folder=====");
                    Toast.makeText(context, "Download Error...!!!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts LoadmoneyActivity1 from the adapter's context. Every submit reply calls this, but it
     * does not fetch a balance itself.
     */
    private void getBalancelm() {
        context.startActivity(new Intent(context, LoadmoneyActivity1.class));
    }

    /**
     * Posts a notification titled "QR Code Location" whose text is the given folder path. Tapping
     * it opens SplashScreen with CLEAR_TOP, and the pending intent can be used only once.
     */
    private void generateNotification(String msg) {
        // Fixed id, so each new notification replaces the previous one instead of adding another.
        int NOTIFICATION_ID = 100;

        // From Android 8.0 on, a notification needs a channel. This branch therefore uses the
        // platform builder with CHANNEL_ID and creates the channel before notifying; creating a
        // channel that already exists does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Intent intent = new Intent(context, SplashScreen.class);
            intent.putExtra("KEY", "YOUR VAL");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.addLine(msg);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Notification objNotification = new Notification.Builder(context)
                    .setContentTitle("QR Code Location")
                    .setContentText(msg)
                    .setSound(soundUri)
                    .setSmallIcon(R.drawable.ic_notication)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                    .setChannelId(CHANNEL_ID)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build();

            Log.e("Push", "Push received..");
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(NOTIFICATION_ID, objNotification);

        } else {

            // Before Android 8.0 no channel is involved. The compat builder shows the folder path
            // as expanded big text under the same title.
            Intent intent = new Intent(context, SplashScreen.class);
            intent.putExtra("KEY", "YOUR VAL");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.addLine(msg);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setContentTitle("QR Code Location")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setSound(soundUri)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(msg))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));

            Log.e("Push", "Push received..");
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    /**
     * Asks the server for one system parameter and opens LoadMoneyRazorPayActivity only when the
     * reply's Message is "True". The progress dialog it shows is kept in the adapter's shared
     * progressDialog field.
     */
    public class GetSystmeParameter extends AsyncTask<String, Void, String> {
        String flag="";
        public GetSystmeParameter(String flg) {
            this.flag=flg;
        }
        /**
         * Shows the shared progressDialog before the request, using the same transparent style and
         * quarter-height offset as the submit dialogs. onPostExecute dismisses the same field, so
         * it must still hold this dialog when the task ends.
         */
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new Dialog(context, R.style.TransparentProgressDialogWithPngImage);
            View progrDlgBigImage = LayoutInflater.from(context).inflate(R.layout.remove_border_pdialog, null);
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(progrDlgBigImage);

            WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
            wmlp.y = context.getResources().getDisplayMetrics().heightPixels / 4;
            progressDialog.getWindow().setAttributes(wmlp);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        /**
         * Uses the same loop as DownloadBalancelm: each URL's body replaces the result, a failure
         * sets it to "", and the last URL decides the result.
         */
        @Override
        protected String doInBackground(String... params) {
            String balance = "";
            for (int i = 0; i < params.length; i++) {
                String url = params[i];
                try {
                    Log.e(TAG, "url  " + url);
                    balance = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("balance=" + balance);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    balance = "";
                }
            }
            return balance;
        }

        /**
         * Dismisses the progress dialog first, then reads Message from the bracket-wrapped reply.
         * A parse failure is ignored and leaves ms as "", which ends in the "Payment Method Not
         * Active" toast; an empty reply shows "Error.." instead.
         */
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                String multilogdatanew = "";
                Log.e(TAG, "res   " + result);
                if (result != null && !result.equals("")) {
                    multilogdatanew = "[" + result + "]";
                    String ms = "";
                    try {
                        JSONArray obj1 = new JSONArray(multilogdatanew);
                        for (int j = 0; j < obj1.length(); j++) {
                            JSONObject jsonObj = obj1.getJSONObject(j);
                            ms = jsonObj.getString("Message").trim();
                        }
                    } catch (Exception ex) {
                    }
                    // The comparison ignores case, so {"Message":"true"} also opens the payment
                    // activity. Status is not read at all; only Message decides the outcome.
                    if (ms.equalsIgnoreCase("True")) {

                        Intent intent = new Intent(context, LoadMoneyRazorPayActivity.class);
                        context.startActivity(intent);

                    } else {
                        Toast.makeText(context, "Payment Method Not Active....!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Error..", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

}
