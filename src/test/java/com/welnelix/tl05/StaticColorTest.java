package com.welnelix.tl05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welnelix.tl05.activity.MainTabActivity;
import com.welnelix.tl05.utils.DataManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The static colour tab sends each control's command to the selected light. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StaticColorTest extends AppTest {
	@Test
	public void eachControlSendsItsCommand() throws Exception {
		((DataManager) RuntimeEnvironment.getApplication()).setCurIndex(3);
		MainTabActivity tabs = start();

		tabView(tabs, R.id.button1).performClick();
		assertEquals("77 68 AB 03 01 FF 00 03 00 00 FF 00 00 00 00 00 00 00 00 00", received());
		((SeekBar) tabView(tabs, R.id.brSeekBar)).setProgress(128);
		// Progress 128 goes out as 0x80 in byte 5.
		assertEquals("77 68 AB 03 01 80 00 03 00 00 FF 00 00 00 00 00 00 00 00 00", received());
		tabView(tabs, R.id.button3).performClick();
		// button3 moves the FF from byte 10 to byte 13. button2 then changes byte 7 from 03 to 02.
		assertEquals("77 68 AB 03 01 80 00 03 00 00 00 00 00 FF 00 00 00 00 00 00", received());
		tabView(tabs, R.id.button2).performClick();
		assertEquals("77 68 AB 03 01 80 00 02 00 00 00 00 00 FF 00 00 00 00 00 00", received());

		// the RGBW popup: opening it sets the sliders, which sends white once more
		tabView(tabs, R.id.cs_button1).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("77 68 AB 03 01 80 00 02 00 00 00 00 00 FF 00 00 00 00 00 00", received());
		((SeekBar) popup.getContentView().findViewById(R.id.GreenSeekBar)).setProgress(100);
		// Green 100 gives 0x64 in byte 11, and the label shows 100 / 255 = 39%, with the fraction
		// dropped.
		assertEquals("77 68 AB 03 01 80 00 02 00 00 00 64 00 FF 00 00 00 00 00 00", received());
		assertEquals("39%", ((TextView) popup.getContentView().findViewById(R.id.brt_green)).getText().toString());
		// opening it again closes the one showing; the new sliders send green, then white
		tabView(tabs, R.id.cs_button1).performClick();
		assertFalse(popup.isShowing());
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		for (int sent = 0; sent < 2; sent++) {
			assertEquals("77 68 AB 03 01 80 00 02 00 00 00 64 00 FF 00 00 00 00 00 00", received());
		}
		popup.getContentView().findViewById(R.id.back_button).performClick();
		assertFalse(popup.isShowing());

		// a touch in the wheel's ring sends the colour under it (230, 120, 20), each less 40
		tabView(tabs, R.id.colorimageView).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 300, 0));
		// 230 - 40 = 190 (BE), 120 - 40 = 80 (50), and 20 - 40 gives 00, not a negative byte. Byte
		// 17 becomes 01.
		assertEquals("77 68 AB 03 01 80 00 02 00 00 BE 50 00 00 00 00 00 01 00 00", received());

		// leaving the page hands its colour to the setting tab's bulbs
		tabs.findViewById(R.id.setting).performClick();
		tabView(tabs, R.id.on_line1).performClick();
		// The bulb sends to light 01 with the wheel's red and green, but with brightness FF, byte
		// 7 at 03 and byte 17 at 00.
		assertEquals("77 68 AB 01 01 FF 00 03 00 00 BE 50 00 00 00 00 00 00 00 00", received());

		// the tab screen's end destroys the page
		tabs.getLocalActivityManager().dispatchDestroy(true);
	}
}
