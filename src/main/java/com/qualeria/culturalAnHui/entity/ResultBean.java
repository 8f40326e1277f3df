/*
 * Holds a status and a single string payload, with no list or nested object.
 */
package com.qualeria.culturalAnHui.entity;

public class ResultBean {
    private String status;
    private String data;

    public String getStatus() { return status; }
    public String getData() { return data; }
}
