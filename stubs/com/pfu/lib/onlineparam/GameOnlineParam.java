// Stand-in for the online parameter service: the system property onlineparam.<appId>.<name> stands for the server's table.
package com.pfu.lib.onlineparam;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GameOnlineParam {

	public static void getServerParameter(String appId, String name, Context context, CallbackListener listener) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		listener.onResult(network == null || !network.isConnected() ? "连接失败"
				: System.getProperty("onlineparam." + appId + "." + name, "[{}]"));
	}
}
