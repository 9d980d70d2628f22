/*
 * Walks the tipmes screen through its dialog. On the first launch, setdialog(true) dismisses the
 * dialog and finishes the game. On the second, a paid confirm stores isBought, and then three
 * actions call System.exit(0). A temporary SecurityManager turns each exit into a
 * SecurityException, so the test can assert the status and keep running.
 */
package com.telrelix.PaymentSdkV2.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.skymobi.pay.sdk.SkyPayServer;
import com.telrelix.PaymentSdkV2.GameActivity;
import com.telrelix.PaymentSdkV2.PaymentJoy;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class TipmesTest {
	@Test
	public void confirmsPurchase() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		PaymentJoy.getInstance(null).initPayment(game);
		tipmes.setAct(game);
		Robolectric.buildActivity(tipmes.class).setup();
		Dialog first = tipmes.dialog;
		tipmes.setdialog(true);
		assertFalse(first.isShowing());
		assertTrue(game.isFinishing());

		game.startActivity(new Intent(game, tipmes.class));
		Activity screen = GameActivity.runStarted(game);
		assertTrue(tipmes.dialog.isShowing());
		// The dialog cannot be cancelled, so only its buttons or the screen's own key handling
		// close it.
		assertFalse(shadowOf(tipmes.dialog).isCancelable());
		// The buttons are children of the first view in the dialog's content: index 1 pays and
		// index 2 exits.
		final ViewGroup buttons = (ViewGroup) ((ViewGroup) tipmes.dialog.findViewById(android.R.id.content)).getChildAt(0);
		SkyPayServer.setPaid(true);
		buttons.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.getSharedPreferences("payInfo", 0).getBoolean("isBought", false));
		assertFalse(tipmes.dialog.isShowing());

		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allowing every permission lets this manager be installed and the test carry on; only
			// exits are refused.
			public void checkPermission(Permission _perm) {
			}

			public void checkExit(int _status) {
				throw new SecurityException("exit " + _status);
			}
		});
		try {
			assertExits(() -> {
				// With the purchase already stored, the same button now exits.
				buttons.getChildAt(1).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			});
			assertExits(() -> buttons.getChildAt(2).performClick());
			assertExits(() -> screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		} finally {
			System.setSecurityManager(old);
		}
	}

	private static void assertExits(ThrowingRunnable _run) {
		assertEquals("exit 0", assertThrows(SecurityException.class, _run).getMessage());
	}
}
