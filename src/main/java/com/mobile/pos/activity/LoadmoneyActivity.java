/*
 * Shows the user's balance and a server-supplied list of payment gateways, lets the user view or
 * save each gateway's QR image, and submits a load request made of a transaction ID and an amount.
 * onCreate makes sure stored credentials and a device ID exist, then starts loadGatwaylist and
 * getBalancelm, which fetch in the background and update lastlist, the list adapter and
 * txtbalancelm on the UI thread. TansAdapterGt binds each gateway row, starts image downloads into
 * a Barcode folder on external storage, and opens the QR and request dialogs. After each
 * load-request response, getBalancelm runs again so the shown balance follows the server. Request
 * URLs are built by filling placeholders in Apputils templates with values read from default
 * SharedPreferences under usernamepref, passwordpref and imeipref.
 */
package com.mobile.pos.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.mobile.pos.R;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.model.ModelGateway;
import com.mobile.pos.util.Apputils;
import com.mobile.pos.util.NetworkCheck;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Credentials and the device ID are not cached in fields: each request builder reads them fresh
 * from default SharedPreferences, so a value saved by a later login takes effect on the next
 * request from this screen.
 */
public class LoadmoneyActivity extends Activity {

	LinearLayout main;

	/**
	 * Static, so it points at the balance view of the most recently created instance;
	 * DownloadBalancelm writes either the parsed balance or 0.00 into it.
	 */
	public static TextView txtbalancelm;
	/**
	 * Rows parsed from the gateway-list response. The same list object is handed to TansAdapterGt
	 * and read by the item click listener, so it should only change on the UI thread and be
	 * followed by a new adapter or a data-set notification.
	 */
	private List<ModelGateway> lastlist = new ArrayList<ModelGateway>();
	private ListView ListViewloadmny;

	private ImageView backarrow;
	private int uniqueId;
	/**
	 * Channel ID, user-visible channel name and importance, used only on Android O and later when
	 * generateNotification creates its channel.
	 */
	String CHANNEL_ID = "Event";
	CharSequence name = "Event Notifications";
	int importance = NotificationManager.IMPORTANCE_HIGH;
	/**
	 * Sets up views and StrictMode policies and makes sure a device ID is stored. It then either
	 * asks the user to log in or starts both network loads. The listeners and the storage folders
	 * are set up in both cases.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loadmoney);


		// A VM policy built with no detect calls, so no VM-level StrictMode checks are active for
		// the process.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		backarrow = (ImageView) findViewById(R.id.backarrow);
		ListViewloadmny = (ListView) findViewById(R.id.ListViewloadmny);
		txtbalancelm = (TextView) findViewById(R.id.txtbalancelm);

		main = (LinearLayout) findViewById(R.id.main);

		// Turns off every thread-policy check, so network or disk work done directly on the main
		// thread, such as the bitmap decode in the scan-code dialog, raises no StrictMode
		// violation.
		if (android.os.Build.VERSION.SDK_INT > 9)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Only warns: with no active or connecting network, NetworkCheck shows its dialog, but the
		// method carries on regardless and the loads below still start.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting())
		{
		}
		else {
			NetworkCheck.onCreateDialog(this);
		}

		// An empty string here stands for a value that was never saved.
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String usernamepref = sharedPrefs.getString("usernamepref", "");
		String passwordpref = sharedPrefs.getString("passwordpref", "");
		String imeipref = sharedPrefs.getString("imeipref", "");
		// A stored device ID of four characters or fewer counts as missing, so the lookup is
		// retried on every launch until a longer value has been saved.
		if(imeipref.length()<=4)
		{
			try {
				String imeino = "";
				// From API 29 on, the Secure ANDROID_ID is read. Older versions ask
				// TelephonyManager for the device ID, which needs the phone-state permission and
				// throws SecurityException without it.
				if(Build.VERSION.SDK_INT > 28) {
					imeino = Settings.Secure.getString(LoadmoneyActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
				} else {
					final TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					imeino = mTelephony.getDeviceId();
				}
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("imeipref", imeino);
				editor.commit();
				// Also updates the local copy so the check below sees the new ID; a null lookup
				// becomes an empty string and so still counts as missing.
				imeipref = imeino != null ? imeino : "";
			}
			catch(SecurityException se){
				// Permission was refused: an empty ID is stored, and the local imeipref keeps the
				// short value read earlier, so the login dialog follows.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("imeipref", "");
				editor.commit();
			}
		}

		// Any empty credential, or a device ID of at most four characters, blocks both loads. E.g.
		// a username is saved but the password is empty: only the login dialog shows, and the list
		// and balance stay blank.
		if (usernamepref.length() <= 0 || passwordpref.length() <= 0 || imeipref.length() <= 4) {
			getLoginDialog();
		}
		else {

			// The two requests run independently and neither waits for the other, so either the
			// list or the balance may appear first.
			loadGatwaylist();
			getBalancelm();
		}

		ListViewloadmny.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (lastlist.size() > 0) {
					ModelGateway mlt = lastlist.get(arg2);
					String url = mlt.getUrl().trim();
					String paymentmode = mlt.getPayment_Gateway_Id().trim();
					if (url.contains("/")) {
						String flnm = url.substring(url.lastIndexOf("/") + 1, url.length()).trim();
						if (flnm.contains(".")) {

							if (paymentmode.length() > 0) {

							}
						}
					}
				}
			}
		});

		// Finishes this screen and starts a fresh HomeActivity instead of returning through the
		// back stack; onBackPressed does the same thing.
		backarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoadmoneyActivity.this.finish();
				Intent i4 = new Intent(LoadmoneyActivity.this, HomeActivity.class);
				startActivity(i4);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		// Creates the folder chain one level at a time because mkdir does not create parents.
		// mkdir just returns false when a folder already exists, and any exception is swallowed so
		// the screen still opens.
		try {
			String baseDir = android.os.Environment.getExternalStorageDirectory().toString();
			File folder = new File(baseDir + "/Direct2Retailer");
			boolean myfile = folder.mkdir();

			String baseDirBarcode = android.os.Environment.getExternalStorageDirectory().toString() + "/Direct2Retailer";
			File folder1 = new File(baseDirBarcode + "/Barcode");
			boolean myfile1 = folder1.mkdir();

			// Same path as folder1, so this mkdir runs only when the step above did not create it.
			String baseDir1 = android.os.Environment.getExternalStorageDirectory().toString() + "/Direct2Retailer/Barcode";
			File folder11 = new File(baseDir1);
			if (!folder11.exists()) {
				boolean myfile11 = folder11.mkdir();
				System.out.println("folder create=======");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the balance URL by filling the <mob>, <pass> and <imei> placeholders of
	 * Apputils.Balance_Url and hands it to DownloadBalancelm, which sets txtbalancelm on the UI
	 * thread. Called once at start and again after every load-money response.
	 */
	private void getBalancelm() {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String usernamepref = sharedPrefs.getString("usernamepref", "");
		String passwordpref = sharedPrefs.getString("passwordpref", "");
		String imeipref = sharedPrefs.getString("imeipref", "");
		// URLEncoder turns '$' and '\' into %24 and %5C, so the encoded text carries no characters
		// that replaceAll would read as group references in its replacement; e.g. a password a$b
		// is inserted as a%24b.
		String urllogin = new String(Apputils.Balance_Url)
				.replaceAll("<mob>", URLEncoder.encode(usernamepref))
				.replaceAll("<pass>", URLEncoder.encode(passwordpref))
				.replaceAll("<imei>", URLEncoder.encode(imeipref));
		new DownloadBalancelm().execute(urllogin);
	}

