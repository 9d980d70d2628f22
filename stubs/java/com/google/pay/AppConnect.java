// Stand-in for the UUCUN fee SDK (com.google.pay, not available here). It sends no fee SMS: pay
// answers "fail" (unpaid), or "not init" before initSdk; only a test's own call to setPaid makes
// the next pay answer "success".
package com.google.pay;

import android.app.Activity;

public class AppConnect {
	private static AppConnect sInstance = null;
	private static boolean sPaid = false;
	private String mAppKey = null;
	private int mOrders = 0;

	public static AppConnect getInstance(Activity activity) {
		if (sInstance == null) {
			sInstance = new AppConnect();
		}
		return sInstance;
	}

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public void initSdk(String appKey, String appId) {
		mAppKey = appKey;
	}

	/** fee is price times count, in fen. */
	public void pay(String name, int price, int count, String desc, String ext, FeeCallBack callBack) {
		String orderId = mAppKey + "-" + (++mOrders);
		String result = mAppKey == null ? "not init" : sPaid ? "success" : "fail";
		sPaid = false;
		callBack.onFeeFinish(orderId, "" + (price * count), result);
	}

	@Override
	public void finalize() {
		mAppKey = null;
	}
}
