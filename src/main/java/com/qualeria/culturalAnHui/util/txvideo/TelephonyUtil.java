/*
 * Holds one process-wide phone-state listener and unregisters it from the system telephony
 * service; the instance is created eagerly, and unregistering does nothing while no listener is
 * held.
 */
package com.qualeria.culturalAnHui.util.txvideo;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.qualeria.culturalAnHui.application.MyApplication;

/**
 * 来电监听的单例,视频页退出时注销
 */
public class TelephonyUtil {

    private static final TelephonyUtil instance = new TelephonyUtil();
    private PhoneStateListener phoneListener;

    public static TelephonyUtil getInstance() {
        return instance;
    }

    public void uninitPhoneListener() {
        if (phoneListener == null) {
            return;
        }
        TelephonyManager tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // LISTEN_NONE stops all callbacks to this listener; the field is cleared even when the
            // service is absent, so a second call returns at once.
            tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneListener = null;
    }
}
