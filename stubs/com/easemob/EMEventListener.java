// Stands in for the older Easemob chat SDK (com.easemob), a service that cannot be had here: receives EMNotifierEvents.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
