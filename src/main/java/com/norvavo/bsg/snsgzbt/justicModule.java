/*
 * Provides a do-nothing implementation of basic_sdk_father. Most methods that take a params string
 * parse it as JSON and discard the result, printing any parse error, and the rest have empty
 * bodies. The constructor stores the callback and context, but nothing in this class sends a
 * message through the callback, so the game gets no init, login or pay result from it. md5 is its
 * one working helper.
 */
package com.norvavo.bsg.snsgzbt;

import android.content.Intent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class justicModule implements basic_sdk_father {
	/**
	 * Same shape as basic_sdk.lambda but a separate type, so a basic_sdk.lambda cannot be passed
	 * to this constructor.
	 */
	public static interface lambda {
		void rock(int msgId, int result, String msg);
	}

	/**
	 * Private copy of the basic_sdk result codes with the same values, including CANCEL and
	 * JUST_IT both at -1.
	 */
	private static enum SDKStatusCode {
		SUCCESS(0), FAIL(-2), CANCEL(-1), NO_INIT(10), NO_LOGIN(11), NO_NETWORK(
				-12), INIT_FAIL(-100), LOGIN_GAME_USER_AUTH_FAIL(-201), LOGIN_GAME_USER_NETWORK_FAIL(
				-202), LOGIN_GAME_USER_OTHER_FAIL(-203), GETFRINDS_FAIL(-300), VIP_FAIL(
				-400), VIPINFO_FAIL(-401), PAY_USER_EXIT(-500), LOGIN_EXIT(-600), SDK_OPEN(
				-700), SDK_CLOSE(-701), GUEST(-800), UC_ACCOUNT(-801), BIND_EXIT(
				-900), JUST_IT(-1);

		public int value;

		private SDKStatusCode(int value) {
			this.value = value;
		}
	};

	/**
	 * Same numbering as the public msg_ ids in basic_sdk, from 1 to 7.
	 */
	private static int msg_init = 1;
	private static int msg_login = 2;
	private static int msg_switch = 3;
	private static int msg_pay = 4;
	private static int msg_keep_child_away = 5;
	private static int msg_realname = 6;
	private static int msg_nonsupport_authorize = 7;

	private String authCode = "";
	private String userToken = "";

	lambda _callback;
	sg _context;

	justicModule(lambda callback, sg context) {
		_context = context;
		_callback = callback;
	}

	public sg context() {
		return _context;
	}

	@Override
	public void initSDK(String params) {
		try {
			JSONObject _params = new JSONObject(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void loginSDK(String params) {
		// An empty string skips the parse; a null params throws NullPointerException here, since
		// length() is called first.
		if (params.length() != 0) {
			try {
				JSONObject _params = new JSONObject(params);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void logoutSDK(String params) {
		try {
			JSONObject _params = new JSONObject(params);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void exitSDK() {

	}

	@Override
	public void showFloat(String params) {

	}

	@Override
	public void paySDK(String out_trade_no, String cost, String coinNum,
			String itemPrice, String itemName, String itemID, String extra, String notify_url,
			String channel) {

	}

	@Override
	public void setUserInfo(String params) {
		try {
			JSONObject _params = new JSONObject(params);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getUserInfo(String params) {
		try {
			JSONObject _params = new JSONObject(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns an empty string whatever params holds.
		return "";
	}

	@Override
	public boolean ExitGame() {
		// Always false, whereas basic_sdk shows a toast or exits and returns true.
		return false;
	}

	@Override
	public void changeLogin(String params) {
		try {
			JSONObject data = new JSONObject(params);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	/**
	 * Same output rule as basic_sdk.md5: the 32-digit hex MD5 of the string.
	 */
	public String md5(String string) throws NoSuchAlgorithmException {
		byte[] hash = MessageDigest.getInstance("MD5").digest(
				string.getBytes());
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Pads bytes below 0x10 with '0', so the 16-byte digest always gives 32 characters.
			if ((b & 0xFF) < 0x10)
				hex.append('0');
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	@Override
	public void processResult(int requestCode, int resultCode, Intent intent) {

	}

}
