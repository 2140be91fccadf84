/*
 * Shows per-day referral commission amounts for the logged-in user, fetched from the statement web
 * service between two optional dates. onCreate reads the stored credentials and device id, wires
 * the date fields, the buttons and back navigation, and then either loads data or shows a login
 * prompt. getLast5Trans fills in the URL placeholders, shows a blocking progress dialog and runs
 * the GET on a background thread. A Handler then parses the JSON array into lastlist and binds a
 * new TansAdapter. The two date listeners keep the picked year, month and day in fields, so
 * reopening a picker starts at the last pick.
 */
package com.mobile.pos.activity;

import android.annotation.SuppressLint;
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
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.pos.R;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.model.ModelDailyStatement;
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

public class RefferalCommissionActivity extends Activity 
{
	private ImageView backarrow;
	private Button btnClear,btnSubmit;
	private EditText edtStartDT,edtEndDT;
	private ListView ListViewlast;
	/**
	 * Fields ending in 1 belong to the start-date picker and those ending in 2 to the end-date
	 * picker; months are zero-based, as Calendar and DatePicker supply them.
	 */
	private int mYear1, mMonth1, mDay1,mYear2, mMonth2, mDay2;
	/**
	 * Indexed by day minus one to get a two-digit day, e.g. day 9 gives arrDay[8] = "09".
	 */
	private String [] arrDay={"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
	/**
	 * Indexed directly by the zero-based month, e.g. month 2 gives "03".
	 */
	private String [] arrMonth={"01","02","03","04","05","06","07","08","09","10","11","12"};
	/**
	 * Shared by the response Handler, which clears and refills it, and by TansAdapter, which reads
	 * it to draw rows.
	 */
	private List<ModelDailyStatement> lastlist = new ArrayList<ModelDailyStatement>();
	/**
	 * Kept as a field so the Handler inside getLast5Trans can dismiss the dialog that the same
	 * call showed.
	 */
	Dialog progressDialog;

	private final String[] allProviderArray = new String[]{"Vodafone","Idea","Airtel","Reliance","Aircel","Docomo","BSNL","MTS","Telenor","TataIndicom","RelianceJio","MTNL","AirtelDTH","DishTV","RelianceBigTv","SunTV","TataSky","VideoconD2H","All"};
	/**
	 * Paired by index with allProviderArray; both hold 19 entries, and the final "All" entry
	 * reuses the first image.
	 */
	private final Integer[] allProviderArrayImages = new Integer[]{R.drawable.vodafon_rgh,R.drawable.idea_logo,R.drawable.airtel_rgh,R.drawable.reliancegsm_rgh,R.drawable.aircel_rgh,R.drawable.tatadocomo_rgh,R.drawable.bsnl_rgh,R.drawable.mts_india,R.drawable.telenor,R.drawable.tataindicom_logo,R.drawable.rel_jio,R.drawable.mtnl_logo,R.drawable.airtel_dth,R.drawable.dishtv_dth,R.drawable.bigtv_dth,R.drawable.sun_dth,R.drawable.tatasky_dth,R.drawable.videocon_dth,R.drawable.vodafon_rgh};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commissionreferal);
		backarrow=(ImageView) findViewById(R.id.backarrow);
		btnClear=(Button) findViewById(R.id.btnClear);
		edtStartDT=(EditText) findViewById(R.id.edtStartDT);
		edtEndDT=(EditText) findViewById(R.id.edtEndDT);
		btnSubmit=(Button) findViewById(R.id.btnSubmit);
		ListViewlast=(ListView) this.findViewById(R.id.ListViewlast);

