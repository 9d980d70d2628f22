/*
 * Carries one charge onto the UI thread: run tags the shared listener with the index and
 * reserves[1], then orders reserves[0] through Purchase. For point "gem;1;30000800;3", the price
 * field holds payInfo "1", so order gets paycode 30000800 and the int 1, while the listener keeps
 * index "1" and price "3".
 */
package com.telrelix.PaymentSdkV2.Adapter;

/**
 * reserves needs two entries, and price must parse as an int. Any failure is only logged.
 */
class MMOrderRunnable implements Runnable {
	final PaymentMM outer;
	private final String chargeIndex;
	private final String[] reserves;
	
	private final String price;

	MMOrderRunnable(PaymentMM mm, String chargeIndex, String[] reserves,
			String price) {
		this.outer = mm;
		this.chargeIndex = chargeIndex;
		this.reserves = reserves;

		this.price = price;
	}

	@Override
	public void run() {
		try {
			// The index is set on the proxy before ordering so the order's callback maps back to
			// it.
			outer.cbProxy.setChargeIndex(chargeIndex, reserves[1]);
			outer.payCode.order(outer.mContext, reserves[0],
					Integer.parseInt(price), "Hello", outer.cbProxy);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
