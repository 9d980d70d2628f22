/*
 * Handles the OK button of PaymentQQSMS's confirmation dialog. It resets msmState, shows the
 * progress dialog stored in the adapter, and asks WebNet to send the billing SMS for the point and
 * its extra string. The result arrives later in SendSMSCB.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.content.DialogInterface;

import com.tencent.webnet.WebNetInterface;

class ShowDialogListener implements DialogInterface.OnClickListener {
	final PaymentQQSMS outer;// 指向外部类对象的引用

	 ShowDialogListener(PaymentQQSMS outer, int chargeIndex,
			String chargePt) {
		this.outer = outer;
		this.chargeIndex = chargeIndex;
		this.chargePt = chargePt;
	}

	private final int chargeIndex;
	private final String chargePt;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PaymentQQSMS.msmState = 0;
		PaymentQQSMS.getDialog(outer).show();
		// msmState 由 SendSMSCB 回调更新
		WebNetInterface.SMSBillingPoint(chargeIndex, chargePt);
	}
}
