/* Stand-in for the Baidu location SDK's Poi, which no registry serves: a place near a location.
 * The stand-in LocationClient makes one of each place that Android's Geocoder names there. */
package com.baidu.location;

public class Poi {

    private String name;

    Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
