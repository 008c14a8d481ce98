// Stand-in for the channel SDK (MZSDK), which no registry serves: only the members this project calls.
package com.zmapp.mzsdk.utils;

import android.content.SharedPreferences;

import com.zmapp.mzsdk.MZSDK;

import java.util.UUID;

public class PhoneUtils {
	/** One id per install, kept in the app's preferences. */
	public synchronized String makeZmUid() {
		SharedPreferences prefs = MZSDK.getInstance().getContext().getSharedPreferences("mzsdk", 0);
		String uid = prefs.getString("zmuid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("zmuid", uid).commit();
		}
		return uid;
	}
}
