/*
 * Holds a status and a list of advert entries; none of the entry fields has a setter, so entries
 * are read-only once filled.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.ArrayList;

public class HomeBannerBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() { return status; }
    public ArrayList<DataInfo> getData() { return data; }

    public static class DataInfo {
        private String advertImgUrl;
        /**
         * advertSort is text, so sorting on it directly puts "10" before "2"; it must be parsed to
         * a number for numeric order.
         */
        private String advertSort;
        private String advertUrl;
        private String advertLink;
        private String advertTitle;

        public String getAdvertImgUrl() { return advertImgUrl; }
        public String getAdvertSort() { return advertSort; }
        public String getAdvertUrl() { return advertUrl; }
        public String getAdvertLink() { return advertLink; }
        public String getAdvertTitle() { return advertTitle; }
    }
}
