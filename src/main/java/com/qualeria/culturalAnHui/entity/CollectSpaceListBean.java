package com.qualeria.culturalAnHui.entity;

import java.util.ArrayList;

/**
 * Same status-plus-list shape as the activity collection bean, here holding venue summaries with
 * no setters, so entries are read-only once filled.
 */
public class CollectSpaceListBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() { return status; }
    public ArrayList<DataInfo> getData() { return data; }

    public static class DataInfo {
        /**
         * venueId is a string, so matching venues compares text exactly: "07" and "7" differ.
         */
        private String venueId;
        private String venueName;
        private String venueIconUrl;
        private String venueAddress;

        public String getVenueId() { return venueId; }
        public String getVenueName() { return venueName; }
        public String getVenueIconUrl() { return venueIconUrl; }
        public String getVenueAddress() { return venueAddress; }
    }
}
