/*
 * Receives YSDK login, crash-report and payment notifications and forwards them to the activity
 * held in the static mainActivity. A successful login continues the pending purchase through Pay.
 * Every payment outcome becomes buySuccess(1) or buySuccess(0), which reports the result to Unity.
 */
package com.torteno.erzhanjuji;

import android.app.Activity;
import android.util.Log;

import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class YSDKCallback implements UserListener, BuglyListener, PayListener {

	private static final String TAG = "erpaopay";
	/**
	 * Static and overwritten by every constructor, so all instances report to the most recently
	 * passed activity.
	 */
	public static ErPaoShouActivity mainActivity;

	public YSDKCallback(Activity activity) {
		// Throws ClassCastException if the activity is not an ErPaoShouActivity.
		mainActivity = (ErPaoShouActivity) activity;
	}

	@Override
	public void OnLoginNotify(UserLoginRet ret) {
		Log.d("erpaologin info", "ret.flag" + ret.flag);
		Log.d("erpaologin info", ret.toString());

		// Only flag 0 continues the purchase. Flags 3100 and 3000 log the user out, and any other
		// flag is ignored.
		switch (ret.flag) {
		case 0:
			Log.d("erpao login", "授权成功");
			mainActivity.Pay();

			break;
		case 3100:
			Log.d("erpao login", "您尚未登录或者之前的登录已过期，请重试");
			mainActivity.LetUserLogout();
			break;
		case 3000:
			Log.d("erpao login", "游客登陆失败");
			mainActivity.LetUserLogout();
			break;

		default:
			break;
		}

	}

	@Override
	public void OnWakeupNotify(WakeupRet ret) {

	}

	@Override
	public void OnRelationNotify(UserRelationRet relationRet) {

	}

	@Override
	public String OnCrashExtMessageNotify() {
		Log.d(ErPaoShouActivity.LOG_TAG,
				String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));

		Date nowTime = new Date();
		// Stamps the crash message with the current time in yyyy-MM-dd HH:mm:ss form.
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return "new Upload extra crashing message for bugly on "
				+ time.format(nowTime);
	}

	@Override
	public byte[] OnCrashExtDataNotify() {
		return null;
	}

	@Override
	public void OnPayNotify(PayRet ret) {
		Log.d(ErPaoShouActivity.LOG_TAG, ret.toString());
		if (ret.ret == 0) // 支付过程返回了有用的信息，需要通知用户
		{
			// Only payState 0 counts as success. Cancel, error and unknown (-1) all report 0, and
			// an unlisted payState reports nothing.
			switch (ret.payState) {
			case 0:
				Log.d(TAG, "pay success");
				mainActivity.buySuccess(1);
				break;
			case 1:
				Log.d(TAG, "用户取消支付：" + ret.toString());
				mainActivity.buySuccess(0);
				break;
			case 2:
				Log.d(TAG, "支付异常" + ret.toString());
				mainActivity.buySuccess(0);
				break;
			case -1:
				Log.d(TAG, "用户支付结果未知，建议查询余额：" + ret.toString());
				mainActivity.buySuccess(0);
				break;
			}

		} else {
			// Every flag here reports failure. For 3100 the user is logged out before the failure
			// is reported.
			switch (ret.flag) {
			case 4001:
				Log.d(TAG, "用户取消支付：" + ret.toString());
				mainActivity.buySuccess(0);
				break;
			case 4002:
				Log.d(TAG, "支付失败，参数错误" + ret.toString());
				mainActivity.buySuccess(0);
				break;
			case 3100:
				Log.d(TAG, "登录态过期，请重新登录：" + ret.toString());
				mainActivity.LetUserLogout();
				mainActivity.buySuccess(0);
				break;
			default:
				// 其他支付状态都当作失败处理
				Log.d(TAG, "支付异常" + ret.toString());
				mainActivity.buySuccess(0);
				break;

			}
		}

	}

}
