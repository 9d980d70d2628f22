// Stand-in for the linktech link SMS payment SDK (not available here): its request code.
package com.linktech.linksmspayment.utiltools;

public class ResourceTool {
	public static final int SDK_DATA_REQ = 0x5D1;
}
