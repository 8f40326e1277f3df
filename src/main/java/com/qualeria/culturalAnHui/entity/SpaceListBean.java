/*
 * Response holding a status and a list of venue entries with id, name, icon URL, address,
 * coordinates, distance and reserve flag. Each entry also carries room and activity counts and a
 * loaded flag, all of which can be set after parsing.
 */
package com.qualeria.culturalAnHui.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Only DataInfo is Serializable, not this outer class, so single entries can be passed in an
 * Intent extra but the whole bean cannot.
 */
public class SpaceListBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() { return status; }
    public ArrayList<DataInfo> getData() { return data; }

    public static class DataInfo implements Serializable {
        private String venueId;
        private String venueName;
        private String venueIconUrl;
        private String venueAddress;
        private String venueLat;
        private String venueLon;
        private String distance;
        private String venueIsReserve;
        /**
         * The only non-string field. It starts false and, like roomNum and activityNum, has a
         * setter, so these three can be filled after the entry itself was parsed.
         */
        private boolean hasloadNum;
        private String roomNum;
        private String activityNum;

        public String getVenueId() { return venueId; }
        public String getVenueName() { return venueName; }
        public String getVenueIconUrl() { return venueIconUrl; }
        public String getVenueAddress() { return venueAddress; }
        public String getVenueLat() { return venueLat; }
        public String getVenueLon() { return venueLon; }
        public String getDistance() { return distance; }
        public String getVenueIsReserve() { return venueIsReserve; }
        public boolean isHasloadNum() { return hasloadNum; }
        public void setHasloadNum(boolean hasloadNum) { this.hasloadNum = hasloadNum; }
        public String getRoomNum() { return roomNum; }
        public void setRoomNum(String roomNum) { this.roomNum = roomNum; }
        public String getActivityNum() { return activityNum; }
        public void setActivityNum(String activityNum) { this.activityNum = activityNum; }
    }
}
