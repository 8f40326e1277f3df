/*
 * Holds a server reply with a status and three independent lists: antique summaries with id, name
 * and image, and two lists of single strings read through getAntique and getDynasty. Having
 * getters only, each list stays null unless filled during deserialization.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.ArrayList;

public class AntiqueListBean {
    private String status;
    private ArrayList<DataInfo> data;
    private ArrayList<DataInfo1> data1;
    private ArrayList<DataInfo2> data2;

    public String getStatus() { return status; }
    public ArrayList<DataInfo> getData() { return data; }
    public ArrayList<DataInfo1> getData1() { return data1; }
    public ArrayList<DataInfo2> getData2() { return data2; }

    public static class DataInfo {
        private String antiqueId;
        private String antiqueName;
        private String antiqueImgUrl;

        public String getAntiqueId() { return antiqueId; }
        public String getAntiqueName() { return antiqueName; }
        public String getAntiqueImgUrl() { return antiqueImgUrl; }
    }

    public static class DataInfo1 {
        private String antique;

        public String getAntique() { return antique; }
    }

    public static class DataInfo2 {
        private String dynasty;

        public String getDynasty() { return dynasty; }
    }
}