	/**
	 * Fetches the gateway list on a plain thread and passes the response to a Handler, whose
	 * handleMessage runs on the UI thread and rebuilds lastlist and the adapter. A progress dialog
	 * covers the wait and is dismissed when the message arrives.
	 */
	private void loadGatwaylist() {
		final String urllogin = new String(Apputils.GATEWAYLIST_Url);
		System.out.println(urllogin);

		final Dialog progressDialog = new Dialog(LoadmoneyActivity.this, R.style.TransparentProgressDialogWithPngImage);
		View remv = LayoutInflater.from(LoadmoneyActivity.this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(remv);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		// Moves the dialog down from its default centred position by a quarter of the screen
		// height; e.g. a 1920 px tall display gives a y offset of 480.
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(wmlp);
		// Cancelable, so the user can close it early; the handler still calls dismiss later, which
		// does nothing on a dialog that is no longer showing.
		progressDialog.setCancelable(true);
		progressDialog.show();

		Thread th1 = new Thread() {
			public void run() {
				// Starts empty so that after any exception the message still carries an empty
				// string, which the handler reports as a connection error.
				String response = "";
				Message msgObj = Message.obtain();
				// what = 2 is the only code the handler acts on.
				msgObj.what = 2;

				try {
					response = CustomHttpClient.executeHttpGet(urllogin);
					Bundle b1 = new Bundle();
					b1.putString("text", response);
					msgObj.setData(b1);
				} catch (IOException e) {
					Bundle b1 = new Bundle();
					b1.putString("text", response);
					msgObj.setData(b1);
					e.printStackTrace();
				} catch (Exception e) {
					Bundle b1 = new Bundle();
					b1.putString("text", response);
					msgObj.setData(b1);
					e.printStackTrace();
					e.printStackTrace();
				}
				// Sent after success and after either caught exception, so the handler dismisses
				// the progress dialog in each of these cases.
				grpmessageHandler2.sendMessage(msgObj);
			}

			// A field of the Thread subclass, so it is built when the thread object is constructed
			// on the UI thread and binds to that thread's Looper; handleMessage therefore runs on
			// the UI thread.
			private Handler grpmessageHandler2 = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 2) {
						// Cleared before parsing so a reload replaces rows instead of appending
						// duplicates.
						lastlist.clear();
						progressDialog.dismiss();
						String text = msg.getData().getString("text").trim();
						System.out.println("Response = " + text);
						if (text != null && !text.equals("")) {
							try {

								// The response must be a JSON array of objects, each carrying all
								// nine keys read below. A missing key or malformed text throws,
								// keeps the rows already added, and shows the invalid-response
								// toast.
								JSONArray jsonArray = new JSONArray(text);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject json = jsonArray.getJSONObject(i);

									String strpaymd = json.getString("PaymentMode").trim();
									String strpaytyp = json.getString("Payment_Type").trim();
									String strurl = json.getString("Url").trim();
									String strpgi = json.getString("Payment_Gateway_Id").trim();
									String strflat = json.getString("Flat").trim();
									String strperc = json.getString("Perc").trim();
									String strSurc = json.getString("Surc").trim();
									String strComm = json.getString("Comm").trim();
									String strAmt = json.getString("ValueAmount").trim();

									ModelGateway mlt = new ModelGateway();
									mlt.setPaymentMode(strpaymd);
									mlt.setPayment_Type(strpaytyp);
									mlt.setUrl(strurl);
									mlt.setPayment_Gateway_Id(strpgi);
									mlt.setFlat(strflat);
									mlt.setPerc(strperc);
									mlt.setSurc(strSurc);
									mlt.setComm(strComm);
									mlt.setValueAmount(strAmt);
									lastlist.add(mlt);
								}
							} catch (Exception e) {
								Toast.makeText(LoadmoneyActivity.this, "Sorry!! Invalid response.", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(LoadmoneyActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
						}

						// A new adapter is set even after an error, so the list shows whatever was
						// parsed, possibly nothing.
						TansAdapterGt adapter = new TansAdapterGt(LoadmoneyActivity.this, lastlist);
						ListViewloadmny.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}
			};
		};

		th1.start();
	}

	/**
	 * Shows a dialog asking the user to log in. The button with ID btnsmssend is relabelled CANCEL
	 * and only closes the dialog; btnsmscancel is relabelled LOGIN and leaves for
	 * LoginCheckActivity.
	 */
	private void getLoginDialog() {

		final Dialog dialog = new Dialog(LoadmoneyActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		// Set after setContentView so the dialog window spans the full screen width and wraps its
		// height.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		TextView textViewtitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
		textViewtitle.setText("Login !!!");
		TextView textViewmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
		textViewmsg.setText("You are not Login. To Load Money please Login first.");
		textViewmsg.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(true);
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
				// Finishes the home screen through its static reference contMain before opening
				// the login screen; the slide transition is applied on that activity rather than
				// on this one.
				HomeActivity.contMain.finish();
				Intent it = new Intent(LoadmoneyActivity.this, LoginCheckActivity.class);
				startActivity(it);
				HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		dialog.show();
	}

	/**
	 * Replaces the default back handling: this screen finishes and a fresh HomeActivity starts
	 * with the same slide animation as the back arrow.
	 */
	@Override
	public void onBackPressed() {
		LoadmoneyActivity.this.finish();
		Intent i4 = new Intent(LoadmoneyActivity.this, HomeActivity.class);
		startActivity(i4);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Binds each ModelGateway to a row with labels, icons and three actions: show the QR image,
	 * open the cached scan code, and load money. It keeps the list reference it was given, so
	 * later changes to lastlist show up after a data-set notification.
	 */
	public class TansAdapterGt extends BaseAdapter {

		private List<ModelGateway> lastlist2;
		private Context context;
		private LayoutInflater inflater;

		public TansAdapterGt(Context context, List<ModelGateway> lastlist) {
			this.context = context;
			this.lastlist2 = lastlist;
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return lastlist2.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the ModelGateway; code that needs the model reads
			// the list directly, as the item click listener does.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Child views are looked up only for newly inflated rows; recycled rows reuse the
			// ViewHolder stored in the tag. A recycled view keeps the texts, images and listeners
			// of its previous row, so each of them is set again below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.gatwaylistrow, parent, false);

				holder = new ViewHolder();
				holder.textgtname = (TextView) convertView.findViewById(R.id.textgtname);
				holder.textgtcomm = (TextView) convertView.findViewById(R.id.textgtcomm);
				holder.imagePaymentMode = (ImageView) convertView.findViewById(R.id.imagePaymentMode);

				holder.imagePaymentType = (ImageView) convertView.findViewById(R.id.imagePaymentType);

				holder.imgloadmoneyrow = (TextView) convertView.findViewById(R.id.imgloadmoneyrow);

				holder.imgscancoderow = (ImageView) convertView.findViewById(R.id.imgscancoderow);

				holder.tv_showqr=(LinearLayout)convertView.findViewById(R.id.tv_showqr);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Captured by the listeners below, which are set again on every bind so that a
			// recycled row acts on its current gateway.
			ModelGateway mlt = lastlist2.get(position);
			String paymentmode = mlt.getPaymentMode().toUpperCase();
			String paymentType = mlt.getPayment_Type().toUpperCase();


			holder.textgtname.setText(paymentmode + "  " + paymentType);

			String flat = mlt.getFlat();
			String surc = mlt.getSurc();
			String valueamt = mlt.getValueAmount();
			String amtvalue = "";
			// Flat "0" means a percentage and anything else a rupee amount; Surc "1" labels the
			// value a surcharge, otherwise a commission. E.g. Flat 0, Surc 1, ValueAmount 2.5
			// gives "Surcharge : 2.5 %"; Flat 1, Surc 0, ValueAmount 10 gives "Commission : Rs.
			// 10".
			if (flat.equalsIgnoreCase("0")) {
				amtvalue = "<amt> " + "%";
			} else {
				amtvalue = "Rs. <amt>";
			}

			if (surc.equalsIgnoreCase("1")) {
				amtvalue = amtvalue.replace("<amt>", valueamt);
				holder.textgtcomm.setText("Surcharge : " + amtvalue);
			} else {
				amtvalue = amtvalue.replace("<amt>", valueamt);
				holder.textgtcomm.setText("Commission : " + amtvalue);
			}

			// Values that match no known name get the blank image, so a recycled row never keeps
			// the icon of its earlier gateway.
			if (paymentmode.equalsIgnoreCase("PAYTM")) {
				holder.imagePaymentMode.setImageResource(R.drawable.paytm);
			} else {
				holder.imagePaymentMode.setImageResource(R.drawable.blank);
			}

			if (paymentType.equalsIgnoreCase("WALLET")) {
				holder.imagePaymentType.setImageResource(R.drawable.walletpaytm);
			} else if (paymentType.equalsIgnoreCase("UPI")) {
				holder.imagePaymentType.setImageResource(R.drawable.upipaytm);
			} else {
				holder.imagePaymentType.setImageResource(R.drawable.blank);
			}

			// The image file name is the text after the last slash and must contain a dot. E.g.
			// Url files/qr/gw1.png gives gw1.png, fetched from IMAGEDOWNLOAD_Url + gw1.png and
			// cached under that name. This runs on every bind, so scrolling downloads the file
			// again and overwrites it.
			String url = mlt.getUrl();
			if (url.contains("/")) {
				String flnm = url.substring(url.lastIndexOf("/") + 1, url.length()).trim();
				if (flnm.contains(".")) {
					String url1 = new String(Apputils.IMAGEDOWNLOAD_Url) + flnm;
					DownloadImage dl = new DownloadImage();
					// From Honeycomb on, AsyncTasks run one after another by default; the thread
					// pool lets downloads for several rows proceed at once.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						dl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url1, flnm);
					else
						dl.execute(url1, flnm);
				}
			}

			// Shows the gateway image, loaded by Glide from IMAGEDOWNLOAD_Url1 followed by the
			// full Url, with a close button and a button that saves the image through
			// DownloadImage1.
			holder.tv_showqr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = mlt.getUrl();

					AlertDialog.Builder a_builder = new AlertDialog.Builder(LoadmoneyActivity.this);
					a_builder.setPositiveButton("close", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					a_builder.setNegativeButton("Download Qr Code", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							String url = mlt.getUrl();
							if (url.contains("/")) {
								String flnm = url.substring(url.lastIndexOf("/") + 1, url.length()).trim();
								if (flnm.contains(".")) {
									String url1 = new String(Apputils.IMAGEDOWNLOAD_Url) + flnm;
									DownloadImage1 dl = new DownloadImage1();
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
										dl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url1, flnm);
									else
										dl.execute(url1, flnm);
								}
							}
						}
					});
					AlertDialog dialog = a_builder.create();
					LayoutInflater inflater = LoadmoneyActivity.this.getLayoutInflater();
					View view = inflater.inflate(R.layout.go_pro_dialog_layout, null);
					ImageView imageView = (ImageView) view.findViewById(R.id.goProDialogImage);
					Glide.with(LoadmoneyActivity.this).load(Apputils.IMAGEDOWNLOAD_Url1+	url).into(imageView);
					Log.e("paath",""+ Apputils.IMAGEDOWNLOAD_Url+	url);
					dialog.setView(view);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.show();


				}
			});

