/*
 * Contract for a game-to-platform bridge: init, login, logout, float, pay, role info and exit
 * calls, most of them taking a params string, plus Activity lifecycle and activity-result
 * forwards; both basic_sdk and justicModule implement it.
 */
package com.norvavo.bsg.snsgzbt;

import android.content.Intent;

public interface basic_sdk_father {

	public abstract void initSDK(String params);
	public abstract void loginSDK(String params);
	public abstract void logoutSDK(String params);

	public abstract void exitSDK();
	
	public abstract void showFloat(String params);
	public abstract void paySDK(String id, String cost,
			String coinNum, String itemPrice, String itemName,
			String itemID, String extra, String notify_url, String channel);

	public abstract void setUserInfo(String params);
	public abstract String getUserInfo(String params);

	/**
	 * basic_sdk returns true from this on every path, and justicModule returns false.
	 */
	public abstract boolean ExitGame();
	public abstract void changeLogin(String params);
	
	public abstract void onNewIntent(Intent intent);
	public abstract void onPause();
	public abstract void onRestart();
	public abstract void onResume();
	public abstract void onStart();
	public abstract void onStop();

	public abstract void processResult(int requestCode, int resultCode, Intent intent);
}
