package com.welnelix.tl05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.welnelix.tl05.activity.MainTabActivity;
import com.welnelix.tl05.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.net.DatagramSocket;
import java.time.Duration;

import stubs.LightController;

/**
 * Starts the app as a user does, from SplashActivity, against the stand-in light controller on
 * 127.0.0.1, and reads the commands that the controller receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AppTest.RealTabActivity.class, AppTest.RealTabHost.class, AppTest.RealTabSpec.class })
public abstract class AppTest {
	/** Robolectric's tab shadows are fakes; these let the framework's own tabs run. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	protected LightController controller;
	protected int localPort;

	/** The ids of the lights the stand-in controller has. */
	protected int[] lights() {
		// By default the controller has no lights; subclasses override this to give it some.
		return new int[0];
	}

	@Before
	public void startController() throws Exception {
		// Every test runs with FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT off, set on a fake built
		// from the current FEATURE_FLAGS.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(
				ReflectionHelpers.<com.android.sdksandbox.flags.FeatureFlags>getStaticField(Flags.class, "FEATURE_FLAGS"));
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);

		// Port 0 lets the controller bind any free port; port() reports which one it got.
		controller = new LightController(0, lights());
		// Binding port 0 finds a free number. The socket is closed so the app can bind that port
		// as its local port.
		DatagramSocket free = new DatagramSocket(0);
		localPort = free.getLocalPort();
		free.close();
		// commit() writes at once, before any activity is started, so the app's link finds the
		// controller at 127.0.0.1.
		RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE).edit()
				.putString("IPaddress", "127.0.0.1")
				.putString("localport", String.valueOf(localPort))
				.putString("remoteport", String.valueOf(controller.port()))
				.commit();
	}

	@After
	public void stopController() {
		stopLink();
		controller.close();
	}

	private static void stopLink() {
		// mudpthread is static and outlives each activity, so it is closed here or it would still
		// hold the last test's port.
		if (SplashActivity.mudpthread != null) {
			SplashActivity.mudpthread.disConnectSocket();
		}
	}

	/**
	 * Launches SplashActivity and, 2 s later, the tab screen it starts. A link left open is closed
	 * first, as a new process would.
	 */
	protected MainTabActivity start() {
		stopLink();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Runs the splash screen's delayed start of the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull("the splash screen starts the next screen", next);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		// The tab screen is started with the splash's own intent, as the system would start it.
		return Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
	}

	/** Switches to a tab with its radio button and lets the new page lay out. */
	protected static void openTab(MainTabActivity tabs, int radioId) {
		tabs.findViewById(radioId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Touches a time field and picks a time in the 24-hour picker it opens. */
	protected static void pickTime(View field, int hour, int minute) {
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(picker).getIs24HourView());
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** A view of the tab shown now. */
	protected static View tabView(MainTabActivity tabs, int id) {
		return tabs.getTabHost().getCurrentView().findViewById(id);
	}

	/** The next command the controller receives, as hex. */
	protected String received() throws InterruptedException {
		byte[] command = controller.next();
		// Null when the controller gives no command.
		return command == null ? null : LightController.hex(command);
	}
}