			// Needs the image that DownloadImage cached for this row. If the file is missing, the
			// user is told to find it manually; a Url without a slash, or whose last segment has
			// no dot, counts as having no code at all.
			holder.imgscancoderow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String fnm = mlt.getUrl();
					final String strpaymd = mlt.getPaymentMode().trim();
					final String strpaytyp = mlt.getPayment_Type().trim();

					if (fnm.contains("/")) {
						String flnm = fnm.substring(fnm.lastIndexOf("/") + 1, fnm.length()).trim();
						if (flnm.contains(".")) {
							String myfile = android.os.Environment.getExternalStorageDirectory().toString() + "/Direct2Retailer/Barcode/" + flnm;
							final File filecopy = new File(myfile);
							if (filecopy.exists()) {

								final Dialog dislock = new Dialog(LoadmoneyActivity.this);
								dislock.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
								dislock.requestWindowFeature(Window.FEATURE_NO_TITLE);
								LayoutInflater li1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								final View vv = li1.inflate(R.layout.loadmoneybarcode, null);
								dislock.setContentView(vv);
								dislock.setCancelable(true);
								dislock.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								dislock.show();

								ImageView imgbcode = (ImageView) vv.findViewById(R.id.imagebarcode);
								Button btnscsubmit = (Button) vv.findViewById(R.id.btnscsubmit);
								Button btnsccancel = (Button) vv.findViewById(R.id.btnsccancel);

								Button btndownloadqr = (Button) vv.findViewById(R.id.btndownloadqr);


								// Decodes the cached file synchronously on the UI thread; a file
								// that cannot be decoded yields null and leaves the image view
								// empty.
								Bitmap bitmap = BitmapFactory.decodeFile(filecopy.getAbsolutePath());
								imgbcode.setImageBitmap(bitmap);

								btndownloadqr.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										String url = mlt.getUrl();
										if (url.contains("/")) {
											String flnm = url.substring(url.lastIndexOf("/") + 1, url.length()).trim();
											if (flnm.contains(".")) {
												String url1 = new String(Apputils.IMAGEDOWNLOAD_Url) + flnm;
												DownloadImage1 dl = new DownloadImage1();
												if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
													dl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url1, flnm);
												else
													dl.execute(url1, flnm);
											}
										}
									}
								});
								// Closes the QR dialog and opens the request form. The inner
								// dislock shadows the outer one, so the later dismiss calls close
								// the form.
								btnscsubmit.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dislock.dismiss();


										final Dialog dislock = new Dialog(LoadmoneyActivity.this);
										dislock.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
										dislock.requestWindowFeature(Window.FEATURE_NO_TITLE);
										LayoutInflater li1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
										final View vv = li1.inflate(R.layout.loadmoneyrequest, null);
										dislock.setContentView(vv);
										dislock.setCancelable(true);
										dislock.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
										dislock.show();

										final EditText edtlmtxnid = (EditText) vv.findViewById(R.id.edtlmtxnid);
										final EditText edtlmamnt = (EditText) vv.findViewById(R.id.edtlmamnt);
										Button btnlmsubmit = (Button) vv.findViewById(R.id.btnlmsubmit);
										Button btnlmcancel = (Button) vv.findViewById(R.id.btnlmcancel);

										btnlmsubmit.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {

												// Only emptiness is checked; the amount is sent
												// exactly as typed, with no numeric check.
												final String txnid = edtlmtxnid.getText().toString().trim();
												final String amount = edtlmamnt.getText().toString().trim();

												if (txnid.length() <= 0) {
													Toast.makeText(LoadmoneyActivity.this, "Incorrect Transaction ID.", Toast.LENGTH_LONG).show();
													return;
												}
												if (amount.length() <= 0) {
													Toast.makeText(LoadmoneyActivity.this, "Invalid Amount.", Toast.LENGTH_SHORT).show();
													return;
												}

												SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoadmoneyActivity.this);
												String usernamepref = sharedPrefs.getString("usernamepref", "");
												String passwordpref = sharedPrefs.getString("passwordpref", "");
												String imeipref = sharedPrefs.getString("imeipref", "");
												// All seven placeholders of LOADBALANCE_Url are
												// filled with URL-encoded values; the payment mode
												// and type come from this row's gateway.
												final String urllogin = new String(Apputils.LOADBALANCE_Url)
														.replaceAll("<mob>", URLEncoder.encode(usernamepref))
														.replaceAll("<pass>", URLEncoder.encode(passwordpref))
														.replaceAll("<imei>", URLEncoder.encode(imeipref))
														.replaceAll("<pmd>", URLEncoder.encode(strpaymd))
														.replaceAll("<ptyp>", URLEncoder.encode(strpaytyp))
														.replaceAll("<txid>", URLEncoder.encode(txnid))
														.replaceAll("<amt>", URLEncoder.encode(amount));


												final Dialog progressDialog = new Dialog(LoadmoneyActivity.this, R.style.TransparentProgressDialogWithPngImage);
												View remv = LayoutInflater.from(LoadmoneyActivity.this).inflate(R.layout.remove_border_pdialog, null);
												progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
												progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
												progressDialog.setContentView(remv);
												WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
												wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
												progressDialog.getWindow().setAttributes(wmlp);
												progressDialog.setCancelable(true);
												progressDialog.show();

												// Same thread-and-Handler pattern as loadGatwaylist:
												// the Handler is built on the UI thread, so the
												// response is handled there.
												Thread th1 = new Thread() {
													public void run() {
														String response = "";
														Message msgObj = Message.obtain();
														msgObj.what = 2;

														try {
															response = CustomHttpClient.executeHttpGet(urllogin);
															Bundle b1 = new Bundle();
															b1.putString("text", response);
															msgObj.setData(b1);
														} catch (IOException e) {
															Bundle b1 = new Bundle();
															b1.putString("text", response);
															msgObj.setData(b1);
															e.printStackTrace();
														} catch (Exception e) {
															Bundle b1 = new Bundle();
															b1.putString("text", response);
															msgObj.setData(b1);
															e.printStackTrace();
															e.printStackTrace();
														}
														grpmessageHandler2.sendMessage(msgObj);
													}

													private Handler grpmessageHandler2 = new Handler() {

														@Override
														public void handleMessage(Message msg) {
															super.handleMessage(msg);
															if (msg.what == 2) {
																progressDialog.dismiss();
																String text = msg.getData().getString("text").trim();
																System.out.println("Response = " + text);
																if (text != null && !text.equals("")) {


																	String err = "";
																	String status = "";
																	try {
																		// The reply is one JSON object carrying Status and
																		// Message; wrapping it in brackets lets the array
																		// loop read it, and a parse failure puts the
																		// exception message into err.
																		JSONArray jsonArray = new JSONArray("[" + text + "]");
																		for (int i = 0; i < jsonArray.length(); i++) {
																			JSONObject json = jsonArray.getJSONObject(i);

																			status = json.getString("Status").trim();
																			err = json.getString("Message").trim();
																		}
																	} catch (Exception e) {
																		err = e.getMessage();
																	}
																	// Only a Status of True, in any letter case, closes
																	// the form; otherwise it stays open with the entered
																	// values so the user can retry.
																	if (status.equalsIgnoreCase("True")) {
																		dislock.dismiss();
																	}
																	// Shows the server message or the parse error in
																	// either outcome; the text can be empty.
																	Toast.makeText(LoadmoneyActivity.this, err, Toast.LENGTH_LONG).show();
																} else {
																	Toast.makeText(LoadmoneyActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
																}
																// Refreshes the balance after every response, errors
																// included.
																getBalancelm();
															}
														}
													};
												};

												th1.start();
											}
										});
										btnlmcancel.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												dislock.dismiss();
											}
										});
									}
								});
								btnsccancel.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dislock.dismiss();
									}
								});

							} else {
								Toast.makeText(LoadmoneyActivity.this, "Code not available. Please find manually from SDCard/Gallery.", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(LoadmoneyActivity.this, "Code not available.", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(LoadmoneyActivity.this, "Code not available.", Toast.LENGTH_SHORT).show();
					}
				}
			});

			// Opens the request form directly, with the gateway image shown above the fields; the
			// submit flow is the same as in the scan-code path.
			holder.imgloadmoneyrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String paymentmode = mlt.getPaymentMode().trim();
					final String paymenttype = mlt.getPayment_Type().trim();

					String url = mlt.getUrl().trim();

					final Dialog dislock = new Dialog(LoadmoneyActivity.this);
					dislock.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					dislock.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater li1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View vv = li1.inflate(R.layout.loadmoneyrequest, null);
					dislock.setContentView(vv);
					dislock.setCancelable(true);
					dislock.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					dislock.show();

					final EditText edtlmtxnid = (EditText) vv.findViewById(R.id.edtlmtxnid);

					final EditText edtlmamnt = (EditText) vv.findViewById(R.id.edtlmamnt);

					// Glide fetches IMAGEDOWNLOAD_Url1 followed by the full Url into this view,
					// asynchronously, so the form is usable before the image arrives.
					ImageView imageView = (ImageView) vv.findViewById(R.id.goProDialogImage);
					Log.e("IMAGEDOWNLOAD_Url  ", ""+ Apputils.IMAGEDOWNLOAD_Url+	url);
					Glide.with(LoadmoneyActivity.this).load(Apputils.IMAGEDOWNLOAD_Url1+	url).into(imageView);
					Button btnlmsubmit = (Button) vv.findViewById(R.id.btnlmsubmit);
					Button btnlmcancel = (Button) vv.findViewById(R.id.btnlmcancel);

					btnlmsubmit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							final String txnid = edtlmtxnid.getText().toString().trim();
							final String amount = edtlmamnt.getText().toString().trim();

							// Only emptiness is checked, as in the scan-code form.
							if (txnid.length() <= 0) {
								Toast.makeText(LoadmoneyActivity.this, "Incorrect Transaction ID.", Toast.LENGTH_LONG).show();
								return;
							}
							if (amount.length() <= 0) {
								Toast.makeText(LoadmoneyActivity.this, "Invalid Amount.", Toast.LENGTH_SHORT).show();
								return;
							}

							SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoadmoneyActivity.this);
							String usernamepref = sharedPrefs.getString("usernamepref", "");
							String passwordpref = sharedPrefs.getString("passwordpref", "");
							String imeipref = sharedPrefs.getString("imeipref", "");
							// Same seven placeholders as the scan-code request, with mode and type
							// taken from this row's gateway.
							final String urllogin = new String(Apputils.LOADBALANCE_Url)
									.replaceAll("<mob>", URLEncoder.encode(usernamepref))
									.replaceAll("<pass>", URLEncoder.encode(passwordpref))
									.replaceAll("<imei>", URLEncoder.encode(imeipref))
									.replaceAll("<pmd>", URLEncoder.encode(paymentmode))
									.replaceAll("<ptyp>", URLEncoder.encode(paymenttype))
									.replaceAll("<txid>", URLEncoder.encode(txnid))
									.replaceAll("<amt>", URLEncoder.encode(amount));


							final Dialog progressDialog = new Dialog(LoadmoneyActivity.this, R.style.TransparentProgressDialogWithPngImage);
							View remv = LayoutInflater.from(LoadmoneyActivity.this).inflate(R.layout.remove_border_pdialog, null);
							progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
							progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							progressDialog.setContentView(remv);
							WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
							wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
							progressDialog.getWindow().setAttributes(wmlp);
							progressDialog.setCancelable(true);
							progressDialog.show();

							// The Handler below is created along with this thread object on the UI
							// thread, so the reply is handled on the UI thread.
							Thread th1 = new Thread() {
								public void run() {
									String response = "";
									Message msgObj = Message.obtain();
									msgObj.what = 2;

									try {
										response = CustomHttpClient.executeHttpGet(urllogin);
										Bundle b1 = new Bundle();
										b1.putString("text", response);
										msgObj.setData(b1);
									} catch (IOException e) {
										Bundle b1 = new Bundle();
										b1.putString("text", response);
										msgObj.setData(b1);
										e.printStackTrace();
									} catch (Exception e) {
										Bundle b1 = new Bundle();
										b1.putString("text", response);
										msgObj.setData(b1);
										e.printStackTrace();
										e.printStackTrace();
									}
									grpmessageHandler2.sendMessage(msgObj);
								}

								private Handler grpmessageHandler2 = new Handler() {

									@Override
									public void handleMessage(Message msg) {
										super.handleMessage(msg);
										if (msg.what == 2) {
											progressDialog.dismiss();
											String text = msg.getData().getString("text").trim();
											System.out.println("Response = " + text);
											if (text != null && !text.equals("")) {


												String err = "";
												String status = "";
												try {
													// Wrapped in brackets because the reply is a single
													// JSON object; a parse failure leaves status empty
													// and puts the exception message into err.
													JSONArray jsonArray = new JSONArray("[" + text + "]");
													for (int i = 0; i < jsonArray.length(); i++) {
														JSONObject json = jsonArray.getJSONObject(i);

														status = json.getString("Status").trim();
														err = json.getString("Message").trim();
													}
												} catch (Exception e) {
													err = e.getMessage();
												}
												// Only a True status closes the form; on any other
												// reply it stays open for another attempt.
												if (status.equalsIgnoreCase("True")) {
													dislock.dismiss();
												}
												Toast.makeText(LoadmoneyActivity.this, err, Toast.LENGTH_LONG).show();
											} else {
												Toast.makeText(LoadmoneyActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
											}
											// Refreshes the balance whatever the outcome of the
											// request.
											getBalancelm();
										}
									}
								};
							};

							th1.start();
						}
					});
					btnlmcancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dislock.dismiss();
						}
					});
				}
			});

			return convertView;
		}

		/**
		 * Holds the child views found once per inflated row, so later binds avoid repeated
		 * findViewById lookups.
		 */
		public class ViewHolder {
			public TextView textgtname;
			public TextView textgtcomm;
			public ImageView imagePaymentMode;
			public ImageView imagePaymentType;
			public TextView imgloadmoneyrow;
			public ImageView imgscancoderow;
			LinearLayout tv_showqr;
		}
	}

	/**
	 * Posts a notification titled QR Code Location whose text is the folder path the image was
	 * saved to; tapping it opens SplashScreen. It always uses notification ID 100, so each new
	 * save replaces the previous notification.
	 */
	private void generateNotification(String msgtxt1) {


		// Android O and later need a channel: the builder is given CHANNEL_ID and the channel is
		// created before notify. Creating a channel that already exists does not add a second one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Intent intent = new Intent(this, SplashScreen.class);
			intent.putExtra("KEY", "YOUR VAL");
			intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
			// FLAG_ONE_SHOT lets this tap intent be sent only once.
			PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

			NotificationCompat.InboxStyle bigTextStyle = new NotificationCompat.InboxStyle();
			bigTextStyle.addLine(msgtxt1);

			Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Notification.Builder builder = new Notification.Builder(this)
					.setContentTitle("QR Code Location")
					.setContentText(msgtxt1)
					.setSound(soundUri)
					.setSmallIcon(R.drawable.ic_notication)
					.setLargeIcon(BitmapFactory.decodeResource(this.getApplicationContext().getResources(),
							R.drawable.ic_launcher))
					.setChannelId(CHANNEL_ID)
					.setAutoCancel(true)
					.setContentIntent(pIntent);

			Notification notification = builder.build();
			Log.e("Push", "Push received..");
			NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);

			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.createNotificationChannel(notificationChannel);
			notificationManager.notify(100, notification);
		} else {
			Intent intent = new Intent(this, SplashScreen.class);
			intent.putExtra("KEY", "YOUR VAL");
			intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);


			NotificationCompat.InboxStyle bigTextStyle = new NotificationCompat.InboxStyle();
			bigTextStyle.addLine(msgtxt1);


			Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			// Below O no channel is needed; BigTextStyle lets the expanded notification show the
			// whole path.
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
					.setContentTitle("QR Code Location")
					.setSmallIcon(R.drawable.ic_launcher)
					.setSound(soundUri)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(msgtxt1))
					.setAutoCancel(true)
					.setContentIntent(pIntent)
					.setLargeIcon(BitmapFactory.decodeResource(this.getApplicationContext().getResources(),
							R.drawable.ic_launcher));

			Log.e("Push", "Push received..");
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(100, notificationBuilder.build());
		}
	}

	// Caches the QR code image on storage without telling the user.
	public class DownloadImage extends AsyncTask<String, Void, Bitmap> {
		/**
		 * File name from the second argument, set in doInBackground and read in onPostExecute;
		 * AsyncTask makes the background write visible to onPostExecute.
		 */
		String flnm = "";

		/**
		 * Expects the image URL followed by the file name. Returns the decoded bitmap, or null
		 * when connecting, reading or decoding fails; onPostExecute writes nothing for a null
		 * result.
		 */
		@Override
		protected Bitmap doInBackground(String... arg0) {
			try {
				flnm = arg0[1];
				System.out.println(flnm + "==in download==" + arg0[0]);


				URL url = new URL(arg0[0]);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				try {
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					try {
						Bitmap myBitmap = BitmapFactory.decodeStream(input);

						return myBitmap;
					} finally {
						// The bitmap is fully decoded before the return, so closing the stream and
						// disconnecting in the finally blocks loses nothing.
						input.close();
					}
				} finally {
					connection.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the UI thread and writes the file there. A name containing .jpg or .jpeg is
		 * written as JPEG, anything else as PNG; e.g. qr.png gives PNG and qr.jpeg gives JPEG. The
		 * Barcode folder must already exist, as created in onCreate; otherwise opening the stream
		 * fails and is only logged.
		 */
		@Override
		@SuppressLint("WrongThread")
		protected void onPostExecute(Bitmap bit) {
			if (bit != null) {
				try {

					String baseDir = android.os.Environment.getExternalStorageDirectory().toString() + "/Direct2Retailer/Barcode";

					File docsFolder = new File(baseDir);
					File myFile = new File(docsFolder, flnm);


					FileOutputStream fileOut = null;
					try {
						fileOut = new FileOutputStream(myFile);
						try {
							if (flnm.contains(".jpg") || flnm.contains(".jpeg")) {
								bit.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
							} else {
								bit.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
							}
						} catch (Exception e) {
							System.out.println("error compress image");
							// If compression throws, it retries as JPEG into the same stream,
							// which may already hold part of the first attempt.
							bit.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
						}
						fileOut.flush();
						fileOut.close();
					} catch (Exception e) {
						// Closes the stream on failure so the file handle is not left open; errors
						// from that close are ignored.
						if (fileOut != null) {
							try { fileOut.close(); } catch (IOException ioe) { }
						}
						System.out.println("file output stream errooroooooooooo");
						e.printStackTrace();
					}
				} catch (Exception e) {
					System.out.println("error main create folder=====");
					e.printStackTrace();
				}
			}
		}
	}

	// Saves the QR code image on storage and tells the user where it is.
	public class DownloadImage1 extends DownloadImage {

		/**
		 * Same write as DownloadImage, then reports success by toast and by a notification. Write
		 * failures show a Download Error toast, but a null bitmap from a failed download shows
		 * nothing at all.
		 */
		@Override
		@SuppressLint("WrongThread")
		protected void onPostExecute(Bitmap bit) {
			if (bit != null) {
				try {

					String baseDir = android.os.Environment.getExternalStorageDirectory().toString() + "/Direct2Retailer/Barcode";

					File docsFolder = new File(baseDir);
					File myFile = new File(docsFolder, flnm);


					FileOutputStream fileOut = null;
					try {
						fileOut = new FileOutputStream(myFile);
						try {
							if (flnm.contains(".jpg") || flnm.contains(".jpeg")) {
								bit.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
							} else {
								bit.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
							}
						} catch (Exception e) {
							System.out.println("error compress image");
							bit.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
						}
						fileOut.flush();
						fileOut.close();
						Toast.makeText(LoadmoneyActivity.this, "Qr code Saved Successfully...!!!", Toast.LENGTH_SHORT).show();

						// Passes the folder path, not the full file path, as the notification
						// text.
						LoadmoneyActivity.this.generateNotification(baseDir);


					} catch (Exception e) {
						if (fileOut != null) {
							try { fileOut.close(); } catch (IOException ioe) { }
						}
						System.out.println("file output stream errooroooooooooo");
						Toast.makeText(LoadmoneyActivity.this, "Download Error...!!!", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} catch (Exception e) {
					System.out.println("error main create folder=====");
					Toast.makeText(LoadmoneyActivity.this, "Download Error...!!!", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fetches the balance reply and sets txtbalancelm. A failed request or an unparsable reply
	 * ends in 0.00; a well-formed reply whose Status is not True leaves the view's current text
	 * unchanged.
	 */
	public class DownloadBalancelm extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {

			String result = "";
			// Fetches each URL in turn and keeps only the last result; getBalancelm passes a
			// single URL. A failure resets the result to empty.
			for (String url : arg0) {
				try {
					String response = CustomHttpClient.executeHttpGet(url);
					result = response.toString();
					System.out.println("balance=" + result);
				} catch (Exception e) {
					e.printStackTrace();
					result = "";
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String text) {
			try {
				// Empty means the request failed or the server replied with nothing.
				if (text == null || text.equals("")) {
					txtbalancelm.setText("0.00");
					Toast.makeText(LoadmoneyActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
				} else {
					try {
						// The response is a single JSON object; wrap it so it parses as an array.
						String jsontext = "[" + text + "]";
						String errormsg = "";
						String err = "";
						try {
							JSONArray jsonArray = new JSONArray(jsontext);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray.getJSONObject(i);

								// Status goes into errormsg and Data into err despite the names; a
								// missing Data leaves err empty, which then fails the second parse
								// and shows 0.00.
								errormsg = json.getString("Status").trim();

								try {
									err = json.getString("Data").trim();
								} catch (Exception e) {
									err = "";
								}
							}
						} catch (Exception e) {
							txtbalancelm.setText("0.00");
						}
						// Data is expected to hold JSON object text with a Balance field, parsed
						// with the same bracket wrapping. E.g. Status True and Data
						// {"Balance":"120.50"} shows 120.50.
						if (errormsg.equalsIgnoreCase("True")) {
							jsontext = "[" + err + "]";
							try {
								JSONArray jsonArray = new JSONArray(jsontext);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject json = jsonArray.getJSONObject(i);
									String senderId = json.getString("Balance").trim();

									txtbalancelm.setText("" + senderId);
								}
							} catch (Exception e) {
								txtbalancelm.setText("0.00");
							}
						}
					} catch (Exception e) {
						txtbalancelm.setText("0.00");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				txtbalancelm.setText("0.00");
			}
		}
	}
}
