/*
 * Shows an account statement fetched from a server, either as a simple list in portrait or as a
 * wider table in landscape. onCreate reads the stored credentials and device id, wires the date
 * fields, buttons and orientation toggle, then loads once for the orientation the screen started
 * in. Each load builds the same request URL from preferences and the two date fields, runs the GET
 * on a worker thread, and passes the body back through a Handler. The Handler refills the shared
 * lastlist and binds it to TansAdapter (getLast5Trans) or TansAdapter2 (getLast5Trans2). The flag
 * field records which mode is active so Submit and Clear reload the matching view, and failing
 * credentials replace every load with a login prompt.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.pos.R;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.model.ModelStatement;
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

public class StatementActivity2 extends Activity {
	/**
	 * changeview toggles between the portrait list and the landscape table; backarrow returns to
	 * HomeActivity.
	 */
	private ImageView backarrow,changeview;
	private Button btnClear,btnSubmit;
	private EditText edtStartDT,edtEndDT;
	/**
	 * ListViewlast is the portrait list filled by getLast5Trans; ListViewlast2 is the landscape
	 * table filled by getLast5Trans2.
	 */
	private ListView ListViewlast,ListViewlast2;
	private String TAG = StatementActivity2.class.getSimpleName();
	/**
	 * Last picked start date, with the month 0-based as DatePickerDialog reports it; seeded with
	 * today in onCreate and used to reopen the picker on the same day.
	 */
	private int mYear1,mMonth1,mDay1;
	/**
	 * Last picked end date, kept the same way as the start date for the second picker.
	 */
	private int mYear2,mMonth2,mDay2;
	/**
	 * Spinner shown while a request runs; each load replaces it, the Handler dismisses it, and
	 * onDestroy cancels it if still showing.
	 */
	Dialog progressDialog;
	/**
	 * Two-digit day lookup indexed by day minus one, so day 5 reads arrDay[4] = "05"; 31 entries
	 * cover every day a month can have.
	 */
	private String[] arrDay = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13",
			"14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29","30","31" };
	/**
	 * Two-digit month lookup indexed directly by the picker's 0-based month, so month 0 gives "01"
	 * and month 11 gives "12".
	 */
	private String[] arrMonth = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11","12" };
	/**
	 * One list shared by both loaders, both adapters and the item-click dialog; every response
	 * clears and refills it, so positions always refer to the latest load.
	 */
	private List<ModelStatement> lastlist = new ArrayList<ModelStatement>();
	/**
	 * Container made visible only in landscape table mode and hidden in portrait list mode.
	 */
	LinearLayout line;
	/**
	 * false means portrait list mode, true means landscape table mode; Submit and Clear read it to
	 * choose which loader to call.
	 */
	boolean flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_statement2);
			
			this.backarrow = (ImageView) findViewById(R.id.backarrow);
			this.changeview = (ImageView) findViewById(R.id.changeview);
			this.line = (LinearLayout) findViewById(R.id.line);
			this.ListViewlast2 = (ListView) findViewById(R.id.ListViewlast2);
			this.btnClear = (Button) findViewById(R.id.btnClear);
			this.edtStartDT = (EditText) findViewById(R.id.edtStartDT);
			this.edtEndDT = (EditText) findViewById(R.id.edtEndDT);
			this.btnSubmit = (Button) findViewById(R.id.btnSubmit);
			this.ListViewlast = (ListView) findViewById(R.id.ListViewlast);

			// Relaxes StrictMode to permitAll on the UI thread for any SDK level above 9, so disk
			// or network access made on this thread is not flagged.
			if (android.os.Build.VERSION.SDK_INT > 9)
			{
			  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			  StrictMode.setThreadPolicy(policy);
			}
				
			// With no active or connecting network only the NetworkCheck dialog is shown; onCreate
			// carries on and still attempts the load at the end.
			ConnectivityManager conn =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conn.getActiveNetworkInfo();
			if (networkInfo == null || !networkInfo.isConnectedOrConnecting())
			{
				NetworkCheck.onCreateDialog(this);
			}
			
			// Credentials are read once into final locals that the listeners capture, so later
			// changes to these preferences are not seen by the checks below until the activity is
			// created again.
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			final String userName = sharedPreferences.getString("usernamepref", "");
			final String pin = sharedPreferences.getString("passwordpref", "");
			String imeiStored = sharedPreferences.getString("imeipref", "");
			
			// A stored device id of four characters or fewer, including the empty default, counts
			// as missing and is fetched again: ANDROID_ID on SDK levels above 28, the telephony
			// device id on older ones.
			if (imeiStored.length() <= 4)
			{
				try 
				{
					String imeinum ;
					if (Build.VERSION.SDK_INT > 28)
					{
						imeinum = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
					}
					else
					{
						TelephonyManager telephonyManager = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE));
					    imeinum = telephonyManager.getDeviceId(); 
					}
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(StatementActivity2.this).edit();
					editor.putString("imeipref",imeinum);
					editor.commit();
				}catch(SecurityException se)
				{
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(StatementActivity2.this).edit();
					editor.putString("imeipref","");
					editor.commit();
				}
			}
			// Read again after the commit so a freshly stored id is used; this is the value every
			// credential check in this method tests.
			final String imeipref = sharedPreferences.getString("imeipref", "");
			
			edtStartDT.setText("");
			edtEndDT.setText("");
			
			// Both pickers start on today's date until the user picks one.
			final Calendar cal1 = Calendar.getInstance();
			mYear1 = cal1.get(Calendar.YEAR);
			mMonth1 = cal1.get(Calendar.MONTH);
			mDay1 = cal1.get(Calendar.DAY_OF_MONTH);
			
			final Calendar cal2 = Calendar.getInstance();
			mYear2 = cal2.get(Calendar.YEAR);
			mMonth2 = cal2.get(Calendar.MONTH);
			mDay2 = cal2.get(Calendar.DAY_OF_MONTH);
			
			// Each tap flips the mode: it requests the other fixed orientation, swaps which view
			// is visible, and reloads with the matching loader, or shows the login prompt when the
			// captured credentials fail the check.
			changeview.setOnClickListener(new View.OnClickListener() {
	            @Override public void onClick(View p1){
	               if(flag){
	                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	                    flag = false;
	                    line.setVisibility(View.GONE);
	        			ListViewlast.setVisibility(View.VISIBLE);
	        			// The same three-part test guards every load: non-empty user name,
	        			// non-empty value under passwordpref, and a device id longer than four
	        			// characters.
	        			if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4)
	    				{
	    					getLast5Trans();
	    				}
	    				else
	    				{
	    					getLoginDialog();
	    				}
	               }else{
	                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	                    flag = true;
	                    line.setVisibility(View.VISIBLE);
	        			ListViewlast.setVisibility(View.GONE);
	        			if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4)
	    				{
	    					getLast5Trans2();
	    				}
	    				else
	    				{
	    					getLoginDialog();
	    				}
	               }
	            }
		    });
			
			// Opens a picker seeded with the last chosen start date; datePickerListener1 writes
			// the result back into this field.
			edtStartDT.setOnClickListener(new View.OnClickListener() 
			{
	            public void onClick(View v) 
	            {
	                new DatePickerDialog(StatementActivity2.this,datePickerListener1,mYear1,mMonth1,mDay1).show();
	            }
	        });
			
			// Opens a picker seeded with the last chosen end date; datePickerListener2 writes the
			// result back.
			edtEndDT.setOnClickListener(new View.OnClickListener() 
			{
	            public void onClick(View v) 
	            {
	                new DatePickerDialog(StatementActivity2.this,datePickerListener2,mYear2,mMonth2,mDay2).show();
	            }
	        });
			
			// Clear empties both date fields before reloading, so the request goes out with empty
			// stdt and eddt values.
			btnClear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					edtStartDT.setText("");
					edtEndDT.setText("");
					if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4)
					{
						if(flag){
							getLast5Trans2();
						}else{
							getLast5Trans();
						}
					}
					else
					{
						getLoginDialog();
					}
				}
			});
			
			// Submit reloads the active mode using whatever dates the two fields currently hold.
			btnSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4)
					{
						if(flag){
							getLast5Trans2();
						}else{
							getLast5Trans();
						}
					}
					else
					{
						getLoginDialog();
					}
				}
			});
			
			// Closes this screen and starts HomeActivity with a slide animation, matching what
			// onBackPressed does.
			backarrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					Intent intent = new Intent(StatementActivity2.this, HomeActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
		
			// Only the portrait list opens the detail dialog; position indexes lastlist, the same
			// list bound to ListViewlast by TansAdapter.
			ListViewlast.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,final int position, long id) 
				{
					ModelStatement ms = lastlist.get(position);
					
					// CreatedDate carries epoch milliseconds between the last "(" and ")"
					String datetime = ms.getCreatedDate();
					String formate = "yyyy/MM/dd HH:mm:ss";
					// The text between the last "(" and the last ")" must parse as a long, read as
					// milliseconds since the epoch; for example "(1000)" gives 1000 ms, which
					// SimpleDateFormat renders in the device time zone.
					long datetime_Long = Long.parseLong(datetime.substring(datetime.lastIndexOf("(") + 1,datetime.lastIndexOf(")")));
					String datetime_Fromated = new SimpleDateFormat(formate).format(new Date(datetime_Long));
					final String row00 = datetime_Fromated;
					
					// TransType is upper-cased and tested for DR before CR, so a value containing
					// both maps to DEBIT and one containing neither is shown upper-cased as it is.
					String trstype = ms.getTransType().toUpperCase();
					if(trstype.contains("DR")){
						trstype = "DEBIT";
					}else if(trstype.contains("CR")){
						trstype = "CREDIT";
					}
					final  String row22 = ""+trstype+" - "+ms.getPaymentMode()+" - "+ms.getType();
					
					final String row55 = "Amount : "+ms.getAmount()+" - "+ms.getTotal_Amount();
					
					final String row66 = "Current Balance : "+ms.getCurrentBalance();
					
					final String row77 = "Opening-Closing : "+ms.getOpening_Balance()+" - "+ms.getClosing_Balance();
					
					// Surcharge and commission each read as rate then amount in brackets, for
					// example a rate "2" and amount "4.00" give "Surcharge : 2% (4.00)".
					final String row11 = "Surcharge : "+ms.getSurcharge().trim()+"% ("+ms.getSurcharge_Amount().trim()+")";
					
					final String row1 = "Commission : "+ms.getCommission().trim()+"% ("+ms.getCommission_Amount().trim()+")";
										
					final String row88 = "Remark : "+ms.getRemark();
					
					// One line per field, in the order the rows were built above.
					final  String tottalstr = row00+"\n"+ 
											  row22+"\n"+ 
											  row55+"\n"+ 
											  row66+"\n"+ 
											  row77+"\n"+
											  row11+"\n"+
											  row1+"\n"+
											  row88;
					
					// The detail dialog reuses the customdialog layout; both of its buttons only
					// dismiss it.
					final Dialog dialog = new Dialog(StatementActivity2.this);
	    			Window window = dialog.getWindow();
	    			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    			dialog.setContentView(R.layout.customdialog);
	    			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    			
	    			final TextView tv1 = (TextView)dialog.findViewById(R.id.textViewtitle1);
	    			tv1.setText("Detail Info");
	    			
	    			final TextView tv2 = (TextView)dialog.findViewById(R.id.textViewmsg1);
	    			tv2.setText(""+tottalstr);
	    			
	    			final Button btnok = (Button)dialog.findViewById(R.id.btnsmssend);
	    			btnok.setText("OK");
	    			
	    			btnok.setOnClickListener(new View.OnClickListener() {
	    				@Override
	    				public void onClick(View v) {
	    					dialog.dismiss();
	    				}
	    			});
	    			
	    			final Button btncancel = (Button)dialog.findViewById(R.id.btnsmscancel);
	    			btncancel.setText("CANCEL");
	    			
	    			btncancel.setOnClickListener(new View.OnClickListener(){
	    				@Override
	    				public void onClick(View v) {
	    					dialog.dismiss();
	    				}
	    			});
	    			dialog.show();
				}
			});
			
			// The first load follows the orientation the activity actually started in, setting
			// flag and visibility to match before the request goes out.
			int orientation = getResources().getConfiguration().orientation;
	        Log.e(TAG,"orientation    " + orientation);
	        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
	        	flag = false;
	            line.setVisibility(View.GONE);
    			ListViewlast.setVisibility(View.VISIBLE);
    			if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4)
				{
					getLast5Trans();
				}
				else
				{
					getLoginDialog();
				}
	        } else {
	        	flag = true;
	            line.setVisibility(View.VISIBLE);
    			ListViewlast.setVisibility(View.GONE);
    			if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4)
				{
					getLast5Trans2();
				}
				else
				{
					getLoginDialog();
				}
	        }
			
	}
	
	/**
	 * Stores the chosen start date and writes it as year-MM-dd through the lookup arrays; month 2
	 * and day 5 become "-03-05" after the year.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			mYear1 = selectedYear;
			mMonth1 = selectedMonth;
			mDay1 = selectedDay;

			if (edtStartDT != null) {
				edtStartDT.setText(new StringBuilder().append(mYear1)
						.append("-").append(arrMonth[mMonth1]).append("-")
						.append(arrDay[mDay1 - 1]));
			}

		}
	};
	
	/**
	 * Same as datePickerListener1 but for the end date, feeding edtEndDT and the mYear2 fields.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			mYear2 = selectedYear;
			mMonth2 = selectedMonth;
			mDay2 = selectedDay;

			if (edtEndDT != null) {
				edtEndDT.setText(new StringBuilder().append(mYear2)
						.append("-").append(arrMonth[mMonth2]).append("-")
						.append(arrDay[mDay2 - 1]));
			}

		}
	};
	
	/**
	 * Portrait loader: fills the STATEMENT_Url2 template from preferences and the two date fields,
	 * shows a non-cancelable spinner, fetches on a worker thread and binds the rows to
	 * ListViewlast through TansAdapter.
	 */
	private void getLast5Trans()
	{
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String userName = sharedPreferences.getString("usernamepref", "");
	    String pin = sharedPreferences.getString("passwordpref", "");
	    String imeipref = sharedPreferences.getString("imeipref", "");
	    String usrnm = sharedPreferences.getString("usrnmpref", "");
	    String usrtyp = sharedPreferences.getString("usrtyppref", "");
	    String startDT = edtStartDT.getText().toString().trim();
	    String endDT = edtEndDT.getText().toString().trim();
		
	    String urllogin = new String();
		urllogin = Apputils.STATEMENT_Url2;
		
		// Each value is URL-encoded before substitution; the encoded text holds no $ or backslash,
		// so replaceAll inserts it literally, and every occurrence of a placeholder is replaced.
		String url = urllogin.replaceAll("<mob>", URLEncoder.encode(userName));
		url = url.replaceAll("<pass>", URLEncoder.encode(pin));
		url = url.replaceAll("<imei>", URLEncoder.encode(imeipref));
		url = url.replaceAll("<usrnm>", URLEncoder.encode(usrnm));
		url = url.replaceAll("<usrtyp>", URLEncoder.encode(usrtyp));
		url = url.replaceAll("<stdt>", URLEncoder.encode(startDT));
		url = url.replaceAll("<eddt>", URLEncoder.encode(endDT));
		final String requestUrl = url;
		
		// The spinner has a transparent background and cannot be cancelled by the user, so it
		// stays up until the Handler dismisses it.
		progressDialog = new Dialog(
				StatementActivity2.this,
				R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater flater = LayoutInflater.from(StatementActivity2.this);
		View myView = flater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(myView);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow()
				.getAttributes();
		progressDialog.getWindow().setAttributes(
				(android.view.WindowManager.LayoutParams) wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		// The GET runs off the UI thread; in every path exactly one message with what = 2 is sent,
		// its text being the response body, or "" when the request throws before returning.
		new Thread() {
			public void run() {
				String text = "";
				Message msgg = Message.obtain();
				msgg.what = 2;
				try {
					text = CustomHttpClient.executeHttpGet(requestUrl);
					Bundle bb = new Bundle();
					bb.putString("text", text);
					msgg.setData(bb);
				} catch (IOException e) {
					Bundle bb = new Bundle();
					bb.putString("text", text);
					msgg.setData(bb);
					e.printStackTrace();
				} catch (Exception e) {
					Bundle bb = new Bundle();
					bb.putString("text", text);
					msgg.setData(bb);
					e.printStackTrace();
					e.printStackTrace();
				}
				grpmessageHandler2.sendMessage(msgg);
			}

			// This Handler is built by a field initializer while the Thread object is constructed
			// on the UI thread, so it is bound to the main looper and handleMessage may safely
			// update views and the shared list.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) 
					{
						// The list is emptied before parsing, so a failed or empty response leaves
						// the view blank rather than showing the previous results.
						lastlist.clear();
						progressDialog.dismiss();
						String response_login = msg.getData().getString("text").trim();
						System.out.println("Response = " + response_login);
						if (response_login != null && !response_login.equals("")) 
						{
							try 
							{
								// The body must be a JSON array of objects each carrying all
								// eighteen keys read below; a non-array body or a missing key
								// throws into the catch, and rows parsed before the failure stay
								// in the list.
								JSONArray jsArray = new JSONArray(response_login);
								for (int i = 0; i < jsArray.length(); i++) 
								{
									JSONObject jsrow = jsArray.getJSONObject(i);
									String autoNo = jsrow.getString("AutoNo").trim();
									String userName = jsrow.getString("UserName").trim();
									String PaymentMode = jsrow.getString("PaymentMode").trim();
									String type = jsrow.getString("Type").trim();
									String transType = jsrow.getString("TransType").trim();
									String amount = jsrow.getString("Amount").trim();
									String total_Amount = jsrow.getString("Total_Amount").trim();
									String currentBalance = jsrow.getString("CurrentBalance").trim();
									String opening_Balance = jsrow.getString("Opening_Balance").trim();
									String closing_Balance = jsrow.getString("Closing_Balance").trim();
									String surcharge = jsrow.getString("Surcharge").trim();
									String surcharge_Amount = jsrow.getString("Surcharge_Amount").trim();
									String commission = jsrow.getString("Commission").trim();
									String commission_Amount = jsrow.getString("Commission_Amount").trim();
									String remark = jsrow.getString("Remark").trim();
									String rechargeId = jsrow.getString("RechargeId").trim();
									String crDrId = jsrow.getString("CrDrId").trim();
									String createdDate = jsrow.getString("CreatedDate").trim();
									
									ModelStatement lo = new ModelStatement();
									lo.setAutoNo(autoNo);
									lo.setUserName(userName);
									lo.setPaymentMode(PaymentMode);
									lo.setType(type);
									lo.setTransType(transType);
									lo.setAmount(amount);
									lo.setTotal_Amount(total_Amount);
									lo.setCurrentBalance(currentBalance);
									lo.setOpening_Balance(opening_Balance);
									lo.setClosing_Balance(closing_Balance);
									lo.setSurcharge(surcharge);
									lo.setSurcharge_Amount(surcharge_Amount);
									lo.setCommission(commission);
									lo.setCommission_Amount(commission_Amount);
									lo.setRemark(remark);
									lo.setRechargeId(rechargeId);
									lo.setCrDrId(crDrId);
									lo.setCreatedDate(createdDate);
									lastlist.add(lo);
								}
							}catch (Exception e) {
								Toast.makeText(StatementActivity2.this,"Sorry!! Invalid response.",Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							Toast.makeText(StatementActivity2.this,"Sorry!! Error to connect.",Toast.LENGTH_SHORT).show();
						}
						// A new adapter is bound after every response, even after an error, so the
						// list always shows the current contents of lastlist.
						TansAdapter adapter = new TansAdapter(StatementActivity2.this,lastlist);
						ListViewlast.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}
			};
		}.start();
	}
	
	/**
	 * Cancels a spinner still showing when the activity is destroyed before its request finishes.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.cancel();
		}
	}
	
	/**
	 * Landscape loader: same request and parsing as getLast5Trans, but the spinner sits lower on
	 * screen and the rows go to ListViewlast2 through TansAdapter2.
	 */
	private void getLast5Trans2()
	{
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String userName = sharedPreferences.getString("usernamepref", "");
	    String pin = sharedPreferences.getString("passwordpref", "");
	    String imeipref = sharedPreferences.getString("imeipref", "");
	    String usrnm = sharedPreferences.getString("usrnmpref", "");
	    String usrtyp = sharedPreferences.getString("usrtyppref", "");
	    String startDT = edtStartDT.getText().toString().trim();
	    String endDT = edtEndDT.getText().toString().trim();
		
	    String urllogin = new String();
		urllogin = Apputils.STATEMENT_Url2;
		
		String url = urllogin.replaceAll("<mob>", URLEncoder.encode(userName));
		url = url.replaceAll("<pass>", URLEncoder.encode(pin));
		url = url.replaceAll("<imei>", URLEncoder.encode(imeipref));
		url = url.replaceAll("<usrnm>", URLEncoder.encode(usrnm));
		url = url.replaceAll("<usrtyp>", URLEncoder.encode(usrtyp));
		url = url.replaceAll("<stdt>", URLEncoder.encode(startDT));
		url = url.replaceAll("<eddt>", URLEncoder.encode(endDT));
		final String requestUrl = url;
		
		progressDialog = new Dialog(
				StatementActivity2.this,
				R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater flater = LayoutInflater.from(StatementActivity2.this);
		View myView = flater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(myView);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow()
				.getAttributes();
		// The spinner window is offset by a quarter of the display height, for example y = 480 on
		// a display 1920 pixels tall.
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int height = displayMetrics.heightPixels;
		wmlp.y = height / 4;
		progressDialog.getWindow().setAttributes(
				(android.view.WindowManager.LayoutParams) wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		// Worker thread and Handler follow getLast5Trans exactly; only the final binding differs.
		new Thread() {
			public void run() {
				String text = "";
				Message msgg = Message.obtain();
				msgg.what = 2;
				try {
					text = CustomHttpClient.executeHttpGet(requestUrl);
					Bundle bb = new Bundle();
					bb.putString("text", text);
					msgg.setData(bb);
				} catch (IOException e) {
					Bundle bb = new Bundle();
					bb.putString("text", text);
					msgg.setData(bb);
					e.printStackTrace();
				} catch (Exception e) {
					Bundle bb = new Bundle();
					bb.putString("text", text);
					msgg.setData(bb);
					e.printStackTrace();
					e.printStackTrace();
				}
				grpmessageHandler2.sendMessage(msgg);
			}

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) 
					{
						// Clearing first means a failed response empties the table instead of
						// keeping old rows.
						lastlist.clear();
						progressDialog.dismiss();
						String response_login = msg.getData().getString("text").trim();
						System.out.println("Response = " + response_login);
						if (response_login != null && !response_login.equals("")) 
						{
							try 
							{
								// Same eighteen-key contract as the portrait loader; a parse
								// failure keeps the rows already added and shows the
								// invalid-response toast.
								JSONArray jsArray = new JSONArray(response_login);
								for (int i = 0; i < jsArray.length(); i++) 
								{
									JSONObject jsrow = jsArray.getJSONObject(i);
									String autoNo = jsrow.getString("AutoNo").trim();
									String userName = jsrow.getString("UserName").trim();
									String PaymentMode = jsrow.getString("PaymentMode").trim();
									String type = jsrow.getString("Type").trim();
									String transType = jsrow.getString("TransType").trim();
									String amount = jsrow.getString("Amount").trim();
									String total_Amount = jsrow.getString("Total_Amount").trim();
									String currentBalance = jsrow.getString("CurrentBalance").trim();
									String opening_Balance = jsrow.getString("Opening_Balance").trim();
									String closing_Balance = jsrow.getString("Closing_Balance").trim();
									String surcharge = jsrow.getString("Surcharge").trim();
									String surcharge_Amount = jsrow.getString("Surcharge_Amount").trim();
									String commission = jsrow.getString("Commission").trim();
									String commission_Amount = jsrow.getString("Commission_Amount").trim();
									String remark = jsrow.getString("Remark").trim();
									String rechargeId = jsrow.getString("RechargeId").trim();
									String crDrId = jsrow.getString("CrDrId").trim();
									String createdDate = jsrow.getString("CreatedDate").trim();
									
									ModelStatement lo = new ModelStatement();
									lo.setAutoNo(autoNo);
									lo.setUserName(userName);
									lo.setPaymentMode(PaymentMode);
									lo.setType(type);
									lo.setTransType(transType);
									lo.setAmount(amount);
									lo.setTotal_Amount(total_Amount);
									lo.setCurrentBalance(currentBalance);
									lo.setOpening_Balance(opening_Balance);
									lo.setClosing_Balance(closing_Balance);
									lo.setSurcharge(surcharge);
									lo.setSurcharge_Amount(surcharge_Amount);
									lo.setCommission(commission);
									lo.setCommission_Amount(commission_Amount);
									lo.setRemark(remark);
									lo.setRechargeId(rechargeId);
									lo.setCrDrId(crDrId);
									lo.setCreatedDate(createdDate);
									lastlist.add(lo);
								}
							}catch (Exception e) {
								Toast.makeText(StatementActivity2.this,"Sorry!! Invalid response.",Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							Toast.makeText(StatementActivity2.this,"Sorry!! Error to connect.",Toast.LENGTH_SHORT).show();
						}
						// Binds to the landscape table view, which is visible only while flag is
						// true.
						TansAdapter2 adapter2 = new TansAdapter2(StatementActivity2.this,lastlist);
						ListViewlast2.setAdapter(adapter2);
						adapter2.notifyDataSetChanged();
					}
				}
			};
		}.start();
	}
	
	/**
	 * Non-cancelable prompt shown whenever the credential check fails; the button with id
	 * btnsmssend is labelled CANCEL and only closes it, while btnsmscancel is labelled LOGIN.
	 */
	private void getLoginDialog()
	{	
		final Dialog dialog = new Dialog(StatementActivity2.this);
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		final TextView tv1 = (TextView)dialog.findViewById(R.id.textViewtitle1);
		tv1.setText("Login !!!");
		
		final TextView tv2 = (TextView)dialog.findViewById(R.id.textViewmsg1);
		tv2.setText("You are not Login. To see Statement please Login first.");
		tv2.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);
		final Button btnok = (Button)dialog.findViewById(R.id.btnsmssend);
		btnok.setText("CANCEL");
		
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		final Button btncancel = (Button)dialog.findViewById(R.id.btnsmscancel);
		btncancel.setText("LOGIN");
		
		// LOGIN finishes the activity held in HomeActivity.contMain, opens LoginCheckActivity and
		// plays the slide animation through that same activity; this screen itself is not finished
		// here.
		btncancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				HomeActivity.contMain.finish();
				Intent intent = new Intent(StatementActivity2.this,LoginCheckActivity.class);
				startActivity(intent);
				HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		dialog.show();	
	}
	
	/**
	 * System back behaves like the back arrow: this screen closes and a fresh HomeActivity is
	 * started.
	 */
	@Override
    public void onBackPressed() 
    {
       	finish();
       	startActivity(new Intent(StatementActivity2.this,HomeActivity.class));
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
	
	/**
	 * Portrait row adapter: inflates one statementrownew row per entry and recycles rows through a
	 * ViewHolder kept as the row tag.
	 */
	public class TansAdapter extends BaseAdapter {
		private Context context;
		private List<ModelStatement> lastlist;
		private LayoutInflater inflater;

		/**
		 * Keeps the given list by reference, so later clears and refills of lastlist show through
		 * after notifyDataSetChanged.
		 */
		public TansAdapter(Context context2, List<ModelStatement> lastlist2) {
			this.context = context2;
			this.lastlist = lastlist2;
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return lastlist.size();
		}

		/**
		 * Returns the position itself rather than the ModelStatement; the click listener reads
		 * lastlist directly instead.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches the row's views so a recycled row skips findViewById.
		 */
		public class ViewHolder {
			public TextView row00;
			public TextView row11;
			public TextView row22, row33, row44, row55, row66, row77, row88;
			public TextView textopening, textclosing;
			public TableRow tableRowsucfail;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
		    ViewHolder holder;
		    
			// Views are looked up only when a row is first inflated; a recycled row supplies them
			// from its tag.
			if (row == null) {
				row = inflater.inflate(R.layout.statementrownew, parent, false);
				holder = new ViewHolder();
				holder.tableRowsucfail = (TableRow) row.findViewById(R.id.tableRowsucfail);
				holder.row00 = (TextView) row.findViewById(R.id.textdatetime);
				holder.row11 = (TextView) row.findViewById(R.id.textinsentive);
				holder.row22 = (TextView) row.findViewById(R.id.texttrstype);
				holder.row33 = (TextView) row.findViewById(R.id.textmode);
				holder.row44 = (TextView) row.findViewById(R.id.texttype);
				holder.row55 = (TextView) row.findViewById(R.id.textamount);
				holder.row66 = (TextView) row.findViewById(R.id.textcurrbalance);
				holder.row77 = (TextView) row.findViewById(R.id.textopclbalance);
				holder.row88 = (TextView) row.findViewById(R.id.textremark);
				holder.textopening = (TextView) row.findViewById(R.id.textopening);
				holder.textclosing = (TextView) row.findViewById(R.id.textclosing);
				row.setTag(holder);
			}else{
			    holder = (ViewHolder) row.getTag();
			}
			
			ModelStatement ms = (ModelStatement) lastlist.get(position);
			
			String datetime = ms.getCreatedDate();
			String formate = "yyyy/MM/dd HH:mm:ss";
			// Same timestamp rule as the detail dialog: the number between the last brackets is
			// milliseconds, shown as yyyy/MM/dd HH:mm:ss.
			long datetime_Long = Long.parseLong(datetime.substring(datetime.lastIndexOf("(") + 1,datetime.lastIndexOf(")")));
			String datetime_Fromated = new SimpleDateFormat(formate).format(new Date(datetime_Long));
			holder.row00.setText("" + datetime_Fromated);
			
			String sur = ms.getSurcharge().trim();
			String com = ms.getCommission().trim();
			String surAmt = ms.getSurcharge_Amount().trim();
			String comAmt = ms.getCommission_Amount().trim();
			
			// Surcharge wins when its rate parses above zero, otherwise commission when above
			// zero, otherwise the line is blank; rates "1.5" and "2" show "Surcharge 1.5% (...)"
			// because surcharge is checked first.
			try{
				double sur_Double = Double.parseDouble(sur);
				double com_Double = Double.parseDouble(com);
				
				if (sur_Double > 0)
					holder.row11.setText("Surcharge " + sur+ "% ("+ surAmt + ")");
				else if(com_Double > 0)
					holder.row11.setText("Commission " + com+ "% ("+ comAmt + ")");
				else
					holder.row11.setText("");
			}catch(Exception e){
				// Non-numeric values: fall back to a textual zero check
				if (!sur.contains("0.00"))
					holder.row11.setText("Surcharge " + sur+ "% ("+ surAmt + ")");
				else if(!com.contains("0.00"))
					holder.row11.setText("Commission " + com+ "% ("+ comAmt + ")");
				else
					holder.row11.setText("");
			}
			
			// Colour is set in every branch because a recycled row keeps the previous row's
			// colour: DR red, CR green, anything else black with the upper-cased type.
			String ts = ms.getTransType().toUpperCase();
			if (ts.contains("DR")) {
				holder.row22.setTextColor(Color.parseColor("#ff0000"));
				holder.row22.setText("DEBIT");
			} else if (ts.contains("CR")) {
				holder.row22.setTextColor(Color.parseColor("#00e500"));
				holder.row22.setText("CREDIT");
			} else {
				holder.row22.setTextColor(Color.parseColor("#000000"));
				holder.row22.setText("" + ts);
			}
			
			holder.row33.setText("" + ms.getPaymentMode());
			holder.row44.setText("" + ms.getType());
			holder.row55.setText("" + ms.getAmount());
			holder.row66.setText("" + ms.getCurrentBalance());
			// The textopclbalance view receives Total_Amount, while the opening and closing
			// balances go to their own labelled views below.
			holder.row77.setText("" + ms.getTotal_Amount());
			holder.textclosing.setText("Closing : Rs " + ms.getClosing_Balance());
			holder.textopening.setText("Opening : Rs " + ms.getOpening_Balance());
			holder.row88.setText("" + ms.getRemark());
			return row;
		}
	}
	
	/**
	 * Landscape table adapter over statementrownew3, giving each row separate debit and credit
	 * amount columns.
	 */
	public class TansAdapter2 extends BaseAdapter 
	{
		private Context context;
		private List<ModelStatement> lastlist2;
		private LayoutInflater inflater;

		/**
		 * Keeps the list by reference, as TansAdapter does, so it reads whatever lastlist holds at
		 * draw time.
		 */
		public TansAdapter2(Context context2, List<ModelStatement> lastlist3) {
			this.context = context2;
			this.lastlist2 = lastlist3;
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return lastlist2.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the row object, matching TansAdapter.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			public TextView row00;
			public TextView paymenttype,transactiontype;
			public TextView opening, cramount, dramount, closing, remark,paymentmode,surcharge,surchargeamount,commission,commisionamount,rechargeid,crdrid;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) 
		{
		    ViewHolder holder;
		    
			// Views are found once per inflated row and reused from the tag when Android hands
			// back a recycled row.
			if (row == null) {
				row = inflater.inflate(R.layout.statementrownew3, parent, false);
				holder = new ViewHolder();
				holder.row00 = (TextView) row.findViewById(R.id.textdatetime);
				holder.paymenttype = (TextView) row.findViewById(R.id.paymenttype);
				holder.transactiontype = (TextView) row.findViewById(R.id.transactiontype);
				holder.opening = (TextView) row.findViewById(R.id.opening);
				holder.cramount = (TextView) row.findViewById(R.id.cramount);
				holder.dramount = (TextView) row.findViewById(R.id.dramount);
				holder.closing = (TextView) row.findViewById(R.id.closing);
				holder.remark = (TextView) row.findViewById(R.id.remark);
				holder.paymentmode = (TextView) row.findViewById(R.id.paymentmode);
				holder.surcharge = (TextView) row.findViewById(R.id.surcharge);
				holder.surchargeamount = (TextView) row.findViewById(R.id.surchargeamount);
				holder.commission = (TextView) row.findViewById(R.id.commission);
				holder.commisionamount = (TextView) row.findViewById(R.id.commisionamount);
				holder.rechargeid = (TextView) row.findViewById(R.id.rechargeid);
				holder.crdrid = (TextView) row.findViewById(R.id.crdrid);
				
				row.setTag(holder);
			}else{
			    holder = (ViewHolder) row.getTag();
			}
			
			ModelStatement ms2 = (ModelStatement) lastlist2.get(position);
			
			String datetime = ms2.getCreatedDate();
			String formate = "yyyy/MM/dd HH:mm:ss";
			// Extracts the milliseconds between the last "(" and ")"; the Log.e call below prints
			// that raw number for each row drawn.
			long datetime_Long = Long.parseLong(datetime.substring(datetime.lastIndexOf("(") + 1,datetime.lastIndexOf(")")));
			Log.e(TAG,"datetime   " + datetime.substring(datetime.lastIndexOf("(") + 1,datetime.lastIndexOf(")")));
			String datetime_Fromated = new SimpleDateFormat(formate).format(new Date(datetime_Long));
			holder.row00.setText("" + datetime_Fromated);
			holder.paymenttype.setText("" + ms2.getType());
			holder.transactiontype.setText("" + ms2.getTransType());
			holder.opening.setText("" + ms2.getOpening_Balance());
			
			// Total_Amount goes into the debit column for DR and the credit column for CR, the
			// other column shows "-", and both show "-" otherwise; both are set every time so
			// recycled rows keep no stale amount.
			String ts = ms2.getTransType().toUpperCase();
			if (ts.contains("DR")) {
				holder.dramount.setText("" + ms2.getTotal_Amount());
				holder.cramount.setText("-");
			} else if (ts.contains("CR")) {
				holder.cramount.setText("" + ms2.getTotal_Amount());
				holder.dramount.setText("-");
			} else {
				holder.cramount.setText("-");
				holder.dramount.setText("-");
			}
			
			// The remaining columns copy model fields as they are, with surcharge and commission
			// rate and amount in separate cells.
			holder.closing.setText("" + ms2.getClosing_Balance());
			holder.remark.setText(""+ms2.getRemark());
			holder.paymentmode.setText(""+ms2.getPaymentMode());
			holder.surcharge.setText(""+ms2.getSurcharge());
			holder.surchargeamount.setText(""+ms2.getSurcharge_Amount());
			holder.commission.setText(""+ms2.getCommission());
			holder.commisionamount.setText(""+ms2.getCommission_Amount());
			holder.rechargeid.setText(""+ms2.getRechargeId());
			holder.crdrid.setText(""+ms2.getCrDrId());
			
			return row;
		}
	}
}
