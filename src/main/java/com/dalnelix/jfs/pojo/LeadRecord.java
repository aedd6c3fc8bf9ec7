package com.dalnelix.jfs.pojo;

/**
 * One lead as a set of Strings. Dates, timestamps, pincode and priority stay unparsed, so their
 * format is whatever the source supplied. Several fields, among them email_id, address, dob and
 * storefront, have setters but no getter here.
 */
public class LeadRecord {

    private String assigned_to;
    private String email_id;
    private String address;
    private String dob;
    private String lead_id;
    private String lrn;
    private String mobile;
    private String storefront;
    private String name;
    private String pincode;
    private String offering_name;
    private String priority;
    private String offering_variant;
    private String offering_category;
    private String status;
    private String sub_status;
    private String drop_remarks;
    private String storefront_change_remarks;
    private String heading;
    private String createddate;
    private String modify_timestamp;
    private String updated_by;
    private String other_offering_interest;

    /**
     * status and sub_status are separate fields. Setting one never clears or changes the other, so
     * callers update both when both need to change.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setStorefront(String storefront) {
        this.storefront = storefront;
    }

    public void setStorefrontChangeRemarks(String storefront_change_remarks) {
        this.storefront_change_remarks = storefront_change_remarks;
    }

    public void setSubStatus(String sub_status) {
        this.sub_status = sub_status;
    }

    public void setUpdatedBy(String updated_by) {
        this.updated_by = updated_by;
    }

    public String getAssignedTo() {
        return assigned_to;
    }

    public String getLeadId() {
        return lead_id;
    }

    public String getLrn() {
        return lrn;
    }

    public String getMobile() {
        return mobile;
    }

    public String getModifyTimestamp() {
        return modify_timestamp;
    }

    public String getName() {
        return name;
    }

    public String getOfferingName() {
        return offering_name;
    }

    public String getPriority() {
        return priority;
    }

    public String getStatus() {
        return status;
    }

    public String getSubStatus() {
        return sub_status;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAssignedTo(String assigned_to) {
        this.assigned_to = assigned_to;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setDropRemarks(String drop_remarks) {
        this.drop_remarks = drop_remarks;
    }

    public void setEmailId(String email_id) {
        this.email_id = email_id;
    }

    public void setLeadId(String lead_id) {
        this.lead_id = lead_id;
    }

    public void setLrn(String lrn) {
        this.lrn = lrn;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Stored exactly as passed, so comparing or sorting on it is plain text order. For example,
     * "10" sorts before "9" unless the strings share a fixed-width format.
     */
    public void setModifyTimestamp(String modify_timestamp) {
        this.modify_timestamp = modify_timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfferingCategory(String offering_category) {
        this.offering_category = offering_category;
    }

    public void setOfferingName(String offering_name) {
        this.offering_name = offering_name;
    }

    public void setOfferingVariant(String offering_variant) {
        this.offering_variant = offering_variant;
    }

    public void setOtherOfferingInterest(String other_offering_interest) {
        this.other_offering_interest = other_offering_interest;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

}
