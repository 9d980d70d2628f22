/*
 * Runs PaymentunicomPay three times for charge index 3, each time playing out the LinkSMS screen
 * it starts, and checks the codes sent to mCb. Unpaid gives 2, paid gives 1, and a cancelled
 * LinkSMS screen gives 2 again.
 */
package com.telrelix.PaymentSdkV2.Payments.unicomPAY;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.linktech.linksmspayment.LinkSMSMainActivity;
import com.telrelix.PaymentSdkV2.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PaymentunicomPayTest {
	@Test
	public void paysThroughLinkSms() throws Exception {
		ArrayList<String> results = new ArrayList<String>();
		// mCb is static, so setting it directly makes every run report here; only the code and the
		// first message are kept.
		PaymentunicomPay.mCb = (_result, _message) -> results.add(_result + ":" + _message.get(0));
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Intent pay = new Intent(game, PaymentunicomPay.class).putExtra("chargeIndex", "3").putExtra("softcode", "sc")
				.putExtra("goodname", "gold");
		for (int i = 0; i < 3; i++) {
			LinkSMSMainActivity.setPaid(i == 1);
			game.startActivity(pay);
			// runStarted(game) builds the PaymentunicomPay screen; runStarted(screen) then plays
			// the LinkSMS activity and returns its result to the screen.
			Activity screen = GameActivity.runStarted(game);
			if (i < 2) {
				GameActivity.runStarted(screen);
			} else {
				// The third run cancels instead: the LinkSMS intent comes back RESULT_CANCELED
				// with no data.
				shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
			}
			assertTrue(screen.isFinishing());
		}
		assertEquals("[2:3, 1:3, 2:3]", results.toString());
	}
}
