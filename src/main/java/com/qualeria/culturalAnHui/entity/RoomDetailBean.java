/*
 * Holds one room's details as a status plus a single DataInfo, with area, capacity and remark kept
 * as read-only strings and a booking list whose element type is declared in SpaceRoomListBean.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.ArrayList;

public class RoomDetailBean {
    private String status;
    private DataInfo data;

    public String getStatus() { return status; }
    public DataInfo getData() { return data; }

    public static class DataInfo {
        private String roomId;
        private String roomName;
        private String roomPicUrl;
        private String roomArea;
        private String roomCapacity;
        private String roomRemark;
        private String venueName;
        /**
         * Reuses the nested type SpaceRoomListBean.DataInfo.BookInfo, so a change to that type
         * changes what this list holds; getBookList returns the stored list itself.
         */
        private ArrayList<SpaceRoomListBean.DataInfo.BookInfo> bookList;

        public String getRoomId() { return roomId; }
        public String getRoomName() { return roomName; }
        public String getRoomPicUrl() { return roomPicUrl; }
        public String getRoomArea() { return roomArea; }
        public String getRoomCapacity() { return roomCapacity; }
        public String getRoomRemark() { return roomRemark; }
        public String getVenueName() { return venueName; }
        public ArrayList<SpaceRoomListBean.DataInfo.BookInfo> getBookList() { return bookList; }
    }
}
