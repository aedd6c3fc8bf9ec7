package com.dalnelix.jfs.pojo;

/**
 * Pairs a location code with its name. Both are Strings stored as given and are null until set.
 */
public class LocationInfo {

    private String location_code;
    private String location_name;

    public String getLocationCode() {
        return location_code;
    }

    public String getLocationName() {
        return location_name;
    }

    public void setLocationCode(String location_code) {
        this.location_code = location_code;
    }

    public void setLocationName(String location_name) {
        this.location_name = location_name;
    }
}
