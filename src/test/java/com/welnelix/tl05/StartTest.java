/*
 * Starts the app and checks it opens on the static_color tab, that button1 sends its command to
 * address FF, and that switching tabs works. It also checks that the back key brings up an exit
 * confirmation dialog.
 */
package com.welnelix.tl05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.welnelix.tl05.activity.MainTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app starts, opens the link with the saved address and ports, and shows its tabs. */
public class StartTest extends AppTest {
	@Test
	public void startsOnTheStaticColourTabAndReachesTheController() throws Exception {
		MainTabActivity tabs = start();
		System.out.println("screen reached: " + tabs.getClass().getSimpleName() + ", tab "
				+ tabs.getTabHost().getCurrentTabTag());
		assertEquals("static_color", tabs.getTabHost().getCurrentTabTag());

		tabView(tabs, R.id.button1).performClick();
		// With no group chosen, byte 3 is FF.
		assertEquals("77 68 AB FF 01 FF 00 03 00 00 FF 00 00 00 00 00 00 00 00 00", received());

		tabs.findViewById(R.id.setting).performClick();
		assertEquals("setting", tabs.getTabHost().getCurrentTabTag());

		// Back on the tab screen shows a confirm dialog; the test then checks that it is showing
		// and reads its title.
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals(tabs.getString(R.string.exit_confirm), ((org.robolectric.shadows.ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(exit)).getTitle().toString());
	}
}
