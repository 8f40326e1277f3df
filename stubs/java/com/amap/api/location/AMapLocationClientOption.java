// Stand-in for AMap's location options.
package com.amap.api.location;

/**
 * Only onceLocation exists here, unlike AMap's option.
 */
public class AMapLocationClientOption {
    boolean onceLocation;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }
}
