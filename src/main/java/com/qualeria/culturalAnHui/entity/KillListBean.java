/*
 * Carries a status and a read-only list of entries, each with an event id, date, time, spike time
 * and available count, all as strings.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.ArrayList;

public class KillListBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() { return status; }
    public ArrayList<DataInfo> getData() { return data; }

    public static class DataInfo {
        private String eventId;
        private String eventDate;
        private String eventTime;
        private String spikeTime;
        /**
         * availableCount is text, so a zero test needs parsing; Integer.parseInt("0") gives 0,
         * while null or "" throws NumberFormatException.
         */
        private String availableCount;

        public String getEventId() { return eventId; }
        public String getEventDate() { return eventDate; }
        public String getEventTime() { return eventTime; }
        public String getSpikeTime() { return spikeTime; }
        public String getAvailableCount() { return availableCount; }
    }
}
