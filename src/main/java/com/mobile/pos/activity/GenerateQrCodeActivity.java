/*
 * Requests a payment QR payload for an entered amount and shows it as a QR image that can be
 * saved, shared as a JPEG, or opened in another app. The button handler checks connectivity and
 * the amount, reads stored credentials from default shared preferences, fills the Generate_qr URL
 * template, and then either runs Load_QRCode or shows a login prompt. Load_QRCode performs the GET
 * in the background; when the JSON "Status" is "true", its "Message" string goes to openQrDialog,
 * which encodes it with QRGEncoder. The amount and bitmap fields carry state into the save and
 * share handlers, and onActivityResult reports what the opened app returns.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import com.google.zxing.WriterException;
import com.mobile.pos.R;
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

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateQrCodeActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so input_amount refers to the field of whichever instance ran initComponent most
     * recently.
     */
    public static EditText input_prepaidnumber, input_amount;
    Button btn_request;
    private ImageView backarrow;
    private String TAG = "GenerateQrCodeActivity";
    Dialog progressDialog;
    /**
     * Built in onClick and read by Load_QRCode.doInBackground, so it must be set before execute is
     * called.
     */
    String send_url;
    QRGEncoder qrgEncoder;
    /**
     * The last QR image encoded by openQrDialog; the save and share buttons both use it.
     */
    Bitmap bitmap;
    /**
     * The trimmed amount text; it is also used in the saved image's file name.
     */
    private String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generateqr);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        initComponent();
    }

    private void initComponent() {
        backarrow = (ImageView) findViewById(R.id.backarrow);
        btn_request = (Button) findViewById(R.id.btn_request);
        input_amount = (EditText) findViewById(R.id.et_amount);
        btn_request.setOnClickListener(this);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * System back returns to HomeActivity with a slide animation, while the on-screen back arrow
     * only finishes.
     */
    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, HomeActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_request) {
            if (!Apputils.isNetworkAvailable(this)) {
                Toast.makeText(this, "Internet Connection Not Available",
                        Toast.LENGTH_SHORT).show();
            } else {
                amount = input_amount.getText().toString().trim();
                // Only emptiness is checked, so any non-empty text such as "abc" goes into the
                // URL.
                if (amount.length() == 0) {
                    Toast.makeText(GenerateQrCodeActivity.this, "Enter valid Amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(GenerateQrCodeActivity.this);
                String username = prefs.getString("usernamepref", "");
                String password = prefs.getString("passwordpref", "");
                String imei = prefs.getString("imeipref", "");
                // replace substitutes literally and replaces every occurrence of each placeholder.
                // The values are inserted without URL encoding.
                send_url = Apputils.Generate_qr.
                        replace("<mob>", username)
                        .replace("<pass>", password)
                        .replace("<imei>", imei)
                        .replace("<Amount>", amount);

                // Credentials count as present only when username and password are non-empty and
                // the stored IMEI has more than four characters, e.g. an IMEI of "1234" opens the
                // login dialog. The URL is built before this check but used only when it passes.
                if (username.length() > 0 && password.length() > 0
                        && imei.length() > 4) {

                    new Load_QRCode().execute();
                } else {
                    getLoginDialog();
                }
            }
        }
    }

    /**
     * The layout's button ids are reused with swapped labels: btnsmssend acts as CANCEL and
     * btnsmscancel as LOGIN.
     */
    private void getLoginDialog() {
        final Dialog dialog3 = new Dialog(this);
        Window window3 = dialog3.getWindow();
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(R.layout.customdialog);
        dialog3.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        TextView tvtitle = (TextView) dialog3.findViewById(R.id.textViewtitle1);
        tvtitle.setText("Login !!!");
        TextView tvmassage = (TextView) dialog3.findViewById(R.id.textViewmsg1);
        tvmassage.setText("You are not Login. To Recharge please Login first.");

        tvmassage.setMovementMethod(new ScrollingMovementMethod());

        dialog3.setCancelable(false);

        Button btnsmssend = (Button) dialog3.findViewById(R.id.btnsmssend);
        btnsmssend.setText("CANCEL");
        btnsmssend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
            }
        });

        Button btnsmscancel = (Button) dialog3
                .findViewById(R.id.btnsmscancel);
        btnsmscancel.setText("LOGIN");
        btnsmscancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog3.dismiss();

                // HomeActivity.contMain must be non-null here. It is finished and used for the
                // transition so that login replaces the home screen.
                HomeActivity.contMain.finish();

                Intent i = new Intent(GenerateQrCodeActivity.this, LoginCheckActivity.class);
                startActivity(i);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        dialog3.show();
    }

    /**
     * val is the server's "Message" string. It is encoded as plain text and also handed to the
     * "share code" button as a URI.
     */
    public void openQrDialog(String val) {
        final Dialog dialog = new Dialog(this, R.style.df_dialog);
        dialog.setContentView(R.layout.dialog_qr);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ImageView ivqr = (ImageView) dialog.findViewById(R.id.ivqr);

        Button btndownloadqr = (Button) dialog.findViewById(R.id.btn_downloadqr);
        Button btnshareqr = (Button) dialog.findViewById(R.id.btn_shareqr);
        Button btnshareqrcode = (Button) dialog.findViewById(R.id.btn_shareqrcode);
        dialog.show();
        // On an empty val only an error toast appears. The image stays blank, and bitmap keeps
        // whatever an earlier call left in it, possibly null.
        if (val.length() > 0) {
            WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);

            int width = point.x;
            int height = point.y;

            int smallestDimension = Math.min(width, height);
            // The QR side is three quarters of the shorter screen edge, e.g. 1080×1920 gives min
            // 1080, then 810 px.
            smallestDimension = smallestDimension * 3 / 4;

            qrgEncoder = new QRGEncoder(val, null,
                    QRGContents.Type.TEXT,
                    smallestDimension);
            try {


                bitmap = qrgEncoder.encodeAsBitmap();
                ivqr.setImageBitmap(bitmap);

            } catch (WriterException e) {
                Log.v(TAG, e.toString());
            }
        } else {
            Toast.makeText(GenerateQrCodeActivity.this, "Error", Toast.LENGTH_SHORT).show();
        }

        btndownloadqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeImage(bitmap);
            }
        });

        btnshareqrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do payment
                Log.e(TAG, "onClick: val: " + URLEncoder.encode(val));

                Log.e(TAG, "onClick: val: " + val);

                // Uri.parse does not validate, so this catch mainly covers the case where no
                // installed app can VIEW the Uri. Request code 1 is not checked by
                // onActivityResult.
                try {
                    Uri mUri = Uri.parse(val);
                    Log.d(TAG, "onClick: uri: " + mUri);
                    Intent sendIntent = new Intent("android.intent.action.VIEW", mUri);
                    startActivityForResult(sendIntent, 1);
                } catch (Exception e) {
                    Toast.makeText(GenerateQrCodeActivity.this,
                            "No Activity found perform this action",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnshareqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Compresses bitmap to JPEG at quality 100, writes it to one fixed file at the
                    // external storage root (overwritten on each share), and offers it through a
                    // chooser. A write error is only printed, so the chooser may still open. A
                    // null bitmap throws and ends in the outer toast.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    File f = new File(Environment.getExternalStorageDirectory() + File.separator + "Northwind.jpg");

                    try {
                        f.createNewFile();
                        FileOutputStream fo = new FileOutputStream(f);
                        fo.write(bytes.toByteArray());
                        fo.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                    startActivity(Intent.createChooser(share, "Share Image"));
                } catch (Exception e) {
                    Log.e(TAG, "share: " + e.toString());
                    Toast.makeText(GenerateQrCodeActivity.this, "Unable to share Qr Code",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.e(TAG, "onActivityResult: requestCode: " + requestCode);
        Log.e(TAG, "onActivityResult: resultCode: " + resultCode);
        if (intent != null) {
            String response = intent.getStringExtra("response");
            Log.e(TAG, "onActivityResult: data: " + response);
            if (response != null && response.toLowerCase().contains("SUCCESS".toLowerCase())){
                Toast.makeText(this, "Payment Successful", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this, "Payment Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Writes the bitmap as PNG to the path from getOutputMediaFile, replacing any file already
     * there. Only file errors are caught and logged, so the toast appears only after a complete
     * write.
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

            Toast.makeText(GenerateQrCodeActivity.this, "Qr Code Saved...", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    private File getOutputMediaFile() {
        // The folder sits under Android/data/<package>/Files on external storage. null is returned
        // only when that folder is missing and cannot be created.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + getApplicationContext().getPackageName()
                + "/Files");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // The name depends on the requested amount, e.g. amount "250" gives a name ending in
        // "_250.jpg". Saving twice for the same amount overwrites the first file.
        String imgName = "CONTOSO_QR_" + amount + ".jpg";
        // Create a media file name
        File mediaFile;
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + imgName);
        return mediaFile;
    }


    private class Load_QRCode extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The spinner dialog is shown before the background request and cannot be cancelled,
            // so the user waits for onPostExecute to dismiss it.
            progressDialog = new Dialog(GenerateQrCodeActivity.this,
                    R.style.TransparentProgressDialogWithPngImage);
            LayoutInflater inflater = LayoutInflater
                    .from(GenerateQrCodeActivity.this);
            View custDailog = inflater.inflate(
                    R.layout.remove_border_pdialog, null);
            progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(custDailog);
            WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
            lp.y = getResources().getDisplayMetrics().heightPixels / 4;
            progressDialog.getWindow().setAttributes(lp);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Returns null when the stream is null, the body is empty, or an IOException occurs.
            // HttpURLConnection throws for error statuses such as 404, so those also yield null.
            // Otherwise it returns the body with each line ending in "\n".
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String forecastJsonStr = null;
            try {
                URL url = new URL(send_url);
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
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                forecastJsonStr = buffer.toString();
            } catch (IOException e) {
                return null;
            } finally {
                // The connection is closed and the reader released on every path, and errors while
                // closing are swallowed.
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
            return forecastJsonStr;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before any branching, so the spinner closes after network errors and parse
            // errors too.
            progressDialog.dismiss();

            if (s == null) {
                Toast.makeText(GenerateQrCodeActivity.this, "Sorry!! Network Error Please Try Again.",
                        Toast.LENGTH_SHORT).show();

            } else {

                Log.e(TAG, "res   " + s);


                String status = "";
                String statuscode = "";

                // Invalid JSON, or a missing "Status" or "Message", leaves status empty and shows
                // the fallback text. For example, {"Status":"false","Message":"Low balance"} shows
                // "Low balance".
                try {
                    JSONObject grp = new JSONObject(s.trim());

                    status = grp.getString("Status");

                    statuscode = grp.getString("Message");

                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "";
                    statuscode = "Sorry!! Invalid Response Please Try Again.";
                }
                // Clearing the input does not change the amount field, so a later save still names
                // the file after the amount that was requested.
                if (status.equalsIgnoreCase("true")) {
                    input_amount.setText("");
                    openQrDialog(statuscode);
                } else {
                    Toast.makeText(GenerateQrCodeActivity.this, statuscode, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
