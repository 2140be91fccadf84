/*
 * Lists stored push messages in a RecyclerView. onCreate wires the views, opens a
 * GcmMessageDataSource held in a public static field, and loads messages with get("1000"). It
 * binds them through NotificationAdapter and scrolls toward the end. onDestroy closes the source
 * and sets the static field to null. Both the back arrow and the back key finish the screen and
 * start HomeActivity.
 */
package com.mobile.pos.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.pos.R;
import com.mobile.pos.adapter.NotificationAdapter;
import com.mobile.pos.model.FcmMessage;
import com.mobile.pos.sqlite.GcmMessageDataSource;

import java.util.List;

public class FCMmessageActivity extends Activity {
	private ImageView backarrow;
	List<FcmMessage> gMessagesList;
	/**
	 * Static, so it is null before onCreate runs and after onDestroy clears it. Code reading it
	 * must allow for null.
	 */
	public static GcmMessageDataSource gcmMessageDataSource;
	private  String TAG = "FCMmessageActivity";
	private Button buttonrereg ,buttonclearall;
	private RecyclerView rv_notification;
	private NotificationAdapter notificationAdapter;
	private RelativeLayout linearLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fcm);
		initComponent();
		gcmMessageDataSource=new GcmMessageDataSource(this);
		// open() must run before get() queries the messages.
		gcmMessageDataSource.open();

		gMessagesList = gcmMessageDataSource.get("1000");
		Log.e(TAG, "Size..."+gMessagesList.size());
                try {

                    // An empty result shows a toast and leaves the list with no adapter. An
                    // exception while binding shows the same toast.
                    if (gMessagesList.size() > 0) {
                        notificationAdapter = new NotificationAdapter(this, gMessagesList);
                        rv_notification.setLayoutManager(new LinearLayoutManager(rv_notification.getContext()));
                        rv_notification.setAdapter(notificationAdapter);
                        // Scrolls toward the end so the newest entries at the bottom of the list
                        // are in view.
                        rv_notification.scrollToPosition(gMessagesList.size());

                    } else
                        Toast.makeText(this, "Data not Found", Toast.LENGTH_SHORT).show();
                }catch (Exception ie) {
                    ie.printStackTrace();
                    Toast.makeText(this, "Data not Found", Toast.LENGTH_SHORT).show();
                }

	}

	/**
	 * Looks up the views by id, and makes the back arrow finish this screen and open HomeActivity.
	 */
	private void initComponent(){
		backarrow=(ImageView) findViewById(R.id.backarrow);
		buttonrereg=(Button) findViewById(R.id.buttonrereg);
		buttonclearall=(Button) findViewById(R.id.buttonclearall);
		rv_notification = (RecyclerView)findViewById(R.id.rv_notofication);
		linearLayout = (RelativeLayout)findViewById(R.id.line);

		backarrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(FCMmessageActivity.this, HomeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}
	private void clearInbox() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Clear Message!!!");
		builder.setMessage("Are you sure want to clear all Messages?.");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@Override
	protected void onDestroy() {
		// The null check and reset mean close() runs only on a source that has not already been
		// closed and cleared.
		if (gcmMessageDataSource != null) {
			gcmMessageDataSource.close();
			gcmMessageDataSource = null;
		}
		super.onDestroy();
	}
	/**
	 * Login prompt. The button with id btnsmssend is labelled CANCEL and only dismisses the
	 * dialog. The one with id btnsmscancel is labelled LOGIN: it finishes HomeActivity through
	 * contMain and starts LoginCheckActivity.
	 */
	private void getLoginDialog() {
		final Dialog dialog = new Dialog(FCMmessageActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		TextView textViewtitle =(TextView) dialog.findViewById(R.id.textViewtitle1);
		textViewtitle.setText("Login !!!");
		TextView textViewmsg =(TextView) dialog.findViewById(R.id.textViewmsg1);
		textViewmsg.setText("You are not Login. To see Notification List please Login first.");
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
				Intent intent = new Intent(FCMmessageActivity.this, LoginCheckActivity.class);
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
		Intent intent = new Intent(FCMmessageActivity.this, HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

}
