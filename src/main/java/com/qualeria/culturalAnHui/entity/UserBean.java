/*
 * Login response made of a status, a message and a list of user records. LoginPswActivity treats
 * status "0" with a non-empty list as success and stores the first record.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.List;

public class UserBean {
    private String status;
    private String msg;
    private List<userinfo> data;

    public String getStatus() { return status; }
    public String getMsg() { return msg; }
    public List<userinfo> getData() { return data; }

    /**
     * A user record: id, name, mobile number, sex, head image URL, points, user type and team
     * size, all as strings.
     */
    public static class userinfo {
        private String userId;
        private String userName;
        private String userMobileNo;
        private String userSex;
        private String userHeadImgUrl;
        private String userIntegral;
        private String userType;
        private String teamUserSize;

        public String getUserId() { return userId; }
        public String getUserName() { return userName; }
        public String getUserMobileNo() { return userMobileNo; }
        public String getUserSex() { return userSex; }
        public String getUserHeadImgUrl() { return userHeadImgUrl; }
        public String getUserIntegral() { return userIntegral; }
        /**
         * The only setter in the record, so the points value can be changed in place without
         * rebuilding the record.
         */
        public void setUserIntegral(String userIntegral) { this.userIntegral = userIntegral; }
        public String getUserType() { return userType; }
        public String getTeamUserSize() { return teamUserSize; }
    }
}
