/*
 * Base activity whose content view is a BaseLayout wrapping the given layout id, sized to the
 * display height. setView must run before setTitleBar, which passes the back, title and right
 * texts to that layout. The back key is handled here: the press is swallowed and the release
 * finishes the activity.
 */
package com.welnelix.tl05.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;

import com.welnelix.tl05.layout.BaseLayout;

public class BaseActivity extends Activity {
	public BaseLayout baseLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void setTitleBar(String backtext, String titletext,
			String righttext) {
		// 设置bar
		if (baseLayout == null) {
			return;
		}
		baseLayout.setButtonTypeAndInfo(backtext, titletext, righttext);
	}

	protected void setView(int id) {
		Display display = getWindowManager().getDefaultDisplay();
		// 设置下要使用的view
		baseLayout = new BaseLayout(BaseActivity.this, id, display.getHeight());
		setContentView(baseLayout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the press keeps the default back handling from running, so the activity closes
		// only through onKeyUp below.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
