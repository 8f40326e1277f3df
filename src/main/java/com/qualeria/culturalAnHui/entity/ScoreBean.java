/*
 * Carries a status and a read-only list of score records, each a source, a change amount and a
 * creation time.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.ArrayList;

public class ScoreBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() { return status; }
    public ArrayList<DataInfo> getData() { return data; }

    public static class DataInfo {
        private String integralFrom;
        /**
         * integralChange is text, so "+5" and "-3" must be parsed before summing; Integer.parseInt
         * accepts both signs.
         */
        private String integralChange;
        private String createTime;

        public String getIntegralFrom() { return integralFrom; }
        public String getIntegralChange() { return integralChange; }
        public String getCreateTime() { return createTime; }
    }
}
