// Stand-in for the Jinli pay SDK (not available here): its answer listener.
package com.jinli.paysdk;

public interface PayObserver {
	void onPayResult(String orderId, int status, String message);
}
