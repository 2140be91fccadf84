/*
 * Runs a sign-in screen keyed on a mobile number: a ten-digit number is sent to a registration
 * endpoint, using the referral variant when a stored link yields a code. The server's JSON reply
 * either signs the user in, shows the server's message, or opens a one-time-code dialog. That
 * dialog sends the number and code to a second endpoint, whose reply is handled the same way. On
 * success, account fields go into default shared preferences, SendPostRequest uploads the push
 * token read from them, and HomeActivity opens. Each request runs on a plain thread and returns
 * its body through a main-thread Handler as message code 2.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.app.Dialog;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.mobile.pos.R;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.service.MyFirebaseInstanceIDService;
import com.mobile.pos.util.Apputils;
import com.mobile.pos.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginWithOtpActivity  extends Activity {
	private AppCompatEditText edtusername ;
	private Button btnlogin ;
	private ImageView backarrow ;
	EditText edtotp;
	String TAG = "LoginWithOtpActivity" ;
	private TextView loginusingpwd;
	TextView login_forgot;
	private Button btnRegister;
	/**
	 * regId caches the push token and is filled lazily by generateToken. The status and message
	 * fields are written only by SendPostRequest.onPostExecute, because the response handlers
	 * declare locals with the same names that shadow them.
	 */
	String regId , status , message ;
	/**
	 * Holds the one-time-code dialog so its send and cancel listeners can dismiss it.
	 */
	private Dialog viewDialog ;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login1);
          edtusername = findViewById(R.id.edUsername);
        btnlogin = findViewById(R.id.btnLogin);
        btnRegister = findViewById(R.id.btnRegister);
        backarrow = findViewById(R.id.backarrow);
		login_forgot = findViewById(R.id. login_forgot);
		loginusingpwd = findViewById(R.id.loginusingpwd);

	    if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        //Check network availability
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, or one that is not connecting, a dialog from NetworkCheck is
        // shown, but setup continues either way, so the buttons are still wired.
        if (activeInfo == null || !activeInfo.isConnectedOrConnecting()) {
            NetworkCheck.onCreateDialog(this);
        }

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String usrnm = sharedPrefs.getString("usernamepref", "");
		sharedPrefs.getString("passwordpref", "");
		// Prefills the number field with the last saved number, which is empty on first run
		// because getString falls back to "".
		edtusername.setText(""+usrnm);
		String imeino = sharedPrefs.getString("imeipref", "");
		// The device id is looked up only while the stored one has four characters or fewer, which
		// includes the empty first-run value. Above API 28 the ANDROID_ID secure setting is used;
		// otherwise the telephony device id is used.
		if(imeino.length()<=4) {
			String imei = "";
			TelephonyManager tMgr;
			try {
				if (Build.VERSION.SDK_INT > 28) {
					imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				} else {
					tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					imei = tMgr.getDeviceId();

				}
				SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				prefsEditor.putString("imeipref", imei);
				prefsEditor.commit();
			}catch (SecurityException s){
				SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				prefsEditor.putString("imeipref", "");
				prefsEditor.commit();
			}
		}

		backarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                // Each navigation listener finishes this screen before starting the target, so the
                // screen is not left on the back stack. The same slide animation is used for all
                // of them.
                finish();
                Intent i=new Intent(LoginWithOtpActivity.this, HomeActivity.class);
                LoginWithOtpActivity.this.startActivity(i);
                LoginWithOtpActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent i = new Intent(LoginWithOtpActivity.this, RegisterActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		loginusingpwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				finish();
				Intent i=new Intent(LoginWithOtpActivity.this, LoginActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		login_forgot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				Intent i=new Intent(LoginWithOtpActivity.this, ForgotActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
        btnlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Stored credentials are cleared before every attempt. Only the success path
				// writes the number back, so a failed attempt leaves usernamepref and passwordpref
				// empty.
				SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(LoginWithOtpActivity.this).edit();
				prefsEditor.putString("usernamepref", "");
				prefsEditor.putString("passwordpref", "");
				prefsEditor.commit();

				final String mob = edtusername.getText().toString().trim();
				final String pwd = edtusername.getText().toString().trim();
				String ph_length = edtusername.getText().toString().trim();

				// Only a trimmed entry of exactly ten characters goes on. For example, "98765
				// 43210" keeps its inner space, so it is 11 characters long and is rejected.
				if(ph_length.length()!=10){
					Toast.makeText(LoginWithOtpActivity.this,"Invalid Mobile Number.",Toast.LENGTH_SHORT).show();
				}else{
					String imei = PreferenceManager.getDefaultSharedPreferences(LoginWithOtpActivity.this).getString("imeipref", "");
					String link = PreferenceManager.getDefaultSharedPreferences(LoginWithOtpActivity.this).getString("link", "");
					// The referral code is the stored link with its site prefix removed. A stored
					// link of prefix plus "AB12" gives "AB12", which is four characters long and
					// selects the referral template. An empty or missing link gives "" and selects
					// the plain one.
					String code = link.replace("https://www.payments-app.example/","").trim();
					//registration
					String REG_url ="";
					if (code.length()>3) {
						// Every value is URL-encoded before substitution. URLEncoder output never
						// contains $ or \, so replaceAll's replacement syntax cannot change the
						// inserted text. The placeholders contain no regex metacharacters, so they
						// match literally.
						REG_url =  new String(Apputils.REGISTRATIONBy_Referral)
								.replaceAll("<usrnm>", URLEncoder.encode(mob))
								.replaceAll("<mob>", URLEncoder.encode(mob))
								.replaceAll("<pass>", URLEncoder.encode(pwd))
								.replaceAll("<eml>", URLEncoder.encode(pwd))
								.replaceAll("<comnm>", URLEncoder.encode("NA"))
								.replaceAll("<adr>", URLEncoder.encode("NA"))
								.replaceAll("<cty>", URLEncoder.encode("NA"))
								.replaceAll("<stt>", URLEncoder.encode("NA"))
								.replaceAll("<adhr>", URLEncoder.encode("NA"))
								.replaceAll("<pan>", URLEncoder.encode("NA"))
								.replaceAll("<gst>", URLEncoder.encode("NA"))
								.replaceAll("<source>", URLEncoder.encode("GPRSAPP"))
								.replaceAll("<user_subtype>", URLEncoder.encode("guest"))
								.replaceAll("<referral_code>", URLEncoder.encode(code))
								.replaceAll("<authkey>", URLEncoder.encode(Apputils.getiIMEI(LoginWithOtpActivity.this)));
					} else {

						// The plain template fills username, password, email and company name from
						// the number alone. The other profile fields get "NA", and the request is
						// tagged with source GPRSAPP, subtype guest and the value returned by
						// Apputils.getiIMEI.
						REG_url = new String(Apputils.REGISTRATION_Url)
								.replaceAll("<usrnm>", URLEncoder.encode(mob))
								.replaceAll("<mob>", URLEncoder.encode(mob))
								.replaceAll("<pass>", URLEncoder.encode(mob))
								.replaceAll("<eml>", URLEncoder.encode(mob))
								.replaceAll("<comnm>", URLEncoder.encode(mob))
								.replaceAll("<adr>", URLEncoder.encode("NA"))
								.replaceAll("<cty>", URLEncoder.encode("NA"))
								.replaceAll("<stt>", URLEncoder.encode("NA"))
								.replaceAll("<adhr>", URLEncoder.encode("NA"))
								.replaceAll("<pan>", URLEncoder.encode("NA"))
								.replaceAll("<gst>", URLEncoder.encode("NA"))
								.replaceAll("<source>", URLEncoder.encode("GPRSAPP"))
								.replaceAll("<user_subtype>", URLEncoder.encode("guest"))
								.replaceAll("<authkey>", URLEncoder.encode(Apputils.getiIMEI(LoginWithOtpActivity.this)));
					}
					String loginUrl = REG_url;
					// The transparent progress dialog has no title and is pushed down by a quarter
					// of the screen height; a 2340-pixel display gives an offset of 585. It cannot
					// be cancelled, so a second request cannot start from this screen until the
					// handler dismisses it.
					Dialog progressDialog = new Dialog(LoginWithOtpActivity.this, R.style.TransparentProgressDialogWithPngImage);
					View pview = LayoutInflater.from(LoginWithOtpActivity.this).inflate(R.layout.remove_border_pdialog , null);
					progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
					progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					progressDialog.setContentView(pview);
					WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
					params.y = getResources().getDisplayMetrics().heightPixels/ 4;
					progressDialog.getWindow().setAttributes(params);
					progressDialog.setCancelable(false);
					progressDialog.show();
					// The anonymous Thread is built inside onClick on the main thread. Its Handler
					// field is therefore created there too, and the no-argument Handler
					// constructor binds it to the main looper, which is what lets handleMessage
					// touch views and dialogs.
					new Thread(){
						// Handles the server response on the main thread
						private Handler responseHandler= new Handler(){
							@Override
							public void handleMessage(final Message msg) {
								super.handleMessage(msg);
								// Code 2 is the only value run sends, so every finished request,
								// successful or not, takes this branch.
								if(msg.what==2){
									progressDialog.dismiss();
									// On any exception run stores the initial "", so an empty body
									// here means the request failed, and the final connect-error
									// toast is shown.
									String restext=msg.getData().getString("text").trim();
									Log.e(TAG, " llll  Response received");
									if(restext!=null && !restext.equals("")) {
										// Wrapping the body in brackets lets a single JSON object
										// parse as a one-element array. The loop keeps the values
										// of the last element. A missing Data key leaves Data as
										// "".
										restext = "["+restext+"]";
										String status = "";
										String message = "";
										String Data = "";
										try {
											JSONArray jArray = new JSONArray(restext);
											for (int i = 0; i < jArray.length(); i++) {
												JSONObject json_data = jArray.getJSONObject(i);
												status = json_data.getString("Status").trim();
												message = json_data.getString("Message").trim();
												try{
													Data = json_data.getString("Data").trim();
												}catch (Exception ex){
													Data ="";
												}
											}
										} catch (Exception e) {
											message =  e.getMessage();
										}
										// These commits must come before generateToken, because
										// SendPostRequest reads usernamepref, passwordpref and
										// usrtyppref back from preferences when it builds the
										// token URL.
										if(status.equalsIgnoreCase("True")){
											SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(LoginWithOtpActivity.this).edit();
											prefsEditor.putString("usernamepref", mob);
											prefsEditor.putString("otppref", "no");
											prefsEditor.commit();
											try {
												Toast.makeText(LoginWithOtpActivity.this, message, Toast.LENGTH_LONG).show();
												// Data is wrapped the same way. An empty Data
												// becomes "[]" and the loop runs zero times, so
												// passwordpref stays as cleared at the start of the
												// click. Malformed Data goes to the catch, which
												// blanks the three account fields.
												Data = "["+Data+"]";

												String pwd = "";
												try {
													JSONArray jArrayData = new JSONArray(Data);
													for (int i = 0; i < jArrayData.length(); i++) {
														JSONObject json_data = jArrayData.getJSONObject(i);
														String UserName = json_data.getString("UserName").trim();
														pwd = json_data.getString("Pin").trim();
														Log.e(TAG, "Pin received");
														String utype = json_data.getString("UserType").trim();
														SharedPreferences.Editor dataEditor = PreferenceManager.getDefaultSharedPreferences(LoginWithOtpActivity.this).edit();
														dataEditor.putString("usrnmpref", UserName);
														dataEditor.putString("usrtyppref", utype);
														dataEditor.putString("passwordpref", pwd);
														dataEditor.commit();
													}
												} catch (Exception e) {
													SharedPreferences.Editor dataEditor = PreferenceManager.getDefaultSharedPreferences(LoginWithOtpActivity.this).edit();
													dataEditor.putString("usrnmpref", "");
													dataEditor.putString("usrtyppref", "");
													dataEditor.putString("passwordpref", "");
													dataEditor.commit();
												}

                                                     // A failure while sending the token is only printed.
                                                     // The user still reaches HomeActivity.
                                                     try {
                                                     	generateToken();
                                                      }catch( Exception es){
                                                      	es.printStackTrace();
                                                     }
                                                finish();
												Intent i = new Intent(LoginWithOtpActivity.this, HomeActivity.class);
												startActivity(i);
												overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
											}catch (Exception e){
												Toast.makeText(LoginWithOtpActivity.this,""+e.getMessage(),Toast.LENGTH_SHORT).show();
											}

										} else if(status.equalsIgnoreCase("False")){
											Toast.makeText(LoginWithOtpActivity.this,message,Toast.LENGTH_LONG).show();
										}else if(status.equalsIgnoreCase("SetOtp")){
											setOTP();
										} else {
											Toast.makeText(LoginWithOtpActivity.this,""+message,Toast.LENGTH_SHORT).show();
										}
									}else{
										Toast.makeText(LoginWithOtpActivity.this,"Sorry!! Error to connect.",Toast.LENGTH_SHORT).show();
									}
								}
							}
						};
						public void run() {
							String reqString ="";
							Message msg= Message.obtain();
							msg.what=2;
							try {
								reqString= CustomHttpClient.executeHttpGet(loginUrl);
								Bundle data = new Bundle();
								data.putString("text", reqString);
								msg.setData(data);

							} catch (IOException e) {
								Bundle data = new Bundle();
								data.putString("text", reqString);
								msg.setData(data);
								e.printStackTrace();
							}catch (Exception ex) {
								Bundle data = new Bundle();
								data.putString("text", reqString);
								msg.setData(data);
								ex.printStackTrace();
								ex.printStackTrace();
							}
							responseHandler.sendMessage(msg);
						}
					}.start();
				}
			}
		});
    }
	/**
	 * Marks otppref as "Yes" while the code dialog is open; cancelling resets it to "no". The
	 * dialog dims what is behind it, has no title, spans the full width and cannot be dismissed by
	 * tapping outside or pressing back.
	 */
	private void setOTP() {
		SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		prefsEditor.putString("otppref", "Yes");
		prefsEditor.commit();
		viewDialog = new Dialog(LoginWithOtpActivity.this);
		viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View ptrdialog = inflate.inflate(R.layout.otp, null);
		viewDialog.setContentView(ptrdialog);
		viewDialog.setCancelable(false);
		viewDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		viewDialog.show();
		edtotp = ptrdialog.findViewById(R.id.edtotp);
		Button btnotpsend = ptrdialog.findViewById(R.id.btnotpsend);
		Button btnotpcancel = ptrdialog.findViewById(R.id.btnotpcancel);
		edtotp.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!s.equals("")){
					Log.e(TAG,"ssssssss "+s.length());
					// Submit automatically once all six OTP digits are entered
					if(s.length()==6){
						btnotpsend.performClick();
					};

				}

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btnotpsend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final String otp = edtotp.getText().toString().trim();
				// Five characters or fewer are rejected, so "12345" shows the error and "123456"
				// is sent.
				if(otp.length()<=5){
					Toast.makeText(LoginWithOtpActivity.this, "Incorrect OTP.", Toast.LENGTH_LONG).show();
				}else {
					final String mob = edtusername.getText().toString().trim();
					final String pwd = edtusername.getText().toString().trim();

					if (mob.length() <= 0) {
						Toast.makeText(LoginWithOtpActivity.this, "Invalid Mobile Number.", Toast.LENGTH_SHORT).show();
					} else if (pwd.length() <= 0) {
						Toast.makeText(LoginWithOtpActivity.this, "Invalid Password.", Toast.LENGTH_SHORT).show();
					} else {
						String imei = PreferenceManager.getDefaultSharedPreferences(LoginWithOtpActivity.this).getString("imeipref", "");
						// The dialog is closed before the request goes out. After a rejected code
						// no dialog remains, and tapping login again starts over from the
						// registration request.
						viewDialog.dismiss();
						// The code endpoint receives the number in both the mob and pass slots,
						// plus the entered code and the device id stored under imeipref.
						String loginUrl = new String(Apputils.OTP_MObile_Url)
								.replaceAll("<mob>", URLEncoder.encode(mob))
								.replaceAll("<pass>", URLEncoder.encode(pwd))
								.replaceAll("<otp>", URLEncoder.encode(otp))
								.replaceAll("<imei>", URLEncoder.encode(imei));
						Dialog progressDialog = new Dialog(LoginWithOtpActivity.this, R.style.TransparentProgressDialogWithPngImage);
						View pview = LayoutInflater.from(LoginWithOtpActivity.this).inflate(R.layout.remove_border_pdialog , null);
						progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
						progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						progressDialog.setContentView(pview);
						WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
						params.y = getResources().getDisplayMetrics().heightPixels/ 4;
						progressDialog.getWindow().setAttributes(params);
						progressDialog.setCancelable(false);
						progressDialog.show();
						new Thread(){
							// Handles the server response on the main thread
							private Handler responseHandler= new Handler(){
								@Override
								public void handleMessage(final Message msg) {
									super.handleMessage(msg);
									if(msg.what==2){
										progressDialog.dismiss();
										String restext=msg.getData().getString("text").trim();
										Log.e(TAG, "Response received");
										if(restext!=null && !restext.equals("")) {
											restext = "["+restext+"]";
											String status = "";
											String message = "";
											String Data = "";
											try {
												JSONArray jArray = new JSONArray(restext);
												for (int i = 0; i < jArray.length(); i++) {
													JSONObject json_data = jArray.getJSONObject(i);
													status = json_data.getString("Status").trim();
													message = json_data.getString("Message").trim();
													try{
														Data = json_data.getString("Data").trim();
													}catch (Exception ex){
														Data ="";
													}
												}
											} catch (Exception e) {
												message =  e.getMessage();
											}
											// This success path differs from the registration one
											// in three ways. It stores the returned UserName as
											// usernamepref as well, and it refreshes imeipref from
											// Apputils.getiIMEI. If Data fails to parse, it leaves
											// passwordpref as it was. It does not write otppref.
											if(status.equalsIgnoreCase("True")){

												try {
													Toast.makeText(LoginWithOtpActivity.this, message, Toast.LENGTH_LONG).show();
													Data = "["+Data+"]";

													String pwd = "";
													try {
														JSONArray jArrayData = new JSONArray(Data);
														for (int i = 0; i < jArrayData.length(); i++) {
															JSONObject json_data = jArrayData.getJSONObject(i);
															String UserName = json_data.getString("UserName").trim();
															pwd = json_data.getString("Pin").trim();
															Log.e(TAG, "pin received");
															String utype = json_data.getString("UserType").trim();
															SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(LoginWithOtpActivity.this).edit();
															prefsEditor.putString("usrnmpref", UserName);
															prefsEditor.putString("usernamepref",UserName);
															prefsEditor.putString("usrtyppref", utype);
															prefsEditor.putString("passwordpref", pwd);
															prefsEditor.putString("imeipref", Apputils.getiIMEI(LoginWithOtpActivity.this));
															prefsEditor.commit();
														}
													} catch (Exception e) {
														SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(LoginWithOtpActivity.this).edit();
														prefsEditor.putString("usrnmpref", "");
														prefsEditor.putString("usrtyppref", "");
														prefsEditor.commit();
													}
                                          try {
                                              generateToken();
                                          }catch (Exception es){
                                          	es.printStackTrace();
                                          }

													finish();
													Intent i = new Intent(LoginWithOtpActivity.this, HomeActivity.class);
													startActivity(i);
													overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
												}catch (Exception e){
													Toast.makeText(LoginWithOtpActivity.this,""+e.getMessage(),Toast.LENGTH_SHORT).show();
												}

											} else if(status.equalsIgnoreCase("False")) {
												Toast.makeText(LoginWithOtpActivity.this, message, Toast.LENGTH_LONG).show();
											}else{
												Toast.makeText(LoginWithOtpActivity.this,""+message,Toast.LENGTH_SHORT).show();
											}
										}else{
											Toast.makeText(LoginWithOtpActivity.this,"Sorry!! Error to connect.",Toast.LENGTH_SHORT).show();
										}
									}
								}
							};
							// This matches the registration thread. A failed request sends "" so
							// that the handler shows the connect error.
							public void run() {
								String reqString ="";
								Message msg= Message.obtain();
								msg.what=2;
								try {
									reqString= CustomHttpClient.executeHttpGet(loginUrl);
									Bundle data = new Bundle();
									data.putString("text", reqString);
									msg.setData(data);

								} catch (IOException e) {
									Bundle data = new Bundle();
									data.putString("text", reqString);
									msg.setData(data);
									e.printStackTrace();
								}catch (Exception ex) {
									Bundle data = new Bundle();
									data.putString("text", reqString);
									msg.setData(data);
									ex.printStackTrace();
									ex.printStackTrace();
								}
								responseHandler.sendMessage(msg);
							}
						}.start();
					}
				}
			}
		});
		btnotpcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancelling only closes the dialog and resets otppref to "no". No request is
				// sent, and the login button stays usable.
				viewDialog.dismiss();
				SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(LoginWithOtpActivity.this).edit();
				prefsEditor.putString("otppref", "no");
				prefsEditor.commit();
			}
		});
	}

	@Override
    protected void onResume() {
        super.onResume();
    }
	/**
	 * The cached regId is used first. When it is null or empty, the static token from
	 * MyFirebaseInstanceIDService is taken instead. A token must be longer than one character
	 * before SendPostRequest runs; a null or one-character token is only logged. This check also
	 * keeps URLEncoder.encode(regId) from getting null.
	 */
	private  void  generateToken() {

		if (regId == null || regId.length()<1){
			regId = MyFirebaseInstanceIDService.refreshedToken;
		}
		if (regId != null && regId.length()>1) {
			new SendPostRequest().execute();
		}
		Log.e(TAG, "Send Token regId: "+regId);
	}
    /**
     * Back behaves like the arrow in the header: this screen closes and HomeActivity opens.
     */
    public void onBackPressed() {
		finish();
		Intent i=new Intent(LoginWithOtpActivity.this, HomeActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


    }


	/**
	 * Uploads the push token together with the stored username, password, device id and user type.
	 * It reads all of these from preferences, so the values committed just before generateToken
	 * are the ones sent.
	 */
	public class SendPostRequest extends AsyncTask<String, Void, String> {

		protected String doInBackground(String... arg0) {
			try {
				Log.e(TAG, "FCM: ");
				SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoginWithOtpActivity.this);
				String username = sharedPrefs.getString("usernamepref", "");
				String pwd = sharedPrefs.getString("passwordpref", "");
				String imieno = sharedPrefs.getString("imeipref", "");

				String webUrl = new String(Apputils.FcmUpdateUrl);
				String usertype = sharedPrefs.getString("usrtyppref", "");
				webUrl = webUrl.replaceAll("<mob>", URLEncoder.encode(username))
						.replaceAll("<pass>", URLEncoder.encode(pwd))
						.replaceAll("<imei>", URLEncoder.encode(imieno))
						.replaceAll("<User>", URLEncoder.encode(usertype))
						.replaceAll("<Fcm_Key>", URLEncoder.encode(regId));
				Log.e(TAG, "FCMUrl prepared");
				String resultString = CustomHttpClient.executeHttpGet(webUrl);
				return resultString;
			} catch (Exception e) {
				// Exceptions become an "Exception: ..." string instead of being thrown.
				// onPostExecute then fails to parse it as JSON and only logs the failure.
				return new String("Exception: " + e.getMessage());
			}
		}

		@Override
		protected void onPostExecute(String results) {
			Log.e(TAG, "response: " + results);
			if (results != null) {
				try {
					// The update reply is expected to be a JSON object with a lowercase "status"
					// key. optString turns a missing "message" key into "" instead of throwing.
					// The results are stored in the activity fields and are only logged.
					JSONObject json = new JSONObject(results);
					status = json.getString("status");
					message = json.optString("message");
					Log.e(TAG, "access  " + status);
					Log.e(TAG, "message  " + message);
				} catch (Exception e) {
					Log.e(TAG, "Exception  " + e);
				}
			}
		}
	}
}
