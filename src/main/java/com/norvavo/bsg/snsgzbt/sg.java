package com.norvavo.bsg.snsgzbt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

/**
 * The game's Activity: builds the channel module and forwards the lifecycle to it. The game's
 * own page is not part of this project, so each result the module reports is logged for it.
 */
public class sg extends Activity {
	basic_sdk _sdk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_sdk = new basic_sdk(new basic_sdk.lambda() {
			@Override
			public void rock(int msgId, int result, String msg) {
				Log.i("h5rt", "rock " + msgId + " " + result + " " + msg);
			}
		}, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		_sdk.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		_sdk.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		_sdk.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		_sdk.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		_sdk.onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		_sdk.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		_sdk.processResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		_sdk.exitSDK();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return _sdk.ExitGame();
		}
		return super.onKeyDown(keyCode, event);
	}
}
