/*
 * Pairs a status with a list of comments, each tied to an activity by id and name; entries have
 * only getters, so they are read-only once filled.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.ArrayList;

public class CommentEventListBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() { return status; }
    public ArrayList<DataInfo> getData() { return data; }

    public static class DataInfo {
        /**
         * activityId links an entry to its activity and is a string, so lookups must match its
         * text exactly.
         */
        private String activityId;
        private String activityName;
        private String commentRemark;
        private String commentTime;

        public String getActivityId() { return activityId; }
        public String getActivityName() { return activityName; }
        public String getCommentRemark() { return commentRemark; }
        public String getCommentTime() { return commentTime; }
    }
}
