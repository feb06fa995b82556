/* Stand-in for the Baidu location SDK's BDLocationListener, which no registry serves: receives
 * each result of a LocationClient. */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
