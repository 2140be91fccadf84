/*
 * Shows the referral list for the signed-in user, fetched from a server. onCreate warns if there
 * is no network, reads the stored username, password and device id, and fills in the device id
 * when the stored one has 4 or fewer characters. With all three present it calls getLast5Trans;
 * otherwise it shows a login prompt. getLast5Trans runs an HTTP GET on a worker thread, and a
 * main-thread Handler parses the reply into lastlist and binds it to the list through TansAdapter.
 * The back arrow and the back key both close this screen and reopen HomeActivity with the same
 * slide animation.
 */
package com.mobile.pos.activity;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.pos.R;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.model.RefferModel;
import com.mobile.pos.util.Apputils;
import com.mobile.pos.util.NetworkCheck;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRefferalListActivity extends Activity
{

	private ImageView backarrow;
	private ListView ListViewlast;
	/**
	 * Shared between the Handler, which clears and refills it on each reply, and the adapter,
	 * which reads the same list instance.
	 */
	private List<RefferModel> lastlist = new ArrayList<>();
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_referallist);
		backarrow =(ImageView) findViewById(R.id.backarrow);
		ListViewlast = (ListView) findViewById(R.id.ListViewlast);//它继承自 AdapterView
		// Lifts StrictMode thread-policy checks for the main thread on every API level above 9.
		if (Build.VERSION.SDK_INT > 9)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		// The dialog only informs the user; onCreate carries on and may still start the request.
		if (netInfo == null || !netInfo.isConnectedOrConnecting())
		{
			NetworkCheck.onCreateDialog(MyRefferalListActivity.this);

		}
		SharedPreferences mypreference = PreferenceManager.getDefaultSharedPreferences(this);
		String username = mypreference.getString("usernamepref", "");
		String password = mypreference.getString("passwordpref", "");
		String IMEI = mypreference.getString("imeipref", "");
		// An empty stored id has length 0, so it triggers a lookup; the same 4-character threshold
		// later decides whether the request is sent.
		if (IMEI.length() <= 4)
		{
			String deviceId = null;
			try
			{
				// Above API 28 ANDROID_ID is used; older levels use the telephony device id, which
				// can throw SecurityException when the permission is missing.
				if (Build.VERSION.SDK_INT > 28)
				{
					deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				}
				else
				{
					TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					deviceId = telephonyManager.getDeviceId();
				}
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MyRefferalListActivity.this);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("imeipref", deviceId);
				// A null device id leaves IMEI as "", so the check below sends the user to the
				// login dialog.
				IMEI = deviceId != null ? deviceId : "";
				editor.commit();
			} catch (SecurityException e)
			{
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MyRefferalListActivity.this);
				SharedPreferences.Editor editor = settings.edit();
				// On a permission failure the stored id is reset to "", which forces the login
				// dialog further down.
				editor.putString("imeipref", "");
				editor.commit();
			}
		}
		backarrow.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				finish();
		        Intent intent = new Intent(MyRefferalListActivity.this, HomeActivity.class);
		        startActivity(intent);	
		        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		// For example, a 3-character IMEI fails this check even when the username and password are
		// set.
		if (username.length() <=0 || password.length() <=0 || IMEI.length() <= 4)
		{

			getLoginDialog();
		}
		else
		{

			getLast5Trans();
		}
	}

	/**
	 * Adapter that renders each RefferModel as two text rows, the user name and then the mobile
	 * number, reading the list it was given without copying it.
	 */
	public class TansAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private Context context;
		private List<RefferModel> lastlist2;
		public class ViewHolder
		{
			public TextView row00;
			public TextView row11;
		}
		public TansAdapter(Context c, List<RefferModel> lastlist)
		{
			this.context = c;
			this.lastlist2 = lastlist;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount()
		{
			return lastlist2.size();
		}
		/**
		 * Returns the position itself, not the model; callers that need data must index lastlist
		 * directly.
		 */
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int i) {
			return i;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// ViewHolder pattern: a view is inflated and its two TextViews are looked up only when
			// no recycled view exists, and a reused view recovers them from its tag.
			if (convertView == null)
			{
				// inflate the layout
				convertView = inflater.inflate(R.layout.referal_item, parent, false);
				holder = new ViewHolder();
				holder.row00 = (TextView) convertView.findViewById(R.id.text1);
				holder.row11 = (TextView) convertView.findViewById(R.id.text111);
				convertView.setTag(holder);
			}
			else
			{ // re-use the layout
				holder = (ViewHolder) convertView.getTag();
			}
			RefferModel curr = lastlist2.get(position);
			holder.row00.setText(curr.getUserName());
			holder.row11.setText(curr.getMobileNo());
			return convertView;

		}

	}
	/**
	 * Parallel to allProviderArrayImages: the name at index i pairs with the drawable at index i.
	 * Both arrays have 19 entries, and the final "All" entry reuses the first drawable.
	 */
	private final String allProviderArray[] = { "Vodafone", "Idea", "Airtel", "Reliance", "Aircel", "Docomo",
			"BSNL", "MTS", "Telenor", "TataIndicom", "RelianceJio", "MTNL","AirtelDTH", "DishTV", "RelianceBigTv",
			"SunTV", "TataSky", "VideoconD2H","All" };
	private final Integer allProviderArrayImages[] = { 
			R.drawable.vodafon_rgh, R.drawable.idea_logo,R.drawable.airtel_rgh, R.drawable.reliancegsm_rgh,
			R.drawable.aircel_rgh,R.drawable.tatadocomo_rgh, R.drawable.bsnl_rgh, R.drawable.mts_india, 
			R.drawable.telenor, R.drawable.tataindicom_logo, R.drawable.rel_jio, R.drawable.mtnl_logo,
			R.drawable.airtel_dth, R.drawable.dishtv_dth, R.drawable.bigtv_dth, R.drawable.sun_dth,
			R.drawable.tatasky_dth, R.drawable.videocon_dth,R.drawable.vodafon_rgh};
	/**
	 * Builds the request from stored preferences rather than from onCreate's locals, so it sends
	 * whatever values onCreate has just saved.
	 */
	private void getLast5Trans()
	{
		SharedPreferences mypreference = PreferenceManager.getDefaultSharedPreferences(this);
		String username = mypreference.getString("usernamepref", "");
		String password = mypreference.getString("passwordpref", "");
		String IMEI = mypreference.getString("imeipref", "");
		// Each placeholder in the URL template is replaced with the URL-encoded credential or
		// device id.
		final String urllogin = new String(Apputils.RefferalTrans_Url)
				.replaceAll("<mob>", URLEncoder.encode(username))
				.replaceAll("<pass>", URLEncoder.encode(password))
				.replaceAll("<imei>", URLEncoder.encode(IMEI));
		final Dialog progressDialog = new Dialog(MyRefferalListActivity.this,R.style.TransparentProgressDialogWithPngImage);
		View views = LayoutInflater.from(MyRefferalListActivity.this).inflate(R.layout.remove_border_pdialog, null);
		progressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		// Feature id 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
		progressDialog.requestWindowFeature(1);
		progressDialog.setContentView(views);
		WindowManager.LayoutParams wmlp = progressDialog.getWindow().getAttributes();
		// Shifts the dialog from its default position by a quarter of the screen height; on a
		// 1920-pixel-tall display, y becomes 480.
		wmlp.y = getResources().getDisplayMetrics().heightPixels / 4;
		progressDialog.getWindow().setAttributes(wmlp);
		// Not cancelable, so only the Handler's dismiss closes it, and every path through run
		// sends a message.
		progressDialog.setCancelable(false);
		progressDialog.show();
		final Thread checkUpdate = new Thread()
		{
			public String responseTxt = "";
			Message msgObj;
			public void run()
			{
				try
				{
					msgObj = Message.obtain();
					// Set before the GET, so the messages sent from the catch blocks also carry
					// what 2 and reach the same handling branch.
					msgObj.what = 2;
					responseTxt = CustomHttpClient.executeHttpGet(urllogin);
					Bundle b = new Bundle();
					b.putString("text", responseTxt);
					msgObj.setData(b);
					grpmessageHandler2.sendMessage(msgObj);
				}
				catch (IOException e)
				{
					// responseTxt is still "" here, so the Handler shows the connection-error
					// toast.
					Bundle b = new Bundle();
					b.putString("text", responseTxt);
					msgObj.setData(b);
					grpmessageHandler2.sendMessage(msgObj);
					e.printStackTrace();
				} catch (Exception e)
				{
					Bundle b = new Bundle();
					b.putString("text", responseTxt);
					msgObj.setData(b);
					grpmessageHandler2.sendMessage(msgObj);
					e.printStackTrace();
				}
			}

			// Initialised when the Thread object is constructed on the calling (main) thread, so
			// the no-argument Handler binds to the main looper and handleMessage can touch views.
			private Handler grpmessageHandler2 = new Handler()
			{
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					switch (msg.what)
					{
						case 2:
							// Cleared on every reply, so a failed or empty response leaves the
							// list empty rather than showing stale rows.
							lastlist.clear();
							progressDialog.dismiss();
							responseTxt = msg.getData().getString("text");
							responseTxt = responseTxt.trim();
							System.out.println("Response = " +responseTxt);
							if (responseTxt == null || responseTxt.equals("") || responseTxt.isEmpty())
							{
								Toast.makeText(MyRefferalListActivity.this, "Sorry!! Error to connect." , Toast.LENGTH_SHORT).show();
								
							}
							else
							{
								try
								{

								   // The reply must be a JSON array of objects, each with
								   // UserName, MobileNo and UserId; a missing key raises
								   // JSONException.
								   final JSONArray jsonRootArray = new JSONArray(responseTxt.trim());
                                 for (int i = 0; i < jsonRootArray.length(); i++)
                                   {
									final JSONObject jsonObject = jsonRootArray.getJSONObject(i);
									RefferModel formatter = new RefferModel();
									formatter.setUserName(jsonObject.getString("UserName"));
									formatter.setMobileNo(jsonObject.getString("MobileNo"));
									formatter.setUserId(jsonObject.getString("UserId"));
									lastlist.add(formatter);
								}
								 
								} catch (JSONException e)
								{
									// Rows parsed before the failing element stay in lastlist and
									// are still displayed below.
									Toast.makeText(MyRefferalListActivity.this, "Sorry!! Invalid response." , Toast.LENGTH_SHORT).show();
									e.printStackTrace();
								}
							}
							// A new adapter is bound on every reply, whether parsing succeeded or
							// not.
							final TansAdapter adpt = new TansAdapter(MyRefferalListActivity.this, lastlist);
							ListViewlast.setAdapter(adpt);
							adpt.notifyDataSetChanged();
							break;
					}
				}
			};
		};
		checkUpdate.start();
	}
