/*
 * Runs a warm-white control page. A touch on the colour ring image picks a pixel and maps its blue
 * channel to a red and green pair, and WW_Send_Data sends that pair with the brightness and on/off
 * state as a UDP packet through SplashActivity.mudpthread. The seek bar and the on and off buttons
 * send the same packet after changing their own values. Two background threads started in onCreate
 * loop every 50 ms until onDestroy clears threadRun; setColorRun only copies x and y into ox and
 * oy while onThisPage is true.
 */
package com.welnelix.tl05.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.welnelix.tl05.R;
import com.welnelix.tl05.utils.DataManager;

import java.io.IOException;
import java.util.Date;

public class WW_StaticColorActivity extends BaseActivity {
	ImageView mycolorImageView;
	ImageView testviewImageView;
	SeekBar WW_brightnessSeekBar;
	LinearLayout speedLayout;
	ImageButton ww_button_on;
	ImageButton ww_button_off;

	public long tuchTime;

	/**
	 * Holds the last touch position in view pixels; ox and oy hold the copy that setColorRun last
	 * saw.
	 */
	int x;
	int y;
	int ox;
	int oy;

	int mark = 1;
	SensorManager mSensorManager = null;
	Sensor mSensor = null;

	/**
	 * Holds the last accepted ring point, starting at 0,0, which is reused for touches outside the
	 * ring.
	 */
	int colorX = 0;
	int colorY = 0;

	boolean threadRun = true;
	boolean onThisPage = true;

	int r = 255;
	int g = 255;
	int b = 255;
	int brightness = 255;
	boolean isFulllScreen = false;
	int light_id;
	/**
	 * Sent as byte 7: 3 after the on button and 2 after the off button.
	 */
	int on_off = 3;

	byte[] CMD;
	int[] CMD_INT;
	Bitmap bitmap;
	int ball_flag;

