/*
 * Holds a title, description, link, image URI and an integral amount, each with a getter and
 * setter, so it can be built field by field; it implements Serializable with no serialVersionUID,
 * so the runtime derives one from its fields and changing them breaks older serialized copies.
 */
package com.qualeria.culturalAnHui.entity;

import java.io.Serializable;

public class ShareInfoBean implements Serializable {
    private String title;
    private String desc;
    private String link;
    private String imageUri;
    /**
     * addIntegral is a string like the rest, so any amount it carries needs parsing before
     * arithmetic.
     */
    private String addIntegral;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getImageUri() { return imageUri; }
    public void setImageUri(String imageUri) { this.imageUri = imageUri; }
    public String getAddIntegral() { return addIntegral; }
    public void setAddIntegral(String addIntegral) { this.addIntegral = addIntegral; }
}
