/*
 * Test helper that gives activities assets read from a temporary zip and plays out the activities
 * a caller starts. withAssets packs name/text pairs under assets/ and points a fresh AssetManager
 * at the zip, which getAssets then serves. runStarted takes the caller's next started intent,
 * builds that activity, and feeds a finished activity's result back to the caller.
 */
package com.telrelix.PaymentSdkV2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Test helper: a game's Activity whose assets hold the given files (name, text, name, text...),
 * as a game ships its joy_payment.chg, and what Android does with the activities it starts.
 */
public class GameActivity extends Activity {
	private AssetManager mAssets = null;

	@Override
	public AssetManager getAssets() {
		// Until withAssets sets mAssets, the activity uses its normal assets.
		return mAssets != null ? mAssets : super.getAssets();
	}

	public static GameActivity withAssets(String... files) throws Exception {
		File apk = File.createTempFile("game", ".zip");
		apk.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			// Arguments come as name, text pairs; an odd count throws
			// ArrayIndexOutOfBoundsException at the last name.
			for (int i = 0; i < files.length; i += 2) {
				zip.putNextEntry(new ZipEntry("assets/" + files[i]));
				zip.write(files[i + 1].getBytes("UTF-8"));
			}
		}
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// AssetManager's no-argument constructor and addAssetPath are hidden APIs, so reflection
		// reaches them; the zip's assets/ entries become this activity's assets.
		game.mAssets = AssetManager.class.getConstructor().newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(game.mAssets, apk.getPath());
		return game;
	}

	/**
	 * Builds the activity that caller started last, lets it run, and hands its result back to
	 * caller when it started it for a result. Returns the started activity.
	 */
	public static Activity runStarted(Activity caller) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// This consumes the caller's next started intent; if nothing was started, started is null
		// and the next line throws.
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		Class<? extends Activity> cls = Class.forName(started.intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, started.intent).setup().get();
		// A negative request code means a plain startActivity. Only an activity that finished
		// during setup has a result to return.
		if (started.requestCode >= 0 && activity.isFinishing()) {
			shadowOf(caller).receiveResult(started.intent, shadowOf(activity).getResultCode(),
					shadowOf(activity).getResultIntent());
		}
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
