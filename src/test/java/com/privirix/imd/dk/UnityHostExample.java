/*
 * Calls init, login, charge, enterPlatform and logout in turn on a started MainActivity, then
 * destroys it, with every log line printed; it asserts nothing.
 */
package com.privirix.imd.dk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The start: Robolectric launches MainActivity, and this does the Unity scripts' part. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() {
		// Sends each log line to standard output as it is written.
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		activity.init("1234", "dkappkey", "1");
		// Each idle runs what the last call queued before the next call.
		looper.idle();
		activity.login();
		looper.idle();
		activity.charge("order-1", 6, "60 gems", "gem");
		looper.idle();
		activity.enterPlatform();
		looper.idle();
		activity.logout();
		looper.idle();
		controller.destroy();
	}
}
