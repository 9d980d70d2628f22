/*
 * Checks that PaymentJoy charges through the Skymobi channel. Charge point 1 with no payment set
 * answers 2; after SkyPayServer.setPaid(true), point 2 answers 1. Each first message is the
 * point's number, and afterwards getprice gives "5".
 */
package com.telrelix.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.skymobi.pay.sdk.SkyPayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PaymentJoyTest {
	@Test
	public void chargesThroughTheConfiguredChannel() {
		final ArrayList<String> results = new ArrayList<String>();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PaymentJoy payment = PaymentJoy.getInstance(new PaymentCb() {
			public void PaymentResult(int result, String[] message) {
				results.add(result + ":" + message[0]);
			}
		});
		payment.initPayment(game);
		payment.startCharge(new PaymentParam(1));
		shadowOf(Looper.getMainLooper()).idle();
		SkyPayServer.setPaid(true);
		payment.startCharge(new PaymentParam(2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[2:1, 1:2]", results.toString());
		assertEquals("5", PaymentJoy.getprice());
	}
}
