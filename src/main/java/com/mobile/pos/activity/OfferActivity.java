/*
 * Shows a scrollable list of offer items fetched from the server and lets a logged-in user open an
 * item's details and place an order for it. On start, the stored username, password and device id
 * are read from default shared preferences. When all three are usable, the list is requested.
 * Otherwise a login prompt is shown. Both network calls build a GET URL by filling angle-bracket
 * placeholders in an Apputils template with URL-encoded values, run CustomHttpClient on a plain
 * Thread, and hand the raw reply back in a Message to a Handler created on the UI thread. The
 * inner adapter binds each OfferModel to a row and chains three dialogs: item details, the order
 * form, and a result dialog built from the reply's JSON.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.pos.R;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.model.OfferModel;
import com.mobile.pos.util.Apputils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both the back arrow and the system back key finish this screen and start HomeActivity, so
 * leaving always goes to a fresh home screen with the same slide animation.
 */
public class OfferActivity extends Activity {
    /**
     * Replaced by a new adapter on every list response rather than reused.
     */
    OfferAdapter adaptertrans;
    private ImageView backarrow;
    /**
     * The adapter is given this same list object, so clearing it at the start of each response
     * also empties the adapter's data until new rows are added.
     */
    private List<OfferModel> offerModelArrayList = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Used as the log tag when the order reply is logged inside the adapter.
     */
    private String TAG = OfferActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initComponent, because it looks up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityoffer);
        initComponent();
    }

    /**
     * Ensures a device id is stored, wires the back arrow, then either loads the offers or asks
     * the user to log in, depending on what the preferences hold.
     */
    private void initComponent() {
        SharedPreferences shpre = PreferenceManager.getDefaultSharedPreferences(OfferActivity.this);
        String mob_prf = shpre.getString("usernamepref", "");
        String pass_prf = shpre.getString("passwordpref", "");
        String imei_number = shpre.getString("imeipref", "");

        // A stored id of four characters or fewer, including a missing preference read as the
        // default, is treated as absent and fetched again from the telephony service.
        if (imei_number.length() <= 4) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId throws SecurityException when the phone-state permission is not
                // granted; that case is handled below.
                String imei = telephonyManager.getDeviceId();

                SharedPreferences.Editor editor = PreferenceManager
                        .getDefaultSharedPreferences(OfferActivity.this)
                        .edit();
                editor.putString("imeipref", imei);
                editor.commit();
            } catch (SecurityException e) {
                // Storing an empty id here keeps the length check further down false, so the user
                // gets the login dialog instead of a request with no device id.
                SharedPreferences.Editor editor = PreferenceManager
                        .getDefaultSharedPreferences(OfferActivity.this)
                        .edit();
                editor.putString("imeipref", "");
                editor.commit();

            }
        }

        // Re-read because the local copy taken above predates the write made in the block just
        // before.
        imei_number = shpre.getString("imeipref", "");

        backarrow = (ImageView) findViewById(R.id.backarrow);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() runs before the new HomeActivity starts, so this screen is not left on
                // the back stack.
                finish();
                Intent i = new Intent(OfferActivity.this, HomeActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        // All three values must be present, and the device id must be longer than four characters.
        // For example, a saved username and password with an id of "" still leads to the login
        // dialog.
        if (mob_prf.length() > 0 && pass_prf.length() > 0 && imei_number.length() > 4) {
            getLoadRequest();
        } else {
            getLoginDialog();
        }


    }

    /**
     * Fetches the offer list with the stored credentials. It shows a blocking spinner while the
     * request runs, then fills offerModelArrayList and installs a new adapter on the UI thread.
     */
    private void getLoadRequest() {
        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(OfferActivity.this);
        String mobno = spref.getString("usernamepref", "");
        String password = spref.getString("passwordpref", "");
        String imeinum = spref.getString("imeipref", "");
        // The results of these two reads are discarded.
        spref.getString("usrnmpref", "");
        spref.getString("usrtyppref", "");
        // replaceAll treats its first argument as a regex, and the angle brackets here match
        // literally. The replacement text is safe from group references because URLEncoder output
        // only contains letters, digits, ".", "-", "*", "_", "+" and "%", never "$" or "\".
        String urllogin = new String(Apputils.Shopping_Item_List_Url)
                .replaceAll("<mob>", URLEncoder.encode(mobno))
                .replaceAll("<pass>", URLEncoder.encode(password))
                .replaceAll("<imei>", URLEncoder.encode(imeinum));

        // The spinner cannot be cancelled, so it stays until the handler dismisses it. It is
        // pushed down by a quarter of the screen height, e.g. a 2400-pixel-tall display gives
        // params.y = 600.
        final Dialog progressDialog = new Dialog(OfferActivity.this, R.style.TransparentProgressDialogWithPngImage);
        View customView = LayoutInflater.from(OfferActivity.this).inflate(R.layout.remove_border_pdialog, null);
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(customView);
        WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
        params.y = getResources().getDisplayMetrics().heightPixels / 4;
        progressDialog.getWindow().setAttributes(params);
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread() {
            public void run() {
                // Stays "" if the request throws, which the handler reports as a connection error.
                String result = "";
                Message msg = Message.obtain();
                msg.what = 2;
                try {
                    result = CustomHttpClient.executeHttpGet(urllogin);
                    Bundle b = new Bundle();
                    b.putString("text", result);
                    msg.setData(b);
                } catch (IOException e) {
                    Bundle b = new Bundle();
                    b.putString("text", result);
                    msg.setData(b);
                    e.printStackTrace();

                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", result);
                    msg.setData(b);
                    e.printStackTrace();
                    e.printStackTrace();
                }
                // The message is sent on success and on every caught failure, so the spinner is
                // always dismissed.
                grpmessageHandler2.sendMessage(msg);
            }

            // This field initializer runs when the anonymous Thread is constructed, which happens
            // on the UI thread, so the Handler binds to the main looper and handleMessage may
            // safely touch views and dialogs.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg1) {
                    super.handleMessage(msg1);
                    if (msg1.what == 2) {
                        // Clearing first keeps a repeated load from showing each item twice.
                        offerModelArrayList.clear();
                        progressDialog.dismiss();

                        Bundle b = msg1.getData();
                        String val = b.getString("text");
                        val = val.trim();

                        System.out.println("Response = " + val);
                        // An empty reply, e.g. after a failed request, shows a toast and leaves
                        // the list empty.
                        if (val == null || val.equals("")) {
                            Toast.makeText(OfferActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // The reply must be a top-level JSON array of objects carrying all
                                // ten keys. getString throws on a missing key, which ends the loop
                                // but keeps the rows added so far. For example, if the third of
                                // five objects lacks "price", two rows are shown along with the
                                // invalid-response toast.
                                JSONArray respAry = new JSONArray(val);

                                for (int i = 0; i < respAry.length(); i++) {

                                    JSONObject obj = respAry.getJSONObject(i);

                                    OfferModel ofr = new OfferModel();

                                    ofr.setAutono(obj.getString("autono"));
                                    ofr.setItem_name(obj.getString("item_name"));
                                    ofr.setItem_description(obj.getString("item_description"));
                                    ofr.setImage_path(obj.getString("image_path"));
                                    ofr.setItem_page_url(obj.getString("item_page_url"));
                                    ofr.setPrice(obj.getString("price"));
                                    ofr.setBrand_name(obj.getString("brand_name"));
                                    ofr.setDelivering_state(obj.getString("delivering_state"));
                                    ofr.setMinimun_qty(obj.getString("minimun_qty"));
                                    ofr.setIsactive(obj.getString("isactive"));
                                    offerModelArrayList.add(ofr);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(OfferActivity.this, "Sorry!! Invalid response.", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Runs on every path, including errors, so the list always reflects the
                        // current contents of offerModelArrayList, which may be empty.
                        adaptertrans = new OfferAdapter(OfferActivity.this, offerModelArrayList);
                        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                        recyclerView.setAdapter(adaptertrans);

                        adaptertrans.notifyDataSetChanged();
                    }
                }
            };
        }.start();
    }

    /**
     * Shows a non-cancellable prompt with two buttons. One only closes the prompt; the other
     * closes the home activity and opens LoginCheckActivity.
     */
    private void getLoginDialog() {
        final Dialog dialog1 = new Dialog(OfferActivity.this);
        dialog1.getWindow();

        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.customdialog);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the content.
        dialog1.getWindow().setLayout(-1, -2);

        TextView t1 = (TextView) dialog1.findViewById(R.id.textViewtitle1);
        t1.setText("Login !!!");
        TextView t2 = (TextView) dialog1.findViewById(R.id.textViewmsg1);
        t2.setText("You are not Login. To see Statement please Login first.");
        t2.setMovementMethod(new ScrollingMovementMethod());
        dialog1.setCancelable(false);
        // The view with id btnsmssend is relabelled CANCEL and only dismisses, leaving this screen
        // open with an empty list.
        Button btncncl = (Button) dialog1.findViewById(R.id.btnsmssend);
        btncncl.setText("CANCEL");
        btncncl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        Button btnlogin = (Button) dialog1.findViewById(R.id.btnsmscancel);
        btnlogin.setText("LOGIN");
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                // Finishes the activity held in HomeActivity.contMain before opening the login
                // screen, and applies the transition on that activity rather than on this one.
                HomeActivity.contMain.finish();
                Intent i = new Intent(OfferActivity.this, LoginCheckActivity.class);
                startActivity(i);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        dialog1.show();
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent i = new Intent(OfferActivity.this, HomeActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Binds OfferModel rows to R.layout.offer_new1. Each row's button opens a full-screen detail
     * dialog, whose book button opens an order form that validates input and submits the order on
     * a background thread.
     */
    public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.MyHolder> {

        /**
         * The same list instance the activity fills, passed in by the constructor.
         */
        private List<OfferModel> plist;
        Context mContext;
        /**
         * Overwritten by every bind and every click, so it only ever holds whichever item was
         * touched last.
         */
        private OfferModel offerModel;
        String imgnm;
        ProgressBar progressBar;


        public OfferAdapter(Context conxt, List<OfferModel> mModels) {
            plist = mModels;
            mContext = conxt;

        }


        @Override
        public OfferAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_new1, null);

            OfferAdapter.MyHolder holder = new OfferAdapter.MyHolder(listItem);
            return holder;
        }

        @Override
        public void onBindViewHolder(OfferAdapter.MyHolder holder, final int position) {

            // The row shows the name, the description and the price prefixed with "Rs.".
            offerModel = plist.get(position);

            holder.row00.setText(offerModel.getItem_name());
            holder.row11.setText(offerModel.getItem_description());
            holder.row22.setText("Rs. " + offerModel.getPrice());


            String url = offerModel.getImage_path();
            // The image path from the server is appended to a fixed base address. The placeholder
            // drawable shows until Glide finishes loading.
            Glide.with(mContext).load("http://admin.shopfront.example/Admin" + url).placeholder(R.drawable.edtphoto).into(holder.iv_offer);


            // A new listener is set on each bind. It captures this bind's position, so a recycled
            // holder gets the position of the item it now shows.
            holder.btn00.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Re-reads the item, because the shared offerModel field may have been
                    // overwritten by later binds since this listener was created.
                    offerModel = plist.get(position);

                    final Dialog dialog = new Dialog(mContext);
                    Window window = dialog.getWindow();

                    window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View gdview = inflater.inflate(R.layout.offer_details, null);
                    dialog.setContentView(gdview);
                    // Both dimensions are MATCH_PARENT, so the details dialog covers the whole
                    // screen.
                    dialog.getWindow().setLayout(-1, -1);
                    dialog.show();

                    TextView textname = (TextView) gdview.findViewById(R.id.textname22);
                    TextView textdisc = (TextView) gdview.findViewById(R.id.textdisc22);
                    TextView textprice = (TextView) gdview.findViewById(R.id.textprice22);
                    Button btnbook = (Button) gdview.findViewById(R.id.btnbook22);
                    ImageView imgitem = (ImageView) gdview.findViewById(R.id.imageitem22);

                    Log.e("TAG", "name...." + offerModel.getItem_name());

                    textname.setText(offerModel.getItem_name());
                    textdisc.setText(offerModel.getItem_description());
                    textprice.setText("Rs. " + offerModel.getPrice());

                    String url = offerModel.getImage_path();
                    int pos = url.lastIndexOf("/");
                    url.substring(pos + 1).trim();


                    // Loads the same image address as the row.
                    Glide.with(mContext).load("http://admin.shopfront.example/Admin" + url).placeholder(R.drawable.edtphoto).into(imgitem);


                    // Opens the order form for the item currently held in offerModel. The form is
                    // a second dialog shown over the details dialog.
                    btnbook.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final Dialog dialog = new Dialog(mContext);
                            Window window = dialog.getWindow();

                            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View gdview = inflater.inflate(R.layout.offer_registration, null);
                            dialog.setContentView(gdview);
                            // Full width with height wrapped to the form, unlike the full-screen
                            // details dialog.
                            dialog.getWindow().setLayout(-1, -2);
                            dialog.show();

                            Button btnbook = (Button) gdview.findViewById(R.id.btnBookOrder);
                            final TextView price = (TextView) gdview.findViewById(R.id.txtPrice);
                            final TextView textminqty = (TextView) gdview.findViewById(R.id.textqtymin);

                            final TextView txtTotalPrice = (TextView) gdview.findViewById(R.id.txtTotalPrice);
                            final EditText edtQty = (EditText) gdview.findViewById(R.id.edtQty);
                            final EditText edtMobile = (EditText) gdview.findViewById(R.id.edtMobile);
                            final EditText edtRemark = (EditText) gdview.findViewById(R.id.edtRemark);
                            final EditText edtPincode = (EditText) gdview.findViewById(R.id.edtPincode);
                            final EditText edtAddress = (EditText) gdview.findViewById(R.id.edtAddress);
                            final EditText edtname = (EditText) gdview.findViewById(R.id.edtname);

                            // Price, id and minimum quantity are copied into final locals so that
                            // the text watcher and the submit listener keep this item's values
                            // even if offerModel changes later.
                            final String price1 = offerModel.getPrice();
                            TextView textHeader = gdview.findViewById(R.id.txtHeader);
                            textHeader.setText(offerModel.getItem_name() + "");

                            final String prid = offerModel.getAutono();
                            final String prqt = offerModel.getMinimun_qty();
                            offerModel.getItem_name();
                            textminqty.setText("Min Quantity : " + prqt);
                            price.setText(price1 + "");
                            // The quantity is prefilled with the minimum and the total is computed
                            // once, e.g. min "3" and price "120.50" give 3 × 120.5 = 361.5, shown
                            // as "Rs. 361.5".
                            edtQty.setText(prqt);
                            try {
                                int qty = Integer.parseInt(edtQty.getText().toString().trim());
                                double val = Double.parseDouble(price1);
                                double totalVal = qty * val;
                                txtTotalPrice.setText("Rs. " + totalVal);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            edtQty.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    try {
                                        int qty = Integer.parseInt(edtQty.getText().toString().trim());
                                        double val = Double.parseDouble(price1);

                                        double totalVal = qty * val;
                                        txtTotalPrice.setText("Rs. " + totalVal);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });

                            btnbook.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    // Strips the prefix from the total, e.g. "Rs. 361.5" becomes
                                    // "361.5". This value is only checked for being non-empty and
                                    // is not sent with the order.
                                    String price = txtTotalPrice.getText().toString().replace("Rs.", "").trim();
                                    final String qty = edtQty.getText().toString().trim();

                                    final String name = edtname.getText().toString().trim();
                                    final String mobile = edtMobile.getText().toString().trim();
                                    final String addr = edtAddress.getText().toString().trim();
                                    final String pinc = edtPincode.getText().toString().trim();

                                    // The item's minimum quantity must be an integer string,
                                    // because it is parsed before any field check runs.
                                    int minQty = Integer.parseInt(prqt);
                                    // Checks run in this order and the first failure shows its
                                    // toast and stops: name non-empty, mobile exactly 10
                                    // characters, address non-empty, pincode exactly 6 characters,
                                    // total non-empty, then quantity.
                                    if (name.length() <= 0) {
                                        Toast.makeText(mContext, "Enter Valid Name.", Toast.LENGTH_LONG).show();
                                    } else if (mobile.length() != 10) {
                                        Toast.makeText(mContext, "Enter Valid Mobile No.", Toast.LENGTH_LONG).show();
                                    } else if (addr.length() <= 0) {
                                        Toast.makeText(mContext, "Enter Valid Address.", Toast.LENGTH_LONG).show();
                                    } else if (pinc.length() != 6) {
                                        Toast.makeText(mContext, "Enter Valid Pincode.", Toast.LENGTH_LONG).show();
                                    } else if (price.length() <= 0) {
                                        Toast.makeText(mContext, "Invalid Amount.", Toast.LENGTH_LONG).show();
                                    } else {

                                        // an unparsable quantity counts as 0
                                        int qty1 = 0;
                                        try {
                                            qty1 = Integer.parseInt(qty);
                                        } catch (Exception e) {
                                        }
                                        // With a minimum of 3, a quantity of "2" shows the toast
                                        // and keeps the form open, while "3" or more submits.
                                        if (qty1 >= minQty) {
                                            // The form is closed before the request starts, so a
                                            // failed order cannot be resent from the same form.
                                            dialog.dismiss();
                                            final ProgressDialog progressDialog = ProgressDialog.show(mContext, "Sending Request!!!", "Please Wait...");

                                            new Thread() {
                                                public void run() {
                                                    Message msg = Message.obtain();
                                                    msg.what = 2;
                                                    String result = "";
                                                    try {
                                                        // Credentials are read again on the background
                                                        // thread at send time rather than captured from the
                                                        // form.
                                                        SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(OfferActivity.this);
                                                        String mobno = spref.getString("usernamepref", "");
                                                        String password = spref.getString("passwordpref", "");
                                                        String imeinum = spref.getString("imeipref", "");
                                                        spref.getString("usrnmpref", "");
                                                        spref.getString("usrtyppref", "");
                                                        // Fills every placeholder in the order template. The
                                                        // remark is not validated and may be empty, and the
                                                        // customer mobile number is sent from the raw field
                                                        // text rather than the trimmed value that was
                                                        // checked.
                                                        String urllogin = new String(Apputils.DoShopping_Url)
                                                                .replaceAll("<mob>", URLEncoder.encode(mobno))
                                                                .replaceAll("<pass>", URLEncoder.encode(password))
                                                                .replaceAll("<ItemId>", URLEncoder.encode(prid))
                                                                .replaceAll("<Qty>", URLEncoder.encode(qty))
                                                                .replaceAll("<Address>", URLEncoder.encode(addr))
                                                                .replaceAll("<Customer_Name>", URLEncoder.encode(name))
                                                                .replaceAll("<PinCode>", URLEncoder.encode(pinc))
                                                                .replaceAll("<Remark>", URLEncoder.encode(edtRemark.getText().toString()))
                                                                .replaceAll("<Customer_MobileNo>", URLEncoder.encode(edtMobile.getText().toString()))
                                                                .replaceAll("<imei>", URLEncoder.encode(imeinum));
                                                        result = CustomHttpClient.executeHttpGet(urllogin);
                                                        System.out.println("url----" + result);
                                                        Bundle b = new Bundle();
                                                        b.putString("text", result);
                                                        msg.setData(b);

                                                    } catch (Exception e) {
                                                        // Any failure sends the literal "Error". It is not
                                                        // JSON, so getInfoDialog shows its fixed failure
                                                        // text.
                                                        Bundle b = new Bundle();
                                                        b.putString("text", "Error");
                                                        msg.setData(b);
                                                        e.printStackTrace();

                                                    }
                                                    grpmessageHandler2.sendMessage(msg);
                                                }

                                                // Created on the UI thread during Thread
                                                // construction, like the loader's handler, so the
                                                // result dialog is built on the main looper.
                                                private Handler grpmessageHandler2 = new Handler() {
                                                    @Override
                                                    public void handleMessage(Message msg1) {
                                                        super.handleMessage(msg1);
                                                        if (msg1.what == 2) {
                                                            Bundle b = msg1.getData();
                                                            String val = b.getString("text").trim();
                                                            Log.e(TAG, "res   " + val);
                                                            getInfoDialog(val);
                                                        }
                                                        // Dismissed for every message, whether or not it
                                                        // carries the expected what code.
                                                        progressDialog.dismiss();
                                                    }
                                                };
                                            }.start();
                                        } else {
                                            Toast.makeText(mContext, "Quantity must be grater or equal Minimum Quantity.", Toast.LENGTH_LONG).show();
                                        }

                                    }

                                }
                            });
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero rows when no list was supplied.
            return (plist != null) ? plist.size() : 0;
        }

        /**
         * Shows the order result. A reply that parses as a JSON object with a "Message" string
         * shows that string. Any other reply, e.g. the "Error" text from a failed request, shows
         * the fixed failure message.
         */
        private void getInfoDialog(String s) {
            final Dialog dialog1 = new Dialog(mContext);
            dialog1.getWindow();

            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.customdialog);
            dialog1.getWindow().setLayout(-1, -2);

            TextView t1 = (TextView) dialog1.findViewById(R.id.textViewtitle1);
            t1.setText("Info");
            TextView t2 = (TextView) dialog1.findViewById(R.id.textViewmsg1);

            String msg = "";
            try {
                JSONObject obj = new JSONObject(s);
                msg = obj.getString("Message");
            } catch (Exception e) {
                e.printStackTrace();
                msg = "Sorry!! Order request failed.";
            }
            t2.setText(msg);
            t2.setMovementMethod(new ScrollingMovementMethod());
            // Not cancellable, so the user must press one of the two buttons.
            dialog1.setCancelable(false);
            // Neither button is relabelled here, so both keep the labels from
            // R.layout.customdialog. This one closes the dialog, finishes the activity and starts
            // HomeActivity.
            Button btncncl = (Button) dialog1.findViewById(R.id.btnsmssend);
            btncncl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    OfferActivity.this.finish();
                    Intent i = new Intent(OfferActivity.this, HomeActivity.class);
                    startActivity(i);
                }
            });

            Button btnlogin = (Button) dialog1.findViewById(R.id.btnsmscancel);
            // Only closes the dialog and stays on the offer list.
            btnlogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                }
            });

            dialog1.show();


        }

        /**
         * Looks up a row's views once at creation, so onBindViewHolder only sets text, the image
         * and the click listener.
         */
        public class MyHolder extends RecyclerView.ViewHolder {
            TextView row00;
            TextView row11;
            TextView row22;
            Button btn00;
            ImageView iv_offer;

            public MyHolder(View items) {
                super(items);
                row00 = (TextView) items.findViewById(R.id.tv_mobilenum);
                row11 = (TextView) items.findViewById(R.id.tv_servicename);
                // The price text goes into the view with id tv_seemore, and the name and
                // description into tv_mobilenum and tv_servicename.
                row22 = (TextView) items.findViewById(R.id.tv_seemore);
                btn00 = (Button) items.findViewById(R.id.btnweb);

                iv_offer = (ImageView) items.findViewById(R.id.productImage);

            }
        }
    }
}
