// Stand-in for the channel SDK (MZSDK), which no registry serves: only the members this project calls.
// A billing stand-in: it answers unpaid unless a test's own call has set it to pay.
package com.zmapp.mzsdk.plugin;

import android.util.Log;

import com.zmapp.mzsdk.MZSDK;
import com.zmapp.mzsdk.PayParams;
import com.zmapp.mzsdk.PayResult;

public class MZPay {
	private static final MZPay instance = new MZPay();
	private boolean paid = false;

	public static MZPay getInstance() {
		return instance;
	}

	/** For a test's own call only. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void pay(PayParams params) {
		Log.d("mzsdk", "pay " + params);
		if (paid) {
			MZSDK.getInstance().getPayListener().onPaySuccess(new PayResult(params));
		} else {
			MZSDK.getInstance().getPayListener().onPayFail(-1, "unpaid");
		}
	}
}
