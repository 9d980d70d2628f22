// Stand-in for the UUCUN fee SDK (com.google.pay, not available here): its fee listener.
package com.google.pay;

public interface FeeCallBack {
	void onFeeFinish(String orderId, String fee, String result);

	void onFeeWait(String orderId, String fee, String result);
}
