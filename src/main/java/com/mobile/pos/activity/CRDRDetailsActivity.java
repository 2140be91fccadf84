/*
 * Shows the logged-in user's credit and debit statement, optionally limited to a start and end
 * date, as a list that opens a detail dialog when a row is tapped. onCreate reads the stored
 * username, pin and a device identifier from default shared preferences, storing the identifier
 * first if it is not yet there. It then either fetches the statement or shows a login prompt.
 * getLast5Trans fills placeholders in a URL template, runs the GET on a worker thread and hands
 * the response to a main-thread Handler. That Handler rebuilds the shared lastlist from a JSON
 * array and binds a new TansAdapter over it.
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
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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

public class CRDRDetailsActivity extends Activity{

	private ImageView backarrow;
	private Button btnClear,btnSubmit;
	private EditText edtStartDT,edtEndDT;
	private ListView ListViewlast;
	/**
	 * Fields ending in 1 belong to the start-date picker and fields ending in 2 to the end-date
	 * picker. onCreate seeds them with today, and each pick overwrites them, so a picker reopens
	 * on the date last chosen.
	 */
	private int mYear1, mMonth1, mDay1,mYear2, mMonth2, mDay2;
	/**
	 * Zero-padding lookup indexed by day minus one; for example day 7 reads arrDay[6], which is
	 * "07".
	 */
	private String[] arrDay={"01","02","03","04","05","06","07","08","09",
			"10","11","12","13","14","15","16","17","18","19","20","21",
			"22","23","24","25","26","27","28","29","30","31"};
	/**
	 * Indexed directly by Calendar's zero-based month, so month index 0 gives "01" and index 11
	 * gives "12".
	 */
	private String[] arrMonth={"01","02","03","04","05","06","07","08","09","10","11","12"};

	/**
	 * The single list that the response handler clears and refills, the adapter reads and the
	 * row-click listener indexes by position. Positions match only because the adapter wraps this
	 * same object.
	 */
	private List<ModelStatement> lastlist=new ArrayList<ModelStatement>();

	private String TAG="CRDRDetailsActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crdr);

		backarrow=(ImageView)findViewById(R.id.backarrow);

		btnClear=(Button)findViewById(R.id.btnClear);
		edtStartDT=(EditText)findViewById(R.id.edtStartDT);
		edtEndDT=(EditText)findViewById(R.id.edtEndDT);
		btnSubmit=(Button)findViewById(R.id.btnSubmit);

		ListViewlast=(ListView)findViewById(R.id.ListViewlast);

		// Installs a thread policy with no detections enabled, so work on the main thread that a
		// stricter policy would flag goes through unreported.
		if (android.os.Build.VERSION.SDK_INT > 9) { 
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); 
			StrictMode.setThreadPolicy(policy); 
		}

		ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		// Only shows NetworkCheck's dialog; onCreate carries on and still reaches the
		// fetch-or-login decision at the end.
		if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
			NetworkCheck.onCreateDialog(CRDRDetailsActivity.this);
		}

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		final String userName=sharedPreferences.getString("usernamepref", "");
		final String pin=sharedPreferences.getString("passwordpref", "");

		// A stored identifier of four characters or fewer counts as missing, so an empty value
		// triggers a lookup that is then cached in preferences.
		if (sharedPreferences.getString("imeipref", "").length() <= 4){
			try {
				String android_id="";
				// Above API 28 the identifier comes from Settings.Secure.ANDROID_ID; on older
				// releases it comes from TelephonyManager.getDeviceId.
				if(android.os.Build.VERSION.SDK_INT>28){
					android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				}else{
					TelephonyManager tMgr =(TelephonyManager)CRDRDetailsActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
					android_id = tMgr.getDeviceId();
				}
				SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor1=sharedPreferences1.edit();
				editor1.putString("imeipref", android_id);
				editor1.commit();

			} catch (SecurityException e) {
				SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor1=sharedPreferences1.edit();
				editor1.putString("imeipref", "");
				editor1.commit();
			}
		}
		// Read after the write above so it sees a freshly stored identifier. It is final so the
		// click listeners can capture it.
		final String simserialno=sharedPreferences.getString("imeipref", "");


		edtStartDT.setText("");
		edtEndDT.setText("");

		final Calendar c1 = Calendar.getInstance();
		mYear1 = c1.get(Calendar.YEAR);
		mMonth1 = c1.get(Calendar.MONTH);
		mDay1 = c1.get(Calendar.DAY_OF_MONTH);

		final Calendar c2 = Calendar.getInstance();
		mYear2 = c2.get(Calendar.YEAR);
		mMonth2 = c2.get(Calendar.MONTH);
		mDay2 = c2.get(Calendar.DAY_OF_MONTH);


		//set up click listeners for all the buttons
		edtStartDT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DatePickerDialog(CRDRDetailsActivity.this,
						datePickerListener1, 
						mYear1, mMonth1,mDay1).show();
			}
		});

		edtEndDT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DatePickerDialog(CRDRDetailsActivity.this,
						datePickerListener2, 
						mYear2,mMonth2,mDay2).show();
			}
		});

		// Empties both date fields before refetching, so the request goes out with empty start and
		// end placeholders.
		btnClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				edtStartDT.setText("");
				edtEndDT.setText("");
				if(userName.length() > 0 && pin.length() > 0 && simserialno.length()>4){
					getLast5Trans();
				}else{
					getLoginDialog();
				}
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Same gate as at the end of onCreate: username and pin non-empty and an
				// identifier longer than four characters. These values are captured once in
				// onCreate, while getLast5Trans re-reads preferences itself.
				if(userName.length() > 0 && pin.length() > 0 && simserialno.length()>4){
					getLast5Trans();
				}else{
					getLoginDialog();
				}
			}
		});


		backarrow.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Closes this screen and starts a fresh HomeActivity with a slide animation, the
				// same steps as onBackPressed.
				finish();
				Intent intent = new Intent(CRDRDetailsActivity.this,HomeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);				
			}
		});



		ListViewlast.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				// pos indexes lastlist directly, which holds because TansAdapter is built over
				// this same list.
				ModelStatement obj=lastlist.get(pos);

				String dateTime=obj.getCreatedDate();
				// the epoch milliseconds sit between the last "(" and ")"
				long dv=Long.parseLong(dateTime.substring(dateTime.lastIndexOf("(")+1, dateTime.lastIndexOf(")")));
				// For example, a CreatedDate of "abc(1500)" yields 1500 milliseconds after the
				// epoch, formatted in the device's default time zone.
				SimpleDateFormat sf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				Date df=new Date(dv);
				String datetime =sf.format(df);

				// Upper-cased first so "dr" and "cr" also match. "DR" is tested before "CR", and
				// any other value is shown upper-cased as it is.
				String transType=obj.getTransType().toUpperCase();
				if(transType.contains("DR")){
					transType="DEBIT";
				}else if(transType.contains("CR")){
					transType="CREDIT";
				}

				String strmsg1=transType+" - "+obj.getPaymentMode()+" - "+obj.getType();
				String strmsg2="Amount : "+obj.getAmount()+" - "+obj.getTotal_Amount();
				String strmsg3="Current Balance : "+obj.getCurrentBalance();
				String strmsg4="Opening-Closing : "+obj.getOpening_Balance()+" - "+obj.getClosing_Balance();
				String strmsg5="Surcharge : "+obj.getSurcharge().trim()+"% ("+obj.getSurcharge_Amount().trim()+")";
				String strmsg6="Commission : "+obj.getCommission().trim()+"% ("+obj.getCommission_Amount().trim()+")";
				String strmsg7="Remark : "+obj.getRemark();
				// The seven labelled lines follow the timestamp, each on its own line in the
				// dialog body.
				String msg=""+datetime+"\n"+strmsg1+"\n"+strmsg2+"\n"+strmsg3+"\n"+strmsg4+"\n"+strmsg5+"\n"+strmsg6+"\n"+strmsg7;

				// Reuses the shared customdialog layout; both of its buttons only dismiss this
				// dialog.
				final Dialog dialog = new Dialog(CRDRDetailsActivity.this);
				Window window = dialog.getWindow();
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.customdialog);
				dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

				TextView text = (TextView) dialog.findViewById(R.id.textViewtitle1);
				text.setText("Detail Info");

				TextView text1 = (TextView) dialog.findViewById(R.id.textViewmsg1);
				text1.setText(""+msg);

				Button btndone= (Button) dialog.findViewById(R.id.btnsmssend);
				btndone.setText("OK");
				btndone.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						dialog.dismiss();						
					}
				});

				Button btncancel= (Button) dialog.findViewById(R.id.btnsmscancel);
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



		// Initial load: fetches right away without dates when the stored credentials pass the
		// gate, otherwise asks the user to log in.
		if(userName.length() > 0 && pin.length() > 0 && simserialno.length()>4){
			getLast5Trans();
		}else{
			getLoginDialog();
		}

	}

	/**
	 * Writes the start date as year-month-day with zero padding; picking month index 2 and day 5
	 * gives "<year>-03-05", which getLast5Trans sends as the start date.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1= new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,int selectedDay){
			mYear1 = selectedYear;
			mMonth1 = selectedMonth;
			mDay1 = selectedDay;

			if (edtStartDT != null) {  
				edtStartDT.setText(new StringBuilder().append(mYear1).append("-").append(arrMonth[mMonth1])
						.append("-").append(arrDay[mDay1-1]));
			} 

		}
	};

	/**
	 * Same as the start listener, but for the end field and the fields ending in 2.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2= new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,int selectedDay){
			mYear2 = selectedYear;
			mMonth2 = selectedMonth;
			mDay2 = selectedDay;

			if (edtEndDT != null) {  
				edtEndDT.setText(new StringBuilder()
				.append(mYear2).append("-").append(arrMonth[mMonth2])
				.append("-").append(arrDay[mDay2-1]));
			}

		}
	};

	/**
	 * Re-reads the credentials, identifier and user type from preferences on each call, so it
	 * always sends what is currently stored rather than the values captured in onCreate.
	 */
	private void getLast5Trans() {

		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		final String fname=sharedPreferences.getString("usernamepref", "");
		final String lname=sharedPreferences.getString("passwordpref", "");
		final String simserialno=sharedPreferences.getString("imeipref", "");
		sharedPreferences.getString("usrnmpref", "");
		final String usrtype=sharedPreferences.getString("usrtyppref", "");

		String tmp=new String(Apputils.TopupBalance_Url).replaceAll("<mob>",URLEncoder.encode(fname));
		final String strStDT=edtStartDT.getText().toString().trim();
		final String strEDDT=edtEndDT.getText().toString().trim();

		// Each placeholder is replaced as a regex match. URLEncoder escapes "$" and "\" along with
		// other reserved characters, so the replacement text is inserted literally.
		final String urllogin=tmp.replaceAll("<pass>",URLEncoder.encode(lname)).replaceAll("<imei>",URLEncoder.encode(simserialno))
				.replaceAll("<usr>",URLEncoder.encode(usrtype)).replaceAll("<stdt>",URLEncoder.encode(strStDT))
				.replaceAll("<eddt>",URLEncoder.encode(strEDDT));
		// A borderless progress dialog shifted down by a quarter of the screen height. It cannot
		// be cancelled, so it stays up until the Handler dismisses it.
		final Dialog progressDialog = new Dialog(CRDRDetailsActivity.this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater mInflater = LayoutInflater.from(CRDRDetailsActivity.this);
		final View vv = mInflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		progressDialog.setContentView(vv);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();       
		wmlp.y = getResources().getDisplayMetrics().heightPixels/4;
		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();


		new Thread() {
			// This Handler is built while the anonymous Thread is being constructed, which happens
			// on the calling UI thread, so it binds to the main looper and handleMessage may touch
			// views.
			private Handler grpmessageHandler2 = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {

						// Cleared before parsing, so a failed or empty response leaves an empty
						// list. If an exception occurs partway through the array, the entries
						// parsed before it are kept.
						lastlist.clear();
						progressDialog.dismiss();
						String htResponse = msg.getData().getString("text").trim();
						System.out.println("Response = "+htResponse);
						if(htResponse != null && !(htResponse.equals(""))){
							try{
								// The body must be a top-level JSON array. getString throws on any
								// missing key, which lands in the catch below with the "Invalid
								// response" toast.
								JSONArray jsonArr=new JSONArray(htResponse);
								for(int i=0;i<jsonArr.length();i++){
									JSONObject obj=jsonArr.getJSONObject(i);

									String autono=obj.getString("AutoNo").trim();
									String username=obj.getString("UserName").trim();
									String mode=obj.getString("PaymentMode").trim();
									String type=obj.getString("PaymentType").trim();
									String crdr_type=obj.getString("CreditType").trim();									
									String amt=obj.getString("Amount").trim();
									String total_amt=obj.getString("Total_Amount").trim();
									String opening=obj.getString("Opening_Balance").trim();
									String closing=obj.getString("Closing_Balance").trim();
									String surcharge=obj.getString("Surcharge").trim();
									String surcharge_amt=obj.getString("Surcharge_Amount").trim();
									String commission=obj.getString("Commission").trim();
									String commission_amt=obj.getString("Commission_Amount").trim();
									String createdDate=obj.getString("CreatedDate").trim();
									ModelStatement objclass=new ModelStatement();
									objclass.setAutoNo(autono);
									objclass.setUserName(username);
									objclass.setPaymentMode(mode);
									objclass.setType(type);
									objclass.setTransType(crdr_type);
									objclass.setAmount(amt);
									objclass.setTotal_Amount(total_amt);
									objclass.setOpening_Balance(opening);
									objclass.setClosing_Balance(closing);
									objclass.setSurcharge(surcharge);
									objclass.setSurcharge_Amount(surcharge_amt);
									objclass.setCommission(commission);
									objclass.setCommission_Amount(commission_amt);
									objclass.setCreatedDate(createdDate);
									objclass.setCurrentBalance(obj.getString("CurrentBalance").trim());
									objclass.setRemark(obj.getString("Remark").trim());
									lastlist.add(objclass);
								}
							} catch (Exception e) {
								Log.e(TAG, "Exception  "+e);
								Toast.makeText(CRDRDetailsActivity.this, "Sorry!! Invalid response.", Toast.LENGTH_SHORT).show();
							} 
						}else{
							Toast.makeText(CRDRDetailsActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
						}

						// A new adapter is bound on every response, including failures, so the
						// list always shows the current contents of lastlist.
						TansAdapter list_adapter = new TansAdapter(CRDRDetailsActivity.this,lastlist);
						ListViewlast.setAdapter(list_adapter);
						list_adapter.notifyDataSetChanged();
					}
				}
			};

			public void run() {
				// Stays empty if the request throws, so the Handler takes its empty-response
				// branch and shows "Error to connect".
				String htResponse="";
				Message msg = Message.obtain();
				msg.what = 2;
				try {
					htResponse = CustomHttpClient.executeHttpGet(urllogin);  
					Bundle bundle = new Bundle();
					bundle.putString("text", htResponse);
					msg.setData(bundle);


				} catch (IOException e) {
					Bundle bundle = new Bundle();
					bundle.putString("text", htResponse);
					msg.setData(bundle);
					e.printStackTrace();
				} catch (Exception e) {
					Bundle bundle = new Bundle();
					bundle.putString("text", htResponse);
					msg.setData(bundle);
					e.printStackTrace();
					e.printStackTrace(); 
				}
				// Sent after either outcome of the request, so the progress dialog shown by the
				// caller gets dismissed.
				grpmessageHandler2.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * Non-cancelable prompt shown when stored credentials are missing; it can be closed only with
	 * one of its two buttons.
	 */
	private void getLoginDialog(){
		final Dialog dialog = new Dialog(CRDRDetailsActivity.this);
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		TextView text = (TextView) dialog.findViewById(R.id.textViewtitle1);
		text.setText("Login !!!");

		TextView text1 = (TextView) dialog.findViewById(R.id.textViewmsg1);
		text1.setText("You are not Login. To see Statement please Login first.");
		text1.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);

		// The layout's send button is labelled CANCEL and its cancel button LOGIN, so the labels
		// run opposite to the view ids.
		Button btndone= (Button) dialog.findViewById(R.id.btnsmssend);
		btndone.setText("CANCEL");
		btndone.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button btncancel= (Button) dialog.findViewById(R.id.btnsmscancel);
		btncancel.setText("LOGIN");
		btncancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Finishes the HomeActivity held in the static contMain before opening
				// LoginCheckActivity, and applies the transition on that activity.
				HomeActivity.contMain.finish();
				Intent intent = new Intent(CRDRDetailsActivity.this,LoginCheckActivity.class);
				startActivity(intent);
				HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);			
			}
		});

		dialog.show();
	}




	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(CRDRDetailsActivity.this,HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}


	/**
	 * Binds ModelStatement entries to statementrownew1 rows. It keeps the list reference it was
	 * given, so changes to lastlist show up here on the next redraw.
	 */
	public class TansAdapter extends BaseAdapter {

		private Context context;
		private List<ModelStatement> lastlist2;
		private LayoutInflater inflater=null;


		public TansAdapter(Context context, List<ModelStatement> lastlist2) {
			this.context=context;
			this.lastlist2=lastlist2;
			inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return lastlist2.size();
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup lst) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.statementrownew1, lst, false);
				holder = new ViewHolder();

				holder.tableRowsucfail=(TableRow)convertView.findViewById(R.id.tableRowsucfail);
				holder.row00=(TextView)convertView.findViewById(R.id.textdatetime);
				holder.row11=(TextView)convertView.findViewById(R.id.textinsentive);
				holder.row22=(TextView)convertView.findViewById(R.id.texttrstype);
				holder.row33=(TextView)convertView.findViewById(R.id.textmode);
				holder.row44=(TextView)convertView.findViewById(R.id.texttype);
				holder.row55=(TextView)convertView.findViewById(R.id.textamount);
				holder.row66=(TextView)convertView.findViewById(R.id.textcurrbalance);
				holder.row77=(TextView)convertView.findViewById(R.id.textopclbalance);
				holder.textopening=(TextView)convertView.findViewById(R.id.textopening);
				holder.textclosing=(TextView)convertView.findViewById(R.id.textclosing);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ModelStatement objlast=lastlist2.get(pos);

			String dateTime=objlast.getCreatedDate();
			// the epoch milliseconds sit between the last "(" and ")"
			long dv=Long.parseLong(dateTime.substring(dateTime.lastIndexOf("(")+1, dateTime.lastIndexOf(")")));
			// For example, a CreatedDate of "x(60000)" becomes one minute past the epoch,
			// formatted in the default time zone.
			SimpleDateFormat sf=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date df=new Date(dv);
			String datetime =sf.format(df);
			holder.row00.setText(""+datetime);


			String surcharge=objlast.getSurcharge().trim();
			String commission=objlast.getCommission().trim();

			String surchargeAmt=objlast.getSurcharge_Amount().trim();
			String commissionAmt=objlast.getCommission_Amount().trim();

			// Shows surcharge when it is above zero, otherwise commission when that is above zero,
			// otherwise blank. For example, surcharge "1.5" with commission "0" gives "Surcharge
			// 1.5% (amount)".
			try{
				double data_surcharge=Double.parseDouble(surcharge);
				double data_commission=Double.parseDouble(commission);
				if(data_surcharge>0){
					holder.row11.setText("Surcharge "+surcharge+"% ("+surchargeAmt+")");
				}else if(data_commission>0){
					holder.row11.setText("Commission "+commission+"% ("+commissionAmt+")");
				}else{
					holder.row11.setText("");
				}
			}catch(Exception e){
				if(!surcharge.contains("0.00")){
					holder.row11.setText("Surcharge "+surcharge+"% ("+surchargeAmt+")");
				}else if(!commission.contains("0.00")){
					holder.row11.setText("Commission "+commission+"% ("+commissionAmt+")");
				}else{
					holder.row11.setText("");
				}
			}			



			// Debit rows are red and credit rows green, and other types are black with the raw
			// upper-cased text. "DR" is tested first, so a value containing both codes shows as
			// DEBIT.
			String transType=objlast.getTransType().toUpperCase();
			if(transType.contains("DR")){
				holder.row22.setTextColor(Color.parseColor("#ff0000"));
				holder.row22.setText("DEBIT");
			}else if(transType.contains("CR")){
				holder.row22.setTextColor(Color.parseColor("#00e500"));
				holder.row22.setText("CREDIT");
			}else{
				holder.row22.setTextColor(Color.parseColor("#000000"));
				holder.row22.setText(""+transType);
			}

			holder.row33.setText(""+objlast.getPaymentMode());
			holder.row44.setText(""+objlast.getType());
			holder.row55.setText(""+objlast.getAmount());
			holder.row66.setText("Surcharge: \n"+objlast.getSurcharge());
			holder.row77.setText("Surcharge Amt: \n"+objlast.getSurcharge_Amount());

			// The opening and closing balances are prefixed with "Rs" here, unlike the detail
			// dialog, which shows them without a currency label.
			holder.textclosing.setText("Closing : Rs "+objlast.getClosing_Balance());
			holder.textopening.setText("Opening : Rs "+objlast.getOpening_Balance());
			return convertView;
		}


		/**
		 * Caches the row's child views so getView avoids repeated findViewById calls when it
		 * recycles a row.
		 */
		public class ViewHolder{
			public TextView row00,row11,row22,row33,row44,row55,row66,row77,textopening,textclosing;
			public TableRow tableRowsucfail;
		}

	}

}
