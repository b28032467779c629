/*
 * Stand-in for the Baidu location SDK type of the same name (the SDK jar is not served): only the
 * members the project calls. The stand-in LocationClient fills it from Android's Geocoder.
 */
package com.baidu.location;

/** One location report; the city is null when no city could be found. */
public class BDLocation {
    private final String city;

    BDLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
