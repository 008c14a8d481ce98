// Stand-in for the channel SDK (MZSDK), which no registry serves: only the members this project calls.
package com.zmapp.mzsdk;

import com.zmapp.mzsdk.verify.MZToken;

public interface IMZSDKUserListener {
	void onLoginSuccess(String data);
	void onLoginFail(int code, String msg);
	void onLogout();
	void onSwitchAccount();
	void onSwitchAccount(String data);
	void onRealNameRegister(boolean authPass);
	void onQueryAntiAddiction(int status);
	@Deprecated
	void onAuthResult(MZToken token);
}
