/*
 * Holds a server reply about app updates: a status and one record with an update type, a
 * description and a link, all as strings.
 */
package com.qualeria.culturalAnHui.entity;

public class AppVersionBean {
    private String status;
    private DataInfo data;

    public String getStatus() { return status; }
    public DataInfo getData() { return data; }

    public static class DataInfo {
        private String updateType;
        private String updateDescription;
        private String updateLink;

        public String getUpdateType() { return updateType; }
        public String getUpdateDescription() { return updateDescription; }
        public String getUpdateLink() { return updateLink; }
    }
}
