// Stand-in for the Lewan game SDK (not available here). Init succeeds (status 1) when the device
// has a connected network and fails (status 0) without one.
package cn.leqi.leyun.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.leqi.leyun.listen.InitedListener;

import org.json.JSONObject;

public class LewanGame {
	private static String sInitedResult = null;
	private static Context sContext = null;

	public static void initialize(Context context, String appId, String appKey, InitedListener listener)
			throws Exception {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		boolean ok = info != null && info.isConnected();
		JSONObject result = new JSONObject();
		result.put("status", ok ? "1" : "0");
		result.put("message", ok ? "初始化成功" : "网络不可用, 初始化失败");
		sInitedResult = result.toString();
		listener.getInitedResult(sInitedResult);
	}

	public static String getInitedResult() {
		return sInitedResult;
	}

	public static void setContext(Context context) {
		sContext = context;
	}
}
