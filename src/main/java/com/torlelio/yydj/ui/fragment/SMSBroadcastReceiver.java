/*
 * Listens for incoming-SMS broadcasts and writes a 16-byte command frame to a fixed GATT
 * characteristic, but only when the stored smss_status flag is true and a connection is known. The
 * connection arrives through onEventMainThread(GattEvent), which stores it in the gatt field, and
 * until then onReceive sends nothing. getBytes builds the frame from two hex strings, a fixed body
 * and a trailing checksum.
 */
package com.torlelio.yydj.ui.fragment;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;

import java.util.UUID;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    String action = "android.provider.Telephony.SMS_RECEIVED";
    private BluetoothGatt gatt;

    @Override
    public void onReceive(Context context, Intent intent) {
         boolean smss_status = SpUtils.getBoolean("smss_status", false, context);
        if (smss_status) {
            // The flag is checked first, then the action and gatt, and all three must hold before
            // anything is sent.
            if (this.action.equals(intent.getAction()) && gatt != null) {
                LogUtils.e("我收到短信了 ---", intent.getAction());
                sendCommonds(gatt, getBytes("4D","1"));
            }
        }
    }

    public void onEventMainThread(GattEvent gattEvent) {
        this.gatt = gattEvent.getGatt();
    }

    private void sendCommonds(BluetoothGatt gatt, byte[] bytes) {
        // The service or characteristic may be missing on the connected device. Both the service
        // and the characteristic are null-checked here.
        BluetoothGattService mGuanliService = gatt.getService(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"));
        if (mGuanliService != null) {
            BluetoothGattCharacteristic mCounterChar = mGuanliService.getCharacteristic(UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb"));
            if (mCounterChar != null) {
                mCounterChar.setValue(bytes);
                gatt.writeCharacteristic(mCounterChar);
                LogUtils.e("sendCommonds---------", "sendCommonds-------");
            }
        }
    }

    private byte[] getBytes(String msgType, String openType) {
        // Each string is parsed as hex into a signed byte, so "4D" gives 0x4D (77); values above
        // "7F" make Byte.parseByte throw NumberFormatException.
        byte bMsgType = Byte.parseByte(msgType, 16);
        byte bOpenType = Byte.parseByte(openType, 16);
        byte checkCode = 0x00;
        byte[] send_data = new byte[16];
        send_data[0] = bMsgType;
        send_data[1] = bOpenType;
        send_data[2] = (byte) 0x00;
        send_data[3] = (byte) 0x1F;
        send_data[4] = (byte) 0x26;
        send_data[5] = (byte) 0x25;
        send_data[6] = (byte) 0x1F;
        send_data[7] = (byte) 0x22;
        send_data[8] = (byte) 0x1F;
        send_data[9] = (byte) 0x20;
        send_data[10] = (byte) 0x27;
        send_data[11] = (byte) 0x27;
        send_data[12] = (byte) 0x1E;
        send_data[13] = (byte) 0x1F;
        send_data[14] = (byte) 0x1E;
        // 校验码：前15个字节之和
        for (int i = 0; i < send_data.length - 1; i++) {
            // Byte addition wraps modulo 256, so checkCode holds the low eight bits of the sum,
            // and the mask on the next line keeps that same value.
            checkCode += send_data[i];
        }
        checkCode = (byte) (0xff & checkCode);
        send_data[15] = checkCode;
        return send_data;
    }
}
