package com.mobile.pos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/** Scans the QR code that holds the receiver's number and puts the number into SendMoneyActivity's number field. */
public class ScanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			new IntentIntegrator(this).setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
					.setPrompt("Scan the receiver's QR code").setBeepEnabled(false).initiateScan();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (result != null && result.getContents() != null && SendMoneyActivity.input_prepaidnumber != null) {
			SendMoneyActivity.input_prepaidnumber.setText(result.getContents().trim());
		}
		finish();
	}
}
