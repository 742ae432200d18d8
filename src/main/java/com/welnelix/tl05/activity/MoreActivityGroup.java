/*
 * Hosts one child activity at a time inside containerBody, starting with MoreActivity; children
 * call setContainerBody to replace it.
 */
package com.welnelix.tl05.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.welnelix.tl05.R;

public class MoreActivityGroup extends ActivityGroup {
	LinearLayout containerBody;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.moregroup);
        
        containerBody = (LinearLayout) findViewById(R.id.containerBody);
        setContainerBody(MoreActivity.class);
    }
    
    public void setContainerBody(Class<?> cls) {
    	// Old views are removed first so only the new child's decor view shows; every child is
    	// started under the same id "module" with FLAG_ACTIVITY_CLEAR_TOP.
    	containerBody.removeAllViews();
    	containerBody.addView(getLocalActivityManager().startActivity("module", new Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
    }
}
