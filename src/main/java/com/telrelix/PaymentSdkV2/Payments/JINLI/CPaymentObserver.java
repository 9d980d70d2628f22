/*
 * Maps JinliPay.STATUS_PAID to 1 and any other status to 2, with the order id first and the status
 * last, then finishes its activity whether paid or not.
 */
package com.telrelix.PaymentSdkV2.Payments.JINLI;

import android.app.Activity;

import com.jinli.paysdk.JinliPay;
import com.jinli.paysdk.PayObserver;
import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;

import java.util.ArrayList;

/**
 * Receives the Jinli SDK's answer, reports it through the static mCb and closes the jinli
 * activity.
 */
public class CPaymentObserver implements PayObserver {
	/**
	 * Shared by every instance; the value set last receives every report.
	 */
	public static PaymentInnerCb mCb = null;
	private Activity mActivity;

	CPaymentObserver(Activity _activity) {
		mActivity = _activity;
	}

	@Override
	public void onPayResult(String orderId, int status, String message) {
		ArrayList<String> cbParam = new ArrayList<String>();
		cbParam.add(orderId);
		cbParam.add("");
		cbParam.add("");
		cbParam.add(status + "");
		mCb.InnerResult(status == JinliPay.STATUS_PAID ? 1 : 2, cbParam);
		mActivity.finish();
	}
}
