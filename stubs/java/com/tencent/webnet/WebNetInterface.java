// Stand-in for the Tencent WebNet SMS billing SDK (not available here). It sends no SMS: each
// billing SMS is answered 1041 (unpaid) unless a test's own call to setAnswer names the code of
// the next answer (1040 paid).
package com.tencent.webnet;

import android.app.Activity;

public class WebNetInterface {
	public static final int UNPAID = 1041;
	private static WebNetEvent sEvent = null;
	private static Activity sActivity = null;
	private static int sAnswer = UNPAID;

	public static void Init(Activity activity, WebNetEvent event) {
		sActivity = activity;
		sEvent = event;
	}

	public static void SetCurActivity(Activity activity) {
		sActivity = activity;
	}

	/** Null before Init; a point above 0 can be billed. */
	public static PreSMSReturn PreSMSBillingPoint(int point) {
		if (sEvent == null) {
			return null;
		}
		PreSMSReturn ret = new PreSMSReturn();
		ret.m_bSuccess = point > 0;
		ret.m_contents = "计费点 " + point + "\n" + (sActivity == null ? "" : sActivity.getPackageName());
		return ret;
	}

	public static void SMSBillingPoint(int point, String chargeId) {
		int code = sAnswer;
		sAnswer = UNPAID;
		if (sEvent != null) {
			sEvent.SendSMSCB(code, chargeId);
		}
	}

	public static void setAnswer(int code) {
		sAnswer = code;
	}

	public static void Destroy() {
		sEvent = null;
		sActivity = null;
	}
}
