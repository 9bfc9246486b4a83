/*
 * Wraps a BluetoothGatt so it can travel as an event; getGatt returns the public field.
 */
package com.torlelio.yydj.ui.fragment;

import android.bluetooth.BluetoothGatt;

/**
 * 蓝牙连接实体类
 */

public class GattEvent {
    public BluetoothGatt gatt;

    public GattEvent(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }
}
