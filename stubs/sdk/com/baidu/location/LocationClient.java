/* Stand-in for the Baidu location SDK's LocationClient, which no registry serves: it hands on to
 * Android's LocationManager, and to its Geocoder for the address and the places near a fix (each
 * place that the Geocoder names there is one Poi), when the options ask for them. start reports the newest last known fix of the network provider (and
 * the GPS provider when the option opens GPS) to the registered listeners; without one it asks
 * those providers for updates and reports the first fix that comes (each fix, for a scan span of
 * 1000 ms or more). With no such provider on, or no permission to use them, it reports a result
 * of type TypeCriteriaException. Results reach the listeners on the main thread. */
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private LocationListener updateListener;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        stop();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<String>();
        if (manager != null) {
            for (String provider : option.openGps
                    ? new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }
                    : new String[] { LocationManager.NETWORK_PROVIDER }) {
                if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
                    providers.add(provider);
                }
            }
        }
        if (providers.isEmpty()) {
            post(new BDLocation(BDLocation.TypeCriteriaException, 0, 0));
            return;
        }
        final boolean repeat = option.scanSpan >= 1000;
        try {
            Location newest = null;
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
            if (newest != null) {
                post(located(newest));
                if (!repeat) {
                    return;
                }
            }
            updateListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (!repeat) {
                        stop();
                    }
                    deliver(located(location));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, repeat ? option.scanSpan : 0, 0,
                        updateListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            stop();
            post(new BDLocation(BDLocation.TypeCriteriaException, 0, 0));
        }
    }

    /**
     * Ends the updates asked for by start.
     */
    public void stop() {
        if (updateListener != null) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            manager.removeUpdates(updateListener);
            updateListener = null;
        }
    }

    private BDLocation located(Location location) {
        BDLocation result = new BDLocation(BDLocation.TypeNetWorkLocation, location.getLatitude(),
                location.getLongitude());
        if ((option.needAddress || option.needPoiList) && Geocoder.isPresent()) {
            try {
                List<android.location.Address> found = new Geocoder(context).getFromLocation(
                        location.getLatitude(), location.getLongitude(), 10);
                if (option.needAddress && found != null && !found.isEmpty()) {
                    android.location.Address first = found.get(0);
                    result.address = new Address();
                    result.address.country = first.getCountryName();
                    result.address.province = first.getAdminArea();
                    result.address.city = first.getLocality();
                    result.address.district = first.getSubLocality();
                    result.address.street = first.getThoroughfare();
                    result.address.streetNumber = first.getSubThoroughfare();
                    result.addrStr = first.getMaxAddressLineIndex() >= 0 ? first.getAddressLine(0) : null;
                }
                for (int i = 0; option.needPoiList && found != null && i < found.size(); i++) {
                    if (found.get(i).getFeatureName() != null) {
                        result.poiList.add(new Poi(found.get(i).getFeatureName()));
                    }
                }
            } catch (IOException e) {
                // no address lookup could be made: the fix alone
            }
        }
        return result;
    }

    private void post(final BDLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(location);
            }
        });
    }

    private void deliver(BDLocation location) {
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
