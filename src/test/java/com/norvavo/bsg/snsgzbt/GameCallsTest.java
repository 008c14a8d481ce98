/*
 * Drives sg under Robolectric and checks what the channel SDK receives for role reports, payment,
 * the back key and the lifecycle, plus the stored identity and md5. Each test launches a fresh sg
 * and reaches the module through its _sdk field. What the SDK receives is read back from log tag
 * mzsdk, and toasts are read after idling the main looper. The mzsdk.support property picks the
 * features the channel claims, and MZPay's paid flag picks payment outcomes; both are JVM-wide, so
 * @After resets them.
 */
package com.norvavo.bsg.snsgzbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.zmapp.mzsdk.plugin.MZPay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
	/**
	 * Role JSON shared by the tests: zoneId and balance are numbers, roleLevel and vip are
	 * strings. The expected reports show each field under its SDK name, so zoneId 7 becomes
	 * serverID=7 and balance 300 becomes moneyNum=300.
	 */
	private static final String ROLE = "{\"zoneId\":7,\"zoneName\":\"S7\",\"roleId\":\"r1\",\"roleName\":\"hero\","
			+ "\"roleLevel\":\"12\",\"balance\":300,\"vip\":\"3\"}";

	/**
	 * Both settings would otherwise leak into the next test: the property is JVM-wide and MZPay is
	 * one static instance.
	 */
	@After
	public void clearSettings() {
		System.clearProperty("mzsdk.support");
		MZPay.getInstance().setPaid(false);
	}

	private static sg launch() {
		// setup() takes the Activity through create, start and resume, so _sdk is built before a
		// test touches it.
		return Robolectric.buildActivity(sg.class).setup().get();
	}

	/** What the SDK stand-in was told, with the given prefix. */
	private static List<String> sdkLog(String prefix) {
		List<String> msgs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mzsdk")) {
			if (item.msg.startsWith(prefix)) {
				msgs.add(item.msg);
			}
		}
		return msgs;
	}

	private static String toastAfterIdle() {
		// Toasts posted to the main looper appear only once it runs its queue, so the latest toast
		// is read after idling.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void roleReportIsSubmittedOnlyWhenTheChannelSupportsIt() {
		sg game = launch();
		// The three calls differ only in the supported features: report, then submitExtraData with
		// a non-numeric zoneId, then none.
		System.setProperty("mzsdk.support", "report");
		game._sdk.setUserInfo(ROLE);
		System.setProperty("mzsdk.support", "submitExtraData");
		game._sdk.setUserInfo(ROLE.replace("7,", "\"seven\","));
		System.clearProperty("mzsdk.support");
		game._sdk.setUserInfo(ROLE);

		List<String> submitted = sdkLog("submitExtraData");
		// Two entries mean the call with no supported feature submitted nothing, while each of the
		// two named features led to one submission.
		assertEquals(2, submitted.size());
		assertTrue(submitted.get(0), submitted.get(0).contains("dataType=1, serverID=7, serverName=S7, roleID=r1, "
				+ "roleName=hero, roleLevel=12, moneyNum=300, vip=3"));
		// zoneId "seven" cannot be read as a number and is expected to arrive as serverID=0, with
		// the other fields intact.
		assertTrue(submitted.get(1), submitted.get(1).contains("serverID=0, serverName=S7"));
	}

	@Test
	public void payHandsMZPayTheOrderAndToastsTheResult() {
		sg game = launch();
		game._sdk.setUserInfo(ROLE);
		// Arguments 6, 60 and 6 must yield productId and price 600 and ratio 10. productDesc
		// repeats the name gems, and orderID and extension both carry order-1.
		game._sdk.paySDK("order-1", "6", "60", "6", "gems", "g1", "", "http://notify", "ch9");
		assertEquals(Arrays.asList("pay PayParams{productId=600, productName=gems, productDesc=gems, price=600, "
				+ "ratio=10, serverId=7, serverName=S7, roleId=r1, roleName=hero, roleLevel=12, vip=3, "
				+ "orderID=order-1, extension=order-1, payNotifyUrl=http://notify, check=ch9}"), sdkLog("pay "));
		// MZPay starts unpaid, so the failure toast is expected.
		assertEquals("支付失败", toastAfterIdle());

		MZPay.getInstance().setPaid(true);
		// A roleLevel of "max" is not a number, and the next payment is expected to carry
		// roleLevel=1 instead.
		game._sdk.setUserInfo(ROLE.replace("\"12\"", "\"max\""));
		game._sdk.paySDK("order-2", "1", "10", "1", "gems", "g1", "", "http://notify", "ch9");
		// Index 1 is the second pay entry, since the first payment's entry is still in the log.
		assertTrue(sdkLog("pay ").get(1).contains("roleLevel=1,"));
		assertEquals("支付成功", toastAfterIdle());
	}

	@Test
	public void backKeyExitsOnlyOnASecondPressWithinTwoSeconds() throws InterruptedException {
		System.setProperty("mzsdk.support", "exit");
		sg game = launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is consumed (true) and only warns with a toast.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出游戏", toastAfterIdle());
		Thread.sleep(2100); // ExitGame reads the wall clock
		// Clearing the toasts lets the next assertion see a new toast rather than the first one.
		ShadowToast.reset();
		// After more than two seconds this press counts as a first press again, so it warns
		// instead of exiting.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出游戏", toastAfterIdle());
		assertFalse(game.isFinishing());
		// This press follows the previous one at once, inside the window, so the Activity
		// finishes.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(game.isFinishing());
	}

	@Test
	public void lifecycleReachesTheSdkAndLeavingCallsExitSDK() {
		ActivityController<sg> controller = Robolectric.buildActivity(sg.class).setup();
		sg game = controller.get();
		Intent picked = new Intent("pick");
		game.startActivityForResult(picked, 9);
		// Pause through resume replays a return to the foreground, so the SDK hears onStart and
		// onResume a second time.
		controller.pause().stop().restart().resume().newIntent(new Intent("again"));
		// Recording the started request lets receiveResult deliver code 9 with RESULT_OK, which is
		// -1 in the expected line.
		shadowOf(game).receiveResult(picked, Activity.RESULT_OK, null);
		controller.pause().stop().destroy();
		List<String> told = sdkLog("on");
		// Only the first eight entries have a fixed order: create, start and resume from setup,
		// then the cycle driven above.
		assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart",
				"onResume"), told.subList(0, 8));
		assertTrue(told.toString(), told.get(8).startsWith("onNewIntent Intent { act=again"));
		// Checked with contains rather than an index, so the result may land anywhere among the
		// later entries.
		assertTrue(told.toString(), told.contains("onActivityResult 9 -1 null"));
		assertEquals("onDestroy", told.get(told.size() - 1));
	}

	@Test
	public void identityIsOneUuidKeptInLoginCache() {
		sg game = launch();
		String identity = game._sdk.getIdentity();
		// A second call must return the same value, not a fresh UUID.
		assertEquals(identity, game._sdk.getIdentity());
		assertEquals(identity, game.getSharedPreferences("LoginCache", Context.MODE_PRIVATE).getString("identity", null));
		// The round trip through UUID.fromString shows the value is a canonical UUID string, with
		// hyphens and lower case.
		assertEquals(identity, UUID.fromString(identity).toString());
	}

	@Test
	public void md5KeepsTheLeadingZeroOfSmallBytes() throws Exception {
		sg game = launch();
		// The MD5 of empty input holds the bytes 0x00, 0x04 and 0x09. A hex conversion that drops
		// their leading zero would give fewer than 32 characters.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", game._sdk.md5(""));
		// justicModule's md5 is held to the same output, built here with a null first argument.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", new justicModule(null, game).md5(""));
	}
}
