/*
 * Exposes a native library's system, power and printer calls to Java through one lazily created
 * instance, and loads that library when the class initializes, so it is loaded before any native
 * method runs.
 */
package com.fentavel.base;

public class SmartPosJni {

    // Loads the native 'SmartPosJni' library when the class is first used.
    static {
        System.loadLibrary("SmartPosJni");
    }

    private SmartPosJni() {
    }

    private static SmartPosJni instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static SmartPosJni getInstance() {
        if (instance == null) {
            synchronized (SmartPosJni.class) {
                if (instance == null) {
                    instance = new SmartPosJni();
                }
            }
        }
        return instance;
    }

    /**
     * Each native method returns an int whose meaning is set by the native library.
     */
    public native int sdkSysInit();

    public native int sdkGetDeviceplatformTag();

    public native int sdkZ91mVoltsOn();

    public native int sdkZ91mVoltsOff();

    public native int sdkSysPowerOn();

    public native int sdkSetPrnType(byte pType);

    public native int sdkPrnStatus();

    public native int sdkPrnBitmap(byte[] pImage, int nImgHigh);

    public native int sdkPrnBitmap2(byte nOffset, byte[] pImage, int nImgWidth, int nImgHigh, int nLeftSpace);

    public native int sdkPrnGetInfo(byte[] AidlReadbackData);
}
