/*
 * Declares methods that are implemented in the native library ledcom and reached through JNI. Each
 * one returns an int from the native side, and the Java class holds no state of its own.
 */
package com.welnelix.tl05.jni;

public class ledcom {
	public native int init(String port,int baudrate);
	public native int CMD(byte value0, byte value1, byte value2, byte value3,
			byte value4, byte value5, byte value6, byte value7, byte value8,
			byte value9, byte value10, byte value11, byte value12, byte value13);
	public native int Scan_Controller();
	public native int setcontroller(byte value0, byte value1);
	public native int editcolor(byte value0, byte value1, byte value2, byte value3, byte value4);
	public native int selectmode(byte value0, byte value1, byte value2, byte value3, byte value4);
	public native int dynamiccolor(byte[] value0, byte[] value1, byte[] value2, int value3, int value4,
			int value5, int value6);
	public native int staticcolor(byte value0, byte value1, byte value2, byte value3, byte value4,
			byte value5);
	public native int customermode(byte value0, byte value1, byte value2, byte value3,
			byte[] value4, byte value5, byte value6, byte value7, byte value8);
	public native int customermode2(byte[] value0, byte[] value1, byte[] value2, byte[] value3,
			byte[] value4, byte value5, byte value6);
	public native int connected();
	
	static {
        // Runs when the class is first initialized, before any native call, and throws
        // UnsatisfiedLinkError there if the library cannot be loaded.
        System.loadLibrary("ledcom");
    }
}
