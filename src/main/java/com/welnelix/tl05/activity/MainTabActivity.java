/*
 * Builds a tab host of six pages, five from intents made in onCreate and one from
 * MoreActivityGroup, each under a string tag. A row of radio buttons picks the tab: each checked
 * button's id maps to one tag. The intents must exist before setupIntent runs because each tab
 * spec takes its intent, and the dialogs must exist before the key handler can show them.
 */
package com.welnelix.tl05.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.welnelix.tl05.R;

/**
 * Hosts the six pages as tabs, switched by radio buttons. The back key asks before ending the
 * whole process.
 */
@SuppressWarnings("deprecation")
public class MainTabActivity extends TabActivity	implements CompoundButton.OnCheckedChangeListener {
	public static boolean CONN = true;
	private Intent SettingActivityIntent;
	private Intent Static_ColorActivityIntent;
	private Intent RGB_ModeActivityIntent;
	private Intent Music_ModeActivityIntent;
	private Intent MutipleTimerActivityIntent;
	private TabHost mHost;
	AlertDialog alertDialog;
	AlertDialog connDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintabs);


		Static_ColorActivityIntent	=	new Intent(this,	MainActivity.class);
		Music_ModeActivityIntent	=	new Intent(this,	MusicActivity.class);
		RGB_ModeActivityIntent	= new Intent(this,	ModeSelectActivity.class);
		SettingActivityIntent	=	new Intent(this,	SettingActivity.class);
		MutipleTimerActivityIntent = new Intent(this,MutipleTimerActivity.class);

		// OK calls System.exit(0), ending the process; Cancel only dismisses the dialog.
		alertDialog = new AlertDialog.Builder(this).setIcon(R.drawable.ic_help)
				.setTitle(getString(R.string.exit_confirm))
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								System.exit(0);
							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();
		connDialog = new AlertDialog.Builder(this).setIcon(R.drawable.ic_help)
				.setTitle(getString(R.string.not_connect))
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();
		// The radio listeners call mHost, which only setupIntent sets, so a radio can switch tabs
		// only after both calls have run.
		initRadios();
		setupIntent();

	}

	private void initRadios() {
		((RadioButton) findViewById(R.id.static_color))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.music_mode))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.rgb_mode))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.setting))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.mutipletimer))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.more)).setOnCheckedChangeListener(this);
	}

	/**
	 * Only the newly checked button acts; the event for the button being unchecked is ignored.
	 * Each tag here must match one given in setupIntent exactly.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
				case R.id.static_color:
					mHost.setCurrentTabByTag("static_color");
					break;
				case R.id.music_mode:
					mHost.setCurrentTabByTag("music_mode");
					break;
				case R.id.rgb_mode:
					mHost.setCurrentTabByTag("rgb_mode");
					break;
				case R.id.setting:
					mHost.setCurrentTabByTag("setting");
					break;
				case R.id.mutipletimer:
					mHost.setCurrentTabByTag("mutipletimer");
					break;
				case R.id.more:
					mHost.setCurrentTabByTag("more");
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Tabs are added in this order, so the first one, static_color, is shown at start.
	 */
	private void setupIntent() {
		mHost = getTabHost();
		mHost.addTab(buildTabSpec("static_color", R.string.static_color,
				Static_ColorActivityIntent));
		mHost.addTab(buildTabSpec("music_mode", R.string.music_mode,
				Music_ModeActivityIntent));
		mHost.addTab(buildTabSpec("rgb_mode", R.string.rgb_mode,
				RGB_ModeActivityIntent));
		mHost.addTab(buildTabSpec("setting", R.string.setting,
				SettingActivityIntent));
		mHost.addTab(buildTabSpec("mutipletimer", R.string.mutipletimer,
				MutipleTimerActivityIntent));
		mHost.addTab(buildTabSpec("more", R.string.more, new Intent(this, MoreActivityGroup.class)));
	}

	/**
	 * The label comes from a string resource, and the content starts the given intent inside the
	 * tab.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel,
			Intent content) {
		return mHost.newTabSpec(tag).setIndicator(getString(resLabel))
				.setContent(content);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * Back key events, both press and release, are consumed here and show the exit dialog instead
	 * of closing the activity; all other keys pass through unchanged.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			alertDialog.show();
			ret = true;
		} else
			ret = super.dispatchKeyEvent(event);
		return ret;
	}
}
