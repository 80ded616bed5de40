// Stand-in for the Duoku SDK's callback: the SDK's answer as JSON.
package com.duoku.platform;

public interface IDKSDKCallBack {

	void onResponse(String response);
}
