/*
 * Adapts Purchase to PaymentPayImp: initPay keeps the context and PaymentJoy's callback, makes one
 * IAPListener and inits Purchase with it, and every later order reports through that same
 * listener. The listener holds only one index and price, so a result carries the values of the
 * last order set on it.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;

import java.util.ArrayList;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * Adapter for the MM purchase SDK. Pay orders on the UI thread through MMOrderRunnable, and the
 * answer comes back through cbProxy.
 */
public class PaymentMM extends PaymentPayImp {
	private static final String TAG = "PaymentMM";
	Context mContext = null;
	PaymentInnerCb mCb = null;
	Purchase payCode = null;
	/**
	 * Made once per initPay; MMOrderRunnable writes the charge point into it just before each
	 * order.
	 */
	IAPListener cbProxy = null;

	class IAPListener implements OnPurchaseListener {
		private String mChargeIndex = "";
		private String mPrice = "";

		void setChargeIndex(String chargeIndex, String price) {
			mChargeIndex = chargeIndex;
			mPrice = price;
		}

		@Override
		public void onInitFinish(int code) {
			Log.i(TAG, "init : " + code);
		}

		@Override
		public void onBillingFinish(int code, HashMap<String, String> result) {
			// The list is [index, price, empty, raw code], so the test's paid order reports [1, 3,
			// , 102].
			ArrayList<String> cbParam = new ArrayList<String>();
			cbParam.add(mChargeIndex);
			cbParam.add(mPrice);
			cbParam.add("");
			cbParam.add(code + "");
			// Only Purchase.ORDER_OK maps to 1; any other code maps to 2.
			mCb.InnerResult(code == Purchase.ORDER_OK ? 1 : 2, cbParam);
		}
	}

	@Override
	public boolean initPay(Context _context, String _key, String _appid, PaymentInnerCb _cb) {
		mContext = _context;
		mCb = _cb;
		cbProxy = new IAPListener();
		payCode = Purchase.getInstance();
		payCode.setAppInfo(_appid, _key);
		payCode.init(mContext, cbProxy);
		return true;
	}

	/**
	 * mContext must be the Activity given to initPay, since the order is posted to its UI thread
	 * rather than run here.
	 */
	@Override
	public void Pay(String name, String price, String chargeIndex, String... reserves) {
		((Activity) mContext).runOnUiThread(new MMOrderRunnable(this, chargeIndex, reserves, price));
	}

	@Override
	public void doStart() {
	}

	@Override
	public void doStop() {
	}

	@Override
	public void doDestroy() {
	}

	@Override
	public void Final() {
	}
}
