/*
 * Shows the user's UPI QR code image and manages the list of UPI IDs stored on a server: it
 * fetches the list, adds or deletes an ID, saves or shares the QR image, and opens a UPI payment
 * Uri in another app. onCreate reads the intent extras, then initComponent wires the views and
 * starts Load_UPIId, an AsyncTask that refills upiModelArrayList and binds a new MyAdapter2. The
 * add and delete dialogs each run a GET on a worker thread and post the response to a Handler on
 * the UI thread. When the response Status is "True", that Handler runs Load_UPIId again to refresh
 * the list. Several steps share activity fields: upiidurl is built in initComponent and read by
 * the list task, and bitmap is filled by the download button and read by the share button.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mobile.pos.R;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.model.UPIModel;
import com.mobile.pos.util.Apputils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view references, the intent values and the shared list that the dialogs, the list task
 * and the adapter all read.
 */
public class AddUpiActivity extends Activity {

    /**
     * Payee UPI ID taken from the "upiid" extra; getUPIString uses it as the pa parameter of the
     * payment Uri.
     */
    String upiid;
    private String TAG = "AddUpiActivity";
    private ImageView backarrow,imagebarcode;
    /**
     * List URL with the stored credentials filled in; it must be set before any Load_UPIId runs,
     * because doInBackground opens it.
     */
    private String upiidurl;
    public TextView tv_addupi,textextra1;
    RecyclerView recyclerView;
    ProgressBar progress;
    /**
     * brcdurl99 is the QR image path from the "url" extra; it is appended to IMAGEDOWNLOAD_Url1
     * both for display and for download.
     */
    String val,brcdurl99;
    LinearLayout lineqr;
    public Button btn_shareqrcode,btn_downloadqr,btn_shareqr;
    /**
     * Set only by the download button; the share button compresses this bitmap, so sharing depends
     * on a completed download. If it is null, the resulting exception is caught and the share
     * button shows its failure toast.
     */
    Bitmap bitmap;
    RelativeLayout main;
    /**
     * A single list instance that onPostExecute clears and refills on each load and then passes to
     * a fresh MyAdapter2.
     */
    ArrayList<UPIModel> upiModelArrayList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addupi);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // showqrcode calls length() on this value, so the launching intent is expected to supply
        // the "url" extra.
        brcdurl99 = getIntent().getStringExtra("url");
        val = getIntent().getStringExtra("val");
        upiid = getIntent().getStringExtra("upiid");
        Log.e(TAG, "brcdurl99  "+brcdurl99 );

        // initComponent must run first, because showqrcode uses lineqr and imagebarcode, which are
        // looked up there.
        initComponent();
        showqrcode();

    }

    /**
     * An empty path hides the QR section and shows a toast. Otherwise Glide loads the remote
     * image, resized to 400 by 400 and center-cropped, into imagebarcode.
     */
    private void showqrcode() {
        if (brcdurl99.length() > 0 ) {
            lineqr.setVisibility(View.VISIBLE);
            Glide.with(AddUpiActivity.this).load(Apputils.IMAGEDOWNLOAD_Url1+brcdurl99)
                    .apply(new RequestOptions().override(400, 400))
                    .centerCrop().into(imagebarcode);
        }else {
            lineqr.setVisibility(View.GONE);
            Toast.makeText(AddUpiActivity.this, "QR Code not available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up every view and attaches the click handlers. It also builds the list URL from saved
     * preferences and starts the first list load, so it sets up all state that later clicks depend
     * on.
     */
    private void initComponent() {
        backarrow = findViewById(R.id.backarrow);
        imagebarcode = findViewById(R.id.imagebarcode);
        main = findViewById(R.id.main);
        tv_addupi = findViewById(R.id.tv_addupi);
        textextra1 = findViewById(R.id.textextra1);
        recyclerView = findViewById(R.id.recyclerview);
        progress = findViewById(R.id.progress);
        lineqr = findViewById(R.id.lineqr);
        btn_shareqrcode = findViewById(R.id.btn_shareqrcode);
        btn_downloadqr = findViewById(R.id.btn_downloadqr);
        btn_shareqr = findViewById(R.id.btn_shareqr);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {finish();
            }
        });
        // The username, password and IMEI come from default shared preferences and fall back to ""
        // when they have never been saved.
        SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(AddUpiActivity.this);
        final String myusername = myprefs.getString("usernamepref", "");
        final String mypassword = myprefs.getString("passwordpref", "");
        final String myimei = myprefs.getString("imeipref", "");
        // The values are substituted as stored, with no URL encoding, unlike the add and delete
        // URLs below.
        upiidurl = Apputils.GetUrl_url.replace("<mob>", myusername).replace("<pass>", mypassword).replace("<imei>", myimei);
        // Runs the first fetch of UPI IDs; the list is fetched again only after a successful add
        // or delete.
        new Load_UPIId(recyclerView, progress).execute();
        btn_downloadqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permits all operations on the current thread, here the main thread, so that the
                // blocking image download below can run inside the click handler. The policy stays
                // in place after the click.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                try {
                    URL url = new URL(Apputils.IMAGEDOWNLOAD_Url1+brcdurl99);
                    // decodeStream gives null when the response cannot be decoded as an image; in
                    // that case nothing is written and bitmap stays null.
                    bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                    if (bitmap != null) {
                        storeImage(bitmap);
                    }
                }
                catch(IOException e) {
                    System.out.println(e);
                }
            }
        });
        // Despite its name, this button opens a UPI payment Uri with ACTION_VIEW rather than
        // sharing the image.
        btn_shareqrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(AddUpiActivity.this);
                final String myusername = myprefs.getString("usernamepref", "");
                // The transaction reference is the username followed by the local time as
                // yyyyMMddHHmmss, so two taps within the same second produce the same reference.
                String timestamp_ = myusername +  new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
                String upi = getUPIString(upiid,myusername ,timestamp_, "");
                Log.e(TAG, "upi   "+upi);

                if(upi.length() > 1) {
                Intent amazonPay = null;
                try {
                    Uri uri = Uri.parse(upi);
                    Log.d(TAG, "onClick: uri: " + uri);
                    // Any installed app that handles the upi: scheme can take this intent. If none
                    // is installed, startActivityForResult throws ActivityNotFoundException, which
                    // the catch below turns into a toast.
                    amazonPay = new Intent(Intent.ACTION_VIEW, uri);
                    startActivityForResult(amazonPay, 1);
                } catch (Exception e) {
                    Toast.makeText(AddUpiActivity.this, "No Activity found perform this action", Toast.LENGTH_SHORT).show();
                }
                }else {
                    Toast.makeText(AddUpiActivity.this, "Invalid Upi Id..!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Writes the downloaded bitmap as a JPEG at quality 100 to a fixed file in the external
        // storage root, then offers it to any app through the system chooser.
        btn_shareqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // The name is fixed, so each share overwrites the previous file.
                    File f = new File(Environment.getExternalStorageDirectory() + File.separator + "kracdirect.jpg");
                    try {

                        f.createNewFile();
                        FileOutputStream fo = new FileOutputStream(f);
                        fo.write(bytes.toByteArray());

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                    startActivity(Intent.createChooser(share, "Share Image"));
                } catch(Exception e){
                    Toast.makeText(AddUpiActivity.this, "Unable to share Qr Code", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Opens a dialog for entering a new UPI ID; submitting it calls the add URL and, on
        // success, reloads the list.
        tv_addupi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(AddUpiActivity.this, R.style.df_dialog);
                dialog.setContentView(R.layout.dialog_upi);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                Button btn_add = (Button) dialog.findViewById(R.id.btn_add);
                Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
                final EditText et_upi = (EditText) dialog.findViewById(R.id.et_upi);

                dialog.show();
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btn_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Surrounding spaces are trimmed, so an entry made only of spaces counts
                        // as empty and produces the "Invalid UPI." toast.
                        final String upi = et_upi.getText().toString().trim();
                        if (upi.length() > 0) {
                            SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(AddUpiActivity.this);
                            final String myusername = myprefs.getString("usernamepref", "");
                            final String mypassword = myprefs.getString("passwordpref", "");
                            final String myimei = myprefs.getString("imeipref", "");
                            // Each value is URL-encoded before it replaces its placeholder.
                            // URLEncoder output holds only letters, digits, '.', '-', '*', '_',
                            // '+' and '%', so no '$' or '\' reaches replaceAll, where those
                            // characters would have special meaning in the replacement text.
                            String urllogin = new String(Apputils.AddUPIUrl_url).replaceAll("<mob>", URLEncoder.encode(myusername)).replaceAll("<pass>", URLEncoder.encode(mypassword)).replaceAll("<imei>", URLEncoder.encode(myimei)).replaceAll("<Bank_Upi_Id>", URLEncoder.encode(upi));
                            Log.e(TAG, "urllogin   " + Apputils.AddUPIUrl_url);
                            // A borderless, transparent progress dialog is built from
                            // remove_border_pdialog and kept open until the Handler receives the
                            // response.
                            final Dialog progressDialog = new Dialog(AddUpiActivity.this, R.style.TransparentProgressDialogWithPngImage);
                            View layout = LayoutInflater.from(AddUpiActivity.this).inflate(R.layout.remove_border_pdialog, null);
                            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            progressDialog.setContentView(layout);
                            WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                            // Offsets the dialog by a quarter of the screen height; for example, a
                            // 1920-pixel-tall display gives y = 480.
                            wmlp.y = AddUpiActivity.this.getResources().getDisplayMetrics().heightPixels / 4;
                            progressDialog.getWindow().setAttributes(wmlp);
                            // The dialog cannot be cancelled, so the user waits for the Handler to
                            // dismiss it.
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            final Thread thread2 = new Thread() {
                                // This field initializer runs when the Thread object is
                                // constructed inside the click handler on the main thread, so the
                                // Handler binds to the main Looper and handleMessage runs on the
                                // UI thread.
                                private Handler grpmessageHandler2 = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);

                                        // 2 is the only message code that run() sends.
                                        if (msg.what == 2) {
                                            progressDialog.dismiss();
                                            // The text is "" when the request threw an exception,
                                            // because textvalue starts empty; that leads to the
                                            // connection-error toast below.
                                            String str = msg.getData().getString("text").trim();
                                            Log.e(TAG, "Response = " + str);
                                            if (str != null && !str.equals("")) {
                                                String status = "";
                                                String fullmessage = "Error";
                                                // If the JSON is malformed or lacks either key,
                                                // status stays "" and the else branch shows whatever
                                                // message is set at that point. For example, a body
                                                // that is not JSON gives the toast "Error".
                                                try {
                                                    JSONObject json = new JSONObject(str);
                                                    status = json.getString("Status");
                                                    fullmessage = json.getString("Message");

                                                } catch (Exception e) {
                                                } if (status.equalsIgnoreCase("True")) {
                                                    Toast.makeText(AddUpiActivity.this, fullmessage, Toast.LENGTH_SHORT).show();
                                                    dialog.dismiss();
                                                    new Load_UPIId(recyclerView, progress).execute();
                                                }else {
                                                    Toast.makeText(AddUpiActivity.this, fullmessage, Toast.LENGTH_SHORT).show();
                                                    dialog.dismiss();
                                                }
                                            } else {
                                                Toast.makeText(AddUpiActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    }
                                };

                                // Runs the blocking GET off the UI thread. On any Exception the
                                // bundle still carries textvalue, which is "" at that point.
                                public void run() {
                                    String textvalue = "";
                                    Message msg = Message.obtain();
                                    msg.what = 2;
                                    try {
                                        textvalue = CustomHttpClient.executeHttpGet(urllogin);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("text", textvalue);
                                        msg.setData(bundle);
                                    } catch (IOException e) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("text", textvalue);
                                        msg.setData(bundle);
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("text", textvalue);
                                        msg.setData(bundle);
                                        e.printStackTrace();
                                        e.printStackTrace();
                                    }
                                    // Every path that ends normally reaches this send, so the
                                    // Handler always gets the chance to dismiss the progress
                                    // dialog.
                                    grpmessageHandler2.sendMessage(msg);
                                }
                            };
                            thread2.start();
                        } else {
                            Toast.makeText(AddUpiActivity.this, "Invalid UPI." , Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
    private String getUPIString(String upiId, String name, String tXnRef, String amount) {
        String upiUrl = "upi://pay?pa=" + upiId + "&pn=" + name + "&mc=0000&tr=" + tXnRef + "&tn=" + tXnRef + "&am=" + amount + "&cu=INR";
        upiUrl = upiUrl.replace(" ", "+");
        return upiUrl;
    }

    /**
     * Writes the bitmap to a new file created by getOutputMediaFile and shows a toast on success.
     * Storage errors are only logged.
     */
    private void storeImage(Bitmap image) {
        // A null result means the storage directory could not be created.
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
            Toast.makeText(this, "Qr Code Saved...", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * Create a File for saving an image
     */
    private  File getOutputMediaFile(){
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + getPackageName()
                + "/Files");

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            // If mkdirs fails, null is returned, and storeImage logs this and returns without
            // writing anything.
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        timeStamp = timeStamp.replace(" ", "_");
        // This gives a name like KRACDIRECT_QR_<yyyyMMdd_HHmmss>.jpg, so saves made within the
        // same second share a file name.
        String imageFileName = "KRACDIRECT_QR"  +"_" + timeStamp + ".jpg";
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + imageFileName);
        return mediaFile;
    }

    /**
     * Finishes the activity directly instead of calling the default back handling.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    /**
     * Fetches the UPI ID list as text on a background thread and turns it into rows on the UI
     * thread. It writes upiModelArrayList and textextra1 in the outer activity, besides the views
     * passed to its constructor.
     */
    private class Load_UPIId extends AsyncTask<Void, Void, String> {
        RecyclerView holder;
        ProgressBar progress;
        /**
         * holder is the RecyclerView that receives the new adapter, and progress is shown while
         * the request runs.
         */
        public Load_UPIId(RecyclerView holder, ProgressBar progress) {
            this.holder = holder;
            this.progress = progress;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            // An empty response body, a null stream or an IOException all return null, which
            // onPostExecute treats as an empty JSON array.
            String checkStr = "";
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            try {
                URL url = new URL(upiidurl);
                Log.e("search list : ", Apputils.GetUrl_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {

                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // Each line gets a trailing "\n", so a one-line body "[...]" becomes "[...]\n";
                // JSONArray accepts the trailing whitespace.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }
                checkStr = buffer.toString();
            } catch (IOException e) {
                return null;
            } finally {
                // The connection is disconnected and the reader closed on every exit, including
                // the early returns of null.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                    }
                }
            }
            return checkStr;
        }

        @Override
        protected void onPostExecute(String checkStr) {
            super.onPostExecute(checkStr);
            Log.e(TAG, "res   "+checkStr);
            progress.setVisibility(View.GONE);
            // The list is cleared before parsing, so if a later element throws JSONException, the
            // rows parsed before it stay in the list and are still shown.
            upiModelArrayList.clear();
            try {
                // a failed request yields no response; treat it as an empty list
                JSONArray jsonArray = new JSONArray(checkStr != null ? checkStr : "[]");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element must be an object with Autono, UpiId and User_Name; if any key
                    // is missing, getString throws, and parsing stops at that element.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    UPIModel tctModel = new UPIModel();
                    tctModel.setAutono(jsonObject.getString("Autono"));
                    tctModel.setUpiId(jsonObject.getString("UpiId"));
                    tctModel.setUser_Name(jsonObject.getString("User_Name"));
                    upiModelArrayList.add(tctModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The empty-state text is shown only when no row was parsed, including when the
            // request failed.
            if (upiModelArrayList.size() <= 0) {
                textextra1.setVisibility(View.VISIBLE);
            } else {
                textextra1.setVisibility(View.GONE);
            }
            // A new adapter and layout manager are attached on every load, instead of notifying
            // the existing adapter.
            MyAdapter2 myAdapter = new MyAdapter2(upiModelArrayList);
            holder.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            holder.setAdapter(myAdapter);
        }
    }

    /**
     * Shows one row per UPI ID, with a delete icon that asks for confirmation and then calls the
     * delete URL for that row.
     */
    class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.CreditHolder> {
        ArrayList<UPIModel> arrayList;
        public MyAdapter2(ArrayList<UPIModel> value) {
            // Keeps a reference to the list it is given, which is the activity's shared
            // upiModelArrayList.
            this.arrayList = value;
        }

        @NonNull
        @Override
        public CreditHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            CreditHolder rcv = new CreditHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upi, parent, false));
            return rcv;
        }

        @Override
        public void onBindViewHolder(@NonNull CreditHolder holder, int position) {
            // The row is captured as final so the click handlers below can use its UpiId and
            // Autono.
            final UPIModel store_search_model = arrayList.get(position);
            holder.text_grid.setText(store_search_model.getUpiId());

            holder.image_grid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(AddUpiActivity.this, R.style.df_dialog);
                    dialog.setContentView(R.layout.dialog_upidelete);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    Button btn_add = (Button) dialog.findViewById(R.id.btn_delete);
                    Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
                    final TextView et_upi = (TextView) dialog.findViewById(R.id.et_upi);
                    // The confirmation text names the UPI ID that will be deleted.
                    et_upi.setText("Are you sure want to delete Upi : "+store_search_model.getUpiId() +" ?");
                    dialog.show();
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    btn_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirmation dialog closes before the request starts. The later
                            // dismiss calls in the Handler act on this same dialog.
                            dialog.dismiss();
                                            SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(AddUpiActivity.this);
                                            final String myusername = myprefs.getString("usernamepref", "");
                                            final String mypassword = myprefs.getString("passwordpref", "");
                                            final String myimei = myprefs.getString("imeipref", "");
                                            // Besides the credentials and the UPI ID, the delete
                                            // URL fills DataId with the row's Autono, each value
                                            // URL-encoded as in the add request.
                                            String urllogin = new String(Apputils.DeleteUPIUrl_url).replaceAll("<mob>", URLEncoder.encode(myusername)).replaceAll("<pass>", URLEncoder.encode(mypassword)).replaceAll("<imei>", URLEncoder.encode(myimei)).replaceAll("<Bank_Upi_Id>", URLEncoder.encode(store_search_model.getUpiId())).replaceAll("<DataId>", URLEncoder.encode(store_search_model.getAutono()));
                                            Log.e(TAG, "urllogin   " + Apputils.DeleteUPIUrl_url);
                                            final Dialog progressDialog = new Dialog(AddUpiActivity.this, R.style.TransparentProgressDialogWithPngImage);
                                            View layout = LayoutInflater.from(AddUpiActivity.this).inflate(R.layout.remove_border_pdialog, null);
                                            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                                            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            progressDialog.setContentView(layout);
                                            WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                                            wmlp.y = AddUpiActivity.this.getResources().getDisplayMetrics().heightPixels / 4;
                                            progressDialog.getWindow().setAttributes(wmlp);
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();
                                            final Thread thread2 = new Thread() {
                                                // As in the add flow, this Handler is created on the
                                                // main thread, so its response handling runs on the
                                                // UI thread.
                                                private Handler grpmessageHandler2 = new Handler() {
                                                    @Override
                                                    public void handleMessage(Message msg) {
                                                        super.handleMessage(msg);

                                                        if (msg.what == 2) {
                                                            progressDialog.dismiss();
                                                            String str = msg.getData().getString("text").trim();
                                                            Log.e(TAG, "Response = " + str);
                                                            if (str != null && !str.equals("")) {
                                                                String status = "";
                                                                String fullmessage = "Error";
                                                                try {
                                                                    JSONObject json = new JSONObject(str);
                                                                    status = json.getString("Status");
                                                                    fullmessage = json.getString("Message");
                                                                } catch (Exception e) {
                                                                }
                                                                // Only a Status of "True" reloads the list, which
                                                                // removes the deleted row from view; any other
                                                                // status just shows the server message.
                                                                if (status.equalsIgnoreCase("True")) {
                                                                    Toast.makeText(AddUpiActivity.this, fullmessage, Toast.LENGTH_SHORT).show();
                                                                    dialog.dismiss();
                                                                    new Load_UPIId(recyclerView, progress).execute();
                                                                }else {
                                                                    Toast.makeText(AddUpiActivity.this, fullmessage, Toast.LENGTH_SHORT).show();
                                                                    dialog.dismiss();
                                                                }
                                                            } else {
                                                                Toast.makeText(AddUpiActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                                            }

                                                        }
                                                    }
                                                };

                                                public void run() {
                                                    String textvalue = "";
                                                    Message msg = Message.obtain();
                                                    msg.what = 2;
                                                    try {
                                                        // Runs on the worker thread. If an exception is
                                                        // thrown, textvalue stays "", and the Handler shows
                                                        // the connection-error toast.
                                                        textvalue = CustomHttpClient.executeHttpGet(urllogin);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("text", textvalue);
                                                        msg.setData(bundle);
                                                    } catch (IOException e) {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("text", textvalue);
                                                        msg.setData(bundle);
                                                        e.printStackTrace();
                                                    } catch (Exception e) {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("text", textvalue);
                                                        msg.setData(bundle);
                                                        e.printStackTrace();
                                                        e.printStackTrace();
                                                    }
                                                    grpmessageHandler2.sendMessage(msg);
                                                }
                                            };
                                            thread2.start();
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return arrayList != null ? arrayList.size() : 0;
        }

        /**
         * Holds the ID text and the delete icon for one row, looked up once when the row view is
         * inflated.
         */
        public class CreditHolder extends RecyclerView.ViewHolder {
            TextView text_grid;
            ImageView image_grid;

            public CreditHolder(@NonNull View itemView) {
                super(itemView);
                text_grid = itemView.findViewById(R.id.text_grid);
                image_grid = itemView.findViewById(R.id.image_grid);

            }
        }
    }
}
