/*
 * A process-wide singleton that binds to BluetoothLeService through the application context and
 * forwards connect, disconnect, close and command writes to the bound service. Call setContext
 * before bindService. Until onServiceConnected delivers the binder, every forwarding method does
 * nothing and the boolean ones return false. The service reference is cleared on disconnect or
 * unbind, which puts those methods back into the do-nothing state.
 */
package com.torlelio.yydj.ui.bluetooth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 手环蓝牙：绑定 BluetoothLeService，连接手环、发送指令
 */
public class BleHelper {

    /**
     * Created eagerly, so every caller shares one binding and one service reference.
     */
    private static final BleHelper INSTANCE = new BleHelper();
    private Context context;
    private BluetoothLeService bluetoothLeService;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 只认本服务的 Binder（测试环境里可能给 null）
            if (service instanceof BluetoothLeService.LocalBinder) {
                bluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
                // initialize runs once per connection, before any forwarded call can reach the
                // service.
                bluetoothLeService.initialize();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bluetoothLeService = null;
        }
    };

    public static BleHelper getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public boolean bindService() {
        // Needs setContext first; otherwise context is null here.
        return context.bindService(new Intent(context, BluetoothLeService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService() {
        context.unbindService(connection);
        // Cleared right away because Android does not deliver onServiceDisconnected for a
        // voluntary unbind.
        bluetoothLeService = null;
    }

    public BluetoothLeService getBluetoothLeService() {
        return bluetoothLeService;
    }

    public boolean connect(String address) {
        return bluetoothLeService != null && bluetoothLeService.connect(address);
    }

    public void disconnect() {
        if (bluetoothLeService != null) {
            bluetoothLeService.disconnect();
        }
    }

    public void close() {
        if (bluetoothLeService != null) {
            bluetoothLeService.close();
        }
    }

    public boolean sendCommond(String cmd) {
        // The service check short-circuits, so nothing is built or written while unbound.
        return bluetoothLeService != null && bluetoothLeService.writeBytes(BluetoothLeService.command(cmd));
    }

    /** 指令后跟一个参数（十进制数字） */
    public boolean sendCommond(String cmd, String param) {
        // The parameter is parsed as decimal only when a service is bound, e.g. "12" becomes 12. A
        // non-numeric string throws NumberFormatException before any write.
        return bluetoothLeService != null
                && bluetoothLeService.writeBytes(BluetoothLeService.command(cmd, Integer.parseInt(param)));
    }

    /** 指令后跟一个参数（十六进制） */
    public boolean sendCommond2(String cmd, String hexParam) {
        // The parameter is parsed in base 16, e.g. "1A" becomes 26. A malformed string throws
        // NumberFormatException.
        return bluetoothLeService != null
                && bluetoothLeService.writeBytes(BluetoothLeService.command(cmd, Integer.parseInt(hexParam, 16)));
    }
}
