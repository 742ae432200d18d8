/*
 * Shows a colour wheel, on, off and white buttons, a brightness slider and a pop-up of red, green,
 * blue and white sliders, and turns each change into a 20-byte command sent through
 * SplashActivity.mudpthread. Wheel touches, slider moves and button clicks all write the shared
 * fields r, g, b, w, brightness and on_off, then call Send_Data, which reads those fields when it
 * runs. The pop-up's bars and labels are looked up only in initPopWindow, so the listener's red,
 * green, blue and white cases rely on that method having run. The lamp index comes from the
 * DataManager application object in onResume, and onPause hands the current levels to
 * SettingActivity.Get_RGB.
 */
package com.welnelix.tl05.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welnelix.tl05.R;
import com.welnelix.tl05.utils.DataManager;

import java.io.IOException;
import java.util.Date;

public class MainActivity extends Activity {
	/**
	 * Amount subtracted from each wheel channel in getColor; a channel at or below it becomes 0.
	 */
	int	Min_color = 40;
	/**
	 * Current channel levels, written by the wheel, the buttons and the pop-up bars and read by
	 * Send_Data; the percentage labels treat 255 as full.
	 */
	int r=0,g=0,b=0,w=0;
	int	brt_num =255;
	/**
	 * Last accepted wheel point; getColor always samples here, so a touch outside the ring sends
	 * the previously accepted colour again.
	 */
	int colorX=0,colorY=0;
	float density;
	int	densityDpi,width,height,x,y;
	/**
	 * Suffix appended to each percentage label.
	 */
	String str2="%";
	Boolean pop_up_flag = false;
	SeekBar brightnessSeekBar;
	SeekBar speedSeekBar;
	SeekBar brtBar;
	TextView textView;
	public long tuchTime;
	  Bitmap bitmap;
	 ImageView mycolorImageView,testviewImageView;
	 PopupWindow popupWindow;
	 View contentView;
	 private static int T_value=110;
	 
		/**
		 * Sent in byte 5 and set from the brightness slider.
		 */
		int	brightness = 255;
		/**
		 * Sent in byte 7: the on button sets 3 and the off button sets 2.
		 */
		int	on_off=3;
		int con_flag = 0;
		boolean music_bf;
		int[] rgbw_data;
		public static boolean CONN = true;
		AlertDialog alertDialog;
		AlertDialog connDialog;
		int color = 0xff000000;
		SeekBar redBar;
		SeekBar greenBar;
		SeekBar blueBar;
		SeekBar whiteBar;
		ImageButton cs_Button;
		ImageButton back_Button;
		TextView brt_rednum;
		TextView brt_greennum;
		TextView brt_bluenum;
		TextView brt_whitenum;
		ImageButton button_off;
		ImageButton button_on;
		ImageButton button_white;
		int	 brt_data;	
		String str1;
		String str3;
		byte[] CMD;
		int[] CMD_INT;
		/**
		 * Lamp index placed in byte 3, reloaded from DataManager on every resume.
		 */
		int light_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
        DisplayMetrics metric = new DisplayMetrics(); 
        
        // Screen size and density are read once here and logged.
        getWindowManager().getDefaultDisplay().getMetrics(metric); 
        width = metric.widthPixels;
        height = metric.heightPixels;
        density = metric.density;
        densityDpi = metric.densityDpi;
        System.out.println("dev_debug:width:"+width+"--------height:"+ height+"--------density:"+density+"---------densityDpi:"+densityDpi);

		button_on = (ImageButton) findViewById(R.id.button1);
		button_off = (ImageButton) findViewById(R.id.button2);
		button_white = (ImageButton) findViewById(R.id.button3);
		cs_Button	 = (ImageButton) findViewById(R.id.cs_button1);
		
