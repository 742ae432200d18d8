package com.welnelix.tl05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.welnelix.tl05.activity.MainTabActivity;
import com.welnelix.tl05.utils.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/** The "More" tab's dim (white) and CT (warm white) screens send to the selected light. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreTest extends AppTest {
	MainTabActivity tabs;

	@Before
	public void openMore() {
		((DataManager) RuntimeEnvironment.getApplication()).setCurIndex(2);
		tabs = start();
		openTab(tabs, R.id.more);
	}

	/**
	 * A view of the screen the group shows now. Robolectric's activity shadow hides the parent
	 * that LocalActivityManager gives a child, so it is handed to the shadow here.
	 */
	private View view(int id) {
		ActivityGroup group = (ActivityGroup) tabs.getLocalActivityManager().getActivity("more");
		Activity child = group.getLocalActivityManager().getCurrentActivity();
		shadowOf(child).setParent(group);
		return child.findViewById(id);
	}

	private void open(int menuItem) {
		view(menuItem).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Touches the wheel at (x, y) of its picture. */
	private void touchWheel(int x, int y) {
		view(R.id.colorimageView).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** The first 17 bytes of the next command; the screens send 65. */
	private String received17() throws InterruptedException {
		String sent = received();
		// Each byte is two hex digits with a space between, so 65 bytes make 65 * 3 - 1 = 194
		// characters.
		assertEquals(65 * 3 - 1, sent.length());
		return sent.substring(0, 17 * 3 - 1);
	}

	@Test
	public void dimAndCtSendTheirCommands() throws Exception {
		open(R.id.Dim_Mode_Layout);
		view(R.id.w_button1).performClick();
		// Byte 7 is 03 for w_button1 and 02 for w_button2. The bar's 100 is sent as 64 in byte 5.
		assertEquals("77 68 AB 02 01 FF 00 03 00 00 FF FF FF FF 00 00 00", received17());
		view(R.id.w_button2).performClick();
		assertEquals("77 68 AB 02 01 FF 00 02 00 00 FF FF FF FF 00 00 00", received17());
		((SeekBar) view(R.id.w_brightnessSeekBar1)).setProgress(100);
		assertEquals("77 68 AB 02 01 64 00 02 00 00 FF FF FF FF 00 00 00", received17());
		touchWheel(0, 0); // outside the ring: the picture's transparent corner
		assertEquals("77 68 AB 02 01 64 00 02 00 00 00 00 00 00 00 00 00", received17());
		touchWheel(500, 300);
		assertEquals("77 68 AB 02 01 64 00 02 00 00 FF FF FF FF 00 00 00", received17());

		view(R.id.titleBack).performClick();
		// Back returns to the menu, where the next screen is opened.
		assertTrue(view(R.id.Dim_Mode_Layout) != null);

		open(R.id.CT_Mode_Layout);
		touchWheel(500, 300); // warm white 255, 214, 150: blue 150 gives r 150, g 105
		assertEquals("77 68 AB 02 01 FF 00 03 00 00 96 69 00 00 00 00 00", received17());
		view(R.id.ww_button2).performClick();
		assertEquals("77 68 AB 02 01 FF 00 02 00 00 96 69 00 00 00 00 00", received17());
	}

	@Test
	public void ctClampsAVeryLowBlueToFullGreen() throws Exception {
		open(R.id.CT_Mode_Layout);
		((ImageView) view(R.id.colorimageView)).setImageDrawable(new ColorDrawable(Color.rgb(0, 0, 5)));
		touchWheel(500, 300);
		assertEquals("77 68 AB 02 01 FF 00 03 00 00 00 FF 00 00 00 00 00", received17());
	}
}
