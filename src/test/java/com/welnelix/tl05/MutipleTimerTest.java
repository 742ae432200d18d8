/*
 * Opens the four-timer tab and checks the type 0B commands sent when a time is picked, a box is
 * checked or a colour is chosen. It also checks that a second start restores these from
 * preferences. receivedSlot blanks bytes 7 to 9, which follow the clock, and compares the rest.
 * From the cases: bytes 5 and 6 are the slot's hour and minute, whose hex reads as the decimal
 * time (18:30 as 18 30). Byte 10 is the slot's index from 0, bytes 11 to 13 red, green and blue,
 * and byte 15 the box. Byte 14 is FF in every colour command shown.
 */
package com.welnelix.tl05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.welnelix.tl05.activity.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The four timers tab sends a slot's time, colour, white and box; it keeps them for the next start. */
public class MutipleTimerTest extends AppTest {
	MainTabActivity tabs;

	@Before
	public void openTimers() {
		tabs = start();
		openTab(tabs, R.id.mutipletimer);
	}

	/**
	 * The fields' backgrounds are ColorDrawables here; any other kind fails the cast.
	 */
	private static int background(MainTabActivity tabs, int id) {
		return ((ColorDrawable) tabView(tabs, id).getBackground()).getColor();
	}

	/** Bytes 0-6 and 10-19 of the next command: bytes 7-9 are the time now. */
	private String receivedSlot() throws InterruptedException {
		String sent = received();
		// Characters 21 to 29 are bytes 7 to 9 with their spaces, and each must show two decimal
		// digits.
		assertTrue(sent.substring(21, 30).matches("\\d\\d \\d\\d \\d\\d "));
		// The result is bytes 0 to 6, a slash, then bytes 10 to 19.
		return sent.substring(0, 21) + "/ " + sent.substring(30);
	}

	@Test
	public void timeBoxAndColourSendTheSlot() throws Exception {
		// Confirming the picker sets the field, stores "timer0" and sends slot 0 with 18 30.
		pickTime(tabView(tabs, R.id.Scene_Time1), 18, 30);
		assertEquals("18:30", ((EditText) tabView(tabs, R.id.Scene_Time1)).getText().toString());
		assertEquals("18:30", tabs.getSharedPreferences("mutipletimer", Context.MODE_PRIVATE).getString("timer0", null));
		assertEquals("77 68 AB FF 0B 18 30 / 00 00 00 00 00 00 00 00 00 00", receivedSlot());

		tabView(tabs, R.id.chkItem1).performClick();
		// Checking greys the field (0xFFAAAAAA) and sets byte 15 to 01; unchecking restores white
		// and 00.
		assertEquals(0xFFAAAAAA, background(tabs, R.id.Scene_Time1));
		assertEquals("77 68 AB FF 0B 18 30 / 00 00 00 00 00 01 00 00 00 00", receivedSlot());
		tabView(tabs, R.id.chkItem1).performClick();
		assertEquals(Color.WHITE, background(tabs, R.id.Scene_Time1));
		assertEquals("77 68 AB FF 0B 18 30 / 00 00 00 00 00 00 00 00 00 00", receivedSlot());

		// the popup starts from the slot's own colour, black until one is picked
		tabView(tabs, R.id.scene_one_color2).performClick();
		// The popup is the latest one the application's shadow recorded.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((SeekBar) popup.getContentView().findViewById(R.id.RedSeekBar)).setProgress(200);
		// The swatch follows the bar at once, while the command waits until the popup is closed.
		assertEquals(Color.rgb(200, 0, 0), background(tabs, R.id.scene_one_color2));
		popup.getContentView().findViewById(R.id.back_button).performClick();
		assertFalse(popup.isShowing());
		// Slot index 01 with red 200 as C8. Its time is 00 00 because only slot 0 has one.
		assertEquals("77 68 AB FF 0B 00 00 / 01 C8 00 00 FF 00 00 00 00 00", receivedSlot());

		// another slot's colour leaves this one's as it was
		tabView(tabs, R.id.scene_one_color3).performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((SeekBar) popup.getContentView().findViewById(R.id.BlueSeekBar)).setProgress(100);
		popup.getContentView().findViewById(R.id.back_button).performClick();
		// Slot index 02 with blue 100 as 64.
		assertEquals("77 68 AB FF 0B 00 00 / 02 00 00 64 FF 00 00 00 00 00", receivedSlot());
		tabView(tabs, R.id.scene_one_color2).performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.back_button).performClick();
		assertEquals(Color.rgb(200, 0, 0), background(tabs, R.id.scene_one_color2));
		// Reopening slot 1's popup and closing it unchanged resends C8 00 00, so the other slot's
		// choice did not overwrite it.
		assertEquals("77 68 AB FF 0B 00 00 / 01 C8 00 00 FF 00 00 00 00 00", receivedSlot());
	}

	@Test
	public void aSlotIsSentWithItsOwnTime() throws Exception {
		pickTime(tabView(tabs, R.id.Scene_Time1), 18, 30);
		assertEquals("77 68 AB FF 0B 18 30 / 00 00 00 00 00 00 00 00 00 00", receivedSlot());
		tabView(tabs, R.id.chkItem3).performClick();
		// The third box sends slot 02 with 00 00, not slot 0's 18:30.
		assertEquals("77 68 AB FF 0B 00 00 / 02 00 00 00 00 01 00 00 00 00", receivedSlot());
	}

	@Test
	public void aRestartRestoresColoursBoxesAndTimes() throws Exception {
		pickTime(tabView(tabs, R.id.Scene_Time2), 6, 15);
		tabView(tabs, R.id.chkItem2).performClick();
		tabView(tabs, R.id.scene_one_color4).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((SeekBar) popup.getContentView().findViewById(R.id.BlueSeekBar)).setProgress(16);
		popup.getContentView().findViewById(R.id.back_button).performClick();
		tabView(tabs, R.id.ok_button).performClick();
		// Reading all three leaves the restarted tab's command as the next one received.
		for (int sent = 0; sent < 3; sent++) { // time, box and colour
			assertTrue(received() != null);
		}

		// A second start builds new activities, while the application's preferences from the first
		// run remain.
		MainTabActivity again = start();
		openTab(again, R.id.mutipletimer);
		// the restored box sends its slot with the restored time
		assertEquals("77 68 AB FF 0B 06 15 / 01 00 00 00 00 01 00 00 00 00", receivedSlot());
		// The field shows 6:15 with no leading zero, while the command carries 06 15.
		assertEquals("6:15", ((EditText) tabView(again, R.id.Scene_Time2)).getText().toString());
		assertTrue(((CheckBox) tabView(again, R.id.chkItem2)).isChecked());
		// The restored box also restores the grey background of its time field.
		assertEquals(0xFFAAAAAA, background(again, R.id.Scene_Time2));
		assertEquals(Color.rgb(0, 0, 16), background(again, R.id.scene_one_color4));
	}
}
