/*
 * Channels here pass 1 for paid, 2 otherwise, and four strings ending in their own raw code.
 */
package com.telrelix.PaymentSdkV2.Logic;

import java.util.ArrayList;

/**
 * How an adapter reports a charge to PaymentJoy.
 */
public interface PaymentInnerCb {
	public void InnerResult(int result, ArrayList<String> message);
}
