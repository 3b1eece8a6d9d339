// Stand-in for the Baidu map and location SDK (not served by any registry): only the members the code calls.
package com.baidu.location;

public class LocationClient {

    private com.baidu.location.LocationClientOption locOption;
    private boolean started;

    public LocationClient(android.app.Service a0) { }

    public boolean isStarted() { return started; }

    public void registerLocationListener(com.baidu.location.BDLocationListener a0) { }

    public void requestLocation() { }

    public void setLocOption(com.baidu.location.LocationClientOption a0) { this.locOption = a0; }

    public void start() { }

    public void stop() { }
}
