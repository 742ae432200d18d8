/*
 * Drives a lighting effect screen: two wheels pick a mode image and an effect image, two seek bars
 * set speed and brightness, and an image toggle button plus the title bar switch set a state code.
 * Every change funnels into sendMessage, which logs the fields and has Send_Data pack them into a
 * 20-byte packet sent through SplashActivity.mudpthread. The target light id is the DataManager
 * application's current index, which SettingActivity sets. The fields speed, brightness, state,
 * modle and effect are read only at send time, so each listener must update them before calling
 * sendMessage.
 */
package com.welnelix.tl05.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.welnelix.tl05.R;
import com.welnelix.tl05.adapter.MyImageAdapter;
import com.welnelix.tl05.utils.DataManager;
import com.welnelix.tl05.utils.EffectManager;
import com.welnelix.tl05.view.OnWheelChangedListener;
import com.welnelix.tl05.view.WheelView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ModeSelectActivity extends BaseActivity {
	/**
	 * onCreate sets the seek bars from these defaults, so the fields and the bars start in
	 * agreement.
	 */
	int speed = 100;
	int brightness = 255;
	int modle = 0;
	int effect = 0;
	int direction;
	/**
	 * State code written to packet byte 7; the listeners set it to 2 when the switch is turned
	 * off, and to 3 or 4 through the toggle button and wheels.
	 */
	int state = 3;
	
	WheelView modleWheelView;
	WheelView effectWheelView;
	SeekBar speedSeekBar;
	SeekBar brightnessSeekBar;
	/**
	 * Hold speed and brightness from before the switch was turned off, so they can be restored
	 * when it is turned back on.
	 */
	int speed_temp;
	int brightness_temp;
	ImageButton bfButton;
	byte CMD[];
	int CMD_INT[];
	/**
	 * true pairs with the zt images and state 3, false with the bf images and state 4.
	 */
	boolean bf = true;
	/**
	 * Cleared by onPause and set again by onResume; only the toggle button's listener checks it.
	 */
	boolean sendData = true;
	int light_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.mode_select);
		setTitleBar("", getString(R.string.mode_select),
				getString(R.string.mode_select));

		modleWheelView = (WheelView) findViewById(R.id.modleWheelView);

		// Each adapter entry is a one-element array holding a drawable id; the mode wheel gets two
		// entries.
		List<Object[]> mIdList = new ArrayList<Object[]>();
		mIdList.add(new Integer[] { R.drawable.m1 });
		mIdList.add(new Integer[] { R.drawable.m2 });
		MyImageAdapter mAdapter = new MyImageAdapter(this, mIdList,
				R.layout.country_layout);
		modleWheelView.setViewAdapter(mAdapter);

		modleWheelView.addChangingListener(owcl);

		effectWheelView = (WheelView) findViewById(R.id.effectWheelView);

		List<Object[]> eIdList = new ArrayList<Object[]>();
		// i runs 1 to 12, giving twelve effect images looked up by the names d1 to d12.
		for (int i = 1; i < 13; i++) {
			eIdList.add(new Integer[] { EffectManager.getImageId(this, "d" + i) });
		}

		MyImageAdapter eAdapter = new MyImageAdapter(this, eIdList,
				R.layout.country_layout);
		effectWheelView.setViewAdapter(eAdapter);

		effectWheelView.addChangingListener(owcl);


		speedSeekBar = (SeekBar) findViewById(R.id.speedSeekBar);
		speedSeekBar.setProgress(speed);
		speedSeekBar.setEnabled(false);
		speedSeekBar.setEnabled(true);
		// The integer resource is read as a string and parsed before use as the thumb offset.
		String thumbOffset = getString(R.integer.ms_thumbOffset);
		System.out
				.println(thumbOffset
						+ "----------------------------------------------------");
		speedSeekBar.setThumbOffset(Integer.parseInt(thumbOffset));
		speedSeekBar.setOnSeekBarChangeListener(osbcl);

		brightnessSeekBar = (SeekBar) findViewById(R.id.brightnessSeekBar);
		brightnessSeekBar.setProgress(brightness);
		brightnessSeekBar.setEnabled(false);
		brightnessSeekBar.setEnabled(true);
		thumbOffset = getString(R.integer.ms_thumbOffset);
		System.out
				.println(thumbOffset
						+ "----------------------------------------------------");
		brightnessSeekBar.setThumbOffset(Integer.parseInt(thumbOffset));
		brightnessSeekBar.setOnSeekBarChangeListener(osbcl);

		bfButton = (ImageButton) findViewById(R.id.bfButton);
		bfButton.setOnClickListener(ocl);
		bfButton.setImageResource(R.drawable.zt_2);

		// The switch is checked before occl is attached, so this does not fire the listener; the
		// sendMessage call below sends the starting values once.
		baseLayout.switchButton.setChecked(true);
		baseLayout.switchButton.setOnCheckedChangeListener(occl);
		sendMessage();
	}

	CompoundButton.OnCheckedChangeListener occl = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Turning off saves the values and zeroes the bars; because the switch is already
			// unchecked, onProgressChanged ignores those zeroes, so the packet sent with state 2
			// still carries the old speed and brightness.
			if (!isChecked) {
				speed_temp = speed;
				brightness_temp = brightness;

				speedSeekBar.setProgress(0);
				brightnessSeekBar.setProgress(0);

				speedSeekBar.setEnabled(false);
				brightnessSeekBar.setEnabled(false);

				// The _2 images are shown while the button is disabled, keeping the current bf
				// look.
				if (bf) {
					bfButton.setImageResource(R.drawable.zt_2);
				} else {
					bfButton.setImageResource(R.drawable.bf_2);
				}
				bfButton.setEnabled(false);

				state = 2;
			} else {

				bfButton.setEnabled(true);

				speedSeekBar.setEnabled(true);
				brightnessSeekBar.setEnabled(true);

				speedSeekBar.setProgress(speed_temp);
				brightnessSeekBar.setProgress(brightness_temp);

				speed = speed_temp;
				brightness = brightness_temp;

				if (bf) {
					bfButton.setImageResource(R.drawable.zt);
				} else {
					bfButton.setImageResource(R.drawable.bf);
				}

				state = 3;
			}

			sendMessage();
		}
	};

	View.OnClickListener ocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Flips bf and switches state between 4 and 3; when sendData is false this only
			// changes local state and the image.
			if (bf) {
				bf = false;
				bfButton.setImageResource(R.drawable.bf);

				state = 4;
			} else {
				bf = true;
				bfButton.setImageResource(R.drawable.zt);

				state = 3;
			}

			if (sendData) {
				sendMessage();
			}
		}
	};

	SeekBar.OnSeekBarChangeListener osbcl = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Sends only when the user lets go, so dragging updates the fields without a packet
			// per step.
			sendMessage();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Ignored while the switch is off, which is what stops the zeroed bars from
			// overwriting the fields.
			if (baseLayout.switchButton.isChecked()) {
				switch (seekBar.getId()) {
				case R.id.speedSeekBar:
					speed = progress;
					break;
				case R.id.brightnessSeekBar:
					brightness = progress;
					break;
				default:
					break;
				}
			}
		}
	};

	OnWheelChangedListener owcl = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Any wheel move resets the toggle to bf true and state 3 before the new index is
			// recorded.
			bf = true;
			bfButton.setImageResource(R.drawable.zt);
			state = 3;


			switch (wheel.getId()) {
			case R.id.modleWheelView:
				modle = newValue;
				break;
			case R.id.effectWheelView:
				effect = newValue;
				break;
			default:
				break;
			}

			// With the switch off the new index is still stored and goes out with the next packet.
			if (baseLayout.switchButton.isChecked()) {
				sendMessage();
			}
		}
	};

	private void sendMessage() {
		System.out.println("dev_debug:" + "modle=" + modle + "--" + "effect="
				+ effect + "--" + "direction=" + direction + "--" + "speed="
				+ speed + "--" + "brightness=" + brightness + "--" + "state="
				+ state);

		Send_Data();
	}

	private void Send_Data() {
		// Requires the application object to be a DataManager; the cast throws otherwise.
		DataManager Data_application = (DataManager) getApplicationContext();
		light_id = Data_application.getCurIndex();
		CMD = new byte[20];
		CMD_INT = new int[20];

		// Packet header, then target light and command type
		CMD_INT[0] = 0x77;
		CMD_INT[1] = 0x68;
		CMD_INT[2] = 0xAB;
		CMD_INT[3] = light_id;
		CMD_INT[4] = 0x02;
		CMD_INT[5] = brightness;
		CMD_INT[6] = speed;
		CMD_INT[7] = state;
		CMD_INT[8] = modle;
		CMD_INT[9] = effect;
		CMD_INT[10] = 0;
		CMD_INT[11] = 0;
		CMD_INT[12] = 0;
		CMD_INT[13] = 0;
		CMD_INT[14] = 0;
		CMD_INT[15] = 0;
		CMD_INT[16] = 0;
		CMD_INT[17] = 0;
		// byteValue keeps the low 8 bits, so 0xAB (171) becomes byte -85 and brightness 255
		// becomes -1, both sent as 0xAB and 0xFF; only indices 0 to 16 are copied, and 17 to 19
		// stay zero from the new array.
		for (int i = 0; i < 17; i++) {

			CMD[i] = Integer.valueOf(CMD_INT[i]).byteValue();
		}
		try {
			// A send failure is only printed; there is no retry.
			SplashActivity.mudpthread.SendData(CMD);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DataManager Data_application = (DataManager) getApplicationContext();
		light_id = Data_application.getCurIndex();
		// Re-enables the sends that onPause turned off.
		sendData = true;
	}

	@Override
	protected void onPause() {
		// Leaving while bf is true flips it to false and state 4 through ocl with sending
		// suppressed; onClick ignores its view argument, so null is accepted.
		if (bf) {
			sendData = false;
			ocl.onClick(null);
		}

		super.onPause();
	}
}
