/*
 * Builds a screen as a RelativeLayout with a shared title bar on top and a content layout chosen
 * by the caller below it. It then caches the bar's widgets in public fields. The bar height
 * depends on the display height passed in. Afterwards setButtonTypeAndInfo shows and styles the
 * buttons, the title and the toggle by matching its arguments against string resources.
 */
package com.welnelix.tl05.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welnelix.tl05.R;

public class BaseLayout extends RelativeLayout {
	
	public LinearLayout lyTitleBar;
	public LinearLayout lyButtonGroup;
	public ImageView titleimageView;
	public TextView tvInfo;
	//返回及保存
	public Button leftButton;
	public Button rightButton;  
	//三个嵌入按钮
	public RadioButton titleLeftButton;
	public RadioButton titleCenterButton;
	public RadioButton titleRightButton;	
	public LinearLayout progressButton;
	public ToggleButton switchButton;
	
	public BaseLayout(Context context,int resource, int DisplayHeight) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		// 标题栏
		View title = inflater.inflate(R.layout.titlebar, null);
		
		RelativeLayout.LayoutParams toplayoutParams;
		// Integer division picks the largest height that fits ten times into the display. For 800,
		// 800/65 = 12 gives 65 px. For 500, 500/65 = 7, then 500/45 = 11, gives 45 px. For 400 it
		// falls through to 35 px.
		if((DisplayHeight / 65) >= 10){
			toplayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, 
					65);	
		}
		else if(DisplayHeight / 45 >= 10){
			toplayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, 
					45);
		}
		else{
			toplayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, 
					35);
		}
		toplayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);  
		addView(title, toplayoutParams);

		View content = inflater.inflate(resource, null);
		RelativeLayout.LayoutParams contentlayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 
				RelativeLayout.LayoutParams.FILL_PARENT);  
		// RelativeLayout rules resolve against sibling ids, so the content sits under the title
		// only if the inflated title bar view carries the id lyTitleBar.
		contentlayoutParams.addRule(RelativeLayout.BELOW, R.id.lyTitleBar); 
		addView(content, contentlayoutParams);
		
		//获取标题栏
		lyTitleBar = (LinearLayout) this.findViewById(R.id.lyTitleBar);		
		//得到按钮
		leftButton = (Button) this.findViewById(R.id.titleBack);		
		// These lookups must come after both addView calls, because findViewById searches only
		// views already attached. An id missing from both layouts leaves its field null.
		rightButton = (Button) this.findViewById(R.id.titleSave);	
		switchButton = (ToggleButton) this.findViewById(R.id.switchButton);
		tvInfo = (TextView) this.findViewById(R.id.titleText);
		titleimageView = (ImageView) this.findViewById(R.id.titleimageView);
		
		//嵌入按钮
		lyButtonGroup = (LinearLayout) this.findViewById(R.id.titleembededButtons);
		titleLeftButton = (RadioButton) this.findViewById(R.id.titleLeftButton);
		titleCenterButton = (RadioButton) this.findViewById(R.id.titleCenterButton);
		titleRightButton = (RadioButton) this.findViewById(R.id.titleRightButton);
		//进度按钮
		progressButton = (LinearLayout) this.findViewById(R.id.rlProgressBar);
	}
	
	// 设置按钮类型和显示信息
	public void setButtonTypeAndInfo(String left, String center, String right) {

		// Each argument is handled on its own, and a null or empty one leaves that part of the bar
		// as the layout set it. Matching is a case-insensitive comparison with localized strings,
		// so callers must pass exactly those resource texts to get the special styles.
		Resources res = getResources();

		// 设置左侧按钮类型和信息
		if (!TextUtils.isEmpty(left)) {
			leftButton.setVisibility(View.VISIBLE);

			// 新建/删除
			if (left.equalsIgnoreCase(res.getString(R.string.edit))) {
				Drawable drawable = res.getDrawable(R.drawable.title_new);
				leftButton.setBackgroundDrawable(drawable);
			}
			// 返回
			else if (left.equalsIgnoreCase(res.getString(R.string.more))) {
				Drawable drawable = res.getDrawable(R.drawable.title_back);
				leftButton.setBackgroundDrawable(drawable);

				leftButton.setText(left);
			} else {
				Drawable drawable = res.getDrawable(R.drawable.title_button);
				leftButton.setBackgroundDrawable(drawable);

				leftButton.setText(left);
			}
		}

		// 设置标题信息
		if (!TextUtils.isEmpty(center)) {
			if (center
					.equalsIgnoreCase(res.getString(R.string.titleimage))) {
				titleimageView.setVisibility(View.VISIBLE);
			}else{ 
				tvInfo.setVisibility(View.VISIBLE);
				tvInfo.setText(center);
			}
		}

		// 设置右侧按钮和信息
		if (!TextUtils.isEmpty(right)) {
			// 主控选择
			if (right.equalsIgnoreCase(res.getString(R.string.set_controller))) {
				// For the controller and reload labels only the background changes and the
				// button's visibility is left as it was. The left button, by contrast, is made
				// visible for any label.
				Drawable drawable = res.getDrawable(R.drawable.title_home);
				rightButton.setBackgroundDrawable(drawable);
			}
			// 刷新
			else if (right.equalsIgnoreCase(res.getString(R.string.reload))) {
				Drawable drawable = res.getDrawable(R.drawable.title_reload);
				rightButton.setBackgroundDrawable(drawable);
			}
			// 模式选择
			else if (right.equalsIgnoreCase(res.getString(R.string.mode_select))) {
				// The mode_select label shows the toggle and leaves the right button untouched.
				switchButton.setVisibility(View.VISIBLE);
			}
			// 保存
			else {
				Drawable drawable = res.getDrawable(R.drawable.title_button);
				rightButton.setBackgroundDrawable(drawable);

				rightButton.setVisibility(View.VISIBLE);
				rightButton.setText(right);
			}
		}
	}
}
