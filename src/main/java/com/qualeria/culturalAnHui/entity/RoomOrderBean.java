/*
 * Holds the values of one room order as a status plus a single DataInfo, including room, venue,
 * date, period, price and contact strings and a list of team entries, each an id and name pair,
 * all read-only.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.ArrayList;

public class RoomOrderBean {
    private String status;
    private DataInfo data;

    public String getStatus() { return status; }
    public DataInfo getData() { return data; }

    public static class DataInfo {
        private String roomName;
        private String roomPicUrl;
        private String cmsVenueName;
        private String date;
        private String openPeriod;
        /**
         * price is a string; a caller doing arithmetic must parse it, and null or "" fails to
         * parse.
         */
        private String price;
        private String orderName;
        private String orderTel;
        private ArrayList<TeamInfo> teamList;

        public String getRoomName() { return roomName; }
        public String getRoomPicUrl() { return roomPicUrl; }
        public String getCmsVenueName() { return cmsVenueName; }
        public String getDate() { return date; }
        public String getOpenPeriod() { return openPeriod; }
        public String getPrice() { return price; }
        public String getOrderName() { return orderName; }
        public String getOrderTel() { return orderTel; }
        public ArrayList<TeamInfo> getTeamList() { return teamList; }

        /**
         * TeamInfo has only getters, so team entries are read-only; getTeamList returns null when
         * nothing filled it, not an empty list.
         */
        public static class TeamInfo {
            private String tuserId;
            private String tuserName;

            public String getTuserId() { return tuserId; }
            public String getTuserName() { return tuserName; }
        }
    }
}
