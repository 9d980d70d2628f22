/*
 * Holds only the point number, which PaymentJoy looks up as a settings key.
 */
package com.telrelix.PaymentSdkV2;

/**
 * The charge point that a game asks PaymentJoy to charge.
 */
public class PaymentParam {
	private int mIndex;

	public PaymentParam(int _index) {
		mIndex = _index;
	}

	public int getIndex() {
		return mIndex;
	}
}
