/*
 * Wraps a read-only list of id and name pairs under a result field named state rather than the
 * status used by the other wrappers here, so code reading the result must call getState.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.ArrayList;

public class CityListBean {
    private String state;
    private ArrayList<DataInfo> data;

    public String getState() { return state; }
    public ArrayList<DataInfo> getData() { return data; }

    public static class DataInfo {
        private String cityId;
        private String cityName;

        public String getCityId() { return cityId; }
        public String getCityName() { return cityName; }
    }
}
