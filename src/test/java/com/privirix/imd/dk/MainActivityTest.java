/*
 * Checks MainActivity against DkPlatform's own code, which signs a guest in on the account screen
 * and answers the pay centre with unpaid. It reads what MainActivity logs under dk and what
 * reaches Unity under the Unity tag. Its static start, idle and logs helpers also serve
 * MainActivityAnswersTest, used in that order.
 */
package com.privirix.imd.dk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Joins each message logged under the tag, each followed by a newline, so one message x reads
	 * x\n and none reads the empty string.
	 */
	static String logs(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	static ActivityController<MainActivity> start() {
		// setup runs the lifecycle from create through resume and visible before returning.
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	static void idle() {
		// Runs the tasks waiting on the main looper, so work an activity call queued is done
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startInitialisesTheSdkFromTheManifest() {
		start();
		assertEquals("1234", MainActivity.appId);
		assertEquals("dkappkey", MainActivity.appKey);
		assertTrue(logs("dk").contains("初始化sdk，参数为：1234"));
	}

	@Test
	public void dkAppWithoutExactlyOneColonLeavesTheSdkUninitialised() {
		// The fields are static and outlive each activity, so they are cleared first; otherwise a
		// value left by an earlier start would fail assertNull.
		MainActivity.appId = MainActivity.appKey = null;
		for (String value : new String[] {"1234dkappkey", "1234:dk:appkey"}) {
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.getInternalMutablePackageInfo("com.privirix.imd.dk").applicationInfo.metaData.putString("DK_APP", value);
			start();
			assertNull(MainActivity.appId);
			assertNull(MainActivity.appKey);
			assertTrue(logs("dk").contains("oncreate error"));
		}
	}

	@Test
	public void logoutSendsOnLogoutThroughTheSuspendWindow() {
		start().get().logout();
		idle();
		assertEquals("3rd_sdk.OnLogout()\n", logs("Unity"));
	}

	@Test
	public void loginOpensTheAccountScreenAndSendsTheUser() {
		MainActivity activity = start().get();
		activity.login();
		idle();
		Intent screen = shadowOf(activity).getNextStartedActivity();
		assertEquals(1001, screen.getIntExtra("function_code", 0));
		// 36 hex digits and hyphens is the length of the random UUID that DkPlatform makes as the
		// session id for function code 1001.
		assertTrue(logs("Unity").matches("3rd_sdk\\.OnLoginResult\\(uid=1&token=[-0-9a-f]{36}&nick=guest\\)\n"));
	}

	@Test
	public void chargeOpensThePayCentreAndLogsTheUnpaidAnswer() {
		MainActivity activity = start().get();
		activity.charge("order-7", 6, "60 gems", "gem");
		idle();
		Intent screen = shadowOf(activity).getNextStartedActivity();
		assertEquals(2001, screen.getIntExtra("function_code", 0));
		assertEquals("6", screen.getStringExtra("cp_amount"));
		// No argument of charge carries 10, so the ratio is expected to be fixed.
		assertEquals("10", screen.getStringExtra("cp_exchange_ratio"));
		assertEquals("order-7", screen.getStringExtra("cp_order_id"));
		assertEquals("60 gems", screen.getStringExtra("cp_pay_desc"));
		assertEquals("gem", screen.getStringExtra("cp_gamebi_name"));
		assertTrue(logs("dk").contains("充值失败：unpaid ====== order: order-7"));
	}

	@Test
	public void enterPlatformOnlyLogsAndInitPostsNothing() {
		MainActivity activity = start().get();
		activity.init("1", "key", "pid");
		activity.enterPlatform();
		idle();
		assertTrue(logs("dk").endsWith("进入帐号管理中心==================================\n"));
		assertEquals("", logs("Unity"));
	}

	@Test
	public void destroyReleasesTheSdk() {
		ActivityController<MainActivity> controller = start();
		MainActivity activity = controller.get();
		// After destroy, a logout must send no OnLogout, because DkPlatform.destroy drops the
		// suspend-window callback that would receive 2005.
		controller.destroy();
		activity.logout();
		idle();
		assertEquals("", logs("Unity"));
	}
}