private void getLoginDialog()
	{
		final Dialog dialog2 = new Dialog(MyRefferalListActivity.this);
		dialog2.getWindow();
		// The no-title feature is requested before setContentView, as the framework requires.
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView txttitle1 = (TextView) dialog2.findViewById(R.id.textViewtitle1);
		txttitle1.setText("Login !!!");
		TextView txtmsg1 = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		txtmsg1.setText("You are not Login. To see Transaction List please Login first.");
		txtmsg1.setMovementMethod(new ScrollingMovementMethod());
		// The dialog cannot be closed by touch or the back key; only its two buttons dismiss it.
		dialog2.setCancelable(false);
		// The button with id btnsmssend is relabelled CANCEL and only closes the dialog, leaving
		// this screen with an empty list.
		Button btndthdialog = (Button) dialog2.findViewById(R.id.btnsmssend);
		btndthdialog.setText("CANCEL");
		btndthdialog.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog2.dismiss();
			}
		});
		Button btndthdialog2 = (Button) dialog2.findViewById(R.id.btnsmscancel);
		btndthdialog2.setText("LOGIN");
		btndthdialog2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog2.dismiss();
				// Finishes the HomeActivity instance held in its static contMain field before
				// opening LoginCheckActivity, so that home screen is no longer in the back stack.
				HomeActivity.contMain.finish();
				Intent intent = new Intent(MyRefferalListActivity.this, LoginCheckActivity.class);
                startActivity(intent);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		dialog2.show();
	}
	@Override
	public void onBackPressed()
	{
		// Like the back arrow, this finishes the screen and starts a fresh HomeActivity instead of
		// returning to the previous activity.
		finish();
        Intent j=new Intent(MyRefferalListActivity.this,HomeActivity.class);
	    startActivity(j);	
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
