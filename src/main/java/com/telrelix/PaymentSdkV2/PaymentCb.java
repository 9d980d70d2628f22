/*
 * PaymentJoy passes each channel's result on unchanged, with its list turned into an array.
 */
package com.telrelix.PaymentSdkV2;

/**
 * The game's callback for a charge. Codes are those that CheckoutEntry lists; a channel reports 1
 * (success) or 2 (failure).
 */
public interface PaymentCb {
	public void PaymentResult(int result, String[] message);
}
