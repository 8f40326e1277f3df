/*
 * Carries a status and a list of short video entries whose type is named ShortVideo rather than
 * DataInfo. Each entry bundles video, venue and culture state values as strings. Only the want
 * count and the user's want flag have setters, so those two can be updated in place while the rest
 * stays as filled.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.ArrayList;

public class ShortVideoListBean {
    private String status;
    private ArrayList<ShortVideo> data;

    public String getStatus() { return status; }
    public ArrayList<ShortVideo> getData() { return data; }

    /**
     * Unlike the event entries, ShortVideo does not implement Serializable, so writing one with
     * ObjectOutputStream throws NotSerializableException.
     */
    public static class ShortVideo {
        private String videoId;
        private String videoName;
        private String videoType;
        private String videoInfo;
        private String videoUrl;
        private String videoUrlPic;
        private String createTime;
        private String venueName;
        private String venueIconUrl;
        private String venueArea;
        private String venueCity;
        private String cultureStateName;
        private String cultureStateArea;
        private String cultureStateCity;
        /**
         * wantCount is text, so a local change must parse and format it: Integer.parseInt("12") +
         * 1 gives 13, stored back with setWantCount("13"); commentCount has no setter and stays as
         * filled.
         */
        private String wantCount;
        private String commentCount;
        /**
         * userIsWant is a plain string with a setter; nothing here keeps it consistent with
         * wantCount, so changing one does not touch the other.
         */
        private String userIsWant;

        public String getVideoId() { return videoId; }
        public String getVideoName() { return videoName; }
        public String getVideoType() { return videoType; }
        public String getVideoInfo() { return videoInfo; }
        public String getVideoUrl() { return videoUrl; }
        public String getVideoUrlPic() { return videoUrlPic; }
        public String getCreateTime() { return createTime; }
        public String getVenueName() { return venueName; }
        public String getVenueIconUrl() { return venueIconUrl; }
        public String getVenueArea() { return venueArea; }
        public String getVenueCity() { return venueCity; }
        public String getCultureStateName() { return cultureStateName; }
        public String getCultureStateArea() { return cultureStateArea; }
        public String getCultureStateCity() { return cultureStateCity; }
        public String getWantCount() { return wantCount; }
        public void setWantCount(String wantCount) { this.wantCount = wantCount; }
        public String getCommentCount() { return commentCount; }
        public String getUserIsWant() { return userIsWant; }
        public void setUserIsWant(String userIsWant) { this.userIsWant = userIsWant; }
    }
}
