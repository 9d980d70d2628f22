/*
 * Wraps each Market call in a BillingRequest subclass that fills a Bundle and handles the
 * synchronous reply, while later broadcasts arrive through onBroadcast. Replies carrying a
 * REQUEST_ID wait in mSentRequests until the RESPONSE_CODE broadcast with that id comes. Purchase
 * data is checked against CheckoutKey and passed to ResponseHandler, and its notification ids are
 * confirmed back. setContext must come first, since binding and every request use mContext.
 */
package com.telrelix.PaymentSdkV2.Payments.Checkout;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Client of the Android Market's billing service. Requests wait until the service is bound; the
 * Market answers some at once and the rest later by broadcasts, which BillingReceiver hands to
 * the BillingService whose context was set last.
 */
public class BillingService implements ServiceConnection {
	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	public static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
	public static final String ACTION_NOTIFY = "com.android.vending.billing.IN_APP_NOTIFY";
	public static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_ERROR = 6;
	public static final int PURCHASED = 0;
	private static final String TAG = "BillingService";
	/**
	 * Receiver of all broadcasts; setContext makes an instance current and unbind clears it only
	 * while it still is.
	 */
	private static BillingService mCurrent = null;
	/**
	 * Source of the NONCE longs for restore and notification requests.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();
	private Context mContext = null;
	private IMarketBillingService mService = null;
	/**
	 * Requests made before the binder arrived, run in order on connect.
	 */
	private LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();
	/**
	 * An entry leaves when the RESPONSE_CODE broadcast for its id arrives, and stays if none ever
	 * does.
	 */
	private HashMap<Long, BillingRequest> mSentRequests = new HashMap<Long, BillingRequest>();

	/**
	 * Subclasses override fill to add keys, answered for a RESULT_OK reply, and
	 * responseCodeReceived for any other code, whether synchronous or broadcast.
	 */
	abstract class BillingRequest {
		private String mMethod;

		BillingRequest(String _method) {
			mMethod = _method;
		}

		/**
		 * true means the request ran or was queued behind a started bind; false means nothing was
		 * queued and no handler will be called.
		 */
		boolean runRequest() {
			if (mService != null) {
				run();
				return true;
			}
			// While a bind is pending, each further request calls bindService again and joins the
			// queue.
			if (bindToMarketBillingService()) {
				mPendingRequests.add(this);
				return true;
			}
			return false;
		}

		void run() {
			Bundle _request = new Bundle();
			_request.putString("BILLING_REQUEST", mMethod);
			_request.putInt("API_VERSION", 1);
			_request.putString("PACKAGE_NAME", mContext.getPackageName());
			// Starting at RESULT_ERROR means a RemoteException, or a reply lacking RESPONSE_CODE,
			// reaches responseCodeReceived as 6.
			int _code = RESULT_ERROR;
			Bundle _response = null;
			try {
				_response = mService.sendBillingRequest(fill(_request));
				_code = _response.getInt("RESPONSE_CODE", RESULT_ERROR);
			} catch (RemoteException e) {
				Log.e(TAG, "remote billing service crashed");
				// Clearing the binder makes the next request bind again rather than call a dead
				// service.
				mService = null;
			}
			Log.i(TAG, mMethod + " : " + _code);
			if (_code != RESULT_OK) {
				responseCodeReceived(_code);
				return;
			}
			// answered runs either way, so a purchase opens its page now and can still hear its
			// code later by broadcast.
			if (_response.containsKey("REQUEST_ID")) {
				mSentRequests.put(_response.getLong("REQUEST_ID"), this);
			}
			answered(_response);
		}

		/**
		 * The base request carries only the method, API_VERSION 1 and the package name.
		 */
		Bundle fill(Bundle _request) {
			return _request;
		}

		void answered(Bundle _response) {
		}

		void responseCodeReceived(int _code) {
		}
	}

	class CheckBillingSupported extends BillingRequest {
		CheckBillingSupported() {
			super("CHECK_BILLING_SUPPORTED");
		}

		void answered(Bundle _response) {
			ResponseHandler.checkBillingSupportedResponse(true);
		}

		void responseCodeReceived(int _code) {
			ResponseHandler.checkBillingSupportedResponse(false);
		}
	}

	class RequestPurchase extends BillingRequest {
		private String mProductId;
		private String mPayload;

		RequestPurchase(String _productId, String _payload) {
			super("REQUEST_PURCHASE");
			mProductId = _productId;
			mPayload = _payload;
		}

		Bundle fill(Bundle _request) {
			_request.putString("ITEM_ID", mProductId);
			// A null payload is left out rather than put.
			if (mPayload != null) {
				_request.putString("DEVELOPER_PAYLOAD", mPayload);
			}
			return _request;
		}

		void answered(Bundle _response) {
			ResponseHandler.buyPageIntentResponse(mProductId,
					(PendingIntent) _response.getParcelable("PURCHASE_INTENT"));
		}

		void responseCodeReceived(int _code) {
			ResponseHandler.requestPurchaseResponse(mProductId, _code);
		}
	}

	class RestoreTransactions extends BillingRequest {
		RestoreTransactions() {
			super("RESTORE_TRANSACTIONS");
		}

