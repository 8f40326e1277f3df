/*
 * Holds a server reply for antique details: a status and a list of detail records. The fields have
 * getters only, so they can be filled only reflectively, such as by a JSON mapper, and each stays
 * null unless filled.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.List;

public class AntiqueDetailBean {
    private String status;
    private List<DataInfo> data;

    public String getStatus() { return status; }
    public List<DataInfo> getData() { return data; }

    /**
     * One antique record. Every field, the media addresses included, is kept as a raw string with
     * no parsing or checking.
     */
    public static class DataInfo {
        private String antiqueId;
        private String antiqueName;
        private String antiqueImgUrl;
        private String antiqueVideoUrl;
        private String antiqueVoiceUrl;
        private String antiqueSpecification;
        private String venueName;
        private String antiqueRemark;

        public String getAntiqueId() { return antiqueId; }
        public String getAntiqueName() { return antiqueName; }
        public String getAntiqueImgUrl() { return antiqueImgUrl; }
        public String getAntiqueVideoUrl() { return antiqueVideoUrl; }
        public String getAntiqueVoiceUrl() { return antiqueVoiceUrl; }
        public String getAntiqueSpecification() { return antiqueSpecification; }
        public String getVenueName() { return venueName; }
        public String getAntiqueRemark() { return antiqueRemark; }
    }
}
