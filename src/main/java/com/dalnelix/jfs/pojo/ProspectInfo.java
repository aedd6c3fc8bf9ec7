package com.dalnelix.jfs.pojo;

/**
 * Groups a prospect's name, mobile number and address with three free-form information strings.
 * Every field starts as null and is stored exactly as given, with no check or trimming.
 */
public class ProspectInfo {

    private String prospect_information;
    private String mobile_number;
    private String name;
    private String offering_information;
    private String address;
    private String personal_information;

    public String getAddress() {
        return address;
    }

    public String getMobileNumber() {
        return mobile_number;
    }

    public String getName() {
        return name;
    }

    public String getOfferingInformation() {
        return offering_information;
    }

    public String getPersonalInformation() {
        return personal_information;
    }

    public String getProspectInformation() {
        return prospect_information;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMobileNumber(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferingInformation(String offering_information) {
        this.offering_information = offering_information;
    }

    public void setPersonalInformation(String personal_information) {
        this.personal_information = personal_information;
    }

    public void setProspectInformation(String prospect_information) {
        this.prospect_information = prospect_information;
    }

}
