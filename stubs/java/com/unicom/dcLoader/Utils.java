// Stand-in for the Unicom payment SDK (not available here). pay answers 2 (unpaid), or 3 before
// initSDK; only a test's own call to setPaid makes the next pay answer 1 (paid).
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String orderId, int resultCode, int extra, String cbInfo);
	}

	private static Utils sInstance = null;
	private static boolean sPaid = false;
	private boolean mInited = false;

	public static Utils getInstances() {
		if (sInstance == null) {
			sInstance = new Utils();
		}
		return sInstance;
	}

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		mInited = context != null;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		int code = !mInited ? 3 : sPaid ? 1 : 2;
		sPaid = false;
		listener.PayResult(payCode + System.currentTimeMillis(), code, 0, payCode);
	}
}
