package com.dalnelix.jfs.pojo;

import java.io.Serializable;

/**
 * Holds one lead row for an offering as plain Strings, dates and times included. No value is
 * parsed or checked here, so whatever format arrives is kept as is. Every field is a String, so
 * serializing an instance needs no other class to be Serializable.
 */
public  class Bean_Offering implements Serializable {

    /**
     * Fields have package access, so code in com.dalnelix.jfs.pojo can read or write them directly
     * without the accessors below.
     */
    String lead_id;
    String lrn;
    String offering_name;
    String lead_first_name;
    String mobile_number;
    String dob;
    String email_id;
    String address;
    String city;
    String access;
    String appt_time;
    String appt_date;
    String l1_asst_date;
    String l2_asst_date;
    String created_date;
    String last_modified_date;
    String emp_l2;
    String name;
    String allocated_to;
    String remarks;
    String drop_code;
    String disposition;
    String status;
    String priority;
    String status_sub_status;

    /**
     * Accessors keep the underscore field names (getLead_id, setAppt_date), unlike the camel-case
     * accessors of the other beans in this package. Anything that looks these up by name depends
     * on this spelling.
     */
    public String getAllocated_to() {
        return allocated_to;
    }

    public String getPriority()
    {
        return priority;
    }

    public String getStatus() {
        return status;
    }

    public String getLead_id() {
        return lead_id;
    }

    public String getLrn() {
        return lrn;
    }

    public String getOffering_name() {
        return offering_name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail_id() {
        return email_id;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getAccess() {
        return access;
    }

    public String getAppt_time() {
        return appt_time;
    }

    public String getAppt_date() {
        return appt_date;
    }

    public String getL1_asst_date() {
        return l1_asst_date;
    }

    public String getL2_asst_date() {
        return l2_asst_date;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getLast_modified_date() {
        return last_modified_date;
    }

    public String getEmp_l2() {
        return emp_l2;
    }

    public String getLead_first_name() {
        return lead_first_name;
    }

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getDrop_code() {
        return drop_code;
    }

    public String getDisposition() {
        return disposition;
    }

    /**
     * status_sub_status is stored apart from status; setting one never changes the other.
     */
    public String getStatus_sub_status() {
        return status_sub_status;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAllocated_to(String allocated_to) {
        this.allocated_to = allocated_to;
    }

    public void setAppt_date(String appt_date) {
        this.appt_date = appt_date;
    }

    public void setAppt_time(String appt_time) {
        this.appt_time = appt_time;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public void setDisposition(String disposition) {
        this.disposition = disposition;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setDrop_code(String drop_code) {
        this.drop_code = drop_code;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public void setEmp_l2(String emp_l2) {
        this.emp_l2 = emp_l2;
    }

    public void setL1_asst_date(String l1_asst_date) {
        this.l1_asst_date = l1_asst_date;
    }

    public void setL2_asst_date(String l2_asst_date) {
        this.l2_asst_date = l2_asst_date;
    }

    public void setLast_modified_date(String last_modified_date) {
        this.last_modified_date = last_modified_date;
    }

    public void setLead_first_name(String lead_first_name) {
        this.lead_first_name = lead_first_name;
    }

    public void setLead_id(String lead_id) {
        this.lead_id = lead_id;
    }

    public void setLrn(String lrn) {
        this.lrn = lrn;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffering_name(String offering_name) {
        this.offering_name = offering_name;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_sub_status(String status_sub_status) {
        this.status_sub_status = status_sub_status;
    }
}