		mycolorImageView = (ImageView) findViewById(R.id.colorimageView);
		mycolorImageView.setImageDrawable(getResources().getDrawable(R.drawable.big_circle));
		mycolorImageView.setOnTouchListener(touchwheel);
		testviewImageView = (ImageView) findViewById(R.id.testimageView);
		testviewImageView.setBackgroundColor(Color.GREEN);
       // Holds the wheel's bitmap until getColor replaces it with the view's drawing cache.
       bitmap =((BitmapDrawable)mycolorImageView.getDrawable()).getBitmap();   
		button_on.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				on_off = 3;
				// With all four levels at zero, switching on starts with full red instead.
				if((r==0)&&(g==0)&&(b==0)&&(w==0)){r=255;}
				Send_Data(0);
				// Each button closes an open pop-up and clears pop_up_flag after sending.
				if((popupWindow!= null)&&popupWindow.isShowing()){
					popupWindow.dismiss();
					pop_up_flag = false;
				}
			}
		});

		button_off.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				on_off = 2;
				Send_Data(0);
				if((popupWindow!= null)&&popupWindow.isShowing()){
					popupWindow.dismiss();
					pop_up_flag = false;
				}
			}
		});

		button_white.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// White only: the colour channels are cleared so that only byte 13 carries a
				// level.
				w = 0xff;
				r = 0;

				g = 0;
				b = 0;
				Send_Data(0);
				if((popupWindow!= null)&&popupWindow.isShowing()){
					popupWindow.dismiss();
					pop_up_flag = false;
				}
			}
		});

		cs_Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initPopWindow();
			}
		});

		
		brightnessSeekBar = (SeekBar) findViewById(R.id.brSeekBar);
		brightnessSeekBar.setProgress(brightness);
		brightnessSeekBar.setEnabled(false);
		brightnessSeekBar.setEnabled(true);
		// The brightness bar shares osbcl with the pop-up bars; its case only stores brightness
		// before the common send.
		brightnessSeekBar.setOnSeekBarChangeListener(osbcl);
	}

	
	@SuppressLint("InlinedApi")
	private void initPopWindow(){
		// Each call builds a new pop-up, so an open one is closed first.
		if((popupWindow!= null)&&popupWindow.isShowing()){
			popupWindow.dismiss();
		}
		LayoutInflater lInflater = LayoutInflater.from(getApplicationContext());
		contentView = lInflater.inflate(R.layout.popwindow_slider, null);
		// The panel background previews the current colour.
		contentView.setBackgroundColor(Color.rgb(r, g, b));

		popupWindow = new PopupWindow(findViewById(R.id.mainlayout), LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(contentView);
		popupWindow.showAtLocation((View) findViewById(R.id.mainlayout), Gravity.TOP, 5,100);
		popupWindow.setFocusable(true);

		popupWindow.showAsDropDown(redBar);
		popupWindow.showAsDropDown(greenBar);
		popupWindow.showAsDropDown(blueBar);
		popupWindow.showAsDropDown(whiteBar);
		popupWindow.showAsDropDown(brt_rednum);
		popupWindow.showAsDropDown(brt_greennum);
		popupWindow.showAsDropDown(brt_bluenum);
		popupWindow.showAsDropDown(brt_whitenum);
		
		// Bars and labels are looked up in the freshly inflated view and replace the references
		// from any earlier pop-up.
		redBar = (SeekBar) contentView.findViewById(R.id.RedSeekBar);
		greenBar = (SeekBar) contentView.findViewById(R.id.GreenSeekBar);
		blueBar = (SeekBar) contentView.findViewById(R.id.BlueSeekBar);
		whiteBar = (SeekBar) contentView.findViewById(R.id.WhiteSeekBar);
		brt_rednum = (TextView) contentView.findViewById(R.id.brt_red);
		brt_greennum = (TextView) contentView.findViewById(R.id.brt_green);
		brt_bluenum = (TextView) contentView.findViewById(R.id.brt_blue);
		brt_whitenum = (TextView) contentView.findViewById(R.id.brt_white);
		
		back_Button = (ImageButton) contentView.findViewById(R.id.back_button);
		
		// Labels show integer percentages: r = 128 gives 128*100/255 = 50, shown as 50%.
		brt_data = r*100/255;	
		  str1= Integer.toString(brt_data);
		  str3 = str1+str2;
		  brt_rednum.setText(str3);
		brt_data = g*100/255;
		  str1 = Integer.toString(brt_data);
		  str3 = str1+str2;
		  brt_greennum.setText(str3);
		brt_data = b*100/255;
		 str1 = Integer.toString(brt_data);
		 str3 = str1+str2;
		 brt_bluenum.setText(str3);
		 brt_data = w*100/255;
		 str1 = Integer.toString(brt_data);
		 str3 = str1+str2;
		 brt_whitenum.setText(str3);
		// Listeners are attached before the setProgress calls below, so filling the bars can fire
		// osbcl, which rewrites the labels and sends a command.
		redBar	.setOnSeekBarChangeListener(osbcl);	
		greenBar.setOnSeekBarChangeListener(osbcl);	
		blueBar.setOnSeekBarChangeListener(osbcl);	
		whiteBar.setOnSeekBarChangeListener(osbcl);	
		
		// Back only closes the pop-up; the levels keep their last values.
		back_Button.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if((popupWindow!= null)&&popupWindow.isShowing()){
				popupWindow.dismiss();
				pop_up_flag =false;
			}
			}
		});		

		redBar	.setProgress(r);	
		greenBar.setProgress(g);	
		blueBar.setProgress(b);	
		whiteBar.setProgress(w);
	
	}

	/**
	 * Unsigned distance between a and b.
	 */
	int myabs(int a,int b){
		return a>b?a-b:b-a;
	}
	/**
	 * Samples the wheel view at (x, y), taking half the bitmap width as the centre on both axes,
	 * and accepts the point only when its squared distance from that centre lies between 28000 and
	 * (half width − 35)². Example: for a 600-pixel-wide cache the centre is 300 and the outer
	 * limit is 265² = 70225, so a touch at (300, 100) gives 200² = 40000 and is accepted. The
	 * pixel's RGB are each reduced by Min_color, white is zeroed, and Send_Data(1) marks the
	 * command as coming from the wheel.
	 */
	private int getColor(int x,int y){
  	  	mycolorImageView.buildDrawingCache();
		bitmap = mycolorImageView.getDrawingCache();
		int bit_x = bitmap.getWidth();
		long r1,current_r;
		bit_x = bit_x/2;		
		r1 = (bit_x -35)*(bit_x-35);
		int pos_x = myabs(x,bit_x);
		int pos_y = myabs(y,bit_x);
		current_r = pos_x*pos_x + pos_y*pos_y;
		System.out.println("dev_debug:current_r :"+ current_r );
		// only accept touches inside the colour ring
		if((current_r < r1) &&(current_r > 28000)  ) {
     	colorX = x;
     	colorY = y;
      }
  	  // Reads the last accepted point, which stays at (0, 0) until a touch lands inside the ring.
  	  int color = bitmap.getPixel(colorX,colorY);

  	  testviewImageView.setBackgroundColor(color);  
  	  System.out.println("dev_debug:color:"+color);
  	 r = Color.red(color);
  	g = Color.green(color);
  	b = Color.blue(color);
  	w = 0;
  	// Example: a pixel red of 200 is sent as 160, and a red of 30 as 0.
  	if(r>Min_color){r=r - Min_color;}else{r=0;}
	if(g>Min_color){g=g - Min_color;}else{g=0;}
	if(b>Min_color){b=b - Min_color;}else{b=0;}
 	System.out.println("dev_debug:r:"+r+"--------g:"+g +"--------b:"+b+"---------color:"+color);
      Send_Data(1);
		return color;

	}
	/**
	 * Passes the view's width and height to getColor as the touch point, using 0 for a dimension
	 * that is not yet laid out.
	 */
	private void   setColor(int x,int y) {
		int	x1,y1;
		if (mycolorImageView.getWidth() > 0){
			x1 =mycolorImageView.getWidth();
		}else{x1=0;}
		if (mycolorImageView.getHeight() > 0){
			y1 =mycolorImageView.getHeight();
		}else{y1=0;}
		 	System.out.println("dev_debug:x:"+x1+"--------y:"+y1);
		
		 	getColor(x1,y1);
	}


