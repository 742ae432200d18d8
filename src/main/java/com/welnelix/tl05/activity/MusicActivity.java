/*
 * Plays the four raw tracks one after another on a MediaPlayer, returning to the first after the
 * last, and hands each player's audio session to a Visualizer held by a BaseVisualizerView placed
 * in mp3listlayout. startMusic builds the player and visualizer for music_index. nextMusic runs
 * from the next button and when a track completes: it drops the visualizer, releases the player,
 * advances the index and calls startMusic. The click listener, startMusic and onPause share bf and
 * the button image, and each passes bf to enableDataProcess. onResume hands the application's
 * current index to the view through Set_ID.
 */
package com.welnelix.tl05.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.welnelix.tl05.R;
import com.welnelix.tl05.utils.DataManager;

/**
 * Music page: plays the bundled tracks in turn, and the visualizer's bars send their colours to the
 * selected light.
 */
public class MusicActivity extends Activity {
	/**
	 * Track resource ids in play order; music_index indexes this array and wraps modulo its length
	 * in nextMusic.
	 */
	int[] music = { R.raw.aa, R.raw.bb, R.raw.cc, R.raw.dd };
	int music_index = 0;
	MediaPlayer mMediaPlayer;
	BaseVisualizerView mBaseVisualizerView;
	ImageButton bfButton;
	ImageButton nextButton;
	/**
	 * True while playing; the button then shows the pause image, as on the mode page.
	 */
	boolean bf = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.music_layout);

		// Created before startMusic runs, since startMusic hands this view the visualizer.
		mBaseVisualizerView = new BaseVisualizerView(this);
		((LinearLayout) findViewById(R.id.mp3listlayout)).addView(mBaseVisualizerView,
				new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		bfButton = (ImageButton) findViewById(R.id.Music_BF_Button);
		bfButton.setOnClickListener(ocl);
		nextButton = (ImageButton) findViewById(R.id.Music_NEXT_Button);
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nextMusic();
			}
		});
		// startMusic also sets bfButton's image, so it must come after the button is looked up.
		startMusic();
	}

	/**
	 * Flips bf, swaps the image and pauses or starts the player, then passes the new bf to the
	 * view.
	 */
	View.OnClickListener ocl = new View.OnClickListener() {
		public void onClick(View v) {
			if (bf) {
				bf = false;
				bfButton.setImageResource(R.drawable.bf);
				mMediaPlayer.pause();
			} else {
				bf = true;
				bfButton.setImageResource(R.drawable.zt);
				mMediaPlayer.start();
			}
			mBaseVisualizerView.enableDataProcess(bf);
		}
	};

	private void startMusic() {
		// Example: after dd (index 3), nextMusic sets (3 + 1) % 4 = 0, so this creates aa again.
		mMediaPlayer = MediaPlayer.create(this, music[music_index]);
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				nextMusic();
			}
		});
		// Each new player gets its own Visualizer, bound to that player's audio session.
		Visualizer visualizer = new Visualizer(mMediaPlayer.getAudioSessionId());
		mBaseVisualizerView.setVisualizer(visualizer);
		visualizer.setEnabled(true);
		mMediaPlayer.start();
		// Resets bf, so a track started after a pause, for example from the next button, shows as
		// playing.
		bf = true;
		bfButton.setImageResource(R.drawable.zt);
		mBaseVisualizerView.enableDataProcess(true);
	}

	private void nextMusic() {
		// Detaches the visualizer before the player it was bound to is released.
		mBaseVisualizerView.setVisualizer(null);
		mMediaPlayer.release();
		music_index = (music_index + 1) % music.length;
		startMusic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, not only once in onCreate, so a change made while the page was
		// away applies when it returns.
		DataManager Data_application = (DataManager) getApplicationContext();
		mBaseVisualizerView.Set_ID(Data_application.getCurIndex());
	}

	@Override
	protected void onPause() {
		// Leaving the page pauses the music, as the mode page pauses its effect.
		if (bf) {
			// Reusing the listener keeps bf, the image, the player and the view's flag in step; a
			// paused track is skipped so it is not restarted.
			ocl.onClick(null);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Same teardown order as nextMusic, with no next track started.
		mBaseVisualizerView.setVisualizer(null);
		mMediaPlayer.release();
		super.onDestroy();
	}
}
