/*
 * Adapts the AppConnect payment SDK to the PaymentPayImp interface. initPay stores the callback,
 * context, key and id, then starts the SDK. Pay hops to the UI thread, records the charge index in
 * mIndex, splits the price string and starts a charge whose FeeCallBack comes from getBack. When
 * the fee finishes, that callback reports through mCb using the index Pay stored. initPay must
 * succeed first and must get an Activity, because Pay and doDestroy cast the stored context to
 * one.
 */
package com.telrelix.PaymentSdkV2.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.pay.AppConnect;
import com.google.pay.FeeCallBack;
import com.telrelix.PaymentSdkV2.Logic.PaymentInnerCb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PaymentUUCUN extends PaymentPayImp {
	private static final String TAG = "PaymentUUCUN";
	public boolean isInt = false;
	private String[] reserves;
	PaymentInnerCb mCb;
	String mIndex;
	private String appId;
	private String appKey;
	private Context mContext;

	public PaymentUUCUN() {
	}

	/**
	 * Gathers the name of every installed package (queried with flags 0) into a list, then checks
	 * membership; a null package list gives false.
	 */
	private boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);
	}

	@Override
	public boolean initPay(Context appContent,final String appId,
			String appKey, PaymentInnerCb mCb) {
		boolean result = false;
		// appId is not checked. If the context, callback or key is null, nothing is stored, an
		// error is logged and false is returned.
		if ((appContent != null) && (mCb != null) && (appKey != null)) {
			this.mCb=mCb;
			this.mContext= appContent;
			this.appKey=appKey;
			this.appId=appId;
			try {
				// The context must be an Activity. A failed cast or an SDK init error is caught
				// here, and init reports false.
				AppConnect.getInstance((Activity) mContext).initSdk(appKey, appId);
				result = true;
			} catch (Throwable e) {
				Log.e(TAG, "接口初始化错误！");
				e.printStackTrace();
			}
		} else {
			Log.e(TAG, "上层参数appContent，result，appKey传递错误！");
		}
		return result;
	}

	@Override
	public void Pay(final String name, final String price,
			final String chargeIndex, String... reserves) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				// 上层传递参数有误
				if (chargeIndex == null) {
					Log.e(TAG, "上层参数Index传递错误！");
					return;
				}
				// mIndex is shared with the fee callback, so a second Pay before the first
				// finishes makes the first result carry the second index.
				mIndex = chargeIndex;
				// The price needs at least four comma-separated fields, with the second and third
				// numeric. For example, "x,10,3,y" calls pay("x", 10, 3, "y", null, callback).
				// Missing fields or non-numbers throw inside the try, get logged, and no result is
				// reported.
				String[] paras = price.split(",");
				try {
				
					AppConnect.getInstance((Activity) mContext).pay(paras[0],
							Integer.parseInt(paras[1]),
							Integer.parseInt(paras[2]),
							paras[3],
							null,
							getBack());
					Log.e(TAG, "开始计费！");
				} catch (Throwable e) {
					Log.e(TAG, "接口内部错误！");
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	// 支付实例销毁收费数据清空
	public void doDestroy() {
		this.mCb = null;
		AppConnect.getInstance((Activity) mContext).finalize();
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
	/**
	 * onFeeFinish logs the result and reports it to the callback passed to initPay: 1 for
	 * "success", else 2, with the charge index, the fee, "" and the result.
	 */
	private FeeCallBack getBack(){
		return new FeeCallBack() {
			@Override
			public void onFeeFinish(String orderId, String fee, String result) {
				Log.e("========", "\n订单ID:" + orderId + "\n短信资费:" + fee + "(单位：分)"
						+ "\n支付结果:" + result);
				mCb.InnerResult("success".equals(result) ? 1 : 2,
						new ArrayList<String>(Arrays.asList(mIndex, fee, "", result)));
			}

			// Interim wait notices are ignored; only onFeeFinish reaches the callback.
			@Override
			public void onFeeWait(String orderId, String fee, String result) {
			}
		};
	}
}
