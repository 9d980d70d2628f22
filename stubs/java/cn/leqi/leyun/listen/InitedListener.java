// Stand-in for the Lewan game SDK (not available here): its init listener.
package cn.leqi.leyun.listen;

public interface InitedListener {
	void getInitedResult(String result);
}
