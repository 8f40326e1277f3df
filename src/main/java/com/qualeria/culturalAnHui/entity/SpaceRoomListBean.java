/*
 * Read-only response of a status and a list of rooms. Each room has id, name, picture URL, area
 * and capacity as strings, plus its own list of booking slots.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.ArrayList;

public class SpaceRoomListBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() { return status; }
    public ArrayList<DataInfo> getData() { return data; }

    public static class DataInfo {
        private String roomId;
        private String roomName;
        private String roomPicUrl;
        private String roomArea;
        private String roomCapacity;
        private ArrayList<BookInfo> bookList;

        public String getRoomId() { return roomId; }
        public String getRoomName() { return roomName; }
        public String getRoomPicUrl() { return roomPicUrl; }
        public String getRoomArea() { return roomArea; }
        public String getRoomCapacity() { return roomCapacity; }
        /**
         * Returned as stored, so it is null when the field was never set; check it before
         * iterating.
         */
        public ArrayList<BookInfo> getBookList() { return bookList; }

        /**
         * One booking slot of a room: booking id, date, open period and booking status, all
         * strings.
         */
        public static class BookInfo {
            private String bookId;
            private String date;
            private String openPeriod;
            private String bookStatus;

            public String getBookId() { return bookId; }
            public String getDate() { return date; }
            public String getOpenPeriod() { return openPeriod; }
            public String getBookStatus() { return bookStatus; }
        }
    }
}
