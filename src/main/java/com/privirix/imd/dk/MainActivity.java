/*
 * Connects a Unity game to the DkPlatform SDK. onCreate reads an "id:key" pair from the DK_APP
 * manifest metadata into the static appId and appKey fields, then initializes the SDK for a
 * landscape online game and registers a floating-window callback; if either value is missing, it
 * returns before calling DkPlatform.init. Public methods post to the main looper, and their
 * underscore counterparts log or start SDK activities chosen by a function_code in the intent
 * extras. SDK results arrive as JSON strings; login and logout outcomes reach the Unity object
 * "3rd_sdk" through UnitySendMessage, while payment results are only logged. onDestroy releases
 * the SDK.
 */
package com.privirix.imd.dk;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.IDKSDKCallBack;
import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Shared by all instances and set only when the DK_APP value splits into exactly two parts;
     * otherwise both stay null and SDK initialization is skipped.
     */
    public static String appId = null;
    public static String appKey = null;

	/**
	 * 初始化
	 *
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// GET_META_DATA is needed for metaData to be filled; if the manifest has no meta-data,
			// metaData is null and the resulting exception is caught below.
			ApplicationInfo appInfo = UnityPlayer.currentActivity.getPackageManager().getApplicationInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_META_DATA);
			if(appInfo.metaData.containsKey("DK_APP"))
			{
				String id_key = appInfo.metaData.getString("DK_APP");
				// For example "123:abc" gives items ["123","abc"]; "123" or "a:b:c" gives a length
				// other than 2, so neither field is assigned.
				String []items = id_key.split(":");
				if(items.length==2)
				{
					appId = items[0];
					appKey = items[1];
				}
			}
			
			if(appId==null || appKey==null)
			{
				//App id 和key未配置，不能初始化SDK
				Log.i("dk", "oncreate error,please check appid appkey xml config =======================");
				return ;
			}
			
	        //初始化底层参数信息，使用LANDSCAPE横屏参数
	        DkPlatformSettings globalSettings = new DkPlatformSettings();
	        globalSettings.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
	        globalSettings.setAppid(appId);
	        globalSettings.setAppkey(appKey);
	        globalSettings.setOrient(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE);
	        
	        // The callback is registered only after init, so it is never set when the guard above
	        // returns early.
	        DkPlatform.init(this, globalSettings);
	        this.setDkSuspendWindowCallBack();
	        Log.i("dk", "初始化sdk，参数为：" + appId);        
		}
		catch(Exception e)
		{
			 Log.e("dk", e.getLocalizedMessage());
		}
	}
	
	public void init(String appid,String appKey,String pid)
	{
		Handler handler=new Handler(Looper.getMainLooper());  
		handler.post(new Runnable() {
		   public void run() {
			
			}
		});		
	}
	
	/**
	 * 设置切换帐号回调函数
	 * 
	 * **/
	private void setDkSuspendWindowCallBack(){
		DkPlatform.setDKSuspendWindowCallBack(new IDKSDKCallBack() {
			@Override
			public void onResponse(String response) {
				// Starting at 0 means an unparsable response or one without state_code can never
				// match the logout code.
				int logoutCode = 0;
				try {
					JSONObject jsobj = new JSONObject(response);
					logoutCode = jsobj.getInt("state_code");  
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				//回调中state_code为2005时的为登出指令
				if(2005 == logoutCode){		
					Log.i("dk", "玩家切换账号============================");
					UnityPlayer.UnitySendMessage("3rd_sdk", "OnLogout","");
				}
			}
		});
	}
	
	/**
	 * 登录
	 * 
	 * **/
	public void login()
	{
		// Posting makes _login run on the main thread whichever thread called login().
		Handler handler = new Handler(Looper.getMainLooper());			        			
		handler.post(
			new Runnable() 
			{
			     public void run() 
			     {
			    	 Log.i("dk", "开始登录==========================");
			    	 _login();
			      }
			});		
	}
	
	private void _login()
	{
		Bundle bundle = new Bundle();
		bundle.putInt("function_code", 1001); // 固定代码
		Intent userLogin = new Intent(this, DKContainerActivity.class);
		userLogin.putExtras(bundle);
		
		DkPlatform.invokeActivity(this, userLogin, new IDKSDKCallBack() {
			@Override
			public void onResponse(String response) {
				// state_code is read first, so if a later key is missing the parsed code survives
				// while the remaining user fields stay null.
				int loginCode = 0;
				String userName = null;
				String userId = null;
				String userSessionId = null;
				
				try {
					JSONObject jsobj = new JSONObject(response);
					loginCode = jsobj.getInt("state_code");  
					userName = jsobj.getString("user_name");
					userId = jsobj.getString("user_id");
					userSessionId = jsobj.getString("user_sessionid");
				} catch (JSONException e) {
					e.printStackTrace();
				}			
				
				//登录成功状态码为：1021
				if(1021 == loginCode){
					//登录成功
					Log.i("dk", "登录成功了=====================");
					// With userId "42", session "s1" and name "bob" this yields
					// "uid=42&token=s1&nick=bob"; a null field appears as the text "null".
					String param = "uid="+userId+"&token="+userSessionId+"&nick="+userName;
					UnityPlayer.UnitySendMessage("3rd_sdk", "OnLoginResult", param);
					return;
				}else if(1106 == loginCode){
					//取消登录
					Log.i("dk", "登录取消=======================");
					return;
				}else if(1004 == loginCode)//登录失效
				{
					// An expired login is reported to Unity through the same OnLogout message as
					// an account switch.
					Log.i("dk", "登录失效==========================");
					UnityPlayer.UnitySendMessage("3rd_sdk", "OnLogout","");					
				}
				return;
			}      	
		});			
	}
	
	
	/**
	 * 登出
	 * 
	 * **/	
	public void logout()
	{
		Handler handler = new Handler(Looper.getMainLooper());			        			
		handler.post(new Runnable() 
		{
			     public void run() 
			     {
			    	 _logout();
			      }
		});		
	}
	
	private void _logout()
	{
    	Log.i("dk", "开始登出==========================");				
		DkPlatform.doDKUserLogout();
	}
	
	/**
	 * 进入帐号管理中心
	 * 
	 * **/	
	public void enterPlatform()
	{
		Handler handler = new Handler(Looper.getMainLooper());			        			
		handler.post(new Runnable() 
		{
		     public void run() 
		     {
		    	 _enterPlatform();
		      }
		});		
	}
	

	private void _enterPlatform()
	{
		Log.i("dk", "进入帐号管理中心==================================");
	}
	
	/**
	 * The Runnable captures these parameters, so they must stay effectively final.
	 */
	public void charge(String order_id, int count, String desc, String coin)
	{
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() 
		{
		     public void run() 
		     {
		    	 Log.i("dk", "开始充值===================================");
		    	 _charge(order_id,count,desc,coin);
		      }
		});
	}
	
	private void _charge(String order_id, int count, String desc, String coin)
	{
		// The ratio is fixed at 10 and is sent as the string "10"; count is also sent as text, so
		// 6 becomes "6".
		int ratio = 10;
    	Bundle bundle = new Bundle();			    
		bundle.putInt("function_code", 2001);// 必须字段，固定值
		bundle.putString("cp_amount", ""+ count);
		bundle.putString("cp_exchange_ratio", ""+ ratio);
		bundle.putString("cp_order_id", order_id);
		bundle.putString("cp_pay_desc", desc);
		bundle.putString("cp_gamebi_name", coin);


		Intent payCenter = new Intent(this, DKPaycenterActivity.class);
		payCenter.putExtras(bundle);
		DkPlatform.invokeActivity(this, payCenter, new IDKSDKCallBack() {
			@Override
			public void onResponse(String response) {
				Log.i("dk", response);
				try {
					JSONObject jsobj = new JSONObject(response);
					int state = jsobj.getInt("state_code");
					String msg = jsobj.getString("message");
					// This local order_id shadows the method parameter and is filled only from the
					// response, staying "" when cp_order_id is absent or null.
					String order_id = "";
					if(!jsobj.isNull("cp_order_id"))
					{
						order_id = jsobj.getString("cp_order_id");
					}							
					// Only 0 and -1 are logged; any other state_code is ignored, and no payment
					// result is sent to Unity.
					if (state == 0) 
					{// 充值失败
						Log.i("dk", "充值失败：" + msg + " ====== order: " + order_id);
					} 
					else if (state == -1) 
					{// 充值成功
						Log.i("dk", "充值成功：" + order_id);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		// The SDK is released after the Unity activity finishes its own teardown.
		DkPlatform.destroy(this);
	}
}