	SeekBar.OnSeekBarChangeListener osbcl = new SeekBar.OnSeekBarChangeListener() {

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			switch (seekBar.getId()) {
			case R.id.ww_brightnessSeekBar1:
				brightness = progress;
				break;
			}
			// Sends on every progress change, whether it comes from the user or not.
			WW_Send_Data();
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	SensorEventListener lsn = new SensorEventListener() {

		public void onSensorChanged(SensorEvent e) {
			baseLayout.titleCenterButton.isChecked();
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};

	Handler handlerRun = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	Runnable runnableRun = new Runnable() {
		public void run() {
			while (threadRun) {
				SystemClock.sleep(50);
			}

		}
	};

	Runnable setColorRun = new Runnable() {
		public void run() {
			while (threadRun) {
				if (onThisPage) {
					if ((ox != x || oy != y)) {
						ox = x;
						oy = y;
						baseLayout.titleLeftButton.isChecked();
					}
				}
				SystemClock.sleep(50);
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.ww_static_color);
		setTitleBar(getString(R.string.more), getString(R.string.ww_color), "");

		mycolorImageView = (ImageView) findViewById(R.id.colorimageView);
		mycolorImageView.setImageDrawable(getResources().getDrawable(
				R.drawable.warm_white));

		mycolorImageView.setOnTouchListener(touchwheel);

		testviewImageView = (ImageView) findViewById(R.id.ww_testimageView);
		testviewImageView.setBackgroundColor(Color.WHITE);

		ww_button_on = (ImageButton) findViewById(R.id.ww_button1);
		ww_button_off = (ImageButton) findViewById(R.id.ww_button2);

		String thumbOffset = getString(R.integer.sc_thumbOffset);

		System.out.println(thumbOffset
				+ "----------------------------------------------------");

		WW_brightnessSeekBar = (SeekBar) findViewById(R.id.ww_brightnessSeekBar1);
		WW_brightnessSeekBar.setProgress(255);
		WW_brightnessSeekBar.setEnabled(true);
		WW_brightnessSeekBar.setOnSeekBarChangeListener(osbcl);

		ww_button_on.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				on_off = 3;
				if (r == 0 && g == 0) {
					r = 255;
				}
				WW_Send_Data();
			}
		});

		ww_button_off.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				on_off = 2;
				WW_Send_Data();
			}
		});

		baseLayout.leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((MoreActivityGroup) getParent())
						.setContainerBody(MoreActivity.class);
			}
		});

		Thread myThread = new Thread(runnableRun);
		myThread.start();

		Thread myThreadt = new Thread(setColorRun);
		myThreadt.start();

	}

	@Override
	public void onResume() {
		// Turns setColorRun's x and y copying back on after onPause stopped it.
		onThisPage = true;

		super.onResume();
	}

	@Override
	public void onPause() {
		onThisPage = false;
		super.onPause();
	}

	public void onDestroy() {
		// Ends both loops after their current 50 ms sleep.
		threadRun = false;
		super.onDestroy();
	}

	int myabs(int a, int b) {
		return a > b ? (a - b) : (b - a);
	}

	/**
	 * Uses the view's drawing cache as the bitmap and half its width as the centre on both axes.
	 * Example: a width of 600 gives centre 300 and r1 = 265*265 = 70225; a touch at (300,100) lies
	 * 200 from the centre, 40000 squared, so it is accepted.
	 */
	private int getColor(int x, int y) {

		mycolorImageView.buildDrawingCache();
		bitmap = mycolorImageView.getDrawingCache();

		int bit_x = bitmap.getWidth() / 2;
		long r1 = (bit_x - 35) * (bit_x - 35);
		int pos_x = myabs(x, bit_x);
		int pos_y = myabs(y, bit_x);
		long current_r = pos_x * pos_x + pos_y * pos_y;
		System.out.println("jin_debug:current_r :" + current_r);
		// Only accept touches inside the colour ring
		if (current_r < r1 && current_r > 28000) {
			colorX = x;
			colorY = y;
		}

		// getPixel throws when an accepted point lies outside the bitmap.
		int color = bitmap.getPixel(colorX, colorY);

		testviewImageView.setBackgroundColor(color);
		System.out.println("jin_debug:color:" + color);
		r = Color.red(color);
		g = Color.green(color);
		b = Color.blue(color);
		// Only blue decides the output, and r and g always add up to 255. Blue 100 gives r 100 and
		// g 155; blue below 10 gives pure green and blue above 245 gives pure red.
		if (b < 10) {
			r = 0;
			g = 255;
		} else if (b > 245) {
			r = 255;
			g = 0;
		}

		else {
			r = b;
			g = 255 - b;
		}
		System.out.println("jin_debug:r:" + r + "--------g:" + g + "--------b:"
				+ b + "---------color:" + color);
		
		// Called on every touch event, so a drag sends one packet per move.
		WW_Send_Data();

		return color;
	}

	View.OnTouchListener otl = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {

			if (baseLayout.titleLeftButton.isChecked()) {
				x = (int) event.getX();
				y = (int) event.getY();
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				long nowTime = new Date().getTime();
				long tTime = nowTime - tuchTime;
				System.out.println("jin_debug:tTime=" + tTime);
				tuchTime = nowTime;
			}
			return true;
		}

	};

	View.OnTouchListener touchwheel = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {

			// The touch is in the view's own coordinates, which are those of its drawing cache.
			x = (int) event.getX();
			y = (int) event.getY();
			System.out.println("jin_debug:touch_x:" + x + "--------touch_y:" + y);
			getColor(x, y);

			// The time since the previous lift is only printed.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				long nowTime = new Date().getTime();
				long tTime = nowTime - tuchTime;
				System.out.println("jin_debug:tTime=" + tTime);
				tuchTime = nowTime;
			}
			return true;
		}
	};

	/**
	 * Fills a 65-byte array whose first 17 bytes carry three constant header bytes, the light id,
	 * the value 1, the brightness, on_off and the r and g values; the rest stay zero. The light id
	 * is read again from DataManager on each send.
	 */
	private void WW_Send_Data() {
		DataManager Data_application = (DataManager) getApplicationContext();
		light_id = Data_application.getCurIndex();

		CMD = new byte[65];
		CMD_INT = new int[65];
		CMD_INT[0] = 0x77;
		CMD_INT[1] = 0x68;
		CMD_INT[2] = 0xab;
		CMD_INT[3] = light_id;
		CMD_INT[4] = 1;
		CMD_INT[5] = brightness;
		CMD_INT[6] = 0;
		CMD_INT[7] = on_off;
		CMD_INT[8] = 0;
		CMD_INT[9] = 0;
		CMD_INT[10] = r;
		CMD_INT[11] = g;
		CMD_INT[12] = 0;
		CMD_INT[13] = 0;
		CMD_INT[14] = 0;
		CMD_INT[15] = 0;
		CMD_INT[16] = 0;

		// byteValue keeps the low eight bits, so brightness 255 is stored as -1 with the same
		// bits.
		for (int i = 0; i < 17; i++) {
			CMD[i] = Integer.valueOf(CMD_INT[i]).byteValue();
		}
		try {
			// An IOException is only printed; nothing is retried.
			SplashActivity.mudpthread.SendData(CMD);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}
