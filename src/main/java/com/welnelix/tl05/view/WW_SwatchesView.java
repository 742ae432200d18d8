/*
 * Builds a swatch bitmap 100 px shorter than the view from two gradients, sets it as the
 * background, and lets getColor read a pixel from it. onDraw creates the bitmap once, and getColor
 * relies on that first draw having happened.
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

public class WW_SwatchesView extends View{
	Bitmap bitmap;
	BitmapDrawable bmpDraw;
	Paint mPaint; 
	int[] mColors1,mColors2;
	int colorX = 0;//鼠标坐标位置
	int colorY = 0;
	boolean draw = false;//画标记
	
	// 构造函数
	public WW_SwatchesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.WHITE);
		mColors1 = new int[]{0xffffff95,0xffffffff};
		mColors2 = new int[]{0x00ffff95,0x00ffff95};
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Style.FILL);
	}
	
	@Override
        protected void onDraw(Canvas canvas) {
             if(!draw){ 
            	// createBitmap below needs a positive height, so the view must be more than 100 px
            	// tall at its first draw. The bitmap keeps that first size afterwards.
            	draw = true;
            //初始化色条图像
            bitmap = Bitmap.createBitmap(getWidth(),getHeight()-100, Bitmap.Config.ARGB_8888);
            Shader mShader1 = new LinearGradient(getWidth(),0,0,0,mColors1,null,Shader.TileMode.MIRROR);
            Shader mShader2 = new LinearGradient(0,0,0,getHeight()-100,mColors2,null,Shader.TileMode.MIRROR);
            //合成渲染
            ComposeShader mComposeShader = new ComposeShader(mShader2, mShader1, PorterDuff.Mode.DST_ATOP);//两个线性渐变的混合
            // The vertical gradient is the destination and the horizontal one the source for
            // DST_ATOP.
            mPaint.setShader(mComposeShader);
            Canvas tempCanvas = new Canvas(bitmap);
            //绘制色条
	        tempCanvas.drawRect(new RectF(0, 0, getWidth(), getHeight()-100), mPaint);
	        //保存图像
		    tempCanvas.save(Canvas.ALL_SAVE_FLAG);
		    bmpDraw = new BitmapDrawable(bitmap);
            }
            setBackgroundDrawable(bmpDraw);
	}
	
	// 获取颜色值
		public int getColor(int x,int y){
			//判断是否在画面内
			if(x >= 0 && x < bitmap.getWidth() && y >= 0 && y < bitmap.getHeight()){
				// For a view 400 px tall the bitmap is 300 px high. A touch at y = 350 is
				// therefore ignored, and the previous point is read, which is 0,0 at first.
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
