// Stands in for Google Play services' GoogleApiClient, a service that cannot be had here (the app only keeps a
// field of this type, never set).
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
    public abstract void connect();

    public abstract void disconnect();
}
