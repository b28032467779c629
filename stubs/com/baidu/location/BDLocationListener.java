/*
 * Stand-in for the Baidu location SDK type of the same name (the SDK jar is not served): only the
 * members the project calls.
 */
package com.baidu.location;

/** Receives the reports of a LocationClient on the main thread. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation location);
}
