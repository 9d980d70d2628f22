// Stand-in for the Tencent WebNet SMS billing SDK (not available here): a pre-SMS check's answer.
package com.tencent.webnet;

public class PreSMSReturn {
	public boolean m_bSuccess;
	public String m_contents;
}
