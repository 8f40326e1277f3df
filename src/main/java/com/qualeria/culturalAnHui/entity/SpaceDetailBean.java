/*
 * Response holding a status and a list of venue detail records. Each record has id, name, icon
 * URL, address, coordinates, phone, opening time, memo, reserve, collect and want flags and a
 * share URL, all kept as strings.
 */
package com.qualeria.culturalAnHui.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Both the outer class and DataInfo implement Serializable, so a whole bean can go into an Intent
 * extra or Bundle. The nested type must stay serializable, or writing the list fails.
 */
public class SpaceDetailBean implements Serializable {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() { return status; }
    public ArrayList<DataInfo> getData() { return data; }

    public static class DataInfo implements Serializable {
        private String venueId;
        private String venueName;
        private String venueIconUrl;
        private String venueAddress;
        /**
         * Latitude and longitude are strings, so callers must parse them and handle null or
         * malformed values themselves.
         */
        private String venueLat;
        private String venueLon;
        private String venueTel;
        private String venueOpenTime;
        private String venueMemo;
        private String venueIsReserve;
        private String venueIsCollect;
        private String venueIsWant;
        private String shareUrl;

        public String getVenueId() { return venueId; }
        public String getVenueName() { return venueName; }
        public String getVenueIconUrl() { return venueIconUrl; }
        public String getVenueAddress() { return venueAddress; }
        public String getVenueLat() { return venueLat; }
        public String getVenueLon() { return venueLon; }
        public String getVenueTel() { return venueTel; }
        public String getVenueOpenTime() { return venueOpenTime; }
        public String getVenueMemo() { return venueMemo; }
        public String getVenueIsReserve() { return venueIsReserve; }
        public String getVenueIsCollect() { return venueIsCollect; }
        /**
         * The collect and want flags are the only fields with setters, so a holder can flip them
         * locally after a toggle request without rebuilding the record.
         */
        public void setVenueIsCollect(String venueIsCollect) { this.venueIsCollect = venueIsCollect; }
        public String getVenueIsWant() { return venueIsWant; }
        public void setVenueIsWant(String venueIsWant) { this.venueIsWant = venueIsWant; }
        public String getShareUrl() { return shareUrl; }
    }
}
