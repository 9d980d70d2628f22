// Stand-in for the juyun cloudpay SDK's pay page (not available here). It charges nothing: it
// finishes with result code 1 and a result_code ending in 102 (unpaid), or 103 when the SDK was
// not resumed; only a test's own call to setPaid makes the next one end in 101 (paid).
package com.juyun.cloudpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CloudPayActivity extends Activity {
	private static boolean sPaid = false;

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		String status = !request.getBooleanExtra("ready", false) ? "103" : sPaid ? "101" : "102";
		sPaid = false;
		Intent result = new Intent();
		result.putExtra("result_code", request.getStringExtra("appid") + status);
		result.putExtra("result_msg", request.getStringExtra("goodname") + " " + request.getStringExtra("price"));
		setResult(1, result);
		finish();
	}
}
