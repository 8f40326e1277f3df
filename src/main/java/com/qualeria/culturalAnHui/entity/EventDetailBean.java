/*
 * Holds full activity details as a status plus a list of entries. Both the wrapper and its entries
 * implement Serializable, so a whole response can be written with standard Java serialization.
 * Every field is a string, and only the collect and want flags have setters, so those two can
 * change after loading while everything else stays as filled.
 */
package com.qualeria.culturalAnHui.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared here or in DataInfo, so the runtime derives one from each
 * class's shape; adding, removing or retyping a field makes older serialized copies fail to read
 * with InvalidClassException.
 */
public class EventDetailBean implements Serializable {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() { return status; }
    public ArrayList<DataInfo> getData() { return data; }

    public static class DataInfo implements Serializable {
        private String activityId;
        private String activityName;
        private String activityIconUrl;
        private String activityAddress;
        /**
         * Latitude and longitude are strings; Double.parseDouble turns "31.86" into 31.86 but
         * throws on null or an empty string, so a caller must guard before using them as numbers.
         */
        private String activityLat;
        private String activityLon;
        private String activityStartTime;
        private String activityEndTime;
        private String activityTime;
        private String activityTel;
        private String activityMemo;
        private String activityIsFree;
        private String activityPrice;
        private String activityIsReservation;
        private String activityAbleCount;
        /**
         * The collect and want flags are the only mutable values, so code can update them in place
         * without reloading the entry; the setters store whatever string they are given, with no
         * check of its form.
         */
        private String activityIsCollect;
        private String activityIsWant;
        private String associationId;
        private String shareUrl;

        public String getActivityId() { return activityId; }
        public String getActivityName() { return activityName; }
        public String getActivityIconUrl() { return activityIconUrl; }
        public String getActivityAddress() { return activityAddress; }
        public String getActivityLat() { return activityLat; }
        public String getActivityLon() { return activityLon; }
        public String getActivityStartTime() { return activityStartTime; }
        public String getActivityEndTime() { return activityEndTime; }
        public String getActivityTime() { return activityTime; }
        public String getActivityTel() { return activityTel; }
        public String getActivityMemo() { return activityMemo; }
        public String getActivityIsFree() { return activityIsFree; }
        public String getActivityPrice() { return activityPrice; }
        public String getActivityIsReservation() { return activityIsReservation; }
        public String getActivityAbleCount() { return activityAbleCount; }
        public String getActivityIsCollect() { return activityIsCollect; }
        public void setActivityIsCollect(String activityIsCollect) { this.activityIsCollect = activityIsCollect; }
        public String getActivityIsWant() { return activityIsWant; }
        public void setActivityIsWant(String activityIsWant) { this.activityIsWant = activityIsWant; }
        public String getAssociationId() { return associationId; }
        public String getShareUrl() { return shareUrl; }
    }
}
