/*
 * Draws a swatch once into an offscreen bitmap at the view's size, uses it as the background, and
 * lets getColor read the pixel under a touch point. The bitmap exists only after the first onDraw,
 * so getColor must not be called before the view has been drawn.
 */
package com.welnelix.tl05.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

public class SwatchesView extends View{
	Bitmap bitmap;//保存色条图像
	BitmapDrawable bmpDraw;
	Paint mPaint;
	int colorX = 0;//鼠标坐标位置
	int colorY = 0;
	boolean draw = false;//画标记
	int[] mColors1,mColors2;//色条颜色
	
	// 构造函数
	public SwatchesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.WHITE);//设置背景颜色
		mColors1 = new int[]{
				0xffff0000,0xffff00ff,0xff0000ff,0xff00ffff,
				0xff00ff00,0xffffff00,0xffff0000};
		mColors2 = new int[]{
				0x00ffffff,0xffffffff};
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Style.FILL);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
        // The draw flag means the bitmap is built only on the first pass, so later size changes
        // keep the first size.
        if(!draw){ 
        	draw = true;
       	 //初始化色条图像
       	bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
       	Shader mShader1 = new LinearGradient(getWidth(),0,0,0,mColors1,null,Shader.TileMode.MIRROR);
           Shader mShader2 = new LinearGradient(0,0,0,getHeight(),mColors2,null,Shader.TileMode.MIRROR);
           //合成渲染
           ComposeShader mComposeShader = new ComposeShader(mShader2, mShader1, PorterDuff.Mode.DST_ATOP);//两个线性渐变的混合
           // The composed shader takes the vertical gradient as destination and the horizontal one
           // as source for DST_ATOP.
           mPaint.setShader(mComposeShader);
           Canvas tempCanvas = new Canvas(bitmap);
           //绘制色条
	        tempCanvas.drawRect(new RectF(0, 0, getWidth(), getHeight()), mPaint);
	        //保存图像
		    tempCanvas.save(Canvas.ALL_SAVE_FLAG);
		    // Canvas.save above only stacks the canvas matrix and clip, while the pixels already
		    // sit in bitmap.
		    bmpDraw = new BitmapDrawable(bitmap);
        }
        setBackgroundDrawable(bmpDraw);
	}
	
	// 获取颜色值
	public int getColor(int x,int y){
		//判断是否在画面内
		if(x >= 0 && x < bitmap.getWidth() && y >= 0 && y < bitmap.getHeight()){
			// Points outside the bitmap keep the last accepted coordinates, starting at 0,0, so
			// dragging past the edge reads the colour at the last point inside.
			colorX = x;
			colorY = y;
		}
		int color = bitmap.getPixel(colorX, colorY);
		while(color == 0){
			color = bitmap.getPixel(colorX, colorY);
		}
		return color;
	}
}
