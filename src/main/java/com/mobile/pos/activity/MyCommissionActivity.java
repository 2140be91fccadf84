/*
 * Shows the signed-in user's commission and surcharge per service in a list, fetched from a server
 * URL built from stored credentials. onCreate wires the date fields, the buttons and the back
 * arrow, then loads the list at once if the saved user name, PIN and device identifier are
 * present, and otherwise opens a login prompt. Both loading paths show a blocking progress dialog
 * and run the HTTP GET on a worker thread. The result is handed back through a Handler to the UI
 * thread, where the JSON array is parsed into the shared lastlist and shown through TansAdapter.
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

public class MyCommissionActivity extends Activity {

	private ImageView backarrow;
	private Button btnClear, btnSubmit;
	private EditText edtStartDT, edtEndDT;

	/**
	 * Zero-padded day strings, indexed by day of month minus one.
	 */
	private String[] arrDay = { "01", "02", "03", "04", "05", "06", "07", "08",
			"09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
			"20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
			"31" };
	/**
	 * Zero-padded month strings, indexed directly by the zero-based month that DatePickerDialog
	 * reports.
	 */
	private String[] arrMonth = { "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12" };

	/**
	 * Start and end date parts, seeded with today in onCreate, overwritten by the date listeners,
	 * and reused as the pickers' initial values so a reopened picker shows the last choice.
	 */
	private int mDay1, mMonth1, mYear1;
	private int mDay2, mMonth2, mYear2;

	private ListView ListViewlast;
	/**
	 * Single list shared by both fetch paths; each response clears it before refilling, and the
	 * adapter wraps this same object.
	 */
	private List<ModelSerComm> lastlist = new ArrayList<ModelSerComm>();

	/**
	 * Provider names paired by index with allProviderArrayImages; both arrays hold 19 entries, and
	 * the last one, "All", reuses the first logo.
	 */
	private final String[] allProviderArray = { "Vodafone", "Idea", "Airtel",
			"Reliance", "Aircel", "Docomo", "BSNL", "MTS", "Telenor",
			"TataIndicom", "RelianceJio", "MTNL", "AirtelDTH", "DishTV",
			"RelianceBigTv", "SunTV", "TataSky", "VideoconD2H", "All" };

	private final Integer[] allProviderArrayImages = { R.drawable.vodafon_rgh,
			R.drawable.idea_logo, R.drawable.airtel_rgh,
			R.drawable.reliancegsm_rgh, R.drawable.aircel_rgh,
			R.drawable.tatadocomo_rgh, R.drawable.bsnl_rgh,
			R.drawable.mts_india, R.drawable.telenor,
			R.drawable.tataindicom_logo, R.drawable.rel_jio,
			R.drawable.mtnl_logo, R.drawable.airtel_dth, R.drawable.dishtv_dth,
			R.drawable.bigtv_dth, R.drawable.sun_dth, R.drawable.tatasky_dth,
			R.drawable.videocon_dth, R.drawable.vodafon_rgh };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission1);

		backarrow = (ImageView) findViewById(R.id.backarrow);
		btnClear = (Button) findViewById(R.id.btnClear);
		edtStartDT = (EditText) findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) findViewById(R.id.edtEndDT);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		ListViewlast = (ListView) findViewById(R.id.ListViewlast);

		// Permits every operation on the UI thread, so disk or network calls made there do not
		// raise StrictMode violations.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// "connectivity" is the value of Context.CONNECTIVITY_SERVICE; with no active network only
		// a dialog is shown, and setup continues anyway.
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity"))
				.getActiveNetworkInfo();
		boolean flag11 = false;
		if (activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting()) {
			flag11 = true;
		}
		if (flag11 == false)
			NetworkCheck.onCreateDialog(this);

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Credentials are read once here and captured by the click listeners below, so later
		// preference changes are not seen until the activity is recreated.
		final String userName = preferences.getString("usernamepref", "");
		final String pin = preferences.getString("passwordpref", "");
		String storedImei = preferences.getString("imeipref", "");

		// An identifier of four characters or fewer counts as absent, so one is fetched and
		// stored; the same "> 4" rule is used in every login check.
		if (storedImei.length() <= 4) {
			try {
				// Above API 28 the Settings ANDROID_ID is stored instead of the telephony device
				// ID.
				if (Build.VERSION.SDK_INT > 28) {
					String deviceInfo = Settings.Secure.getString(
							getContentResolver(), Settings.Secure.ANDROID_ID);
					preferences = PreferenceManager
							.getDefaultSharedPreferences(this);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("imeipref", deviceInfo);
					editor.commit();
				} else {
					TelephonyManager mngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					String imei = mngr.getDeviceId();
					preferences = PreferenceManager
							.getDefaultSharedPreferences(this);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("imeipref", imei);
					editor.commit();
				}
			} catch (SecurityException se) {

				// Without permission an empty string is stored, which later fails the length check
				// and leads to the login prompt.
				preferences = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("imeipref", "");
				editor.commit();
			}

		} 
			// Read after the possible commit above, so it sees the freshly stored identifier.
			final String imeipref = preferences.getString("imeipref", "");
			edtStartDT.setText("");
			edtEndDT.setText("");

			Calendar ci = Calendar.getInstance();
			mYear1 = ci.get(Calendar.YEAR);
			mMonth1 = ci.get(Calendar.MONTH);
			mDay1 = ci.get(Calendar.DAY_OF_MONTH);

			mYear2 = ci.get(Calendar.YEAR);
			mMonth2 = ci.get(Calendar.MONTH);
			mDay2 = ci.get(Calendar.DAY_OF_MONTH);

			// Opens the picker at the last chosen start date; datePickerListener1 writes the
			// result back into this field.
			edtStartDT.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				public void onClick(View v) {
					new DatePickerDialog(MyCommissionActivity.this,
							datePickerListener1, mYear1, mMonth1, mDay1).show();
				}
			});

			edtEndDT.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				public void onClick(View v) {
					new DatePickerDialog(MyCommissionActivity.this,
							datePickerListener2, mYear2, mMonth2, mDay2).show();
				}
			});

			// Clearing the dates reloads the default list through getLast5Trans rather than just
			// emptying the fields.
			btnClear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					edtStartDT.setText("");
					edtEndDT.setText("");
					if (userName.length() > 0 && pin.length() > 0
							&& imeipref.length() > 4) {
						getLast5Trans();
					} else {
						getLoginDialog();
					}
				}
			});

			btnSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (userName.length() > 0 && pin.length() > 0
							&& imeipref.length() > 4) {
						String startDT = edtStartDT.getText().toString().trim();
						String endDT = edtEndDT.getText().toString().trim();
						// A picker-filled date has the form year-MM-dd, 10 characters, so a field
						// is only accepted once both dates were set through the pickers.
						if (startDT.length() > 9 && endDT.length() > 9) {

							SharedPreferences preferences = PreferenceManager
									.getDefaultSharedPreferences(MyCommissionActivity.this);

							// The template placeholders <mob>, <pass>, <imei> and <User> are
							// replaced with URL-encoded values; the user type comes from
							// "usrtyppref" and is empty if unset.
							String urlcheck = new String(
									Apputils.MYCOMMISSION_Url);

							String uusrtyp = preferences.getString(
									"usrtyppref", "");

							final String urllogin = urlcheck
									.replaceAll("<mob>",
											URLEncoder.encode(userName))
									.replaceAll("<pass>",
											URLEncoder.encode(pin))
									.replaceAll("<imei>",
											URLEncoder.encode(imeipref))
									.replaceAll("<User>",
											URLEncoder.encode(uusrtyp));

							// Non-cancelable progress dialog; only the handler's dismiss call
							// removes it, after a response or failure message arrives.
							final Dialog progressDialog = new Dialog(
									MyCommissionActivity.this,
									R.style.TransparentProgressDialogWithPngImage);
							LayoutInflater inflater = LayoutInflater
									.from(MyCommissionActivity.this);
							View Viewlayout = inflater.inflate(
									R.layout.remove_border_pdialog, null);

							progressDialog.getWindow()
									.setBackgroundDrawableResource(
											R.color.transparent);
							progressDialog
									.requestWindowFeature(Window.FEATURE_NO_TITLE);
							progressDialog.setContentView(Viewlayout);

							WindowManager.LayoutParams wmlp = progressDialog
									.getWindow().getAttributes();

							// Pushes the dialog down by a quarter of the screen height, for
							// example 480 px on a 1920 px tall display.
							wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;

							progressDialog.getWindow().setAttributes(wmlp);

							progressDialog.setCancelable(false);
							progressDialog.show();

							// Fetches the commission list off the UI thread
							Thread tt = new Thread() {

								// Built in the thread object's field initializer, which runs on
								// the UI thread when the Thread is constructed, so handleMessage
								// runs on the main looper and may touch views.
								private Handler grpmessageHandler2 = new Handler() {
									@Override
									public void handleMessage(Message msg) {
										super.handleMessage(msg);
										if (msg.what == 2) {
											// Cleared before parsing, so rows from the previous
											// response never mix with the new ones; if parsing
											// fails midway, rows added before the error stay.
											lastlist.clear();
											progressDialog.dismiss();
											String response = "";
											response = msg.getData()
													.getString("text").trim();
											System.out.println("Response = "
													+ response);
											JSONArray jArray = null;
											if (response != null
													&& !response.equals("")) {
												try {

													// Expects an array of objects, each with string
													// fields ServiceName, Commission and Surcharge; a
													// missing key throws and ends in the "Invalid
													// response" toast.
													jArray = new JSONArray(
															response);
													JSONObject json_data = null;

													for (int i = 0; i < jArray
															.length(); i++) {
														json_data = jArray
																.getJSONObject(i);

														String serv = json_data
																.getString(
																		"ServiceName")
																.trim();
														String comm = json_data
																.getString(
																		"Commission")
																.trim();
														String sur = json_data
																.getString(
																		"Surcharge")
																.trim();

														ModelSerComm modelTran = new ModelSerComm();

														modelTran
																.setServiceName(serv);
														modelTran
																.setCommission(comm);
														modelTran
																.setSurcharge(sur);

														lastlist.add(modelTran);

													}

												} catch (Exception e) {
													e.printStackTrace();
													Toast.makeText(
															MyCommissionActivity.this,
															"Sorry!! Invalid response.",
															Toast.LENGTH_SHORT)
															.show();
												}
											} else {
												Toast.makeText(
														MyCommissionActivity.this,
														"Sorry!! Error to connect.",
														Toast.LENGTH_SHORT)
														.show();
											}

											// A new adapter is set after every response, including
											// failed ones, so the list always shows the current
											// content of lastlist, possibly empty.
											TansAdapter adapter = new TansAdapter(
													MyCommissionActivity.this,
													lastlist);
											ListViewlast.setAdapter(adapter);
											adapter.notifyDataSetChanged();
										}

									}
								};

								public void run() {
									String Response = "";
									// what = 2 is the only code the handler acts on.
									Message msg = Message.obtain();
									msg.what = 2;

									try {
										// If the call throws, Response is still "", so the handler
										// takes the "Error to connect" branch.
										Response = CustomHttpClient
												.executeHttpGet(urllogin);
										Bundle b = new Bundle();
										b.putString("text", Response);
										msg.setData(b);
									} catch (IOException e1) {
										Bundle b = new Bundle();
										b.putString("text", Response);
										msg.setData(b);
										e1.printStackTrace();
									} catch (Exception e1) {
										Bundle b = new Bundle();
										b.putString("text", Response);
										msg.setData(b);
										e1.printStackTrace();
										e1.printStackTrace();
									}
									// Sent on every path, so the progress dialog is always
									// dismissed.
									grpmessageHandler2.sendMessage(msg);
								}
							};
							tt.start();

						} else {
							Toast.makeText(MyCommissionActivity.this,
									"Select Proper Date.", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						getLoginDialog();
					}
				}
			});

			// Closes this screen and opens HomeActivity with a slide transition, the same as
			// onBackPressed.
			backarrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyCommissionActivity.this.finish();
					Intent i = new Intent(MyCommissionActivity.this,
							HomeActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			});
		
		// Initial load on entry, using the same login rule as the buttons.
		if (userName.length() > 0 && pin.length() > 0 && imeipref.length() > 4) {
			getLast5Trans();
		} else {
			getLoginDialog();
		}
	}

	/**
	 * Loads the commission list without date input. It re-reads the preferences on each call and
	 * builds the same URL as the submit path, then follows the same progress dialog, worker thread
	 * and handler sequence.
	 */
	private void getLast5Trans() {

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(MyCommissionActivity.this);
		final String userName = preferences.getString("usernamepref", "");
		final String pin = preferences.getString("passwordpref", "");
		final String imeipref = preferences.getString("imeipref", "");
		String urlcheck = new String(Apputils.MYCOMMISSION_Url);

		String uusrtyp = preferences.getString("usrtyppref", "");

		final String urllogin = urlcheck
				.replaceAll("<mob>", URLEncoder.encode(userName))
				.replaceAll("<pass>", URLEncoder.encode(pin))
				.replaceAll("<imei>", URLEncoder.encode(imeipref))
				.replaceAll("<User>", URLEncoder.encode(uusrtyp));

		final Dialog progressDialog = new Dialog(MyCommissionActivity.this,
				R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(MyCommissionActivity.this);
		View Viewlayout = inflater.inflate(R.layout.remove_border_pdialog, null);

		progressDialog.getWindow().setBackgroundDrawableResource(
				R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(Viewlayout);

		WindowManager.LayoutParams wmlp = progressDialog.getWindow()
				.getAttributes();

		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;

		progressDialog.getWindow().setAttributes(wmlp);

		progressDialog.setCancelable(false);
		progressDialog.show();

		// Fetches the commission list off the UI thread
		Thread tt = new Thread() {

			// Created while the Thread object is constructed on the calling UI thread, so it is
			// bound to the main looper.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						// Clears the shared list and dismisses the progress dialog before parsing;
						// an empty response only shows a toast and leaves the list empty.
						lastlist.clear();
						progressDialog.dismiss();
						String response = "";
						response = msg.getData().getString("text").trim();
						System.out.println("Response = " + response);
						JSONArray jArray = null;
						if (response != null && !response.equals("")) {
							try {

								// Each element must be an object with ServiceName, Commission and
								// Surcharge; the first missing field stops the loop, and the rows
								// parsed before it stay in lastlist.
								jArray = new JSONArray(response);
								JSONObject json_data = null;

								for (int i = 0; i < jArray.length(); i++) {
									json_data = jArray.getJSONObject(i);

									String serv = json_data.getString("ServiceName")
											.trim();
									String comm = json_data
											.getString("Commission").trim();
									String sur = json_data
											.getString("Surcharge").trim();

									ModelSerComm modelTran = new ModelSerComm();

									modelTran.setServiceName(serv);
									modelTran.setCommission(comm);
									modelTran.setSurcharge(sur);

									lastlist.add(modelTran);

								}

							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(MyCommissionActivity.this,
										"Sorry!! Invalid response.",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(MyCommissionActivity.this,
									"Sorry!! Error to connect.",
									Toast.LENGTH_SHORT).show();
						}

						TansAdapter adapter = new TansAdapter(MyCommissionActivity.this,
								lastlist);
						ListViewlast.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}

				}
			};

			public void run() {
				// Stays "" if executeHttpGet throws, which the handler reports as a connection
				// error.
				String Response = "";
				Message msg = Message.obtain();
				msg.what = 2;

				try {
					Response = CustomHttpClient.executeHttpGet(urllogin);
					Bundle b = new Bundle();
					b.putString("text", Response);
					msg.setData(b);
				} catch (IOException e1) {
					Bundle b = new Bundle();
					b.putString("text", Response);
					msg.setData(b);
					e1.printStackTrace();
				} catch (Exception e1) {
					Bundle b = new Bundle();
					b.putString("text", Response);
					msg.setData(b);
					e1.printStackTrace();
					e1.printStackTrace();
				}
				grpmessageHandler2.sendMessage(msg);
			}
		};
		tt.start();
	}

	/**
	 * Returns to HomeActivity instead of the default back behaviour, finishing this activity
	 * first.
	 */
	@Override
	public void onBackPressed() {
		MyCommissionActivity.this.finish();
		Intent i = new Intent(MyCommissionActivity.this, HomeActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Non-cancelable prompt shown when credentials are missing. One button only dismisses it; the
	 * other opens the login screen.
	 */
	private void getLoginDialog(){
		final Dialog errordia = new Dialog(MyCommissionActivity.this);
		Window window = errordia.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		errordia.setContentView(R.layout.customdialog);
		errordia.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tittxt = (TextView) errordia
				.findViewById(R.id.textViewtitle1);
		tittxt.setText("Login !!!");
		TextView msgtext = (TextView) errordia.findViewById(R.id.textViewmsg1);
		msgtext.setText(""
				+ "You are not Login. To see Commission List please Login first.");
		msgtext.setMovementMethod(new ScrollingMovementMethod());
		errordia.setCancelable(false);
		// The view with id btnsmssend is labelled CANCEL and only closes the dialog, while
		// btnsmscancel below becomes LOGIN.
		Button btnvdedccancel = (Button) errordia
				.findViewById(R.id.btnsmssend);
		btnvdedccancel.setText("CANCEL");
		btnvdedccancel.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				errordia.dismiss();
			}
		});

		Button btnvtab = (Button) errordia.findViewById(R.id.btnsmscancel);
		btnvtab.setText("LOGIN");
		btnvtab.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {

				errordia.dismiss();

				// Finishes the activity held in HomeActivity.contMain and starts
				// LoginCheckActivity; this activity itself is not finished here.
				HomeActivity.contMain.finish();
				Intent i = new Intent(MyCommissionActivity.this, LoginCheckActivity.class);
				startActivity(i);

				HomeActivity.contMain.overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);

			}
		});
		errordia.show();
	}

	/**
	 * Formats the chosen start date as year-MM-dd. For example month index 2 and day 5 give
	 * arrMonth[2] = "03" and arrDay[4] = "05", so the text ends in "-03-05".
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
		@SuppressWarnings("deprecation")
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			mYear1 = selectedYear;
			mMonth1 = selectedMonth;
			mDay1 = selectedDay;

			// set selected date into the start date field
			if (edtStartDT != null)
				edtStartDT.setText(new StringBuilder().append(mYear1)
						.append("-").append(arrMonth[mMonth1]).append("-")
						.append(arrDay[mDay1 - 1]));
		}
	};

	/**
	 * Same formatting as the start listener, written into the end date field and the mYear2,
	 * mMonth2 and mDay2 fields.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
		@SuppressWarnings("deprecation")
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			mYear2 = selectedYear;
			mMonth2 = selectedMonth;
			mDay2 = selectedDay;

			// set selected date into the end date field
			if (edtEndDT != null)
				edtEndDT.setText(new StringBuilder().append(mYear2).append("-")
						.append(arrMonth[mMonth2]).append("-")
						.append(arrDay[mDay2 - 1]));
		}
	};

	/**
	 * Adapts a list of ModelSerComm to rows showing service name, commission and surcharge. It
	 * keeps the list reference it is given rather than a copy of the contents.
	 */
	public class TansAdapter extends BaseAdapter {

		private Context context;
		private List<ModelSerComm> lastlist2;
		private LayoutInflater inflater = null;

		public TansAdapter(Context context, List<ModelSerComm> lastlist2) {

			this.context = context;
			this.lastlist2 = lastlist2;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return lastlist2.size();
		}

		/**
		 * Returns the position index rather than the ModelSerComm at that position.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			public TextView row00, row11, row22;
		}

		/**
		 * Inflates a row only when no recycled view is offered, caching its three TextViews in a
		 * ViewHolder tag; recycled rows reuse the cached views and only their text is replaced.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.commrownew, parent,
						false);

				holder.row00 = (TextView) convertView
						.findViewById(R.id.textsrnm);
				holder.row11 = (TextView) convertView
						.findViewById(R.id.textcomm);
				holder.row22 = (TextView) convertView
						.findViewById(R.id.textsurchg);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			ModelSerComm Data = lastlist2.get(position);

			// Concatenating with "" turns a null field into the text "null" instead of throwing.
			holder.row00.setText("" + Data.getServiceName());
			holder.row11.setText("" + Data.getCommission());
			holder.row22.setText("" + Data.getSurcharge());

			return convertView;
		}
	}

}
