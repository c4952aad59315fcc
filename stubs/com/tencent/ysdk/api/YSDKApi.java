// Stand-in for the YSDK's sign-in and payment: a guest signs in at once; a purchase is never paid.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKApi {
	private static UserListener userListener;
	private static boolean loggedIn;

	public static void onCreate(Activity activity) {}
	public static void onResume(Activity activity) {}
	public static void onPause(Activity activity) {}
	public static void onStop(Activity activity) {}
	public static void onRestart(Activity activity) {}
	public static void onDestroy(Activity activity) {}
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
	}

	/**
	 * The listener is dropped in this stub, so it is never asked for a crash message, while the
	 * real YSDK keeps it and calls it when a crash is reported.
	 */
	public static void setBuglyListener(BuglyListener listener) {}

	public static void login(ePlatform platform) {
		loggedIn = true;
		userListener.OnLoginNotify(new UserLoginRet());
	}

	public static void logout() {
		loggedIn = false;
	}

	public static void buyGoods(boolean isOverseaYYBPay, String zoneId, PayItem item, String appKey,
			byte[] appResData, String midasExt, String ysdkExt, PayListener listener) {
		PayRet ret = new PayRet();
		if (loggedIn) {
			ret.payState = 1; // cancelled: nothing is paid here
		} else {
			ret.ret = 1;
			ret.flag = 3100; // login expired
		}
		listener.OnPayNotify(ret);
	}
}