/**
 * Builds the command from the current fields: bytes 0–2 are fixed header values, byte 3 is the
 * lamp index, 5 brightness, 7 on_off, 10–13 r, g, b and w, and 17 wheel_flag (1 from the wheel, 0
 * elsewhere). Only the first 18 slots are copied, so bytes 18 and 19 stay 0. byteValue keeps the
 * low 8 bits, so 255 is stored as −1 and reads as 0xff when taken as unsigned.
 */
private void Send_Data(int wheel_flag) {

CMD = new byte[20];

CMD_INT	= new int[20];
	
CMD_INT[0] =  0x77;
CMD_INT[1] =  0x68;
CMD_INT[2] =  0xab;
CMD_INT[3] =  light_id;
CMD_INT[4] =  0x01;
CMD_INT[5] =  brightness; 

CMD_INT[6] =  0;
CMD_INT[7] =  on_off;
CMD_INT[8] =  0x00;
CMD_INT[9] =  0x00;
CMD_INT[10] =  r;
CMD_INT[11] =  g;
CMD_INT[12] =  b;
CMD_INT[13] =  w;
CMD_INT[14] =  0x00;
CMD_INT[15] =  0x00;
CMD_INT[16] =  0x00;
CMD_INT[17] =  wheel_flag;

for (int i=0;i<18; i++)	
	{		
		CMD[i] = Integer.valueOf(CMD_INT[i]).byteValue();
		
	}
try {
	// An IOException is only printed, so a failed send leaves no trace in the UI.
	SplashActivity.mudpthread.SendData(CMD);
} catch (IOException e) {
	e.printStackTrace();
}

}

	/**
	 * Every touch event, moves included, samples the wheel and sends a command, then closes any
	 * open pop-up.
	 */
	View.OnTouchListener	touchwheel = new	View.OnTouchListener(){
		public boolean onTouch(View v, MotionEvent event)
	{
 
		// The touch is in the view's own coordinates, which are those of its drawing cache.
		x = (int) event.getX();
		y = (int) event.getY();
		System.out.println("dev_debug:touch_x:"+x+"--------touch_y:"+y);   
		getColor(x,y);


		// On release, only the time since the previous release is logged and tuchTime is moved on.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{

			 long nowTime = (new Date()).getTime();
			   long tTime = nowTime -tuchTime ; 
			   System.out.println("dev_debug:tTime="+tTime);
				tuchTime = nowTime;

		}
		if((popupWindow!= null)&&popupWindow.isShowing()){
			popupWindow.dismiss();
			pop_up_flag = false;
		}

		// Returning true keeps this listener receiving the move and up events of the gesture.
		return true;
	}
};

	
	
	/**
	 * One listener for all five bars, told apart by view id; every change, whether from the user
	 * or from setProgress, ends in Send_Data(0).
	 */
	SeekBar.OnSeekBarChangeListener osbcl = new SeekBar.OnSeekBarChangeListener()
	{
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser)
		{
			switch (seekBar.getId())
			{

			case R.id.brSeekBar:
				brightness = progress;
				break;
			case R.id.RedSeekBar:
				r = progress;
				brt_data = r*100/255;	
				  str1= Integer.toString(brt_data);
				  str3 = str1+str2;
				  brt_rednum.setText(str3);
				// The preview and the panel show only r, g and b, so the white case updates just
				// its label.
				testviewImageView.setBackgroundColor(Color.rgb(r, g, b));
				contentView.setBackgroundColor(Color.rgb(r, g, b));
				break;
			case R.id.GreenSeekBar:
				g = progress;
				brt_data = g*100/255;
				  str1 = Integer.toString(brt_data);
				  str3 = str1+str2;
				  brt_greennum.setText(str3);
				testviewImageView.setBackgroundColor(Color.rgb(r, g, b));
				contentView.setBackgroundColor(Color.rgb(r, g, b));
				break;
			case R.id.BlueSeekBar:
				b = progress;
				brt_data = b*100/255;
				 str1 = Integer.toString(brt_data);
				 str3 = str1+str2;
				 brt_bluenum.setText(str3);
				testviewImageView.setBackgroundColor(Color.rgb(r, g, b));
				contentView.setBackgroundColor(Color.rgb(r, g, b));
				break;
			case R.id.WhiteSeekBar:
				w = progress;
				brt_data = w*100/255;
				 str1 = Integer.toString(brt_data);
				 str3 = str1+str2;
				 brt_whitenum.setText(str3);
				break;

			default:
				break;
			}
			
			
			Send_Data(0);
		}

		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}

		public void onStopTrackingTouch(SeekBar seekBar)
		{
		}

	};



	/**
	 * Touches that no view handles close the pop-up.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if((popupWindow!= null)&&popupWindow.isShowing()){
			popupWindow.dismiss();
			pop_up_flag =false;
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void onPause()
	{
		// Any pop-up is closed before the page leaves the foreground.
		if((popupWindow!= null)&&popupWindow.isShowing()){
			popupWindow.dismiss();
			pop_up_flag =false;
		}
		super.onPause();
		SettingActivity.Get_RGB(r, g, b,w);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{

		super.onResume();
		// The cast throws unless the application object is a DataManager; the loaded index is
		// shown in a short toast.
		DataManager Data_application = ((DataManager)getApplicationContext());
		light_id = Data_application.getCurIndex();
		Toast.makeText(this, String.valueOf(light_id), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();	

	}

}
