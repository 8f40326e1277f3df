/*
 * Holds a status string and a read-only list of tags, each with an id, a name and an image URL;
 * getData returns the stored list, so edits to it show through the bean.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.ArrayList;

public class EventTagSubBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() { return status; }
    public ArrayList<DataInfo> getData() { return data; }

    public static class DataInfo {
        private String tagId;
        private String tagName;
        private String tagImageUrl;

        public String getTagId() { return tagId; }
        public String getTagName() { return tagName; }
        public String getTagImageUrl() { return tagImageUrl; }
    }
}
