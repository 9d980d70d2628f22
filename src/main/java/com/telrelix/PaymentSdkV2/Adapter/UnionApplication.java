/*
 * Loads the native library megjb when the app process starts, then initializes the Unicom Utils
 * SDK with a listener that ignores results.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.app.Application;

import com.unicom.dcLoader.Utils;

public class UnionApplication extends Application {

	@Override
	public void onCreate() {
		// 载入so库
		System.loadLibrary("megjb");
		Utils.getInstances().initSDK(this, new Utils.UnipayPayResultListener() {

			@Override
			public void PayResult(String orderId, int resultCode, int extra,
					String cbInfo) {

			}
		});
	}
}
