// Stand-in for the MM purchase SDK (not available here): its purchase listener.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap<String, String> result);
}
