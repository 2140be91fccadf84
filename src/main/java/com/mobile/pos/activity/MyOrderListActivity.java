/*
 * Shows the signed-in user's order history. The start and end dates chosen in date pickers are
 * URL-encoded, together with the stored username, password and device id, into placeholders of a
 * request URL, and a background thread fetches that URL. The response, a JSON array of order
 * objects, is posted back through a Handler on the UI thread, parsed into OrderHistory items in
 * the shared lastlist, and bound to the list through TansAdapter, which colours each status and
 * loads each product image with Glide. Without stored credentials and a device id longer than four
 * characters, a dialog sends the user to the login screen instead of loading.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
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

import com.bumptech.glide.Glide;
import com.mobile.pos.R;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.model.OrderHistory;
import com.mobile.pos.util.Apputils;
import com.mobile.pos.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderListActivity extends Activity {
	
	private EditText edtStartDT;
	private EditText edtEndDT;
	private Button btnSubmit;
	private Button btnClear;
	private ImageView backarrow;
	private ListView ListViewlast;
	
	/**
	 * Backs the list shown on screen. TansAdapter reads this same list object, and each response
	 * clears and refills it.
	 */
	private List<OrderHistory> lastlist = new ArrayList<OrderHistory>();
	
	/**
	 * Last picked start date (mYear1 to mDay1) and end date (mYear2 to mDay2), with months counted
	 * from 0 as Calendar and DatePicker give them. Both start at today and seed the pickers each
	 * time they reopen.
	 */
	private int mYear1;
	private int mMonth1;
	private int mDay1;
	private int mYear2;
	private int mMonth2;
	private int mDay2;
	/**
	 * Two-digit day labels indexed by day minus one, so day 7 maps to arrDay[6], which is "07".
	 */
	private String[] arrDay = { "01", "02", "03", "04", "05", "06", "07",
			"08", "09",

			"10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
			"21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31" };

	/**
	 * Two-digit month labels indexed by the 0-based month, so index 0 gives "01" and index 11
	 * gives "12".
	 */
	private String[] arrMonth = { "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		
		backarrow=(ImageView)findViewById(R.id.backarrow);
		btnClear=(Button)findViewById(R.id.btnClear);
		edtStartDT=(EditText)findViewById(R.id.edtStartDT);
		edtEndDT=(EditText)findViewById(R.id.edtEndDT);
		btnSubmit=(Button)findViewById(R.id.btnSubmit);
		ListViewlast=(ListView)findViewById(R.id.ListViewlast);
		
		// Replaces the thread policy with one that permits every operation, so StrictMode reports
		// no disk or network access on this thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// This check only warns when there is no connected or connecting network. The code below
		// still runs and attempts the load.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {

		} else {
			NetworkCheck.onCreateDialog(MyOrderListActivity.this);
			
		}
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(MyOrderListActivity.this);
		final String usernamepref = preferences.getString("usernamepref", "");
		final String passwordpref = preferences.getString("passwordpref", "");
		final String storedImei = preferences.getString("imeipref", "");
		// A stored device id of four characters or fewer counts as missing, so the id is read from
		// TelephonyManager and saved. Without the phone permission, the SecurityException path
		// saves an empty string, which keeps the user in the login-dialog branch.
		if (storedImei.length() <= 4) {
			try {
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String imeiText = telephonyManager.getDeviceId();
				SharedPreferences preferences11 = PreferenceManager
						.getDefaultSharedPreferences(MyOrderListActivity.this);
				Editor editor2 = preferences11.edit();
				editor2.putString("imeipref", imeiText);
				editor2.commit();
			} catch (SecurityException e) {
				SharedPreferences preferences11 = PreferenceManager
						.getDefaultSharedPreferences(MyOrderListActivity.this);
				Editor editor2 = preferences11.edit();
				editor2.putString("imeipref", "");
				editor2.commit();
			}
		}

		// Read again after the block above because commit writes synchronously and may have
		// changed the stored id. The listeners below capture this value once, while getLoadRequest
		// rereads preferences on every call.
		final String imeipref = preferences.getString("imeipref", "");

		edtStartDT.setText("");
		edtEndDT.setText("");

		final Calendar c = Calendar.getInstance();
		mYear1 = c.get(Calendar.YEAR);
		mMonth1 = c.get(Calendar.MONTH);
		mDay1 = c.get(Calendar.DAY_OF_MONTH);
		mYear2 = c.get(Calendar.YEAR);
		mMonth2 = c.get(Calendar.MONTH);
		mDay2 = c.get(Calendar.DAY_OF_MONTH);


		
		edtStartDT.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				new DatePickerDialog(MyOrderListActivity.this,
						datePickerListener1, mYear1, mMonth1, mDay1).show();

			}
		});
		
		edtEndDT.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				new DatePickerDialog(MyOrderListActivity.this,
						datePickerListener2, mYear2, mMonth2, mDay2).show();

			}
		});

		// Clearing empties both date fields and reloads, so the request goes out with empty date
		// placeholders. The picker fields keep the last picked dates.
		btnClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edtStartDT.setText("");
				edtEndDT.setText("");
				if (usernamepref.length() > 0 && passwordpref.length() > 0
						&& imeipref.length() > 4) {
					getLoadRequest();
				} else {
					getLoginDialog();
				}
			}
		});

		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (usernamepref.length() > 0 && passwordpref.length() > 0
						&& imeipref.length() > 4) {
					getLoadRequest();
				} else {
					getLoginDialog();
				}
			}
		});
		// Both the back arrow and the system back key in onBackPressed finish this screen and
		// start HomeActivity with a slide animation.
		backarrow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				Intent i=new Intent(MyOrderListActivity.this,HomeActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
		// Loads as soon as the screen opens, using the same gate as both buttons: a non-empty
		// username and password and a device id longer than four characters.
		if (usernamepref.length() > 0 && passwordpref.length() > 0
				&& imeipref.length() > 4) {
			getLoadRequest();
		} else {
			getLoginDialog();
		}
	}
	
	/**
	 * Builds the request URL by replacing the <mob>, <pass>, <imei>, <stdt> and <eddt>
	 * placeholders of Apputils.Order_List_Url with URL-encoded values. It then fetches that URL
	 * off the UI thread behind a non-cancelable progress dialog.
	 */
	private void getLoadRequest()
	{
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(MyOrderListActivity.this);
		final String usernamepref = preferences.getString("usernamepref", "");
		final String passwordpref = preferences.getString("passwordpref", "");
		final String imeipref = preferences.getString("imeipref", "");
		final String useridpref = preferences.getString("usrnmpref", "");
		final String usertyppref = preferences.getString("usrtyppref", "");
		
		String text = new String(Apputils.Order_List_Url);

		String encodeuser = URLEncoder.encode(usernamepref);
		// replaceAll treats its first argument as a regular expression, which matches these
		// placeholders literally. URLEncoder output contains no '$' or '\', so the replacement
		// text is inserted as is.
		String message_url = text.replaceAll("<mob>", encodeuser);
		
		String startDT=edtStartDT.getText().toString().trim();
		String encodeStartDT=URLEncoder.encode(startDT);
		String endDT=edtEndDT.getText().toString().trim();
		String encodeEndDT=URLEncoder.encode(endDT);

		String encodepass = URLEncoder.encode(passwordpref);
		String urllogin = message_url.replaceAll("<pass>", encodepass);

		String encodeimei = URLEncoder.encode(imeipref);
		String urllogin1 = urllogin.replaceAll("<imei>", encodeimei);
		String urllogin2 = urllogin1.replaceAll("<stdt>", encodeStartDT);
		String urllogin3 = urllogin2.replaceAll("<eddt>", encodeEndDT);

		final Dialog progressDialog = new Dialog(MyOrderListActivity.this,
				R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater layoutInflater = LayoutInflater.from(MyOrderListActivity.this);
		final View dialogView = layoutInflater.inflate(
				R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(dialogView);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow()
				.getAttributes();
		// Shifts the dialog down from its default position by a quarter of the screen height, for
		// example 480 pixels on a 1920-pixel-tall display.
		wmlp.y = (getResources().getDisplayMetrics().heightPixels / 4);

		progressDialog.getWindow().setAttributes(wmlp);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The worker always sends message 2. On an IOException or any other exception the bundle
		// carries the empty initial json, which the handler reports with a toast.
		new Thread() {
			public void run() {
				String json = "";
				Message msg = Message.obtain();
				msg.what = 2;

				try {

					json =

					CustomHttpClient.executeHttpGet(urllogin3);
					Bundle bundle = new Bundle();
					bundle.putString("text", json);

					msg.setData(bundle);

				} catch (IOException ioEx) {
					Bundle bundle = new Bundle();
					bundle.putString("text", json);

					msg.setData(bundle);

					ioEx.printStackTrace();
				} catch (Exception ex) {
					Bundle bundle = new Bundle();
					bundle.putString("text", json);

					msg.setData(bundle);

					ex.printStackTrace();
					ex.printStackTrace();
				}
				grpmessageHandler2.sendMessage(msg);
			}

			// This field is initialised when the anonymous Thread is constructed, which happens on
			// the UI thread. The no-argument Handler therefore binds to the main looper, so
			// handleMessage can update views and dismiss the dialog.
			private Handler grpmessageHandler2 = new Handler()
			{
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						// Clears previous results before parsing, so an empty response leaves an
						// empty list on screen.
						lastlist.clear();
						progressDialog.dismiss();

						String responseText2 = msg.getData().getString("text")
								.trim();
						System.out.println("Response = " + responseText2);
						String rawResponse = responseText2;

						// Empty text means the request failed or returned nothing. A non-array or
						// malformed body instead throws inside the try and is only logged.
						if (rawResponse != null && !rawResponse.equals("")) {
							try {
								JSONArray jarry=new JSONArray(rawResponse);

								// Every listed key must be present. getString throws on a missing
								// key, which ends the loop, and the orders parsed before that one
								// stay in the list.
								for (int i = 0; i < jarry.length(); i++) {
									JSONObject job = jarry.getJSONObject(i);

									OrderHistory orderHistory = new OrderHistory();
									orderHistory.setAutono(job.getString("autono"));
									orderHistory.setUsername(job.getString("username"));
									orderHistory.setMobile_no(job.getString("mobile_no"));
									orderHistory.setItem_id(job.getString("item_id"));
									orderHistory.setImage_path(job.getString("image_path"));
									orderHistory.setItem_name(job.getString("item_name"));
									orderHistory.setStatus(job.getString("status"));
									orderHistory.setPrice(job.getString("price"));
									orderHistory.setQty(job.getString("qty"));
									orderHistory.setTotal_price(job.getString("total_price"));
									orderHistory.setRecharge_id(job.getString("recharge_id"));
									orderHistory.setRemark(job.getString("remark"));
									orderHistory.setCreated_date(job.getString("created_date"));
									
									lastlist.add(orderHistory);

								}
							} catch (Exception e) {
								Log.e("Exception", "Exception   " + e);
							}
						} else {

							Toast.makeText(MyOrderListActivity.this,
									"Sorry!! Error to connect.",
									Toast.LENGTH_SHORT).show();
						}

						// A new adapter over the same lastlist is attached after every response,
						// including failures, replacing the previous rows.
						TansAdapter adapter=new TansAdapter(MyOrderListActivity.this,lastlist);
						ListViewlast.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}
			};

		}.start();
		
	}


	/**
	 * Binds OrderHistory rows to the order_new1 layout, reusing recycled rows through ViewHolder
	 * tags to avoid repeated findViewById calls.
	 */
	public class TansAdapter extends BaseAdapter {

		private Context context;
		private List<OrderHistory> lastlist2;
		private LayoutInflater inflater;

		public TansAdapter(Context context, List<OrderHistory> lastlist2) {
			this.context = context;
			this.lastlist2 = lastlist2;
			this.inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// A null convertView means no recycled row is available, so the layout is inflated and
			// its views are cached in a new ViewHolder stored as the tag. Otherwise the cached
			// holder is reused.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.order_new1,
						parent, false);
				holder = new ViewHolder();

				holder.textdatetime = (TextView) convertView
						.findViewById(R.id.textdatetime);
				holder.textStatus = (TextView) convertView
						.findViewById(R.id.textStatus);
				holder.tv_mobilenum = (TextView) convertView
						.findViewById(R.id.tv_mobilenum);
				holder.tv_description = (TextView) convertView
						.findViewById(R.id.tv_description);
				holder.tv_amt = (TextView) convertView
						.findViewById(R.id.tv_amt);
				holder.tv_itemname = (TextView) convertView
						.findViewById(R.id.tv_itemname);
				holder.productImage = (ImageView) convertView
						.findViewById(R.id.productImage);
				
				convertView.setTag(holder);
			}

			else {
				holder = (ViewHolder) convertView.getTag();
			}

			
			OrderHistory orderHistory = lastlist2.get(position);
			String str_date=orderHistory.getCreated_date();
			holder.textdatetime.setText("" + str_date);
			holder.textStatus.setText("" + orderHistory.getStatus());
			
			// FAILED is tested first, so a status containing both words shows red. A status
			// containing neither word shows grey.
			String status=orderHistory.getStatus();
			if(status.contains("FAILED"))
			{
				holder.textStatus.setTextColor(Color.parseColor("#ff0000"));
			}
			else if(status.contains("SUCCESS"))
			{
				holder.textStatus.setTextColor(Color.parseColor("#00e500"));
			}
			else
			{
				holder.textStatus.setTextColor(Color.parseColor("#d1d1d1"));
			}
			holder.tv_itemname.setText("" + orderHistory.getItem_name());
			holder.tv_mobilenum.setText("Mobile :" + orderHistory.getMobile_no());
			holder.tv_description.setText("Order Id :" + orderHistory.getRecharge_id());
			holder.tv_amt.setText("Rs. " + orderHistory.getPrice());

			// The image path from the server is appended to a fixed base address, and the edtphoto
			// drawable is shown while the image loads.
			Glide.with(context)
			.load("http://admin.shop.example/Admin" + orderHistory.getImage_path())
			.placeholder(R.drawable.edtphoto)
			.into(holder.productImage);
			
			return convertView;
		}

		public class ViewHolder {

			public TextView textdatetime;
			public TextView textStatus;
			public TextView tv_mobilenum;
			public TextView tv_description;
			public TextView tv_amt;
			public TextView tv_itemname;
			public ImageView productImage;

		}

	}


	/**
	 * Shows a non-cancelable prompt with two buttons. The btnsmssend button is labelled CANCEL and
	 * only dismisses the prompt, while the btnsmscancel button is labelled LOGIN and opens
	 * LoginCheckActivity.
	 */
	private void getLoginDialog() {
		final Dialog dialog = new Dialog(this);
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		// Stretches the dialog to the full screen width while its height wraps the content.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setLayout(lp.width, lp.height);
		TextView tvheader = (TextView) dialog.findViewById(R.id.textViewtitle1);
		tvheader.setText("Login !!!");
		TextView messageTV = (TextView) dialog.findViewById(R.id.textViewmsg1);
		messageTV
				.setText("You are not Login. To see Statement please Login first.");
		messageTV.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);
		Button btnextno = (Button) dialog.findViewById(R.id.btnsmssend);
		btnextno.setText("CANCEL");
		btnextno.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		Button btnCancel = (Button) dialog.findViewById(R.id.btnsmscancel);
		btnCancel.setText("LOGIN");
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Finishes the activity held in HomeActivity.contMain before starting login, and
				// applies the slide transition through that same activity.
				HomeActivity.contMain.finish();
				Intent intent = new Intent(MyOrderListActivity.this,
						LoginCheckActivity.class);
				startActivity(intent);
				HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);

			}

		});
		dialog.show();
	}
	
	/**
	 * Stores the picked start date and writes it as year-MM-DD. DatePicker months count from 0, so
	 * the picked month indexes arrMonth directly, while the day counts from 1 and is shifted down
	 * by one to index arrDay.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			mYear1 = selectedYear;
			mMonth1 = selectedMonth;
			mDay1 = selectedDay;

			// set selected date into EditText
			if (edtStartDT != null) {
				edtStartDT.setText(new StringBuilder().append(mYear1)
						.append("-").append(arrMonth[mMonth1]).append("-")
						.append(arrDay[mDay1 - 1]));
			}
		}
	};
	
	/**
	 * Same as datePickerListener1, but for the end date and its fields.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			mYear2 = selectedYear;
			mMonth2 = selectedMonth;
			mDay2 = selectedDay;

			// set selected date into EditText
			if (edtEndDT != null) {
				edtEndDT.setText(new StringBuilder().append(mYear2)
						.append("-").append(arrMonth[mMonth2]).append("-")
						.append(arrDay[mDay2 - 1]));
			}
		}
	};
	
	
	/**
	 * Overrides the default back action so this screen is closed and HomeActivity is started anew,
	 * with the same slide transition as the back arrow.
	 */
	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(MyOrderListActivity.this, HomeActivity.class));
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

}
