// Stand-in for the Skymobi pay SDK (not available here): the order fields that get signed.
package com.skymobi.pay.sdk;

import java.net.URLEncoder;
import java.util.LinkedHashMap;

public class SkyPaySignerInfo {
	final LinkedHashMap<String, String> mFields = new LinkedHashMap<String, String>();
	String mMerchantPasswd = "";

	private void put(String name, String value, boolean encode) {
		try {
			mFields.put(name, encode ? URLEncoder.encode(value, "UTF-8") : value);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void setMerchantPasswd(String value) {
		mMerchantPasswd = value;
	}

	public void setMerchantId(String value) {
		put("merchantId", value, false);
	}

	public void setAppId(String value) {
		put("appId", value, false);
	}

	public void setNotifyAddress(String value) {
		put("notifyAddress", value, false);
	}

	public void setAppName(String value) {
		put("appName", value, false);
	}

	public void setAppVersion(String value) {
		put("appVersion", value, false);
	}

	public void setPayType(String value) {
		put("payType", value, false);
	}

	public void setPrice(String value) {
		put("price", value, false);
	}

	public void setOrderId(String value) {
		put("orderId", value, false);
	}

	public void setReserved1(String value, boolean encode) {
		put("reserved1", value, encode);
	}

	public void setReserved2(String value, boolean encode) {
		put("reserved2", value, encode);
	}

	public void setReserved3(String value, boolean encode) {
		put("reserved3", value, encode);
	}
}
