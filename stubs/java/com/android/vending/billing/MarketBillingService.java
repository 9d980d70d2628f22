// Stand-in for the Android Market's in-app billing service, which this machine lacks. It says
// billing is supported, restores nothing and cancels every purchase (RESPONSE_CODE broadcast
// USER_CANCELED). A test's own calls may make the next request answer another code (answerNext)
// or report a purchase (reportPurchase), which it cannot sign: its signature is empty.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;

public class MarketBillingService extends IMarketBillingService.Stub {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	private final Context mContext;
	private final LinkedHashMap<String, String> mNotified = new LinkedHashMap<String, String>();
	private long mNextId = 1;
	private int mNextCode = RESULT_OK;

	public MarketBillingService(Context context) {
		mContext = context;
	}

	public void answerNext(int responseCode) {
		mNextCode = responseCode;
	}

	public void reportPurchase(String productId) {
		String notifyId = "notify-" + mNextId++;
		mNotified.put(notifyId, productId);
		mContext.sendBroadcast(new Intent("com.android.vending.billing.IN_APP_NOTIFY")
				.putExtra("notification_id", notifyId));
	}

	@Override
	public Bundle sendBillingRequest(Bundle request) {
		String method = request.getString("BILLING_REQUEST");
		Bundle response = new Bundle();
		response.putInt("RESPONSE_CODE", mNextCode);
		if (mNextCode != RESULT_OK || "CHECK_BILLING_SUPPORTED".equals(method)) {
			mNextCode = RESULT_OK;
			return response;
		}
		long requestId = mNextId++;
		response.putLong("REQUEST_ID", requestId);
		int answer = RESULT_OK;
		if ("REQUEST_PURCHASE".equals(method)) {
			Intent page = new Intent("com.android.vending.billing.PURCHASE")
					.putExtra("ITEM_ID", request.getString("ITEM_ID"));
			response.putParcelable("PURCHASE_INTENT",
					PendingIntent.getActivity(mContext, (int) requestId, page, PendingIntent.FLAG_IMMUTABLE));
			answer = RESULT_USER_CANCELED;
		} else if ("GET_PURCHASE_INFORMATION".equals(method)) {
			sendPurchaseState(request);
		}
		mContext.sendBroadcast(new Intent("com.android.vending.billing.RESPONSE_CODE")
				.putExtra("request_id", requestId).putExtra("response_code", answer));
		return response;
	}

	private void sendPurchaseState(Bundle request) {
		try {
			JSONArray orders = new JSONArray();
			for (String notifyId : request.getStringArray("NOTIFY_IDS")) {
				// Each notify ID is removed once it is read, so a repeat request for it gets no
				// orders here. The Market keeps resending a purchase notification until
				// CONFIRM_NOTIFICATIONS acknowledges it.
				String productId = mNotified.remove(notifyId);
				if (productId != null) {
					orders.put(new JSONObject().put("notificationId", notifyId)
							.put("orderId", "order-" + notifyId).put("packageName", mContext.getPackageName())
							.put("productId", productId).put("purchaseTime", System.currentTimeMillis())
							.put("purchaseState", 0));
				}
			}
			String signedData = new JSONObject().put("nonce", request.getLong("NONCE")).put("orders", orders)
					.toString();
			mContext.sendBroadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
					.putExtra("inapp_signed_data", signedData).putExtra("inapp_signature", ""));
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
