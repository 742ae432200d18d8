/*
 * Lets the user set up four timer slots for one light, each with a time of day, a colour, a white
 * level and an on/off checkbox, and sends each change to the light as a 20-byte command through
 * SplashActivity.mudpthread. onCreate binds the views, then ReadSetting restores the times from
 * SharedPreferences and load restores colours and check states from a Properties file. Touching a
 * time field opens a 24-hour TimePickerDialog, and clicking a swatch opens a popup of four seek
 * bars that edit the slot chosen in color_id. The time picker, the checkboxes and closing the
 * popup each end in MutipleTimerSendData, which reads the shared per-slot arrays.
 */
package com.welnelix.tl05.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.welnelix.tl05.R;
import com.welnelix.tl05.utils.DataManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Properties;

/**
 * Per-slot data lives in parallel 4-element arrays: index i of the time fields, swatches, bcolor,
 * check_state, color_brt and mHour_temp/mMinute_temp all describe the same slot.
 */
public class MutipleTimerActivity extends BaseActivity {
	/**
	 * Working values of the popup bars. r, g and b are reloaded from bcolor whenever a popup
	 * opens, but w is never reloaded, so it carries the last white value from any slot.
	 */
	int r = 255;
	int g = 255;
	int b = 255;
	int w = 255;
	int on_off = 3;
	/**
	 * Current light index, sent as byte 3 of every command; refreshed in onCreate and onResume.
	 */
	int light_id;

	PopupWindow popupWindow;
	ImageButton ok_Button, back_Button;
	SeekBar redBar, greenBar, blueBar, whiteBar, brtBar;
	TextView brt_rednum, brt_greennum, brt_bluenum, brt_whitenum;

	private int[] timer_group_id = new int[] { R.id.Scene_Time1,
			R.id.Scene_Time2, R.id.Scene_Time3, R.id.Scene_Time4 };
	private EditText TimerEditText[] = new EditText[timer_group_id.length];

	private int[] color_group_id = new int[] { R.id.scene_one_color1,
			R.id.scene_one_color2, R.id.scene_one_color3, R.id.scene_one_color4 };
	private ImageView SceneImageView[] = new ImageView[color_group_id.length];

	private int mHour;
	private int mMinute;
	/**
	 * Last accepted hour and minute per slot; onTimeSet compares against them to detect a change,
	 * and they become bytes 5-6 of the command.
	 */
	private int[] mHour_temp = new int[4];
	private int[] mMinute_temp = new int[4];
	private int check_index;

	/**
	 * timer_id is the slot whose time field was touched, set before the picker opens; color_id is
	 * the slot whose swatch was clicked; timer_id_temp is the slot of the last time that was sent.
	 */
	private int checked, timer_id, timer_id_temp, color_id, color_id_temp;

	static final int TIME_DIALOG_ID = 0;

	CheckBox ck1, ck2, ck3, ck4;

	int brt_data;
	String str1;
	String str2 = "%";
	String str3;
	/**
	 * 1 when the slot's box is checked, 0 otherwise; sent as byte 15 of the command.
	 */
	private int[] check_state = new int[4];

