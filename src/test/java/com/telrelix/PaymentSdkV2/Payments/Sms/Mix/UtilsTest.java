/*
 * Exercises the Sms.Mix Utils helpers and HttpConnUtil against Robolectric's device shadows and a
 * local HTTP server. The device test covers the app id from assets, network state, IMEI, operator
 * type and mainland status for each SIM operator, and a packed SIM summary. The file test covers
 * save directories and user id lookup from preferences and the device key file. The HTTP test
 * checks that bodies arrive whole however they are framed.
 */
package com.telrelix.PaymentSdkV2.Payments.Sms.Mix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;
import com.telrelix.PaymentSdkV2.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	@Test
	public void readsDeviceSimAndNetwork() throws Exception {
		// cha.pro in the assets supplies gameId; an activity without that file gives an empty id.
		Activity game = GameActivity.withAssets("cha.pro", "gameId=123\n");
		assertEquals("123", Utils.getAppId(game));
		assertEquals("", Utils.getAppId(Robolectric.buildActivity(Activity.class).setup().get()));

		// Robolectric starts with an active network, and clearing it makes the check fail.
		assertTrue(Utils.IsNetworkAvailable(game));
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(Utils.IsNetworkAvailable(game));

		ShadowTelephonyManager tel = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
		// With no device id set, the result is an empty string.
		assertEquals("", Utils.getIMEI(game));
		tel.setDeviceId("860000000000001");
		assertEquals("860000000000001", Utils.getIMEI(game));
		String types = "";
		// Trace of the expected string: 46000 and 46002 give 0, 46001 gives 1 and 46003 gives 2,
		// all in mainland (+). 46011 and an empty operator give -1 and count as outside (-), hence
		// "-1-" twice.
		for (String operator : new String[] { "46000", "46002", "46001", "46003", "46011", "" }) {
			tel.setSimOperator(operator);
			types += Utils.getSPType(game) + (Utils.inMainland(game) ? "+" : "-");
		}
		assertEquals("0+0+1+2+-1--1-", types);

		tel.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(Utils.hasSIMCard(game));
		tel.setSimState(TelephonyManager.SIM_STATE_READY);
		assertTrue(Utils.hasSIMCard(game));
		tel.setSimOperator("46001");
		tel.setSimOperatorName("Unicom");
		tel.setSimSerialNumber("8986");
		tel.setSimCountryIso("cn");
		tel.setNetworkOperator("46001");
		tel.setNetworkOperatorName("CU");
		tel.setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
		// Fields joined with @: the state text for a ready SIM, serial, SIM operator, its name,
		// country, network operator, its name, and the network type, where NETWORK_TYPE_UMTS is 3.
		assertEquals("良好@8986@46001@Unicom@cn@46001@CU@3", Utils.readSIMCard(game));
	}

	@Test
	public void findsDirsAndUser() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		File dir = new File(game.getCacheDir(), "save");
		// The trailing space is trimmed and a slash appended, and the directory exists afterwards.
		assertEquals(dir.getPath() + "/", Utils.getSaveDir(game, dir.getPath() + " ", true));
		assertTrue(dir.isDirectory());

		game.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		// With no stored id the lookup gives ""; once the preference holds userId, it gives that.
		assertEquals("", Utils.getUid(game));
		game.getSharedPreferences(Utils.JOY_SHARE_PERFERENCE, Context.MODE_PRIVATE).edit().putString("userId", "u2").commit();
		assertEquals("u2", Utils.getUid(game));
		JoyConstants.is_exists_sdCard = true;
		File key = new File(JoyConstants.DEVICE_KEY_PATH);
		key.getParentFile().mkdirs();
		String uids = "";
		// A key file without userId leaves the preference's u2, while one with userId=u1 wins,
		// giving "u2u1".
		for (String line : new String[] { "gameId=1\n", "userId=u1\n" }) {
			try (FileWriter out = new FileWriter(key)) {
				out.write(line);
			}
			uids += Utils.getUid(game);
		}
		assertEquals("u2u1", uids);
	}

	@Test
	public void getsOverHttp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// /bare sends no Content-Type; /wml sends the WAP markup type, which
			// getConnectionResponse answers with null.
			if (!path.equals("/bare")) {
				exchange.getResponseHeaders().add("Content-Type", path.equals("/wml") ? "text/vnd.wap.wml" : "text/plain");
			}
			// A length of 0 makes HttpServer send the body chunked; /sized declares its 5 bytes
			// instead.
			exchange.sendResponseHeaders(200, path.equals("/sized") ? 5 : 0);
			try (OutputStream out = exchange.getResponseBody()) {
				// the body comes in two parts, as a slow network gives it
				out.write("hel".getBytes("UTF-8"));
				out.flush();
				Thread.sleep(100);
				out.write("lo".getBytes("UTF-8"));
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			assertEquals("hello", new String(HttpConnUtil.getConnectionResponse(url + "/sized"), "UTF-8"));
			assertEquals("hello", new String(HttpConnUtil.getConnectionResponse(url + "/chunked"), "UTF-8"));
			assertEquals("hello", new String(HttpConnUtil.getConnectionResponse(url + "/bare"), "UTF-8"));
			assertNull(HttpConnUtil.getConnectionResponse(url + "/wml"));
		} finally {
			server.stop(0);
		}
	}
}
