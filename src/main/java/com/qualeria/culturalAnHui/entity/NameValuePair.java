/*
 * Stores a name and value fixed at construction, since there are no setters; the constructor
 * accepts null for either and keeps the given references as they are.
 */
package com.qualeria.culturalAnHui.entity;

public class NameValuePair {
    private String name;
    private String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }
    public String getValue() { return value; }
}
