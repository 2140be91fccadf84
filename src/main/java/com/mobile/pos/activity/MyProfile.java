/*
 * Shows and edits the signed-in user's profile against a remote server. onCreate starts
 * GetStateList to fill the state spinner, then either loads the profile with getUSerInfo when
 * stored credentials exist or shows a login dialog. The submit button checks each field in turn
 * and, if all pass, sends the update as a GET URL built by replacing placeholders in a template.
 * Network work runs off the main thread: the state list uses an AsyncTask, and the profile load
 * and update each use a Thread that posts a message with what set to 2 to a Handler on the main
 * thread. The activity's list, spinner and adapter are shared by the state loader and the submit
 * check.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.mobile.pos.R;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.util.Apputils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfile extends Activity {

	private Button btn_submit;
	private TextView tv_refferal;

	private TextInputEditText et_username,et_mob,et_email,et_refer,et_companyname
			,et_AddharNo,et_PANNo,et_GSTNo;

	private ImageView backarrow;

	/**
	 * Has no selected item until GetStateList sets an adapter. After that a Spinner selects
	 * position 0 by default, so the state check on submit passes once the list has loaded.
	 */
	Spinner spinner_state;

	protected StateAdapter stadapter;
	/**
	 * Filled by GetStateList and passed to StateAdapter as its backing list. It is never cleared,
	 * and it is loaded once per activity instance because execute is called only in onCreate.
	 */
	ArrayList<String> statelist=new ArrayList<String>();

	/**
	 * Used only by GetStateList. The profile load and the update each declare a local Dialog with
	 * the same name, which hides this field inside those methods.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofile);

		// Set up before GetStateList is started a few lines below, because that task's
		// onPreExecute shows this dialog straight away.
		progressDialog = new ProgressDialog(MyProfile.this);
		progressDialog.setMessage("Please wait.....");
		progressDialog.setCancelable(false);

		initComponent();

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(MyProfile.this);
		String usnm = sharedPrefs.getString("usernamepref", "");
		String pasnm = sharedPrefs.getString("passwordpref", "");
		String imei = sharedPrefs.getString("imeipref", "");

		// Starts at the same time as the profile request, so both progress indicators can be on
		// screen together.
		new GetStateList().execute();
		// The IMEI value must be longer than 4 characters. For example, a stored value of "1234"
		// fails the check and brings up the login dialog instead.
		if(usnm.length()>0 && pasnm.length()>0 && imei.length()>4){
			getUSerInfo();
		}
		else{
			getLoginDialog();
		}
	}

	private void initComponent() {

		btn_submit=(Button) findViewById(R.id.btn_submit);

		tv_refferal=(TextView) findViewById(R.id.tv_refferal);

		et_username=(TextInputEditText) findViewById(R.id.et_username);
		et_mob=(TextInputEditText) findViewById(R.id.et_mobile);
		et_companyname=(TextInputEditText) findViewById(R.id.et_companyname);
		et_refer=(TextInputEditText) findViewById(R.id.et_refer);
		et_email=(TextInputEditText) findViewById(R.id.et_email);
		et_AddharNo=(TextInputEditText) findViewById(R.id.et_AddharNo);
		et_PANNo=(TextInputEditText) findViewById(R.id.et_PANNo);
		et_GSTNo=(TextInputEditText) findViewById(R.id.et_GSTNo);

		backarrow=(ImageView)findViewById(R.id.backarrow);
		spinner_state = (Spinner) findViewById(R.id.spinner_state);

		// Both navigation handlers finish this screen before starting the next one, so it is not
		// left on the back stack.
		backarrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
				Intent ins=new Intent(MyProfile.this,HomeActivity.class);
				startActivity(ins);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		tv_refferal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
				Intent ins=new Intent(MyProfile.this,MyRefferalListActivity.class);
				startActivity(ins);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String username=et_username.getText().toString().trim();
				String mob=et_mob.getText().toString().trim();
				String email=et_email.getText().toString().trim();
				String refer=et_refer.getText().toString().trim();
				String companyname=et_companyname.getText().toString().trim();
				// no item is selected while the state list has not been loaded
				Object selectedState=spinner_state.getSelectedItem();
				String state=selectedState==null ? "" : selectedState.toString().trim();
				String AddharNo=et_AddharNo.getText().toString().trim();
				String PANNo=et_PANNo.getText().toString().trim();
				String GSTNo=et_GSTNo.getText().toString().trim();

				// Checks run in order and only the first failure is shown. For example, "ab" is
				// rejected because its length is 2, and "a b" is rejected because it contains a
				// space, while "abc" passes.
				if(username.contains(" ") || username.length()<=2){
					Toast.makeText(MyProfile.this,"Invalid User Name. User Name must not contain space and length must be more than 2.",Toast.LENGTH_LONG).show();
				} 
				else if (mob.length()!=10) {
					Toast.makeText(MyProfile.this,"Invalid Mobile Number.",Toast.LENGTH_LONG).show();
				}

				else if (email.length()<=4) {
					Toast.makeText(MyProfile.this,"Invalid Email ID.",Toast.LENGTH_LONG).show();
				}
				else if (companyname.length()<=0) {
					Toast.makeText(MyProfile.this,"Invalid Company Name.",Toast.LENGTH_LONG).show();
				}
				else if (state.length()<=0) {
					Toast.makeText(MyProfile.this,"Invalid State.",Toast.LENGTH_LONG).show();
				}
				else if (AddharNo.length() <=0) {
					Toast.makeText(MyProfile.this,"Invalid Aadhar Number.",Toast.LENGTH_LONG).show();
				}
				else if (PANNo.length()<=0) {
					Toast.makeText(MyProfile.this,"Invalid Pancard Number.",Toast.LENGTH_LONG).show();
				}
				else if (GSTNo.length()<=0) {
					Toast.makeText(MyProfile.this,"Invalid GST Number.",Toast.LENGTH_LONG).show();
				}
				else {				
					SharedPreferences sharedPrefs = PreferenceManager
							.getDefaultSharedPreferences(MyProfile.this);
					String usnm = sharedPrefs.getString("usernamepref", "");
					String pasnm = sharedPrefs.getString("passwordpref", "");
					String imei = sharedPrefs.getString("imeipref", "");

					// Each placeholder is replaced with a URL-encoded value. The mobile number
					// fills the mobile slot, address and city are sent as "NA", the stored
					// password and auth key come from preferences, and the edited user name is not
					// part of the request.
					final String fnlurl = new String(Apputils.UPDATEPROFILE_Url)
							.replaceAll("<mob>", URLEncoder.encode(mob))
							.replaceAll("<pass>", URLEncoder.encode(pasnm))
							.replaceAll("<eml>", URLEncoder.encode(email))
							.replaceAll("<adr>", URLEncoder.encode("NA"))
							.replaceAll("<comnm>", URLEncoder.encode(companyname))
							.replaceAll("<cty>", URLEncoder.encode("NA"))
							.replaceAll("<stt>", URLEncoder.encode(state))
							.replaceAll("<adhr>", URLEncoder.encode(AddharNo))
							.replaceAll("<pan>", URLEncoder.encode(PANNo))
							.replaceAll("<gst>", URLEncoder.encode(GSTNo))
							.replaceAll("<source>", URLEncoder.encode("GPRSAPP"))
							.replaceAll("<authkey>", imei);
					final Dialog progressDialog=new Dialog(MyProfile.this,R.style.TransparentProgressDialogWithPngImage);
					LayoutInflater inflater = LayoutInflater.from(MyProfile.this);
					View view = inflater.inflate(R.layout.remove_border_pdialog, null);
					progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
					progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					progressDialog.setContentView(view);
					android.view.WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
					// Moves the dialog down by a quarter of the screen height. For example, a
					// screen 1920 pixels tall gives an offset of 480.
					params.y = getResources().getDisplayMetrics().heightPixels/4;
					progressDialog.getWindow().setAttributes(params);
					progressDialog.setCancelable(false);
					progressDialog.show();
					// Runs the request off the main thread. The result is passed through a Bundle
					// under "text", set to "" when the request throws.
					Thread splashThread1=new Thread(){
						String res="";
						@Override
						public void run(){
							Message msg = Message.obtain();
							msg.what = 2;
							try
							{ 
								res=CustomHttpClient.executeHttpGet(fnlurl).toString();
								System.out.println("Response----"+res);
								Bundle b=new Bundle();
								b.putString("text",res);
								msg.setData(b);
							} catch (Exception e)
							{
								res="";
								Bundle b=new Bundle();
								b.putString("text",res);
								msg.setData(b);
								e.printStackTrace();
							}
							// Sends the result to the Handler declared below, which belongs to the
							// main thread.
							grpmessageHandler2.sendMessage(msg);
						}
						// This field initializer runs when the anonymous Thread is built inside
						// onClick on the main thread. The no-argument Handler therefore binds to
						// the main looper, so the dialog and toasts are used from the main thread.
						private Handler grpmessageHandler2 = new Handler(){
							@Override
							public void handleMessage(Message msg) {
								super.handleMessage(msg);
								if (msg.what == 2)
								{
									progressDialog.dismiss();
									// Both paths in run put a string under "text", so this value
									// is never null here. An empty string leads to the connection
									// error branch.
									String response  = msg.getData().getString("text").trim();
									System.out.println("Response = "+response);
									String resmsg="",status="";
									if(response!=null && !response.equals("")){
										try {
											// If parsing fails, status stays "" and the fallback
											// message is shown. For example,
											// {"Status":"False","Message":"Mobile exists"} shows
											// "Mobile exists", while a reply that is not JSON
											// shows "Sorry!! Unable to update profile.".
											JSONObject obj=new JSONObject(response);
											status=obj.getString("Status");
											resmsg=obj.getString("Message");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// The comparison ignores case, so "True" and "true" are
										// both treated as success.
										if(status.equalsIgnoreCase("true")){
											Toast.makeText(MyProfile.this,resmsg, Toast.LENGTH_SHORT).show();
											startActivity(new Intent(MyProfile.this,HomeActivity.class));
											finish();
										}
										else{
											Toast.makeText(MyProfile.this,resmsg.length()>0 ? resmsg : "Sorry!! Unable to update profile.", Toast.LENGTH_SHORT).show();
										}
									}
									else{
										Toast.makeText(MyProfile.this,"Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
									}
								}
							}
						};
					};
					splashThread1.start();
				}	
			}
		});	
	}
	/**
	 * The dialog cannot be cancelled, so it closes only through one of its two buttons. The button
	 * with id btnsmssend is relabelled CANCEL and the one with id btnsmscancel is relabelled
	 * LOGIN.
	 */
	private void getLoginDialog(){
		final Dialog dialog = new Dialog((MyProfile.this));
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		TextView title=(TextView)dialog.findViewById(R.id.textViewtitle1);
		title.setText("Login !!!");
		TextView message=(TextView)dialog.findViewById(R.id.textViewmsg1);
		message.setText("You are not Login. To see Transaction List please Login first.");
		message.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);
		Button btncancel=(Button)dialog.findViewById(R.id.btnsmssend);
		btncancel.setText("CANCEL");
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Closes only the dialog, leaving this screen open with empty fields.
				dialog.dismiss();
			}
		});
		Button btnlogin=(Button)dialog.findViewById(R.id.btnsmscancel);
		btnlogin.setText("LOGIN");
		btnlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// Finishes the home screen through its static reference and opens the login
				// screen. This activity itself is not finished here.
				HomeActivity.contMain.finish();
				Intent ins=new Intent(MyProfile.this,LoginCheckActivity.class);
				startActivity(ins);
				HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		dialog.show();
	}
	private void getUSerInfo(){

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(MyProfile.this);
		String usnm = sharedPrefs.getString("usernamepref", "");
		String pasnm = sharedPrefs.getString("passwordpref", "");
		String imei = sharedPrefs.getString("imeipref", "");
		// Unlike the update, the stored user name is placed in the mobile slot, next to the
		// password and the IMEI value.
		final String fnlurl = new String(Apputils.USer_Info_Url)
				.replaceAll("<mob>", URLEncoder.encode(usnm))
				.replaceAll("<pass>", URLEncoder.encode(pasnm))
				.replaceAll("<imei>", URLEncoder.encode(imei));

		final Dialog progressDialog=new Dialog(MyProfile.this,R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(MyProfile.this);
		View view = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(view);
		android.view.WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
		params.y = getResources().getDisplayMetrics().heightPixels/4;
		progressDialog.getWindow().setAttributes(params);
		progressDialog.setCancelable(false);
		progressDialog.show();

		Thread splashThread1=new Thread(){
			@Override
			public void run(){
				Message msg = Message.obtain();
				msg.what = 2;
				// Starts as "", so a failed request sends an empty string and the handler shows
				// the connection error.
				String response="";
				try
				{ 				
					response=CustomHttpClient.executeHttpGet(fnlurl);	
					Bundle b=new Bundle();
					b.putString("text",response);
					msg.setData(b);

				} catch (IOException e)
				{
					Bundle b=new Bundle();
					b.putString("text",response);
					msg.setData(b);
					e.printStackTrace();
				}catch (Exception e) {
					Bundle b=new Bundle();
					b.putString("text",response);
					msg.setData(b);
					e.printStackTrace();
					e.printStackTrace();
				}
				grpmessageHandler2.sendMessage(msg);
			}
			// Bound to the main looper for the same reason as in the update handler: the Thread
			// subclass is built on the main thread inside getUSerInfo.
			private Handler grpmessageHandler2 = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2)
					{
						progressDialog.dismiss();
						String response  = msg.getData().getString("text").trim();
						System.out.println("Response = "+response);
						if(response!=null && !response.equals("")){
							try {
								// All keys are read before any field is set. A missing key
								// therefore throws into the catch below and leaves every field as
								// it was.
								JSONObject json=new JSONObject(response);
								String id = json.getString("Id").trim();
								String usernm = json.getString("UserName").trim();
								String mob = json.getString("MobileNo").trim();
								String email = json.getString("Email").trim();
								String rfby = json.getString("Referral_By").trim();
								String compnm = json.getString("CompanyName").trim();
								String addhrno = json.getString("AddharNo").trim();
								String pano = json.getString("PANNo").trim();
								String gsno = json.getString("GSTNo").trim();

								et_username.setText(usernm);
								et_mob.setText(mob);
								et_email.setText(email);
								et_refer.setText(rfby);
								et_companyname.setText(compnm);
								et_AddharNo.setText(addhrno);
								et_PANNo.setText(pano);
								// The state spinner is not set from the response, so it keeps
								// whatever the state list selected.
								et_GSTNo.setText(gsno);

							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(MyProfile.this,"Sorry!! Invalid response.", Toast.LENGTH_SHORT).show();
							}
						}
						else{
							Toast.makeText(MyProfile.this,"Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
						}
					}
				}
			};
		};
		splashThread1.start();
	}
	@Override
	public void onBackPressed() {
		// Returns to the home screen with the same slide animation as the back arrow, instead of
		// just popping the back stack.
		finish();
		startActivity(new Intent(MyProfile.this, HomeActivity.class));
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Shows state names in the spinner. Both the closed view and the drop-down rows trim each
	 * entry before showing it.
	 */
	public class StateAdapter extends ArrayAdapter<String> {

		private List<String> data;
		private Context activity;

		LayoutInflater inflater;

		public StateAdapter(Context activitys, int textViewResourceId, List<String> objects) {
			/** Calling the constructor of the superclass **/
			super(activitys, textViewResourceId, objects);

			/** Storing the activity reference **/
			activity = activitys;
			// Holds the same list object that was passed to the superclass, so positions here
			// match the adapter's positions.
			data = objects;

			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row for every call and ignores convertView.
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ArrayAdapter inflates the resource given to the constructor, which must be a
			// TextView when no field id is passed, so the cast holds for that layout.
			TextView label=(TextView)super.getView(position, convertView, parent);
			// Adds 5 pixels of padding above and below and shows the text in black.
			label.setPadding(0, 5, 0, 5);
			label.setTextColor(Color.parseColor("#000000"));
			label.setText(""+data.get(position).trim());
			return label;
		}

		public View getCustomView(int position, View convertView, ViewGroup parent) {
			// Expects the spinner layout to contain a TextView with id spinnerTarget.
			final View spinner = inflater.inflate(R.layout.spinner, parent,false);
			String temp=data.get(position);
			final TextView main_text = (TextView) spinner.findViewById(R.id.spinnerTarget);
			main_text.setText(temp.trim());

			return spinner;
		}
	}


	/**
	 * Loads the list of states. It shows the shared progress dialog before the request and
	 * dismisses it in onPostExecute, whatever the result.
	 */
	public class GetStateList extends AsyncTask<Void,Void,String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}  

		@Override
		protected String doInBackground(Void... params) {

			HttpURLConnection connection = null;
			BufferedReader reader = null;
			try {
				URL url = new URL(Apputils.StateList_Url);

				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("GET");
				connection.connect();

				// HttpURLConnection throws IOException here for error status codes, so a failed
				// response goes to the catch and returns null.
				InputStream stream = connection.getInputStream();

				StringBuffer buffer = new StringBuffer();
				if (stream == null) {
					// Nothing to do.
					return null;
				}
				reader = new BufferedReader(new InputStreamReader(stream));

				String line;
				// Rebuilds the body line by line. Returning null for an empty body lets
				// onPostExecute treat it like a network failure.
				while ((line = reader.readLine()) != null) {
					// Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
					// But it does make debugging a *lot* easier if you print out the completed
					// buffer for debugging.
					buffer.append(line + "\n");
				}

				if (buffer.length() == 0) {
					// Stream was empty.  No point in parsing.
					return null;
				}
				String tripSearch = buffer.toString();

				return tripSearch;
			} catch (IOException e) {
				if (connection != null) {
					connection.disconnect();
				}
				if (reader != null) {
					try {
						reader.close();
					} catch (final IOException e1) {
					}
				}
				return null;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
				if (reader != null) {
					try {
						reader.close();
					} catch (final IOException e) {
					}
				}
			}


		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// A null result covers every failure path in doInBackground: no stream, an empty body,
			// or an IOException.
			if(result==null){
				Toast.makeText(MyProfile.this, "Sorry!! Network Error Please Try Again.",Toast.LENGTH_SHORT).show();
			}
			else{
				//to get the data from JSON Array
				try {
					// Each element must be an object with a "State" key. If an element fails, the
					// states added before it stay in the list. For example,
					// [{"State":"Goa"},{"Name":"x"}] leaves only Goa.
					JSONArray arr = new JSONArray(result);
					for (int i = 0; i < arr.length(); i++)
					{
						JSONObject obj = arr.getJSONObject(i);
						statelist.add(obj.getString("State"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				//to check the size of the data fetched and set data to spinner
				try{
					// An empty list, including one caused by a parse failure on the first element,
					// shows "Data Not Found" and leaves the spinner without an adapter. In that
					// case submit fails at the state check.
					if (statelist.size() <=0)
					{
						Toast.makeText(MyProfile.this, "Data Not Found",Toast.LENGTH_SHORT).show();
					}
					else
						//here we are calling the adapter class to set data to spinner
					{
						stadapter = new StateAdapter(MyProfile.this, R.layout.spinner, statelist);
						spinner_state.setAdapter(stadapter); 

					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
					Toast.makeText(MyProfile.this, "Unable to fetch data from server", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
