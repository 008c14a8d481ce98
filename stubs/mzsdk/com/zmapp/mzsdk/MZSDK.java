// Stand-in for the channel SDK (MZSDK), which no registry serves: only the members this project calls.
package com.zmapp.mzsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zmapp.mzsdk.utils.PhoneUtils;

import java.util.Map;

public class MZSDK {
	private static final String TAG = "mzsdk";
	private static final MZSDK instance = new MZSDK();

	private final PhoneUtils phoneUtils = new PhoneUtils();
	private IMZSDKInitListener initListener;
	private IMZSDKUserListener userListener;
	private IMZSDKShareListener shareListener;
	private IMZSDKPayListener payListener;
	private Activity context;

	public static MZSDK getInstance() {
		return instance;
	}

	public void setSDKInitListener(IMZSDKInitListener listener) { initListener = listener; }
	public void setSDKUserListener(IMZSDKUserListener listener) { userListener = listener; }
	public void setSDKShareListener(IMZSDKShareListener listener) { shareListener = listener; }
	public void setSDKPayListener(IMZSDKPayListener listener) { payListener = listener; }

	public IMZSDKInitListener getInitListener() { return initListener; }
	public IMZSDKUserListener getUserListener() { return userListener; }
	public IMZSDKShareListener getShareListener() { return shareListener; }
	public IMZSDKPayListener getPayListener() { return payListener; }

	public Activity getContext() {
		return context;
	}

	public void init(Activity activity, Map<String, String> params) {
		context = activity;
		Log.d(TAG, "init " + activity.getClass().getName() + " params=" + params);
		initListener.onInitSuccess(new InitResult());
	}

	public void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public int getAppID() { return 1; }
	public String getAppKey() { return "stand-in-app-key"; }
	public int getSDKChannel() { return 0; }
	public int getSDKVersionCode() { return 1; }

	public PhoneUtils getPhoneUtils() {
		return phoneUtils;
	}

	public void onCreate() { Log.d(TAG, "onCreate"); }
	public void onStart() { Log.d(TAG, "onStart"); }
	public void onResume() { Log.d(TAG, "onResume"); }
	public void onPause() { Log.d(TAG, "onPause"); }
	public void onStop() { Log.d(TAG, "onStop"); }
	public void onRestart() { Log.d(TAG, "onRestart"); }
	public void onDestroy() { Log.d(TAG, "onDestroy"); }
	public void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent " + intent); }
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
	}
}
