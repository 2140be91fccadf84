/*
 * Collects a recipient mobile number, an amount and a PIN, then sends a money-transfer request as
 * an HTTP GET and reports the JSON reply in a toast. The send button's handler validates the
 * fields, reads stored login values from the default shared preferences, fills the placeholders of
 * Apputils.Send_Money_url, and then either runs the SendMOney background task or shows a login
 * prompt. The phone-book icon opens a full-screen dialog of device contacts that can be filtered
 * by typing. Picking a contact writes at most the last ten digits of its number into the number
 * field. Back navigation finishes this screen and opens HomeActivity with a slide animation.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.pos.R;
import com.mobile.pos.model.ContactBean;
import com.mobile.pos.util.Apputils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMoneyActivity extends Activity implements View.OnClickListener {
	private ImageView backarrow, scan, phonebook;
	/**
	 * Static, so these outlive a single instance; onDestroy releases them only while they still
	 * hold this instance's views.
	 */
	public static EditText input_prepaidnumber, input_amount, et_pin;
	Button btn_request;
	/**
	 * Built on the UI thread in onClick and read by SendMOney.doInBackground, so it must be set
	 * before the task is executed.
	 */
	String send_url;
	// ============for contact=====================
	private List<ContactBean> listc = new ArrayList<ContactBean>();
	private List<String> nameListc = new ArrayList<String>();
	ArrayAdapter<String> adapterc;
	/**
	 * FetchFromContact returns this right after showing the dialog, so the returned value comes
	 * from an earlier pick or is empty.
	 */
	String cnumberc = "";
	String fetchednumberc = "";
	/**
	 * Shared by SendMOney: created and shown in onPreExecute, dismissed in onPostExecute.
	 */
	Dialog progressDialog;
	private String mobile, amount, pin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendmoney);
		initComponent();
	}

	private void initComponent() {
		backarrow = (ImageView) findViewById(R.id.backarrow);
		btn_request = (Button) findViewById(R.id.btn_request);
		input_prepaidnumber = (EditText) findViewById(R.id.input_prepaidnumber);
		input_amount = (EditText) findViewById(R.id.et_amount);
		et_pin = (EditText) findViewById(R.id.et_pin);
		scan = (ImageView) findViewById(R.id.scan);
		phonebook = (ImageView) findViewById(R.id.phonebook);
		btn_request.setOnClickListener(this);
		scan.setOnClickListener(this);
		phonebook.setOnClickListener(this);
		backarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SendMoneyActivity.this.finish();
				Intent intent = new Intent(SendMoneyActivity.this,
						HomeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Finishing before starting HomeActivity keeps this screen from staying beneath it on the
		// back stack.
		this.finish();
		Intent intent = new Intent(SendMoneyActivity.this,
				HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may have reassigned the static fields; comparing the context clears
		// them only when they still point at this instance's views.
		if (et_pin != null && et_pin.getContext() == this) {
			input_prepaidnumber = null;
			input_amount = null;
			et_pin = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Separate checks rather than else-if; a view matches at most one of them.
		if (v == scan) {
			Intent intent = new Intent(SendMoneyActivity.this,
					ScanActivity.class);
			startActivity(intent);
		}
		if (v == phonebook) {
			FetchFromContact(input_prepaidnumber);
		}
		if (v == btn_request) {
			if (!Apputils.isNetworkAvailable(SendMoneyActivity.this)) {
				Toast.makeText(SendMoneyActivity.this,
						"Internet Connection Not Available", Toast.LENGTH_SHORT)
						.show();
			} else {
				 mobile = input_prepaidnumber.getText().toString().trim();
				 amount = input_amount.getText().toString().trim();
				 pin = et_pin.getText().toString().trim();

				// Only the trimmed length is checked, so "98765 43210" (11 characters) fails while
				// any ten characters pass.
				if (mobile.length() != 10) {
					Toast.makeText(SendMoneyActivity.this, "Enter valid Number",
							Toast.LENGTH_SHORT).show();
				} else if (amount.length() == 0) {
					Toast.makeText(SendMoneyActivity.this, "Enter valid Amount",
							Toast.LENGTH_SHORT).show();
				} else {

					SharedPreferences settings = PreferenceManager
							.getDefaultSharedPreferences(SendMoneyActivity.this);
					String username = settings.getString("usernamepref", "");
					String password = settings.getString("passwordpref", "");
					String androidID = settings.getString("imeipref", "");
					
					// The typed PIN must match the stored password preference before the URL is
					// built.
					if (pin.equals(password)) {
						// Each placeholder gets the raw text as typed, and the transaction id is
						// the fixed text "NA".
						send_url = Apputils.Send_Money_url
								.replace("<mob>", username)
								.replace("<pass>", password)
								.replace("<imei>", androidID)
								.replace("<TransId>", "NA")
								.replace("<Amount>", amount)
								.replace("<TransferTo>", mobile);
						// Checked after the URL is built; an empty username or password, or a
						// device id of four characters or fewer, leads to the login dialog instead
						// of a request.
						if (username.length() > 0 && password.length() > 0
								&& androidID.length() > 4) {
							new SendMOney().execute();
						} else {
							getLoginDialog();
						}
					} else {
						Toast.makeText(SendMoneyActivity.this, "Enter Valid Pin",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	public String FetchFromContact(final EditText edt) {

		final Dialog dlgstate = new Dialog(SendMoneyActivity.this);
		dlgstate.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dlgstate.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.contactsearchh, null);
		dlgstate.setContentView(vi);
		WindowManager.LayoutParams lp = dlgstate.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dlgstate.getWindow().setAttributes(lp);
		dlgstate.show();
		final ListView lv = (ListView) vi.findViewById(R.id.ListView01);
		// Cleared first so reopening the dialog does not duplicate rows.
		listc.clear();
		nameListc.clear();

		// ===========================for phone book
		Cursor phones = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
				null, null);
		// One row per phone entry, so a contact with several numbers appears once per number.
		while (phones.moveToNext()) {
			String name = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String phoneNumber = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			ContactBean cb = new ContactBean();
			cb.setName(name);
			cb.setPhoneNo(phoneNumber);
			listc.add(cb);
			// The click handler parses the number back out after this newline, so the separator
			// must stay.
			nameListc.add(name + "\n" + phoneNumber);
		}
		phones.close();

		adapterc = new ArrayAdapter<String>(SendMoneyActivity.this,
				R.layout.contactrow, nameListc);
		lv.setAdapter(adapterc);

		// Filtering is actually driven by the EditText01 watcher below, which calls the adapter's
		// filter.
		lv.setTextFilterEnabled(true);
		// ========================On Item click of Contact Name Inflator in
		// dlgstate dialog
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Example: the row "Name\n+91 98765-43210" becomes "\n+91 98765-43210", then "+91
				// 98765-43210" after trim, then "919876543210" after stripping non-digits.
				cnumberc = ((TextView) view).getText().toString();
				// Every row is built with a newline, so indexOf never returns -1 here.
				cnumberc = cnumberc.substring(cnumberc.indexOf("\n"));
				fetchednumberc = cnumberc;
				fetchednumberc = fetchednumberc.trim();
				fetchednumberc = SplRemoverInt(fetchednumberc);

				dlgstate.dismiss();
				// Keeping the last ten digits drops a leading country code: "919876543210" becomes
				// "9876543210". Shorter numbers are kept whole and later fail the ten-character
				// check in onClick.
				if (fetchednumberc.length() > 10) {
					fetchednumberc = fetchednumberc.substring(fetchednumberc
							.length() - 10);
				}
				edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);

				fetchednumberc = "";
			}
		});
		EditText et01 = (EditText) vi.findViewById(R.id.EditText01);

		et01.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The adapter filters asynchronously against its full original list, so deleting
				// typed text restores the rows.
				adapterc.getFilter().filter(s);
			}

		});

		// The two lists are sorted independently: listc by name with null names treated as empty,
		// and nameListc as whole "name\nnumber" strings. notifyDataSetChanged refreshes the
		// visible order.
		if (listc != null && listc.size() != 0) {
			// sort the list on the basis of Name
			Collections.sort(listc, new Comparator<ContactBean>() {
				@Override
				public int compare(ContactBean lhs, ContactBean rhs) {
					String lname = lhs.getName() == null ? "" : lhs.getName();
					String rname = rhs.getName() == null ? "" : rhs.getName();
					return lname.compareTo(rname);
				}
			});
			Collections.sort(nameListc);
			adapterc.notifyDataSetChanged();
		}

		// The dialog is still open at this point, so a pick made in it is not part of this return
		// value.
		return cnumberc;
	}

	/**
	 * Shows a blocking progress dialog, performs the GET off the UI thread, then parses Status and
	 * Message from the reply on the UI thread.
	 */
	private class SendMOney extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new Dialog(SendMoneyActivity.this,
					R.style.TransparentProgressDialogWithPngImage);
			LayoutInflater inflater = LayoutInflater
					.from(SendMoneyActivity.this);
			View v = inflater.inflate(R.layout.remove_border_pdialog, null);
			progressDialog.getWindow().setBackgroundDrawableResource(
					R.color.transparent);

			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(v);

			WindowManager.LayoutParams wmlp = progressDialog.getWindow()
					.getAttributes();
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// Shifts the dialog down a quarter of the screen height, e.g. 1920 px gives y = 480.
			wmlp.y = metrics.heightPixels / 4;
			progressDialog.getWindow().setAttributes(wmlp);
			// Not cancelable, so only onPostExecute removes it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			HttpURLConnection conn = null;
			BufferedReader reader = null;
			try {
				URL url = new URL(send_url);
				// Create the request to get the information from the server,
				// and open the connection
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.connect();

				// HttpURLConnection throws IOException here for error status codes; the catch
				// below turns that into a null result.
				InputStream inputStream = conn.getInputStream();
				StringBuilder buffer = new StringBuilder();
				if (inputStream == null) {
					return null;
				}
				reader = new BufferedReader(new InputStreamReader(inputStream));

				String line;
				while ((line = reader.readLine()) != null) {
					// A newline is appended to each line; onPostExecute trims before parsing, so
					// the trailing one does no harm.
					buffer.append(line + "\n");
				}

				// An empty body is reported as null, the same as a connection failure.
				if (buffer.length() == 0) {
					return null;
				} else {
					return buffer.toString();
				}
			} catch (IOException e) {
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
				if (reader != null) {
					try {
						reader.close();
					} catch (final IOException e) {
					}
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// Null covers both an IOException and an empty body, and both show the same
			// network-error toast.
			if (result == null) {
				Toast.makeText(SendMoneyActivity.this,
						"Sorry!! Network Error Please Try Again.",
						Toast.LENGTH_SHORT).show();
			} else {
				// Defaults matter on parse failure: unparsable JSON leaves res empty and shows
				// "Error". If Status parses but Message is missing, res keeps its value and msg
				// becomes "Error", so a "true" status still clears the fields.
				String res = "";
				String msg = "";
				try {
					JSONObject jb = new JSONObject(result.trim());
					res = jb.getString("Status");
					msg = jb.getString("Message");
				} catch (JSONException e) {
					e.printStackTrace();
					msg = "Error";
				}

				// Status is compared case-insensitively as text. Only the number and amount are
				// cleared on success; the PIN field keeps its text.
				if (res.equalsIgnoreCase("true")) {
					Toast.makeText(SendMoneyActivity.this, msg,
							Toast.LENGTH_SHORT).show();
						input_prepaidnumber.setText("");
						input_amount.setText("");
				} else {
					Toast.makeText(SendMoneyActivity.this, msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Non-cancelable prompt shown when the stored credentials are incomplete. It offers either
	 * dismissing or going to LoginCheckActivity.
	 */
	private void getLoginDialog() {
		// custom dialog
		final Dialog loginDialog = new Dialog(SendMoneyActivity.this);

		loginDialog.getWindow();
		loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loginDialog.setContentView(R.layout.customdialog);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = loginDialog.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		TextView txt_title = (TextView) loginDialog
				.findViewById(R.id.textViewtitle1);
		txt_title.setText("Login !!!");

		TextView txt_msg = (TextView) loginDialog
				.findViewById(R.id.textViewmsg1);
		txt_msg.setText("You are not Login. To Recharge please Login first.");
		txt_msg.setMovementMethod(new ScrollingMovementMethod());
		loginDialog.setCancelable(false);

		// The view with id btnsmssend is relabelled CANCEL and only dismisses the dialog;
		// btnsmscancel below becomes LOGIN.
		Button btnCancal = (Button) loginDialog.findViewById(R.id.btnsmssend);

		btnCancal.setText("CANCEL");
		btnCancal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				loginDialog.dismiss();
			}

		});

		Button btnLogin = (Button) loginDialog.findViewById(R.id.btnsmscancel);

		btnLogin.setText("LOGIN");

		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				loginDialog.dismiss();
				// Finishes the home screen through its static contMain reference before opening
				// the login screen; this activity itself is not finished here.
				HomeActivity.contMain.finish();
				Intent intent = new Intent(SendMoneyActivity.this,
						LoginCheckActivity.class);
				startActivity(intent);
				HomeActivity.contMain.overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);
			}

		});
		loginDialog.show();
	}

	public String SplRemoverInt(String string) {
		// Removes every non-digit character, e.g. "+91 (98765)" becomes "9198765".
		string = string.replaceAll("[^\\d]", "");
		return string;
	}
}
