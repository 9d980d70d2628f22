/*
 * Every report goes through postResult, so a CheckoutResult is called later on the handler's
 * thread, never inside the BillingService call. registerCb may come at any time: the callback is
 * read when the posted Runnable runs, and a result that runs while none is set is lost.
 */
package com.telrelix.PaymentSdkV2.Payments.Checkout;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

/**
 * Turns the Market's answers into CheckoutResult codes on the handler's thread, and starts the
 * Market's purchase page from its Activity.
 */
public class CheckoutPurchaseObserver {
	private static final String TAG = "CheckoutPurchaseObserver";
	private Activity mActivity;
	private Handler mHandler;
	private CheckoutResult mResult = null;

	public CheckoutPurchaseObserver(Activity _activity, Handler _handler) {
		mActivity = _activity;
		mHandler = _handler;
	}

	public void registerCb(CheckoutResult _result) {
		mResult = _result;
	}

	void onBillingSupported(boolean _supported) {
		postResult(_supported ? 32 : 8, "", "", "");
	}

	void startBuyPageActivity(String _productId, PendingIntent _pendingIntent) {
		try {
			// Failing to launch the page, such as with a canceled PendingIntent, reports 2 for
			// that product.
			mActivity.startIntentSender(_pendingIntent.getIntentSender(), new Intent(), 0, 0, 0);
		} catch (Exception e) {
			Log.e(TAG, "can not start the purchase page : " + e);
			postResult(2, "", _productId, "");
		}
	}

	void onRequestPurchaseResponse(String _productId, int _responseCode) {
		if (_responseCode == BillingService.RESULT_OK) {
			// RESULT_OK only means the Market took the request; the paid result comes later
			// through onPurchaseStateChange, so nothing is posted now.
			return;
		}
		postResult(_responseCode == BillingService.RESULT_USER_CANCELED ? 4 : 2, "", _productId,
				"" + _responseCode);
	}

	void onPurchaseStateChange(String _orderId, String _productId, int _purchaseState,
			String _payload) {
		// Other states post nothing, so the game hears of paid orders only.
		if (_purchaseState == BillingService.PURCHASED) {
			postResult(1, _orderId, _productId, _payload);
		}
	}

	void onRestoreTransactionsResponse(int _responseCode) {
		postResult(_responseCode == BillingService.RESULT_OK ? 128 : 64, "", "", "" + _responseCode);
	}

	private void postResult(final int _result, final String _orderId, final String _productId,
			final String _message) {
		mHandler.post(new Runnable() {
			public void run() {
				if (mResult != null) {
					mResult.operatorResult(_result, _orderId, _productId, _message);
				}
			}
		});
	}
}
