/*
 * Tracks phone call state from broadcasts. Outgoing-call broadcasts clear the incoming flag and
 * log the dialed number. Any other broadcast reads the current call state from TelephonyManager.
 * When the phone is ringing it remembers the caller and posts a PhoneEvent on the default
 * EventBus. Later off-hook and idle states are logged only if the flag shows the call came in.
 */
package com.torlelio.yydj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.torlelio.yydj.info.PhoneEvent;
import com.torlelio.yydj.utils.LogUtils;

import de.greenrobot.event.EventBus;

public class BroadcastReceiverMgr extends BroadcastReceiver {

    private static String mIncomingNumber  = null; // 来电号码  
    /**
     * The number and flag are static so that they carry over between broadcasts, because each
     * onReceive call may run on a new receiver instance.
     */
    private static boolean mIncomingFlag = false;  
    private static final String TAG = "PhoneStateBroadCastReceiver";

      
    @Override  
    public void onReceive(Context mContext, Intent intent) {  
        // 如果是拨打电话  
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {  
           
            mIncomingFlag = false;  
            String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);  
            LogUtils.e(TAG, "call OUT:" + phoneNumber);  
      
        } else {   // 如果是来电  
            TelephonyManager tManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);   
              
            // The branch uses the live state from TelephonyManager, not any state extra carried in
            // the intent.
            switch (tManager.getCallState()) {       
                case TelephonyManager.CALL_STATE_RINGING:  
                	mIncomingFlag = true;
                	mIncomingNumber = intent.getStringExtra("incoming_number");  
                    LogUtils.e(TAG, "来电啦 :" + mIncomingNumber);
                    // Subscribers on the default EventBus receive this event only when the phone
                    // starts ringing, not when the call is answered or ends.
                    EventBus.getDefault().post(new PhoneEvent("来电啦"));
                    break;  
                case TelephonyManager.CALL_STATE_OFFHOOK:  
                    // Off-hook after ringing means an incoming call was answered. Without the
                    // flag, an outgoing call that goes off-hook would be logged the same way.
                    if(mIncomingFlag){
                    	LogUtils.e(TAG, "incoming ACCEPT :"+ mIncomingNumber);
                    }
                    break;  
                case TelephonyManager.CALL_STATE_IDLE:  
                    if(mIncomingFlag){  
                        LogUtils.e(TAG, "incoming IDLE");  
                    }  
                    break;  
            }  
        }  
    }  
}
