/* Stand-in for the Baidu location SDK's Poi, which no registry serves: a place near a location.
 * The stand-in LocationClient has no place search, so it makes none. */
package com.baidu.location;

public class Poi {

    private String name;

    public String getName() {
        return name;
    }
}
