/*
 * Bound service that owns at most one GATT connection. A client binds, calls initialize, then
 * connect(address). The GATT callback then broadcasts the connection, starts service discovery,
 * enables notifications on TX, and broadcasts that discovery finished. Each later notification
 * arrives hex-encoded in a data broadcast. writeBytes sends commands built by command() to RX.
 * Unbinding closes the connection, and subclasses can change the action prefix through
 * actionPrefix.
 */
package com.torlelio.yydj.ui.bledata;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.torlelio.yydj.utils.LogUtils;

import java.util.UUID;

/**
 * 手环蓝牙（BLE）服务：连接、发送指令、把手环回传的数据（十六进制字符串，extra "DATA"）广播出去。
 * 广播的 action 为 前缀 + ACTION_GATT_CONNECTED / ACTION_GATT_DISCONNECTED / ACTION_GATT_SERVICES_DISCOVERED /
 * ACTION_DATA_AVAILABLE，本服务的前缀是 "torlelio."
 */
public class BluetoothLeService extends Service {

    private static final String TAG = "BluetoothLeService";
    /** 手环的串口服务：写指令用 RX，手环通过 TX 通知回传数据 */
    public static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The standard Client Characteristic Configuration descriptor. Writing the notification-enable
     * value to it makes the device start sending TX notifications.
     */
    private static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    /**
     * The address of the current bluetoothGatt, which connect checks to reuse the same connection.
     */
    private String deviceAddress;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closing on unbind releases the GATT handle, so the next client starts with a fresh
        // connection.
        close();
        return super.onUnbind(intent);
    }

    /** 广播 action 的前缀 */
    protected String actionPrefix() {
        return "torlelio.";
    }

    private void broadcast(String action, String data) {
        // With the default prefix, the data action is "torlelio.ACTION_DATA_AVAILABLE". A null
        // data adds no DATA extra.
        Intent intent = new Intent(actionPrefix() + action);
        if (data != null) {
            intent.putExtra("DATA", data);
        }
        sendBroadcast(intent);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast("ACTION_GATT_CONNECTED", null);
                // Service discovery starts only once connected; its result arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast("ACTION_GATT_DISCONNECTED", null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Notifications are switched on before the discovered broadcast goes out, so
                // listeners can send commands right away.
                enableNotification(gatt);
                broadcast("ACTION_GATT_SERVICES_DISCOVERED", null);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notification bytes 0x0A, 0xFF arrive as the DATA string "0AFF".
            broadcast("ACTION_DATA_AVAILABLE", toHex(characteristic.getValue()));
        }
    };

    /** 取得蓝牙适配器，失败返回 false */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            return false;
        }
        bluetoothAdapter = manager.getAdapter();
        // Returns false when the system has no Bluetooth manager or no adapter. connect refuses to
        // run until this has succeeded.
        return bluetoothAdapter != null;
    }

    public boolean connect(String address) {
        if (bluetoothAdapter == null || address == null) {
            return false;
        }
        // 同一设备重连时复用原连接
        if (address.equals(deviceAddress) && bluetoothGatt != null) {
            // For the same address, the existing handle is asked to reconnect instead of opening a
            // second connection.
            return bluetoothGatt.connect();
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // autoConnect is false, so this is a direct connection attempt. Returning true means only
        // that the attempt started; the outcome comes through the broadcasts.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        deviceAddress = address;
        return true;
    }

    public void disconnect() {
        if (bluetoothGatt != null) {
            // disconnect keeps the GATT object and the address, so a later connect to the same
            // address reuses them. Only close releases them.
            bluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        // Clearing the address makes the next connect open a new GATT connection, even to the same
        // device.
        deviceAddress = null;
    }

    private void enableNotification(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(SERVICE_UUID);
        if (service == null) {
            LogUtils.e(TAG, "手环服务不存在");
            return;
        }
        BluetoothGattCharacteristic tx = service.getCharacteristic(TX_UUID);
        // This call only enables delivery on the phone. The descriptor write below is what asks
        // the device to send.
        gatt.setCharacteristicNotification(tx, true);
        BluetoothGattDescriptor descriptor = tx.getDescriptor(CCC_UUID);
        // If the device has no CCC descriptor, only local notification delivery is enabled.
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    /** 写一条指令（字节），未连上时返回 false */
    public boolean writeBytes(byte[] value) {
        if (bluetoothGatt == null) {
            return false;
        }
        BluetoothGattService service = bluetoothGatt.getService(SERVICE_UUID);
        if (service == null) {
            return false;
        }
        BluetoothGattCharacteristic rx = service.getCharacteristic(RX_UUID);
        rx.setValue(value);
        // A true result means the write was started, not that it completed. The callback here does
        // not override onCharacteristicWrite.
        return bluetoothGatt.writeCharacteristic(rx);
    }

    /** 指令码（十六进制）后跟一个参数字节 */
    public static byte[] command(String cmd, int param) {
        // cmd is parsed as hex and each value keeps only its low byte. command("1A", 300) gives
        // 0x1A, 0x2C, and a non-hex cmd throws NumberFormatException.
        return new byte[]{(byte) Integer.parseInt(cmd, 16), (byte) param};
    }

    public static byte[] command(String cmd) {
        return new byte[]{(byte) Integer.parseInt(cmd, 16)};
    }

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                // %02X prints a byte as two unsigned hex digits, so -1 becomes "FF" and 5 becomes
                // "05".
                sb.append(String.format("%02X", b));
            }
        }
        // A null or empty array gives "".
        return sb.toString();
    }
}
