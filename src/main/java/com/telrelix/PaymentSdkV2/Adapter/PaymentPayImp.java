/*
 * Each channel adapter implements these: initPay receives the context, key, appid and the
 * PaymentInnerCb that must hear results, and Pay receives one charge point.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.content.Context;

import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;

/**
 * One payment channel: PaymentJoy inits it with the settings' key and appid, then calls Pay for
 * each charge point.
 */
public abstract class PaymentPayImp {
	public abstract boolean initPay(Context _context, String _key, String _appid, PaymentInnerCb _cb);

	/**
	 * PaymentJoy passes the point's name and payInfo, the index as text, and reserves {paycode,
	 * price}.
	 */
	public abstract void Pay(String name, String payInfo, String index, String... reserves);

	public abstract void doStart();

	public abstract void doStop();

	public abstract void doDestroy();

	public abstract void Final();
}
