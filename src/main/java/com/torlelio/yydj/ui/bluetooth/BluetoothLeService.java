/*
 * Subclass of the bledata Bluetooth service that changes only the broadcast action prefix. It
 * hands bound clients a LocalBinder that returns this instance, which is the binder type BleHelper
 * checks for.
 */
package com.torlelio.yydj.ui.bluetooth;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 手环蓝牙服务（同 ui.bledata.BluetoothLeService），广播 action 的前缀为 "com.example.bluetooth.le."
 */
public class BluetoothLeService extends com.torlelio.yydj.ui.bledata.BluetoothLeService {

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * One binder per service instance, returned to every client that binds.
     */
    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    protected String actionPrefix() {
        return "com.example.bluetooth.le.";
    }
}
