/*
 * Menu screen embedded in MoreActivityGroup: tapping the dim or CT row asks the parent group to
 * swap its body for W_StaticColorActivity or WW_StaticColorActivity.
 */
package com.welnelix.tl05.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.welnelix.tl05.R;

public class MoreActivity extends BaseActivity {
	LinearLayout DimLayout,CTLayout,SceneLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.more);
		setTitleBar("", getString(R.string.more), "");
		DimLayout= (LinearLayout) findViewById(R.id.Dim_Mode_Layout);
		CTLayout = (LinearLayout) findViewById(R.id.CT_Mode_Layout);
		DimLayout.setOnClickListener(clickListener);
		CTLayout.setOnClickListener(clickListener);

	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			
			MoreActivityGroup activityGroup;
			switch (view.getId()) {
			
			case R.id.CT_Mode_Layout:
				// getParent must be a MoreActivityGroup, so this works only when the group embeds
				// this activity; otherwise the cast throws ClassCastException.
				activityGroup = (MoreActivityGroup) getParent();
				activityGroup.setContainerBody(WW_StaticColorActivity.class);
				break;
			case R.id.Dim_Mode_Layout:
				activityGroup = (MoreActivityGroup) getParent();
				activityGroup.setContainerBody(W_StaticColorActivity.class);
				break;
			default:
				break;
			}
		}
	};
}
