// Stand-in for the Baidu location SDK (not served): receives the fixes of a LocationClient on the main thread.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public BDAbstractLocationListener() {
    }

    public abstract void onReceiveLocation(BDLocation location);
}
