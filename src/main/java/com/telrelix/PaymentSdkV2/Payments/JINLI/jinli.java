/*
 * Starts the payment the moment it is created and hands JinliPay a new CPaymentObserver bound to
 * itself, so the observer can close it once the answer arrives.
 */
package com.telrelix.PaymentSdkV2.Payments.JINLI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.jinli.paysdk.JinliPay;

/**
 * Pays through the Jinli SDK with the extras that Paymentjinli puts; CPaymentObserver reports
 * the answer.
 */
public class jinli extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		JinliPay.getInstance().pay(this, intent.getStringExtra("subid"),
				intent.getStringExtra("price"), intent.getStringExtra("password"),
				intent.getStringExtra("pidc"), new CPaymentObserver(this));
	}
}
