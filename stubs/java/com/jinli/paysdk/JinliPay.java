// Stand-in for the Jinli pay SDK (not available here). It charges nothing: pay answers
// STATUS_UNPAID, or STATUS_BAD_ORDER for a price that is not a positive number; only a test's
// own call to setPaid makes the next one STATUS_PAID.
package com.jinli.paysdk;

import android.app.Activity;

public class JinliPay {
	public static final int STATUS_PAID = 0;
	public static final int STATUS_UNPAID = 1;
	public static final int STATUS_BAD_ORDER = 2;
	private static JinliPay sInstance = null;
	private static boolean sPaid = false;

	public static JinliPay getInstance() {
		if (sInstance == null) {
			sInstance = new JinliPay();
		}
		return sInstance;
	}

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public void pay(Activity activity, String subid, String price, String password, String pidc,
			PayObserver observer) {
		double amount = 0;
		try {
			amount = Double.parseDouble(price);
		} catch (Exception e) {
			amount = 0;
		}
		int status = amount <= 0 ? STATUS_BAD_ORDER : sPaid ? STATUS_PAID : STATUS_UNPAID;
		sPaid = false;
		observer.onPayResult(subid + "-" + System.currentTimeMillis(), status, subid + " " + price);
	}
}
