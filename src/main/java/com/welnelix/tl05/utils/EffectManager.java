/*
 * Maps between resource ids and resource field names by scanning the generated R classes with
 * reflection. getSeTiaoId turns a view id into the drawable named after the view with imageView
 * replaced by t, returning 0 when nothing matches. getSeTiaoIndex turns such a drawable id back
 * into the number left once every t is removed, returning 255 when nothing matches.
 */
package com.welnelix.tl05.utils;

import android.content.Context;

import com.welnelix.tl05.R;

import java.lang.reflect.Field;

public class EffectManager {
	
	public static int getImageId(Context context, String ImageName){
		int seId=0;
		
		Class<R.drawable> draw = R.drawable.class;
		Field[] fields = draw.getFields();
		for (Field f : fields) {
			try {
				if (ImageName.equals(f.getName())){
					// R fields are static, so the object passed to getInt is ignored.
					seId = f.getInt(f);
					break;			
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			}
		}
		return seId;
	}
	
	public static int getSeTiaoId(Context context, int viewId){
		int stId=0;
		
		Class<R.id> id = R.id.class;
		Field[] fields = id.getFields();
		for (Field f : fields) {
			try {
				if (viewId == f.getInt(f)){
					String ImageName = f.getName().replace("imageView", "t");
					stId = getImageId(context, ImageName);
					break;			
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			}
		}
		return stId;
	}
	
	public static int getSeTiaoIndex(Context context, int rId){
		int index=255;
		
		Class<R.drawable> draw = R.drawable.class;
		Field[] fields = draw.getFields();
		for (Field f : fields) {
			try {
				if (rId == f.getInt(f)){
					// For example, a drawable named t3 gives 3. A name that is not all digits once
					// t is removed makes parseInt throw NumberFormatException, which is not caught
					// here.
					String name = f.getName().replace("t", "");
					index = Integer.parseInt(name);			
					break;
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			}
		}
		return index;
	}
}