		if (android.os.Build.VERSION.SDK_INT > 9) 
		{
			// Lifts StrictMode thread checks for the UI thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Check for network connectivity or data connectivity
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// With no active network only a dialog is shown; onCreate still continues and attempts the
		// load below.
		if (netInfo == null || !netInfo.isConnectedOrConnecting()) 
		{
			NetworkCheck.onCreateDialog(RefferalCommissionActivity.this);
		}

		// Reading from SharedPreferences
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final String username = prefs.getString("usernamepref","");
		final String password = prefs.getString("passwordpref", "");
		String imeipref = prefs.getString("imeipref", "");
		// A stored id of four characters or fewer counts as missing, so a fresh device id is
		// fetched and saved.
		if(imeipref.length()<=4)
		{
			try
			{
				String deviceId;
				// Above Android P, the app-scoped ANDROID_ID is used; older versions read the
				// telephony device id, which can throw SecurityException without phone-state
				// permission.
				if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P)
				{
					deviceId= Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				}
				else
				{
					TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					@SuppressLint("MissingPermission") String imei = mngr.getDeviceId();
					deviceId=imei;
				}
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RefferalCommissionActivity.this).edit();
				editor.putString("imeipref", deviceId);
				editor.commit();
				// The local copy falls back to "" when the id is null, so the length checks below
				// cannot dereference null.
				imeipref = deviceId != null ? deviceId : "";
			}			
			catch(SecurityException se)
			{
				// The preference is blanked, but imeipref keeps its short old value, so the length
				// check fails and the login dialog appears.
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RefferalCommissionActivity.this).edit();
				editor.putString("imeipref", "");
				editor.commit();
			}
		}
		// Captured once for the click listeners, which keep using these values even if preferences
		// change later; getLast5Trans re-reads the preferences itself.
		final String imei = imeipref;
		edtStartDT.setText("");
		edtEndDT.setText("");
		// Both fields were just emptied, so both pickers always start at today's date.
		if(edtStartDT.getText().toString().length()==0)
		{
			Calendar c = Calendar.getInstance();
			mYear1 = c.get(Calendar.YEAR);
			mMonth1 = c.get(Calendar.MONTH);
			mDay1 = c.get(Calendar.DAY_OF_MONTH);
		}
		if(edtEndDT.getText().toString().length()==0)
		{
			Calendar c = Calendar.getInstance();
			mYear2 = c.get(Calendar.YEAR);
			mMonth2 = c.get(Calendar.MONTH);
			mDay2 = c.get(Calendar.DAY_OF_MONTH);
		}
		edtStartDT.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// mMonth1 is zero-based, matching what DatePickerDialog expects.
				new DatePickerDialog(RefferalCommissionActivity.this, datePickerListener1, mYear1, mMonth1, mDay1).show();
			}
		}); 
		edtEndDT.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				new DatePickerDialog(RefferalCommissionActivity.this, datePickerListener2, mYear2, mMonth2, mDay2).show();
			}
		});
		//-------------------btnClear Click Event--------------------------
		btnClear.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Clearing the dates and reloading sends empty date parameters to the service.
				edtStartDT.setText("");
				edtEndDT.setText("");
				//------------------Error check-------------------
				if(username.length()>0&&password.length()>0&&imei.length()>4)
				{
					getLast5Trans();
				}
				else
				{
					getLoginDialog();
				}
			}
		});
		//-------------------btnSubmit Click Event--------------------------
		btnSubmit.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				//------------------Error check-------------------
				if(username.length()>0&&password.length()>0&&imei.length()>4)
				{
					getLast5Trans();
				}
				else
				{
					getLoginDialog();
				}
			}
		});
		//--------------------------------------------------------------------------------------------------
		backarrow.setOnClickListener(new OnClickListener() 
		{
				public void onClick(View v) 
				{
					// Does the same as onBackPressed: finishes this screen and returns to
					// HomeActivity with a slide animation.
					RefferalCommissionActivity.this.finish();
					Intent switchActivityIntent = new Intent(RefferalCommissionActivity.this, HomeActivity.class);
					startActivity(switchActivityIntent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
		});
		//=================================================================================
		if(username.length()>0&&password.length()>0&&imei.length()>4)
		{
			// Initial load at creation, with both date fields empty.
			getLast5Trans();
		}
		else
		{
			getLoginDialog();
		}

	}//-------------------end of oncreate----------------------------------------
	private void getLast5Trans()
	{
		// Reading from SharedPreferences
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String username = prefs.getString("usernamepref","");
		String password = prefs.getString("passwordpref", "");
		String imei = prefs.getString("imeipref", "");
		// These two reads discard their results and do not affect the request.
		prefs.getString("usrnmpref","");
		prefs.getString("usrtyppref","");

		//-----------------------------------------------------------------
		String urlall = new String(Apputils.STATEMENT_Url); 
		// URLEncoder output never contains '$' or '\', so replaceAll's replacement syntax leaves
		// the encoded values unchanged.
		urlall = urlall.replaceAll("<mob>",URLEncoder.encode(username));	
		String startdt=edtStartDT.getText().toString().trim();
		String enddt=edtEndDT.getText().toString().trim();
		// An empty date field fills its placeholder with an empty string.
		String urllogin = urlall.replaceAll("<pass>",URLEncoder.encode(password)).replaceAll("<imei>",URLEncoder.encode(imei)).replaceAll("<stdt>",URLEncoder.encode(startdt)).replaceAll("<eddt>",URLEncoder.encode(enddt));
		progressDialog=new Dialog(RefferalCommissionActivity.this,R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inf = LayoutInflater.from(RefferalCommissionActivity.this);
		View v = inf.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource( R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(v);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
	    // Moves the dialog down by a quarter of the screen height, e.g. 1920 px gives an offset of
	    // 480.
	    wmlp.y = getResources().getDisplayMetrics().heightPixels/4;
	    progressDialog.getWindow().setAttributes(wmlp);
		// The dialog cannot be cancelled, so the user waits until the Handler dismisses it; the
		// background thread always sends a message, so that dismissal happens on every path.
		progressDialog.setCancelable(false);
		progressDialog.show();	
		//==============Send HTTP Get========================================

		final String finalurl=urllogin;
		Thread tparrlist = new Thread() 
		{		
			// Starts as "", so when the GET throws, the message carries an empty string and the
			// Handler shows the connection-error toast.
			String responseText = "";
			// Created while the Thread object is built on the UI thread, so handleMessage runs on
			// the UI thread and may touch views.
			private Handler messageHandler1 = new Handler() 
			{
				public void handleMessage(Message msg) 
				{
					super.handleMessage(msg);
					// 2 is the only code run() sends.
					if(msg.what==2)
					{
						// Cleared before parsing, so rows from an earlier request never mix with
						// the new ones.
						lastlist.clear();
						progressDialog.dismiss();
						Bundle stuff1 = msg.getData();
						String bal1 = stuff1.getString("text").trim();
						System.out.println("Response = "+bal1);
						// An empty body, including the exception path in run(), is reported as a
						// connection failure.
						if(bal1!=null&&!bal1.equals(""))
						{		
							// Any missing key or malformed element throws, which shows the
							// invalid-response toast; rows added before the failing element stay
							// in lastlist.
							try
							{
								JSONArray jArray1=new JSONArray(bal1);
								for(int i=0;i<jArray1.length();i++)
								{
									JSONObject json_data = jArray1.getJSONObject(i);
									ModelDailyStatement list = new ModelDailyStatement();

									list.setCreatedDate(json_data.getString("CreatedDate"));
									list.setOpening_Balance(json_data.getString("Opening_Balance"));
									list.setWallet(json_data.getString("WalletP"));
									list.setRevert(json_data.getString("RevertP"));
									list.setRecharge(json_data.getString("Recharge"));
									list.setRefund(json_data.getString("Refund"));
									list.setWithDrawal(json_data.getString("WithDrawal"));
									list.setClosing_Balance(json_data.getString("Closing_Balance"));
									list.setSurcharge_AmountP(json_data.getString("Surcharge_AmountP"));
									list.setSurcharge_AmountM(json_data.getString("Surcharge_AmountM"));
									list.setCommission_AmountP(json_data.getString("Commission_AmountP"));
									list.setCommission_AmountM(json_data.getString("Commission_AmountM"));
									list.setREFERRAL_COMMISSIONP(json_data.getString("REFERRAL_COMMISSIONP"));
									list.setREFERRAL_COMMISSIONM(json_data.getString("REFERRAL_COMMISSIONM"));
									lastlist.add(list);
								}
							}catch(Exception e)
							{
								Toast.makeText(RefferalCommissionActivity.this, "Sorry!! Invalid response." ,Toast.LENGTH_SHORT).show();
								
							}
						}
						else
						{
							Toast.makeText(RefferalCommissionActivity.this, "Sorry!! Error to connect." ,Toast.LENGTH_SHORT).show();
						}
						// A new adapter is bound even after an error, so the list then shows no
						// rows or only the partial rows.
						RefferalCommissionActivity.TansAdapter tA = new RefferalCommissionActivity.TansAdapter(RefferalCommissionActivity.this, lastlist);	
						ListViewlast.setAdapter(tA);
						tA.notifyDataSetChanged();						
					}
				}
			};
			public void run() 
			{	
				// Takes a pooled Message instead of allocating a new one.
				Message msg = Message.obtain();
				msg.what = 2;
				try 
				{
					// Blocking network call, kept off the UI thread by running inside this thread.
					responseText =CustomHttpClient.executeHttpGet(finalurl);
					Bundle b = new Bundle();
					b.putString("text", responseText);
					msg.setData(b);
				}
				catch (IOException e1) 
				{
					Bundle b = new Bundle();
					b.putString("text", responseText);
					msg.setData(b);
					e1.printStackTrace();
				}
				catch (Exception e) 
				{
					Bundle b = new Bundle();
					b.putString("text", responseText);
					msg.setData(b);		
					e.printStackTrace();
					e.printStackTrace();
				}	
			// Sent on success and on both failure paths.
			messageHandler1.sendMessage(msg);
			}
		};
		tparrlist.start();
		//========================================================
	}
	//==========================================================================================
	@Override
	public void onBackPressed()
	{
		RefferalCommissionActivity.this.finish();
		Intent switchActivityIntent = new Intent(RefferalCommissionActivity.this, HomeActivity.class);
		startActivity(switchActivityIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() 
	{
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
		{
			// Saving the pick makes the next dialog open on the same date; the text is
			// year-month-day, e.g. month 2 and day 9 give "-03-09" after the year.
			mYear1 = selectedYear; 
			mMonth1 = selectedMonth; 
			mDay1 = selectedDay;
			if(edtStartDT!=null)
			{
				edtStartDT.setText(mYear1+"-"+arrMonth[mMonth1]+"-"+arrDay[mDay1-1]);
			}
		}
	};
	
	
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener()
	{
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
		{
			// Mirrors the start-date listener for the end-date field and its picker state.
			mYear2 = selectedYear; 
			mMonth2 = selectedMonth; 
			mDay2 = selectedDay;
			if(edtEndDT!=null)
			{
				edtEndDT.setText(mYear2+"-"+arrMonth[mMonth2]+"-"+arrDay[mDay2-1]);
			}
		}
	};
	/**
	 * Binds each ModelDailyStatement to a row showing the date and the two referral commission
	 * amounts; it reads the list it was given directly, so it reflects later changes to that list.
	 */
	public class TansAdapter extends BaseAdapter 
	{
		private Context context;
		private List<ModelDailyStatement> items;
		private LayoutInflater inflater;
		public TansAdapter(Context ctx,List<ModelDailyStatement> itms)
		{
			this.context = ctx;
			this.items = itms;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		public int getCount() {
			return items.size();
		}

		public Object getItem(int arg0) {
			
			// Returns the position rather than the model object.
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(final int pos, View row, ViewGroup parent) 
		{
			ViewHolder holder = null;
			// Only new rows are inflated; recycled rows reuse the TextViews cached in their
			// ViewHolder tag.
			if (row == null) 
			{
				row = inflater.inflate(R.layout.commrownew, parent, false);
				holder = new ViewHolder();
				holder.row00 = (TextView) row.findViewById(R.id.textsrnm);
				holder.row11 = (TextView) row.findViewById(R.id.textcomm);
				holder.row22 = (TextView) row.findViewById(R.id.textsurchg);
				row.setTag(holder); 
			} 
			else
			{
			    holder = (ViewHolder) row.getTag();
			}

			ModelDailyStatement obj = items.get(pos);
			// CreatedDate holds the epoch milliseconds between parentheses
			String intkwdt=obj.getCreatedDate();
			// Takes the digits between the last "(" and ")" as milliseconds, e.g. "(86400000)"
			// parses to 86400000; a value without those parentheses or digits throws while the row
			// is drawn.
			long millisecondsFromDate = Long.parseLong(intkwdt.substring(intkwdt.lastIndexOf("(")+1,intkwdt.lastIndexOf(")")));
			// Formatted in the device's default time zone.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
			String strfnmdt = simpleDateFormat.format(new Date(millisecondsFromDate));
			holder.row00.setText(""+strfnmdt);
			// The P amount goes to the commission column and the M amount to the second column.
			holder.row11.setText("Rs "+obj.getREFERRAL_COMMISSIONP());
			holder.row22.setText("Rs "+obj.getREFERRAL_COMMISSIONM());

			return row;
		}
		public class ViewHolder 
		{
			public TextView row00,row11,row22;
		}
		
	}
	/**
	 * Builds a full-width, non-cancellable prompt. CANCEL only closes it and leaves this screen
	 * with an empty list; LOGIN moves on to LoginCheckActivity.
	 */
	private void getLoginDialog()
	{
		final Dialog dialog = new Dialog(RefferalCommissionActivity.this);
		Window window = dialog.getWindow();
		// 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
		dialog.requestWindowFeature(1);
		dialog.setContentView(R.layout.customdialog);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setLayout(lp.width, lp.height);
		TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);
		title.setText("Login !!!");	
		TextView msgtv = (TextView)dialog.findViewById(R.id.textViewmsg1);
		msgtv.setText("You are not Login. To see Commission List please Login first.");
		msgtv.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);
		//--------cancel button-------------
		Button button2 = (Button)dialog.findViewById(R.id.btnsmssend);
		// The button with id btnsmssend is relabelled CANCEL, and btnsmscancel below becomes
		// LOGIN; the labels set here match what each button does.
		button2.setText("CANCEL");
		button2.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});
		//--------login button-------------
		Button button3 = (Button)dialog.findViewById(R.id.btnsmscancel);
		button3.setText("LOGIN");
		button3.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				dialog.dismiss();
				// Finishes the activity held in HomeActivity.contMain and uses it for the
				// transition; this activity itself is not finished here.
				HomeActivity.contMain.finish();
				Intent switchActivityIntent = new Intent(RefferalCommissionActivity.this, LoginCheckActivity.class);
				startActivity(switchActivityIntent);	
				HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		dialog.show();
	}
}
