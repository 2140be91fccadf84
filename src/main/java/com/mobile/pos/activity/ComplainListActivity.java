/*
 * Shows the logged-in user's complaint list, optionally filtered by a start and end date. onCreate
 * wires the views and makes sure a device identifier is stored in default shared preferences. It
 * then loads the list at once when username, password and identifier are present, and otherwise
 * shows a login prompt. getLoadRequest fills a URL template from preferences and the date fields,
 * fetches it on a worker thread, and hands the body to a Handler that parses a JSON array into the
 * shared lastlist and binds it through TansAdapter. Two date-set listeners write year-MM-dd text
 * into the date fields, which the next request reads.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.pos.R;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.model.ComplainModel;
import com.mobile.pos.util.Apputils;
import com.mobile.pos.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplainListActivity extends Activity{
	
	private ImageView backarrow;
	private Button btnClear,btnSubmit;
	
	private EditText edtStartDT, edtEndDT;
	/**
	 * Last picked start (…1) and end (…2) dates. They are set to today in onCreate and updated by
	 * the date listeners, so each picker reopens on the date last chosen for its field.
	 */
	private int mYear1, mMonth1, mDay1,mYear2, mMonth2, mDay2;

	/**
	 * Zero-padded day strings indexed by day minus one, so day 7 maps to index 6, "07".
	 */
	private String[] arrDay = {"01","02","03","04","05","06","07","08","09","10","11","12",
			"13","14","15","16","17","18","19","20","21","22","23","24",
			"25","26","27","28","29","30","31"};
	
	/**
	 * Indexed directly by the zero-based month the picker reports: month 0 gives "01" and month 11
	 * gives "12".
	 */
	private String[] arrMonth = {"01","02","03","04","05","06","07","08","09","10","11","12"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complainlist);
		
		backarrow = (ImageView) findViewById(R.id.backarrow);
		btnClear = (Button) findViewById(R.id.btnClear);
		edtStartDT = (EditText) findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) findViewById(R.id.edtEndDT);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		ListViewlast=(ListView)findViewById(R.id.ListViewlast);
		
		// For API levels above 9, the thread policy is replaced with one that permits all
		// operations.
		if (Build.VERSION.SDK_INT > 9) 
		{
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}

		// NetworkCheck only shows its warning when no active network is connected or connecting;
		// setup continues either way.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);		
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();		
		boolean connected = activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();
		if(!connected){
			NetworkCheck.onCreateDialog(this);
		}
		
		//:::::::::::::::: Retreive Preference Data ::::::::::::::::::::::::::::::::::::		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		final String userName = sharedPref.getString("usernamepref", "");
		final String pin = sharedPref.getString("passwordpref", "");
		String imeino=sharedPref.getString("imeipref", "");
		
		// An identifier of four characters or fewer, including the empty default, counts as
		// missing. It is then read from TelephonyManager and saved; without permission, the
		// SecurityException path stores an empty string, which keeps the login check below
		// failing.
		if(imeino.length()<=4)
		{
			try 
			{
				TelephonyManager myTM = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				String imei = myTM.getDeviceId(); 
				String imeino2=imei;
				imeino=imeino2;
				
				SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(ComplainListActivity.this).edit();
				edit.putString("imeipref",imeino);
				edit.commit();
				
			} 
			catch (SecurityException e) {
				SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(ComplainListActivity.this).edit();
				edit.putString("imeipref", "");
				edit.commit();
			}	
		}
		
		// getDeviceId may return null, so imeipref falls back to "" and then fails the length
		// test. userName, pin and imeipref are captured here once, so the button checks use these
		// onCreate values even if preferences change later.
		final String imeipref = imeino == null ? "" : imeino;
		edtStartDT.setText("");
		edtEndDT.setText("");
		
		  // Get current date by calender
		  final Calendar c = Calendar.getInstance();
		  mYear1 = c.get(Calendar.YEAR);
		  mMonth1 = c.get(Calendar.MONTH);
		  mDay1 = c.get(Calendar.DAY_OF_MONTH);

		  mYear2 = c.get(Calendar.YEAR);
		  mMonth2 = c.get(Calendar.MONTH);
		  mDay2 = c.get(Calendar.DAY_OF_MONTH);
		
		  // Each date field opens a picker seeded with that field's last chosen date; the chosen
		  // value is written back by datePickerListener1 or datePickerListener2.
		  edtStartDT.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			  new DatePickerDialog(ComplainListActivity.this,datePickerListener1,mYear1,mMonth1,mDay1).show();
			  
		  }

		 });
		  
		  edtEndDT.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			  new DatePickerDialog(ComplainListActivity.this,datePickerListener2,mYear2,mMonth2,mDay2).show();
			  
		  }

		 });
		  
		// Clearing empties both dates before reloading, so the request goes out with empty stdt
		// and eddt values.
		btnClear.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				edtStartDT.setText("");
				edtEndDT.setText("");
			
				if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4)
				{
					getLoadRequest();
				}
				else
				{
					getLoginDialog();
				}
			}
		});
		
		btnSubmit.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {

				if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4)
				{
					getLoadRequest();
				}
				else
				{
					getLoginDialog();
				}

			}
		});
		
		// Finishes this screen and starts HomeActivity with a slide animation, the same steps as
		// onBackPressed.
		backarrow.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				finish();
				Intent nextintent = new Intent(ComplainListActivity.this, HomeActivity.class);
				startActivity(nextintent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		
		// Initial load needs a non-empty username and password and an identifier longer than four
		// characters; otherwise the login prompt is shown instead of a request.
		if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4)
		{
			getLoadRequest();
		}
		else
		{
			getLoginDialog();
		}
		
	}

	/**
	 * Reads credentials again from preferences rather than using the onCreate copies, then fills
	 * the template and shows a non-cancelable progress dialog. It then starts a worker thread
	 * whose response is applied on the UI thread.
	 */
	private void getLoadRequest() 
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		String userName = sharedPref.getString("usernamepref", "");
		String pin = sharedPref.getString("passwordpref", "");
		String imei = sharedPref.getString("imeipref", "");
		sharedPref.getString("usrnmpref", "");
		sharedPref.getString("usrtyppref", "");
		
		String url = new String(Apputils.MyComplainList_Url);
		// Every placeholder value is URL-encoded before substitution; the dates are sent as they
		// appear in the fields, empty when not picked.
		url = url.replaceAll("<mob>", URLEncoder.encode(userName));
		
		String startDt = edtStartDT.getText().toString().trim();
		String endDt = edtEndDT.getText().toString().trim();

		final String urllogin = url.replaceAll("<pass>", URLEncoder.encode(pin))
				.replaceAll("<imei>", URLEncoder.encode(imei))
				.replaceAll("<stdt>", URLEncoder.encode(startDt))
				.replaceAll("<eddt>", URLEncoder.encode(endDt));

		final Dialog progressDialog = new Dialog(this,
				R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = (View) inflater.inflate(R.layout.remove_border_pdialog, null);
		Window window = progressDialog.getWindow();
		window.setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(dialogView);
		WindowManager.LayoutParams wlp = progressDialog.getWindow().getAttributes();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenHeight = metrics.heightPixels;

		// Shifts the dialog down by a quarter of the screen height, e.g. 480 px on a 1920 px tall
		// display.
		wlp.y = screenHeight / 4;
		progressDialog.getWindow().setAttributes(wlp);
		progressDialog.setCancelable(false);
		progressDialog.show();

		Thread logoutThread = new Thread() 
		{
			
			public void run() 
			{
				// what = 2 is the only code the handler acts on. On any exception sml is still "",
				// so the handler receives empty text and shows the connection error toast.
				Message msg = Message.obtain();
				msg.what = 2;
				String sml = "";
				try 
				{
					sml = CustomHttpClient.executeHttpGet(urllogin);
					Bundle bundle = new Bundle();
					bundle.putString("text", sml.toString());
					msg.setData(bundle);
					
				}

				catch (IOException e) 
				{
					Bundle bundle = new Bundle();
					bundle.putString("text", sml.toString());
					msg.setData(bundle);
										
					e.printStackTrace();
				} 
				catch (Exception e) {
										Bundle bundle = new Bundle();
										bundle.putString("text", sml.toString());
										msg.setData(bundle);
									e.printStackTrace();
							e.printStackTrace();
				} 
				grpmessageHandler2.sendMessage(msg);
			}

			// This Handler is a field of the Thread subclass, so it is created while the thread
			// object is constructed on the calling UI thread and is bound to that thread's looper.
			// handleMessage therefore runs on the UI thread, where the views and lastlist can be
			// touched.
			private Handler grpmessageHandler2 = new Handler() {

				@Override
				public void handleMessage(Message msg) 
				{
					super.handleMessage(msg);
					if (msg.what == 2) 
					{
						// The shared list is emptied before parsing, so each response replaces the
						// previous rows; the dialog is dismissed before any toast appears.
						lastlist.clear();
						
						progressDialog.dismiss();
						String sms = msg.getData().getString("text").trim();
						
						String responseString=sms;
						
						System.out.println("Response = "+responseString);
						
						if(responseString!=null && !responseString.equals(""))
						{
							try
							{
								// Expects a JSON array of objects carrying all ten keys. A missing
								// key or a non-array body throws, shows the invalid-response
								// toast, and leaves any rows already added in the list. An empty
								// array gives an empty list with no toast.
								JSONArray respArray = new JSONArray(responseString);
								
								for (int i = 0; i < respArray.length(); i++) 
								{
									JSONObject counter = respArray.getJSONObject(i);
									
									ComplainModel cm = new ComplainModel();
									cm.setAutono(counter.getString("autono"));
									cm.setRechargeid(counter.getString("rechargeid"));
									cm.setUsername(counter.getString("username"));
									cm.setMobileno(counter.getString("mobileno"));
									cm.setStatus(counter.getString("status"));
									cm.setRemark(counter.getString("remark"));
									cm.setResolved_remark(counter.getString("resolved_remark"));
									cm.setComplain_date(counter.getString("complain_date"));
									cm.setResolved_date(counter.getString("resolved_date"));
									cm.setResolved_time(counter.getString("resolved_time"));
									
									lastlist.add(cm);
								}
								
							}
							catch (Exception e) 
							{
								Toast.makeText(ComplainListActivity.this, "Sorry!! Invalid response.", Toast.LENGTH_SHORT).show();
								
							}
						}
						else
						{
							Toast.makeText(ComplainListActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
						}

							// A new adapter over the same lastlist is set for every response,
							// including the error paths, so the list view shows whatever the list
							// holds after this message.
							TansAdapter ladapter = new ComplainListActivity.TansAdapter(ComplainListActivity.this,	lastlist);
							ListViewlast.setAdapter(ladapter);
							ladapter.notifyDataSetChanged();
					}
				}
			};

		};
		logoutThread.start();
	}

	private ListView ListViewlast;
	private List<ComplainModel> lastlist = new ArrayList<ComplainModel>();
	
	/**
	 * The constructor keeps the list reference it is given, so the adapter reflects the activity's
	 * lastlist directly.
	 */
	public class TansAdapter extends BaseAdapter 
	{
		private List<ComplainModel> lastlist2;
		private Context context;
		
		private LayoutInflater inflater;

		public TansAdapter(Context context, List<ComplainModel> lastlist2) {
			super();
			this.context = context;
			this.lastlist2 = lastlist2;
			
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			
			return lastlist2.size();
		}

		@Override
		public Object getItem(int position) {
			
			return position;
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}
		
		/**
		 * Reuses a recycled row and its ViewHolder tag when given one, then fills the date, the
		 * status and an HTML info block from the model at this position.
		 */
		public View getView(int position, View convertView, final ViewGroup parent) {
			
			ViewHolder holder;
			ComplainModel lm;
			
			View vi = convertView;
			if (convertView == null) 
			{
				vi = inflater.inflate(R.layout.complain_row, parent, false);
				
				holder = new ViewHolder();
				holder.tableRowsucfail=(TableRow) vi.findViewById(R.id.tableRowsucfail);
				
				holder.row00 = (TextView) vi.findViewById(R.id.textdatetime);
				holder.row11 = (TextView) vi.findViewById(R.id.textinsentive);
				holder.textinfo = (TextView) vi.findViewById(R.id.textinfo);
				holder.ivcheck = (ImageView) vi.findViewById(R.id.ivcheck);

				vi.setTag(holder);
			} 
			else
			{
				holder = (ViewHolder) vi.getTag();
			}
			
			lm = lastlist2.get(position);							
			String datetime = lm.getComplain_date();
			
			holder.row00.setText("" + datetime);
			holder.row11.setText("" + lm.getStatus());
			
			holder.textinfo.setText(Html
					.fromHtml("<font color=#0277BD>AutoNo: </font>"+lm.getAutono()+"</font>"+
							"<br><font color=#0277BD>Username: </font>"
							+ "<font color=#ffdd4b39>"+ lm.getUsername()+"</font>"
							+ "<br><font color=#0277BD>Mobile NO: </font>"+ lm.getMobileno()
							+ "<br><font color=#0277BD>Remark : </font>" + lm.getRemark() 
							+ "<br><font color=#0277BD>Resolved Remark : </font>" + lm.getResolved_remark() 
							+ "<br><font color=#0277BD>Resolved Date : </font>" + lm.getResolved_date()));

			String txt=lm.getStatus();
			
			// FAILED is tested first, so a status containing both words turns red; a status
			// containing neither word is grey.
			if(txt.contains("FAILED"))
			{
				holder.row11.setTextColor(Color.parseColor("#ff0000"));
			}
			else if(txt.contains("SUCCESS"))
			{
				holder.row11.setTextColor(Color.parseColor("#00e500"));
			}
			else
			{
				holder.row11.setTextColor(Color.parseColor("#d1d1d1"));
			}
			
			return vi;
		}

		/**
		 * Caches the row's views, found once per inflated row; getView writes only row00, row11
		 * and textinfo.
		 */
		public class ViewHolder {
			public TextView row00,row11;
			public TextView  textinfo,textprint;
			
			public ImageView ivcheck;
			
			public TableRow tableRowsucfail;

		}
	}
	
	/**
	 * Builds a non-cancelable prompt. The button with id btnsmssend is labelled CANCEL and only
	 * dismisses; btnsmscancel is labelled LOGIN and opens LoginCheckActivity.
	 */
	private void getLoginDialog() {

		final Dialog dialog = new Dialog(this);
		Window dialog_window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView textViewtitle1 = (TextView) dialog.findViewById(R.id.textViewtitle1);
		textViewtitle1.setText("Login !!!");
		
		TextView textViewmsg1 = (TextView) dialog.findViewById(R.id.textViewmsg1);
  		textViewmsg1.setText("You are not Login. To see Statement please Login first.");
  		textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
		
		dialog.setCancelable(false);
		
		Button btnSend = (Button) dialog.findViewById(R.id.btnsmssend);
		btnSend.setText("CANCEL");
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				dialog.dismiss();
			}
		});
		Button smsCancel = (Button) dialog.findViewById(R.id.btnsmscancel);
		smsCancel.setText("LOGIN");
		smsCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				// Finishes the HomeActivity instance held in the static contMain and runs its
				// transition, so that reference must be set when LOGIN is pressed.
				HomeActivity.contMain.finish();	
				Intent nextintent = new Intent(ComplainListActivity.this, LoginCheckActivity.class);
				startActivity(nextintent);
				HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		dialog.show();
	}
	
	/**
	 * Same navigation as the back arrow: this screen ends and HomeActivity is started again.
	 */
	@Override
	  public void onBackPressed() {
		finish();
		Intent nextintent = new Intent(ComplainListActivity.this, HomeActivity.class);
		startActivity(nextintent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
    /**
     * Stores the chosen start date and writes it as year-MM-dd; for example, month 2 and day 5
     * give the suffix -03-05.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() 
    {
	  
    		@Override
    		public void onDateSet(DatePicker view, int year, int month, int day) 
    		{
    			mYear1 = year;
    			mMonth1 = month;
    			mDay1 = day;

    			if(edtStartDT != null) {
    				edtStartDT.setText(new StringBuilder().append(mYear1)
    					 .append("-").append(arrMonth[mMonth1]).append("-")
    					 .append(arrDay[mDay1-1]));
    			}

    		}
    };
  
    /**
     * End-date counterpart of datePickerListener1, writing edtEndDT in the same format.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() 
    {
	  
    		@Override
    		public void onDateSet(DatePicker view, int year, int month, int day) 
    		{
    			mYear2 = year;
    			mMonth2 = month;
    			mDay2 = day;

    			if(edtEndDT != null) {
    				edtEndDT.setText(new StringBuilder().append(mYear2)
    					 .append("-").append(arrMonth[mMonth2]).append("-")
    					 .append(arrDay[mDay2-1]));
    			}

    		}
    };
}
