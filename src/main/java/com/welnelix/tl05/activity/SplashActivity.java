/*
 * Startup screen that owns the app-wide UDP link: its static fields hold the udpthread and its
 * EditText for the other activities, which call SendData on mudpthread. onCreate replaces any
 * earlier connection with a new udpthread set up from saved preferences, and onResume schedules
 * the move to MainTabActivity.
 */
package com.welnelix.tl05.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;

import com.welnelix.tl05.R;
import com.welnelix.tl05.jni.ledcom;
import com.welnelix.tl05.jni.udpthread;

import java.net.SocketException;

public class SplashActivity extends Activity {

	public static EditText Sendtowifi;
	public static ledcom dataJNI;
	public static udpthread mudpthread;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		Sendtowifi = (EditText) findViewById(R.id.Sendtowifi);
		// The earlier socket is released before the static field is overwritten, so a re-created
		// splash screen does not leave it open.
		if (mudpthread != null) {
			mudpthread.disConnectSocket();
		}
		mudpthread = new udpthread(Sendtowifi);

		SharedPreferences sharedPreferences = getSharedPreferences("test",
				Context.MODE_PRIVATE);

		// Read from the preference file "test", with these defaults when a key is absent; ports
		// are stored as strings.
		String ipstr = sharedPreferences.getString("IPaddress", "192.168.2.3");
		String portstr1 = sharedPreferences.getString("localport", "5000");
		String portstr2 = sharedPreferences.getString("remoteport", "5000");

		System.out.println("ipstr-----" + ipstr);
		System.out.println("portstr1-----" + portstr1);
		System.out.println("portstr2-----" + portstr2);

		// parseInt throws NumberFormatException if a saved port is not a decimal number, which
		// aborts onCreate.
		int port1 = Integer.parseInt(portstr1, 10);
		int port2 = Integer.parseInt(portstr2, 10);

		mudpthread.setRemoteIP(ipstr);
		mudpthread.setLocalPort(port1);
		mudpthread.setRemotePort(port2);


		// A SocketException is only logged; the activity carries on and mudpthread stays assigned.
		try {
			mudpthread.ConnectSocket();
		} catch (SocketException e) {
			Log.e("udp", "", e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the activity resumes, MainTabActivity opens after 2000 ms and this screen
		// finishes; leaving it before then cancels that.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(SplashActivity.this,
						MainTabActivity.class);
				startActivity(intent);
				finish();
			}
		}, 2000);
	}

	@Override
	protected void onPause() {
		// A null token removes every pending callback on this handler, including the delayed
		// switch.
		handler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
