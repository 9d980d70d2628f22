// Stand-in for the Tencent WebNet SMS billing SDK (not available here): its event listener.
package com.tencent.webnet;

public interface WebNetEvent {
	boolean SendSMSCB(int code, String chargeId);

	boolean SyncMicBlogCB(int code, String ext);
}
