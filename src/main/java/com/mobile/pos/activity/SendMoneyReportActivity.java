/*
 * Shows a report of outgoing money transfers for the logged-in account, optionally limited by a
 * start and end date. onCreate wires the date fields, buttons and back navigation, and makes sure
 * a device identifier is stored in the default shared preferences. It then either loads the report
 * or shows a login prompt, depending on whether the stored user name, password and identifier are
 * present. getLoadRequest fills a URL template, fetches on a background thread and hands the text
 * to a Handler that parses a JSON array into lastlist. TansAdapter renders each row and lets a
 * row's icon fetch that transaction's status through the same thread-plus-Handler pattern.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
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
import com.mobile.pos.model.ModelLoadRequest;
import com.mobile.pos.util.Apputils;
import com.mobile.pos.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendMoneyReportActivity extends Activity
{
	private ImageView backarrow;
	private Button btnClear,btnSubmit;
	private EditText edtStartDT,edtEndDT;
	/**
	 * Zero-padded day strings indexed by day minus one, so day 7 maps to arrDay[6], which is "07".
	 */
	private String[] arrDay = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10",
	"11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
	"21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31" };
	/**
	 * Indexed directly by the zero-based month that DatePicker reports, so month 0 becomes "01"
	 * and month 11 becomes "12".
	 */
	private String[] arrMonth = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10","11", "12" };
	private ListView ListViewlast;
	/**
	 * Report rows, cleared and refilled on each response and handed by reference to a new
	 * TansAdapter each time.
	 */
	private List<ModelLoadRequest> lastlist = new ArrayList<ModelLoadRequest>();
	String TAG="SendMoneyReportActivity";
 
