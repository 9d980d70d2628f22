/*
 * Connects the game to the checkout billing classes and keeps purchase state in SharedPreferences.
 * initCheckout starts a looper thread for a Handler and creates the BillingService. It also
 * registers a CheckoutPurchaseObserver with ResponseHandler and gives it this object for results.
 * startCharge answers from stored flags where it can, and otherwise requests a purchase.
 * operatorResult turns numeric result codes into stored flags and PaymentCb calls. Service,
 * observer, handler and callback are static, so they are shared across instances. setCallBack must
 * run before any code that reaches mCb.
 */
package com.telrelix.PaymentSdkV2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.telrelix.PaymentSdkV2.Payments.Checkout.BillingService;
import com.telrelix.PaymentSdkV2.Payments.Checkout.CheckoutKey;
import com.telrelix.PaymentSdkV2.Payments.Checkout.CheckoutPurchaseObserver;
import com.telrelix.PaymentSdkV2.Payments.Checkout.CheckoutResult;
import com.telrelix.PaymentSdkV2.Payments.Checkout.ResponseHandler;

import java.util.ArrayList;

public class CheckoutEntry implements CheckoutResult {
	private static BillingService mBillingService = null;
	private static CheckoutPurchaseObserver mPurchaseObserver = null;
	/**
	 * initCheckout polls this from its own thread while LooperThread writes it, so the write must
	 * be visible across threads.
	 */
	private static volatile Handler mHandler = null;
	private static PaymentCb mCb = null;
	private String mProductId = null;
	private String mIndex = null;
	private Activity mContext = null;
	/**
	 * startCharge sets this just before requestPurchase. Only while it is true does code 1 go to
	 * mCb. A code 1 at other times is only saved.
	 */
	private boolean mBIsCharging = false;
	private boolean mBInitialize = false;
	private boolean mBSupport = true;
	private String TAG = "CheckoutEntry";
	/**
	 * Flag keys in PREFE_FILE. Owned product ids are stored as keys in the same file.
	 */
	private static final String RESTORE_INIT = "joy_restore_init";
	private static final String SUPPORT_INIT = "joy_support_init";
	private static final String VALIED_INIT = "joy_valied_init";
	private static final String PREFE_FILE = "joy.charge.checkout";
	private static final String PREFE_FILE_TIME = "joy.charge.checkout.time";
	private static boolean isRegist = false;
	/**
	 * Thirty seconds: 1000 ms × 30 = 30000 ms. initAppData clears PREFE_FILE once more time than
	 * this has passed since VALIED_INIT.
	 */
	private static final long INVALID_TIME = 1000l*30;

	private static CheckoutEntry mInstance = null;

	public static CheckoutEntry getInstance() {
		if (mInstance == null) {
			mInstance = new CheckoutEntry();
		}
		return mInstance;
	}

	/**
	 * Drops the static service, observer and handler, and quits the handler's looper, so the next
	 * initCheckout rebuilds them. mCb and the stored preferences are kept.
	 */
	public void doDestory() {
		if (mBillingService != null) {
			Log.e(TAG, "doDestory");
			mBillingService.unbind();
		}

		if (mPurchaseObserver != null) {
			ResponseHandler.unregister(mPurchaseObserver);
			isRegist = false;
		}

		if (mHandler != null) {
			mHandler.getLooper().quit();
		}
		mBillingService = null;
		mPurchaseObserver = null;
		mHandler = null;
		mBInitialize = false;
		System.gc();
	}

	/**
	 * isRegist stops a second register of an observer that is already registered, for example
	 * right after initCheckout.
	 */
	public void doStart() {
		if (mPurchaseObserver != null) {
			Log.e(TAG, "doStart");
			if (isRegist) {
				Log.i(TAG, "already regist");
				return;
			}

			ResponseHandler.register(mPurchaseObserver);
			isRegist = true;
		}
	}

	public void doStop() {
		if (mPurchaseObserver != null) {
			Log.e(TAG, "doStop");
		}
	}

	/**
	 * _key must be non-null because it is trimmed.
	 */
	public void initCheckout(Activity _context, String _key) {
		mContext = _context;

		CheckoutKey.GetInstance().SetKey(_key.trim());
		if (mHandler == null) {
			new LooperThread().start();
			// wait for the looper thread to create the handler
			try {
				while (mHandler == null) {
					Thread.sleep(10);
				}
			} catch (Exception e) {

			}
		}

		// This runs before the RESTORE_INIT check, so an expired file has lost that flag and the
		// support check runs again.
		initAppData();

		if (mBillingService == null) {
			mBillingService = new BillingService();
			mBillingService.setContext(mContext);
		}

		if (mPurchaseObserver == null) {
			mPurchaseObserver = new CheckoutPurchaseObserver(_context, mHandler);
			ResponseHandler.register(mPurchaseObserver);
			isRegist = true;
			// registerCb hands this CheckoutResult to the observer.
			mPurchaseObserver.registerCb(this);
		}

		// The support check runs only until a restore is recorded, which codes 128 and 64 do.
		if (!getItemResult(this.RESTORE_INIT)) {
			mBillingService.checkBillingSupported();
		}

		mBSupport = true;

	}

	class LooperThread extends Thread {
		public void run() {
			// prepare() must run before new Handler() so that the handler binds to this thread's
			// queue. loop() then blocks until doDestory quits the looper.
			Looper.prepare();
			mHandler = new Handler();
			Looper.loop();

		}
	}

