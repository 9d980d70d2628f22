/*
 * Starts a payment by launching the jinli Activity with order details in a Bundle. initPay stores
 * the context, ids and callback and returns true. Pay puts the callback into the static
 * CPaymentObserver.mCb, so the launched screen can report back.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;
import com.telrelix.PaymentSdkV2.PaymentJoy;
import com.telrelix.PaymentSdkV2.Payments.JINLI.CPaymentObserver;
import com.telrelix.PaymentSdkV2.Payments.JINLI.jinli;

public class Paymentjinli extends PaymentPayImp {
	public static String price = null;
	private Context mContext = null;
	private String mChannelId = null;
	private String mCpId = null;
	private PaymentInnerCb mCb = null;
	private String TAG = "PaymentKP";

	public Paymentjinli() {
		
	}

	@Override
	public boolean initPay(Context context, String cpid, String chanId,
			PaymentInnerCb cb) {
		mContext = context;
		mChannelId = chanId;
		mCpId = cpid;
		mCb = cb;
		return true;
	}

	@Override
	public void Pay(final String name, final String price, String chargeIndex,
			String... reserves) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The price needs at least four comma-separated fields. Fields 0, 2 and 3 are
				// sent; field 1 is skipped.
				String[] priceStr = price.split(",");
				CPaymentObserver.mCb = mCb;
				Intent intent = new Intent(mContext, jinli.class);
				Bundle extras = new Bundle();
				extras.putString("subid", priceStr[0]);
				// The amount sent comes from PaymentJoy.getprice(), not from the price argument.
				extras.putString("price", PaymentJoy.getprice());
				extras.putString("password", priceStr[2]);
				extras.putString("pidc", priceStr[3]);
				intent.putExtras(extras);
				if (mContext != null) {
					mContext.startActivity(intent);
				} else {
					Log.e(TAG, " Activity is null !!!");
					return;
				}

			}
		});
	}

	@Override
	public void Final() {
	}

	@Override
	public void doDestroy() {
	}

	@Override
	public void doStart() {

	}

	@Override
	public void doStop() {
	}

}
