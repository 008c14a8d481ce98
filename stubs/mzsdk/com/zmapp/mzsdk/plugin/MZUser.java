// Stand-in for the channel SDK (MZSDK), which no registry serves: only the members this project calls.
package com.zmapp.mzsdk.plugin;

import android.util.Log;

import com.zmapp.mzsdk.MZSDK;
import com.zmapp.mzsdk.UserExtraData;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MZUser {
	private static final MZUser instance = new MZUser();

	public static MZUser getInstance() {
		return instance;
	}

	/** Answers from the setting mzsdk.support: names separated by commas; unset means none. */
	public boolean isSupport(String name) {
		return Arrays.asList(System.getProperty("mzsdk.support", "").split("\\s*,\\s*")).contains(name);
	}

	/** Signs in this device's user and hands the user listener the auth result. */
	public void login() {
		try {
			JSONObject userdata = new JSONObject();
			userdata.put("uid", MZSDK.getInstance().getPhoneUtils().makeZmUid());
			JSONObject result = new JSONObject();
			result.put("status", "0");
			result.put("userdata", userdata);
			MZSDK.getInstance().getUserListener().onLoginSuccess(result.toString());
		} catch (JSONException e) {
			MZSDK.getInstance().getUserListener().onLoginFail(-1, e.toString());
		}
	}

	/** Ends the game. */
	public void exit() {
		Log.d("mzsdk", "exit");
		MZSDK.getInstance().getContext().finish();
	}

	public void submitExtraData(UserExtraData data) {
		Log.d("mzsdk", "submitExtraData " + data);
	}
}
