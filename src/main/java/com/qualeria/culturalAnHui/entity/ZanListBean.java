/*
 * Read-only response of a status and a list of users, each an id, a name and a head image URL.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.ArrayList;

public class ZanListBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() { return status; }
    public ArrayList<DataInfo> getData() { return data; }

    public static class DataInfo {
        private String userId;
        private String userName;
        private String userHeadImgUrl;

        public String getUserId() { return userId; }
        public String getUserName() { return userName; }
        public String getUserHeadImgUrl() { return userHeadImgUrl; }
    }
}
