/*
 * Holds one room order as a status plus a single DataInfo rather than a list. The entry gathers
 * the room, venue, booking date and period, order identifiers, contact values, a related user and
 * two status strings. All are read-only and stored as given, so any parsing or interpretation
 * falls to the caller.
 */
package com.qualeria.culturalAnHui.entity;

public class OrderDetailRoomBean {
    private String status;
    private DataInfo data;

    public String getStatus() { return status; }
    public DataInfo getData() { return data; }

    public static class DataInfo {
        private String roomOrderId;
        private String roomId;
        private String roomName;
        private String roomPicUrl;
        private String roomQrcodeUrl;
        private String venueName;
        private String venueAddress;
        /**
         * Venue coordinates are strings and must be parsed, with a guard against null or empty
         * text, before any numeric use.
         */
        private String venueLat;
        private String venueLon;
        private String date;
        private String openPeriod;
        private String orderNumber;
        private String orderValidateCode;
        private String orderTime;
        private String orderName;
        private String orderTel;
        /**
         * The three tuser fields form their own group of id, name and display value;
         * tuserIsDisplay is a string, so the caller decides which values count as shown.
         */
        private String tuserId;
        private String tuserName;
        private String tuserIsDisplay;
        /**
         * bookStatus and checkStatus are independent strings; nothing here keeps them consistent
         * with each other.
         */
        private String bookStatus;
        private String checkStatus;

        public String getRoomOrderId() { return roomOrderId; }
        public String getRoomId() { return roomId; }
        public String getRoomName() { return roomName; }
        public String getRoomPicUrl() { return roomPicUrl; }
        public String getRoomQrcodeUrl() { return roomQrcodeUrl; }
        public String getVenueName() { return venueName; }
        public String getVenueAddress() { return venueAddress; }
        public String getVenueLat() { return venueLat; }
        public String getVenueLon() { return venueLon; }
        public String getDate() { return date; }
        public String getOpenPeriod() { return openPeriod; }
        public String getOrderNumber() { return orderNumber; }
        public String getOrderValidateCode() { return orderValidateCode; }
        public String getOrderTime() { return orderTime; }
        public String getOrderName() { return orderName; }
        public String getOrderTel() { return orderTel; }
        public String getTuserId() { return tuserId; }
        public String getTuserName() { return tuserName; }
        public String getTuserIsDisplay() { return tuserIsDisplay; }
        public String getBookStatus() { return bookStatus; }
        public String getCheckStatus() { return checkStatus; }
    }
}
