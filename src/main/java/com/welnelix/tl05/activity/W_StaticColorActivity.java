/*
 * Colour-picker screen that sends the chosen colour to a light controller. A touch on the ring
 * image makes getColor sample the pixel under the touch and store its channels in the shared r, g
 * and b fields, then call W_Send_Data. The brightness seek bar and the on and off buttons update
 * brightness and on_off and also call W_Send_Data, so each packet carries the latest value of all
 * of them. Two background loops start in onCreate, repeat every 50 ms and end once onDestroy
 * clears threadRun.
 */
package com.welnelix.tl05.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.welnelix.tl05.R;
import com.welnelix.tl05.utils.DataManager;

import java.io.IOException;
import java.util.Date;

public class W_StaticColorActivity extends BaseActivity {
	ImageButton w_button_on;
	ImageButton w_button_off;
	SeekBar W_brightnessSeekBar;
	
	int light_id;
	int ball_flag;
	byte[] CMD;
	int[] CMD_INT;

	LinearLayout speedLayout;
	int mark = 1;
	SensorManager mSensorManager = null;
	Sensor mSensor = null;
	
	ImageView mycolorImageView,testviewImageView;
	/**
	 * Last touch point that fell inside the accepted ring; it stays at 0,0 until the first such
	 * touch, so earlier samples read the bitmap's corner pixel.
	 */
	int colorX = 0;
	int colorY = 0;
	Bitmap bitmap;
	/**
	 * Cleared only in onDestroy; both polling loops test it every 50 ms and exit once it is false.
	 */
	boolean threadRun = true;
	/**
	 * Set in onResume and cleared in onPause, so setColorRun does its work only while this screen
	 * is showing.
	 */
	boolean onThisPage = true;
	int ox,oy,x,y;
	/**
	 * Colour channels and brightness, each in 0 to 255, read by W_Send_Data for every packet; each
	 * wheel touch overwrites r, g and b.
	 */
	int r=255,g=255,b=255, brightness=255;
	
	
	boolean isFulllScreen = false;
	/**
	 * Wall-clock time in ms of the last ACTION_UP; it is 0 until the first release, so the first
	 * logged interval is the whole epoch time.
	 */
	public long tuchTime;
	/**
	 * Light state sent in packet byte 7: the on button sets 3 and the off button sets 2; it starts
	 * at 3.
	 */
	int on_off=3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setView(R.layout.w_static_color);

		setTitleBar(getString(R.string.more), getString(R.string.w_color), "");
		
		mycolorImageView = (ImageView)findViewById(R.id.colorimageView);
		mycolorImageView.setImageDrawable(getResources().getDrawable(R.drawable.white));
		mycolorImageView.setOnTouchListener(touchwheel);
		
		testviewImageView = (ImageView)findViewById(R.id.w_testimageView);
		testviewImageView.setBackgroundColor(Color.WHITE);
		
		
		w_button_on = (ImageButton) findViewById(R.id.w_button1);
		w_button_off = (ImageButton) findViewById(R.id.w_button2);
		
		
		String thumbOffset = this.getString(R.integer.sc_thumbOffset);
		System.out.println(thumbOffset+"----------------------------------------------------");
		
