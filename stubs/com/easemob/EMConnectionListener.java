// Stands in for the older Easemob chat SDK (com.easemob), a service that cannot be had here: told of the connection state.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
