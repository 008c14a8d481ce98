/*
 * Checks how sg's module turns the channel's login events into messages for the game, read back as
 * rock lines under log tag h5rt through StartTest.told(). Login goes through the SDK when
 * mzsdk.support names login, and otherwise through an HTTP sign-in whose host comes from
 * mzsdk.server. That path answers on another thread, so those tests poll the log. In these tests
 * index 0 of the told list is the init message, so login messages start at index 1.
 */
package com.norvavo.bsg.snsgzbt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zmapp.mzsdk.IMZSDKUserListener;
import com.zmapp.mzsdk.MZSDK;
import com.zmapp.mzsdk.authserver.AuthServer;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@After
	public void clearSettings() {
		System.clearProperty("mzsdk.support");
		System.clearProperty("mzsdk.server");
	}

	/** Launches sg and calls loginSDK as the game does, past its 100 ms delay. */
	private sg launchAndLogin() {
		sg game = Robolectric.buildActivity(sg.class).setup().get();
		game._sdk.loginSDK("{}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return game;
	}

	private static String loginMsg() {
		// The uid both login paths are expected to hand over is PhoneUtils' per-install id, sent
		// with an empty token.
		return "rock 2 0 {\"uid\":\"" + MZSDK.getInstance().getPhoneUtils().makeZmUid() + "\",\"token\":\"\"}";
	}

	/** Waits for the login worker thread to log msg under tag h5rt. */
	private static void awaitLog(String msg) throws InterruptedException {
		// Up to 100 tries 100 ms apart, about ten seconds, before the test fails.
		for (int i = 0; i < 100; i++) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("h5rt")) {
				if (item.msg.equals(msg)) {
					return;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("never logged: " + msg);
	}

	@Test
	public void sdkLoginTellsTheGameTheDevicesUid() {
		System.setProperty("mzsdk.support", "login");
		launchAndLogin();
		// get(1) skips the init message at index 0.
		assertEquals(loginMsg(), StartTest.told().get(1));
	}

	@Test
	public void withoutSdkLoginTheSignInServerAnswersTheUid() throws Exception {
		AuthServer server = new AuthServer(0);
		// MZHttpUtils reads this property and swaps the local server's scheme, host and port into
		// the sign-in URL, keeping its path.
		System.setProperty("mzsdk.server", server.url());
		try {
			launchAndLogin();
			awaitLog(loginMsg());
		} finally {
			// Stopping in finally frees the port even when the wait fails.
			server.stop();
		}
	}

	@Test
	public void unreachableSignInServerFailsTheLogin() throws Exception {
		// Binding port 0 and closing the socket at once yields a port that was free a moment ago,
		// so the connect is expected to be refused.
		ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int closedPort = socket.getLocalPort();
		socket.close();
		System.setProperty("mzsdk.server", "http://127.0.0.1:" + closedPort);
		launchAndLogin();
		awaitLog("rock 2 -201 fail");
		// Only init plus the failure: a failed sign-in must not also send a login success.
		assertEquals(2, StartTest.told().size());
	}

	@Test
	public void rejectedEmptyOrUnreadableAuthResultsTellTheGameLoginFailed() {
		Robolectric.buildActivity(sg.class).setup();
		IMZSDKUserListener sdk = MZSDK.getInstance().getUserListener();
		// Five auth results that must each fail: empty text, non-JSON, status 1, status 0 without
		// userdata, and an empty uid.
		sdk.onLoginSuccess("");
		sdk.onLoginSuccess("not json");
		sdk.onLoginSuccess("{\"status\":\"1\",\"userdata\":{\"uid\":\"u1\"}}");
		sdk.onLoginSuccess("{\"status\":\"0\"}");
		sdk.onLoginSuccess("{\"status\":\"0\",\"userdata\":{\"uid\":\"\"}}");
		assertEquals(Collections.nCopies(5, "rock 2 -201 fail"), StartTest.told().subList(1, 6));
	}

	@Test
	public void logoutIsASwitchAndAccountSwitchSendsTheNewOrStoredUid() {
		System.setProperty("mzsdk.support", "login");
		launchAndLogin();
		// Logout is expected as msgId 3 with result 0.
		MZSDK.getInstance().getUserListener().onLogout();
		// With no data, the switch resends the uid stored from the earlier login.
		MZSDK.getInstance().getUserListener().onSwitchAccount();
		// With data, the switch reports the uid inside it, u2.
		MZSDK.getInstance().getUserListener().onSwitchAccount("{\"status\":\"0\",\"userdata\":{\"uid\":\"u2\"}}");
		List<String> told = StartTest.told();
		assertEquals(5, told.size());
		assertEquals("rock 3 0 success", told.get(2));
		assertEquals(loginMsg(), told.get(3));
		assertEquals("rock 2 0 {\"uid\":\"u2\",\"token\":\"\"}", told.get(4));
	}

	@Test
	public void wrapperLoginCallsTheSdkLoginOnceInitHasSucceeded() throws Exception {
		System.setProperty("mzsdk.support", "login");
		ZmSdkWrapper.initMZSDK(Robolectric.buildActivity(sg.class).setup().get());
		ZmSdkWrapper.zmsdk_login();
		// Idling runs whatever the wrapper posted to the main looper once init succeeded.
		shadowOf(Looper.getMainLooper()).idle();
		// The wrapper is expected to log this exact text under h5rt when it reaches the SDK login.
		awaitLog("MZUser.getInstance().login()");
	}
}
