/*
 * Runs the Unity game's Android activity and bridges Unity to the YSDK login and payment SDK,
 * Umeng analytics, clipboard, network checks and device or SIM queries. A purchase has a fixed
 * order. Unity calls buyGoods, which stores the goods fields and starts a guest login. The login
 * callback in YSDKCallback calls Pay, and MIDasPay then submits the payment and sends the order id
 * to Unity. The payment callback reports the result through buySuccess. The goods fields are the
 * state shared between these steps, so they must be set before Pay can do anything.
 */
package com.torteno.erzhanjuji;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pfu.lib.onlineparam.CallbackListener;
import com.pfu.lib.onlineparam.GameOnlineParam;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayItem;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressLint("NewApi")
public class ErPaoShouActivity extends UnityPlayerActivity {
	/**
	 * Assigned in onCreate and read by getNetWork, so getNetWork only works after onCreate has
	 * run.
	 */
	private Context m_context = null;
	PackageManager manager;
	private static final String TAG = "erpao";
	public static final String LOG_TAG = "MyYSDK";
	static String notifyurl;

	private Handler mHandler;
	private int m_ydChange;
	/**
	 * Stays -1 until getPhoneType runs. After that it is 0 when no SIM is present, 2 or 3 for the
	 * matched prefixes, and 1 otherwise.
	 */
	private int m_phoneType = -1;

	private boolean b_login = false;
	private boolean b_initSdk = false;

	/**
	 * Set by buyGoods and read later by MIDasPay and buySuccess. A null m_goodsPrice means
	 * buyGoods has not yet accepted an item.
	 */
	private String m_goodsId, m_goodsCode, m_goodsPrice;
	private ProgressDialog mProgressDialog;

	private Signature[] signatures;

	private StringBuilder builder = null;

	private String signature = "";

	static {
		// The static block runs when the class loads, so the native library is present before
		// onCreate calls GetEPSignature.
		System.loadLibrary("erpaojni");
		notifyurl = "www.test.com";
	}

	public native void GetEPSignature();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_context = this;

		// Runs first so the logcat capture covers the rest of startup.
		recordLog();

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("请稍候...");

		// Must run before the m_phoneType test below, which reads the field this call sets.
		getPhoneType();
		GetEPSignature();
		if (m_phoneType == 1) {
			m_ydChange = 1;
		}
		Intent serviceIntent = new Intent(this, ErPaoShouService.class); // 开启
		startService(serviceIntent);

