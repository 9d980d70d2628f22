// Stand-in for the linktech link SMS payment SDK's screen (not available here). It sends no SMS:
// it finishes with the int extra result 1 (unpaid), or 2 without a softcode; only a test's own
// call to setPaid makes the next one 0 (paid).
package com.linktech.linksmspayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LinkSMSMainActivity extends Activity {
	private static boolean sPaid = false;

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int result = getIntent().getCharSequenceExtra("softcode") == null ? 2 : sPaid ? 0 : 1;
		sPaid = false;
		setResult(RESULT_OK, new Intent().putExtra("result", result));
		finish();
	}
}
