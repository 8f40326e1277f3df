/*
 * Carries a status string and a list of read-only activity summaries; nothing in the class assigns
 * the fields, and getData returns the stored list itself rather than a copy.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.ArrayList;

public class CollectEventListBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() { return status; }
    public ArrayList<DataInfo> getData() { return data; }

    public static class DataInfo {
        private String activityId;
        private String activityName;
        private String activityIconUrl;
        private String activityAddress;
        /**
         * Start and end times are raw strings, so any date comparison or formatting needs parsing
         * by the caller, and a malformed value only fails there.
         */
        private String activityStartTime;
        private String activityEndTime;

        public String getActivityId() { return activityId; }
        public String getActivityName() { return activityName; }
        public String getActivityIconUrl() { return activityIconUrl; }
        public String getActivityAddress() { return activityAddress; }
        public String getActivityStartTime() { return activityStartTime; }
        public String getActivityEndTime() { return activityEndTime; }
    }
}
