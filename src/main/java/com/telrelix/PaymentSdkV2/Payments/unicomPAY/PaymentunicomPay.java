/*
 * Relays a charge request to the linksms payment screen and reports its outcome through the static
 * PaymentInnerCb. onCreate copies the string extras of the launching intent into a bundle and
 * starts LinkSMSMainActivity for a result. onActivityResult reads its "result" extra, calls
 * mCb.InnerResult with 1 when that is 0 and with 2 otherwise, then finishes. mCb must be assigned
 * before a result arrives.
 */
package com.telrelix.PaymentSdkV2.Payments.unicomPAY;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;
import com.linktech.linksmspayment.LinkSMSMainActivity;
import com.linktech.linksmspayment.utiltools.ResourceTool;

import java.util.ArrayList;

public class PaymentunicomPay extends Activity {
	private String exOrderNo = "ex1101" + System.currentTimeMillis();
	private String chargePoint = "";
	private String TAG = "PaymentKPActivity";
	/**
	 * Shared by all instances and called directly from onActivityResult, so the caller sets it
	 * before launching this activity.
	 */
	public static PaymentInnerCb mCb = null;
	/**
	 * Read from the launching intent and echoed back as the first callback parameter, so the
	 * caller can match the result to its request.
	 */
	private String chargeIndex = "";
	private ArrayList<String> cbParam;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code used in onCreate is handled; any other result is ignored and the
		// activity stays open.
		if (requestCode == ResourceTool.SDK_DATA_REQ) {// 返回的数据
			// no result data counts as a failed payment
			int result = data != null ? data.getIntExtra("result", 1) : 1;
			if (result == 0) {
				// Callback list is the charge index, two empty strings, then the activity
				// resultCode as text, e.g. [idx, "", "", "-1"] for RESULT_OK.
				cbParam = new ArrayList<String>();
				cbParam.add(this.chargeIndex);
				cbParam.add("");
				cbParam.add("");
				cbParam.add("" + resultCode);
				// Code 1 reports success to the inner callback.
				mCb.InnerResult(1, cbParam);

				this.finish();
			} else {
				cbParam = new ArrayList<String>();
				cbParam.add(this.chargeIndex);
				cbParam.add("");
				cbParam.add("");
				cbParam.add("" + resultCode);
				// Code 2 reports failure, which also covers a result with no data.
				mCb.InnerResult(2, cbParam);
				this.finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// An empty layout keeps this activity blank while the payment screen is on top.
		this.setContentView(new LinearLayout(this));
		Intent intent_msg = getIntent();
		chargeIndex = intent_msg.getStringExtra("chargeIndex");
		String softcode = intent_msg.getStringExtra("softcode");
		String goodname = intent_msg.getStringExtra("goodname");
		String goodsubid = intent_msg.getStringExtra("goodsubid");
		String company = intent_msg.getStringExtra("company");
		String costmoney = intent_msg.getStringExtra("costmoney");
		String channelid = intent_msg.getStringExtra("channelid");
		String gamename = intent_msg.getStringExtra("gamename");
		String softkey = intent_msg.getStringExtra("softkey");
		String servicephone = intent_msg.getStringExtra("servicephone");
		// Each extra is passed on under the same key; a missing extra becomes a null entry in the
		// bundle.
		Intent intent = new Intent(this, LinkSMSMainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putCharSequence("softcode", softcode);
		bundle.putCharSequence("goodname", goodname);
		bundle.putCharSequence("goodsubid", goodsubid);
		bundle.putCharSequence("company", company);
		bundle.putCharSequence("costmoney", costmoney);
		bundle.putCharSequence("channelid", channelid);
		bundle.putCharSequence("gamename", gamename);
		bundle.putCharSequence("softkey", softkey);
		bundle.putCharSequence("servicephone", servicephone);
		intent.putExtras(bundle);
		// This request code must match the check in onActivityResult, or the result is never
		// reported.
		startActivityForResult(intent, ResourceTool.SDK_DATA_REQ);
	}

}
