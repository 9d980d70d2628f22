/*
 * Handles the Cancel button of the confirmation dialog that PaymentQQSMS shows. It reports a
 * failure (code 2) to the adapter's callback with the billing point and price. It then dismisses
 * the adapter's pending progress dialog and clears it.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.content.DialogInterface;

import java.util.ArrayList;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final PaymentQQSMS outer;// 指向外部类对象的引用
	private final int chargeIndex;

	CancelDialogListener(PaymentQQSMS outer, int chargeIndex) {
		this.outer = outer;
		this.chargeIndex = chargeIndex;
	}

	/**
	 * The list keeps the four-entry layout (index, price, "", "") of the adapter's failure
	 * reports. Here the index is the numeric billing point, not the adapter's string chargeIndex.
	 */
	public void onClick(DialogInterface dialog, int value) {
		outer.cbParam = new ArrayList<String>();
		outer.cbParam.add(chargeIndex + "");
		outer.cbParam.add(outer.price);
		outer.cbParam.add("");
		outer.cbParam.add("");
		outer.mCb.InnerResult(2, outer.cbParam);
		try {
			// Clearing the field means a later SendSMSCB or confirm click finds no progress
			// dialog.
			if (PaymentQQSMS.getDialog(outer) != null) {
				PaymentQQSMS.getDialog(outer).dismiss();
				PaymentQQSMS.setDialog(outer, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
