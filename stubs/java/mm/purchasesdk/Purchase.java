// Stand-in for the MM purchase SDK (not available here). It charges nothing: an order answers
// ORDER_CANCEL (unpaid), or INIT_FAIL before init; only a test's own call to setPaid makes the
// next order answer ORDER_OK.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	public static final int ORDER_OK = 102;
	public static final int ORDER_CANCEL = 401;
	public static final int INIT_OK = 100;
	public static final int INIT_FAIL = 101;
	private static Purchase sInstance = null;
	private static boolean sPaid = false;
	private String mAppId = null;
	private boolean mInited = false;

	public static Purchase getInstance() {
		if (sInstance == null) {
			sInstance = new Purchase();
		}
		return sInstance;
	}

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public void setAppInfo(String appId, String appKey) {
		mAppId = appId;
	}

	public void init(Context context, OnPurchaseListener listener) {
		mInited = context != null && mAppId != null;
		listener.onInitFinish(mInited ? INIT_OK : INIT_FAIL);
	}

	public void order(Context context, String paycode, int count, String userData, OnPurchaseListener listener) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		result.put("OrderCount", "" + count);
		result.put("userData", userData);
		int code = !mInited ? INIT_FAIL : sPaid ? ORDER_OK : ORDER_CANCEL;
		sPaid = false;
		listener.onBillingFinish(code, result);
	}
}