@Override
protected void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_sendmoneyreport);
	
	backarrow=(ImageView)findViewById(R.id.backarrow);
	btnClear=(Button)findViewById(R.id.btnClear);
	edtStartDT=(EditText)findViewById(R.id.edtStartDT);
	edtEndDT=(EditText)findViewById(R.id.edtEndDT);
	btnSubmit=(Button)findViewById(R.id.btnSubmit);
	ListViewlast=(ListView)findViewById(R.id.ListViewlast);
	
	// Relaxes the thread policy to permit all operations on API levels above 9.
	if (android.os.Build.VERSION.SDK_INT > 9) {
		   StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		   StrictMode.setThreadPolicy(policy);
		}
	
	ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
	// A missing or disconnected network only shows the NetworkCheck dialog; the rest of onCreate
	// still runs and may still start a request.
	if (netInfo == null || !netInfo.isConnectedOrConnecting())
	{
		NetworkCheck.onCreateDialog(SendMoneyReportActivity.this);
	}
	
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SendMoneyReportActivity.this);
	final String userName = prefs.getString("usernamepref", "");
	final String pin = prefs.getString("passwordpref", "");
	
	// An identifier of four characters or fewer counts as missing and is read again: ANDROID_ID on
	// API levels above 28, the telephony device ID on older ones.
	if(prefs.getString("imeipref", "").length() <= 4)
	{
		try
		{
			String imei="";
			if (android.os.Build.VERSION.SDK_INT > 28)
			{
			    imei =Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			else
			{
				TelephonyManager telephonyManager = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE));
				imei = telephonyManager.getDeviceId();
			}
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SendMoneyReportActivity.this).edit();
			editor.putString("imeipref", imei);
			editor.commit();
		}
		catch(SecurityException se)
		{
			// If reading the device ID throws SecurityException, an empty identifier is stored.
			// That keeps the later length check failing, so the user is sent to the login prompt.
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SendMoneyReportActivity.this).edit();
			editor.putString("imeipref", "");
			editor.commit();
		}
	}
	// commit() writes synchronously to the same preferences, so this read sees the identifier
	// stored just above.
	final String imeipref = prefs.getString("imeipref", "");
	
	// Both dates start empty, so the first request sends empty start and end values.
	edtStartDT.setText("");
	edtEndDT.setText("");
	 
	// Both pickers open at today's date until the user chooses one; the month from Calendar is
	// zero-based, matching arrMonth.
	Calendar c = Calendar.getInstance();
	 mYear1=c.get(Calendar.YEAR);
	 mMonth1=c.get(Calendar.MONTH);
	 mDay1=c.get(Calendar.DAY_OF_MONTH);
	 mYear2=c.get(Calendar.YEAR);
	 mMonth2=c.get(Calendar.MONTH);
	 mDay2=c.get(Calendar.DAY_OF_MONTH);

	edtStartDT.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v)
		{
			@SuppressWarnings("deprecation")
			DatePickerDialog dialog = new DatePickerDialog(SendMoneyReportActivity.this, datePickerListener1, mYear1, mMonth1,mDay1);
			dialog.show();
		}
	});
	
	edtEndDT.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v)
		{
			@SuppressWarnings("deprecation")
			DatePickerDialog dialog = new DatePickerDialog(SendMoneyReportActivity.this, datePickerListener2, mYear2, mMonth2,mDay2);
			dialog.show();
		}
	});
	

	// Clear empties both dates and reloads the unfiltered report, using the same credential check
	// as Submit.
	btnClear.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v)
		{
			edtStartDT.setText("");
			edtEndDT.setText("");
			// userName, pin and imeipref were captured when onCreate ran, so preferences changed
			// later are not seen by this check until the activity is created again.
			if(userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4)
		 	{
				getLoadRequest();
		 	}
		 	else
		 	{
		 		getLoginDialog();
		 	}
		}
	});
	
	
	btnSubmit.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v)
		{
			if(userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4)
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
	backarrow.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v)
		{
			finish();
			Intent ii=new Intent(SendMoneyReportActivity.this,HomeActivity.class);
			startActivity(ii);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	});
	
	// Initial load on entry: the report when all three credentials are present, otherwise the
	// login prompt.
	if(userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4)
 	{
		getLoadRequest();
 	}
 	else
 	{
 		getLoginDialog();
 	}
	}
	

	/**
	 * Stores the chosen date so the start picker reopens there, and writes it as year-month-day;
	 * for example, month 2 and day 5 give "03" and "05".
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
		{

			mYear1 = selectedYear;
			mMonth1 = selectedMonth;
			mDay1 = selectedDay;

			if (edtStartDT != null)
			{									
				edtStartDT.setText(new StringBuilder().append(mYear1).append("-").append((arrMonth[mMonth1])).append("-").append((arrDay[mDay1 - 1])));
			}

		}
	};
	
	/**
	 * Same as the start listener but for the end date and its own three fields, so the two pickers
	 * keep separate state.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
		{

			mYear2 = selectedYear;
			mMonth2 = selectedMonth;
			mDay2 = selectedDay;

			if (edtEndDT != null)
			{									
				edtEndDT.setText(new StringBuilder().append(mYear2).append("-").append((arrMonth[mMonth2])).append("-").append((arrDay[mDay2 - 1])));
			}

		}
	};
	


	/**
	 * Reads the credentials fresh from preferences, unlike the click handlers, and builds the
	 * report URL from them and the two date fields. It then shows a blocking progress dialog and
	 * fetches on a worker thread; the Handler below fills the list.
	 */
	private void getLoadRequest()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SendMoneyReportActivity.this);
		String userName = prefs.getString("usernamepref", "");
		String pin = prefs.getString("passwordpref", "");
		String imeipref = prefs.getString("imeipref", "");
		String usrnmpref = prefs.getString("usrnmpref", "");
		String usrtyppref = prefs.getString("usrtyppref", "");

		// Each angle-bracket placeholder in the template is replaced by its URL-encoded value; a
		// placeholder missing from the template is simply left unchanged.
		String urllogin = new String(Apputils.SENDBALANCELIST_Url);
	    urllogin=urllogin.replaceAll("<mob>", URLEncoder.encode(userName));

		String startDate = edtStartDT.getText().toString().trim();
		String endDate = edtEndDT.getText().toString().trim();
		
	    urllogin=urllogin.replaceAll("<pass>", URLEncoder.encode(pin));
	    urllogin=urllogin.replaceAll("<imei>", URLEncoder.encode(imeipref));
	    // The payment type is always "DR" here, whatever the dates are.
	    urllogin=urllogin.replaceAll("<PaymentType>",URLEncoder.encode("DR"));
	    urllogin=urllogin.replaceAll("<stdt>",URLEncoder.encode(startDate));
	    urllogin=urllogin.replaceAll("<eddt>",URLEncoder.encode(endDate));
	    final String requestUrl = urllogin;
		
	    // the URL carries the password, so it is not written to the log
	    Log.e(TAG, "LOADBALANCELIST_Url requested");
		// Not cancelable, so the screen stays blocked until the Handler dismisses it when the
		// response or failure arrives.
		final Dialog progressDialog = new Dialog(SendMoneyReportActivity.this,R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater=LayoutInflater.from(SendMoneyReportActivity.this);
		View v=inflater.inflate(R.layout.remove_border_pdialog,null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(v);
		final WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
        // Moves the dialog down a quarter of the screen height; on a 1920 px tall display y
        // becomes 480.
        wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();
	
		Thread t=new Thread(){
			
			public void run(){
				String text = "";
				Message msg = Message.obtain();
				// what is always 2. On any exception text stays "", which the Handler treats as a
				// connection error.
				msg.what = 2;
				 
				 
				try {
					 
					 text=CustomHttpClient.executeHttpGet(requestUrl);
					 Bundle b=new Bundle();
					 b.putString("text", text);
					 msg.setData(b);
				} catch (IOException e) {
					 
					 Bundle b=new Bundle();
					 b.putString("text", text);
					 msg.setData(b);
					e.printStackTrace();
				}
				catch (Exception e) {
				 
				 Bundle b=new Bundle();
				 b.putString("text", text);
				 msg.setData(b);
				e.printStackTrace();
				e.printStackTrace();
			}
			// Posts the result to the Handler, which runs the parsing and list update on the UI
			// thread.
			grpmessageHandler2.sendMessage(msg);
			}
			 
			// This field initializer runs while the Thread object is constructed on the UI thread,
			// so the Handler is bound to the main looper rather than the worker thread.
			private Handler grpmessageHandler2=new Handler(){

		    	public void handleMessage(Message msg)
		    	{
		    		super.handleMessage(msg);
		    		
		    	  
		    	 if(msg.what==2)
		    	 {
		    		 // Cleared before parsing, so an empty or unparsable response leaves an empty
		    		 // list on screen.
		    		 lastlist.clear();
		    		progressDialog.dismiss();
		    		Bundle b=msg.getData();
		    		String st= b.getString("text");
		    		st=st.trim();
		    		System.out.println("Response = "+st);
		    		if(st !=null && !st.equals(""))
		    		{
		    			try {
		    				// Expects a top-level JSON array. Each object needs all nine keys,
		    				// because getString throws on a missing one. The catch then stops the
		    				// loop, keeping the rows already added.
		    				JSONArray ja=new JSONArray(st);
		    			 
		    				for (int i = 0; i < ja.length(); i++) {

		    					JSONObject jsonObject = ja.getJSONObject(i);
		    					 
		    					 ModelLoadRequest ml=new ModelLoadRequest();
		    					 ml.setUserName(jsonObject.getString("PaidTo"));
								 ml.setAutoNo(jsonObject.getString("AutoNo"));
								 ml.setPaymentMode(jsonObject.getString("PaymentMode"));
								 ml.setCreditType(jsonObject.getString("CreditType"));
								 ml.setPaymentType(jsonObject.getString("PaymentType"));
								 ml.setAmount(jsonObject.getString("Amount"));
								 ml.setTransId(jsonObject.getString("CrDrId"));
								 ml.setCreatedDate(jsonObject.getString("CreatedDate"));
								 ml.setRemark(jsonObject.getString("Remark"));
		    					 lastlist.add(ml);
		    					 
		    					 }
		    					 
		    				}catch(Exception e) {
		    					Log.e(TAG, "ExceptionvException  "+e);
		    				}
		    			
		    			
		    		}
		    		else
		    		{
		    			// Shown for an empty response, which is also what any network failure
		    			// produces.
		    			Toast.makeText(SendMoneyReportActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
		    		}
		    		
		    		// A new adapter is set on every response; it shares lastlist rather than
		    		// copying it.
		    		TansAdapter lpa=new TansAdapter(SendMoneyReportActivity.this,lastlist);
					ListViewlast.setAdapter(lpa);	
					lpa.notifyDataSetChanged();
						
		    	 }
		    	}
		    };
		   
		};
		t.start();
	    
	}
	/**
	 * List adapter over ModelLoadRequest rows. Each row shows a formatted creation time, an HTML
	 * summary and a status-check icon.
	 */
	public class TansAdapter extends BaseAdapter
		{

		private Context context;
		private LayoutInflater inflater;
		private List<ModelLoadRequest> lastlist2;
		
		public TansAdapter(Context context,List<ModelLoadRequest> maparraylist2)
		{
			this.context=context;
			this.lastlist2=maparraylist2;
			inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		

	public class ViewHolder 
	{ 
		public TextView row00,textinfo,row11; 
		public ImageView ivcheck;
		public TableRow tableRowsucfail;
	}
	
		@Override
		public int getCount()
		{
			 
			return lastlist2.size();
		}

		@Override
		public Object getItem(int position)
		{
			
			// Returns the position itself, not the ModelLoadRequest at that position.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			
			return position;
		}

		/**
		 * Reuses convertView and its ViewHolder when the ListView recycles a row, so findViewById
		 * runs only when a row is first inflated.
		 */
		@Override
		public View getView(final int position, View convertView, final ViewGroup parent)
		{
			 
			ViewHolder holder;
			if(convertView==null)
			{
				convertView=inflater.inflate(R.layout.loadrequestrow, parent,false);
				holder = new ViewHolder();
				holder.tableRowsucfail = (TableRow) convertView.findViewById(R.id.tableRowsucfail);
				holder.row00 = (TextView) convertView.findViewById(R.id.textdatetime);
				holder.row11 = (TextView) convertView.findViewById(R.id.textinsentive);
				holder.textinfo = (TextView) convertView.findViewById(R.id.textinfo);
				holder.ivcheck = (ImageView) convertView.findViewById(R.id.ivcheck);
				
				convertView.setTag(holder);
		      		      
			}
			else
				holder = (ViewHolder) convertView.getTag();
			
			

			  final ModelLoadRequest mlt=lastlist2.get(position);
			  
			  // the date comes as "...(millis)...", take the number between the last parentheses
			  String dateOfissueinput =  mlt.getCreatedDate();
			String firstString = "(";
			String secondString = ")";

			// For "/Date(1000)/" the start is just after the last "(" and the end is at the last
			// ")", giving "1000". Without parentheses the start is 0 and the end is -1, and
			// substring throws.
			int firstStrLocation =  dateOfissueinput.lastIndexOf(firstString) +1;
			int secondStrLocation = dateOfissueinput.lastIndexOf(secondString);

			dateOfissueinput = dateOfissueinput.substring(firstStrLocation, secondStrLocation);
			// The number is taken as milliseconds since the epoch, and SimpleDateFormat renders it
			// in the device's default time zone.
			long l = Long.parseLong(dateOfissueinput);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date resultdate = new Date(l);
			String datenew =  sdf.format(resultdate);
			  
			  holder.row00.setText(""+datenew);
			  
			  // Field values are concatenated into HTML unescaped, so any markup inside them is
			  // interpreted by Html.fromHtml.
			  holder.textinfo.setText(Html.fromHtml("<font color=#0277BD>UerName: </font>"+mlt.getUserName()+
						"</font><br><font color=#0277BD>AutoNo: </font>"+mlt.getAutoNo()+
						"</font><br><font color=#0277BD>PaymentMode: </font><font color=#ffdd4b39>"+mlt.getPaymentMode()+
						"</font><br><font color=#0277BD>CreditType: </font>"+mlt.getCreditType()+
						"<br><font color=#0277BD>PaymentType: </font>"+mlt.getPaymentType()+
						"<br><font color=#0277BD>Amount: </font>Rs. "+mlt.getAmount()+
						"<br><font color=#0277BD>TransId: </font>"+mlt.getTransId()+
						"<br><font color=#0277BD>Remart: </font>"+mlt.getRemark()));
			 
			  
				// The listener is replaced on every bind, so a recycled row's icon always uses the
				// current row's mlt.
				holder.ivcheck.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
						final String usernmStrJsn = prefs.getString("usernamepref", "");
						final String passwordStrJsn = prefs.getString("passwordpref", "");
						final String imeipref = prefs.getString("imeipref", "");
						
						// Builds the status URL for this row's CrDrId, stored as TransId, with the
						// same credential placeholders as the report request.
						String urllogin = new String(Apputils.Check_Status_Url);
					    urllogin=urllogin.replaceAll("<mob>", URLEncoder.encode(usernmStrJsn));

					    urllogin=urllogin.replaceAll("<pass>", URLEncoder.encode(passwordStrJsn));
					    urllogin=urllogin.replaceAll("<imei>", URLEncoder.encode(imeipref));
					    urllogin=urllogin.replaceAll("<Transaction_Id>",URLEncoder.encode(mlt.getTransId()));
					    final String statusUrl = urllogin;
						
						final Dialog progressDialog = new Dialog(context,R.style.TransparentProgressDialogWithPngImage);
						LayoutInflater inflater=LayoutInflater.from(context);
						View dialogView=inflater.inflate(R.layout.remove_border_pdialog,null);
						progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
						progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						progressDialog.setContentView(dialogView);
						final WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
						wmlp.y = context.getResources().getDisplayMetrics().heightPixels / 4;
						progressDialog.getWindow().setAttributes(wmlp);
						// Unlike the report dialog, this one can be cancelled; the Handler still
						// runs and shows its toast later.
						progressDialog.setCancelable(true);
						progressDialog.show();
					
						Thread t=new Thread(){
							
							public void run(){
								String text = "";
								Message msg = Message.obtain();
								msg.what = 2;
								 
								 
								try {
									 
									 text=CustomHttpClient.executeHttpGet(statusUrl);
									 Bundle b=new Bundle();
									 b.putString("text", text);
									 msg.setData(b);
								} catch (IOException e) {
									 
									 Bundle b=new Bundle();
									 b.putString("text", text);
									 msg.setData(b);
									e.printStackTrace();
								}
								catch (Exception e) {
								 
								 Bundle b=new Bundle();
								 b.putString("text", text);
								 msg.setData(b);
								e.printStackTrace();
								e.printStackTrace();
							}
							grpmessageHandler2.sendMessage(msg);
							}
							 
							// Created during Thread construction on the UI thread, like the report
							// Handler, so its toasts are shown from the main looper.
							private Handler grpmessageHandler2=new Handler(){

						    	public void handleMessage(Message msg)
						    	{
						    		super.handleMessage(msg);
						    		
						    	  
						    	 if(msg.what==2)
						    	 {
						    		progressDialog.dismiss();
						    		Bundle b=msg.getData();
						    		String st= b.getString("text");
						    		st=st.trim();
						    		System.out.println("Response = "+st);
						    		if(st !=null && !st.equals(""))
						    		{
						    			// Wraps the response in brackets so a single JSON object
						    			// parses as a one-element array.
						    			String newst = "["+st+"]";
						    			String statusfrom;
						    			try {
						    				statusfrom="";
						    				JSONArray ja=new JSONArray(newst);
						    			 
						    				for (int i = 0; i < ja.length(); i++) {

						    					JSONObject jsonObject = ja.getJSONObject(i);
						    					 
						    					// Status is read but discarded; only the Message
						    					// text is shown.
						    					jsonObject.getString("Status").trim();
						    					statusfrom=jsonObject.getString("Message").trim();
				    					 }
				    					 
				    				}catch(Exception e) {
				    					// On a parse failure, the exception's message is shown in
				    					// the toast instead.
				    					statusfrom=e.getMessage();
				    				}
						    			
						    			Toast.makeText(context, statusfrom,
						    	                   Toast.LENGTH_SHORT).show();
						    		}
						    		else
						    		{
						    			Toast.makeText(context, "Sorry!! Error to connect.",
						    	                   Toast.LENGTH_SHORT).show();
						    		}
										
						    	 }
						    	}
						    };
						   
						};
						t.start();	
						
					}
				});
			
			return convertView;
		}

	}
	/**
	 * Shows a non-cancelable dialog explaining that login is required. One button just closes it;
	 * the other sends the user to LoginActivity.
	 */
	private void getLoginDialog() 
	{
		
		// Setup Dialog
		final Dialog d = new Dialog(SendMoneyReportActivity.this);
		
		d.getWindow();
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.customdialog);
		
		d.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tm=(TextView)d.findViewById(R.id.textViewtitle1);
		tm.setText("Login !!!");
		TextView title = (TextView) d.findViewById(R.id.textViewmsg1);
		title.setText("You are not Login. To see Statement please Login first.");
		title.setMovementMethod(new ScrollingMovementMethod());
		d.setCancelable(false);
		
		// The button with id btnsmssend is labelled CANCEL and only dismisses the dialog, leaving
		// this screen open with no data.
		Button btn_no = (Button) d.findViewById(R.id.btnsmssend);
		btn_no.setText("CANCEL");
		btn_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				
				d.dismiss();
				
			}
		});

		// The button with id btnsmscancel is labelled LOGIN.
		Button btn_yes = (Button) d.findViewById(R.id.btnsmscancel);
		btn_yes.setText("LOGIN");
		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				d.dismiss();
				// Finishes the activity held in HomeActivity.contMain before starting
				// LoginActivity, and applies the transition animation through that same activity.
				HomeActivity.contMain.finish();
				Intent intent = new Intent(SendMoneyReportActivity.this,LoginActivity.class);
				startActivity(intent);
				HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			}
		});

		d.show();
	}
	/**
	 * Back returns to a fresh HomeActivity instead of relying on the back stack, using the same
	 * steps as the back arrow.
	 */
	@Override
	public void onBackPressed() {

		finish();
		Intent ii = new Intent(SendMoneyReportActivity.this, HomeActivity.class);
		startActivity(ii);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	/**
	 * Current start and end dates, written by the picker listeners and read when the pickers open;
	 * set to today in onCreate.
	 */
	private int mDay1, mDay2;
	private int mMonth1, mMonth2;
	private int mYear1, mYear2;

}
