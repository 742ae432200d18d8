/*
 * Settings screen for the light network: ten group buttons select at most one group, whose 1-based
 * number, or 0xFF for none, becomes DataManager's current index and the target of match and update
 * packets. Ten bulb buttons switch single lights on and off, sending the static RGBW values.
 * Packets use the same 20-byte layout as ModeSelectActivity and go through
 * SplashActivity.mudpthread, which also supplies the online light count and ids after an update
 * request.
 */
package com.welnelix.tl05.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.welnelix.tl05.R;
import com.welnelix.tl05.utils.DataManager;

import java.io.IOException;

public class SettingActivity extends Activity {
	byte Get_Data_Buf[];
	byte CMD[];
	int CMD_INT[];

	/**
	 * Indices 0 to 9 of group_id and btidTake line up with BT_Sate, lightidarry and Light_Sate.
	 */
	private int[] group_id = { R.id.ID_1, R.id.ID_2, R.id.ID_3, R.id.ID_4,
			R.id.ID_5, R.id.ID_6, R.id.ID_7, R.id.ID_8, R.id.ID_9, R.id.ID_10 };
	private Button[] Group_Btn = new Button[group_id.length];

	int Group_ID;
	int max_light;
	int page;
	boolean[] BT_Sate;
	int[] lightidarry;

	Button setting_button, match_button;
	ImageButton button_updata;

	/**
	 * Static, so it is shared by every instance and written by Get_RGB; onResume passes it to
	 * DataManager.getRGBWvalue.
	 */
	private static int[] rgb = new int[4];

