/*
 * Holds a status and a list of plain strings as its data, with no nested entry type.
 */
package com.qualeria.culturalAnHui.entity;

import java.util.ArrayList;

public class SearchAutoBean {
    private String status;
    private ArrayList<String> data;

    public String getStatus() { return status; }
    public ArrayList<String> getData() { return data; }
}
