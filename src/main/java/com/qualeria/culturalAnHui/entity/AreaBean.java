/*
 * Holds a two-level list: each entry has an id, a name and its own list of sub-entries with an id
 * and a name. The entry name is the only field with a setter, so callers can relabel an entry
 * after loading while everything else keeps the parsed values.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.ArrayList;

public class AreaBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() { return status; }
    public ArrayList<DataInfo> getData() { return data; }

    public static class DataInfo {
        private String dictId;
        private String dictName;
        private ArrayList<BusinessInfo> businessList;

        public String getDictId() { return dictId; }
        public String getDictName() { return dictName; }
        public void setDictName(String dictName) { this.dictName = dictName; }
        public ArrayList<BusinessInfo> getBusinessList() { return businessList; }

        public static class BusinessInfo {
            private String dictId;
            private String dictName;

            public String getDictId() { return dictId; }
            public String getDictName() { return dictName; }
        }
    }
}
