/*
 * Signs a user in with a mobile number and password against a remote endpoint, with an optional
 * OTP step, then opens the home screen. onCreate fills the fields from default shared preferences
 * and the "mob" intent extra, stores a device identifier under "imeipref", and wires the buttons.
 * A login tap builds a GET URL, runs it on a worker thread and hands the body to a main-thread
 * Handler that reads Status, Message and Data. A "True" status saves the credentials and profile
 * fields, sends the Firebase token through generateToken and SendPostRequest, and opens
 * HomeActivity; "SetOtp" opens setOTP's dialog, which repeats the same request flow with an OTP
 * URL. The steps share state through default SharedPreferences keys, which SendPostRequest reads
 * back, so credentials are committed before generateToken runs.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.mobile.pos.R;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.util.Apputils;
import com.mobile.pos.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Leaving this screen by any shown route (back arrow, register, forgot password, system back or a
 * successful login) finishes it before starting the next activity, so it does not stay on the back
 * stack.
 */
public class LoginActivity extends Activity{
	
	/**
	 * The mobile-number and password fields are read twice, at login and again when the OTP is
	 * submitted, so the OTP request uses whatever they hold at that moment.
	 */
	private AppCompatEditText edtusername,edtpassword;
	private Button btnlogin,btnRegister;
    /**
     * Kept as a field so the OTP dialog's save and cancel listeners can dismiss the dialog they
     * belong to.
     */
    private Dialog viewDialog112;
    private ImageView backarrow;
	/**
	 * Assigned only inside setOTP, so it is null until the OTP dialog has been shown once.
	 */
	EditText edtotp;
	TextView login_forgot;
	/**
	 * regId caches the Firebase token and is filled by generateToken when empty; status and
	 * message are written by SendPostRequest.onPostExecute and are only logged here.
	 */
	String regId,status,message;
	String TAG="LoginActivity";
    /**
     * getStringExtra returns null when the extra is absent, so this "" default is replaced by null
     * in that case.
     */
    String mob="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Any failure while reading the extra is swallowed, and mob keeps its last value.
		try {
			mob=getIntent().getStringExtra("mob");
		}catch (Exception e){}

		// The token comes from a separate private preferences file named "ah_firebase"; an empty
		// result makes generateToken request a fresh one after login.
		SharedPreferences sharedPreferences=getSharedPreferences("ah_firebase",MODE_PRIVATE);
		regId=sharedPreferences.getString("regId","");
		Log.e(TAG,"mob   "+mob);
		Log.e(TAG,"regId   "+regId);
		edtusername=(AppCompatEditText) findViewById(R.id.edUsername);
		edtpassword=(AppCompatEditText) findViewById(R.id.edPassword);
		btnlogin=(Button) findViewById(R.id.btnLogin);
		btnRegister=(Button) findViewById(R.id.btnRegister);
		backarrow=(ImageView) findViewById(R.id.backarrow);

		login_forgot=(TextView) findViewById(R.id.login_forgot);

		// Lifts StrictMode thread checks for the main thread, so disk or network calls made there
		// are not flagged; the login requests themselves run on worker threads.
		if (android.os.Build.VERSION.SDK_INT > 9) {
        	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        	StrictMode.setThreadPolicy(policy);
        	}
		
		// getActiveNetworkInfo returns null when there is no default network; the check only shows
		// NetworkCheck's dialog and does not stop the rest of the setup.
		ConnectivityManager cm1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm1.getActiveNetworkInfo();
		if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(LoginActivity.this);
		}
		edtpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// Both keys hold the values saved by the last successful login and read as "" when none
		// exists, because a login tap clears them first.
		SharedPreferences sp11 = PreferenceManager.getDefaultSharedPreferences(this);
        final String pstr12 = sp11.getString("usernamepref", "");
        final String pstr13 = sp11.getString("passwordpref", "");
        edtusername.setText(""+pstr12);
        edtpassword.setText(""+pstr13);
        // Replaces the saved username restored just above with the mob extra, so the extra wins;
        // when the extra is absent mob is null and the field ends up empty.
        edtusername.setText(mob);
		// A stored id of four characters or fewer, including the "" written on failure, counts as
		// not yet stored, so the lookup runs again on each launch until a longer value is saved.
		String ed15=sp11.getString("imeipref", "");
		if (ed15.length()<=4) {
            try {
                String deviceid=null;
                // Above API 28 the Settings.Secure ANDROID_ID is used; older levels ask
                // TelephonyManager.getDeviceId, which needs the phone-state permission and throws
                // SecurityException without it.
                if (Build.VERSION.SDK_INT>28) {
                    ContentResolver contentResolver = getContentResolver();
                    deviceid = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID); //Api 29
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    deviceid = telephonyManager.getDeviceId();
                }
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("imeipref", deviceid);
                editor.commit();
            }catch (SecurityException e) {
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("imeipref", "");
                editor.commit();
            }
        }


