/*
 * Shows the logged-in user's per-service commission and surcharge rows, fetched from a server
 * either for all dates or for a chosen start and end date. onCreate reads the user name, PIN and
 * device id from default shared preferences, fills in the device id if the stored one is too
 * short, and then either loads the list or shows a login prompt. Both the clear button and the
 * submit button build a URL from Apputils.OPERATORCOMMISSION_Url, show a progress dialog and run
 * an HTTP GET on a worker thread. A Handler passes the response back to the main thread, where it
 * is parsed into the shared lastlist and shown through a fresh TansAdapter. The back arrow and the
 * back key both finish this screen and open HomeActivity.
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
import com.mobile.pos.model.ModelSerComm;
import com.mobile.pos.util.Apputils;
import com.mobile.pos.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommissionActivity extends Activity {
	private ImageView backarrow;
	private Button btnClear, btnSubmit;
	private EditText edtStartDT, edtEndDT;
	/**
	 * Zero-padded day strings indexed by day minus one, so day 9 gives arrDay[8] = "09".
	 */
	private String arrDay[] = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
			"15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31" };
	/**
	 * Last date picked for the start field, so its picker reopens on that date; the mYear2 group
	 * below does the same for the end field.
	 */
	private int mYear1, mDay1, mMonth1;
	private int mYear2, mDay2, mMonth2;

	/**
	 * Zero-padded month strings indexed directly by the 0-based month the picker reports, so month
	 * 0 gives "01".
	 */
	private String arrMonth[] = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };
	private ListView ListViewlast;

	/**
	 * The one list filled by both fetch paths; each response clears it before parsing, and every
	 * TansAdapter built here holds this same list.
	 */
	private List<ModelSerComm> lastlist = new ArrayList<ModelSerComm>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission);

		backarrow = (ImageView) findViewById(R.id.backarrow);
		btnClear = (Button) findViewById(R.id.btnClear);
		edtStartDT = (EditText) findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) findViewById(R.id.edtEndDT);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		ListViewlast = (ListView) findViewById(R.id.ListViewlast);

		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		// A missing or disconnected network only shows a dialog; the code below still runs and may
		// start a fetch.
		if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting()) {
			NetworkCheck.onCreateDialog(CommissionActivity.this);
		}

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(CommissionActivity.this);
		final String userName = sharedPref.getString("usernamepref", "");
		final String pin = sharedPref.getString("passwordpref", "");
		String storedImei = sharedPref.getString("imeipref", "");
		// A stored id of four characters or fewer counts as absent, so it is read again from the
		// system and saved before imeipref is read.
		if (storedImei.length() <= 4) {
			try {
				TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String device_id = "";
				// Above API level P the ANDROID_ID secure setting is used; on older levels the
				// telephony device id is used.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
					device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				} else {
					device_id = manager.getDeviceId();
				}

				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				editor.putString("imeipref", device_id);
				editor.commit();
			} catch (SecurityException ex) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				editor.putString("imeipref", "");
				editor.commit();
			}
		}
		// Read after the commit above, so it sees any id just saved. userName, pin and imeipref
		// are captured once here, so the click handlers keep using these values for the life of
		// this activity.
		final String imeipref = sharedPref.getString("imeipref", "");

		edtStartDT.setText("");
		edtEndDT.setText("");

		// Both pickers start on today's date until the user picks another.
		final Calendar c = Calendar.getInstance();
		mYear1 = c.get(Calendar.YEAR);
		mMonth1 = c.get(Calendar.MONTH);
		mDay1 = c.get(Calendar.DAY_OF_MONTH);

		mYear2 = c.get(Calendar.YEAR);
		mMonth2 = c.get(Calendar.MONTH);
		mDay2 = c.get(Calendar.DAY_OF_MONTH);

		edtStartDT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog dpd = new DatePickerDialog(CommissionActivity.this, datePickerListener1, mYear1,
						mMonth1, mDay1);
				dpd.show();
			}
		});

		edtEndDT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog dpd = new DatePickerDialog(CommissionActivity.this, datePickerListener2, mYear2,
						mMonth2, mDay2);
				dpd.show();
			}
		});

		btnClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edtStartDT.setText("");
				edtEndDT.setText("");
				// After clearing the dates, an undated list is loaded again through the same
				// credential check used at startup.
				if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4) {
					getLast5Trans();
				} else {
					getLoginDialog();
				}
			}
		});

		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4) {
					String STDT = edtStartDT.getText().toString().trim();
					String EDDT = edtEndDT.getText().toString().trim();

					// A picked date is written as a four-digit year, a dash, a two-digit month, a
					// dash and a two-digit day: 10 characters. So an empty field (length 0) or any
					// shorter text shows the toast and sends no request.
					if (STDT.length() <= 9 || EDDT.length() <= 9) {
						Toast.makeText(CommissionActivity.this, "Select Proper Date.", Toast.LENGTH_SHORT).show();
					} else {
						// Each value is URL-encoded before it replaces its placeholder. The
						// encoded text contains no "$" or "\", so replaceAll's replacement syntax
						// leaves it unchanged.
						final String urllogin = new String(Apputils.OPERATORCOMMISSION_Url)
								.replaceAll("<mob>", URLEncoder.encode(userName))
								.replaceAll("<pass>", URLEncoder.encode(pin))
								.replaceAll("<imei>", URLEncoder.encode(imeipref))
								.replaceAll("<stdt>", URLEncoder.encode(STDT))
								.replaceAll("<eddt>", URLEncoder.encode(EDDT));

						final Dialog progressDialog = new Dialog(CommissionActivity.this,
								R.style.TransparentProgressDialogWithPngImage);
						LayoutInflater inflater = LayoutInflater.from(CommissionActivity.this);
						View view = inflater.inflate(R.layout.remove_border_pdialog, null);
						progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
						progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						progressDialog.setContentView(view);

						Window window = progressDialog.getWindow();
						WindowManager.LayoutParams wlp = window.getAttributes();

						// Moves the dialog vertically by a quarter of the screen height, for
						// example 480 px on a 1920 px tall screen.
						wlp.y = getResources().getDisplayMetrics().heightPixels / 4;
						window.setAttributes(wlp);
						// Not cancelable, so it stays up until the handler dismisses it when the
						// response message arrives.
						progressDialog.setCancelable(false);
						progressDialog.show();

						Thread th2 = new Thread() {

							// This field is set up while the Thread object is being built on the
							// main thread inside onClick, so the Handler is bound to the main
							// looper and handleMessage can safely touch views and show toasts.
							private Handler grpmessageHandler2 = new Handler() {
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									if (msg.what == 2) {
										// Clearing first means a failed or empty response leaves
										// an empty list. If parsing fails partway, the rows added
										// before the bad element stay: for example, if the third
										// object lacks "Commission", two rows are shown along with
										// the invalid-response toast.
										lastlist.clear();
										progressDialog.dismiss();
										String responsevalue = msg.getData().getString("text").trim();
										System.out.println("Response = " + responsevalue);
										// An empty string here means the GET threw, because run()
										// sends "" in that case.
										if (responsevalue != null && !responsevalue.equals("")) {
											try {
												JSONArray jaary = new JSONArray(responsevalue);
												for (int i = 0; i < jaary.length(); i++) {
													JSONObject jobj = jaary.getJSONObject(i);

													String ServiceName = jobj.getString("ServiceName").trim();
													String Commission = jobj.getString("Commission").trim();
													String Surcharge = jobj.getString("Surcharge").trim();

													ModelSerComm md = new ModelSerComm();
													md.setServiceName(ServiceName);
													md.setCommission(Commission);
													md.setSurcharge(Surcharge);

													lastlist.add(md);
												}
											} catch (Exception e) {
												e.printStackTrace();
												Toast.makeText(CommissionActivity.this, "Sorry!! Invalid response.",
														Toast.LENGTH_SHORT).show();
											}
										} else {
											Toast.makeText(CommissionActivity.this, "Sorry!! Error to connect.",
													Toast.LENGTH_SHORT).show();
										}
										// A new adapter over the same lastlist is set on every
										// response, so the list view always reflects the latest
										// fetch.
										TansAdapter adapter = new TansAdapter(CommissionActivity.this, lastlist);
										ListViewlast.setAdapter(adapter);
										adapter.notifyDataSetChanged();
									}
								}
							};

							@Override
							public void run() {
								// Starts empty so that the failure branches below still send a
								// "text" entry; the handler reads that entry and shows the connect
								// error toast.
								String responsevalue = "";
								Message msg = Message.obtain();
								// The value 2 must match the msg.what check in handleMessage, or
								// the response is ignored.
								msg.what = 2;
								try {
									responsevalue = CustomHttpClient.executeHttpGet(urllogin);
									Bundle data = new Bundle();
									data.putString("text", responsevalue);
									msg.setData(data);
								} catch (IOException e) {
									Bundle data = new Bundle();
									data.putString("text", responsevalue);
									msg.setData(data);
									e.printStackTrace();
								} catch (Exception e) {
									Bundle data = new Bundle();
									data.putString("text", responsevalue);
									msg.setData(data);
									e.printStackTrace();
									e.printStackTrace();
								}
								grpmessageHandler2.sendMessage(msg);
							}
						};
						th2.start();
					}
				} else {
					getLoginDialog();
				}
			}
		});

		backarrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(CommissionActivity.this, HomeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4) {
			getLast5Trans();
		} else {
			getLoginDialog();
		}
	}

	/**
	 * Loads the commission list with no date range. Unlike the submit path, it reads the
	 * credentials fresh from shared preferences instead of using the values captured in onCreate.
	 * It is called at startup and by the clear button, and its dialog, threading and parsing steps
	 * match submit's.
	 */
	private void getLast5Trans() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(CommissionActivity.this);
		String userName = sharedPref.getString("usernamepref", "");
		String pin = sharedPref.getString("passwordpref", "");
		String imeipref = sharedPref.getString("imeipref", "");

		// Empty date range
		final String urllogin = new String(Apputils.OPERATORCOMMISSION_Url)
				.replaceAll("<mob>", URLEncoder.encode(userName))
				.replaceAll("<stdt>", "")
				.replaceAll("<eddt>", "")
				.replaceAll("<pass>", URLEncoder.encode(pin))
				.replaceAll("<imei>", URLEncoder.encode(imeipref));

		final Dialog progressDialog = new Dialog(CommissionActivity.this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(CommissionActivity.this);
		View v = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(v);

		Window window = progressDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		window.setAttributes(wlp);
		progressDialog.setCancelable(false);
		progressDialog.show();

		Thread th2 = new Thread() {

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						// Emptied before parsing, so a bad or empty response shows an empty list
						// rather than the earlier rows.
						lastlist.clear();
						progressDialog.dismiss();
						String responsevalue = msg.getData().getString("text").trim();
						System.out.println("Response = " + responsevalue);
						if (responsevalue != null && !responsevalue.equals("")) {
							try {
								JSONArray jaary = new JSONArray(responsevalue);
								for (int i = 0; i < jaary.length(); i++) {
									JSONObject jobj = jaary.getJSONObject(i);

									String ServiceName = jobj.getString("ServiceName").trim();
									String Commission = jobj.getString("Commission").trim();
									String Surcharge = jobj.getString("Surcharge").trim();

									ModelSerComm md = new ModelSerComm();
									md.setServiceName(ServiceName);
									md.setCommission(Commission);
									md.setSurcharge(Surcharge);

									lastlist.add(md);
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(CommissionActivity.this, "Sorry!! Invalid response.", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(CommissionActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT)
									.show();
						}
						TansAdapter adapter = new TansAdapter(CommissionActivity.this, lastlist);
						ListViewlast.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}
			};

			@Override
			public void run() {
				// Still "" if executeHttpGet throws, which the handler turns into the connect
				// error toast.
				String responsevalue = "";
				Message msg = Message.obtain();
				msg.what = 2;
				try {
					responsevalue = CustomHttpClient.executeHttpGet(urllogin);
					Bundle data = new Bundle();
					data.putString("text", responsevalue);
					msg.setData(data);
				} catch (IOException e) {
					Bundle data = new Bundle();
					data.putString("text", responsevalue);
					msg.setData(data);
					e.printStackTrace();
				} catch (Exception e) {
					Bundle data = new Bundle();
					data.putString("text", responsevalue);
					msg.setData(data);
					e.printStackTrace();
					e.printStackTrace();
				}
				// Sending the message is the only step that dismisses the progress dialog, and
				// every path through the try reaches it.
				grpmessageHandler2.sendMessage(msg);
			}
		};
		th2.start();
	}

	/**
	 * Stores the picked start date and writes it into the start field as year-month-day. For
	 * example, month index 0 and day 9 give "-01-09" after the year, through arrMonth[0] and
	 * arrDay[8].
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			mYear1 = selectedYear;
			mMonth1 = selectedMonth;
			mDay1 = selectedDay;
			if (edtStartDT != null) {
				edtStartDT.setText(new StringBuilder().append(mYear1).append("-").append(arrMonth[mMonth1]).append("-")
						.append(arrDay[mDay1 - 1]));
			}
		}
	};

	/**
	 * Same as the start listener, but for the end field and the mYear2, mMonth2 and mDay2 fields.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			mYear2 = selectedYear;
			mMonth2 = selectedMonth;
			mDay2 = selectedDay;
			if (edtEndDT != null) {
				edtEndDT.setText(new StringBuilder().append(mYear2).append("-").append(arrMonth[mMonth2]).append("-")
						.append(arrDay[mDay2 - 1]));
			}
		}
	};

	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(CommissionActivity.this, HomeActivity.class));
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Binds each ModelSerComm to a commrownew row showing the service name, then the commission
	 * and surcharge each prefixed with "Rs ". It holds the caller's list by reference, so later
	 * changes to lastlist show up once the adapter is notified.
	 */
	public class TansAdapter extends BaseAdapter {

		/**
		 * Keeps the three TextViews of a row so recycled views skip findViewById.
		 */
		public class ViewHolder {
			public TextView row00, row11, row22;
		}

		private LayoutInflater inflater = null;
		private List<ModelSerComm> lastlist2;
		private Context context;

		public TansAdapter(Context context, List<ModelSerComm> lastlist2) {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder viewHolder = null;
			// A new row is inflated and tagged with its holder only when there is no recycled
			// view; otherwise the holder comes from the tag set the first time.
			if (convertView == null) {
				view = inflater.inflate(R.layout.commrownew, parent, false);
				viewHolder = new ViewHolder();

				viewHolder.row00 = (TextView) view.findViewById(R.id.textsrnm);
				viewHolder.row11 = (TextView) view.findViewById(R.id.textcomm);
				viewHolder.row22 = (TextView) view.findViewById(R.id.textsurchg);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			ModelSerComm md = (ModelSerComm) lastlist2.get(position);
			viewHolder.row00.setText("" + md.getServiceName());
			viewHolder.row11.setText("Rs " + md.getCommission());
			viewHolder.row22.setText("Rs " + md.getSurcharge());

			return view;
		}
	}

	private final String allProviderArray[] = { "Vodafone", "Idea", "Airtel", "Reliance", "Aircel", "Docomo", "BSNL",
			"MTS", "Telenor", "TataIndicom", "RelianceJio", "MTNL", "AirtelDTH", "DishTV", "RelianceBigTv", "SunTV",
			"TataSky", "VideoconD2H", "All" };

	private final Integer[] allProviderArrayImages = { R.drawable.vodafon_rgh, R.drawable.idea_logo,
			R.drawable.airtel_rgh, R.drawable.reliancegsm_rgh, R.drawable.aircel_rgh, R.drawable.tatadocomo_rgh,
			R.drawable.bsnl_rgh, R.drawable.mts_india, R.drawable.telenor, R.drawable.tataindicom_logo,
			R.drawable.rel_jio, R.drawable.mtnl_logo, R.drawable.airtel_dth, R.drawable.dishtv_dth,
			R.drawable.bigtv_dth, R.drawable.sun_dth, R.drawable.tatasky_dth, R.drawable.videocon_dth,
			R.drawable.vodafon_rgh };

	/**
	 * Shows a modal dialog that cannot be cancelled and says the user is not logged in; only its
	 * two buttons close it.
	 */
	private void getLoginDialog() {
		final Dialog dialog = new Dialog(CommissionActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView textViewtitle1 = (TextView) dialog.findViewById(R.id.textViewtitle1);
		textViewtitle1.setText("Login !!!");

		TextView textViewmsg1 = (TextView) dialog.findViewById(R.id.textViewmsg1);
		textViewmsg1.setText("You are not Login. To see Commission List please Login first.");
		textViewmsg1.setMovementMethod(new ScrollingMovementMethod());
		dialog.setCancelable(false);

		// Although its id is btnsmssend, this button is labelled CANCEL and only dismisses the
		// dialog, leaving the list empty.
		Button btnsmssend = (Button) dialog.findViewById(R.id.btnsmssend);
		btnsmssend.setText("CANCEL");
		btnsmssend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Although its id is btnsmscancel, this button is labelled LOGIN and leads to
		// LoginCheckActivity.
		Button btnsmscancel = (Button) dialog.findViewById(R.id.btnsmscancel);
		btnsmscancel.setText("LOGIN");

		btnsmscancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// HomeActivity.contMain is finished, and its transition animation applied, around
				// starting LoginCheckActivity; this activity itself is not finished here.
				HomeActivity.contMain.finish();
				Intent intent = new Intent(CommissionActivity.this, LoginCheckActivity.class);
				startActivity(intent);
				HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		dialog.show();
	}
}
