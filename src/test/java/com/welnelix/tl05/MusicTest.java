/*
 * Registers a ten-minute media info for each track's resource URI so the shadow player can open
 * it. It then picks ID_4 on the setting tab before opening the music tab. The tests reach the
 * activity's mMediaPlayer and the bar view's mVisualizer by reflection, so renaming either field
 * breaks them. One test feeds an FFT through the visualizer shadow and draws the bars to get the
 * command they send. The other checks play/pause, next over all four tracks back to the first, and
 * pausing on leaving the tab.
 */
package com.welnelix.tl05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.welnelix.tl05.activity.MainTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The music tab plays its tracks and the visualizer's bars send colours to the chosen group. */
@Config(shadows = MusicTest.VisualizerRange.class)
public class MusicTest extends AppTest {
	/** ShadowVisualizer leaves these two statics unshadowed. */
	@Implements(Visualizer.class)
	public static class VisualizerRange extends ShadowVisualizer {
		@Implementation
		protected static int[] getCaptureSizeRange() {
			// Lowest and highest capture size, in that order.
			return new int[] { 128, 1024 };
		}

		@Implementation
		protected static int getMaxCaptureRate() {
			// Visualizer rates are in millihertz, so this is 20 Hz.
			return 20000;
		}
	}

	/**
	 * Same ids in the same order as MusicActivity's music array.
	 */
	static final int[] TRACKS = { R.raw.aa, R.raw.bb, R.raw.cc, R.raw.dd };
	MainTabActivity tabs;
	Activity music;

	@Before
	public void openMusic() {
		for (int track : TRACKS) {
			// Duration 600000 ms with no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.welnelix.tl05/" + track),
					new ShadowMediaPlayer.MediaInfo(600000, 0));
		}
		tabs = start();
		openTab(tabs, R.id.setting);
		// Chosen before the music tab opens, so MusicActivity's onResume passes it on; the
		// expected command's byte 3 is 04.
		tabView(tabs, R.id.ID_4).performClick();
		openTab(tabs, R.id.music_mode);
		// The tab's child activity is found by its tag.
		music = tabs.getLocalActivityManager().getActivity("music_mode");
	}

	private MediaPlayer player() {
		return ReflectionHelpers.getField(music, "mMediaPlayer");
	}

	private View bars() {
		// Child 0 is the bar view MusicActivity's onCreate adds.
		return ((LinearLayout) tabView(tabs, R.id.mp3listlayout)).getChildAt(0);
	}

	private Visualizer visualizer() {
		return ReflectionHelpers.getField(bars(), "mVisualizer");
	}

	private void assertPlays(int track) {
		assertEquals(DataSource.toDataSource("android.resource://com.welnelix.tl05/" + track),
				shadowOf(player()).getDataSource());
		assertTrue(player().isPlaying());
		// startMusic enables the visualizer of every track, so this holds after each next as well.
		assertTrue(visualizer().getEnabled());
	}

	@Test
	public void spectrumBarsSendTheirColoursToTheChosenGroup() throws Exception {
		assertPlays(R.raw.aa);
		ShadowVisualizer capture = Shadow.extract(visualizer());
		capture.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getFft(byte[] fft) {
				fft[40] = 90; // the bin the first bar shows: level 90 / 9 = 10
				return Visualizer.SUCCESS;
			}
		});
		// Delivers the FFT to the bar view before it is drawn.
		capture.triggerDataCapture();
		View bars = bars();
		// Gives the bars a known size, 480 by 160, then draws into a bitmap; the expected command
		// comes from this draw.
		bars.layout(0, 0, 480, 160);
		bars.draw(new Canvas(Bitmap.createBitmap(480, 160, Bitmap.Config.ARGB_8888)));
		// bar 0 stands at x 12 with level 10: colour RGB_Data[12 / 10 % 30] = 20, 255, 0
		assertEquals("77 68 AB 04 01 FF 00 03 00 00 14 FF 00 00 0C 0C 00 00 00 00", received());
	}

	@Test
	public void playPauseNextAndLeavingTheTab() throws Exception {
		ImageButton bf = (ImageButton) tabView(tabs, R.id.Music_BF_Button);
		// The first click pauses and shows bf, the second plays and shows zt, following the
		// listener's flip of bf.
		bf.performClick();
		assertFalse(player().isPlaying());
		assertEquals(R.drawable.bf, shadowOf(bf.getDrawable()).getCreatedFromResId());
		bf.performClick();
		assertTrue(player().isPlaying());
		assertEquals(R.drawable.zt, shadowOf(bf.getDrawable()).getCreatedFromResId());

		// i runs from 1 to 4: bb, cc, dd, then 4 % 4 = 0 gives aa again, and each click must
		// create a new Visualizer.
		for (int i = 1; i <= TRACKS.length; i++) {
			Visualizer old = visualizer();
			tabView(tabs, R.id.Music_NEXT_Button).performClick();
			assertNotSame(old, visualizer());
			assertPlays(TRACKS[i % TRACKS.length]);
		}

		// Changing tab pauses the music activity, and its onPause stops playback.
		openTab(tabs, R.id.static_color);
		assertFalse(player().isPlaying());
	}
}
