/*
 * Bridges the game to the MZSDK: the constructor stores the game's lambda callback and registers
 * init, user, share and pay listeners before starting the SDK, and results reach the game through
 * lambda.rock with a msg_ id, an SDKStatusCode value and a message. Login goes either to the SDK's
 * own login or, when that is not supported, to a background POST to AUTH_URL, and a successful
 * reply from either is handed to parseAuthResult, which keeps the parsed user in the static
 * userJson and reports a uid or a failure. setUserInfo fills the static roleinfo that paySDK later
 * reads, so role data should be set before paying. Activity lifecycle calls are forwarded straight
 * to the SDK.
 */
package com.norvavo.bsg.snsgzbt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zmapp.mzsdk.IMZSDKInitListener;
import com.zmapp.mzsdk.IMZSDKPayListener;
import com.zmapp.mzsdk.IMZSDKShareListener;
import com.zmapp.mzsdk.IMZSDKUserListener;
import com.zmapp.mzsdk.InitResult;
import com.zmapp.mzsdk.MZSDK;
import com.zmapp.mzsdk.PayParams;
import com.zmapp.mzsdk.PayResult;
import com.zmapp.mzsdk.ShareParams;
import com.zmapp.mzsdk.UserExtraData;
import com.zmapp.mzsdk.plugin.MZUser;
import com.zmapp.mzsdk.utils.Base64;
import com.zmapp.mzsdk.utils.MZHttpUtils;
import com.zmapp.mzsdk.verify.MZToken;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class basic_sdk implements basic_sdk_father {
	/**
	 * Static, so the callback of the most recently constructed basic_sdk receives every event,
	 * including those sent from the static helpers.
	 */
	public static lambda _callback;
	private static final String TAG = "h5rt";
	public static final String AUTH_URL = "https://cn.soeasysdk.com/authserver/auth";

	/**
	 * Message ids passed as the first argument of lambda.rock; of these, only msg_init, msg_login
	 * and msg_switch are sent by the code in this class.
	 */
	public static int msg_init = 1;
	public static int msg_login = 2;
	public static int msg_switch = 3;
	public static int msg_pay = 4;
	public static int msg_keep_child_away = 5;
	public static int msg_realname = 6;
	public static int msg_nonsupport_authorize = 7;

	private static Object lockobj = new Object();

	private static int loginOrInit = -1;

	/**
	 * Last auth result accepted by parseAuthResult, holding "userdata" and "common";
	 * loginSuccCallback reads the uid from here rather than from its argument.
	 */
	private static JSONObject userJson = null;

	private static Map<String, String> channelDataMap = null;

	private static Handler mHandler = null; // 主线程handler

	/**
	 * Role data shared by setUserInfo, which writes it, and paySDK, which reads it; before
	 * setUserInfo runs it holds UserExtraData defaults.
	 */
	private static UserExtraData roleinfo=new UserExtraData();
	
	public static enum SDKStatusCode {
		/**
		 * Result codes sent as the second argument of lambda.rock; CANCEL and JUST_IT share the
		 * value -1, so a code alone cannot tell them apart.
		 */
		SUCCESS(0), FAIL(-2), CANCEL(-1), NO_INIT(10), NO_LOGIN(11), NO_NETWORK(-12), INIT_FAIL(
				-100), LOGIN_GAME_USER_AUTH_FAIL(-201), LOGIN_GAME_USER_NETWORK_FAIL(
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
	 * Game-side receiver: msgId is one of the msg_ ids, result an SDKStatusCode value, and msg
	 * either plain text or a JSON string.
	 */
	public interface lambda {
		void rock(int msgId, int result, String msg);
	}

	sg _context;
	JSONObject userInfo = null;

	public sg context() {
		return _context;
	}

	/**
	 * The callback is stored before initMZSDK so that listeners registered there can already reach
	 * the game; mHandler is only created after initMZSDK returns, so loginSDK must not run before
	 * this constructor finishes.
	 */
	basic_sdk(lambda callback, sg context) {
		this._context = context;
		_callback = callback;
		
		audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);

		initMZSDK();

		mHandler = new Handler(Looper.getMainLooper());
		context().runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Login packet for the auth POST, with an empty nick and avatar.
	 */
	private static String encodeLoginResult() {
		return encodeLoginResult(MZSDK.getInstance().getPhoneUtils()
				.makeZmUid(), "", "");
	}

	/**
	 * Builds {"app":{appid,sdkid,appkey,zmuid},"sdk":{channlesdkver,uid,name,avatar}} and
	 * Base64-encodes its bytes; both zmuid and sdk.uid come from makeZmUid, and the uid argument
	 * is not read. If a put throws JSONException, the result is the Base64 of an empty string.
	 */
	private static String encodeLoginResult(String uid, String nick, String head) {
		int sdkID = MZSDK.getInstance().getSDKChannel();
		int appID = MZSDK.getInstance().getAppID();
		String appKey = MZSDK.getInstance().getAppKey();
		String zmUid = MZSDK.getInstance().getPhoneUtils().makeZmUid();
		try {
			JSONObject basePkt = new JSONObject();
			JSONObject app = new JSONObject();
			app.put("appid", appID);
			app.put("sdkid", sdkID);
			app.put("appkey", appKey);
			app.put("zmuid", zmUid);
			basePkt.put("app", app);

			JSONObject sdk = new JSONObject();
			sdk.put("channlesdkver", MZSDK.getInstance().getSDKVersionCode());
			sdk.put("uid", zmUid);
			sdk.put("name", nick);
			sdk.put("avatar", head);
			basePkt.put("sdk", sdk);
			return Base64.encode(basePkt.toString().getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Base64.encode("".getBytes());
	}

	/**
	 * Reports LOGIN_GAME_USER_AUTH_FAIL (-201) under msg_login with the text "fail".
	 */
	private static void loginFail() {
		Log.e(TAG, "login fail...");
		_callback.rock(msg_login, SDKStatusCode.LOGIN_GAME_USER_AUTH_FAIL.value, "fail");
	}

	/**
	 * The game gets msg_login, SUCCESS (0) and {"uid":...,"token":""}, with the uid taken from
	 * userJson. If userJson is still null or lacks a uid, the exception is caught and printed, and
	 * no callback is sent.
	 */
	public static void loginSuccCallback(JSONObject userData) {

		try {
			JSONObject jsonResult = new JSONObject();
			JSONObject userdata = userJson.getJSONObject("userdata");
			String uid = userdata.getString("uid");

			jsonResult.put("uid", uid);
			jsonResult.put("token", "");

			_callback.rock(msg_login,
					SDKStatusCode.SUCCESS.value,
					jsonResult.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Accepts only a JSON reply whose status is "0" and whose userdata has a non-null uid. It then
	 * replaces userJson, adds name = uid when the name is missing, copies "common" or builds one
	 * with sdkindex set to the channel id, and reports the login result itself. For example,
	 * {"status":"0","userdata":{"uid":"42"}} stores the name "42" and sends
	 * {"uid":"42","token":""}. It returns true once userdata is accepted, even when an empty uid
	 * led to loginFail, so callers add a failure only on false. Empty or unparsable data returns
	 * false.
	 */
	private static boolean parseAuthResult(final String data) {
		boolean bResult = false;
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				String statusString = json.getString("status");
				if ("0".equals(statusString) && json.has("userdata")) {
					JSONObject userdata = json.getJSONObject("userdata");
					if (userdata != null && !userdata.isNull("uid")) {
						userJson = new JSONObject();
						userJson.put("userdata", userdata);

						if (!userdata.has("name")) {
							String uid = userdata.getString("uid");
							userJson.getJSONObject("userdata").put("name", uid);
							Log.d(TAG,
									"Lack of username, use uid instead.");
						}

						if (!json.isNull("common")) {
							JSONObject commonData = json
									.getJSONObject("common");
							userJson.put("common", commonData);
							Log.d(TAG,
									"basePkt with channel sdk, use commondata="
											+ commonData.toString());
						} else {
							JSONObject commonData = new JSONObject();
							commonData.put(
									"sdkindex",
									""
											+ MZSDK.getInstance()
													.getSDKChannel());
							userJson.put("common", commonData);

							Log.d(TAG,
									"basePkt without channel sdk, force sdkindex=0");
						}

						// This is reached only with a non-null uid, but an empty-string uid still
						// counts as a failed login.
						if (TextUtils.isEmpty(userdata.optString("uid", ""))) {
							basic_sdk.loginFail();
						} else {
							basic_sdk.loginSuccCallback(userJson);
						}
						bResult = true;
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bResult;
	}

	/**
	 * params is only parsed, and a parse error is printed; the SDK itself is started in the
	 * constructor.
	 */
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
		// params is not read; the login is posted to the main looper after 100 ms.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				zmsdk_login();
			}
		}, 100);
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
		MZSDK.getInstance().onDestroy();
	}

	@Override
	public void showFloat(String params) {
		try {
			JSONObject _params = new JSONObject(params);
			if (_params.has("visible")) {
				// 是否显示浮点，boolean
				_params.getBoolean("visible");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void paySDK(String out_trade_no, String cost, String coinNum,
			String itemPrice, String itemName, String itemID, String extra, String notify_url,
			String channel) {

		// cost must be a decimal integer.
		// Otherwise parseInt throws out of this method before anything is sent. It is scaled by
		// 100, e.g. "6" gives price 600 and productID "600". Values above 21474836 overflow int.
		int price = Integer.parseInt(cost);
		price *= 100;
		String productID = String.valueOf(price);
		
		// All setters run inside one try: if one throws, the rest are skipped, the error is
		// printed, and the partly filled params are still sent by zmsdk_pay below.
		final PayParams payParams = new PayParams();
		try {
				payParams.setProductId(productID);
				payParams.setProductName(itemName);
				payParams.setProductDesc(itemName);
				payParams.setPrice(price);
				payParams.setRatio(10);
				// Server and role fields come from roleinfo as last set by setUserInfo.
				payParams.setServerName(roleinfo.getServerName());
				payParams.setServerId(""+roleinfo.getServerID());
	
				payParams.setRoleId(roleinfo.getRoleID());
				payParams.setRoleName(roleinfo.getRoleName());
				
				try{
					// A roleLevel that is not a decimal integer, such as "12a" or null, falls back
					// to level 1.
					payParams.setRoleLevel(Integer.parseInt(roleinfo.getRoleLevel()));
				}catch (Exception e){
					payParams.setRoleLevel(1);
				}
				
				// out_trade_no is used both as the order id and as the extension below.
				payParams.setOrderID(out_trade_no);
				payParams.setVip(roleinfo.getVIP());
	
				payParams.setExtension(out_trade_no);
				// 设置服务器异步回调透传参数,服务器会将该参数值post到指定的异步回调地址
	
				// 设置服务器异步回调地址
				payParams.setPayNotifyUrl(notify_url);
				payParams.setCheck(channel);
	
	
			} catch (Exception e) {
				e.printStackTrace();
			}
		ZmSdkWrapper.zmsdk_pay(payParams);
	}

	@Override
	public void setUserInfo(String params) {
		Log.e(TAG, "set user info...");

		try {
			JSONObject data = new JSONObject(params);
			
			// Data type 3 is kept unless the SDK supports reportRoleStatus, in which case it
			// becomes 1 just before the submit.
			roleinfo.setDataType(3);
			
			// A zoneId that cannot be read as an int becomes server id 0. Any other missing key
			// below throws JSONException, which ends the method with roleinfo partly updated and
			// nothing submitted.
			try{
				roleinfo.setServerID(data.getInt("zoneId"));
			}catch (Exception e){
				roleinfo.setServerID(0);
			}
			
			roleinfo.setServerName(data.getString("zoneName"));

			roleinfo.setRoleID(data.getString("roleId"));
			roleinfo.setRoleName(data.getString("roleName"));
			roleinfo.setProfessionId("0");
			roleinfo.setProfession("无");
			roleinfo.setGender("无");
			roleinfo.setRoleLevel(data.getString("roleLevel"));
			roleinfo.setMoneyNum(data.getInt("balance"));
			roleinfo.setFightValue("0");
			roleinfo.setVIP(data.getString("vip"));
			roleinfo.setPartyId("0");
			roleinfo.setPartyName("无");
			roleinfo.setPartyRoleId("0");
			roleinfo.setPartyRoleName("无");
			roleinfo.setFriendlist("");

			if (ZmSdkWrapper.zmsdk_isSupportMethod("reportRoleStatus")) {
				roleinfo.setDataType(1);
				ZmSdkWrapper.zmsdk_submitExtraData(roleinfo);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getUserInfo(String params) {
		try {
			JSONObject data = new JSONObject(params);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public boolean ExitGame() {
		// exitTime starts at 0, so the first press always shows the toast. A second press within
		// 2000 ms exits: presses at t and t+1500 exit, while presses at t and t+2500 show the
		// toast again.
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(context(), "再按一次退出游戏", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			// The SDK's exit is used when it supports one; otherwise the process is killed
			// directly, with no callback to the game first.
			if (MZUser.getInstance().isSupport("exit")) {
				MZUser.getInstance().exit();
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		return true;
	}

	@Override
	public void changeLogin(String params) {
		try {
			JSONObject jo = new JSONObject(params);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Each lifecycle call here and below is forwarded to the SDK method of the same name, with no
	 * other work.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		MZSDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void onPause() {
		MZSDK.getInstance().onPause();
	}

	@Override
	public void onRestart() {
		MZSDK.getInstance().onRestart();
	}

	@Override
	public void onResume() {
		MZSDK.getInstance().onResume();
	}

	@Override
	public void onStart() {
		MZSDK.getInstance().onStart();
	}

	@Override
	public void onStop() {
		MZSDK.getInstance().onStop();
	}

	/**
	 * Registers the init, user, share and pay listeners, then starts the SDK; it is called from
	 * the constructor before mHandler exists.
	 */
	public void initMZSDK() {
		MZSDK.getInstance().setSDKInitListener(new IMZSDKInitListener() {
			@Override
			public void onInitFail(int cpState, String msg) {
				// An init failure only shows a toast on the UI thread; the game receives no
				// msg_init callback.
				Log.e(TAG, "init fail... msg_:" + msg + " code_:" + cpState);
				context().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context(), "游戏异常 请退出重试",
								Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onInitSuccess(InitResult result) {
				Log.i(TAG, "init succ...");
				// The only place msg_init is sent.
				_callback.rock(msg_init,
						SDKStatusCode.SUCCESS.value, "success");
			}
		});

		/**
		 * 设置用户相关操作监听接口。
		 */
		MZSDK.getInstance().setSDKUserListener(new IMZSDKUserListener() {

			/**
			 * 账号注销成功时回调注销。
			 */
			@Override
			public void onLogout() {
				Log.d(TAG, "账号注销回调");
				// A logout is reported to the game as msg_switch with SUCCESS, not as a login
				// message.
				_callback.rock(msg_switch,
						SDKStatusCode.SUCCESS.value, "success");
			}

			/**
			 * 账号登陆成功的回调
			 */
			@Override
			public void onLoginSuccess(String data) {
				Log.d("mzsdk", "onLoginSuccess data:" + data);
				// parseAuthResult reports success, or an empty-uid failure, by itself; loginFail
				// is added only when the data was rejected outright.
				if (!parseAuthResult(data)) {
					loginFail();
				}
			}

			/**
			 * 登陆失败后返回失败状态
			 */
			@Override
			public void onLoginFail(int state, String msg) {
				// A failed SDK login is only logged; the game gets no msg_login for it.
				Log.d(TAG, "login fail...");
			}

			/**
			 * 切换账号成功回调
			 */
			@Override
			public void onSwitchAccount() {
				onSwitchAccount(null);
			}

			/**
			 * 切换账号成功回调
			 */
			@Override
			public void onSwitchAccount(String data) {
				// Data from the switch is parsed like a login; without readable data the uid
				// stored by the previous parseAuthResult is sent again.
				if (!parseAuthResult(data)) {
					loginSuccCallback(null);
				}
			}

			@Override
			public void onQueryAntiAddiction(int status) {
				Log.d(TAG, "防沉迷返回:" + status);
			}

			@Override
			@Deprecated
			public void onAuthResult(MZToken token) {
				Log.d(TAG, "账号认证回调：" + token.toString());
			}

			/**
			 * 返回当前是否实名认证通过
			 * 
			 * @param authPass
			 *            是否通过
			 */
			@Override
			public void onRealNameRegister(boolean authPass) {
				Log.d(TAG, "实名认证返回 :" + authPass);
			}

		});

		/**
		 * 设置分享监听
		 */
		MZSDK.getInstance().setSDKShareListener(new IMZSDKShareListener() {
			@Override
			public void onShareResult(boolean success, ShareParams shareParams) {
			}
		});

		/**
		 * 设置支付结果监听
		 */
		MZSDK.getInstance().setSDKPayListener(new IMZSDKPayListener() {
			@Override
			public void onPaySuccess(PayResult result) {
				// Payment results only show a toast; no msg_pay callback reaches the game.
				Log.d("zmsdktest", "onPaySuccess:" + result.getProductID()
						+ " " + result.getProductName() + " "
						+ result.getExtension());
				context().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context(), "支付成功",
								Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onPayFail(int status, String msg) {
				Log.d("zmsdktest", "onPayFail msg_:" + msg + " code_:" + status);
				context().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context(), "支付失败",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});

		// The listeners are set first so they are in place when init runs; channelDataMap is
		// passed as it is, and nothing in this class assigns it.
		MZSDK.getInstance().init(context(), channelDataMap);
		MZSDK.getInstance().onCreate();

	}

	/**
	 * Uses the SDK's own login when MZUser supports "login"; otherwise it authenticates directly
	 * against AUTH_URL.
	 */
	public void zmsdk_login() {
		Log.e(TAG, "call MZSDK login");

		if (!MZUser.getInstance().isSupport("login")) {
			Log.w(TAG, "login no support!!! ");
			// httpPost returns the reply body as a String, so it blocks; it runs on a new thread,
			// and its reply goes through parseAuthResult on that same thread, so the game callback
			// can arrive off the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {

					String json = "";
					// userInfo supplies nick and head when set. If reading nick fails, both stay
					// empty; if only head fails, nick is kept.
					if (userInfo != null) {
						String nick = "";
						String headPic = "";
						try {
							nick = userInfo.getString("nick");

							headPic = userInfo.getString("head");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						json = MZHttpUtils.httpPost(AUTH_URL, encodeLoginResult(
								MZSDK.getInstance().getPhoneUtils()
										.makeZmUid(), nick, headPic));

					} else {
						json = MZHttpUtils.httpPost(AUTH_URL,
								encodeLoginResult());
					}
					// Only a rejected reply adds loginFail, and an empty reply is rejected.
					if (!parseAuthResult(json)) {
						basic_sdk.loginFail();
					}
				}
			}).start();
		} else {
			synchronized (lockobj) {
				// The SDK login itself is run on the main thread.
				MZSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						Log.e(TAG, "MZUser.getInstance().login()");
						MZUser.getInstance().login();
					}

				});
			}
		}
	}

	/**
	 * The 32-digit hex MD5 of the string. getBytes uses the platform default charset.
	 */
	public String md5(String string) throws NoSuchAlgorithmException {
		byte[] hash = MessageDigest.getInstance("MD5").digest(
				string.getBytes());
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Bytes below 0x10 get a leading '0' so each byte yields exactly two hex digits; for
			// example, 0x0a gives "0a" rather than "a".
			if ((b & 0xFF) < 0x10)
				hex.append('0');
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * Returns a per-install id: the first call stores a random UUID under "identity" in the
	 * private "LoginCache" preferences, and later calls read it back.
	 */
	public String getIdentity() {
		SharedPreferences preference = context().getSharedPreferences(
				"LoginCache", Context.MODE_PRIVATE);
		String identity = preference.getString("identity", null);
		if (identity == null) {
			identity = UUID.randomUUID().toString();
			SharedPreferences.Editor editor = preference.edit();
			editor.putString("identity", identity);
			// commit writes synchronously, so the id is saved before it is returned.
			editor.commit();
		}
		return identity;
	}

	private AudioManager audio;

	/**
	 * Time in ms of the last back press that showed the exit toast; 0 means there has been none
	 * yet.
	 */
	long exitTime = 0;

	@Override
	public void processResult(int requestCode, int resultCode, Intent intent) {
		// Forwards Activity results to the SDK unchanged.
		MZSDK.getInstance().onActivityResult(requestCode, resultCode, intent);
	}
}
