/*
 * Bridges a game to the MZSDK: it registers init, user, share and pay listeners and starts the
 * SDK, then routes login, payment, role-data submission and the back key through it. Init success
 * sets a shared flag under a lock, and SDK login only proceeds once that flag is 0, so initMZSDK
 * must run before zmsdk_login. When the channel lacks login support, login instead posts an
 * encoded device identity to an auth server on a background thread. Both login paths end in
 * parseAuthResult, which builds the user JSON and hands it to loginSuccCallback.
 */
package com.norvavo.bsg.snsgzbt;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
import com.zmapp.mzsdk.plugin.MZPay;
import com.zmapp.mzsdk.plugin.MZUser;
import com.zmapp.mzsdk.utils.Base64;
import com.zmapp.mzsdk.utils.MZHttpUtils;
import com.zmapp.mzsdk.verify.MZToken;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZmSdkWrapper {
	public static String TAG = "h5rt";
	
	public static final String AUTH_URL      = "https://cn.soeasysdk.com/authserver/auth";


	private static JSONObject userJson = null;//登录认证成功后的用户数据
	
	/**
	 * -1 until init succeeds, then 0; read and written under lockobj because the init callback and
	 * zmsdk_login may run on different threads.
	 */
	private static int loginOrInit = -1;
	private static Object lockobj = new Object();
	
	/**
	 * When non-null, the fallback login reads "nick" and "head" from it and sends them as name and
	 * avatar.
	 */
	private static JSONObject userInfo = null;

	/**
	 * Passed unchanged to MZSDK init as the channel data map.
	 */
	private static Map<String, String> channelDataMap = null;
	
	/**
	 * Fallback login payload with an empty name and avatar.
	 */
	private static String encodeLoginResult() {
		return encodeLoginResult(MZSDK.getInstance().getPhoneUtils().makeZmUid(),"","");
	}
	
	//uid 参数未使用, 统一使用本机生成的 zmuid
	private static String encodeLoginResult(String uid, String name, String photoUrl) {
		int sdkChannel = MZSDK.getInstance().getSDKChannel();
		int appID = MZSDK.getInstance().getAppID();
		String appKey = MZSDK.getInstance().getAppKey();
		
		String sdkUid = MZSDK.getInstance().getPhoneUtils().makeZmUid();

		// Resulting shape:
		// {"app":{appid,sdkid,appkey,zmuid},"sdk":{channlesdkver,uid,name,avatar}}, with the
		// device zmuid filling both zmuid and uid.
		JSONObject json = null;
		String content = "";
		try {
			json = new JSONObject();
			JSONObject app = new JSONObject();
			app.put("appid", appID);
			app.put("sdkid", sdkChannel);
			app.put("appkey",  appKey);
			app.put("zmuid",  sdkUid );
			json.put("app", app);
			
			JSONObject sdk = new JSONObject();
			sdk.put("channlesdkver", MZSDK.getInstance().getSDKVersionCode());
			sdk.put("uid", sdkUid);
			sdk.put("name", name);
			sdk.put("avatar",  photoUrl );
			json.put("sdk", sdk);

			content = json.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If building the JSON throws, content stays "" and the Base64 of an empty byte array is
		// returned, so the request is still sent.
		return Base64.encode(content.getBytes());//Base64 编码

	}
	
    /**
     * Listeners are registered before init so callbacks raised during init reach them; onCreate is
     * forwarded after init.
     */
    public static void initMZSDK(final Activity mActivity) {

    	MZSDK.getInstance().setSDKInitListener(new IMZSDKInitListener() {

    		
   			@Override
   			public void onInitFail(int code, String msg) {
	
    			Log.e(TAG,"init fail... msg_:"+msg+" code_:"+code);
    			// Android requires toasts and other UI work on the main thread, hence
    			// runOnUiThread.
    			mActivity.runOnUiThread(new Runnable () {
    				@Override
		           	 public void run() {
    					Log.e(TAG,"游戏初始化失败");
	    				Toast.makeText(mActivity,"游戏异常 请退出重试", Toast.LENGTH_SHORT).show();
		           }});
    		}

    		
    		@Override
    		public void onInitSuccess(InitResult initResult) {
	
    			Log.i(TAG,"init succ...");
    			// Publishes init completion to zmsdk_login, which checks this flag under the same
    			// lock.
    			synchronized (lockobj) {
    				loginOrInit = 0;
    			}
    			
    		}
    	});
		
    	MZSDK.getInstance().setSDKUserListener(new IMZSDKUserListener() {

    		@Override
    		public void onLoginSuccess(String data) {
				Log.d("mzsdk","onLoginSuccess data:"+data);
    			// SDK login data goes through the same parser as the fallback path, but a failure
    			// here is only logged and loginFail is not called.
    			if (!parseAuthResult(data)) {
					Log.d("mzsdk","auth fail");
    			}
    		}

    		@Override
    		public void onSwitchAccount(String uid) {
    		}

    		@Override
    		public void onSwitchAccount() {
    			onSwitchAccount(null);
    		}
    		
    		@Override
    		public void onRealNameRegister(boolean isvalid) {
    			Log.d(TAG, "实名认证返回 :"+isvalid);
    		}

    		@Override
    		public void onQueryAntiAddiction(int status) {
    			Log.d(TAG, "防沉迷返回:"+status);
    		}

    		@Override
    		@Deprecated
    		public void onAuthResult(MZToken mzToken) {
    			Log.d(TAG, "账号认证回调：" + mzToken.toString());
    		}

    		@Override
    		public void onLoginFail(int code, String msg) {
    			Log.d(TAG, "login fail...");
    		}

    		@Override
    		public void onLogout() {
				Log.d(TAG, "账号注销回调");
    		}
    	});

		MZSDK.getInstance().setSDKShareListener(new IMZSDKShareListener() {
			@Override
			public void onShareResult(boolean isSuccess, ShareParams shareParams) {

			}
		});

    	
    	MZSDK.getInstance().setSDKPayListener(new IMZSDKPayListener(){
			@Override
			public void onPayFail(int errCode, String msg) {
				Log.d("zmsdktest", "onPayFail msg_:"+msg+" code_:"+errCode);
	   			mActivity.runOnUiThread(new Runnable () {
					@Override
		           	 public void run() {
		   				Toast.makeText(mActivity,"支付失败", Toast.LENGTH_SHORT).show();
		           }});
			}

			@Override
			public void onPaySuccess(PayResult result) {
				
				 Log.d("zmsdktest", "onPaySuccess:"+result.getProductID()+" "+result.getProductName()+" "+result.getExtension());
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
                        Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
					}
				});

			}

		});

    	MZSDK.getInstance().init(mActivity,channelDataMap);
    	MZSDK.getInstance().onCreate();
    }
	
	
	 private static void loginFail() {
		 Log.e(TAG,"login fail...");
	 }
	
	   //解析授权的结果
		private static boolean parseAuthResult(String data) {
			try {
				if (!TextUtils.isEmpty(data)) {
					JSONObject jsonData = new JSONObject( data);
					if ("0".equals(jsonData.getString("status"))) {
						if (jsonData.has("userdata")) {
							JSONObject userdata = jsonData.getJSONObject("userdata");
							if (null != userdata && !(userdata.isNull("uid")) ) {
								userJson = new JSONObject();
								userJson.put("userdata", userdata);
								if (!userdata.has("name")) {
									String uid = userdata.getString("uid");
									// A missing name is filled with the uid so consumers always
									// find a "name" key.
									userJson.getJSONObject("userdata").put("name", uid);
									Log.d(TAG, "Lack of username, use uid instead.");
								}
								if (!jsonData.isNull("common")) {
									JSONObject common = jsonData.getJSONObject("common");
									userJson.put("common", common);
									Log.d(TAG,"basePkt with channel sdk, use commondata=" + common.toString());
								} else {
									//服务器未返回此字段时, 使用本地的渠道号
									JSONObject common = new JSONObject();
									common.put("sdkindex", MZSDK.getInstance().getSDKChannel()+"");
									userJson.put("common", common);
									Log.d(TAG,"basePkt without channel sdk, force sdkindex=0");
								}
								// A uid that is present but empty logs a failure yet still returns
								// true, so callers do not log the failure a second time.
								if ( TextUtils.isEmpty( userdata.optString("uid", "") ) ) {
									loginFail();
								} else {
									loginSuccCallback(userJson);
								}
								return true;
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}
	 
		public static void loginSuccCallback(JSONObject userJson) {
		}

		//游戏入口设置对mzsdk支持的函数判断逻辑
		public static boolean zmsdk_isSupportMethod(String func) {
			boolean isSupport = false;

			if("init".equals(func)
					|| "pay".equals(func)	){
				isSupport = true;
			} else if("share".equals(func)) {
				isSupport = MZUser.getInstance().isSupport("share");
			} else if("reportRoleStatus".equals(func)) {
				isSupport = MZUser.getInstance().isSupport("report")
						|| MZUser.getInstance().isSupport("submitExtraData");
			}

			return isSupport;
		}
		
		public static void zmsdk_login() {
			 Log.e(TAG,"call MZSDK login");

			// Channels without SDK login authenticate directly against AUTH_URL with the
			// device-generated identity.
			if(!MZUser.getInstance().isSupport("login")){
				
				Log.w(TAG,"login no support!!! ");
				// The HTTP post is network I/O, so it runs on a new thread rather than the
				// caller's.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						String retData = null;
						if(userInfo != null){
							String nick ="";
							String head="";
							try {
								// If "nick" is missing, both values stay ""; if only "head" is
								// missing, the nick is kept and the avatar stays "".
								nick = userInfo.getString("nick");
								head = userInfo.getString("head");
							} catch (JSONException e) {
								 e.printStackTrace();
							}
							retData = MZHttpUtils.httpPost(AUTH_URL , encodeLoginResult(MZSDK.getInstance().getPhoneUtils().makeZmUid(), nick,head));
						}else{
							retData = MZHttpUtils.httpPost(AUTH_URL , encodeLoginResult());
						}
						
						// A null or empty response makes parseAuthResult return false, which
						// triggers loginFail.
						if (!parseAuthResult(retData)) {
							loginFail();
						}
					}
				}).start();
				
			} else {
				synchronized (lockobj) {
					
					// Before init succeeds this call does nothing and queues nothing, so the
					// caller must call again after init.
					if (loginOrInit == 0) {
						MZSDK.getInstance().runOnMainThread(new Runnable() {  
							  
							    @Override  
							    public void run() {
							         Log.e(TAG,"MZUser.getInstance().login()");
							         MZUser.getInstance().login();
							    }  
							});
					}
				}
			}
		}

		//提交用户数据
		public static void zmsdk_submitExtraData(UserExtraData ued) {
			Log.d(TAG, ued.toString());
			MZUser.getInstance().submitExtraData(ued);
		}
		
		//游戏进行支付
		public static void zmsdk_pay(PayParams pp) {
			MZPay.getInstance().pay(pp);
		}
	/*
	 * 返回键
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		// The SDK's exit flow is used when the channel supports it; otherwise the app's own
		// process is killed.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(MZUser.getInstance().isSupport("exit")){
				MZUser.getInstance().exit();
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		// Returns true only for the back key, marking it consumed; every other key returns false.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

}