		W_brightnessSeekBar = (SeekBar) findViewById(R.id.w_brightnessSeekBar1);
		// Set before the listener is attached, so this starting value of 255 sends no packet.
		W_brightnessSeekBar.setProgress(255);
		W_brightnessSeekBar.setEnabled(true);
		W_brightnessSeekBar.setOnSeekBarChangeListener(osbcl);
		
		
		w_button_on.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// If an earlier touch left red and green both at 0, red is forced to 255 before
				// the packet is sent again.
				on_off=3;
				if(r==0&&g==0)
					r=255;
				W_Send_Data();
			}
		});	
		w_button_off.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				on_off=2;
				W_Send_Data();
			}
		});	

		// The back button swaps the hosting group's body to MoreActivity; the cast needs this
		// activity to run inside a MoreActivityGroup.
		baseLayout.leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((MoreActivityGroup) getParent())
						.setContainerBody(MoreActivity.class);
			}
		});
		
		// Both threads are started on each onCreate and run until threadRun goes false.
		Thread myThread=new Thread(runnableRun);//创建线程
		myThread.start();  //开启线程	

		Thread myThreadt=new Thread(setColorRun);//创建线程
		myThreadt.start();  //开启线程	
		
	}

	@Override
	public void onResume() {
		onThisPage = true;
		super.onResume();
	}

	@Override
	public void onPause() {
		onThisPage=false;
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Stops both polling loops on their next 50 ms pass.
		threadRun = false;
		super.onDestroy();
	}

	SeekBar.OnSeekBarChangeListener osbcl = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			switch (seekBar.getId()) {
				case R.id.w_brightnessSeekBar1:
					brightness = progress;
					break;
			}
			// Sends on every progress change, from the user or from code, because fromUser is not
			// checked; a drag sends one packet per step.
			W_Send_Data();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	SensorEventListener lsn = new SensorEventListener() {
		public void onSensorChanged(SensorEvent e) {
			baseLayout.titleCenterButton.isChecked();
		}

		public void onAccuracyChanged(Sensor s, int accuracy) {
		}
	};
	
	/**
	 * Absolute difference of the two values, used as a distance from the wheel centre along one
	 * axis.
	 */
	int myabs(int a,int b){
		if(a > b) return (a-b);
		else return(b-a);
	}
	Handler handlerRun=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	Runnable runnableRun=new Runnable(){
		public void run() {
			while(threadRun){
				
				SystemClock.sleep(50);
			}
		}
	};
	Runnable setColorRun=new Runnable(){
		public void run() {
			while(threadRun){
				if(onThisPage ){
					// Acts only when the touch point has moved since the last pass, then records
					// the new point in ox and oy.
					if ((ox!=x) || (oy != y) ) {
						ox = x;
						oy = y;
						baseLayout.titleLeftButton.isChecked();
					}
				}
				SystemClock.sleep(50);
			}
		}
	};

	View.OnTouchListener otl = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			boolean isLock = baseLayout.titleLeftButton.isChecked();
			if (isLock) {
				x = (int) event.getX();
				y = (int) event.getY(); 
			}
			if(event.getAction() == MotionEvent.ACTION_UP){
				long nowTime = new Date().getTime();		            				
				long tTime = (nowTime - tuchTime);
				System.out.println("jin_debug:tTime="+tTime);

				tuchTime = nowTime;	
				
			}
			return true;
		}
	};
	View.OnTouchListener touchwheel = new View.OnTouchListener() {
	
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			
			// The touch is in the view's own coordinates, which are those of its drawing cache.
			x = (int)event.getX();
			y = (int)event.getY();
			System.out.println("jin_debug:touch_x:"+x +"--------touch_y:"+y);
			// Every touch event, each ACTION_MOVE included, samples the wheel and sends a packet,
			// so a drag sends a stream of packets.
			getColor(x,y);
			
			
			if(event.getAction() == MotionEvent.ACTION_UP){
				long nowTime = new Date().getTime();		            				
				long tTime = (nowTime - tuchTime);
				System.out.println("jin_debug:tTime="+tTime);

				tuchTime = nowTime;	
				
			}
			
			return true;
		}
	};
	
	private int getColor(int x,int y){

		int color;
		// Rebuilds the drawing cache so the bitmap matches the view as shown; getPixel below works
		// in that bitmap's coordinates.
		mycolorImageView.buildDrawingCache();
		bitmap = mycolorImageView.getDrawingCache();
		int bit_x = bitmap.getWidth();
		// Half the width is used as the centre on both axes, so the ring is taken to be centred in
		// a square image.
		bit_x = bit_x/2;
		// r1 is the squared outer limit, 35 px inside the image edge; comparing squared distances
		// needs no square root.
		long r1 = (bit_x-35);
		r1 = r1*r1;
		int pos_x = myabs(x,bit_x);
		int pos_y = myabs(y,bit_x);
		long current_r = (pos_x*pos_x+pos_y*pos_y);
		System.out.println("jin_debug:current_r :"+current_r);
		// only accept touches that fall on the colour ring
		if(current_r<r1){
			// Inner limit: the squared distance must be over 28000, about 167 px. For example,
			// width 600 gives centre 300 and r1 = 265² = 70225; a touch at (300,100) gives
			// current_r = 40000 and is accepted, while (300,300) gives 0 and is rejected.
			if(current_r>28000){
			colorX = x;
			colorY = y;
			}
		}
		// A rejected touch still samples and sends, but it reuses the last accepted point.
		color	= bitmap.getPixel(colorX,colorY);
		testviewImageView.setBackgroundColor(color);
		System.out.println("jin_debug:color:"+color);
		// Color.red, green and blue each take one 0 to 255 channel from the packed pixel.
		r =	Color.red(color);
		g =	Color.green(color);
		b =	Color.blue(color);
		System.out.println("jin_debug:r:"+r +"--------g:"+g+"--------b:"+b+"---------color:"+color);
		W_Send_Data();
		return color;
	}
	  
	
	
	private void W_Send_Data() {
		// The application object must be a DataManager; its current index picks the target
		// controller.
		DataManager Data_application = (DataManager) getApplicationContext();
		light_id=Data_application.getCurIndex();
		
		// Allocated fresh on each call; only the first 17 entries are filled, and the rest of the
		// 65 bytes stay 0.
		CMD = new byte[65];
		CMD_INT = new int[65];
		CMD_INT[0] = 0x77;					//协议类型 0x77 ：static
		CMD_INT[1] = 0x68;					//协议头
		CMD_INT[2] = 0xAB;					//协议头
		CMD_INT[3] = light_id;				//Wi-Fi控制器序号
		CMD_INT[4] = 0x01; 					//发送总包数
		CMD_INT[5] = brightness;			//亮度
		CMD_INT[6] = 0x00; 				
		CMD_INT[7] = on_off; 				//灯状态
		CMD_INT[8] = 0x00; 				
		CMD_INT[9] = 0; 					//HVID
		CMD_INT[10] = r;					//r
		CMD_INT[11] = r;					//g
		CMD_INT[12] = r;					//b
		CMD_INT[13] = r;					//w
		CMD_INT[14] = 0x00;
		CMD_INT[15] = 0x00;
		CMD_INT[16] = 0x00;
		
		
		// byteValue keeps the low 8 bits, so 0xAB becomes -85 and 255 becomes -1, while the bit
		// patterns sent stay the same.
		for (int i=0; i < 17; i++){
			CMD[i] = Integer.valueOf(CMD_INT[i]).byteValue();    
		}		
		try {
			SplashActivity.mudpthread.SendData(CMD);
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
}