		// YSDK gets its onCreate before the listeners are registered in SetCallback.
		initsdk();
		SetCallback();
	}

	private void initsdk() {
		Log.d(TAG, "initsdk begin");
		YSDKApi.onCreate(this);
		Log.d(TAG, "initsdk end");
	}

	private void SetCallback() {
		Log.d(TAG, "Set Callback");
		// Each YSDKCallback constructor overwrites its static mainActivity, so both listeners
		// route to this activity.
		YSDKApi.setUserListener(new YSDKCallback(this));
		YSDKApi.setBuglyListener(new YSDKCallback(this));
	}

	// 购买计费点
	public void buyGoods(int key, String unit, int ydChange) {
		Log.d(TAG, "buy");
		// "".equals(null) is false, so a null unit passes the first test and is rejected by the
		// second.
		if (!"".equals(unit) && unit != null) {
			m_goodsId = key + "";
			String[] codeAndPrice = unit.split("_");
			m_goodsCode = codeAndPrice[0];
			m_goodsPrice = codeAndPrice[1];

			Guestlogin();
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				public void run() {
				}
			});

		}
	}

	//登出游戏
	public void LetUserLogout() {
		YSDKApi.logout();
	}

	// 登录
	public void Guestlogin() {
		Log.d(TAG, "G Login");
		YSDKApi.login(ePlatform.Guest);
	}

	/**
	 * Called from OnLoginNotify on every login with flag 0. The null check stops a login that was
	 * not caused by buyGoods from starting a payment.
	 */
	public void Pay() {
		Log.d(TAG, "Pay");
		if (m_goodsPrice == null) { // 尚未购买计费点（如启动时自动登录）
			return;
		}
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				MIDasPay();
			}
		});
	}

	// 米大师支付
	private void MIDasPay() {
		Log.d(TAG, "pay begin");
		String gameid = "1306010_";
		// A UUID without its dashes is 32 hex characters. midasExt gets the prefixed id, while
		// SendOrderId gets only the bare 32-character part.
		String ordernum = UUID.randomUUID().toString().replaceAll("-", "");
		gameid += ordernum;
		Log.d(TAG, "myorderid==" + gameid);

		String zoneId = "1";

		PayItem item = new PayItem();
		item.id = m_goodsId;
		item.name = "二战狙击商品";
		item.desc = "二战狙击商品";
		// The price part of unit must be integer text, or parseInt throws NumberFormatException.
		item.price = Integer.parseInt(m_goodsPrice);
		item.num = 1;

		byte[] appResData = new byte[0];

		String ysdkExt = "ysdkExt";

		String midasExt = gameid;
		boolean isOverseaYYBPay = false;

		YSDKApi.buyGoods(isOverseaYYBPay, zoneId, item,
				"YOUR_MIDAS_APP_KEY", appResData, midasExt,
				ysdkExt, new YSDKCallback(this));
		// Sent as soon as buyGoods returns, before the payment result is known. The result arrives
		// separately through OnPayNotify.
		SendOrderId(ordernum, m_goodsPrice, GetPageVersion(), "qq1");
		Log.d(TAG, "pay pay sdk");
	}

	/**
	 * Joins the fields with '%'. For example ("ab12", "600", "1.0", "qq1") gives
	 * "ab12%600%1.0%qq1", so no field may contain '%'.
	 */
	void SendOrderId(String orderid, String money, String version, String gameId) {
		UnityPlayer.UnitySendMessage("_MyClass", "SendOrderId", orderid + "%"
				+ money + "%" + version + "%" + gameId);
	}

	// 保存统计
	public void UMsave() {
		MobclickAgent.onKillProcess(this);
	}

	@Override
	protected void onResume() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
		super.onResume();
		MobclickAgent.onResume(this);
		YSDKApi.onResume(this);
	}

	@Override
	protected void onPause() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
		super.onPause();
		MobclickAgent.onPause(this);
		YSDKApi.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YSDKApi.onDestroy(this);

		Log.d(LOG_TAG, "onDestroy");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
    protected void onStop() {
        super.onStop();
        YSDKApi.onStop(this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YSDKApi.onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(LOG_TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * Sorts the keys, skips "sign" and null values, and joins the rest as key=value with "&". For
	 * example {b=2, a=1, sign=x, c=null} gives "a=1&b=2".
	 */
	public static String getSignData(Map<String, String> params) {
		StringBuffer content = new StringBuffer();

		// 按照key做排序
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);

		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			if ("sign".equals(key)) {
				continue;
			}
			String value = params.get(key);
			if (value != null) {
				content.append((content.length() == 0 ? "" : "&") + key + "=" + value);
			}
		}

		return content.toString();
	}

	public void copyToAndroid(final String str) {
		// Writes the clipboard on the UI thread, so Unity can call this from any thread.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(str);
			}
		});
	}

	// 获取mac地址
	public String getMac() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * Builds a UUID from hashes: androidId fills the high 64 bits, and imei's hash shifted left 32
	 * OR simId's hash fills the low 64 bits. "" + null gives "null", so a missing value still
	 * hashes. Any exception returns the fixed default.
	 */
	public String getDeviceId_2() {
		String deviceId = "A234687BCDEF23589735";
		try {
			TelephonyManager telManager = (TelephonyManager) this
					.getBaseContext().getSystemService(
							Context.TELEPHONY_SERVICE);
			String imei = "" + telManager.getDeviceId();
			String simId = "" + telManager.getSimSerialNumber();
			String androidId = ""
					+ Settings.Secure.getString(
							getContentResolver(),
							Settings.Secure.ANDROID_ID);
			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) imei.hashCode() << 32) | simId.hashCode());
			deviceId = deviceUuid.toString();
		} catch (Exception e) {
		}
		return deviceId;
	}

	// 获取手机类型
	public String getPhoneType() {
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = null;
		if (telManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
			imsi = telManager.getSubscriberId();
		} else if (telManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
			imsi = telManager.getSimOperator();
		}
		if (imsi != null) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007") || imsi.startsWith("41004")) {
				m_phoneType = 1;
				// 中国移动
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				m_phoneType = 2;
				// 中国联通
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
				m_phoneType = 3;
				// 中国电信
			} else {
				// 未知的
				m_phoneType = 1;
			}
		} else {
			m_phoneType = 1;
		}
		// Checked after the prefix match, so an absent SIM always overrides it with 0.
		switch (telManager.getSimState()) {
		case TelephonyManager.SIM_STATE_ABSENT:
			m_phoneType = 0;
			break;
		}
		return m_phoneType + "";
	}

	// 管家加载模块参数
	public void getParameter(String getParaValue) {
		// Forwards the server result to Unity's "Game" object. The result "连接失败" or an empty
		// "[{}]" is sent as "0".
		GameOnlineParam.getServerParameter("1306010", getParaValue, this,
				new CallbackListener() {
					@Override
					public void onResult(String str) {
						Log.d(TAG, "gifiSwith onResult=" + str);
						UnityPlayer.UnitySendMessage(
								"Game",
								"androidWJCSet",
								str.equals("连接失败") || str.equals("[{}]") ? "0"
										: str);
					}

				});
	}

	// 获取安装包版本号
	public String GetPageVersion() {
		// Returns "" if the package info cannot be read.
		String ver = "";
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			ver = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ver;
	}

	public void exitUI() {
		Log.e(TAG, "===============exitUI");
	}

	/**
	 * Sends id%code%result to Unity. For example key 3 with unit "g01_600" and a success gives
	 * "3%g01%1".
	 */
	public void buySuccess(int result) { /* 0-fail 1-success */
		UnityPlayer.UnitySendMessage("_MyClass", "androidBuySuccess", m_goodsId
				+ "%" + m_goodsCode + "%" + result);
	}

	private void showProgressDialog() {
		// Recreates the dialog if it is null, and the isShowing check stops a second show.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}

		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	// 检测网络
	public boolean getNetWork() {
		ConnectivityManager cm = (ConnectivityManager) m_context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// 获取手机号
	public String getPhoneNum() {
		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (telManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
			telManager.getSubscriberId();
		} else if (telManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
			telManager.getSimOperator();
		}
		// A null or empty number becomes "0". A "+86" prefix is removed, so "+86123" gives "123".
		String phoneString = telManager.getLine1Number();
		if (phoneString == null || "".equals(phoneString)) {
			phoneString = "0";
		} else {
			if (phoneString.startsWith("+86")) {
				phoneString = phoneString
						.substring(3, phoneString.length());
			}
		}
		return phoneString;
	}

	/**
	 * Concatenates toCharsString of every signing certificate. If the package lookup fails, the
	 * method returns whatever the signature field held before.
	 */
	public String getSignature() {
		manager = this.getPackageManager();

		try {
			PackageInfo packageInfo = manager.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			signatures = packageInfo.signatures;
			builder = new StringBuilder();
			for (Signature signature : signatures) {
				builder.append(signature.toCharsString());
			}
			signature = builder.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return signature;
	}

	/* 记录logcat */
	public void recordLog() {

		// Deletes the previous Logcat.txt, then starts a separate logcat process that writes to
		// it. The shown code never stops that process.
		String filesPath = getFilesDir().getPath();
		String logPath = filesPath + "/Logcat.txt";
		File f = new File(logPath);
		if (f.exists()) {
			f.delete();
		}
		try {
			Runtime.getRuntime().exec("logcat -f" + logPath);
		} catch (IOException e) {
			Log.e("create logfile fail", "===============");
		}
	}

}
