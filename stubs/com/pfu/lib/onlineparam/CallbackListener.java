// Stand-in for the online parameter service's callback.
package com.pfu.lib.onlineparam;

public interface CallbackListener {
	void onResult(String str);
}
