/*
 * Shows the wallet top-up screen: a list of active payment gateways fetched from the server, the
 * user's current balance, and a slab-commission button that appears only when a server parameter
 * enables it. onCreate checks connectivity, makes sure a device id is stored in preferences, then
 * starts three independent requests if username, password and id are present, or offers a login
 * dialog otherwise. The gateway list is fetched on a plain thread and handed to a main-thread
 * Handler, while balance and parameter use AsyncTasks whose onPostExecute updates the views. The
 * download tasks write bitmaps into a Barcode folder that onCreate creates on external storage.
 */
package com.mobile.pos.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.os.Environment;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.pos.R;
import com.mobile.pos.adapter.LoadMoneyAdapter;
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

public class LoadmoneyActivity1 extends Activity{
	private  String TAG="LoadmoneyActivity1";


	private ImageView backarrow;
	/**
	 * Static so other classes can reach the list; onDestroy clears it only while it still points
	 * at this instance's view, and the gateway handler returns early once it is null.
	 */
	public static RecyclerView ListViewloadmny;
	private TextView txtbalancelm;
	/**
	 * Rebuilt from scratch on every gateway-list response and handed to a new LoadMoneyAdapter
	 * each time.
	 */
	private List<ModelGateway> lastlist = new ArrayList<>();
	Button btn_loadmoney,btn_slabcommision,btn_history;
	TextView tv_demo;
	RelativeLayout main;
	private int uniqueId;
	/**
	 * Channel id, name and importance are used only by generateNotification on API 26 and above.
	 */
	String CHANNEL_ID = "Event"; // The id of the channel.
	CharSequence name = "Event Notifications";
	int importance = NotificationManager.IMPORTANCE_HIGH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loadmoney1);


		// A builder with no detections enabled, so this replaces any existing VM policy with one
		// that flags nothing.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		backarrow = (ImageView) findViewById(R.id.backarrow);
		ListViewloadmny = (RecyclerView) findViewById(R.id.ListViewloadmny);
		txtbalancelm = (TextView) findViewById(R.id.txtbalancelm);
		tv_demo=(TextView)findViewById(R.id.tv_demo);
		main=(RelativeLayout)findViewById(R.id.main);
		btn_slabcommision=(Button)findViewById(R.id.btn_slabcommision);
		btn_history=(Button)findViewById(R.id.btn_history);

		// permitAll turns off thread-policy checks, so disk or network work on the main thread
		// raises no StrictMode penalty; the SDK check is true on any device at API 10 or later.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// The dialog only warns; onCreate carries on, and the requests below then fail into their
		// own error toasts.
		if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
			NetworkCheck.onCreateDialog(this);
		}

		SharedPreferences sharedPrefs =PreferenceManager.getDefaultSharedPreferences(LoadmoneyActivity1.this);
		String username = sharedPrefs.getString("usernamepref", "");
		String password = sharedPrefs.getString("passwordpref", "");
		String udid = sharedPrefs.getString("imeipref", "");
		// An id of four characters or fewer counts as missing; on first run the default "" has
		// length 0, so a fresh id is read and stored.
		if(udid.length()<=4) {
			try {
				String imeinumber1 = "";
				// Newer Android versions no longer expose the device id, so the Android id is used instead
				if (Build.VERSION.SDK_INT >28) {
					imeinumber1 = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				} else {
					TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
					// Reading the device id can throw SecurityException without phone permission;
					// the catch below then stores an empty id.
					imeinumber1 = telephonyManager.getDeviceId();
				}
				SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(LoadmoneyActivity1.this);
				SharedPreferences.Editor ed = sharedPrefs1.edit();
				ed.putString("imeipref", imeinumber1);
				ed.commit();
				udid = sharedPrefs1.getString("imeipref", "");
			} catch (SecurityException ex1) {
				SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(LoadmoneyActivity1.this);
				SharedPreferences.Editor ed = sharedPrefs1.edit();
				ed.putString("imeipref", "");
				ed.commit();
			}
		}
		// All three values are needed because getBalancelm rereads them from preferences and puts
		// them into the balance URL.
		if(username.length()>0 && password.length()>0 && udid.length()>4){
			// The three requests run concurrently and update separate views, so their order of
			// completion does not matter.
			loadGatwaylist();
			getBalancelm();
			getSystemParameter();
		}else{
			getLoginDialog();
		}
		tv_demo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The app-scheme intent is tried first; if no activity handles it,
				// ActivityNotFoundException drops to the equivalent web URL.
				Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + "vV_mu7Uolio"));
				Intent webIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.youtube.com/watch?v=vV_mu7Uolio"));
				try {
					startActivity(appIntent);
				} catch (ActivityNotFoundException ex) {
					startActivity(webIntent);
				}

			}
		});
		btn_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(LoadmoneyActivity1.this, LoadBalanceRequestlistActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		btn_slabcommision.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(LoadmoneyActivity1.this, SlabCommissionActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		backarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike onBackPressed, this starts HomeActivity without finishing the current
				// activity.
				Intent i = new Intent(LoadmoneyActivity1.this, HomeActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		// mkdir creates one level at a time, so the parent folder must exist before Barcode; the
		// exists check retries the subfolder, and any exception is swallowed.
		try {
			String root = Environment.getExternalStorageDirectory().toString();
			File f1 = new File(root + "/Direct2Retailer");
			f1.mkdir();

			String root1 = Environment.getExternalStorageDirectory().toString() + "/Direct2Retailer";
			File f2 = new File(root1 + "/Barcode");
			f2.mkdir();
			String root2 = Environment.getExternalStorageDirectory().toString() + "/Direct2Retailer/Barcode";
			File folder2 = new File(root2);
			if (!folder2.exists()) {
				folder2.mkdir();
				System.out.println("folder create=======");
			}
		}catch (Exception e) {

		}
	}
	/**
	 * The same parameter name fills the URL template and becomes the task's flag, which tells
	 * onPostExecute which button the answer controls.
	 */
	private void getSystemParameter() {

		String urls =new String(Apputils.GetParameterData_url);
		//slab wise active
		String type= "Slab_Wise_Active";
		// replaceAll treats the pattern as a regex; the angle brackets and letters have no special
		// meaning, so it matches literally.
		urls = urls.replaceAll("<Parameter_Name>", type);
		GetSystmeParameter downloadrc = new GetSystmeParameter(type);
		downloadrc.execute(urls);
	}
	/**
	 * Credentials are reread from preferences because onCreate may have just stored a new device
	 * id.
	 */
	private void getBalancelm() {

		SharedPreferences sharedPrefs =PreferenceManager.getDefaultSharedPreferences(LoadmoneyActivity1.this);
		String username = sharedPrefs.getString("usernamepref", "");
		String password = sharedPrefs.getString("passwordpref", "");
		String udid = sharedPrefs.getString("imeipref", "");
		String urls =  new String(Apputils.Balance_Url);

		// Encoding keeps characters like & or spaces from breaking the query, and it also turns $
		// and \ into %24 and %5C, which replaceAll would otherwise treat as group references in
		// the replacement.
		urls = urls.replaceAll("<mob>", URLEncoder.encode(username));
		urls = urls.replaceAll("<pass>", URLEncoder.encode(password));
		urls = urls.replaceAll("<imei>", URLEncoder.encode(udid));
		DownloadBalancelm downloadImages = new DownloadBalancelm();
		downloadImages.execute(urls);

		return;
	}
	/**
	 * Shows a transparent progress dialog, fetches the list on a background thread and posts the
	 * result as a Message with what = 2 to a Handler that parses it on the main thread.
	 */
	private void loadGatwaylist() {

		String urls = new String(Apputils.GATEWAYLIST_Url);
		System.out.println(urls);

		final Dialog dialog = new Dialog(this,R.style.TransparentProgressDialogWithPngImage);
		View view = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		WindowManager.LayoutParams lp1 = dialog.getWindow().getAttributes();
		// Moves the dialog down from the centre by a quarter of the screen height, for example 480
		// px on a 1920 px tall display.
		lp1.y = getResources().getDisplayMetrics().heightPixels/4 ;
		dialog.getWindow().setAttributes(lp1);
		dialog.setCancelable(true);
		dialog.show();

		// The Handler is a field of this anonymous Thread, so it is created during construction on
		// the main thread and bound to the main looper; handleMessage can therefore touch views.
		final Thread t = new Thread() {

			@Override
			public void run() {
				String response ="";
				// The message is always sent, even after a failure with empty text, so the
				// progress dialog is always dismissed.
				Message msg = Message.obtain();
				msg.what = 2;

				try {
					response = CustomHttpClient.executeHttpGet(urls);
					Bundle b = new Bundle();
					b.putString("text", response);
					msg.setData(b);
				} catch (IOException e) {

					Bundle b = new Bundle();
					b.putString("text", response);
					msg.setData(b);

					e.printStackTrace();
				} catch (Exception e) {

					Bundle b = new Bundle();
					b.putString("text", response);
					msg.setData(b);
					e.printStackTrace();
					e.printStackTrace();
				}

				grpmessageHandler2.sendMessage(msg);
			}

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					if (msg.what == 2) {
						// Clearing first keeps a repeated call from appending duplicate gateways.
						lastlist.clear();
						dialog.dismiss();
						String response = msg.getData().getString("text").trim();
						System.out.println("Response = " + response);
						// An empty reply gives the connect-error toast and a parse failure the
						// invalid-response toast; in both cases the adapter is still set below
						// with whatever lastlist holds.
						if(response!=null && !response.equals("") ){
							try {
								// The reply must be a JSON array of objects; a missing key throws
								// and abandons the remaining entries, keeping those already added.
								JSONArray ja = new JSONArray(response);
								for (int i = 0; i < ja.length(); i++) {

									JSONObject jo = ja.getJSONObject(i);
									String PaymentMode = jo.getString("PaymentMode").trim();
									String Payment_Type = jo.getString("Payment_Type").trim();
									String Url = jo.getString("Url").trim();
									String Payment_Gateway_Id = jo.getString("Payment_Gateway_Id").trim();
									String Flat = jo.getString("Flat").trim();
									String Perc = jo.getString("Perc").trim();
									String Surc = jo.getString("Surc").trim();
									String Comm = jo.getString("Comm").trim();
									String ValueAmount = jo.getString("ValueAmount").trim();
									String isactive = jo.getString("IsActive").trim();
									String Upi_Id = jo.getString("Upi_Id").trim();
									// Only entries whose IsActive is "1" reach the list; others
									// are parsed and dropped.
									if(isactive.equalsIgnoreCase("1")) {
										ModelGateway ma = new ModelGateway();
										ma.setPaymentMode(PaymentMode);
										ma.setPayment_Type(Payment_Type);
										ma.setUrl(Url);
										ma.setPayment_Gateway_Id(Payment_Gateway_Id);
										ma.setFlat(Flat);
										ma.setPerc(Perc);
										ma.setSurc(Surc);
										ma.setComm(Comm);
										ma.setValueAmount(ValueAmount);
										ma.setUpi_Id(Upi_Id);
										lastlist.add(ma);
									}
								}
							}catch(Exception e){
								Toast.makeText(LoadmoneyActivity1.this,"Sorry!! Invalid response.", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(LoadmoneyActivity1.this,"Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();

						}
						// A null static means the activity was destroyed before the reply arrived,
						// so there is no view to fill.
						if (ListViewloadmny == null) return;
						LoadMoneyAdapter simpleadpt = new LoadMoneyAdapter(LoadmoneyActivity1.this, lastlist);
						ListViewloadmny.setLayoutManager(new LinearLayoutManager(ListViewloadmny.getContext()));
						ListViewloadmny.setAdapter(simpleadpt);
						simpleadpt.notifyDataSetChanged();
					}
				}
			};
		};
		t.start();

	}
	/**
	 * Note the button ids: btnsmssend is labelled CANCEL and only dismisses, while btnsmscancel is
	 * labelled LOGIN and opens the login screen.
	 */
	private void getLoginDialog() {

		final Dialog dialog  = new Dialog(this);
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT );

		TextView tv_title =(TextView)dialog.findViewById(R.id.textViewtitle1);
		tv_title.setText("Login !!!");

		TextView tv_message =(TextView)dialog.findViewById(R.id.textViewmsg1);

		tv_message.setText("You are not Login. To Load Money please Login first.");
		tv_message.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(true);

		Button dialogOK =(Button)dialog.findViewById(R.id.btnsmssend);
		dialogOK.setText("CANCEL");
		dialogOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button dialogCnl =(Button)dialog.findViewById(R.id.btnsmscancel);
		dialogCnl.setText("LOGIN");
		dialogCnl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Finishes HomeActivity through its static reference before starting
				// LoginCheckActivity; this activity itself stays open.
				HomeActivity.contMain.finish();
				Intent i = new Intent(LoadmoneyActivity1.this, LoginCheckActivity.class);
				startActivity(i);
				HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// Back finishes this screen and starts a new HomeActivity instead of returning to whatever
		// was below it on the stack.
		finish();
		Intent i = new Intent(LoadmoneyActivity1.this, HomeActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	protected void onDestroy() {
		// The comparison stops a destroyed instance from nulling a list that a newer instance has
		// already assigned to the static.
		if (ListViewloadmny == findViewById(R.id.ListViewloadmny)) {
			ListViewloadmny = null;
		}
		super.onDestroy();
	}
	/**
	 * Posts a notification showing the saved-QR folder path; tapping it opens SplashScreen. Both
	 * branches use id 100, so each new notification replaces the previous one. API 26 and above
	 * needs a channel, so that branch creates it and sets the channel id; older versions use
	 * NotificationCompat with BigTextStyle.
	 */
	private void generateNotification(String path) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Intent notificationIntent = new Intent(this, SplashScreen.class);
			notificationIntent.putExtra("KEY", "YOUR VAL");
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 with FLAG_ONE_SHOT means the pending intent can be used only once.
			PendingIntent intent = PendingIntent.getActivity(this, 0,
					notificationIntent, PendingIntent.FLAG_ONE_SHOT);

			NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

			inboxStyle.addLine(path);
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Notification.Builder builder;

			builder = new Notification.Builder(this)
					.setContentTitle("QR Code Location")
					.setContentText(path)
					.setSound(notification)
					.setSmallIcon(R.drawable.ic_notication)
					.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
							R.drawable.ic_launcher))
					.setChannelId(CHANNEL_ID)
					.setAutoCancel(true)
					.setContentIntent(intent);
			Notification mBuilder = builder.build();


			Log.e("Push", "Push received..");
			int mNotificationId = 100;


			// Creating a channel whose id already exists does not fail, so this runs on every
			// call.
			NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.createNotificationChannel(notificationChannel);

			notificationManager.notify(mNotificationId, mBuilder);

		} else {

			Intent notificationIntent = new Intent(this, SplashScreen.class);
			notificationIntent.putExtra("KEY", "YOUR VAL");
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent intent = PendingIntent.getActivity(this, 0,
					notificationIntent, PendingIntent.FLAG_ONE_SHOT);

			NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

			inboxStyle.addLine(path);
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			NotificationCompat.Builder builder;
			builder = new NotificationCompat.Builder(this)
					.setContentTitle("QR Code Location")
					.setSmallIcon(R.drawable.ic_launcher)
					.setSound(notification)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(path))
					.setAutoCancel(true)
					.setContentIntent(intent)
					.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
							R.drawable.ic_launcher));


			Log.e("Push", "Push received..");
			NotificationManager mNotificationManager =
					(NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			mNotificationManager.notify(100, builder.build());
		}

	}

	/**
	 * Expects two arguments, an image URL and a file name; downloads and decodes the bitmap in the
	 * background, then writes it into the Barcode folder on the main thread, toasts and posts a
	 * notification.
	 */
	public class DownloadImage1 extends AsyncTask<String, Void, Bitmap> {

		String flnm = "";

		@Override
		protected Bitmap doInBackground(String... URL) {

			String imageURL = URL[0];

			Bitmap bitmap = null;
			try {
				// Reading the name inside the try means a missing second argument is caught,
				// leaving the bitmap null so nothing is saved.
				flnm = URL[1];
				System.out.println(flnm + "==in download==" + URL[0]);
				URL url = new URL(imageURL);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				bitmap = BitmapFactory.decodeStream(input);
				input.close();
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return bitmap;
		}
		@SuppressLint("WrongThread")
		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result means the download or decode failed; the user is told nothing in that
			// case.
			if (result != null) {

				try {
					String root = Environment.getExternalStorageDirectory().toString() + "/Direct2Retailer/Barcode";
					File folder = new File(root);

					File file = new File(folder, flnm);
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(file);

						try{
							// The format follows the file name: "qr.jpeg" gives JPEG, while
							// "qr.png" or a name with no extension gives PNG; quality 100 is
							// ignored by lossless PNG.
							if(flnm.contains(".jpg") || flnm.contains(".jpeg"))
								result.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							else
								result.compress(Bitmap.CompressFormat.PNG, 100, fos);
						}catch(Exception e){
							System.out.println("error compress image");
							// The fallback writes JPEG into the same stream after the first
							// compress threw.
							result.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						}

						fos.flush();
						fos.close();
						Toast.makeText(LoadmoneyActivity1.this, "Qr code Saved Successfully...!!!", Toast.LENGTH_SHORT).show();
						// The notification shows the folder path, not the full file name.
						generateNotification(root);
					}catch(Exception e){
						if (fos != null) {
							try { fos.close(); } catch (IOException ioe) { }
						}
						System.out.println("file output stream errooroooooooooo");
						Toast.makeText(LoadmoneyActivity1.this, "Download Error...!!!", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} catch (Exception e) {
					System.out.println("error main create folder=====");
					Toast.makeText(LoadmoneyActivity1.this, "Download Error...!!!", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Same download-and-save steps as DownloadImage1, but without the toast or notification, so
	 * success and failure are both silent.
	 */
	public class DownloadImage extends AsyncTask<String, Void, Bitmap> {

		String flnm = "";

		@Override
		protected Bitmap doInBackground(String... URL) {

			String imageURL = URL[0];

			Bitmap bitmap = null;
			try {
				flnm = URL[1];
				System.out.println(flnm + "==in download==" + URL[0]);
				URL url = new URL(imageURL);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				bitmap = BitmapFactory.decodeStream(input);
				input.close();
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return bitmap;
		}
		@SuppressLint("WrongThread")
		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {

				try {
					String root = Environment.getExternalStorageDirectory().toString() + "/Direct2Retailer/Barcode";
					File folder = new File(root);

					File file = new File(folder, flnm);
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(file);

						try{
							if(flnm.contains(".jpg") || flnm.contains(".jpeg"))
								result.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							else
								result.compress(Bitmap.CompressFormat.PNG, 100, fos);
						}catch(Exception e){
							System.out.println("error compress image");
							result.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						}

						fos.flush();
						fos.close();
					}catch(Exception e){
						if (fos != null) {
							try { fos.close(); } catch (IOException ioe) { }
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
	/**
	 * Fetches each URL in turn and keeps only the last response; an exception resets it to "" and
	 * the next URL may overwrite it.
	 */
	public class DownloadBalancelm extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... URL) {
			String response_str="";
			String urls[]= URL;
			for (String url : urls)
			{
				try {
					response_str = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("balance=" + response_str);
				}  catch (Exception e) {

					e.printStackTrace();
					response_str = "";
				}

			}
			return response_str;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if(result!=null && !result.equals("")){
					// Wraps the single JSON object in brackets so JSONArray can parse it, e.g.
					// {"Status":"True","Data":{...}} becomes [{...}].
					result = "[" + result + "]";
					String status = "";
					String msgreceipt = "";

					try {
						JSONArray ja = new JSONArray(result);
						for (int i = 0; i < ja.length(); i++) {

							JSONObject jo = ja.getJSONObject(i);
							status = jo.getString("Status").trim();
							try {
								// Data is optional; without it msgreceipt stays empty and the
								// later parse shows 0.00.
								msgreceipt = jo.getString("Data").trim();
							} catch (Exception e) {
								msgreceipt = "";
							}
						}
					} catch (Exception ex) {
						// On a parse failure status stays "", so the success branch below is
						// skipped and 0.00 remains.
						txtbalancelm.setText("0.00" );
					}
					// The balance is only shown when the server reports success
					if(status.equalsIgnoreCase("True")){
						try{
							// getString on a nested object returns its JSON text, which is wrapped
							// again; Data {"Balance":"150.00"} shows 150.00, and with several
							// objects the last one wins. When Status is not True the text keeps
							// its previous value.
							msgreceipt = "[" + msgreceipt + "]";
							JSONArray ja1 = new JSONArray(msgreceipt);
							for(int j=0;j<ja1.length();j++){
								JSONObject jo1  = ja1.getJSONObject(j);
								String balancestatus = jo1.getString("Balance").trim();
								txtbalancelm.setText(""+balancestatus );
							}
						}catch(Exception ex){
							txtbalancelm.setText("0.00" );
						}
					}
				}
				else{
					txtbalancelm.setText("0.00" );
					Toast.makeText(LoadmoneyActivity1.this,"Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				txtbalancelm.setText("0.00" );

			}
		}

	}

	/**
	 * The flag picks which button the reply controls: a "Message" of "True", ignoring case, shows
	 * it and anything else hides it; an unknown flag hides both buttons.
	 */
	public class GetSystmeParameter extends AsyncTask<String, Void, String> {

		String flag="";
		public GetSystmeParameter(String type) {
			this.flag =type;
		}
		@Override
		protected String doInBackground(String... URL) {
			String response_str="";
			String urls[]= URL;
			for (String url : urls)
			{
				try {
					Log.e(TAG,"url  "+url);
					response_str = CustomHttpClient.executeHttpGet(url).toString();
					System.out.println("balance=" + response_str);
				}  catch (Exception e) {

					e.printStackTrace();
					response_str = "";
				}

			}
			return response_str;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				Log.e(TAG,"res   "+result);
				if(result!=null && !result.equals("")) {
					result = "[" + result + "]";
					String message = "";
					try {
						JSONArray ja = new JSONArray(result);
						for (int i = 0; i < ja.length(); i++) {

							JSONObject jo = ja.getJSONObject(i);
							// With several objects the last Message wins; if parsing fails,
							// message stays "" and the branch below hides the button.
							message = jo.getString("Message").trim();
						}
					} catch (Exception ex) {
						btn_slabcommision.setVisibility(View.GONE);
						btn_loadmoney.setVisibility(View.GONE);
					}
					// This class only ever passes "Slab_Wise_Active", so this branch is reached
					// only if another flag is supplied.
					if (flag.equalsIgnoreCase("RazorPay_Active")) {
						if (message.equalsIgnoreCase("True"))
							btn_loadmoney.setVisibility(View.VISIBLE);
						else
							btn_loadmoney.setVisibility(View.GONE);
					}else
					if (flag.equalsIgnoreCase("Slab_Wise_Active")) {
						if (message.equalsIgnoreCase("True"))
							btn_slabcommision.setVisibility(View.VISIBLE);
						else
							btn_slabcommision.setVisibility(View.GONE);
					} else {
						btn_loadmoney.setVisibility(View.GONE);
						btn_slabcommision.setVisibility(View.GONE);
					}
				}else{
					// An empty reply hides only the slab button and leaves the load-money button
					// as it was.
					btn_slabcommision.setVisibility(View.GONE);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				btn_slabcommision.setVisibility(View.GONE);
			}
		}

	}
}
