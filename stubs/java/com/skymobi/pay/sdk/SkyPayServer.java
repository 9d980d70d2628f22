// Stand-in for the Skymobi pay SDK (not available here). It charges nothing: a valid order is
// answered on the init handler with pay_status 101 (unpaid), unless a test's own call to setPaid
// makes the next one 102 (paid); an order without a positive price gets msg_code 101. While an
// answer is still on its way, a new pay is refused with 1 (busy paying).
package com.skymobi.pay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.security.MessageDigest;
import java.util.Map;

public class SkyPayServer {
	public static final int MSG_WHAT_TO_APP = 1000;
	private static SkyPayServer sInstance = null;
	private static boolean sPaid = false;
	private Handler mHandler = null;

	public static SkyPayServer getInstance() {
		if (sInstance == null) {
			sInstance = new SkyPayServer();
		}
		return sInstance;
	}

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public int init(Handler handler) {
		if (handler == null) {
			return -1;
		}
		mHandler = handler;
		return 0;
	}

	/** The fields as name=value pairs joined by &, with an MD5 signature over them and the password. */
	public String getSignOrderString(SkyPaySignerInfo info) {
		StringBuilder order = new StringBuilder();
		for (Map.Entry<String, String> field : info.mFields.entrySet()) {
			order.append(order.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					(order + "&key=" + info.mMerchantPasswd).getBytes("UTF-8"));
			StringBuilder sign = new StringBuilder();
			for (byte b : digest) {
				sign.append(String.format("%02x", b));
			}
			return order + "&signature=" + sign;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public int startActivityAndPay(Activity activity, String orderInfo) {
		if (mHandler == null) {
			return 2;
		}
		if (activity == null || orderInfo == null) {
			return -1;
		}
		if (mHandler.hasMessages(MSG_WHAT_TO_APP)) {
			return 1;
		}
		int price = 0;
		for (String pair : orderInfo.split("&")) {
			if (pair.startsWith("price=")) {
				try {
					price = Integer.parseInt(pair.substring(6));
				} catch (NumberFormatException e) {
					price = 0;
				}
			}
		}
		String result = price > 0
				? "msg_code=100&pay_status=" + (sPaid ? 102 : 101) + "&pay_price=" + price
				: "msg_code=101&error_code=" + 0x1002;
		sPaid = false;
		mHandler.sendMessage(Message.obtain(mHandler, MSG_WHAT_TO_APP, result));
		return 0;
	}
}
