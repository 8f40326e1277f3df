/*
 * Holds one page of comments with a status string and a page total. data is typed as List rather
 * than ArrayList, and each comment entry has setters, so entries can be built or edited in code as
 * well as read.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.List;

public class CommentBean {
    private String status;
    /**
     * pageTotal is a string; comparing a page index with it needs Integer.parseInt, which throws
     * NumberFormatException when the value is null or not a whole number, such as "3.0".
     */
    private String pageTotal;
    private List<DataInfo> data;

    public String getStatus() { return status; }
    public String getPageTotal() { return pageTotal; }
    public List<DataInfo> getData() { return data; }

    public static class DataInfo {
        private String commentUserNickName;
        private String userHeadImgUrl;
        private String commentRemark;
        /**
         * commentTime is stored exactly as given; neither the field nor its setter parses or
         * validates the text.
         */
        private String commentTime;

        public String getCommentUserNickName() { return commentUserNickName; }
        public void setCommentUserNickName(String commentUserNickName) { this.commentUserNickName = commentUserNickName; }
        public String getUserHeadImgUrl() { return userHeadImgUrl; }
        public void setUserHeadImgUrl(String userHeadImgUrl) { this.userHeadImgUrl = userHeadImgUrl; }
        public String getCommentRemark() { return commentRemark; }
        public void setCommentRemark(String commentRemark) { this.commentRemark = commentRemark; }
        public String getCommentTime() { return commentTime; }
        public void setCommentTime(String commentTime) { this.commentTime = commentTime; }
    }
}
