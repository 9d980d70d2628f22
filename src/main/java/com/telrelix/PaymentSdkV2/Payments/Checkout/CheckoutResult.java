/*
 * Called on the observer's handler thread, with empty strings for fields an answer does not have.
 */
package com.telrelix.PaymentSdkV2.Payments.Checkout;

/**
 * Receives the Market's answers as the codes that CheckoutEntry lists.
 */
public interface CheckoutResult {
	public void operatorResult(int result, String orderId, String productId, String message);
}
