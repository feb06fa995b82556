/* Stand-in for the Baidu location SDK's Address, which no registry serves: the address parts of a
 * location. The stand-in LocationClient takes them from the address Android's Geocoder gives. */
package com.baidu.location;

public class Address {

    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
}
