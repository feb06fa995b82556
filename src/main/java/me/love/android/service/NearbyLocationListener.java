/*
 * Receives Baidu location results for MainService, writes address parts, points of interest and
 * coordinates into the static MainService.nearbyInfo map, and passes that map to the service's
 * pending callback at most once. When oneShot is set the shared client stops after a result. An
 * address upload through MainService.uploadAddress follows only when the nearest building name has
 * changed.
 */
package me.love.android.service;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;

import app.util2.TextFilter;

import me.love.android.util.AppState;

import java.util.List;

class NearbyLocationListener implements BDLocationListener {

    final MainService service;
    final boolean oneShot;

    NearbyLocationListener(MainService service, boolean oneShot) {
        this.service = service;
        this.oneShot = oneShot;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Any type other than 161 leaves nearbyInfo unchanged, but the pending callback still gets
        // the earlier map, which may be empty.
        if (location.getLocType() != 161) {
            if (service.locationCallback != null) {
                service.locationCallback.onLocation(MainService.nearbyInfo);
                service.locationCallback = null;
            }
            if (oneShot) {
                service.locationClient.stop();
            }
            return;
        }

        Address address = location.getAddress();
        List<Poi> pois = location.getPoiList();
        if (address != null) {
            MainService.nearbyInfo.put("nearbyNation", address.country);
            MainService.nearbyInfo.put("nearbyProvince", address.province);
            MainService.nearbyInfo.put("nearbyCity", address.city);
            MainService.nearbyInfo.put("nearbyCounty", address.district);
            MainService.nearbyInfo.put("nearbyStreet", address.street);
            MainService.nearbyInfo.put("nearbyNumber", address.streetNumber);
        }
        // The POI list is stored even when null, but nearbyBuilding keeps its previous value when
        // the list is empty or its first entry is null.
        MainService.nearbyInfo.put("nearbyBuildings", pois);
        if (pois != null && pois.size() > 0) {
            Poi firstPoi = pois.get(0);
            if (firstPoi != null) {
                MainService.nearbyInfo.put("nearbyBuilding", firstPoi.getName());
            }
        }
        MainService.nearbyInfo.put("latitude", location.getLatitude());
        MainService.nearbyInfo.put("longitude", location.getLongitude());
        MainService.nearbyInfo.put("address", location.getAddrStr());
        if (oneShot) {
            service.locationClient.stop();
        }
        if (service.locationCallback != null) {
            // The callback gets the shared static map itself, so later fixes change what it holds.
            service.locationCallback.onLocation(MainService.nearbyInfo);
            service.locationCallback = null;
        }
        // Uploads only when the building is non-blank and differs from the one stored in userInfo;
        // a fix at the same building sends nothing.
        if (!TextFilter.isBlank(MainService.nearbyInfo.get("nearbyBuilding"))
                && !TextFilter.equalsAsString(MainService.nearbyInfo.get("nearbyBuilding"), AppState.userInfo.get("nearbyBuilding"))) {
            service.uploadAddress();
        }
    }
}
