/* Stand-in for the Baidu location SDK's BDLocation, which no registry serves: one result of a
 * LocationClient. A located result carries the latitude and longitude that Android's
 * LocationManager gave, as they came (no conversion to Baidu coordinates), and the address, its
 * text and the places near it that Android's Geocoder knows there, when the options ask for them
 * (LocationClient fills them in). */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {

    /** A located result: the SDK's code for a result located through the network, which the
     * stand-in gives for a fix of either provider. */
    public static final int TypeNetWorkLocation = 161;
    /** No location could be had: no location provider is on, or the app may not use them. */
    public static final int TypeCriteriaException = 62;

    private int locType;
    private double latitude;
    private double longitude;
    Address address;
    String addrStr;
    List<Poi> poiList = new ArrayList<Poi>();

    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
