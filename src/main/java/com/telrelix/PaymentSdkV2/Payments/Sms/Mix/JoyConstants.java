/*
 * Both values are computed once when the class loads, so a card mounted or removed later is not
 * seen.
 */
package com.telrelix.PaymentSdkV2.Payments.Sms.Mix;

import android.os.Environment;

public class JoyConstants {
	public static boolean is_exists_sdCard = Environment.MEDIA_MOUNTED.equals(Environment
			.getExternalStorageState());
	// 设备信息文件, Utils.getUid 从中读取 userId
	public static final String DEVICE_KEY_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/joy/device.key";
}
