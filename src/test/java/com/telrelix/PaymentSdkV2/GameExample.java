/*
 * Runs the README example with UnionApplication as the application. A PaymentJoy with a printing
 * callback is initialised on a bare Activity and charges points 1 and 2. Nothing is asserted; the
 * output only shows each result code and its joined message.
 */
package com.telrelix.PaymentSdkV2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.telrelix.PaymentSdkV2.Adapter.UnionApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The README's example: a game that charges its two charge points through the channel that its
 * assets' joy_payment.chg names (Skymobi), printing each result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UnionApplication.class)
public class GameExample {
	@Test
	public void play() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PaymentJoy payment = PaymentJoy.getInstance(new PaymentCb() {
			public void PaymentResult(int result, String[] message) {
				System.out.println("PaymentResult " + result + " " + String.join(",", message));
			}
		});
		payment.initPayment(game);
		payment.startCharge(new PaymentParam(1));
		// Idling the main looper delivers the posted result before the next charge starts.
		shadowOf(Looper.getMainLooper()).idle();
		payment.startCharge(new PaymentParam(2));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
