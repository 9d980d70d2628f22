/*
 * Drives PaymentJoy through each channel under Robolectric, switching each SDK's answer with its
 * setPaid or setAnswer call, and records every PaymentResult as the result followed by the message
 * array, such as 1[1, 3, , 102]. Each test stores a settings file in the assets, inits, charges
 * and compares the whole list, idling the main looper wherever a channel posts work to it.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.pay.AppConnect;
import com.jinli.paysdk.JinliPay;
import com.juyun.cloudpay.CloudPayActivity;
import com.juyun.oversea.cloudpay.PayPalActivity;
import com.skymobi.pay.sdk.SkyPayServer;
import com.telrelix.PaymentSdkV2.GameActivity;
import com.telrelix.PaymentSdkV2.PaymentCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.PaymentParam;
import com.tencent.webnet.WebNetInterface;
import com.unicom.dcLoader.Utils;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
	/**
	 * Shared by all charges in a test, so each assert checks every result in arrival order.
	 */
	private final ArrayList<String> results = new ArrayList<String>();
	private PaymentJoy joy;

	/** The game with the given assets (or joy_payment.chg alone), PaymentJoy inited on it. */
	private GameActivity init(String... files) throws Exception {
		// One argument is a settings text stored as joy_payment.chg; more arguments are taken as
		// name and text pairs.
		GameActivity game = GameActivity.withAssets(files.length == 1 ? new String[] {"joy_payment.chg", files[0]} : files);
		// getInstance hands back the same PaymentJoy each time but swaps in this test's callback.
		joy = PaymentJoy.getInstance(new PaymentCb() {
			public void PaymentResult(int result, String[] message) {
				results.add(result + Arrays.toString(message));
			}
		});
		joy.initPayment(game);
		return game;
	}

	private void charge() {
		joy.startCharge(new PaymentParam(1));
		// Channels such as MM post their order to the UI thread, so idling runs it before the test
		// goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Activity chargeThrough(GameActivity game) throws Exception {
		joy.startCharge(new PaymentParam(1));
		return GameActivity.runStarted(game);
	}

	@Test
	public void qqSmsConfirmsSendsAndReportsEachAnswer() throws Exception {
		// Point 1 has name gem, payInfo 1,1,2.00, an empty paycode and price 2.
		GameActivity game = init("type=11\nkey=cp\nappid=5,6\n1=gem;1,1,2.00;;2\n");
		assertEquals("计费点 6" + game.getPackageName(), PaymentQQSMS.getSMSContents(2));
		// One pass through the confirm dialog per answer code; the expected list shows 1040 as 1
		// with index and price, and each other code as 2 in its own shape.
		for (int code : new int[] {1040, 1041, 1042, 1043, 1045}) {
			WebNetInterface.setAnswer(code);
			charge();
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("计费点 1\n" + game.getPackageName(), shadowOf(confirm).getMessage().toString());
			confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Dialog sending = ShadowDialog.getLatestDialog();
			assertTrue(sending instanceof ProgressDialog && !sending.isShowing());
		}
		charge();
		// Refusing the dialog reports 2 with index and price but no code.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// an earlier run's billing id paid: this charge point is not
		WebNetInterface.setAnswer(1040);
		WebNetInterface.SMSBillingPoint(1, "0");
		joy.doDestroy();
		// After doDestroy the charge again reports 2 with index and price only.
		charge();
		assertEquals("[1[1, 2.00, , 1040], 2[1, 2.00, , 1041], 2[1, 1042], 2[1, , , 1043], 2[1, , , 1045], "
				+ "2[1, 2.00, , ], 2[1, , , 1040], 2[1, 2.00, , ]]", results.toString());
		assertEquals("获取信息失败！", PaymentQQSMS.getSMSContents(1));
	}

	@Test
	public void mmOrdersAndAnswersWithIndexAndPrice() throws Exception {
		// payInfo 1 becomes the int passed to order, paycode 30000800 is ordered, and price 3 is
		// what both results carry.
		init("type=8\nkey=mmkey\nappid=mmid\n1=gem;1;30000800;3\n");
		// The first charge runs before setPaid and fails with code 401.
		charge();
		Purchase.setPaid(true);
		charge();
		assertEquals("[2[1, 3, , 401], 1[1, 3, , 102]]", results.toString());
	}

	@Test
	public void simOperatorChoosesTheSettingsFile() throws Exception {
		String mm = "type=8\nkey=k\nappid=a\n1=gem;1;30000800;";
		// The four files differ only in point 1's price, so getprice shows which file was loaded.
		GameActivity game = init("joy_payment.chg", mm + "0", "joy_payment_cm.chg", mm + "1",
				"joy_payment_cu.chg", mm + "2", "joy_payment_ct.chg", mm + "3");
		String prices = "";
		// Expected 0,1,1,2,3: 46009 keeps the default file, 46000 and 46002 load the cm file,
		// 46001 the cu file and 46003 the ct file.
		for (String operator : new String[] {"46009", "46000", "46002", "46001", "46003"}) {
			shadowOf(game.getSystemService(TelephonyManager.class)).setSimOperator(operator);
			// Re-init is needed per operator because the file is chosen only in initPayment.
			joy.initPayment(game);
			charge();
			prices += PaymentJoy.getprice();
		}
		assertEquals("01123", prices);
	}

	@Test
	public void skymobiFailsOnAnErrorMessageCodeAndWhileBusy() throws Exception {
		// The two points differ only in the sixth payInfo item, 0 against 10.
		init("type=26\nkey=7000001\nappid=ch\n1=gem;mk,10001,7000001,G,1.0,0,3;;0\n2=gem;mk,10001,7000001,G,1.0,10,3;;0\n");
		charge();
		// Posts a message straight to SkyPayServer's private handler by reflection; it yields the
		// second 2[1, , , ] in the expected list.
		Field handler = SkyPayServer.class.getDeclaredField("mHandler");
		handler.setAccessible(true);
		((Handler) handler.get(SkyPayServer.getInstance())).obtainMessage(1000, "msg_code=101").sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		SkyPayServer.setPaid(true);
		// The two charges of point 2 run without idling in between, giving one failure and one
		// success for that point.
		joy.startCharge(new PaymentParam(2));
		joy.startCharge(new PaymentParam(2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[2[1, , , ], 2[1, , , ], 2[2, , , ], 1[2, , , ]]", results.toString());
	}

	@Test
	@Config(application = UnionApplication.class)
	public void unicomReportsOnlyPaidWithIndexAndPrice() throws Exception {
		init("type=20\nkey=uk\nappid=ua\n1=gem;90001;;4\n");
		charge();
		Utils.setPaid(true);
		charge();
		// Only the paid charge reports; the unpaid one adds nothing to results.
		assertEquals("[1[1, 4, , ]]", results.toString());
	}

	@Test
	public void uucunPaysAndReportsUntilDestroyed() throws Exception {
		init("type=24\nkey=uukey\nappid=uuapp\n1=gem;gem,10,2,desc;;20\n");
		charge();
		AppConnect.setPaid(true);
		charge();
		joy.doDestroy();
		charge();
		String logged = "";
		// Each log under this tag names price 20 and ends after its last colon with a status:
		// fail, success, then not init once destroyed.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("========")) {
			assertTrue(item.msg.contains("短信资费:20("));
			logged += item.msg.substring(item.msg.lastIndexOf(':') + 1) + ",";
		}
		assertEquals("fail,success,not init,", logged);
		// The charge after doDestroy only logs and reports nothing.
		assertEquals("[2[1, 20, , fail], 1[1, 20, , success]]", results.toString());
	}

	@Test
	public void lewanToastsTheInitResult() throws Exception {
		GameActivity game = init("type=18\nkey=lk\nappid=la\n1=gem;x;;1\n");
		charge();
		assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
		// Two toasts follow the first init and charge; with no active network a re-init and charge
		// add one more with the failure text.
		shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		joy.initPayment(game);
		charge();
		assertEquals("网络不可用, 初始化失败", ShadowToast.getTextOfLatestToast());
		assertEquals(3, ShadowToast.shownToastCount());
	}

	@Test
	public void gcloudGlPaysThroughCloudpayUntilDestroyed() throws Exception {
		GameActivity game = init("type=31\nkey=gl01\nappid=glkey\n1=gem;gem10,1.00,1;;1\n");
		CloudPayActivity.setPaid(true);
		GameActivity.runStarted(chargeThrough(game));
		joy.doDestroy();
		GameActivity.runStarted(chargeThrough(game));
		// Both codes begin with the key gl01; after doDestroy the code ends in 103 and reports 2.
		assertEquals("[1[, , , gl01101], 2[, , , gl01103]]", results.toString());
	}

	@Test
	public void gcloudHwReportsTheResultCode() throws Exception {
		GameActivity game = init("type=30\nkey=hk\nappid=ha\n1=gem;p1,cp,gem,1.00,USD;;1\n");
		GameActivity.runStarted(chargeThrough(game));
		PayPalActivity.setPaid(true);
		GameActivity.runStarted(chargeThrough(game));
		// Results carry the activity result code last, not result_code: p1103 with code 1 reports
		// 2[, , , 1], and a cancel with no intent reports 2[, , , 0] and finishes the activity.
		shadowOf(chargeThrough(game)).callOnActivityResult(1, 1, new Intent().putExtra("result_code", "p1103"));
		Activity cancelled = chargeThrough(game);
		shadowOf(cancelled).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
		assertTrue(cancelled.isFinishing());
		assertEquals("[2[, , , 1], 1[, , , 1], 2[, , , 1], 2[, , , 0]]", results.toString());
	}

	@Test
	public void jinliPaysThePriceOfThePoint() throws Exception {
		GameActivity game = init("type=29\nkey=jk\nappid=ja\n1=gem;sub1,x,pw,pid;;6\n");
		JinliPay.setPaid(true);
		// The jinli activity is finishing once the observer has reported.
		assertTrue(chargeThrough(game).isFinishing());
		assertEquals(1, results.size());
		// The order id begins with the subid and a dash, and the result is 1.
		assertTrue(results.get(0).startsWith("1[sub1-") && results.get(0).endsWith(", , , 0]"));
	}
}
