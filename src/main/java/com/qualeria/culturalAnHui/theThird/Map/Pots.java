/*
 * Finds a point in a list by an exact coordinate match.
 */
package com.qualeria.culturalAnHui.theThird.Map;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;

public class Pots {

    /**
     * @return 位置相同的第一个点的下标,没有时为-1
     */
    public static int findPotIndex(ArrayList<Pot> list, LatLng position) {
        if (list == null || position == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            LatLng latLng = list.get(i).getLatlng();
            // The comparison is exact on doubles: 31.82 does not match 31.820000001, so positions
            // must come from the same values.
            if (latLng.latitude == position.latitude && latLng.longitude == position.longitude) {
                return i;
            }
        }
        return -1;
    }
}
