/*
 * An immutable pair set in the constructor and returned unchanged by the getters.
 */
package com.telrelix.PaymentSdkV2.ui;

/**
 * One row of the payment method list: an icon path on the class path and a name.
 */
public class PaymentListData {
	private String mPaymentIcon;
	private String mPaymentName;

	public PaymentListData(String _icon, String _name) {
		mPaymentIcon = _icon;
		mPaymentName = _name;
	}

	public String getmPaymentIcon() {
		return mPaymentIcon;
	}

	public String getmPaymentName() {
		return mPaymentName;
	}
}