	private int[] btidTake = { R.id.on_line1, R.id.on_line2, R.id.on_line3,
			R.id.on_line4, R.id.on_line5, R.id.on_line6, R.id.on_line7,
			R.id.on_line8, R.id.on_line9, R.id.on_line10 };
	private ImageButton[] OnLineLight = new ImageButton[btidTake.length];
	byte Light_Sate[];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting);
		BT_Sate = new boolean[11];
		// Starts all zeros, so until an update the bulb clicks fall back to id i+1.
		lightidarry = new int[10];
		setting_button = (Button) findViewById(R.id.button_set);
		button_updata = (ImageButton) findViewById(R.id.updata_button);
		match_button = (Button) findViewById(R.id.button_match);
		button_updata.setOnClickListener(Setting_Onclick);
		setting_button.setOnClickListener(Setting_Onclick);
		match_button.setOnClickListener(Setting_Onclick);

		for (int i = 0; i < 10; i++) {
			Group_Btn[i] = (Button) findViewById(group_id[i]);
			Group_Btn[i].setOnClickListener(BT_Onclick);
		}

		for (int i = 0; i < 10; i++) {
			OnLineLight[i] = (ImageButton) findViewById(btidTake[i]);
			OnLineLight[i].setOnClickListener(Show_Light);
		}
		Light_Sate = new byte[21];
	}

	View.OnClickListener Show_Light = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			for (int i = 0; i < 10; i++) {
				OnLineLight[i] = (ImageButton) findViewById(btidTake[i]);
				if (v == OnLineLight[i]) {

					// Light_Sate starts at 0, so the first click gives 3 (bulb_on), and later
					// clicks alternate between 3 and 2.
					if (Light_Sate[i] != 3) {
						Light_Sate[i] = 3;
						OnLineLight[i].setImageResource(R.drawable.bulb_on);
					} else {
						Light_Sate[i] = 2;
						OnLineLight[i].setImageResource(R.drawable.bulb_off);
					}
					// Ids 1 to 10 from the last update are used; any other value, such as 0 before
					// an update, uses position+1, so the third bulb targets id 3.
					if (lightidarry[i] > 0 && lightidarry[i] < 11) {
						light_Send_Data(lightidarry[i], Light_Sate[i]);
					} else {
						light_Send_Data(i + 1, Light_Sate[i]);
					}
				}
			}
		}
	};

	View.OnClickListener Setting_Onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == setting_button) {
				Intent intent = new Intent(SettingActivity.this,
						TimerActivity.class);
				startActivity(intent);
			}
			// Update sends page 9 to the selected group, waits 200 ms on this thread, then reads
			// the count and ids from mudpthread and redraws the bulbs.
			if (v == button_updata) {
				Get_Data_Buf = new byte[1024];
				page = 9;
				Match_Light();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				max_light = SplashActivity.mudpthread.Get_Data();
				lightidarry = SplashActivity.mudpthread.Get_Light_ID();
				for (int i = 0; i < 10; i++) {
					String strid = String.valueOf(lightidarry[i]);
					System.out.println("light_id" + i + "-----" + strid);
				}
				Updata_Light(max_light);
			}
			if (v == match_button) {
				page = 8;
				Match_Light();
			}
		}
	};

	View.OnClickListener BT_Onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// If v matches no button, Group_ID keeps its previous value.
			for (int i = 0; i < 10; i++) {
				Group_Btn[i] = (Button) findViewById(group_id[i]);
				if (v == Group_Btn[i])
					Group_ID = i;
			}
			ChangeState(Group_ID);
			DataManager Data_application = (DataManager) getApplicationContext();
			// ModeSelectActivity reads this stored index as its light_id; it is 0xFF once the
			// selection is cleared.
			Data_application.setCurIndex(Get_Group_ID());
		}
	};

	/**
	 * Every button is painted black first, so at most one button is ever blue.
	 */
	private void uiState(boolean state, int num) {
		for (int i = 0; i < 10; i++) {
			Group_Btn[i] = (Button) findViewById(group_id[i]);
			Group_Btn[i].setTextColor(Color.BLACK);
		}
		Group_Btn[num] = (Button) findViewById(group_id[num]);
		if (state) {
			Group_Btn[num].setTextColor(Color.BLUE);
		} else {
			Group_Btn[num].setTextColor(Color.BLACK);
		}
	}

	/**
	 * Keeps the clicked entry, clears all others, then flips the clicked one: with group 2
	 * selected, clicking 5 selects 5; clicking 5 again clears every entry, and Get_Group_ID
	 * returns 0xFF.
	 */
	private void ChangeState(int num) {

		boolean temp = BT_Sate[num];
		for (int i = 0; i < 10; i++)
			BT_Sate[i] = false;
		BT_Sate[num] = temp;
		if (!BT_Sate[num]) {
			uiState(true, num);
			BT_Sate[num] = true;
		} else {
			uiState(false, num);
			BT_Sate[num] = false;
		}
	}

	public static void Get_RGB(int r, int g, int b, int w) {
		rgb[0] = r;
		rgb[1] = g;
		rgb[2] = b;
		rgb[3] = w;
	}

	// Returns the 1-based selected group, or 0xFF when none is selected
	private int Get_Group_ID() {
		int GPI = 0xFF;
		for (int i = 0; i < 10; i++) {
			if (BT_Sate[i]) {
				GPI = i + 1;
				break;
			}

		}
		return GPI;
	}

	void Updata_Light(int light_num) {
		for (int i = 0; i < 10; i++) {
			OnLineLight[i] = (ImageButton) findViewById(btidTake[i]);
			OnLineLight[i].setImageResource(R.drawable.bulb_off);
		}
		// The first light_num bulbs are drawn on and the rest off; 0 leaves all of them off.
		for (int i = 0; i < light_num; i++) {
			OnLineLight[i] = (ImageButton) findViewById(btidTake[i]);
			OnLineLight[i].setImageResource(R.drawable.bulb_on);
		}
	}

	private void Match_Light() {
		CMD = new byte[20];
		CMD_INT = new int[20];

		// Packet header, then target group and command page
		CMD_INT[0] = 0x77;
		CMD_INT[1] = 0x68;
		CMD_INT[2] = 0xAB;
		CMD_INT[3] = Get_Group_ID();
		// The caller sets page first: 8 for match, 9 for update.
		CMD_INT[4] = page;
		CMD_INT[5] = 0;
		CMD_INT[6] = 0;
		CMD_INT[7] = 0;
		CMD_INT[8] = 0;
		CMD_INT[9] = 0;
		CMD_INT[10] = 0;
		CMD_INT[11] = 0;
		CMD_INT[12] = 0;
		CMD_INT[13] = 0;
		CMD_INT[14] = 0;
		CMD_INT[15] = 0;
		CMD_INT[16] = 0;
		CMD_INT[17] = 0;
		for (int i = 0; i < 17; i++) {

			CMD[i] = Integer.valueOf(CMD_INT[i]).byteValue();
		}
		try {
			SplashActivity.mudpthread.SendData(CMD);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void light_Send_Data(int id, int state) {
		CMD = new byte[20];
		CMD_INT = new int[20];

		CMD_INT[0] = 0x77;
		CMD_INT[1] = 0x68;
		CMD_INT[2] = 0xAB;
		CMD_INT[3] = id;
		// Byte 5 is fixed at 255, byte 7 carries the bulb state, and bytes 10 to 13 the static
		// RGBW values; byteValue keeps only the low 8 bits of each.
		CMD_INT[4] = 0x01;
		CMD_INT[5] = 255;
		CMD_INT[6] = 0;
		CMD_INT[7] = state;
		CMD_INT[8] = 0;
		CMD_INT[9] = 0;
		CMD_INT[10] = rgb[0];
		CMD_INT[11] = rgb[1];
		CMD_INT[12] = rgb[2];
		CMD_INT[13] = rgb[3];
		CMD_INT[14] = 0;
		CMD_INT[15] = 0;
		CMD_INT[16] = 0;
		for (int i = 0; i < 17; i++) {

			CMD[i] = Integer.valueOf(CMD_INT[i]).byteValue();
		}
		try {
			SplashActivity.mudpthread.SendData(CMD);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DataManager Data_application = (DataManager) getApplicationContext();
		Data_application.getRGBWvalue(rgb);
		System.out.println("dev_debug:" + "r:" + rgb[0] + "--------" + "g:"
				+ rgb[1] + "--------" + "b:" + rgb[2] + "--------" + "w:"
				+ rgb[3]);
	}
}
