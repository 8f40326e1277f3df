/*
 * Carries a status and a read-only list of places, each with an id, a code, a name and a web URL.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.ArrayList;

public class PlaceListBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() { return status; }
    public ArrayList<DataInfo> getData() { return data; }

    public static class DataInfo {
        private String placeId;
        /**
         * placeCode is kept apart from placeId; the class never relates the two, so one cannot be
         * derived from the other here.
         */
        private String placeCode;
        private String placeName;
        private String placeWapUrl;

        public String getPlaceId() { return placeId; }
        public String getPlaceCode() { return placeCode; }
        public String getPlaceName() { return placeName; }
        public String getPlaceWapUrl() { return placeWapUrl; }
    }
}
