/*
 * Runs the setting tab and the TimerActivity controller set-up screen against the stub
 * LightController, reading each command it receives as a hex string. Tests drive the tabs, check
 * the bytes sent, then check the view state and the saved preferences. The set-up tests reach
 * TimerActivity through the intent fired by button_set, so it gets that intent's extras.
 */
package com.welnelix.tl05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.welnelix.tl05.activity.MainTabActivity;
import com.welnelix.tl05.activity.TimerActivity;
import com.welnelix.tl05.utils.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.DatagramSocket;
import java.util.Calendar;

import stubs.LightController;

/** The setting tab's groups, online lights, match and bulbs; the controller set-up. */
public class SettingTest extends AppTest {
	@Override
	protected int[] lights() {
		// The stub answers a status request with these ids, so two bulbs are expected lit and the
		// second bulb to address light 5.
		return new int[] { 2, 5 };
	}

	private static DataManager app() {
		return (DataManager) RuntimeEnvironment.getApplication();
	}

	/**
	 * Reads the resource the button's drawable came from, which tells bulb_on from bulb_off.
	 */
	private static int bulb(MainTabActivity tabs, int id) {
		return shadowOf(((ImageButton) tabView(tabs, id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Returns the controller rather than the activity so a test can drive pause, stop and destroy
	 * itself.
	 */
	private ActivityController<TimerActivity> setUpScreen(MainTabActivity tabs) {
		openTab(tabs, R.id.setting);
		tabView(tabs, R.id.button_set).performClick();
		Intent intent = shadowOf((Activity) tabs).getNextStartedActivity();
		assertEquals(TimerActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(TimerActivity.class, intent).setup();
	}

	private TimerActivity openSetUp(MainTabActivity tabs) {
		return setUpScreen(tabs).get();
	}

	private static String text(TimerActivity setUp, int id) {
		return ((EditText) setUp.findViewById(id)).getText().toString();
	}

	@Test
	public void groupsOnlineLightsMatchAndBulbs() throws Exception {
		MainTabActivity tabs = start();
		openTab(tabs, R.id.setting);
		Button group3 = (Button) tabView(tabs, R.id.ID_3);
		// One click selects group 3 (blue text, index 3), and a second click deselects it, with
		// index 255.
		group3.performClick();
		assertEquals(Color.BLUE, group3.getCurrentTextColor());
		assertEquals(3, app().getCurIndex());
		group3.performClick();
		assertEquals(Color.BLACK, group3.getCurrentTextColor());
		assertEquals(255, app().getCurIndex());
		tabView(tabs, R.id.ID_7).performClick();

		// The status request (byte 4 = 9) goes to group 7, picked just before, and the stub's two
		// answers light the first two bulbs.
		tabView(tabs, R.id.updata_button).performClick();
		assertEquals("77 68 AB 07 09 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00", received());
		assertEquals(R.drawable.bulb_on, bulb(tabs, R.id.on_line1));
		assertEquals(R.drawable.bulb_on, bulb(tabs, R.id.on_line2));
		assertEquals(R.drawable.bulb_off, bulb(tabs, R.id.on_line3));
		tabView(tabs, R.id.button_match).performClick();
		assertEquals("77 68 AB 07 08 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00", received());

		// the second bulb is the light that answered with id 5; the third falls back to 3
		tabView(tabs, R.id.on_line2).performClick();
		// substring(0, 23) keeps the first eight bytes: each byte takes three characters, less the
		// trailing space.
		assertEquals("77 68 AB 05 01 FF 00 03", received().substring(0, 23));
		tabView(tabs, R.id.on_line2).performClick();
		// A second click on the same bulb flips byte 7 from 03 to 02.
		assertEquals("77 68 AB 05 01 FF 00 02", received().substring(0, 23));
		tabView(tabs, R.id.on_line3).performClick();
		assertEquals("77 68 AB 03 01 FF 00 03", received().substring(0, 23));
	}

	@Test
	public void controllerSetUpConnectsSavesAndSendsTimes() throws Exception {
		MainTabActivity tabs = start();
		TimerActivity setUp = openSetUp(tabs);
		// The screen opens filled with the loopback address and the ports the test link uses.
		assertEquals("127.0.0.1", text(setUp, R.id.Controller_ip));
		assertEquals(String.valueOf(localPort), text(setUp, R.id.Local_port));
		assertEquals(String.valueOf(controller.port()), text(setUp, R.id.Remote_Port));

		pickTime(setUp.findViewById(R.id.TURN_ON_TIME), 7, 5);
		assertEquals("7:05", text(setUp, R.id.TURN_ON_TIME));
		String sent = received();
		// Hour and minute go out as their decimal digits read as hex, so 7:05 sends 07 05 and
		// 22:30 sends 22 30.
		assertEquals("77 68 AB FF 0A 07 05 ", sent.substring(0, 21));
		// Characters 21 to 23 are byte 7, the current hour; bytes 8 and 9 are not checked.
		assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY)), sent.substring(21, 23));
		// substring(29) begins with the space before byte 10, which is 03 for the turn-on time.
		assertEquals(" 03 00 00 00 00 00 00 00 00 00", sent.substring(29));

		// ok with an empty port connects nothing and leaves the fields open
		((EditText) setUp.findViewById(R.id.Local_port)).setText("");
		setUp.findViewById(R.id.ok_button).performClick();
		assertTrue(setUp.findViewById(R.id.Controller_ip).isEnabled());

		// point the link at another controller: the next command reaches it
		LightController other = new LightController(0);
		// Binding port 0 lets the system pick a free port; closing it frees that number for the
		// app to bind.
		DatagramSocket free = new DatagramSocket(0);
		String newLocal = String.valueOf(free.getLocalPort());
		free.close();
		((EditText) setUp.findViewById(R.id.Remote_Port)).setText(String.valueOf(other.port()));
		((EditText) setUp.findViewById(R.id.Local_port)).setText(newLocal);
		setUp.findViewById(R.id.ok_button).performClick();
		// A successful ok locks the fields, and the next ok click unlocks them again.
		assertFalse(setUp.findViewById(R.id.Controller_ip).isEnabled());
		SharedPreferences prefs = setUp.getSharedPreferences("test", Context.MODE_PRIVATE);
		assertEquals(newLocal, prefs.getString("localport", null));
		assertEquals(String.valueOf(other.port()), prefs.getString("remoteport", null));
		pickTime(setUp.findViewById(R.id.TURN_OFF_TIME), 22, 30);
		assertEquals("22:30", text(setUp, R.id.TURN_OFF_TIME));
		// Waits up to two seconds for the command to reach the second controller.
		byte[] off = other.next();
		assertEquals("77 68 AB FF 0A 22 30", LightController.hex(off).substring(0, 20));
		// Byte 10 is 2 for the turn-off time, where the turn-on time gives 3.
		assertEquals(2, off[10]);

		setUp.findViewById(R.id.ok_button).performClick();
		assertTrue(setUp.findViewById(R.id.Local_port).isEnabled());

		// after a restart the splash screen opens the link with the saved ports
		MainTabActivity restarted = start();
		openTab(restarted, R.id.setting);
		tabView(restarted, R.id.button_match).performClick();
		// Reaching the second controller after a restart shows the saved ports were used.
		assertEquals("77 68 AB FF 08", LightController.hex(other.next()).substring(0, 14));
		other.close();
	}

	@Test
	public void backSavesTheDefaultAddressInPlaceOfARejectedOne() {
		TimerActivity setUp = openSetUp(start());
		((EditText) setUp.findViewById(R.id.Controller_ip)).setText("300.1.2.3");
		setUp.findViewById(R.id.back_button).performClick();
		assertTrue(setUp.isFinishing());
		assertEquals("192.168.2.3",
				setUp.getSharedPreferences("test", Context.MODE_PRIVATE).getString("IPaddress", null));
	}

	@Test
	public void theSystemBackKeyKeepsAPickedTime() {
		ActivityController<TimerActivity> setUp = setUpScreen(start());
		pickTime(setUp.get().findViewById(R.id.TURN_ON_TIME), 6, 45);
		// The picked time has to survive the system back key and a full destroy, and it shows
		// again when a new set-up screen opens.
		setUp.get().onBackPressed();
		setUp.pause().stop().destroy();
		assertEquals("6:45", text(openSetUp(start()), R.id.TURN_ON_TIME));
	}
}
