/*
 * Owns the single binding to BluetoothLeService through the application context, so the binding
 * outlives any one screen. The service arrives asynchronously in onServiceConnected. Until then,
 * connect and the send methods return false and disconnect and reset do nothing. release unbinds
 * and drops the singleton, so the next getInstance binds again from scratch.
 */
package com.torlelio.yydj.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torlelio.yydj.App;
import com.torlelio.yydj.ui.bledata.BluetoothLeService;

/**
 * 手环蓝牙的全局控制：绑定 BluetoothLeService，连接手环、发送指令
 */
public class BleController {

    private static BleController instance;
    private Context context;
    private BluetoothLeService bluetoothLeService;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 只认本服务的 Binder（测试环境里可能给 null）
            if (service instanceof BluetoothLeService.LocalBinder) {
                // The service is initialized as soon as it is obtained, before any connect or
                // write can reach it.
                bluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
                bluetoothLeService.initialize();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After an unexpected disconnect, the calls below fall back to returning false or
            // doing nothing until the service reconnects.
            bluetoothLeService = null;
        }
    };

    public static synchronized BleController getInstance() {
        if (instance == null) {
            instance = new BleController();
            // The first caller triggers the binding through App's context; callers get the
            // instance back before the service has connected.
            instance.init(App.getContext());
        }
        return instance;
    }

    /** 绑定蓝牙服务（用应用的 Context） */
    public void init(Context context) {
        // The bound flag prevents a second bind. It stays false if bindService fails, so a later
        // init tries again.
        if (!bound) {
            this.context = context.getApplicationContext();
            bound = this.context.bindService(new Intent(this.context, BluetoothLeService.class), connection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    public BluetoothLeService getBluetoothLeService() {
        return bluetoothLeService;
    }

    /** 手机蓝牙是否打开 */
    public boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean connect(String address) {
        return bluetoothLeService != null && bluetoothLeService.connect(address);
    }

    public void disconnect() {
        if (bluetoothLeService != null) {
            bluetoothLeService.disconnect();
        }
    }

    /** 断开并关闭当前连接，下次从头连 */
    public void reset() {
        if (bluetoothLeService != null) {
            bluetoothLeService.disconnect();
            bluetoothLeService.close();
        }
    }

    public boolean sendCommand(String cmd) {
        // Returns false when the service is not connected or when writeBytes reports failure; the
        // command string is encoded by BluetoothLeService.command.
        return bluetoothLeService != null && bluetoothLeService.writeBytes(BluetoothLeService.command(cmd));
    }

    /** 指令后跟一个参数（十进制数字） */
    public boolean sendCommand(String cmd, String param) {
        return bluetoothLeService != null
                && bluetoothLeService.writeBytes(BluetoothLeService.command(cmd, Integer.parseInt(param)));
    }

    /** 关闭连接并解绑服务 */
    public void release() {
        reset();
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        bluetoothLeService = null;
        // Clearing the static instance lets the next getInstance create a new controller and bind
        // again.
        instance = null;
    }
}
