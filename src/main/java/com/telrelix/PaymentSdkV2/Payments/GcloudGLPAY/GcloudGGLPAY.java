/*
 * Starts the AppTache payment as soon as it is created and waits for its answer on request code
 * 1001. onActivityResult turns the result_code text into 1 or 2, reports it through the static mCb
 * with the code last, and finishes the activity either way.
 */
package com.telrelix.PaymentSdkV2.Payments.GcloudGLPAY;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.juyun.cloudpay.AppTache;
import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;

import java.util.ArrayList;

/**
 * Pays through the juyun cloudpay SDK with the extras that GcloudGL puts, and reports through
 * the static mCb.
 */
public class GcloudGGLPAY extends Activity {
	/**
	 * Shared by every instance; the value set last receives every result.
	 */
	public static PaymentInnerCb mCb = null;
	/** 支付请求码 **/
	public static final int GCLOUDPAY_REQUEST_CODE = 1001;
	private static final String TAG = "GcloudGGLPAY";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intentResult) {
		if (requestCode != GCLOUDPAY_REQUEST_CODE) {
			return;
		}
		// A null intent leaves res_code null, reported as the text "null" with result 2; with key
		// gl01 the test's gl01101 reports 1 and gl01103 reports 2.
		String res_code = intentResult != null ? intentResult.getStringExtra("result_code") : null;
		Log.e(TAG, "结果码：" + res_code);
		ArrayList<String> cbParam = new ArrayList<String>();
		cbParam.add("");
		cbParam.add("");
		cbParam.add("");
		cbParam.add(res_code + "");// 结果码
		// 101 结尾为支付成功, 其余为失败
		mCb.InnerResult(res_code != null && res_code.endsWith("101") ? 1 : 2, cbParam);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		AppTache.getInstance().pay(this, intent.getStringExtra("appid"),
				intent.getStringExtra("appkey"), intent.getStringExtra("goodname"),
				intent.getStringExtra("price"), intent.getStringExtra("typr"),
				GCLOUDPAY_REQUEST_CODE);
	}
}
