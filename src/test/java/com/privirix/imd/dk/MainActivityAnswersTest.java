/*
 * Feeds MainActivity's SDK callbacks answers chosen by each test. The shadow makes two DkPlatform
 * methods keep the callback MainActivity passes. Each test starts the activity, opens a screen and
 * runs the looper so the callback is kept. It then calls onResponse with its own JSON and checks
 * the dk and Unity log tags.
 */
package com.privirix.imd.dk;

import static com.privirix.imd.dk.MainActivityTest.idle;
import static com.privirix.imd.dk.MainActivityTest.logs;
import static com.privirix.imd.dk.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.IDKSDKCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Answers that the SDK stand-in does not give, through a shadow that captures its callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityAnswersTest.CapturingDkPlatform.class, instrumentedPackages = "com.duoku.platform")
public class MainActivityAnswersTest {

	/**
	 * Takes effect only because instrumentedPackages lets Robolectric rewrite com.duoku.platform;
	 * DkPlatform's other methods still run their own code.
	 */
	@Implements(DkPlatform.class)
	public static class CapturingDkPlatform {
		static IDKSDKCallBack suspendWindow;
		static IDKSDKCallBack screen;

		@Implementation
		protected static void setDKSuspendWindowCallBack(IDKSDKCallBack callBack) {
			suspendWindow = callBack;
		}

		@Implementation
		protected static void invokeActivity(Activity activity, Intent intent, IDKSDKCallBack callBack) {
			// Starts nothing and answers nothing, so only the test's own onResponse calls reach
			// the callback.
			screen = callBack;
		}
	}

	@Test
	public void suspendWindowSendsNothingButForLogout() {
		start();
		CapturingDkPlatform.suspendWindow.onResponse("{\"state_code\":2006}");
		// Input that is not JSON must not throw out of the callback, or the test fails.
		CapturingDkPlatform.suspendWindow.onResponse("not json");
		assertEquals("", logs("Unity"));
	}

	@Test
	public void loginCancelledSendsNothingAndExpiredSendsOnLogout() {
		start().get().login();
		idle();
		CapturingDkPlatform.screen.onResponse("{\"state_code\":1106}");
		assertTrue(logs("dk").contains("登录取消"));
		assertEquals("", logs("Unity"));
		CapturingDkPlatform.screen.onResponse("{\"state_code\":1004}");
		assertEquals("3rd_sdk.OnLogout()\n", logs("Unity"));
	}

	@Test
	public void chargePaidLogsTheOrderAndAMissingOrderLogsEmpty() {
		start().get().charge("order-7", 6, "60 gems", "gem");
		idle();
		CapturingDkPlatform.screen.onResponse("{\"state_code\":-1,\"message\":\"ok\",\"cp_order_id\":\"order-7\"}");
		assertTrue(logs("dk").contains("充值成功：order-7"));
		// Runs twice, once with cp_order_id absent and once with it JSON null; both must log an
		// empty order, and endsWith reads only the newest dk line.
		for (String order : new String[] {"", ",\"cp_order_id\":null"}) {
			CapturingDkPlatform.screen.onResponse("{\"state_code\":0,\"message\":\"no\"" + order + "}");
			assertTrue(logs("dk").endsWith("充值失败：no ====== order: \n"));
		}
	}
}
