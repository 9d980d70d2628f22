/*
 * Connects the Unicom dcLoader Utils payment call to PaymentPayImp. initPay only stores the
 * context and callback and always returns true. Pay runs on the UI thread, saves the charge index
 * and reserves[1] through setprice, then hands the price to Utils pay with a new
 * PayResultListener. The listener reads those static fields, so the most recent Pay decides what
 * any result reports.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;
import com.unicom.dcLoader.Utils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PaymentUnicom extends PaymentPayImp {
	private String[] cpInfo;
	private static String pricesc;
	private String[] payInfo;
	private PaymentInnerCb mCb;
	private static String chargeIndex;
	Format format = new SimpleDateFormat("yyyyMMddHHmmss");
	private Context mContext;
	public static Boolean istrue = false;

	public PaymentUnicom() {

	}
	/**
	 * Static, so the values are shared by all instances and replaced on each Pay.
	 */
	public static void setprice(String chargeIndex,String pricesc){
		PaymentUnicom.chargeIndex = chargeIndex;
		PaymentUnicom.pricesc=pricesc;
	}
	@Override
	public boolean initPay(Context context, final String appId, String appKey,
			PaymentInnerCb mCb) {
		this.mContext = context;
		this.mCb=mCb;
		Log.e("PaymentUnicom", "初始化计费成功");
		return true;
	}
	

	public class PayResultListener implements Utils.UnipayPayResultListener {

		/**
		 * 支付结果会通过这个方法返回，orderId 订单id resultCode 支付结果 extra 保留 cbInfo
		 * 游戏客户端的透传参数
		 */
		@Override
		public void PayResult(String orderId, int resultCode, int extra,
				String cbInfo) {
			final ArrayList<String> rets = new ArrayList<String>();
			// Only code 1 is reported, as success, with the index, the saved price text and two
			// empty strings; any other code produces no callback.
			switch (resultCode) {
			case 1:
				rets.add(chargeIndex);
				rets.add(pricesc);
				rets.add("");
				rets.add("");
				mCb.InnerResult(1, rets);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void doDestroy() {
	}

	@Override
	public void doStart() {
	}

	@Override
	public void Final() {

	}

	@Override
	public void doStop() {

	}

	@Override
	public void Pay(final String name, final String price,
			final String chargeIndex, String...reserves) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				// reserves needs at least two entries; otherwise the index access throws on the UI
				// thread before pay is called.
				setprice(chargeIndex,reserves[1]);
				Utils.getInstances().pay(mContext, price, new PayResultListener());									
			}
		});
	}

	
}
