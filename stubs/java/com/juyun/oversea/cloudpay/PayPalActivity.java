// Stand-in for the juyun oversea cloudpay SDK's PayPal page (not available here). It charges
// nothing: it finishes with result code 1 and a result_code ending in 102 (unpaid); only a
// test's own call to setPaid makes the next one end in 101 (paid).
package com.juyun.oversea.cloudpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayPalActivity extends Activity {
	private static boolean sPaid = false;

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		Intent result = new Intent();
		result.putExtra("result_code", request.getStringExtra("partner") + (sPaid ? "101" : "102"));
		result.putExtra("result_msg", request.getStringExtra("price") + " " + request.getStringExtra("currency"));
		sPaid = false;
		setResult(1, result);
		finish();
	}
}
