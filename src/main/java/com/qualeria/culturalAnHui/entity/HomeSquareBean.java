/*
 * Holds one item's author name and head image URL, text, publish time, type and an outside id as
 * read-only strings with no status wrapper; nothing in the class sets any field.
 */
package com.qualeria.culturalAnHui.entity;

public class HomeSquareBean {
    /**
     * Nothing in this class gives the four ext fields any meaning or order beyond their names, so
     * their content depends entirely on what filled them.
     */
    private String ext0;
    private String ext1;
    private String ext2;
    private String ext3;
    private String headUrl;
    private String userName;
    private String contextDec;
    private String publishTime;
    private String type;
    private String outId;

    public String getExt0() { return ext0; }
    public String getExt1() { return ext1; }
    public String getExt2() { return ext2; }
    public String getExt3() { return ext3; }
    public String getHeadUrl() { return headUrl; }
    public String getUserName() { return userName; }
    public String getContextDec() { return contextDec; }
    public String getPublishTime() { return publishTime; }
    public String getType() { return type; }
    public String getOutId() { return outId; }
}
