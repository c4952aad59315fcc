/*
 * Robolectric tests that drive ErPaoShouActivity and YSDKCallback against the stubbed Unity, YSDK
 * and online parameter classes. Before each test, launch signs the package, runs the activity
 * through setup and clears the log, so each check sees only what that test caused. unity() then
 * reads back the messages the game's scripts would get.
 */
package com.torteno.erzhanjuji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ErPaoShouActivityTest {
	private ActivityController<ErPaoShouActivity> controller;
	private ErPaoShouActivity activity;

	@Before
	public void launch() {
		Application app = RuntimeEnvironment.getApplication();
		// The signature is set before the build because the activity's signature field must hold
		// a1b2c3 once setup ends.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("a1b2c3") };
		controller = Robolectric.buildActivity(ErPaoShouActivity.class).setup();
		activity = controller.get();
		ShadowLog.clear();
	}

	// what the game's scripts received, one line a message
	private String unity() {
		StringBuilder sent = new StringBuilder();
		// The UnityPlayer stub logs each message as object.method message, so the result keeps
		// their order and is empty when none were sent.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			sent.append(item.msg).append('\n');
		}
		return sent.toString();
	}

	@Test
	public void launchStartsServiceAndRunsLifecycle() {
		assertEquals(ErPaoShouService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertEquals("a1b2c3", ReflectionHelpers.getField(activity, "signature"));
		controller.pause().stop().restart().start().resume().pause().stop().destroy();
		assertEquals("onDestroy", ShadowLog.getLogsForTag(ErPaoShouActivity.LOG_TAG).get(0).msg);
	}

	@Test
	public void buyGoodsRunsLoginAndPaymentUnpaid() {
		new YSDKCallback(activity).OnLoginNotify(new UserLoginRet()); // automatic login, nothing bought
		assertEquals("", unity());
		activity.buyGoods(3, "", 0);
		assertEquals("", unity());
		activity.buyGoods(3, "g3_600", 0);
		// For key 3 and unit g3_600, g3 is the part before the underscore and the trailing 0 means
		// unpaid. The order message carries a 32-digit lowercase hex id and the 600.
		assertTrue(unity(), unity().matches(
				"_MyClass.androidBuySuccess 3%g3%0\n_MyClass.SendOrderId [0-9a-f]{32}%600%1\\.0%qq1\n"));
	}

	@Test
	public void payAnswersReachUnity() {
		activity.buyGoods(3, "g3_600", 0);
		PayRet paid = new PayRet();
		paid.payState = 0;
		new YSDKCallback(activity).OnPayNotify(paid);
		// A payState of 0 turns the last field of androidBuySuccess to 1.
		assertTrue(unity().endsWith("_MyClass.androidBuySuccess 3%g3%1\n"));
		activity.LetUserLogout();
		ShadowLog.clear();
		// Pay repeats the goods of the earlier buyGoods. While logged out, the YSDKApi stub
		// answers ret 1 and flag 3100, so Unity gets 0 and the PayRet text lands under erpaopay.
		activity.Pay();
		assertTrue(unity().startsWith("_MyClass.androidBuySuccess 3%g3%0\n"));
		assertTrue(ShadowLog.getLogsForTag("erpaopay").get(0).msg.contains("flag=3100"));
	}

	@Test
	public void getParameterSendsValueOrZero() {
		// The GameOnlineParam stub reads this property, so the activity asks with app id 1306010.
		// A name with no property gets [{}] and no network gets the failure text, and both send 0.
		System.setProperty("onlineparam.1306010.gifiSwith", "1");
		activity.getParameter("gifiSwith");
		activity.getParameter("other");
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.getParameter("gifiSwith");
		assertEquals("Game.androidWJCSet 1\nGame.androidWJCSet 0\nGame.androidWJCSet 0\n", unity());
	}

	@Test
	public void deviceFacts() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Subscriber ids starting 46000, 46001 and 46003 map to 1, 2 and 3. An absent SIM gives 0
		// whatever the id.
		shadowOf(tm).setSubscriberId("460001234567890");
		assertEquals("1", activity.getPhoneType());
		shadowOf(tm).setSubscriberId("460011234567890");
		assertEquals("2", activity.getPhoneType());
		shadowOf(tm).setSubscriberId("460031234567890");
		assertEquals("3", activity.getPhoneType());
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals("0", activity.getPhoneType());

		shadowOf(tm).setLine1Number("+8613800138000");
		// The +86 prefix is stripped, and a null number gives 0.
		assertEquals("13800138000", activity.getPhoneNum());
		shadowOf(tm).setLine1Number(null);
		assertEquals("0", activity.getPhoneNum());

		assertTrue(activity.getNetWork());
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		assertFalse(activity.getNetWork());
	}

	@Test
	public void copyToAndroidFillsClipboard() {
		activity.copyToAndroid("code123");
		ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("code123", cmb.getText().toString());
	}

	@Test
	public void getSignDataSortsAndSkipsSignAndNulls() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("a", null);
		params.put("c", "3");
		params.put("b", "2");
		params.put("sign", "x");
		// Keys are sorted, sign and null-valued entries are dropped, and the pairs are joined with
		// &.
		assertEquals("b=2&c=3", ErPaoShouActivity.getSignData(params));
	}

	@Test
	public void crashMessageCarriesTime() {
		// The message ends in a yyyy-MM-dd HH:mm:ss time stamp.
		assertTrue(new YSDKCallback(activity).OnCrashExtMessageNotify().matches(
				"new Upload extra crashing message for bugly on \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}
}
