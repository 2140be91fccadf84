/*
 * Asks for a mobile number, checks it against a server and sends the user on to the login or
 * registration screen depending on the reply. On start, onCreate saves any incoming dynamic link
 * under "link" and requests five runtime permissions. It can also open the overlay settings, warn
 * when offline, refill the number field from "usernamepref" and make sure a device identifier is
 * stored under "imeipref". The login button starts a background thread that fetches the check URL
 * and posts the body back to a Handler on the main thread, which parses the JSON "Status" and
 * "Message" fields. Permission outcomes come back through showDialog for re-asks and through
 * result(), which PermissionManager calls because the class implements FullCallback.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.mobile.pos.R;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.permissionutils.AskagainCallback;
import com.mobile.pos.permissionutils.FullCallback;
import com.mobile.pos.permissionutils.PermissionEnum;
import com.mobile.pos.permissionutils.PermissionManager;
import com.mobile.pos.permissionutils.PermissionUtils;
import com.mobile.pos.util.Apputils;
import com.mobile.pos.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the callback to PermissionManager, so result() below receives the granted, denied,
 * denied-forever and asked lists.
 */
public class LoginCheckActivity extends Activity implements FullCallback {
    private ImageView backarrow;
    static EditText edtotp;
    TextView login_forgot ;
    private AppCompatEditText edtusername;
    private Button btnlogin;
    String message,regId,status;
    private Dialog viewDialog112;
    /**
     * Log tag used by every Log call in the class.
     */
    String TAG="LoginCheckActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login11);
        try{
            // The lookup runs asynchronously against the launching intent, so onCreate carries on
            // at once. The listeners are registered with this activity, so the Tasks API removes
            // them when it stops.
            FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                    .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                            // Get deep link from result (may be null if no link is found)
                            Uri deepLink = null;
                            // pendingDynamicLinkData is null when the intent carried no dynamic
                            // link, so deepLink stays null and only the "no link found" log runs.
                            if (pendingDynamicLinkData != null) {
                                deepLink = pendingDynamicLinkData.getLink();
                            }
                            // Remember the link for later use
                            if (deepLink != null) {

                                try {
                                    Log.e(TAG, "getDynamicLink:   " + deepLink.toString());


                                    // The link is kept in default shared preferences under "link",
                                    // written with commit so it is on disk before the callback
                                    // returns.
                                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LoginCheckActivity.this);
                                    SharedPreferences.Editor edit = settings.edit();
                                    edit.putString("link", deepLink.toString());
                                    edit.commit();

                                } catch (Exception e) {
                                    Log.e(TAG, "getDynamicLink: Exception  " + e);

                                }
                            } else {
                                Log.e(TAG, "getDynamicLink: no link found");
                            }
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.e(TAG, "getDynamicLink:onFailure", e);
                        }
                    });
        }catch(Exception e){

        }
        // Permission requests are asynchronous, so the rest of setup below runs without waiting
        // for the user's answers.
        askRequiredPermissions();

        // Settings.canDrawOverlays only exists from API 23, hence the version guard; below that
        // the overlay screen is never opened.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                openOverlaySettings();
            }
        }


        edtusername = (AppCompatEditText)findViewById(R.id.edUsername);
        btnlogin = (Button)findViewById(R.id.btnLogin);
        backarrow = (ImageView) findViewById(R.id.backarrow);
        login_forgot = (TextView)findViewById(R.id.login_forgot);
        // permitAll disables every StrictMode thread check for the main thread from here on.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // getActiveNetworkInfo returns null when no network exists, which is treated the same as a
        // disconnected one; the dialog is shown but setup continues.
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if(networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(LoginCheckActivity.this);
        }
        SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(LoginCheckActivity.this);
        String username=sharedPrefs1.getString("usernamepref", "");
        String password=sharedPrefs1.getString("passwordpref", "");
        // username defaults to "" when nothing was saved, so the field is left empty on first run.
        edtusername.setText(""+username);
        String myIMEI = sharedPrefs1.getString("imeipref", "");
        // A stored value of four characters or fewer, including the "" default, counts as absent
        // and triggers a fresh lookup; for example a stored "" has length 0 and is replaced.
        if(myIMEI.length()<=4) {
            try {
                // Above API 28 the ANDROID_ID setting is used; on older versions
                // TelephonyManager.getDeviceId is read, which throws SecurityException when
                // READ_PHONE_STATE has not been granted.
                if(Build.VERSION.SDK_INT>28) {
                    myIMEI = Settings.Secure.getString(LoginCheckActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                }else{
                    TelephonyManager tm = (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);
                    myIMEI = tm.getDeviceId();
                }
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LoginCheckActivity.this);
                SharedPreferences.Editor edit = settings.edit();
                edit.putString("imeipref", myIMEI);
                edit.commit();
            } catch (SecurityException se) {
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LoginCheckActivity.this);
                SharedPreferences.Editor edit = settings.edit();
                edit.putString("imeipref", "");
                edit.commit();
            }
        }
        // The back arrow finishes this screen and opens HomeActivity, matching onBackPressed.
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginCheckActivity.this.finish();
                Intent nextScreen = new Intent(LoginCheckActivity.this,HomeActivity.class);
                startActivity(nextScreen);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        login_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginCheckActivity.this.finish();
                Intent nextScreen = new Intent(LoginCheckActivity.this,ForgotActivity.class);
                startActivity(nextScreen);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Saved credentials are cleared on every tap, before the number is validated, so
                // even a rejected entry wipes them.
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LoginCheckActivity.this);
                SharedPreferences.Editor edit = settings.edit();
                edit.putString("usernamepref", "");
                edit.putString("passwordpref", "");
                edit.commit();

                String userid = edtusername.getText().toString().trim();
                String pass = edtusername.getText().toString().trim();


                // Only the length of the trimmed text is checked, not its characters; for example
                // "98765 " trims to "98765", length 5, and shows the toast.
                if (userid.length() != 10) {
                    Toast.makeText(LoginCheckActivity.this, "Invalid Mobile Number.", Toast.LENGTH_SHORT).show();
                } else {

                    // The "<mob>" placeholder in the template is replaced with the URL-encoded
                    // number. replaceAll reads its first argument as a regex, and "<mob>" contains
                    // no special characters.
                    String urllogin = new String(Apputils.CheckMobile_Url).replaceAll("<mob>", URLEncoder.encode(userid));
                    System.out.println(urllogin);


                    // A non-cancelable, untitled, transparent progress dialog is offset downward
                    // by a quarter of the screen height (for 2000 px, y = 500). It stays up until
                    // the handler dismisses it.
                    final Dialog progressDialog = new Dialog(LoginCheckActivity.this,R.style.TransparentProgressDialogWithPngImage);
                    LayoutInflater inflater1 = LayoutInflater.from(LoginCheckActivity.this);
                    View dialoglayout1 = inflater1.inflate(R.layout.remove_border_pdialog, null);
                    progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(dialoglayout1);
                    WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
                    int y1 = getResources().getDisplayMetrics().heightPixels/4; // a quarter of the screen height
                    wmlp.y = y1;
                    progressDialog.getWindow().setAttributes(wmlp);
                    progressDialog.setCancelable(false);
                    progressDialog.show();


                    // The HTTP call runs on this thread, and the response reaches the UI only
                    // through grpmessageHandler2.
                    new Thread() {

                        // The no-argument Handler binds to the looper of the thread that
                        // constructs this Thread object, which is the main thread running the
                        // click. As a result, handleMessage can touch dialogs and start
                        // activities.
                        private Handler grpmessageHandler2 = new Handler() {

                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                // 2 is the only message code run() sends.
                                if (msg.what == 2) {
                                    progressDialog.dismiss();
                                    Bundle data = msg.getData();
                                    String str = data.getString("text");
                                    String mess = "";
                                    mess = str.trim();
                                    Log.e(TAG, " llll  "+"Response = "+mess);
                                    if (mess != null && !mess.equals("")) {
                                        JSONObject jsonMainNode = null;
                                        String resMessage = "";
                                        String status = "";
                                        // "Status" is read before "Message". If "Message" is
                                        // missing, status keeps its value and routing still
                                        // happens with an "Error" toast. If "Status" is missing,
                                        // status stays "" and the final else branch runs.
                                        try {
                                            jsonMainNode = new JSONObject(mess);

                                            status = jsonMainNode.getString("Status");
                                            String data1 = jsonMainNode.getString("Message");
                                            resMessage = data1;
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            resMessage = "Error";
                                        }

                                        // The server's message, or "Error" after a parse failure,
                                        // is shown before any screen change.
                                        Toast.makeText(LoginCheckActivity.this, resMessage, Toast.LENGTH_SHORT).show();
                                        // The comparison ignores case. "false" opens LoginActivity
                                        // with the number under the "mob" extra, while "true"
                                        // opens RegisterActivity with no extras.
                                        if(status.equalsIgnoreCase("false")){
                                            LoginCheckActivity.this.finish();
                                            Intent in=new Intent(LoginCheckActivity.this,LoginActivity.class);
                                            in.putExtra("mob",userid);
                                            startActivity(in);
                                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                        }else if(status.equalsIgnoreCase("true")){
                                            LoginCheckActivity.this.finish();
                                            Intent in=new Intent(LoginCheckActivity.this,RegisterActivity.class);
                                            startActivity(in);
                                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                        }
                                        else {
                                            Toast.makeText(LoginCheckActivity.this, "Error" + "",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(LoginCheckActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                        };

                        // str starts as "" and is only replaced by a successful fetch, so a failed
                        // request hands the handler an empty string. Message.obtain takes the
                        // message from the shared pool instead of allocating a new one.
                        public void run() {
                            String str = "";
                            Message msg2 = Message.obtain();
                            msg2.what = 2;

                            try {
                                str = CustomHttpClient.executeHttpGet(urllogin);
                                Bundle data = new Bundle();
                                data.putString("text", str);
                                msg2.setData(data);
                            } catch (IOException e) {
                                Bundle data = new Bundle();
                                data.putString("text", str);
                                msg2.setData(data);
                                e.printStackTrace();
                            } catch (Exception e) {
                                Bundle data = new Bundle();
                                data.putString("text", str);
                                msg2.setData(data);
                                e.printStackTrace();
                                e.printStackTrace();
                            }
                            // The message is sent on every path out of the try, so the progress
                            // dialog is dismissed whether the request succeeded or failed.
                            grpmessageHandler2.sendMessage(msg2);
                        }

                    }.start();
                }




            }
        });


    }
    @Override
    public void onBackPressed() {
        LoginCheckActivity.this.finish();
        Intent nextScreen = new Intent(LoginCheckActivity.this, HomeActivity.class);
        startActivity(nextScreen);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    /**
     * Opens the system screen for this package's draw-over-apps permission with request code 1. If
     * no activity handles that intent, the exception is logged and the user stays here.
     */
    private void openOverlaySettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
    }
    /**
     * If all five permissions are already granted, the empty branch does nothing. Otherwise, from
     * API 23 all five are requested together; below API 23, runtime requests do not apply.
     */
    private void askRequiredPermissions() {

        if (PermissionUtils.isGranted(this, PermissionEnum.READ_PHONE_STATE) &&
                PermissionUtils.isGranted(this, PermissionEnum.READ_CONTACTS) &&
                PermissionUtils.isGranted(this, PermissionEnum.WRITE_EXTERNAL_STORAGE) &&
                PermissionUtils.isGranted(this, PermissionEnum.CAMERA)&&
                PermissionUtils.isGranted(this, PermissionEnum.CALL_PHONE)) {

        }else{

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                ArrayList<PermissionEnum> permissionList = new ArrayList<PermissionEnum>();
                permissionList.add(PermissionEnum.READ_PHONE_STATE);
                permissionList.add(PermissionEnum.READ_CONTACTS);
                permissionList.add(PermissionEnum.WRITE_EXTERNAL_STORAGE);
                permissionList.add(PermissionEnum.CAMERA);
                permissionList.add(PermissionEnum.CALL_PHONE);
                // With askagain(true), the library calls the ask-again callback to get the user's
                // decision, and showDialog supplies it. The final outcome is delivered to result()
                // through callback(this).
                PermissionManager.with(this).
                        permissions(permissionList)
                        .askagain(true).askagainCallback(new AskagainCallback() {

                    @Override
                    public void showRequestPermission(AskagainCallback.UserResponse response) {
                        showDialog(response);
                    }
                }).callback(this).ask();
            }
        }
    }

    /**
     * The raw result is forwarded to PermissionManager so it can build the permission lists and
     * call result(). The all-granted check after it has an empty body.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.handleResult(requestCode, permissions, grantResults);
        if (PermissionUtils.isGranted(this, PermissionEnum.READ_PHONE_STATE) &&
                PermissionUtils.isGranted(this, PermissionEnum.READ_CONTACTS) &&
                PermissionUtils.isGranted(this, PermissionEnum.WRITE_EXTERNAL_STORAGE) &&
                PermissionUtils.isGranted(this, PermissionEnum.CAMERA) &&
                PermissionUtils.isGranted(this, PermissionEnum.CALL_PHONE)) {

        }
    }

    /**
     * OK reports true and CANCEL reports false back to the permission library through
     * response.result, and each closes the dialog first.
     */
    private void showDialog(final AskagainCallback.UserResponse response){
        new AlertDialog.Builder(this)
                .setTitle("Permission Request")
                .setMessage("Application really needs this permission to run all function " +
                        "properly, Allow this permission?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        response.result(true);
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                response.result(false);
            }
        }).show();
    }

    /**
     * Both lists of denials must be empty to count as all granted. The settings dialog appears
     * only when something was asked and a plain denial occurred. Permanent denials alone therefore
     * match neither branch, and nothing is shown.
     */
    @Override
    public void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum>
            permissionsDenied, ArrayList<PermissionEnum> permissionsDeniedForever,
                       ArrayList<PermissionEnum> permissionsAsked) {
        boolean isAllGranted = permissionsDeniedForever.isEmpty() && permissionsDenied.isEmpty();
        boolean shouldShowSettingsDialog = !permissionsAsked.isEmpty() &&
                !permissionsDenied.isEmpty();
        if (isAllGranted) {
        } else if (shouldShowSettingsDialog) {

            // This local message shadows the field of the same name.
            String message = "You haven't allowed all permission requested by " + getString(R
                    .string.app_name);
            new AlertDialog.Builder(this)
                    .setTitle("Permission Request")
                    .setMessage(message)
                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        // Allow restarts the whole permission flow, which requests only while some
                        // of the five are still missing.
                        public void onClick(DialogInterface dialog, int which) {
                            askRequiredPermissions();
                        }
                    }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                // Exit only closes the dialog; the activity stays open.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            }).show();
        }
    }
}
