/*
 * Opens the mode select tab and checks the type 02 commands its wheels, seek bars, play/pause
 * button and power toggle send, read from the controller as hex. From the cases: byte 5 is
 * brightness, byte 6 speed, byte 7 the state (03 playing, 04 paused, 02 off), byte 8 the mode
 * wheel's index and byte 9 the effect wheel's. Each test gets fresh activities, because the
 * @Before method calls start again.
 */
package com.welnelix.tl05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.welnelix.tl05.activity.MainTabActivity;

import org.junit.Before;
import org.junit.Test;

/** The mode select tab's wheels, bars, play/pause and switch send type 02 commands. */
public class ModeSelectTest extends AppTest {
	/**
	 * Bytes 10 to 19. Each byte carries its leading space, so the string appends straight after
	 * byte 9.
	 */
	private static final String ZEROS = " 00 00 00 00 00 00 00 00 00 00";
	MainTabActivity tabs;

	@Before
	public void openTab() throws Exception {
		tabs = start();
		openTab(tabs, R.id.rgb_mode);
		// Opening the tab sends the defaults: brightness FF, speed 64 (100), 03 and both wheels at
		// item 0. Reading it here leaves only each test's own commands.
		assertEquals("77 68 AB FF 02 FF 64 03 00 00" + ZEROS, received());
	}

	/** Drags a wheel up by steps item heights (down when negative). */
	private void drag(int wheelId, int steps) {
		View wheel = tabView(tabs, wheelId);
		// The drag starts mid-wheel and ends steps item heights higher, using the same integer
		// getHeight() / 3 as WheelView. Example: height 300 and steps 2 give y 150 and to -50,
		// which WheelView turns into (150 + 50) / 100 = 2. The move applies both steps; on up,
		// lastTouchedY already equals to, so nothing more moves.
		float y = wheel.getHeight() / 2f;
		float to = y - steps * (wheel.getHeight() / 3);
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, to, 0));
	}

	/** The image of the wheel's middle (current) item. */
	private int currentImage(int wheelId) {
		// Child 1 of the three built items is the middle, current one; the resource of its first
		// child's background identifies the item.
		ViewGroup item = (ViewGroup) ((ViewGroup) tabView(tabs, wheelId)).getChildAt(1);
		return shadowOf(item.getChildAt(0).getBackground()).getCreatedFromResId();
	}

	private int image(int id) {
		return shadowOf(((ImageButton) tabView(tabs, id)).getDrawable()).getCreatedFromResId();
	}

	private void stopDrag(int id, int progress) {
		SeekBar bar = (SeekBar) tabView(tabs, id);
		bar.setProgress(progress);
		// The shadow's listener is called directly after the progress is set, as lifting a finger
		// at the end of a drag would call it.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	@Test
	public void wheelsBarsAndPlayPauseSendTheirValues() throws Exception {
		assertEquals(R.drawable.m1, currentImage(R.id.modleWheelView));
		assertEquals(R.drawable.d1, currentImage(R.id.effectWheelView));
		drag(R.id.modleWheelView, 1);
		// One step up moves the mode wheel from item 0 to 1: byte 8 becomes 01 and the image m2.
		assertEquals("77 68 AB FF 02 FF 64 03 01 00" + ZEROS, received());
		assertEquals(R.drawable.m2, currentImage(R.id.modleWheelView));
		drag(R.id.effectWheelView, 2);
		// Two steps move the effect wheel from 0 to 2: byte 9 becomes 02 and the image d3.
		assertEquals("77 68 AB FF 02 FF 64 03 01 02" + ZEROS, received());
		assertEquals(R.drawable.d3, currentImage(R.id.effectWheelView));

		stopDrag(R.id.speedSeekBar, 10);
		// Speed 10 goes out as 0A in byte 6.
		assertEquals("77 68 AB FF 02 FF 0A 03 01 02" + ZEROS, received());
		stopDrag(R.id.brightnessSeekBar, 128);
		// Brightness 128 goes out as 80 in byte 5, and speed stays 0A.
		assertEquals("77 68 AB FF 02 80 0A 03 01 02" + ZEROS, received());

		tabView(tabs, R.id.bfButton).performClick();
		// Pausing changes only byte 7, from 03 to 04; the second click returns it to 03.
		assertEquals("77 68 AB FF 02 80 0A 04 01 02" + ZEROS, received());
		assertEquals(R.drawable.bf, image(R.id.bfButton));
		tabView(tabs, R.id.bfButton).performClick();
		assertEquals("77 68 AB FF 02 80 0A 03 01 02" + ZEROS, received());
		assertEquals(R.drawable.zt, image(R.id.bfButton));
	}

	@Test
	public void switchOffKeepsTheValuesAndLocksTheControls() throws Exception {
		stopDrag(R.id.speedSeekBar, 10);
		assertEquals("77 68 AB FF 02 FF 0A 03 00 00" + ZEROS, received());
		ToggleButton power = (ToggleButton) tabView(tabs, R.id.switchButton);
		assertEquals(View.VISIBLE, power.getVisibility());

		power.performClick();
		// Off sends 02 while bytes 5 and 6 still carry FF and 0A, even though both bars now show 0
		// and are disabled.
		assertEquals("77 68 AB FF 02 FF 0A 02 00 00" + ZEROS, received());
		SeekBar speed = (SeekBar) tabView(tabs, R.id.speedSeekBar);
		SeekBar brightness = (SeekBar) tabView(tabs, R.id.brightnessSeekBar);
		assertEquals(0, speed.getProgress());
		assertEquals(0, brightness.getProgress());
		assertFalse(speed.isEnabled() || brightness.isEnabled() || tabView(tabs, R.id.bfButton).isEnabled());
		drag(R.id.effectWheelView, 1); // sends nothing while off

		power.performClick();
		// Turning on sends 03 with the kept speed and brightness, and with effect index 01 from
		// the drag made while off, which itself sent nothing.
		assertEquals("77 68 AB FF 02 FF 0A 03 00 01" + ZEROS, received());
		assertEquals(10, speed.getProgress());
		assertEquals(255, brightness.getProgress());
		assertTrue(speed.isEnabled() && tabView(tabs, R.id.bfButton).isEnabled());
	}

	@Test
	public void wheelsStopAtTheirFirstAndLastItem() throws Exception {
		// Eleven steps from item 0 reach index 11 (0B), image d12, the last item.
		drag(R.id.effectWheelView, 11);
		assertEquals("77 68 AB FF 02 FF 64 03 00 0B" + ZEROS, received());
		assertEquals(R.drawable.d12, currentImage(R.id.effectWheelView));
		drag(R.id.effectWheelView, 1); // already at d12: nothing is sent
		drag(R.id.modleWheelView, -1); // already at m1: nothing is sent
		// This is the first command since the drag to d12, which shows that the two drags at the
		// ends sent nothing; one step back gives 0A.
		drag(R.id.effectWheelView, -1);
		assertEquals("77 68 AB FF 02 FF 64 03 00 0A" + ZEROS, received());
	}
}
