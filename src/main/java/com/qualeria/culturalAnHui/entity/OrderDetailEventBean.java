/*
 * Holds one activity order as a status plus a single DataInfo, not a list, so getData returns null
 * rather than an empty collection when nothing was filled. The entry gathers the order's activity,
 * place, time, seat, price and payment values as read-only strings with no setters. The class
 * performs no parsing or checks of any value, so every conversion and consistency rule lies with
 * the code that reads it.
 */
package com.qualeria.culturalAnHui.entity;

public class OrderDetailEventBean {
    private String status;
    /**
     * A single object here, unlike the list-shaped beans, so callers test it for null instead of
     * checking a size.
     */
    private DataInfo data;

    public String getStatus() { return status; }
    public DataInfo getData() { return data; }

    public static class DataInfo {
        private String activityOrderId;
        private String activityId;
        private String activityName;
        private String activityIconUrl;
        private String activityQrcodeUrl;
        private String activityAddress;
        private String activitySite;
        /**
         * Coordinates are strings; Double.parseDouble is needed before numeric use, and it throws
         * on null and on text such as "".
         */
        private String activityLat;
        private String activityLon;
        private String venueName;
        private String activityEventDateTime;
        private String eventDate;
        private String eventEndDate;
        /**
         * activityIsDel is a plain string; the class does not interpret it, so reading it as true
         * or false is left to the caller.
         */
        private String activityIsDel;
        private String activitySalesOnline;
        private String activitySeats;
        /**
         * Price and credit total are strings, so summing them needs parsing; new
         * BigDecimal("12.50") keeps the decimal text exact, where double arithmetic can round.
         */
        private String activityPayPrice;
        private String costTotalCredit;
        private String orderVotes;
        private String orderNumber;
        private String orderValidateCode;
        private String orderTime;
        private String orderPayTime;
        private String orderName;
        private String orderPhoneNo;
        /**
         * Two separate payment status strings are kept, orderPayStatus and orderPaymentStatus; the
         * class ties neither to the other, so reading one says nothing about the other.
         */
        private String orderPayType;
        private String orderPayStatus;
        private String orderPaymentStatus;

        public String getActivityOrderId() { return activityOrderId; }
        public String getActivityId() { return activityId; }
        public String getActivityName() { return activityName; }
        public String getActivityIconUrl() { return activityIconUrl; }
        public String getActivityQrcodeUrl() { return activityQrcodeUrl; }
        public String getActivityAddress() { return activityAddress; }
        public String getActivitySite() { return activitySite; }
        public String getActivityLat() { return activityLat; }
        public String getActivityLon() { return activityLon; }
        public String getVenueName() { return venueName; }
        public String getActivityEventDateTime() { return activityEventDateTime; }
        public String getEventDate() { return eventDate; }
        public String getEventEndDate() { return eventEndDate; }
        public String getActivityIsDel() { return activityIsDel; }
        public String getActivitySalesOnline() { return activitySalesOnline; }
        public String getActivitySeats() { return activitySeats; }
        public String getActivityPayPrice() { return activityPayPrice; }
        public String getCostTotalCredit() { return costTotalCredit; }
        public String getOrderVotes() { return orderVotes; }
        public String getOrderNumber() { return orderNumber; }
        public String getOrderValidateCode() { return orderValidateCode; }
        public String getOrderTime() { return orderTime; }
        public String getOrderPayTime() { return orderPayTime; }
        public String getOrderName() { return orderName; }
        public String getOrderPhoneNo() { return orderPhoneNo; }
        public String getOrderPayType() { return orderPayType; }
        public String getOrderPayStatus() { return orderPayStatus; }
        public String getOrderPaymentStatus() { return orderPaymentStatus; }
    }
}