	/**
	 * Result codes work like this. 1 means purchased: it saves the product flag and forwards only
	 * while charging. 2 means failed and 4 means cancelled: both clear charging and forward. 8
	 * means unsupported and 16 means already owned: both forward. 32 stores support and, if no
	 * restore is recorded, starts restoreTransactions. 128 and 64 mark the restore done. On a
	 * fresh install the order is initCheckout, then checkBillingSupported, then 32, which stores
	 * SUPPORT_INIT and calls restoreTransactions, then 128, which stores RESTORE_INIT.
	 */
	public void operatorResult(int result, String orderId, String productId,
			String message) {
		if (result == 1) {
			saveItem(productId, true);
			Toast.makeText(mContext, "Get item id :" + productId,
					Toast.LENGTH_SHORT).show();
			Log.e(TAG, "Get item id :" + productId);
			if (mBIsCharging) {
				new ArrayList<String>();
				String[] ret = { orderId, productId, message };
				mBIsCharging = false;
				mCb.PaymentResult(1, ret);
			} else {
				Log.d(TAG, "Init Google IAB Success!");
			}

		} else if (result == 2) {
			String[] ret = { orderId, productId, message };
			mBIsCharging = false;
			mCb.PaymentResult(2, ret);
			Log.d(TAG, "PAYMENT_FAILED!");
		} else if (result == 32) {
			saveItem(SUPPORT_INIT, true);
			
			if (!getItemResult(this.RESTORE_INIT)&& mBillingService!=null) {
				mBillingService.restoreTransactions();
			}
			Log.d(TAG, "Init ok !");
		} else if (result == 8) {
			saveItem(SUPPORT_INIT, false);
			String[] ret = { orderId, productId, message };
			mCb.PaymentResult(8, ret);
			Log.d(TAG, "PAYMENT_NOT_SUPPORT!");
		} else if (result == 4) {
			String[] ret = { orderId, productId, message };
			mBIsCharging = false;
			mCb.PaymentResult(4, ret);
			Log.d(TAG, "PAYMENT_USR_CANCEL!");
		} else if (result == 16) {
			new ArrayList<String>();
			String[] ret = { orderId, productId, message };
			mCb.PaymentResult(16, ret);
			Log.d(TAG, "PAYMENT_BUYED!");
		} else if (result == 128) {
			saveItem(RESTORE_INIT, true);
			Log.d(TAG, "PAYMENT_RESTORE_OK !");

		} else if (result == 64) {
			Toast.makeText(mContext, "errCode :" + message, Toast.LENGTH_SHORT)
					.show();
			saveItem(RESTORE_INIT, true);
		} else {
			Log.e(TAG, "Undefined result code ...");
		}
	}

	public void setCallBack(PaymentCb _cb) {
		mCb = _cb;
	}

	/**
	 * Returns false when the key is absent. It also returns false when the preference read throws,
	 * for example with no context yet.
	 */
	private boolean getItemResult(String _item) {
		boolean bResult = false;
		try {
			SharedPreferences _prefes = mContext.getSharedPreferences(
					PREFE_FILE, Context.MODE_PRIVATE);
			bResult = _prefes.getBoolean(_item, false);
			Log.e(TAG, "item :" + _item + "_bResult : " + bResult);
		} catch (Exception e) {

		}

		return bResult;
	}

	private void saveItem(String _item, boolean _bvalue) {
		try {
			SharedPreferences _prefes = mContext.getSharedPreferences(
					PREFE_FILE, Context.MODE_PRIVATE);
			// commit writes at once, so a getItemResult that follows sees the new value.
			_prefes.edit().putBoolean(_item, _bvalue).commit();
		} catch (Exception e) {

		}

	}

	/**
	 * startCharge works like this. A stored product flag reports 16. Otherwise it re-runs
	 * initCheckout if no restore is recorded, reports 8 if SUPPORT_INIT is not true by then, and
	 * else requests the purchase. For example, "gem" saved after code 1 gives 16 on the next call,
	 * until the file expires.
	 */
	public void startCharge(String _mProductId, String _key) {
		mProductId = _mProductId;

		CheckoutKey.GetInstance().SetKey(_key.trim());

		if (1 != 0) {
			if (getItemResult(_mProductId)) {
				operatorResult(16, "", _mProductId, "");
			} else {
				if (!getItemResult(RESTORE_INIT)) {
					initCheckout(mContext, _key);
				}

				if (!getItemResult(SUPPORT_INIT)) {
					operatorResult(8,
							"", "", "");

				} else {
					mBIsCharging = true;
					// A false return from requestPurchase is reported as code 2, which also clears
					// mBIsCharging.
					if (!mBillingService.requestPurchase(mProductId, null)) {
						operatorResult(2, "",
								"", "");
					}
				}
			}
		}

	}

	/**
	 * The first run stores the current time. Later runs clear every flag, including owned
	 * products, once the window has passed. For example last = 1000 and now = 32001 gives 31001 >
	 * 30000, so the file is cleared and the time reset. A difference of exactly 30000 keeps the
	 * data.
	 */
	private void initAppData() {
		try {
			SharedPreferences _prefes = mContext.getSharedPreferences(
					PREFE_FILE, Context.MODE_PRIVATE);
			
			long _lastInitTime = _prefes.getLong(VALIED_INIT, 0);
			long _currentTime = System.currentTimeMillis();
			
			Log.e(TAG, "_lastInitTime : " + _lastInitTime);

			if (_lastInitTime == 0) {
				_lastInitTime = _currentTime;
				_prefes.edit().putLong(VALIED_INIT, _currentTime).commit();
			}

			// stored data expires after INVALID_TIME
			if (_currentTime - _lastInitTime > INVALID_TIME) {
				_prefes.edit().clear().commit();
				_prefes.edit().putLong(VALIED_INIT, _currentTime).commit();
				Log.e(TAG, "clear data");
			}
			
			Log.e(TAG, "last time :" + _lastInitTime + " current time : " + _currentTime);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
