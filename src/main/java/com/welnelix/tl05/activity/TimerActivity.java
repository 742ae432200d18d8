/*
 * Lets the user set the controller's network endpoint and pick on and off times for the current
 * light, and sends each new time to the controller as a UDP packet through the shared
 * SplashActivity.mudpthread. onCreate wires the views and restores the fields with ReadSetting. A
 * touch on a time field records which field was touched (click_id) and opens one managed
 * TimePickerDialog; its listener formats the time, fills that field and calls Timer_Send_Data. The
 * ok button connects or disconnects the shared socket using the typed IP and ports. Field values
 * go to SharedPreferences through SaveSetting and to a properties file through save, and
 * ReadSetting and load read them back, filling fixed defaults for empty or missing values.
 */
package com.welnelix.tl05.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TimePicker;

import com.welnelix.tl05.R;
import com.welnelix.tl05.utils.DataManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Properties;

public class TimerActivity  extends Activity
implements View.OnClickListener,AdapterView.OnItemSelectedListener
, CompoundButton.OnCheckedChangeListener {
    ImageButton ok_button;
    ImageButton back_button_off;
    int IP_address_num = 0;	
    EditText Turn_on_Time_Text;
    EditText Turn_off_Time_Text;
    private EditText Controller_ip;
    private EditText Remote_Port;
    private EditText Local_Port;
	int light_id;
	/**
	 * Says which field the open time picker targets: 3 for the turn-on field, 2 for the turn-off
	 * field, 0 before any touch. Timer_Send_Data sends it as byte 10.
	 */
	volatile int click_id = 0;
	/**
	 * Together with mHour_temp and mMinute_temp, records what was last sent, so a repeated
	 * onTimeSet with the same time and field sends nothing. Each touch resets it to 0, so the
	 * first pick after a touch always sends.
	 */
	volatile int click_id_temp = 0;
	
	/**
	 * Flips on each ok press that succeeds; while it is true the network fields are locked and the
	 * next press disconnects.
	 */
	boolean connected=false;
	static final int TIME_DIALOG_ID = 0;
	private int mHour,mMinute;
	private int mHour_temp,mMinute_temp;
    byte[] CMD;
    int[] CMD_INT;    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_controller);
        
        ok_button = (ImageButton) findViewById(R.id.ok_button);
        back_button_off = (ImageButton) findViewById(R.id.back_button);
        Turn_on_Time_Text = (EditText)this.findViewById(R.id.TURN_ON_TIME);
        Turn_off_Time_Text = (EditText)this.findViewById(R.id.TURN_OFF_TIME);
        // TYPE_NULL keeps the soft keyboard away, so the time fields change only through the
        // picker.
        Turn_on_Time_Text.setInputType(InputType.TYPE_NULL);
        Turn_off_Time_Text.setInputType(InputType.TYPE_NULL);
        Controller_ip=(EditText)this.findViewById(R.id.Controller_ip);
        Remote_Port=(EditText)this.findViewById(R.id.Remote_Port);
        Local_Port=(EditText)this.findViewById(R.id.Local_port);
        
        final Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		
		DataManager Data_application = (DataManager)getApplicationContext();
		light_id = Data_application.getCurIndex();

		
        ok_button.setOnClickListener(this);
        Turn_on_Time_Text.setOnTouchListener(new View.OnTouchListener() 
    	{
    		// Runs for every touch event, not just taps, and returns true so the EditText never
    		// handles the touch itself.
    		public boolean onTouch(View v, MotionEvent event) 
    		{
    			click_id = 3;
    			click_id_temp = 0;
    			// Activity's managed dialogs call onCreateDialog only on the first show for this
    			// id, so later touches reuse the same picker.
    			showDialog(TIME_DIALOG_ID); 
    			return true;
    		}
    	});
        Turn_off_Time_Text.setOnTouchListener(new View.OnTouchListener() 
    	{
    		public boolean onTouch(View v, MotionEvent event) 
    		{
    			click_id = 2;
    			click_id_temp = 0;
    			showDialog(TIME_DIALOG_ID);
    			return true;
    		}
    	});
        back_button_off.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
        		// finish only schedules the close, so SaveSetting still reads the live fields.
        		finish();

        		SaveSetting();
            }
        });
        
        // Setting the field text triggers no touch listener, so nothing is sent while the fields
        // are restored.
        ReadSetting();
        
    }

	public void onClick(View v) {
			if(v == ok_button){
				// A second press tears the socket down and unlocks the fields for editing.
				if(connected){
					connected=false;				
			    	SplashActivity.mudpthread.disConnectSocket();	  
				    uiState(true);
				}else{
					// The IP is passed on without a CheckIP test; only the ports must parse as
					// integers.
					String RemoteIP=Controller_ip.getText().toString().trim();	        	
		        	int RemotePort, LocalPort;
		        	try {
		        		RemotePort=Integer.parseInt(Remote_Port.getText().toString().trim());
		        		LocalPort=Integer.parseInt(Local_Port.getText().toString().trim());
		        	} catch (NumberFormatException e) {
		        		// an empty or non-numeric port: stay disconnected
		        		return;
		        	}
			    	SplashActivity.mudpthread.setRemoteIP(RemoteIP);
			    	SplashActivity.mudpthread.setRemotePort(RemotePort);
			    	SplashActivity.mudpthread.setLocalPort(LocalPort);			    	
			    	Log.i("udp","local:"+LocalPort+",remote:"+RemotePort);
			    	// A SocketException is only logged, which leaves connected false and the
			    	// fields editable.
			    	try {
						SplashActivity.mudpthread.ConnectSocket();
						// Only an opened socket counts as connected and locks the fields.
						connected=true;
						uiState(false);
					} catch (SocketException e) {
						Log.e("udp","",e);
					}
				   
				}
				
				// Runs after connecting, after disconnecting and after a failed connect, but not
				// after the early return for a bad port.
				SaveSetting();
				
			}
	
		
	}
	/**
	 * true enables editing of the IP and ports; false locks them while a socket is open.
	 */
	private void uiState(boolean state) {
		Controller_ip.setEnabled(state);
		Remote_Port.setEnabled(state);
		Local_Port.setEnabled(state);
		
	}
    
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
        new TimePickerDialog.OnTimeSetListener() {
            // Leaves the hour unpadded and pads the minute to two digits: 7 and 5 give "7:05", 18
            // and 0 give "18:00", 9 and 30 give "9:30".
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
            {   
            	String mhour,mminute;
            	
        		mHour = hourOfDay;
        		mMinute = minute;
        		mhour=String.valueOf(mHour);
        		mminute=String.valueOf(mMinute);
 
        		String time;
        		if(mMinute < 10)
        		{
        			if(mMinute==0)
        			{
        				mminute = "00";
        				time = new StringBuilder().append(mhour).append(':').append(mminute).toString();
        			}
        			else
        			{
        				time = new StringBuilder().append(mhour).append(':').append("0").append(mminute).toString();
        			}
        		}
        		else
        		{
        			time = new StringBuilder().append(mhour).append(':').append(mminute).toString();
        		}
        		
          	// Any other click_id leaves both fields unchanged, but the send check below still
          	// runs.
          	if(click_id==3)  Turn_on_Time_Text.setText(time);
          	else if(click_id==2)Turn_off_Time_Text.setText(time);
           	 if(mHour_temp!=mHour||mMinute_temp !=mMinute||click_id_temp!=click_id)
           	 {
           	   	 mHour_temp = mHour;
           	   	 mMinute_temp = mMinute;
           	   	 click_id_temp = click_id;
           	   	 Timer_Send_Data();
           	 }
            }
    };
    /**
     * Builds a 24-hour picker that starts at the clock time read in onCreate, because mHour and
     * mMinute change only after a pick.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
 
        switch (id) {
            case TIME_DIALOG_ID:
            return new TimePickerDialog(this, mTimeSetListener, 
                    		mHour, mMinute, true);
        }

        // Any other id gets no dialog.
        return null;
    }  
    /**
     * Checks dotted-decimal IPv4 text for load and SaveSetting.
     */
    public class CheckIP {
        /**
         * Strips leading spaces and then trailing spaces one at a time, trimming after each cut,
         * until neither end has a space.
         */
        public String Removespace(String IP) {
        	while (true) {
        		if (IP.startsWith(" "))
        		{
        			IP = IP.substring(1, IP.length()).trim();
        		}
        		else 
        			break;
			}
        	while (true) {
        		if (IP.endsWith(" "))
        		{
        			IP = IP.substring(0, IP.length()-1).trim();
        		}
        		else 
        			break;
			}
        	return IP;
        }
    	
    	public boolean isIp(String IP){  
    	    boolean b = false; 
    	    IP = Removespace(IP);
    	    // The regex allows one to three digits per part, so parseInt cannot overflow and only
    	    // the 255 bound needs a check. A part such as 300 makes the result false; leading
    	    // zeros pass.
    	    if(IP.matches( "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")){  
    	        String[] s = IP.split("\\."); 
    	      
    	        	  
    	        if(  Integer.parseInt(s[0])<=255)  
    	      if(  Integer.parseInt(s[1])<=255)   
    	      if(  Integer.parseInt(s[2])<=255)
    	      if(  Integer.parseInt(s[3])<=255)
    	        b = true;  
    	    	}  
    	    
    	    return b;
    	    
    	}
    	}
	/**
	 * Writes the fields to ip_save.cfg without checking them. Write errors are ignored.
	 */
	public void save(){
        System.out.println("save()");        
        Properties properties = new Properties();
        String controller_ip_string = Controller_ip.getText().toString();
        String local_port_string = Local_Port.getText().toString();
        String remote_port_string = Remote_Port.getText().toString();
        String turn_on_string = Turn_on_Time_Text.getText().toString();
        String turn_off_string = Turn_off_Time_Text.getText().toString();
        

        
        properties.put("controller_ip", controller_ip_string);
        properties.put("local_port", local_port_string);
        properties.put("remote_port", remote_port_string);
        properties.put("turn_on", turn_on_string);
        properties.put("turn_off", turn_off_string);

        FileOutputStream Stream_theme;
		try {
			Stream_theme = openFileOutput("ip_save.cfg", MODE_PRIVATE);
			properties.store(Stream_theme, "");
			Stream_theme.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} ;
}
 	
	/**
	 * Reads the properties file written by save. If the file is missing or unreadable, all five
	 * fields get fixed defaults (ports 5000, on 18:00, off 22:00) and nothing else is read.
	 */
	void load(){ 
        Properties properties = new Properties();
         
		FileInputStream Stream_theme;
		try {
			Stream_theme = openFileInput("ip_save.cfg");
			properties.load(Stream_theme);
			Stream_theme.close();
		} catch (FileNotFoundException e) {
		    
		    Controller_ip.setText("192.168.2.3");
		    Local_Port.setText("5000");
		    Remote_Port.setText("5000");
		    Turn_on_Time_Text.setText("18:00");
		    Turn_off_Time_Text.setText("22:00");
            return;
		} catch (IOException e) {
		    Controller_ip.setText("192.168.2.3");
		    Local_Port.setText("5000");
		    Remote_Port.setText("5000");
		    Turn_on_Time_Text.setText("18:00");
		    Turn_off_Time_Text.setText("22:00");
            return;
		}; 
		
        String controller_ip_string = properties.getProperty("controller_ip");
        CheckIP test = new CheckIP();
        // Only the IP is checked here; ports and times are copied as stored.
        if(test.isIp(controller_ip_string))
        Controller_ip.setText(controller_ip_string);
        else	Controller_ip.setText("192.168.2.3");
        
        String local_port_string = properties.getProperty("local_port");
        
        String remote_port_string = properties.getProperty("remote_port");
        
        String turn_on_string = properties.getProperty("turn_on");
        
        String turn_off_string = properties.getProperty("turn_off");
        

        Local_Port.setText(local_port_string);
        Remote_Port.setText(remote_port_string);
        Turn_on_Time_Text.setText(turn_on_string);
        Turn_off_Time_Text.setText(turn_off_string);
           
    }

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rereads light_id on each return, so the next time packet targets the light currently
		// selected in DataManager.
		DataManager Data_application = (DataManager)getApplicationContext();
		light_id = Data_application.getCurIndex();
		
	}

	@Override
	public void onPause() {
		save();
		// Leaving by the system back or home key keeps the fields for the next start too.
		SaveSetting();
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Writes the five fields to the "test" preferences and swaps an invalid IP or an empty port
	 * for the default. Times are stored as typed, empty or not.
	 */
	void SaveSetting(){
		SharedPreferences mySharedPreferences=getSharedPreferences("test",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor=mySharedPreferences.edit();
		String controller_ip_string = Controller_ip.getText().toString().trim();
        String local_port_string = Local_Port.getText().toString().trim();
        String remote_port_string = Remote_Port.getText().toString().trim();
        String turn_on_string = Turn_on_Time_Text.getText().toString().trim();
        String turn_off_string = Turn_off_Time_Text.getText().toString().trim();
		CheckIP test = new CheckIP();

        if(!test.isIp(controller_ip_string)){
        	controller_ip_string="192.168.2.3";       }
        if(local_port_string.isEmpty()){
        	local_port_string="5000";       }
        if(remote_port_string.isEmpty()){
        	remote_port_string="5000";       }
	
		// clear drops every other key in this preferences file before the five are written, and
		// commit writes synchronously.
		editor.clear();
		editor.putString("IPaddress", controller_ip_string);
		editor.putString("localport", local_port_string);
		editor.putString("remoteport", remote_port_string);
		editor.putString("turnontime", turn_on_string);
		editor.putString("turnofftime", turn_off_string);
		
		editor.commit();
	}
	/**
	 * Fills the fields from the "test" preferences, using defaults when a network value is absent
	 * or empty; times default to empty.
	 */
	void ReadSetting(){
		 
		SharedPreferences sharedPreferences=getSharedPreferences("test",Activity.MODE_PRIVATE);
		String temp;
		temp=sharedPreferences.getString("IPaddress", "192.168.2.3");
		if("".equals(temp)) temp = "192.168.2.3";
		Controller_ip.setText(temp);
		temp=sharedPreferences.getString("localport", "5000");
		if("".equals(temp)) temp = "5000";
		Local_Port.setText(temp);
		temp=sharedPreferences.getString("remoteport", "5000");
		if("".equals(temp)) temp = "5000";
		Remote_Port.setText(temp);
		
		temp=sharedPreferences.getString("turnontime", "");
		Turn_on_Time_Text.setText(temp);
		temp=sharedPreferences.getString("turnofftime", "");
		Turn_off_Time_Text.setText(temp);
		// A stored time shows on a grey background and an empty one on white.
		if(!Turn_on_Time_Text.getText().toString().trim().isEmpty())
			Turn_on_Time_Text.setBackgroundColor(0xffaaaaaa);
		else {
			Turn_on_Time_Text.setBackgroundColor(Color.WHITE);
		}
		
		if(!Turn_off_Time_Text.getText().toString().trim().isEmpty())
			Turn_off_Time_Text.setBackgroundColor(0xffaaaaaa);
		else {
			Turn_off_Time_Text.setBackgroundColor(Color.WHITE);
		}
	}
	
	// Converts a two-digit decimal value to BCD
	int ChangeValue(int c_value)
	{
		// Example: 45 gives 4*16+5 = 69, which is 0x45, so each hex digit equals the matching
		// decimal digit. Hours, minutes and seconds all stay within 0 to 59.
		int v_temp = c_value/10;
		int v_return = 16*v_temp+(c_value%10);
		return v_return;
	}
	
    /**
     * Builds and sends a 20-byte packet: three constant header bytes, the light id, the value 10,
     * the picked hour and minute in BCD, the phone's current hour, minute and second in BCD, and
     * then click_id. Bytes 11 to 19 stay zero.
     */
    public void Timer_Send_Data(){
    	
        final Calendar c_temp = Calendar.getInstance();
    	int hour_temp = c_temp.get(Calendar.HOUR_OF_DAY);
    	int min_temp = c_temp.get(Calendar.MINUTE);	
    	int sec_temp = c_temp.get(Calendar.SECOND);	
CMD = new byte[20];    
CMD_INT = new int[20];
CMD_INT[0] = 0x77;
CMD_INT[1] = 0x68;
CMD_INT[2] = 0xab;
CMD_INT[3] = light_id;
CMD_INT[4] = 10;

CMD_INT[5] = ChangeValue(mHour);
CMD_INT[6] = ChangeValue(mMinute);
// Example: picking 18:30 at 14:05:09 gives bytes 5 to 9 of 0x18, 0x30, 0x14, 0x05 and 0x09.
CMD_INT[7] = ChangeValue(hour_temp);
CMD_INT[8] = ChangeValue(min_temp);
CMD_INT[9] = ChangeValue(sec_temp);
CMD_INT[10] = click_id;
CMD_INT[11] = 0;
CMD_INT[12] = 0;
CMD_INT[13] = 0;
CMD_INT[14] = 0;
CMD_INT[15] = 0;
CMD_INT[16] = 0;

for (int i = 0; i < 17; i++) {
	CMD[i] = (byte) 0;
}

// byteValue keeps the low eight bits, so 0xab is stored as -85 with the same bit pattern, and a
// light_id above 255 wraps.
for (int i = 0; i < 17; i++) {
	CMD[i] = Integer.valueOf(CMD_INT[i]).byteValue();
}

try {
// An IOException is only printed; the packet is not retried and mHour_temp already records it as
// sent.
SplashActivity.mudpthread.SendData(CMD);
} catch (IOException e) {
e.printStackTrace();
}
}


}
