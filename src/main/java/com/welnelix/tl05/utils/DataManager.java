package com.welnelix.tl05.utils;

import android.app.Application;

/**
 * Application-wide holder shared by the screens for the current index and the RGBW values.
 */
public class DataManager extends Application {
	private int[] rgbw;
	private int curIndex;
	
	/**
	 * A stored 0 is reported and kept as 255, so 0 can never be read back.
	 */
	public int getCurIndex() {
		if(curIndex == 0)
			curIndex = 255;
		return curIndex;
	}

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	/**
	 * Copies the stored values into the caller's array; with none stored it is left as it is.
	 */
	public void getRGBWvalue(int[] read_data)
	{ 
		if(rgbw != null)
			System.arraycopy(rgbw, 0, read_data, 0, rgbw.length);
	}
	
	public void setRGBWvalue(int[] new_data)
	{		
		rgbw = new_data;
	}

	@Override
	public void onCreate(){
		super.onCreate();
	}
	
	@Override
	public void onTerminate(){
		super.onTerminate();
	}
}
