// Stand-in for the Duoku SDK, a sign-in and billing service: the account screen signs in a guest,
// the pay centre answers unpaid, and a logout is told through the suspend-window callback.
package com.duoku.platform;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class DkPlatform {

	private static DkPlatformSettings settings;
	private static IDKSDKCallBack suspendWindowCallBack;
	private static String sessionId;

	public static void init(Activity activity, DkPlatformSettings globalSettings) {
		settings = globalSettings;
		Log.i("DkPlatform", "init " + settings.gameCategory + " appid=" + settings.appid + " orient=" + settings.orient);
	}

	public static void setDKSuspendWindowCallBack(IDKSDKCallBack callBack) {
		suspendWindowCallBack = callBack;
	}

	public static void invokeActivity(Activity activity, Intent intent, IDKSDKCallBack callBack) {
		activity.startActivity(intent);
		JSONObject answer = new JSONObject();
		try {
			if (intent.getIntExtra("function_code", 0) == 1001) {
				sessionId = UUID.randomUUID().toString();
				answer.put("state_code", 1021).put("user_name", "guest").put("user_id", "1").put("user_sessionid", sessionId);
			} else {
				answer.put("state_code", 0).put("message", "unpaid").put("cp_order_id", intent.getStringExtra("cp_order_id"));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		callBack.onResponse(answer.toString());
	}

	public static void doDKUserLogout() {
		sessionId = null;
		if (suspendWindowCallBack != null) {
			suspendWindowCallBack.onResponse("{\"state_code\":2005}");
		}
	}

	public static void destroy(Activity activity) {
		settings = null;
		suspendWindowCallBack = null;
	}
}
