/*
 * Carries a status and a list of activity summaries, with location, distance, counts, price, tag
 * and collect state all held as strings. Entries can be updated in place through the two setters
 * for the able count and collect flag, while every other value is read-only. getData hands back
 * the stored list itself, so edits through it change the bean.
 */
package com.qualeria.culturalAnHui.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Only DataInfo implements Serializable, not this wrapper, so single entries can be serialized but
 * writing the wrapper with ObjectOutputStream throws NotSerializableException.
 */
public class EventListBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() { return status; }
    public ArrayList<DataInfo> getData() { return data; }

    public static class DataInfo implements Serializable {
        private String activityId;
        private String activityName;
        private String activityIconUrl;
        private String activityAddress;
        private String activityLocationName;
        private String activityLat;
        private String activityLon;
        private String activityStartTime;
        private String activityEndTime;
        /**
         * distance is ready-made text; nothing here computes it from activityLat and activityLon,
         * so it reflects only whatever was filled in.
         */
        private String distance;
        /**
         * Two separate count strings are kept; only activityAbleCount has a setter, so changing it
         * leaves availableCount as it was.
         */
        private String availableCount;
        private String activityAbleCount;
        private String activityIsFree;
        private String activityPrice;
        private String activityIsReservation;
        private String activityIsCollect;
        private String tagName;

        public String getActivityId() { return activityId; }
        public String getActivityName() { return activityName; }
        public String getActivityIconUrl() { return activityIconUrl; }
        public String getActivityAddress() { return activityAddress; }
        public String getActivityLocationName() { return activityLocationName; }
        public String getActivityLat() { return activityLat; }
        public String getActivityLon() { return activityLon; }
        public String getActivityStartTime() { return activityStartTime; }
        public String getActivityEndTime() { return activityEndTime; }
        public String getDistance() { return distance; }
        public String getAvailableCount() { return availableCount; }
        public String getActivityAbleCount() { return activityAbleCount; }
        public void setActivityAbleCount(String activityAbleCount) { this.activityAbleCount = activityAbleCount; }
        public String getActivityIsFree() { return activityIsFree; }
        public String getActivityPrice() { return activityPrice; }
        public String getActivityIsReservation() { return activityIsReservation; }
        public String getActivityIsCollect() { return activityIsCollect; }
        public void setActivityIsCollect(String activityIsCollect) { this.activityIsCollect = activityIsCollect; }
        public String getTagName() { return tagName; }
    }
}
