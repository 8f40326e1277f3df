/*
 * Receives the success or failure of a MapController location request.
 */
package com.qualeria.culturalAnHui.theThird.Map.map;

import com.amap.api.location.AMapLocation;

public interface LocationCallback {

    void onLcationed(AMapLocation location);

    void onError(AMapLocation location);
}
