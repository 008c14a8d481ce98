/*
 * Runs the start example as one scripted session against a local sign-in server, printing each
 * step and what the game was told. It logs in through the SDK, then drops login from mzsdk.support
 * so the second login posts to the server. It then reports a role, pays while MZPay is unpaid, and
 * presses back twice. Steps that post to the main looper are followed by a 100 ms idle, and the
 * server login's result is polled for.
 */
package com.norvavo.bsg.snsgzbt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.zmapp.mzsdk.authserver.AuthServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start example, left out of the test run: launches sg under Robolectric and plays
 * the game's page (log in both ways, report a role, pay, press back twice), printing what the
 * game is told. mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	private static void say(String line) {
		// The >>> prefix makes the session's lines easy to find in the test output.
		System.out.println(">>> " + line);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void play() throws Exception {
		AuthServer server = new AuthServer(0);
		System.setProperty("mzsdk.server", server.url());
		// All three features are supported at first, so the first login uses the SDK.
		System.setProperty("mzsdk.support", "login,report,exit");
		try {
			say("launch sg");
			sg game = Robolectric.buildActivity(sg.class).setup().get();

			say("log in, the channel having SDK login");
			game._sdk.loginSDK("{}");
			idle();

			say("log in, the channel without SDK login: through the sign-in server at " + server.url());
			// Without login in the list, the next loginSDK goes to the sign-in server.
			System.setProperty("mzsdk.support", "report,exit");
			game._sdk.loginSDK("{}");
			idle();
			// Waits up to about five seconds for the third message: init, SDK login, then server
			// login.
			for (int i = 0; i < 50 && StartTest.told().size() < 3; i++) {
				Thread.sleep(100);
			}

			say("report a role");
			game._sdk.setUserInfo("{\"zoneId\":7,\"zoneName\":\"S7\",\"roleId\":\"r1\",\"roleName\":\"hero\","
					+ "\"roleLevel\":\"12\",\"balance\":300,\"vip\":\"3\"}");

			say("pay 6 for order-1");
			// MZPay is unpaid by default, so the toast printed next is the failure one.
			game._sdk.paySDK("order-1", "6", "60", "6", "gems", "g1", "", "http://127.0.0.1/notify", "ch9");
			idle();
			say("toast: " + ShadowToast.getTextOfLatestToast());

			say("press back");
			KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
			game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			idle();
			say("toast: " + ShadowToast.getTextOfLatestToast());
			say("press back again");
			// This press comes at once, inside the two-second window, so the game should report
			// finishing.
			game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			say("game finishing: " + game.isFinishing());

			for (String msg : StartTest.told()) {
				say("the game was told: " + msg);
			}
		} finally {
			// The properties are JVM-wide, and clearing them keeps later tests on default
			// settings.
			server.stop();
			System.clearProperty("mzsdk.server");
			System.clearProperty("mzsdk.support");
		}
	}
}
