/*
 * Draws 20 audio level bars from a Visualizer's FFT captures. setVisualizer registers this view
 * for FFT callbacks. Each capture turns bins into magnitudes and updates the per-bar levels in
 * mData, then schedules a redraw. onDraw draws each bar, picks a colour from the bar's position
 * and level, and sends a command frame built from that colour and position through
 * SplashActivity.mudpthread. onLayout must run before drawing, because it sets the stroke size and
 * the gaps that drawing uses.
 */
package com.welnelix.tl05.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.media.audiofx.Visualizer;
import android.media.audiofx.Visualizer.OnDataCaptureListener;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

@SuppressLint("Instantiatable")
public class BaseVisualizerView extends View implements
        OnDataCaptureListener {
	protected static final int CYLINDER_NUM = 20;
    protected static final int MAX_LEVEL = 13;
    /**
     * Design size of 480x160 with 14-wide, 6-thick segments, which onLayout scales to the real
     * size.
     */
    private static final int DN_W  = 480;
    private static final int DN_H  = 160;
    private static final int DN_SL = 14;
    private static final int DN_SW = 6;
    private static       int T_value =110;

    private int hgap = 0;
    private int vgap = 0;
    private int levelStep = 0;
    private float strokeWidth = 0;
    private float strokeLength = 0;
    int bar_level = 0;
    int color_index = 0;
    int bar_x = 0;
    int music_num_temp2 = 0;
    int music_counter = 0;
    int r = 0;
    int g = 0;
    int b = 0;
    protected Visualizer mVisualizer = null;
    protected Paint mPaint = null;
    /**
     * Current level per bar, 0 up to about MAX_LEVEL. The capture callback writes it and onDraw
     * reads it.
     */
    protected byte[] mData = new byte[CYLINDER_NUM];

    boolean mDataEn = true;
    private int light_id;
    /**
     * Colour table of {r, g, b} rows, indexed by onDraw.
     */
    int[][] RGB_Data = new int[][]{
            new int[]{0,255,0},
            new int[]{20,255,0},
            new int[]{50,255,0},
            new int[]{80,250,0},
            new int[]{15,20,200},
            new int[]{255,150,0},
            new int[]{20,200,0},
            new int[]{255,0,130},
            new int[]{0,50,255},
            new int[]{0,100,255},
            new int[]{0,255,50},
            new int[]{50,90,0},
            new int[]{255,200,0},
            new int[]{155,50,155},
            new int[]{250,0,10},
            new int[]{140,30,0},
            new int[]{255,0,255},
            new int[]{55,0,255},
            new int[]{160,23,255},
            new int[]{100,250,30},
            new int[]{30,70,255},
            new int[]{0,255,255},
            new int[]{70,10,220},
            new int[]{250,100,40},
            new int[]{0,0,255},
            new int[]{150,40,255},
            new int[]{255,255,255},
            new int[]{130,0,70},
            new int[]{255,20,0},
            new int[]{255,55,78},
            new int[]{50,190,200}
    };
    /** 伴随Audio类的效果渲染 */
    public BaseVisualizerView(Context context) {
        super(context);

        // 获得画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(-664064);
        mPaint.setStrokeJoin(Join.ROUND);
        mPaint.setStrokeCap(Cap.ROUND);
    }

    public BaseVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 获得画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(-664064);
        mPaint.setStrokeJoin(Join.ROUND);
        mPaint.setStrokeCap(Cap.ROUND);
    }

    public BaseVisualizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 获得画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(-664064);
        mPaint.setStrokeJoin(Join.ROUND);
        mPaint.setStrokeCap(Cap.ROUND);
    }

    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // At 480x160 both ratios are 1, so stroke width is 6 and length 14; hgap = (480 - 280) /
        // 21 = 9 and vgap = 160 / 15 = 10.
        int dW = right - left;
        int dH = bottom - top;
        float ratioW = ((float) dW) / DN_W;
        float ratioH = ((float) dH) / DN_H;
        strokeWidth = DN_SW * ratioH;
        strokeLength = DN_SL * ratioW;
        hgap = (int) ((dW - strokeLength * CYLINDER_NUM) / (CYLINDER_NUM + 1));
        vgap = (int) (dH / (MAX_LEVEL + 2));
        // 设置画笔填充
        mPaint.setStrokeWidth(strokeWidth);

    }

    protected void drawCylinder(Canvas canvas, float x, byte n) {
    	float y = 0;
        // A negative level draws nothing.
        if (n < 0) {
            n = 0;
        }

        int i = 0;
        for (; i < n; i++) {
        	// Each level is one horizontal segment, stacked up from the bottom. With vgap 10 and n
        	// = 3, lines sit at height-10, height-20 and height-30.
        	y = getHeight() - vgap * i - vgap;
            canvas.drawLine(x, y, x + strokeLength, y, mPaint);
        }
    }

    public void onDraw(Canvas canvas) {
    	
        for (int i = 0; i < CYLINDER_NUM; i++) { 
    		// With hgap 9, stroke width 6 and length 14, bar 0 starts at x = 12 and bar 1 at x =
    		// 35.
    		drawCylinder(canvas, hgap + strokeWidth / 2 + i
                    * (hgap + strokeLength), mData[i]);
    		bar_x = (int) (hgap + strokeWidth / 2 + i* (hgap + strokeLength));
    		bar_level =mData[i];
    		if (bar_level > 0) {
				// 根据柱子位置和高度选取颜色
				color_index = bar_x / bar_level % 30;
				r=RGB_Data[color_index][0];
				g=RGB_Data[color_index][1];
				b=RGB_Data[color_index][2];
        		System.out.println("dev_debug:r:" + bar_x + "--------g:" + bar_level + "--------b:" + color_index);
        		// Sends one command per visible bar on every frame, using the r, g, b and bar_x
        		// just set.
        		Send_Data();
			}
        }
    }

    public void setVisualizer(Visualizer visualizer) {
        if (visualizer != null) {
            // The capture size can only be changed while the Visualizer is disabled, so it is set
            // to the smallest allowed size only in that state.
            if (!visualizer.getEnabled()) {
                visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
            }
            // Set before the listener is registered, so the division in onFftDataCapture never
            // sees 0.
            levelStep = 9;
            // Asks for FFT data only, not waveform data, at half the maximum rate.
            visualizer.setDataCaptureListener(this,
                    Visualizer.getMaxCaptureRate() / 2,
                    false, true);

        } else if (mVisualizer != null) {
            // Passing null releases the previously held Visualizer.
            mVisualizer.setEnabled(false);
            mVisualizer.release();
        }
        mVisualizer = visualizer;
    }

    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
            int samplingRate) {
    }

    public void onFftDataCapture(Visualizer visualizer, byte[] fft,
            int samplingRate) {
        // Visualizer FFT data has the DC real value at 0 and the Nyquist real value at 1, then
        // real and imaginary pairs. So index 0 holds the Nyquist magnitude and index j holds the
        // magnitude of bin j.
        byte[] modelFfts = new byte[fft.length / 2 + 1];
        int i = 0;

        if (mDataEn) {
            modelFfts[0] = (byte) Math.abs(fft[1]);
            int j = 1;

            for (i = 2; i < fft.length;) {
                modelFfts[j] = (byte) Math.hypot(fft[i], fft[i + 1]);
                i += 2;
                j++;
            }

        } else {
            // When processing is off, zero input lets every bar fall by one level per capture.
            for (i = 0; i < CYLINDER_NUM; i++) {
                modelFfts[i] = 0;
            }
        }

        byte temp;
        for (i = 0; i < CYLINDER_NUM; i++) {
            // Bars take bins in reverse: bar 0 reads bin 20 and bar 19 reads bin 1. A magnitude of
            // 90 with levelStep 9 gives level 10.
            temp = (byte) (Math
                    .abs(modelFfts[CYLINDER_NUM - i]) / levelStep);
            // Bars jump straight up to a higher level but drop by only one level per capture,
            // which makes them decay smoothly.
            if (temp > mData[i]) {
                mData[i] = temp;

            } else {
                if (mData[i] > 0) {
                    mData[i]--;
                }
            }
        }
        // postInvalidate is used because this callback does not run on the UI thread.
        postInvalidate();
    }

    public void enableDataProcess(boolean en) {
        mDataEn = en;
    }
    public void Set_ID(int id) {
        
        // Written into byte 3 of every frame that Send_Data builds.
        light_id = id;
    } 
      byte[] CMD;
      int[] CMD_INT;
      // 组装当前颜色的17字节命令，并通过SplashActivity的线程发送
      private void Send_Data(){
     		// Only the first 17 of the 20 bytes are filled; the rest stay 0.
     		CMD=new byte[20];
     		CMD_INT=new int[20];
     		CMD_INT[0] = 0x77;
     		CMD_INT[1] = 0x68;
     		CMD_INT[2] = 0xab;
     		CMD_INT[3] = light_id;

     		CMD_INT[4] = 0x01;
     		CMD_INT[5] = 0xff;
     		CMD_INT[6] = 0;
     		CMD_INT[7] = 3;
     		CMD_INT[8] = 0;
     		CMD_INT[9] = 0;
     		CMD_INT[10] = r;
     		CMD_INT[11] = g;
     		CMD_INT[12] = b;
     		
     		CMD_INT[13] = 0;
     		// The low byte of bar_x goes in bytes 14 and 15, and the high byte in 16. For x 35
     		// these are 35, 35 and 0.
     		CMD_INT[14] = (bar_x & 0xFF);
     		CMD_INT[15] = (bar_x & 0xFF);

     		CMD_INT[16] = (bar_x >> 8);

         	for (int i = 0; i < 17; i++) {
         		// byteValue keeps the low 8 bits, so values above 127 become negative bytes.
         		CMD[i]=(Integer.valueOf(CMD_INT[i]).byteValue());
     		}
         	try {
             	if (CMD != null){
                     SplashActivity.mudpthread.SendData(CMD);
                 }
     		} catch (IOException e) {
     			e.printStackTrace();
     		}
     	}
}
