// Stand-in for AMap's location client (whose real one asks AMap's servers): takes the fix from the host's LocationManager
// (last known, then updates) and the place names from the fix's extras "city"/"district" or else the host's Geocoder, and
// hands them to the listener on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private final Context mContext;
    private final LocationManager mManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private LocationListener mUpdates;

    public AMapLocationClient(Context context) {
        mContext = context;
        mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        stopLocation();
        try {
            Location best = null;
            for (String provider : mManager.getProviders(true)) {
                Location l = mManager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            if (best != null) {
                report(best);
                if (mOption.onceLocation) return;
            }
            mUpdates = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (mUpdates != this) return;
                    report(location);
                    if (mOption.onceLocation) stopLocation();
                }
            };
            String provider = mManager.getBestProvider(new Criteria(), true);
            // The 2000 ms update interval is fixed here, whereas AMap takes the interval from its
            // option.
            if (provider != null) mManager.requestLocationUpdates(provider, 2000, 0, mUpdates, Looper.getMainLooper());
        } catch (SecurityException e) {
            AMapLocation error = new AMapLocation("lbs");
            error.errorCode = 12;
            deliver(error);
        }
    }

    public void stopLocation() {
        if (mUpdates != null) mManager.removeUpdates(mUpdates);
        mUpdates = null;
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void report(Location fix) {
        AMapLocation location = new AMapLocation(fix);
        if (fix.getExtras() != null) {
            location.city = fix.getExtras().getString("city");
            location.district = fix.getExtras().getString("district");
        }
        if (location.city == null && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(mContext).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    location.city = a.getLocality();
                    location.district = a.getSubLocality();
                }
            } catch (IOException ignored) {
            }
        }
        deliver(location);
    }

    private void deliver(final AMapLocation location) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onLocationChanged(location);
            }
        });
    }
}
