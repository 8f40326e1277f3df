/*
 * Holds one content item's strings with getters only and no status wrapper, so unlike the list
 * beans here it describes a single item; likeSum is a string and must be parsed before any
 * arithmetic.
 */
package com.qualeria.culturalAnHui.entity;

public class HomeContentBean {
    private String contentCoverImg;
    private String contentTitle;
    private String contentSecondTitle;
    private String entityType;
    private String shopName;
    private String likeSum;

    public String getContentCoverImg() { return contentCoverImg; }
    public String getContentTitle() { return contentTitle; }
    public String getContentSecondTitle() { return contentSecondTitle; }
    public String getEntityType() { return entityType; }
    public String getShopName() { return shopName; }
    public String getLikeSum() { return likeSum; }
}
