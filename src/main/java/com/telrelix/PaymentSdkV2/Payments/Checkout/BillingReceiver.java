/*
 * Passes every broadcast it gets to BillingService, which drops it unless some instance has had
 * setContext called.
 */
package com.telrelix.PaymentSdkV2.Payments.Checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Declared in the manifest: takes the Market's broadcasts and hands them to BillingService.
 */
public class BillingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context _context, Intent _intent) {
		BillingService.handleBroadcast(_intent);
	}
}
