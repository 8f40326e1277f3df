/*
 * Holds a status and a read-only list of past orders that all share one shape of type, order id,
 * name, image, venue, date, number and status.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.ArrayList;

public class OrderListHistoryBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() { return status; }
    public ArrayList<DataInfo> getData() { return data; }

    public static class DataInfo {
        /**
         * type is a free string with no checked set of values here, so code branching on it must
         * handle unknown text; the other fields are read the same way whatever type holds.
         */
        private String type;
        private String orderId;
        private String name;
        private String imgUrl;
        private String venueName;
        private String date;
        private String orderNumber;
        private String orderStatus;

        public String getType() { return type; }
        public String getOrderId() { return orderId; }
        public String getName() { return name; }
        public String getImgUrl() { return imgUrl; }
        public String getVenueName() { return venueName; }
        public String getDate() { return date; }
        public String getOrderNumber() { return orderNumber; }
        public String getOrderStatus() { return orderStatus; }
    }
}