		Bundle fill(Bundle _request) {
			_request.putLong("NONCE", RANDOM.nextLong());
			return _request;
		}

		void responseCodeReceived(int _code) {
			ResponseHandler.restoreTransactionsResponse(_code);
		}
	}

	/**
	 * Used for GET_PURCHASE_INFORMATION and CONFIRM_NOTIFICATIONS, with no reply handling of its
	 * own.
	 */
	class Notifications extends BillingRequest {
		private String[] mNotifyIds;

		Notifications(String _method, String[] _notifyIds) {
			super(_method);
			mNotifyIds = _notifyIds;
		}

		Bundle fill(Bundle _request) {
			_request.putLong("NONCE", RANDOM.nextLong());
			_request.putStringArray("NOTIFY_IDS", mNotifyIds);
			return _request;
		}
	}

	public void setContext(Context _context) {
		mContext = _context;
		// A later setContext on another instance takes the broadcasts away from this one.
		mCurrent = this;
	}

	public boolean checkBillingSupported() {
		return new CheckBillingSupported().runRequest();
	}

	public boolean restoreTransactions() {
		return new RestoreTransactions().runRequest();
	}

	public boolean requestPurchase(String _productId, String _developerPayload) {
		return new RequestPurchase(_productId, _developerPayload).runRequest();
	}

	public void unbind() {
		try {
			mContext.unbindService(this);
		} catch (IllegalArgumentException e) {
			// never bound
		}
		// Queued and sent requests are kept, so a later bind still runs the queue.
		mService = null;
		if (mCurrent == this) {
			mCurrent = null;
		}
	}

	private boolean bindToMarketBillingService() {
		try {
			// Bound explicitly to the com.android.vending package; false when the service is
			// absent or binding is refused.
			return mContext.bindService(new Intent(MARKET_BILLING_SERVICE_ACTION)
					.setPackage("com.android.vending"), this, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			Log.e(TAG, "can not bind the billing service : " + e);
			return false;
		}
	}

	public void onServiceConnected(ComponentName _name, IBinder _service) {
		mService = IMarketBillingService.Stub.asInterface(_service);
		// The loop stops if a RemoteException cleared mService, leaving the rest queued for the
		// next connect.
		while (mService != null && !mPendingRequests.isEmpty()) {
			mPendingRequests.removeFirst().run();
		}
	}

	public void onServiceDisconnected(ComponentName _name) {
		mService = null;
	}

	static void handleBroadcast(Intent _intent) {
		// With no current instance, for example after unbind, the broadcast is dropped.
		if (mCurrent != null) {
			mCurrent.onBroadcast(_intent);
		}
	}

	private void onBroadcast(Intent _intent) {
		String _action = _intent.getAction();
		if (ACTION_RESPONSE_CODE.equals(_action)) {
			// A missing request_id reads as -1, which matches no entry, so the broadcast is
			// dropped; removal means a repeated id is handled once.
			BillingRequest _request = mSentRequests.remove(_intent.getLongExtra("request_id", -1));
			if (_request != null) {
				_request.responseCodeReceived(_intent.getIntExtra("response_code", RESULT_ERROR));
			}
		} else if (ACTION_NOTIFY.equals(_action)) {
			// Each IN_APP_NOTIFY is fetched by its single notification id.
			new Notifications("GET_PURCHASE_INFORMATION",
					new String[] { _intent.getStringExtra("notification_id") }).runRequest();
		} else if (ACTION_PURCHASE_STATE_CHANGED.equals(_action)) {
			purchaseStateChanged(_intent.getStringExtra("inapp_signed_data"),
					_intent.getStringExtra("inapp_signature"));
		}
	}

	/**
	 * Data whose signature does not check out against CheckoutKey's key is dropped whole.
	 */
	private void purchaseStateChanged(String _signedData, String _signature) {
		if (!CheckoutKey.GetInstance().Verify(_signedData, _signature)) {
			Log.e(TAG, "purchase data signature does not match");
			return;
		}
		// Ids gathered before a parse error are still confirmed below, since the catch does not
		// skip the confirm step.
		ArrayList<String> _notifyIds = new ArrayList<String>();
		try {
			JSONArray _orders = new JSONObject(_signedData).optJSONArray("orders");
			// A missing orders array counts as none; orders in every state go to ResponseHandler,
			// where only PURCHASED is passed on.
			for (int i = 0; _orders != null && i < _orders.length(); i++) {
				JSONObject _order = _orders.getJSONObject(i);
				if (_order.has("notificationId")) {
					_notifyIds.add(_order.getString("notificationId"));
				}
				// productId and purchaseState are required and throw when absent, ending the loop,
				// but that order's notificationId was already taken and is confirmed; orderId and
				// payload default to empty.
				ResponseHandler.purchaseResponse(_order.optString("orderId"),
						_order.getString("productId"), _order.getInt("purchaseState"),
						_order.optString("developerPayload"));
			}
		} catch (Exception e) {
			Log.e(TAG, "bad purchase data : " + e);
		}
		if (!_notifyIds.isEmpty()) {
			new Notifications("CONFIRM_NOTIFICATIONS", _notifyIds.toArray(new String[0])).runRequest();
		}
	}
}
