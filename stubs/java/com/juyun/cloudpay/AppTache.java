// Stand-in for the juyun cloudpay SDK (not available here). pay starts its pay page
// (CloudPayActivity) for a result.
package com.juyun.cloudpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AppTache {
	private static AppTache sInstance = null;
	private Context mContext = null;

	public static AppTache getInstance() {
		if (sInstance == null) {
			sInstance = new AppTache();
		}
		return sInstance;
	}

	public static void onResume(Context context) {
		getInstance().mContext = context;
	}

	public void onDestroy() {
		mContext = null;
	}

	public void pay(Activity activity, String appid, String appkey, String goodname, String price,
			String type, int requestCode) {
		Intent intent = new Intent(activity, CloudPayActivity.class);
		intent.putExtra("appid", appid);
		intent.putExtra("appkey", appkey);
		intent.putExtra("goodname", goodname);
		intent.putExtra("price", price);
		intent.putExtra("type", type);
		intent.putExtra("ready", mContext != null);
		activity.startActivityForResult(intent, requestCode);
	}
}