	byte[] CMD;
	int[] CMD_INT;
	View contentView;
	/**
	 * White bar value per slot, sent as byte 14. It stays 0 for a slot until that slot's popup has
	 * been opened, and save() does not write it.
	 */
	private int[] color_brt = new int[4];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.mutipletimer);
		setTitleBar("", getString(R.string.mutipletimer), "");
		ok_Button = (ImageButton) findViewById(R.id.ok_button);
		ck1 = (CheckBox) findViewById(R.id.chkItem1);
		ck1.setOnCheckedChangeListener(check_osbc1);
		ck1.setTag(1);
		ck2 = (CheckBox) findViewById(R.id.chkItem2);
		ck2.setOnCheckedChangeListener(check_osbc1);
		ck3 = (CheckBox) findViewById(R.id.chkItem3);
		ck3.setOnCheckedChangeListener(check_osbc1);
		ck4 = (CheckBox) findViewById(R.id.chkItem4);
		ck4.setOnCheckedChangeListener(check_osbc1);
		int i;
		// Binds the four time fields; index i here must match index i in timer_group_id and in the
		// per-slot arrays.
		for (i = 0; i < 4; i++) {
			TimerEditText[i] = ((EditText) findViewById(timer_group_id[i]));
			TimerEditText[i].setOnTouchListener(Edit_Onclick);
		}
		for (i = 0; i < 4; i++) {
			SceneImageView[i] = ((ImageView) findViewById(color_group_id[i]));
			SceneImageView[i].setOnClickListener(ChoseColor);
		}

		// These colours exist only on the views; bcolor keeps its own values, and load() repaints
		// the swatches from bcolor when the config file is read.
		SceneImageView[0].setBackgroundColor(Color.rgb(255, 0, 0));
		SceneImageView[1].setBackgroundColor(Color.rgb(0, 255, 0));
		SceneImageView[2].setBackgroundColor(Color.rgb(0, 0, 255));
		SceneImageView[3].setBackgroundColor(Color.rgb(255, 255, 255));

		// The current clock time becomes the picker's first starting value.
		final Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		// The cast requires the application object to be a DataManager.
		DataManager Data_application = ((DataManager) getApplicationContext());
		light_id = Data_application.getCurIndex();
		// ReadSetting runs before load because load's setChecked calls can fire check_osbc1 when a
		// box changes state, and that sends a command built from mHour_temp, which ReadSetting
		// fills.
		ReadSetting();
		load();
		ok_Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
	}

	Boolean pop_up_flag = false;
	/**
	 * Packed ARGB colour per slot; starts black and is persisted by save() and SaveSetting().
	 */
	int[] bcolor = { Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK };

	/**
	 * Finds which time field was touched and opens the picker; returning true consumes the touch.
	 * showDialog creates the dialog through onCreateDialog once for this id and then reuses it.
	 */
	View.OnTouchListener Edit_Onclick = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			for (int i = 0; i < 4; i++) {
				TimerEditText[i] = ((EditText) findViewById(timer_group_id[i]));
				if (v == TimerEditText[i])
					timer_id = i;
			}
			showDialog(TIME_DIALOG_ID);
			return true;
		}
	};

	/**
	 * Records the clicked swatch's slot in color_id before the popup reads it.
	 */
	View.OnClickListener ChoseColor = new View.OnClickListener() {
		public void onClick(View v) {
			for (int i = 0; i < 4; i++) {
				SceneImageView[i] = ((ImageView) findViewById(color_group_id[i]));
				if (v == SceneImageView[i])
					color_id = i;
			}
			initPopWindow();
		}
	};

	@SuppressLint("InlinedApi")
	private void initPopWindow() { // 颜色选择界面
		// Closes any open popup before a new one replaces the field.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// The bars start from this slot's own colour.
		r = Color.red(bcolor[color_id]);
		g = Color.green(bcolor[color_id]);
		b = Color.blue(bcolor[color_id]);

		contentView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.popwindow_slider2, null);
		// The popup background previews the slot's colour.
		contentView.setBackgroundColor(Color.rgb(r, g, b));
		/**
		 * 生成一个PopUpWindow实例，并为其创建一个视图，并确定其宽度和高度
		 */
		popupWindow = new PopupWindow(
				findViewById(R.id.mutipletimerlayout),
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(contentView);
		popupWindow.showAtLocation((View) findViewById(R.id.mutipletimerlayout),
				Gravity.TOP, 5, 100);
		popupWindow.setFocusable(true);

		popupWindow.showAsDropDown(redBar);
		popupWindow.showAsDropDown(greenBar);
		popupWindow.showAsDropDown(blueBar);
		popupWindow.showAsDropDown(whiteBar);
		popupWindow.showAsDropDown(brt_rednum);
		popupWindow.showAsDropDown(brt_greennum);
		popupWindow.showAsDropDown(brt_bluenum);
		popupWindow.showAsDropDown(brt_whitenum);
		// 获取滚动条
		redBar = (SeekBar) contentView.findViewById(R.id.RedSeekBar);
		greenBar = (SeekBar) contentView.findViewById(R.id.GreenSeekBar);
		blueBar = (SeekBar) contentView.findViewById(R.id.BlueSeekBar);
		whiteBar = (SeekBar) contentView.findViewById(R.id.WhiteSeekBar);
		// 获取滚动数值
		brt_rednum = (TextView) contentView.findViewById(R.id.brt_red);
		brt_greennum = (TextView) contentView.findViewById(R.id.brt_green);
		brt_bluenum = (TextView) contentView.findViewById(R.id.brt_blue);
		brt_whitenum = (TextView) contentView.findViewById(R.id.brt_white);
		// 获取关闭按钮
		back_Button = (ImageButton) contentView
				.findViewById(R.id.back_button);

		// Percent labels use integer division, e.g. r = 128 gives 12800 / 255 = 50, shown as
		// "50%".
		brt_data = r * 100 / 255;
		str1 = Integer.toString(brt_data);
		str3 = str1 + str2;
		brt_rednum.setText(str3);
		brt_data = g * 100 / 255;
		str1 = Integer.toString(brt_data);
		str3 = str1 + str2;
		brt_greennum.setText(str3);
		brt_data = b * 100 / 255;
		str1 = Integer.toString(brt_data);
		str3 = str1 + str2;
		brt_bluenum.setText(str3);
		// w is not taken from this slot, so the white label shows the shared value.
		brt_data = w * 100 / 255;
		str1 = Integer.toString(brt_data);
		str3 = str1 + str2;
		brt_whitenum.setText(str3);
		// 给滚动条设置监听事件
		redBar.setOnSeekBarChangeListener(osbcl);
		greenBar.setOnSeekBarChangeListener(osbcl);
		blueBar.setOnSeekBarChangeListener(osbcl);
		whiteBar.setOnSeekBarChangeListener(osbcl);
		// 关闭按钮
		back_Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					pop_up_flag = false;
					save();
					MutipleTimerSendData(color_id, check_state[color_id]);
				}
			}
		});
		// These calls come after the listener is attached, so each bar that moves repaints
		// bcolor[color_id]; r, g, b are this slot's, while w is shared by all four slots.
		redBar.setProgress(r);
		greenBar.setProgress(g);
		blueBar.setProgress(b);
		whiteBar.setProgress(w);
	}

	/**
	 * Red, green and blue changes rebuild bcolor for the slot and repaint both the swatch and the
	 * popup; the white bar only changes color_brt.
	 */
	SeekBar.OnSeekBarChangeListener osbcl = new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			switch (seekBar.getId()) {
			case R.id.RedSeekBar:
				r = progress;
				brt_data = r * 100 / 255;
				str1 = Integer.toString(brt_data);
				str3 = str1 + str2;
				brt_rednum.setText(str3);
				bcolor[color_id] = Color.rgb(r, g, b);
				SceneImageView[color_id].setBackgroundColor(bcolor[color_id]);
				contentView.setBackgroundColor(bcolor[color_id]);
				break;
			case R.id.GreenSeekBar:
				g = progress;
				brt_data = g * 100 / 255;
				str1 = Integer.toString(brt_data);
				str3 = str1 + str2;
				brt_greennum.setText(str3);
				bcolor[color_id] = Color.rgb(r, g, b);
				SceneImageView[color_id].setBackgroundColor(bcolor[color_id]);
				contentView.setBackgroundColor(bcolor[color_id]);
				break;
			case R.id.BlueSeekBar:
				b = progress;
				brt_data = b * 100 / 255;
				str1 = Integer.toString(brt_data);
				str3 = str1 + str2;
				brt_bluenum.setText(str3);
				bcolor[color_id] = Color.rgb(r, g, b);
				SceneImageView[color_id].setBackgroundColor(bcolor[color_id]);
				contentView.setBackgroundColor(bcolor[color_id]);
				break;
			case R.id.WhiteSeekBar:
				w = progress;
				brt_data = w * 100 / 255;
				str1 = Integer.toString(brt_data);
				str3 = str1 + str2;
				brt_whitenum.setText(str3);
				color_brt[color_id] = progress;
				break;
			}
			// Runs after every bar change, so the slot's color_brt always follows the white bar
			// whichever bar moved.
			color_brt[color_id] = whiteBar.getProgress();
		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	/**
	 * Maps the checkbox id to its slot, stores 1 or 0 in check_state, shades that slot's time
	 * field and sends the slot. It also fires when load() changes a box through setChecked.
	 */
	CompoundButton.OnCheckedChangeListener check_osbc1 = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.chkItem1:
				if (ck1.isChecked() == true) {
					check_index = 0;
					checked = 1;
				} else {
					check_index = 0;
					checked = 0;
				}
				break;
			case R.id.chkItem2:
				if (ck2.isChecked() == true) {
					check_index = 1;
					checked = 1;
				} else {
					check_index = 1;
					checked = 0;
				}
				break;
			case R.id.chkItem3:
				if (ck3.isChecked() == true) {
					check_index = 2;
					checked = 1;
				} else {
					check_index = 2;
					checked = 0;
				}
				break;
			case R.id.chkItem4:
				if (ck4.isChecked() == true) {
					check_index = 3;
					checked = 1;
				} else {
					check_index = 3;
					checked = 0;
				}
				break;
			}
			if (checked == 1) {
				// Opaque grey marks an enabled slot; white marks a disabled one.
				TimerEditText[check_index].setBackgroundColor(0xFFAAAAAA);
			} else {
				TimerEditText[check_index].setBackgroundColor(Color.WHITE);
			}
			check_state[check_index] = checked;
			MutipleTimerSendData(check_index, check_state[check_index]);
		}
	};

	/**
	 * Writes the four colours and four check states as decimal strings to save_scene_color.cfg in
	 * app-private storage. Colour keys are zero-based while check keys run 1-4, and load() must
	 * use the same keys. Write errors are ignored.
	 */
	public void save() {
		Properties properties = new Properties();
		String str_temp = Integer.toString(bcolor[0]);
		properties.put("bcolor0", str_temp);
		str_temp = Integer.toString(bcolor[1]);
		properties.put("bcolor1", str_temp);
		str_temp = Integer.toString(bcolor[2]);
		properties.put("bcolor2", str_temp);
		str_temp = Integer.toString(bcolor[3]);
		properties.put("bcolor3", str_temp);
		str_temp = Integer.toString(check_state[0]);
		properties.put("check_state1", str_temp);
		str_temp = Integer.toString(check_state[1]);
		properties.put("check_state2", str_temp);
		str_temp = Integer.toString(check_state[2]);
		properties.put("check_state3", str_temp);
		str_temp = Integer.toString(check_state[3]);
		properties.put("check_state4", str_temp);
		FileOutputStream Stream_theme;
		try {
			Stream_theme = openFileOutput("save_scene_color.cfg",
					Context.MODE_PRIVATE);
			properties.store(Stream_theme, "");
			Stream_theme.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}

	/**
	 * Leaves every value unchanged when the file is missing or unreadable. Once the file is read,
	 * all eight keys must be present, because a missing key makes getProperty return null and
	 * parseInt throw NumberFormatException, which this method does not catch.
	 */
	void load() {

		Properties properties = new Properties();
		FileInputStream Stream_theme;
		try {
			Stream_theme = openFileInput("save_scene_color.cfg");
			properties.load(Stream_theme);
			Stream_theme.close();
		} catch (FileNotFoundException e) {
			return;
		} catch (IOException e) {
			return;
		}
		bcolor[0] = Integer.parseInt(properties.getProperty("bcolor0"));
		bcolor[1] = Integer.parseInt(properties.getProperty("bcolor1"));
		bcolor[2] = Integer.parseInt(properties.getProperty("bcolor2"));
		bcolor[3] = Integer.parseInt(properties.getProperty("bcolor3"));
		check_state[0] = Integer.parseInt(properties
				.getProperty("check_state1"));
		check_state[1] = Integer.parseInt(properties
				.getProperty("check_state2"));
		check_state[2] = Integer.parseInt(properties
				.getProperty("check_state3"));
		check_state[3] = Integer.parseInt(properties
				.getProperty("check_state4"));
		// Swatches are repainted from the loaded colours.
		for (int i = 0; i < 4; i++)
			SceneImageView[i].setBackgroundColor(bcolor[i]);
		// The background is set here as well as by the checkbox listener, which runs only when
		// setChecked actually changes the box.
		if (check_state[0] == 1) {
			TimerEditText[0].setBackgroundColor(0xFFAAAAAA);
			ck1.setChecked(true);
		} else {
			TimerEditText[0].setBackgroundColor(Color.WHITE);
			ck1.setChecked(false);
		}
		if (check_state[1] == 1) {
			TimerEditText[1].setBackgroundColor(0xFFAAAAAA);
			ck2.setChecked(true);
		} else {
			TimerEditText[1].setBackgroundColor(Color.WHITE);
			ck2.setChecked(false);
		}
		if (check_state[2] == 1) {
			TimerEditText[2].setBackgroundColor(0xFFAAAAAA);
			ck3.setChecked(true);
		} else {
			TimerEditText[2].setBackgroundColor(Color.WHITE);
			ck3.setChecked(false);
		}
		if (check_state[3] == 1) {
			TimerEditText[3].setBackgroundColor(0xFFAAAAAA);
			ck4.setChecked(true);
		} else {
			TimerEditText[3].setBackgroundColor(Color.WHITE);
			ck4.setChecked(false);
		}
	}

	/**
	 * Clears the whole "mutipletimer" preference file, then writes the four trimmed time texts and
	 * the four colours; commit writes synchronously. ReadSetting reads back only the timer keys.
	 */
	void SaveSetting() {

		SharedPreferences mySharedPreferences = getSharedPreferences(
				"mutipletimer", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();

		// 记录模式的数据
		String timer0 = TimerEditText[0].getText().toString().trim();
		String timer1 = TimerEditText[1].getText().toString().trim();
		String timer2 = TimerEditText[2].getText().toString().trim();
		String timer3 = TimerEditText[3].getText().toString().trim();

		String color_str0 = Integer.toString(bcolor[0]);
		String color_str1 = Integer.toString(bcolor[1]);
		String color_str2 = Integer.toString(bcolor[2]);
		String color_str3 = Integer.toString(bcolor[3]);

		editor.clear();
		editor.putString("timer0", timer0);
		editor.putString("timer1", timer1);
		editor.putString("timer2", timer2);
		editor.putString("timer3", timer3);
		editor.putString("color_str0", color_str0);
		editor.putString("color_str1", color_str1);
		editor.putString("color_str2", color_str2);
		editor.putString("color_str3", color_str3);
		editor.commit();
	}

	/**
	 * Splits on ':' and parses the first part, e.g. "7:05" gives 7. Non-numeric text throws
	 * NumberFormatException.
	 */
	int Get_hour(String time_string) {
		int temp;
		String[] str = time_string.split(":");
		temp = Integer.parseInt(str[0]);
		return temp;
	}

	/**
	 * Parses the part after ':', e.g. "7:05" gives 5; text with no ':' throws
	 * ArrayIndexOutOfBoundsException.
	 */
	int Get_minute(String time_string) {
		int temp;
		String[] str = time_string.split(":");
		temp = Integer.parseInt(str[1]);
		return temp;
	}

	/**
	 * Fills both the field texts and mHour_temp/mMinute_temp; a slot with no stored value defaults
	 * to "00:00", giving hour 0 and minute 0. The time fields must already be bound.
	 */
	void ReadSetting() {

		SharedPreferences sharedPreferences = getSharedPreferences(
				"mutipletimer", Activity.MODE_PRIVATE);

		// 读取模式数据
		String tmp = sharedPreferences.getString("timer0", "00:00");
		TimerEditText[0].setText(tmp);
		mHour_temp[0] = Get_hour(tmp);
		mMinute_temp[0] = Get_minute(tmp);

		tmp = sharedPreferences.getString("timer1", "00:00");
		TimerEditText[1].setText(tmp);
		mHour_temp[1] = Get_hour(tmp);
		mMinute_temp[1] = Get_minute(tmp);

		tmp = sharedPreferences.getString("timer2", "00:00");
		TimerEditText[2].setText(tmp);
		mHour_temp[2] = Get_hour(tmp);
		mMinute_temp[2] = Get_minute(tmp);

		tmp = sharedPreferences.getString("timer3", "00:00");
		TimerEditText[3].setText(tmp);
		mHour_temp[3] = Get_hour(tmp);
		mMinute_temp[3] = Get_minute(tmp);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Only TIME_DIALOG_ID builds a dialog; any other id returns null. The last argument
		// selects 24-hour mode.
		switch (id) {
		case TIME_DIALOG_ID:
			dialog = new TimePickerDialog(this, mTimeSetListener, mHour,
					mMinute, true);
			break;
		}
		return dialog;
	}

	/**
	 * Formats the picked time with an unpadded hour and a two-digit minute, e.g. 7:5 gives "7:05",
	 * 7:0 gives "7:00" and 13:45 gives "13:45". It writes the text into the touched field, and
	 * mHour/mMinute become the picker's next starting values.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			mHour = hourOfDay;
			mMinute = minute;
			String sHour = String.valueOf(mHour);
			String sMinute = String.valueOf(mMinute);
			String sTime;
			if (mMinute < 10) {
				if (mMinute == 0) {
					sMinute = "00";
					sTime = sHour + ":" + sMinute;
				} else {
					sTime = sHour + ":" + "0" + sMinute;
				}
			} else
				sTime = sHour + ":" + sMinute;
			TimerEditText[timer_id].setText(sTime);

			// Saves and sends only when the time differs from the stored one for this slot, or
			// when the slot differs from the last one sent; picking the same time again for the
			// same slot only rewrites the text.
			if ((mHour_temp[timer_id] != mHour)
					|| (mMinute_temp[timer_id] != mMinute)
					|| (timer_id_temp != timer_id)) {
				mHour_temp[timer_id] = mHour;
				mMinute_temp[timer_id] = mMinute;
				timer_id_temp = timer_id;
				SaveSetting();
				MutipleTimerSendData(timer_id, check_state[timer_id]);
			}
		}
	};

	public void onResume() {
		super.onResume();
		// The current light index is read again on every resume.
		DataManager Data_application = ((DataManager) getApplicationContext());
		light_id = Data_application.getCurIndex();

	}

	public void onPause() {
		super.onPause();
	}

	public void onDestroy() {
		super.onDestroy();
		// Times and colours are written to preferences when the activity is destroyed.
		SaveSetting();
	}

	/**
	 * Absolute difference, e.g. myabs(3, 8) and myabs(8, 3) both give 5.
	 */
	int myabs(int a, int b) {
		if (a > b) {
			return a - b;
		} else
			return b - a;
	}

	// Encodes a two-digit decimal value as BCD
	int ChangeValue(int c_value) {
		int v_return;
		// e.g. 45 gives 4 * 16 + 5 = 69, which is 0x45; inputs from 0 to 99 give one BCD byte
		// each.
		v_return = (c_value / 10) * 16 + (c_value % 10);
		return v_return;
	}

	/**
	 * Builds one 20-byte command for a timer slot and sends it over the UDP thread. Bytes 5-6 are
	 * the stored alarm time of that slot, my_color_id. Bytes 7-9 are the phone's current time, all
	 * BCD. Byte 15 is the on/off flag.
	 */
	private void MutipleTimerSendData(int my_color_id, int state) {
		// The current time is read at send time, so each command carries the moment it was built.
		Calendar c_temp = Calendar.getInstance();
		int hour_temp = c_temp.get(Calendar.HOUR_OF_DAY);
		int min_temp = c_temp.get(Calendar.MINUTE);
		int sec_temp = c_temp.get(Calendar.SECOND);

		int i;
		// Fresh arrays on every call; a new byte array already starts at zero, so bytes 16-19 are
		// sent as 0.
		CMD = new byte[20];
		CMD_INT = new int[20];
		CMD_INT[0] = 0x77;
		CMD_INT[1] = 0x68;
		CMD_INT[2] = 0xab;
		CMD_INT[3] = light_id;
		CMD_INT[4] = 0x0b;
		CMD_INT[5] = ChangeValue(mHour_temp[my_color_id]);
		CMD_INT[6] = ChangeValue(mMinute_temp[my_color_id]);
		CMD_INT[7] = ChangeValue(hour_temp);
		CMD_INT[8] = ChangeValue(min_temp);
		CMD_INT[9] = ChangeValue(sec_temp);
		// Byte 10 is the slot index, bytes 11-13 are the slot colour's red, green and blue, and
		// byte 14 is its white level.
		CMD_INT[10] = my_color_id;
		CMD_INT[11] = Color.red(bcolor[my_color_id]);
		CMD_INT[12] = Color.green(bcolor[my_color_id]);
		CMD_INT[13] = Color.blue(bcolor[my_color_id]);
		CMD_INT[14] = color_brt[my_color_id];
		CMD_INT[15] = state;
		CMD_INT[16] = 0;
		for (i = 0; i < 17; i++) {
			CMD[i] = 0;
		}

		// Only indices 0-16 are copied. The byte cast keeps the low 8 bits, so 0xab becomes -85
		// but keeps the same bit pattern.
		for (i = 0; i < 17; i++) {
			CMD[i] = ((byte) CMD_INT[i]);
		}

		// Each send shows the on/off byte as a short toast.
		Toast.makeText(this, String.valueOf(CMD[15]), Toast.LENGTH_SHORT)
				.show();

		// A send failure is printed and not retried.
		try {
			SplashActivity.mudpthread.SendData(CMD);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
