/*
 * Drives the CheckoutEntry singleton against an in-process MarketBillingService and checks which
 * result codes reach its callback and which flags land in its preferences. setUp clears state and
 * routes the billing bind intent to a fresh market. Each test then calls init, steps the main and
 * background loopers by hand with settle, and reads the results, toasts or preferences. answerNext
 * changes only the very next billing request, so the order of answerNext, init, startCharge and
 * looper idling in a test decides which request gets the unusual code.
 */
package com.telrelix.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.android.vending.billing.MarketBillingService;
import com.telrelix.PaymentSdkV2.Payments.Checkout.BillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckoutEntryTest {
	/**
	 * Synchronized because callbacks may be added while settle runs tasks on the background
	 * looper's thread as well as on the main one.
	 */
	private final List<Integer> results = Collections.synchronizedList(new ArrayList<Integer>());
	private final CheckoutEntry entry = CheckoutEntry.getInstance();
	private Application app;
	private MarketBillingService market;
	private Activity game;
	private SharedPreferences prefs;
	private Looper background;

	@Before
	public void setUp() {
		// The singleton outlives each test, so the previous test's binding and state are dropped
		// before the preferences are cleared.
		entry.doDestory();
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("joy.charge.checkout", Context.MODE_PRIVATE);
		prefs.edit().clear().commit();
		market = new MarketBillingService(app);
		// Binding the Market billing action for its package now reaches this market object in the
		// same process, which the tests script through answerNext and reportPurchase.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(BillingService.MARKET_BILLING_SERVICE_ACTION).setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "MarketBillingService"), market);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// Only the result code is kept; messages are ignored.
		entry.setCallBack((result, message) -> results.add(result));
	}

	// The newest looper is CheckoutEntry's LooperThread: paused, it runs only when settle() idles it.
	private void init(String key) {
		entry.initCheckout(game, key);
		background = Collections.max(ShadowLooper.getAllLoopers(),
				Comparator.comparing((Looper looper) -> looper.getThread().getId()));
		shadowOf(background).pause();
	}

	private void settle() {
		// Four rounds, each idling main and then background, let work that hops between the two
		// threads finish; a chain with more hops would need more rounds.
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			shadowOf(background).idle();
		}
	}

	@Test
	public void initChecksSupportAndRestoresOnce() {
		init("key");
		settle();
		assertTrue(prefs.getBoolean("joy_support_init", false));
		assertTrue(prefs.getBoolean("joy_restore_init", false));
		// With the support flag removed, a second init on the still-live entry leaves it absent,
		// so support is not checked again.
		prefs.edit().remove("joy_support_init").commit();
		init("key");
		settle();
		assertFalse(prefs.contains("joy_support_init"));
		// Neither init gives a result or a toast: "[]" followed by a toast count of 0.
		assertEquals("[]" + 0, results.toString() + ShadowToast.shownToastCount());
	}

	@Test
	public void marketErrorOnRestoreReaches64() {
		init("key");
		// Idling main first lets the support check use its request. The market also answers that
		// check with any pending code, so the 6 set next falls to the restore request instead.
		shadowOf(Looper.getMainLooper()).idle();
		market.answerNext(6);
		settle();
		assertTrue(prefs.getBoolean("joy_restore_init", false));
		assertEquals("errCode :6", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chargeOfUnownedProductIsCancelledOrRefused() {
		init("key");
		settle();
		entry.startCharge("sword", "key");
		settle();
		// The market answers the first charge with a purchase page, which the entry launches on
		// game, and then broadcasts USER_CANCELED, giving 4.
		assertNotNull(shadowOf(game).getLastIntentSenderRequest());
		// The second charge gets 6 directly in the response, with no broadcast, giving 2.
		market.answerNext(6);
		entry.startCharge("sword", "key");
		settle();
		assertEquals("[4, 2]", results.toString());
	}

	@Test
	public void chargeWithBillingUnsupportedAnswers8() {
		// One 3 reaches the support check during init and the other reaches the charge; together
		// they yield three 8s and no purchase page.
		market.answerNext(3);
		init("key");
		settle();
		market.answerNext(3);
		entry.startCharge("sword", "key");
		settle();
		assertEquals("[8, 8, 8]", results.toString());
		assertNull(shadowOf(game).getLastIntentSenderRequest());
	}

	@Test
	public void chargeOfOwnedProductAnswers16() {
		// A product flag that is already true counts as owned: the charge answers 16 and no
		// purchase page opens.
		prefs.edit().putBoolean("sword", true).commit();
		init("key");
		settle();
		entry.startCharge("sword", "key");
		settle();
		assertEquals("[16]", results.toString());
		assertNull(shadowOf(game).getLastIntentSenderRequest());
	}

	@Test
	public void unsignedPurchaseNeverReaches1() throws Exception {
		// A real RSA public key makes the entry verify the reported purchase against valid key
		// material, which the market's empty signature cannot match.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		String key = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
		init(key);
		settle();
		entry.startCharge("sword", key);
		market.reportPurchase("sword");
		settle();
		// Only the charge's cancel arrives; the reported purchase is rejected and sword stays
		// unset.
		assertEquals("[4]", results.toString());
		assertFalse(prefs.getBoolean("sword", false));
	}

	@Test
	public void lifecycleStopStartDestroyAndInitAgain() {
		init("key");
		settle();
		entry.startCharge("sword", "key");
		// Destroying with a charge in flight unbinds the service, and that charge never gives a
		// result.
		entry.doDestory();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		init("key");
		// Stop and start between init and charge leave charging working: it still ends in the
		// market's cancel, 4.
		entry.doStop();
		entry.doStart();
		entry.startCharge("sword", "key");
		settle();
		assertEquals("[4]", results.toString());
	}

	@Test
	public void initWipesFlagsOlderThan30Seconds() {
		long now = System.currentTimeMillis();
		// 29 s old is within 30 s, so init keeps the sword flag.
		prefs.edit().putLong("joy_valied_init", now - 29000).putBoolean("sword", true).commit();
		init("key");
		settle();
		assertTrue(prefs.getBoolean("sword", false));
		entry.doDestory();
		// 31 s old is past 30 s, so init wipes sword and restamps joy_valied_init with the current
		// time.
		prefs.edit().putLong("joy_valied_init", now - 31000).commit();
		init("key");
		settle();
		assertFalse(prefs.getBoolean("sword", false));
		assertTrue(prefs.getLong("joy_valied_init", 0) >= now);
	}
}
