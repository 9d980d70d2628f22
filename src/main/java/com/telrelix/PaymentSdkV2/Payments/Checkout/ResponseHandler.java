/*
 * Keeps one static observer behind the class lock, so BillingService's calls and register or
 * unregister from other threads agree on it.
 */
package com.telrelix.PaymentSdkV2.Payments.Checkout;

import android.app.PendingIntent;

/**
 * Hands BillingService's answers to the registered observer; with none registered they are
 * dropped.
 */
public class ResponseHandler {
	private static CheckoutPurchaseObserver sPurchaseObserver = null;

	/**
	 * A second register replaces the first; only one observer hears answers.
	 */
	public static synchronized void register(CheckoutPurchaseObserver _observer) {
		sPurchaseObserver = _observer;
	}

	/**
	 * Only the observer now registered is cleared, so a stale one unregistering late leaves its
	 * successor in place.
	 */
	public static synchronized void unregister(CheckoutPurchaseObserver _observer) {
		if (sPurchaseObserver == _observer) {
			sPurchaseObserver = null;
		}
	}

	static synchronized void checkBillingSupportedResponse(boolean _supported) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onBillingSupported(_supported);
		}
	}

	/**
	 * startBuyPageActivity runs while the class lock is held, and its failure report is only
	 * posted.
	 */
	static synchronized void buyPageIntentResponse(String _productId, PendingIntent _pendingIntent) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.startBuyPageActivity(_productId, _pendingIntent);
		}
	}

	static synchronized void requestPurchaseResponse(String _productId, int _responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onRequestPurchaseResponse(_productId, _responseCode);
		}
	}

	static synchronized void purchaseResponse(String _orderId, String _productId, int _purchaseState,
			String _payload) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onPurchaseStateChange(_orderId, _productId, _purchaseState, _payload);
		}
	}

	static synchronized void restoreTransactionsResponse(int _responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onRestoreTransactionsResponse(_responseCode);
		}
	}
}
