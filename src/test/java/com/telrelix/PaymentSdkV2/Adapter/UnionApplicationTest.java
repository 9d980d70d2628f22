/*
 * Checks, with UnionApplication as the application, that a Unicom pay call for "p1" reports code 2
 * to its callback. The one-element array carries the code out of the lambda, which cannot assign a
 * plain local.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import static org.junit.Assert.assertEquals;

import com.unicom.dcLoader.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = UnionApplication.class)
public class UnionApplicationTest {
	@Test
	public void loadsMegjbAndInitsTheUnicomSdk() {
		final int[] code = { 0 };
		Utils.getInstances().pay(RuntimeEnvironment.getApplication(), "p1", (_order, _code, _extra, _info) -> code[0] = _code);
		assertEquals(2, code[0]);
	}
}
