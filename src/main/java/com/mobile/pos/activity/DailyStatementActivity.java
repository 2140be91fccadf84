/*
 * Looks up the transactions for a mobile or serial number that the user types, and lists them. On
 * submit, it fills a URL template with the stored username, PIN and device id plus the typed
 * number. It fetches that URL on a worker thread and passes the body to a main-thread Handler. The
 * Handler parses the JSON array into ModelLastTxn objects in lastlist and binds a new TansAdapter
 * to the list. Tapping a row opens a detail dialog from the lastlist entry at the same position,
 * so the adapter and the click listener must both read that one list in one order. If any stored
 * value is missing, a login prompt appears instead of a search.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.pos.R;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.model.ModelLastTxn;
import com.mobile.pos.util.Apputils;
import com.mobile.pos.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyStatementActivity extends Activity{
	private ImageView backarrow;
	private EditText edtmobile;
	private Button btnSubmit;
	/**
	 * Holds the rows of the latest search. It is cleared and refilled on each reply, and both the
	 * adapter and the row click listener index into it by position.
	 */
	private List<ModelLastTxn> lastlist=new ArrayList<ModelLastTxn>();
	 private ListView ListViewlast;
	 /**
	  * Each row's upper-cased ServiceName is checked for these names as substrings to pick an
	  * operator logo. Index i pairs with allProviderArrayImages[i], so both arrays must keep the
	  * same length (19) and order.
	  */
	 private final String[] allProviderArray =  new String[] {	"Vodafone", "Idea", "Airtel", "Reliance",
	    		"Aircel","Docomo", "BSNL","MTS","Telenor",
	    		"TataIndicom","RelianceJio",
	    		"MTNL","AirtelDTH","DishTV","RelianceBigTv","SunTV",
	    		"TataSky","VideoconD2H",
	    		"All" };
	    	/**
	    	 * Logo drawables paired by index with allProviderArray. A new provider needs its image
	    	 * at the same index here.
	    	 */
	    	private final Integer[] allProviderArrayImages = new Integer[] { R.drawable.vodafon_rgh,
	    		R.drawable.idea_logo,R.drawable.airtel_rgh,R.drawable.reliancegsm_rgh,R.drawable.aircel_rgh,
	    		R.drawable.tatadocomo_rgh,R.drawable.bsnl_rgh, R.drawable.mts_india,R.drawable.telenor,
	    		R.drawable.tataindicom_logo,
	    		R.drawable.rel_jio,
	    		R.drawable.mtnl_logo,R.drawable.airtel_dth,R.drawable.dishtv_dth,R.drawable.bigtv_dth,
	    		R.drawable.sun_dth, R.drawable.tatasky_dth,R.drawable.videocon_dth,R.drawable.vodafon_rgh };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dailystatement);
		backarrow=(ImageView) findViewById(R.id.backarrow);
		edtmobile=(EditText) findViewById(R.id.edtmobile);
		btnSubmit=(Button) findViewById(R.id.btnSubmit);
		ListViewlast=(ListView) findViewById(R.id.ListViewlast);
		// Sets a thread policy that permits every operation, so StrictMode raises no violation for
		// disk or network work on this thread.
		if (android.os.Build.VERSION.SDK_INT > 9) {
	       	 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	            StrictMode.setThreadPolicy(policy);    
			}
		// With no active connection the network dialog is shown, but the rest of the screen is
		// still set up.
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		 if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
	  			NetworkCheck.onCreateDialog(this);
		}
		// The username and PIN are read once and captured by the submit listener, so changes made
		// while this screen is open are not seen.
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		final String userName = settings.getString("usernamepref", "");
		final String pin = settings.getString("passwordpref", "");
		final String imeipref =settings.getString("imeipref","");
		// A stored device id of four characters or fewer counts as absent, so a new one is fetched
		// and saved. This matches the length > 4 test on submit.
		if(imeipref.length()<=4)
		{
			 try{
				 String deviceId = "";
				 // Above API 28 the ANDROID_ID setting is used. Older versions use
				 // TelephonyManager.getDeviceId(), which can throw SecurityException when the
				 // phone-state permission is not granted.
				 if(android.os.Build.VERSION.SDK_INT>28) {
						deviceId =  Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
					}
					else{
						 TelephonyManager mTelephonyManager = (TelephonyManager)
								 getSystemService(Context.TELEPHONY_SERVICE);	
						 deviceId = mTelephonyManager.getDeviceId();
					}
				 	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DailyStatementActivity.this);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("imeipref",deviceId);
					editor.commit();
			 }
			 catch(SecurityException e)
			 {
				 	// When the permission is denied, an empty id is stored. This keeps the submit
				 	// check failing, so the login dialog is shown.
				 	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DailyStatementActivity.this);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("imeipref","");
					editor.commit();
			 }
		}
		 edtmobile.setText("");
		// Finishes this screen and starts HomeActivity with a slide animation, the same as
		// onBackPressed.
		backarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(DailyStatementActivity.this, HomeActivity.class);
         		startActivity(intent);
 	    		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is read again here instead of using the value from onCreate, because
				// onCreate may have saved a new id after its own read.
				final String imeipref = settings.getString("imeipref","");
				// All three stored values must be present before a search runs; otherwise the
				// login prompt opens.
				if(userName.length()>0 && pin.length()>0 && imeipref.length()>4) {
				final String mobile=edtmobile.getText().toString().trim();
				// A number of five characters or fewer after trimming is rejected with a toast.
				// For example, "12345" fails and "123456" passes.
				if(mobile.length()>5)
				{
				// Replaces the <mob>, <pass>, <imei> and <smob> placeholders with URL-encoded
				// values, so spaces or '&' in a value cannot split the query.
				final String urllogin = new String(Apputils.SearchMobile_Url).replaceAll("<mob>", URLEncoder.encode(userName)).replaceAll("<pass>",URLEncoder.encode(pin)).replaceAll("<imei>", URLEncoder.encode(imeipref)).replaceAll("<smob>", URLEncoder.encode(mobile));
				// A borderless progress dialog that cannot be cancelled, moved down by a quarter
				// of the screen height (a 1920 px screen gives y = 480). Only the handler
				// dismisses it, once the reply arrives.
				final Dialog progressDialog = new Dialog(DailyStatementActivity.this,R.style.TransparentProgressDialogWithPngImage);
		    	View view = LayoutInflater.from(DailyStatementActivity.this).inflate(R.layout.remove_border_pdialog, null);
		    	progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		    	progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    	progressDialog.setContentView(view);
		    	WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
		    	lp.y= (getResources().getDisplayMetrics().heightPixels)/4;
				progressDialog.getWindow().setAttributes(lp);
		    	progressDialog.setCancelable(false);
		    	progressDialog.show();
				final Thread thread2 = new Thread(){       
					 // This field initializer runs while the thread object is built on the UI
					 // thread. The no-argument Handler therefore binds to the main looper, and
					 // handleMessage can touch views.
					 private Handler grpmessageHandler2 = new Handler() {
				                 @Override
				                 public void handleMessage(Message msg1) {
				                	super.handleMessage(msg1);
				 				    // Only what == 2 is handled, and run() always sends that
				 				    // value.
				 				    if(msg1.what==2)
				 			          { 
				 				    	// Clearing first means a failed reply leaves no rows from
				 				    	// an earlier search.
				 				    	lastlist.clear();
				 						progressDialog.dismiss();  
				 			        	String str1="";
				 			        	 String reponse =msg1.getData().getString("text");
				 			        	// On failure the worker sends an empty string, so the
				 			        	// empty check below is what reports a connection error.
				 			        	str1=reponse.trim();	
				 			        	System.out.println("Response = "+str1);
				 			        	if(str1!=null && !str1.equals(""))
				 			        	{
				 			        		try
				 			        		{ 
				 			        	      // Expects an array of objects that each carry all
				 			        	      // twelve keys. getString throws on a missing key,
				 			        	      // which shows "Invalid response"; rows added before
				 			        	      // the bad element stay in the list.
				 			        	      JSONArray jr =new JSONArray(str1);
					 			        	   for(int i=0;i<jr.length();i++)
					 			        	   {
					 			        		  JSONObject jro=jr.getJSONObject(i);
					 			        		  String Id=jro.getString("Id").trim();
					 			        		  String ServiceName=jro.getString("ServiceName").trim();
					 			        		  String ServiceType=jro.getString("ServiceType").trim();
					 			        		  String MobileNo=jro.getString("MobileNo").trim();
					 			        		  String Status=jro.getString("Status").trim();
					 			        		  String Amount=jro.getString("Amount").trim();
					 			        		  String TransactionId=jro.getString("TransactionId").trim();
					 			        		  String OpeningBal=jro.getString("OpeningBal").trim();
					 			        		  String ClosingBal=jro.getString("ClosingBal").trim();
					 			        		  String Commission=jro.getString("Commission").trim();
					 			        		  String Surcharge=jro.getString("Surcharge").trim();
					 			        		  String RechargeDate=jro.getString("RechargeDate").trim();
					 			        		 ModelLastTxn  modellast =new ModelLastTxn();
					 			        		modellast.setId(Id);
					 			        		modellast.setServiceName(ServiceName);
					 			        		modellast.setServiceType(ServiceType);
					 			        		modellast.setMobileNo(MobileNo);
					 			        		modellast.setStatus(Status);
					 			        		modellast.setAmount(Amount);
					 			        		modellast.setTransactionId(TransactionId);
					 			        		modellast.setOpeningBal(OpeningBal);
					 			        		modellast.setClosingBal(ClosingBal);
					 			        		modellast.setCommission(Commission);
					 			        		modellast.setSurcharge(Surcharge);
					 			        		modellast.setRechargeDate(RechargeDate);
					 			        		lastlist.add(modellast);
					 			        	   }
				 			        		}catch(Exception r){
				 			        			Toast.makeText(DailyStatementActivity.this,"Sorry!! Invalid response.",Toast.LENGTH_SHORT).show();
				 			        		}
				 			        	 }else
				 	 					{
				 	 		    			Toast.makeText(DailyStatementActivity.this,"Sorry!! Error to connect.",Toast.LENGTH_SHORT).show();
				 	 					}
				 			        	 // Runs after every reply, good or bad. It clears the
				 			        	 // input and binds a new adapter over lastlist, so the
				 			        	 // list shows whatever rows were parsed, possibly none.
				 			        	 edtmobile.setText("");
				 			        	TansAdapter adapter=new TansAdapter(DailyStatementActivity.this, lastlist);
										ListViewlast.setAdapter(adapter);
										adapter.notifyDataSetChanged();
				 		          }
				                 }
				            };public void run() {
				                 String str="";
				                 String url=urllogin;
				                
				            	 // Message.obtain takes a pooled message. Its what value of 2
				            	 // matches the handler's check.
				            	 Message msg= Message.obtain();
		                         msg.what = 2;
		                         
				            	
				                 // Both catch blocks still store str, which is empty if the GET
				                 // threw. A message is therefore always sent, and the progress
				                 // dialog is always dismissed.
				                 try{
				                 str =CustomHttpClient.executeHttpGet(url);  
				                 Bundle b=new Bundle();
                                    b.putString("text", str);
                                    msg.setData(b);
				                 }catch(IOException e){
				                 Bundle b=new Bundle();
                                 b.putString("text", str);
                                 msg.setData(b);
				                e.printStackTrace();
				                 }
				                 catch (Exception e) {Bundle b=new Bundle();
                                 b.putString("text", str);
                                 msg.setData(b);
								e.printStackTrace();
				                 e.printStackTrace();
				                 } 
				                 // Hands the result from the worker thread to the handler on the
				                 // main thread.
				                 grpmessageHandler2.sendMessage(msg);
				                }
				                };
				                thread2.start();
				
				
				}
				else
				{
					Toast.makeText(DailyStatementActivity.this,"Invalid Mobile/Sr Number.",Toast.LENGTH_SHORT).show();
				}
				}else
				{
					getLoginDialog();
				}
				}
		});
		
		
		// The clicked position indexes lastlist directly. This works because the adapter builds
		// its rows from the same list in the same order.
		ListViewlast.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				ModelLastTxn  modellast=lastlist.get(position);
				String Status= "Status : "+modellast.getStatus();
				String ServiceName="Operator : "+modellast.getServiceName()+" ("+modellast.getServiceType()+")";
				String RechargeDate=modellast.getRechargeDate();
				// RechargeDate must hold epoch milliseconds between its last '(' and last ')'. For
				// example, "x(1000)" gives 1000 ms, which is formatted in the device's time zone.
				// A value without both brackets makes substring throw.
				long rechdatetime=Long.parseLong(RechargeDate.substring(RechargeDate.lastIndexOf("(")+1, RechargeDate.lastIndexOf(")")));
				SimpleDateFormat df2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				String dateText1 = df2.format(new Date(rechdatetime));
				String mobno="Mobile No : "+modellast.getMobileNo();
				String transId="Transaction ID : "+modellast.getTransactionId();
				String Amount="Amount : "+modellast.getAmount();
				String balance="Opening-Closing : "+modellast.getOpeningBal()+" - "+modellast.getClosingBal();
				String Surcharge="Surcharge : "+modellast.getSurcharge();
				String Commission="Commission : "+modellast.getCommission();
				String Message=Status+"\n"+dateText1+"\n"+ServiceName+"\n"+mobno+"\n"+Amount+"\n"+transId+"\n"+balance+"\n"+Surcharge+"\n"+Commission;
				modellast.getId();
				 // Reuses the shared customdialog layout with a "Detail Info" title; OK and CANCEL
				 // both just dismiss it.
				 final Dialog dialog = new Dialog(DailyStatementActivity.this);
			     dialog.getWindow();
			     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			     dialog.setContentView(R.layout.customdialog);
			     dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
				 TextView textViewtitle =(TextView) dialog.findViewById(R.id.textViewtitle1);
			     textViewtitle.setText("Detail Info");
				Button btnsmscancel = (Button) dialog.findViewById(R.id.btnsmscancel);
				Button btnsmssend = (Button) dialog.findViewById(R.id.btnsmssend);
				TextView textViewMsgView = (TextView) dialog.findViewById(R.id.textViewmsg1);
				textViewMsgView.setText(Message+"");
				btnsmssend.setText("OK");
				btnsmssend.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				btnsmscancel.setText("CANCEL");
				btnsmscancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
}
	/**
	 * Login prompt shown by submit when a stored credential or the device id is missing. The
	 * button with id btnsmssend is labelled CANCEL and only dismisses the dialog. The one with id
	 * btnsmscancel is labelled LOGIN: it finishes HomeActivity through its static contMain and
	 * starts LoginCheckActivity.
	 */
	private void getLoginDialog() {
		final Dialog dialog = new Dialog(DailyStatementActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		TextView textViewtitle =(TextView) dialog.findViewById(R.id.textViewtitle1);
		textViewtitle.setText("Login !!!");
		TextView textViewmsg =(TextView) dialog.findViewById(R.id.textViewmsg1);
		textViewmsg.setText("You are not Login. To see Transaction List please Login first.");
		textViewmsg.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);
		Button btnsmssend = (Button) dialog.findViewById(R.id.btnsmssend);
		btnsmssend.setText("CANCEL");
		btnsmssend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button btnsmscancel = (Button) dialog.findViewById(R.id.btnsmscancel);
		btnsmscancel.setText("LOGIN");
		btnsmscancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				HomeActivity.contMain.finish();
				Intent intent = new Intent(DailyStatementActivity.this, LoginCheckActivity.class);
     			startActivity(intent);
	    		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		dialog.show();
	}
	/**
	 * Rather than simply returning, finishes this screen and starts a new HomeActivity with the
	 * slide animation.
	 */
	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(DailyStatementActivity.this, HomeActivity.class);
			startActivity(intent);
    		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	/**
	 * Adapter over the list passed in, which is the activity's own lastlist object, so clearing
	 * that list changes getCount. getItem and getItemId both return the position, and rows look up
	 * their model by that position.
	 */
	public class TansAdapter extends BaseAdapter
	{
		private Context context;
		private List<ModelLastTxn> lastlist;
		private LayoutInflater inflater;
		public TansAdapter(Context c, List<ModelLastTxn> li) {
			context = c;
			lastlist = li;
			   inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		public int getCount() {
			return lastlist.size();
		}
		public Object getItem(int position) {
			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Inflates lasttransrownew only when no recycled view is given, and caches its child views
		 * in a ViewHolder tag. Every field is then set on each call, so a recycled row keeps no
		 * text or icon from its earlier item.
		 */
		public View getView(int position, View convertView,
				final ViewGroup parent) {
			ViewHolder viewHolder=null;
			if(convertView==null) {
				convertView = inflater.inflate(R.layout.lasttransrownew, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.tableRowsucfail=(TableRow) convertView.findViewById(R.id.tableRowsucfail);
				viewHolder.row00=(TextView) convertView.findViewById(R.id.textdatetime); 
				viewHolder.row11 =(TextView) convertView.findViewById(R.id.textinsentive);
				viewHolder.row22=(TextView) convertView.findViewById(R.id.textmobileno);
				viewHolder.row33=(TextView) convertView.findViewById(R.id.texttransactionid);
				viewHolder.row44=(ImageView) convertView.findViewById(R.id.textstatus);
				viewHolder.row55 =(TextView) convertView.findViewById(R.id.textbalance);
				viewHolder.row66 =(TextView) convertView.findViewById(R.id.textamount);
				viewHolder.textopening =(TextView) convertView.findViewById(R.id.textopening);
				viewHolder.textclosing =(TextView) convertView.findViewById(R.id.textclosing);
				viewHolder.textrechtype =(TextView) convertView.findViewById(R.id.textrechtype);
				viewHolder.img00 =(ImageView) convertView.findViewById(R.id.imageoperator);
				convertView.setTag(viewHolder);
			}
			else 
				viewHolder = (ViewHolder) convertView.getTag();
			
				ModelLastTxn  modellast=lastlist.get(position);
				String RechargeDate=modellast.getRechargeDate();
				// Same bracketed-milliseconds parsing as the detail dialog, with the same
				// requirement on the format.
				long rechdatetime=Long.parseLong(RechargeDate.substring(RechargeDate.lastIndexOf("(")+1, RechargeDate.lastIndexOf(")")));
				SimpleDateFormat df2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				String dateText1 = df2.format(new Date(rechdatetime));
				viewHolder.row00.setText(""+dateText1);
				String status=modellast.getStatus().toUpperCase();
				String operator=modellast.getServiceName().toUpperCase();
				String Surcharge=modellast.getSurcharge();
				String Commission=modellast.getCommission();
				// Shows the surcharge if Apputils.isZeroAmount says it is not zero, otherwise the
				// commission under the same test. If both count as zero, the text is blank.
				if(!Apputils.isZeroAmount(Surcharge))
				{
					viewHolder.row11.setText("Surcharge "+Surcharge);
				}else
				{
					if(!Apputils.isZeroAmount(Commission))
					{
						viewHolder.row11.setText("Commission "+Commission);
					}else
					{
						viewHolder.row11.setText("");
					}
				}
				viewHolder.textrechtype.setText(""+modellast.getServiceType().trim());
				viewHolder.row22.setText(""+modellast.getMobileNo());
				viewHolder.row33.setText(""+modellast.getTransactionId());
				viewHolder.row55.setText(modellast.getOpeningBal()+" - "+modellast.getClosingBal());
				viewHolder.textclosing.setText("Closing : Rs "+modellast.getClosingBal());
				viewHolder.textopening.setText("Opening : Rs "+modellast.getOpeningBal());
				viewHolder.row66.setText(""+modellast.getAmount());
				    // Matching runs on the upper-cased status, and FAIL is checked before SUCCESS.
				    // A status with neither shows the pending icon.
				    if(status.contains("FAIL"))
					{
						viewHolder.row44.setImageResource(R.drawable.fail);
					}else  if(status.contains("SUCCESS"))
					{
						viewHolder.row44.setImageResource(R.drawable.success);
					}else
					{
					   viewHolder.row44.setImageResource(R.drawable.pending);
					}
				
					 // Checks every provider and keeps the last match, so a longer name later in
					 // the array wins. "AIRTELDTH" contains both AIRTEL (index 2) and AIRTELDTH
					 // (index 12), so 12 is kept. With no match, the noop icon is shown.
					 int position2 = -1;
					    for (int i = 0; i < allProviderArray.length; i++) {
					    	if (operator.contains(allProviderArray[i].toUpperCase())) {
					    		  position2 = i;
					          }
					    }
					    if(position2!=-1)
						{
					    	viewHolder.img00.setImageResource(allProviderArrayImages[position2]);
						}else
						{
							viewHolder.img00.setImageResource(R.drawable.noop);
						}
	
			return convertView;
		}
		/**
		 * Child views found once at inflation, so recycled rows skip findViewById.
		 */
		public class ViewHolder {
			public TableRow tableRowsucfail;
			public TextView row00,textopening,textclosing,row11,row22,row33,row55,row66,textrechtype;
			public ImageView row44,img00;
		}
	}
}
