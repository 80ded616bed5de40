// Stand-in for the Duoku SDK's settings: keeps the values that the game sets.
package com.duoku.platform;

public class DkPlatformSettings {

	public enum GameCategory { ONLINE_Game }

	public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;

	GameCategory gameCategory;
	String appid;
	String appkey;
	int orient;

	public void setGameCategory(GameCategory gameCategory) { this.gameCategory = gameCategory; }

	public void setAppid(String appid) { this.appid = appid; }

	public void setAppkey(String appkey) { this.appkey = appkey; }

	public void setOrient(int orient) { this.orient = orient; }
}
