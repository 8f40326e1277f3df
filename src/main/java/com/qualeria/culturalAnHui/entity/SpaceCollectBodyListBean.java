/*
 * Read-only holder for a response made of a status string and a list of antique entries, each with
 * an id, a name and an image URL.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.ArrayList;

public class SpaceCollectBodyListBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() { return status; }
    public ArrayList<DataInfo> getData() { return data; }

    public static class DataInfo {
        private String antiqueId;
        private String antiqueName;
        private String antiqueImgUrl;

        public String getAntiqueId() { return antiqueId; }
        public String getAntiqueName() { return antiqueName; }
        public String getAntiqueImgUrl() { return antiqueImgUrl; }
    }
}
