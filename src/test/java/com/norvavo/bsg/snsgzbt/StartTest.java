/*
 * Checks what launching sg tells the game: one init-success message, and a toast when the SDK
 * later reports an init failure. Its told() is the shared reader the other tests use for the
 * game's messages.
 */
package com.norvavo.bsg.snsgzbt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zmapp.mzsdk.MZSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** What sg's lambda has handed on to the game so far, as "rock msgId result msg". */
	static List<String> told() {
		List<String> msgs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("h5rt")) {
			if (item.msg.startsWith("rock ")) {
				msgs.add(item.msg);
			}
		}
		return msgs;
	}

	@Test
	public void launchingSgTellsTheGameThatInitSucceeded() {
		Robolectric.buildActivity(sg.class).setup();
		// A launch alone must produce exactly one message, the init success with msgId 1 and
		// result 0.
		assertEquals(Arrays.asList("rock 1 0 success"), told());
	}

	@Test
	public void initFailureRaisedBySdkShowsToast() {
		Robolectric.buildActivity(sg.class).setup();
		// Calls the init listener registered during launch to report a failure after startup.
		MZSDK.getInstance().getInitListener().onInitFail(-100, "init failed");
		// Idling first lets a toast posted to the main looper appear before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("游戏异常 请退出重试", ShadowToast.getTextOfLatestToast());
	}
}
