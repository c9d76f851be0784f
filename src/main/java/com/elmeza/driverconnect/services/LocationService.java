/*
 * A bound service that produces a one-off device location from the GPS and network providers and
 * keeps the best fix it has seen. A client binds, gets the instance through LocalBinder, may
 * register an UpdateListener, and then calls requestSingleLocationUpdate. That call seeds the best
 * location from the last known fix, asks each enabled provider for one update and schedules
 * removal of the listener after the timeout. Each arriving fix is compared with the stored best,
 * and the listener is handed whichever one wins. The provider flags are shared between the request
 * method and the provider callbacks.
 */
package com.elmeza.driverconnect.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.selbetia.toolkit.utils.iM3LocationHelper;
import com.selbetia.toolkit.utils.iM3Logger;

public class LocationService extends Service {
    public static final LatLng UNITED_STATES_COORDINATES = new LatLng(40.423, -98.7372);

    private final IBinder mBinder = new LocalBinder();

    private LocationManager mLocationManager;
    private UpdateListener mLocationUpdateListener;
    private boolean mIsGpsProviderEnabled;
    private boolean mIsNetworkProviderEnabled;
    /**
     * Starts as null and is only seeded by requestSingleLocationUpdate, so getBestLocation returns
     * null before the first request.
     */
    private Location mCurrentBestLocation;

    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Keeps the flags in step with provider state while a request is pending; providers
            // other than GPS and network are ignored.
            if (LocationManager.GPS_PROVIDER.equals(provider)) {
                mIsGpsProviderEnabled = true;
            } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
                mIsNetworkProviderEnabled = true;
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (LocationManager.GPS_PROVIDER.equals(provider)) {
                mIsGpsProviderEnabled = false;
            } else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
                mIsNetworkProviderEnabled = false;
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            // A new fix replaces the stored one only when isBetterLocation accepts it, so an older
            // but better fix can survive.
            if (iM3LocationHelper.isBetterLocation(location, mCurrentBestLocation)) {
                mCurrentBestLocation = location;
            }
            
            if (mLocationUpdateListener != null) {
                // The listener gets the current best, not necessarily the fix that just arrived,
                // so replies from both providers can report the same location twice.
                mLocationUpdateListener.onSingleLocationUpdateReceived(mCurrentBestLocation);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The manager is fetched once here, so requestSingleLocationUpdate relies on onCreate
        // having run first.
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestSingleLocationUpdate(int timeoutInMillis) {
        try {
            // If either check throws, the exception is only logged and both flags keep their
            // earlier values, which are false on a fresh instance.
            mIsGpsProviderEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            mIsNetworkProviderEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (IllegalArgumentException e) {
            iM3Logger.e(e);
        } catch (SecurityException e) {
            iM3Logger.e(e);
        }

        // Re-seeding on every request replaces any fix left over from an earlier request.
        mCurrentBestLocation = iM3LocationHelper.getLastKnownLocation(this);

        if (mIsGpsProviderEnabled) {
            // Looper.myLooper() and new Handler() below both use the calling thread's Looper, so
            // this method must be called on a thread that has one, such as the main thread.
            mLocationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, mLocationListener, Looper.myLooper());
        }
        
        if (mIsNetworkProviderEnabled) {
            mLocationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, mLocationListener, Looper.myLooper());
        }
        
        /*
         * We are only going to request a single location update which may return us nothing.
         * We cancel the location updates after the given timeout.
         */

        Handler handler = new Handler();
        // After the timeout, removeUpdates cancels any reply still pending from either provider.
        // The removal is scheduled even when no provider was asked.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLocationManager.removeUpdates(mLocationListener);
            }
        }, timeoutInMillis);
    }

    public Location getBestLocation() {
        return mCurrentBestLocation;
    }

    public void setLocationUpdateListener(UpdateListener listener) {
        mLocationUpdateListener = listener;
    }

    /**
     * Returns the service object itself, so a bound client calls its methods directly.
     */
    public class LocalBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }


    public interface UpdateListener {
        void onSingleLocationUpdateReceived(Location location);
    }
}
