// Stand-in for AMap's AMapLocation: a device fix with the place names the host's Geocoder gives for it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    String city, district;
    int errorCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /** 0 for a fix, 12 when the host refuses location access. */
    public int getErrorCode() {
        return errorCode;
    }
}