// Returns to LoginCheckActivity with a slide animation, finishing this screen first.
backarrow.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {

		finish();
		Intent j = new Intent(LoginActivity.this,LoginCheckActivity.class);
		startActivity(j);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}
});

// The register and forgot-password links follow the same finish, start and slide pattern as the
// back arrow.
btnRegister.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View v) {

		finish();
		Intent j = new Intent(LoginActivity.this,RegisterActivity.class);
		startActivity(j);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}
});

        login_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent j = new Intent(LoginActivity.this,ForgotActivity.class);
                startActivity(j);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });
        
        
        // Clears the saved credentials before validating, so any attempt that does not end in a
        // "True" status leaves none stored; only the success branch writes them back.
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	 SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
          		 SharedPreferences.Editor editor = settings.edit();
          		 editor.putString("usernamepref", "");
   	 	 		 editor.putString("passwordpref","");
   	 	 		 editor.commit();
   	 	 		final String str11 = edtusername.getText().toString().trim();
                final String str12 = edtpassword.getText().toString().trim();
                // The mobile number must be exactly 10 characters after trimming: "9876543210"
                // passes, while "98765 43210" is 11 long and is rejected.
                if (str11.length() != 10) {
                    Toast.makeText(LoginActivity.this, "Invalid Mobile Number.",Toast.LENGTH_SHORT).show();
                }else if (str12.length() <= 0) {
                    Toast.makeText(LoginActivity.this, "Invalid Password.",Toast.LENGTH_SHORT).show();
            	}else {
            		SharedPreferences sp11 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
            		final String ed15=sp11.getString("imeipref", "");            		
            		// Each placeholder in Apputils.Login_Url is replaced with a URL-encoded value,
            		// for example a password "a b&c" becomes "a+b%26c"; the encoding also turns
            		// "$" into "%24", so replaceAll does not read it as a group reference.
            		final String urllogin= new String(Apputils.Login_Url).replaceAll("<mob>", URLEncoder.encode(str11)).replaceAll("<pass>", URLEncoder.encode(str12)).replaceAll("<imei>", URLEncoder.encode(ed15));
            		// A non-cancelable, borderless progress dialog blocks input until the handler
            		// dismisses it; its window is shifted by a quarter of the screen height, 600
            		// px on a 2400 px tall display.
            		final Dialog progressDialog = new Dialog(LoginActivity.this, R.style.TransparentProgressDialogWithPngImage);
            		final LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
            		final View view = inflater.inflate(R.layout.remove_border_pdialog, null);
            		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            		progressDialog.setContentView(view);
            		WindowManager.LayoutParams wlmp = progressDialog .getWindow().getAttributes();
            		wlmp.y = (LoginActivity.this.getResources().getDisplayMetrics().heightPixels / 4);
            		progressDialog.getWindow().setAttributes(wlmp);
            		progressDialog.setCancelable(false);
            		progressDialog.show();
            		
            		// The GET runs off the main thread, and exactly one message with what=2 is
            		// sent whatever happens; when the call throws, "text" stays "" and the handler
            		// shows the connection error toast.
            		new Thread() {
            			public void run() {
            				String response = "";
            				Message msg = Message.obtain();
            				 msg.what = 2;
            				try {
            					response = CustomHttpClient.executeHttpGet(urllogin);
            					Bundle b = new Bundle();
            					b.putString("text", response);
            					msg.setData(b);                					
            				} catch (IOException e) {
            					Bundle b = new Bundle();
            					b.putString("text", response);
            					msg.setData(b);
            					e.printStackTrace();
            				} catch (Exception e) {
            					Bundle b = new Bundle();
            					b.putString("text", response);
            					msg.setData(b);
            					e.printStackTrace();
            					e.printStackTrace();
            				}
            				grpmessageHandler2.sendMessage(msg);
            			}
            			// This field initializer runs while the anonymous Thread is constructed
            			// inside onClick on the main thread, so the Handler binds to the main
            			// looper and handleMessage may touch the dialog and show toasts.
            			private Handler grpmessageHandler2 = new Handler() {
            				public void handleMessage(Message msg) {
            					super.handleMessage(msg);
            					if (msg.what == 2) {
        				    		progressDialog.dismiss();
        				    		String response = msg.getData().getString("text");
        				    		response = response.trim();
        				    		System.out.println("Response = " + response);
        				    		// The body is wrapped in brackets so a single object such as
        				    		// {"Status":"True","Message":"Welcome"} parses as a
        				    		// one-element array; if several elements arrive, the last
        				    		// one's values win.
        				    		if (response != null && !response.equals("")) {
        			    		    	String jObject = "[" + response + "]";
        			    		    	String ss1="";
        			    		    	String ss2="";
        			    		    	String ss3 = "";
        			    		    	try{
        			    		    	JSONArray jsonArray = new JSONArray(jObject);
        			    		    	for (int i = 0; i < jsonArray.length(); i++) {
        			    		    		JSONObject j = jsonArray.getJSONObject(i);
        			    		    		ss1 = j.getString("Status");
        			    		    		ss1 = ss1.trim();
        			    		    		ss2 = j.getString("Message");
        			    		    		ss2 = ss2.trim();    
                                                // Data is optional and reads as "" when absent; when
                                                // it is a JSON object, getString returns its JSON
                                                // text, which the success branch parses again.
                                                try {
                                                    ss3 = j.getString("Data");
                                                    ss3 = ss3.trim();
                                                }
                                                catch (Exception m){
                                                    ss3 = "";
                                                }
        			    		    			} 
        			    		    	}catch (Exception e) {                   
            			    		    	ss2 = e.getMessage();
            			    		    }
        			    		    	// Status is compared without regard to case: "True" logs
        			    		    	// in, "False" shows the server message, "SetOtp" opens the
        			    		    	// OTP dialog, and any other value only shows the message.
        			    		    	if (ss1.equalsIgnoreCase("True")) {
        			    		    		 SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
        			    		    		 SharedPreferences.Editor editor = settings.edit();
        			    		    		 // Credentials are committed before generateToken
        			    		    		 // because SendPostRequest reads usernamepref,
        			    		    		 // passwordpref and imeipref back from preferences on
        			    		    		 // its background thread.
        			    		    		 editor.putString("usernamepref", str11);
        			    		    		 editor.putString("passwordpref",str12);

                                             editor.putString("otppref", "no");
                                             editor.commit();

        			    		    		// Wrapped so a failure while sending the token cannot
        			    		    		// stop the navigation below.
        			    		    		try {
												generateToken();
											} catch (Exception e2) {
												e2.printStackTrace();
											}
        			    		    		
        			    		    		try {
        			    		    			Toast.makeText(LoginActivity.this, ss2, Toast.LENGTH_LONG).show();
    			    		    				// Data is wrapped in brackets like the outer body;
    			    		    				// an empty Data gives "[]", which runs no iterations
    			    		    				// and leaves the stored profile keys untouched,
    			    		    				// while a Data that is already an array makes
    			    		    				// getJSONObject throw and reaches the reset branch.
    			    		    				String jObject2 = "[" + ss3 + "]";
    					    		    	 	try {
    					    		    	 		JSONArray jsonArray2 = new JSONArray(jObject2);
    					    		    	 		for (int j = 0; j < jsonArray2.length(); j++) {
    					    		    	 			JSONObject jo = jsonArray2.getJSONObject(j);
    					    		    	 			String username = jo.getString("UserName").trim();
    					    		    	 			String CompanyName = jo.getString("CompanyName").trim();
    					    		    	 			// a missing UserType sends the data to the reset branch below
    					    		    	 			String UserType = jo.getString("UserType").trim();
    					    		    	 			SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
    					    		      		  		SharedPreferences.Editor editor1 = settings1.edit();
    					    		      		  		editor1.putString("usrnmpref", username);
    					    		      		  		editor1.putString("usrnametyppref", CompanyName);
    					    		      		  		editor1.putString("usrtyppref", UserType);
    					    		      		  		editor1.commit();
    					    		    	 		}
    					    		    	 	}catch (Exception e){
    					    		    	 		// Any failure while reading the profile blanks all
    					    		    	 		// three profile keys, and the code still goes on to
    					    		    	 		// HomeActivity.
    					    		    	 		SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
    					      		  				SharedPreferences.Editor editor1 = settings1.edit();
    					      		  				editor1.putString("usrnmpref", "");
    					      		  				editor1.putString("usrtyppref", "");
    					      		  				editor1.putString("usrnametyppref", "");
    					      		  				editor1.commit();
    					    		    	 	}
        			    		    			// Reached after either profile branch, so a
        			    		    			// successful status always leads to HomeActivity
        			    		    			// unless a toast or parse step throws first.
        			    		    			finish();
		    		    						Intent iLogin = new Intent(LoginActivity.this,HomeActivity.class);  
		    		    						startActivity(iLogin);
												overridePendingTransition(R.anim.backslide_in_left,
														R.anim.backslide_out_left);
        			    		    		}catch (Exception e){
        			    		    			// Errors thrown in this block are shown as a toast,
        			    		    			// and the user stays on this screen.
        			    		    			Toast.makeText(LoginActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
        			    		    		}
				    					}else if(ss1.equalsIgnoreCase("False")){
				    						Toast.makeText(LoginActivity.this, ss2, Toast.LENGTH_LONG).show();
				    					}else if(ss1.equalsIgnoreCase("SetOtp")){
                                            // The server asks for a one-time code; the field
                                            // values stay in place, and setOTP sends them along
                                            // with the code.
                                            setOTP();
                                        }else{
				    						Toast.makeText(LoginActivity.this, ""+ss2, Toast.LENGTH_SHORT).show();
				    					}				    					
			    				}else{
			    					// Reached when the worker thread produced an empty body,
			    					// including every request that threw.
			    					Toast.makeText(LoginActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
			    				}	
            				}
            			}};
            		}.start();
                }
            }
        });		
	}

    /**
     * Marks "otppref" as "Yes" while the code is pending; a successful verification or a cancel
     * tap resets it to "no".
     */
    private void setOTP() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("otppref","Yes");
        editor.commit();
        viewDialog112 = new Dialog(LoginActivity.this);
        // A non-cancelable, full-width dialog that dims the screen behind it, so only its save and
        // cancel buttons can close it.
        viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater  = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE );
        View view= inflater.inflate(R.layout.otp, null);
        viewDialog112.setContentView(view);
        viewDialog112.setCancelable(false);
        viewDialog112.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewDialog112.show();
        edtotp = (EditText)view.findViewById(R.id.edtotp);
        Button btnotpsave = (Button)view.findViewById(R.id.btnotpsend);
        Button btnotpcancel = (Button)view.findViewById(R.id.btnotpcancel);
        btnotpsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String otp= edtotp.getText().toString().trim();
                // The code must be at least six characters after trimming: "12345" is rejected and
                // "123456" is accepted.
                if(otp.length()<=5){
                    Toast.makeText(LoginActivity.this, "Incorrect OTP.", Toast.LENGTH_LONG).show();
                }else{
                    // Only non-emptiness is checked here, unlike the 10-character rule applied at
                    // login.
                    final String str11= edtusername.getText().toString().trim();
                    final String str12= edtpassword.getText().toString().trim();
                    if (str11.length() <= 0) {
                        Toast.makeText(LoginActivity.this, "Invalid Mobile Number.",Toast.LENGTH_SHORT).show();
                    }else if (str12.length() <= 0) {
                        Toast.makeText(LoginActivity.this, "Invalid Password.",Toast.LENGTH_SHORT).show();
                    }else{
                        SharedPreferences sp11 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                        final String ed15=sp11.getString("imeipref", "");
                        // The OTP dialog is closed before the request, so a rejected code leaves
                        // the user on the login form and they must log in again to get the dialog
                        // back.
                        viewDialog112.dismiss();
                        // The same encoded placeholder substitution as at login, with an extra
                        // <otp> slot filled from the entered code.
                        final String urllogin= new String(Apputils.OTP_Url).replaceAll("<mob>", URLEncoder.encode(str11)).replaceAll("<pass>", URLEncoder.encode(str12)).replaceAll("<otp>", URLEncoder.encode(otp)).replaceAll("<imei>", URLEncoder.encode(ed15));
                        final Dialog progressDialog = new Dialog(LoginActivity.this, R.style.TransparentProgressDialogWithPngImage);
                        final LayoutInflater inflater = LayoutInflater.from(LoginActivity.this);
                        final View view = inflater.inflate(R.layout.remove_border_pdialog, null);
                        progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(view);
                        WindowManager.LayoutParams wlmp = progressDialog .getWindow().getAttributes();
                        wlmp.y = (LoginActivity.this.getResources().getDisplayMetrics().heightPixels / 4);
                        progressDialog.getWindow().setAttributes(wlmp);
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        // Same worker-thread and main-looper Handler pattern as the login request,
                        // with the same what=2 message and "" text on failure.
                        new Thread() {
                            public void run() {
                                String response = "";
                                Message msg = Message.obtain();
                                msg.what = 2;
                                try {
                                    response = CustomHttpClient.executeHttpGet(urllogin);
                                    Bundle b = new Bundle();
                                    b.putString("text", response);
                                    msg.setData(b);
                                } catch (IOException e) {
                                    Bundle b = new Bundle();
                                    b.putString("text", response);
                                    msg.setData(b);
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    Bundle b = new Bundle();
                                    b.putString("text", response);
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
                                        String response = msg.getData().getString("text");
                                        response = response.trim();
                                        System.out.println("Response = " + response);
                                        if (response != null && !response.equals("")) {
                                            // Parsed exactly like the login response; there is no
                                            // "SetOtp" branch here, so that status falls through
                                            // to the final toast.
                                            String jObject = "[" + response + "]";
                                            String ss1="";
                                            String ss2="";
                                            String ss3 = "";
                                            try{
                                            JSONArray jsonArray = new JSONArray(jObject);
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject j = jsonArray.getJSONObject(i);
                                                ss1 = j.getString("Status");
                                                ss1 = ss1.trim();
                                                ss2 = j.getString("Message");
                                                ss2 = ss2.trim();
                                                try {
                                                    ss3 = j.getString("Data");
                                                    ss3 = ss3.trim();
                                                }
                                                catch (Exception m){
                                                    ss3 = "";
                                                }
                                            }
                                        }catch (Exception e) {
                                            ss2 = e.getMessage();
                                        }
                                            // On success the same steps as the login path run:
                                            // save credentials and reset otppref, send the token,
                                            // store profile fields, then open HomeActivity.
                                            if (ss1.equalsIgnoreCase("True")) {
                                                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                                                SharedPreferences.Editor editor = settings.edit();
                                                editor.putString("usernamepref", str11);
                                                editor.putString("passwordpref",str12);
                                                editor.putString("otppref", "no");
                                                editor.commit();

                                                try {
                                                    generateToken();
                                                } catch (Exception e2) {
                                                    e2.printStackTrace();
                                                }

                                                try {
                                                    Toast.makeText(LoginActivity.this, ss2, Toast.LENGTH_LONG).show();
                                                    String jObject2 = "[" + ss3 + "]";
                                                    try {
                                                        JSONArray jsonArray2 = new JSONArray(jObject2);
                                                        for (int j = 0; j < jsonArray2.length(); j++) {
                                                            JSONObject jo = jsonArray2.getJSONObject(j);
                                                            String username = jo.getString("UserName").trim();
                                                            String CompanyName = jo.getString("CompanyName").trim();
                                                            String UserType = jo.getString("UserType").trim();
                                                            SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                                                            SharedPreferences.Editor editor1 = settings1.edit();
                                                            editor1.putString("usrnmpref", username);
                                                            editor1.putString("usrtyppref", UserType);
                                                            editor1.putString("usrnametyppref", CompanyName);
                                                            editor1.commit();
                                                        }
                                                    }catch (Exception e){
                                                        SharedPreferences settings1 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                                                        SharedPreferences.Editor editor1 = settings1.edit();
                                                        editor1.putString("usrnmpref", "");
                                                        editor1.putString("usrtyppref", "");
                                                        editor1.putString("usrnametyppref", "");
                                                        editor1.commit();
                                                    }
                                                    finish();
                                                    Intent iLogin = new Intent(LoginActivity.this,HomeActivity.class);
                                                    startActivity(iLogin);
                                                    overridePendingTransition(R.anim.backslide_in_left,
                                                            R.anim.backslide_out_left);
                                                }catch (Exception e){
                                                    Toast.makeText(LoginActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }else if(ss1.equalsIgnoreCase("False")){
                                                Toast.makeText(LoginActivity.this, ss2, Toast.LENGTH_LONG).show();
                                            }else{
                                                Toast.makeText(LoginActivity.this, ""+ss2, Toast.LENGTH_SHORT).show();
                                            }
                                        }else{
                                            Toast.makeText(LoginActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }};
                        }.start();
                    }
                }
            }
        });
        // Closing without a code only resets "otppref"; the typed credentials remain in the
        // fields.
        btnotpcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog112.dismiss();
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("otppref", "no");
                editor.commit();
            }
        });
    }

    @Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The two checks are independent: with no cached token it asks Firebase asynchronously and
	 * sends once the token arrives, and with a cached token it sends at once.
	 */
	private void generateToken() {

		if(regId==null || regId.length()<1){
			// The listener is scoped to this activity, and Play services removes such listeners
			// when the activity stops; the token obtained is kept only in regId and not written to
			// "ah_firebase".
			FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(LoginActivity.this,
					new OnSuccessListener<InstanceIdResult>() {
						@Override
						public void onSuccess(InstanceIdResult instanceIdResult) {

							regId = instanceIdResult.getToken();
							new SendPostRequest().execute();
							Log.e("Login", "iiner fcmtoken : " + regId);
						}
					});
		}

		if(regId!=null && regId.length()>1){
			new SendPostRequest().execute();
		}
	}

	/**
	 * Reports the device's Firebase token to the server, using the saved credentials, the device
	 * id and the user type taken from default preferences at the time it runs.
	 */
	public class SendPostRequest extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... arg0) {
			try {

				SharedPreferences sp11 = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
				String usrnm   	= sp11.getString("usernamepref", "");
				String pass   	= sp11.getString("passwordpref", "");
				String ed15=sp11.getString("imeipref", "");
				// Five placeholders in Apputils.FcmUpdateUrl are replaced with URL-encoded values;
				// "usrtyppref" reads as "" if the profile has not been stored yet.
				final String fcmUrl= new String(Apputils.FcmUpdateUrl).replaceAll("<mob>", URLEncoder.encode(usrnm)).
						replaceAll("<pass>", URLEncoder.encode(pass)).
						replaceAll("<imei>", URLEncoder.encode(ed15)).
						replaceAll("<User>", URLEncoder.encode(sp11.getString("usrtyppref", ""))).
						replaceAll("<Fcm_Key>", URLEncoder.encode(regId));
				String resp = CustomHttpClient.executeHttpGet(fcmUrl);
				Log.e(TAG,"FCM: "  + resp);
				return resp;
			} catch (Exception e) {
				// Failures return a text that starts with "Exception: " instead of throwing;
				// onPostExecute then fails to parse it as JSON and only logs.
				return new String("Exception: " + e.getMessage());
			}
		}

		@Override
		protected void onPostExecute(String result) {
			Log.e(TAG,"response: " + result);
			if (result != null) {

				try {
					// This response uses lower-case keys: "status" is required and a missing one
					// throws into the log-only catch, while "message" falls back to "" through
					// optString.
					JSONObject jsonObject = new JSONObject(result);
					status = jsonObject.getString("status");
					message = jsonObject.optString("message");

					Log.e(TAG,"access  "+status);
					Log.e(TAG,"message  "+message);


				} catch (Exception e) {
					Log.e(TAG,"Exception  "+e);
				}
			}

		}
	}

	/**
	 * Back goes to HomeActivity instead of the previous screen, finishing this one so it does not
	 * stay on the back stack.
	 */
	@Override
	public void onBackPressed() {

		finish();
		Intent intent=new Intent(LoginActivity.this, HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

}
