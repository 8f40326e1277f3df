/*
 * Response with a status and a single data object rather than a list, holding a room count and an
 * activity count, both strings.
 */
package com.qualeria.culturalAnHui.entity;

public class SpaceRoomAndActivityNumBean {
    private String status;
    private DataInfo data;

    public String getStatus() { return status; }
    public DataInfo getData() { return data; }

    public static class DataInfo {
        private String roomCount;
        private String actCount;

        public String getRoomCount() { return roomCount; }
        public String getActCount() { return actCount; }
    }
}
