/*
 * Holds twenty-six values of one record, all as strings, with a plain getter and setter for each.
 * It has no logic of its own, so nothing here parses, checks or defaults a value. Being
 * Serializable, an instance can be written and read back whole through Java serialization.
 */
package com.dalnelix.jfs.pojo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * adding, removing or retyping a field stops instances serialized before the change from being
 * read back.
 */
public class Bean_Dsr_Lead implements Serializable {

    /**
     * Fields are package-private, so other classes in this package can read or write them directly
     * without the accessors, and each one starts as null.
     */
    String create_emp_hierarchy_id;
    String segment;
    String type_of_call;
    /**
     * Timestamps and dates are kept as raw strings and no format is checked here, so the code that
     * writes them and the code that reads them must agree on the format.
     */
    String created_timestamp;
    String remarks;
    String product_pitched;
    String modified_timestamp;
    /**
     * Amounts are strings as well; code that does arithmetic on them must parse them itself and
     * deal with null or non-numeric text.
     */
    String turnover_amount;
    String dsr_lead_information;
    String joint_body;
    /**
     * Held as a string rather than a boolean, so any check on it compares text, and null is
     * possible.
     */
    String is_completed;
    /**
     * rec_sync_status and rec_sync_timestamp are independent fields; setting one does not update
     * the other.
     */
    String rec_sync_status;
    String created_by;
    String client_name;
    String mode_of_interaction;
    String mobile_number;
    String followup_date;
    String company_name_and_organization;
    String rec_sync_timestamp;
    String opportunity_id;
    String error_remarks;
    String status;
    String sales_dt;
    String transaction_type;
    String app_type;
    String login_id;

    /**
     * Getters return the stored reference unchanged, or null if the matching setter was never
     * called.
     */
    public String getApp_type() {
        return app_type;
    }

    public String getClient_name() {
        return client_name;
    }

    public String getCompany_name_and_organization() {
        return company_name_and_organization;
    }

    public String getCreate_emp_hierarchy_id() {
        return create_emp_hierarchy_id;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getCreated_timestamp() {
        return created_timestamp;
    }

    public String getDsr_lead_information() {
        return dsr_lead_information;
    }

    public String getError_remarks() {
        return error_remarks;
    }

    public String getFollowup_date() {
        return followup_date;
    }

    public String getIs_completed() {
        return is_completed;
    }

    public String getJoint_body() {
        return joint_body;
    }

    public String getLogin_id() {
        return login_id;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public String getMode_of_interaction() {
        return mode_of_interaction;
    }

    public String getModified_timestamp() {
        return modified_timestamp;
    }

    public String getOpportunity_id() {
        return opportunity_id;
    }

    public String getProduct_pitched() {
        return product_pitched;
    }

    public String getRec_sync_status() {
        return rec_sync_status;
    }

    public String getRec_sync_timestamp() {
        return rec_sync_timestamp;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSales_dt() {
        return sales_dt;
    }

    public String getSegment() {
        return segment;
    }

    public String getStatus() {
        return status;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    public String getTurnover_amount() {
        return turnover_amount;
    }

    public String getType_of_call() {
        return type_of_call;
    }

    /**
     * Setters store the argument as given, null included, with no trimming or validation.
     */
    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public void setCompany_name_and_organization(String company_name_and_organization) {
        this.company_name_and_organization = company_name_and_organization;
    }

    public void setCreate_emp_hierarchy_id(String create_emp_hierarchy_id) {
        this.create_emp_hierarchy_id = create_emp_hierarchy_id;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setCreated_timestamp(String created_timestamp) {
        this.created_timestamp = created_timestamp;
    }

    public void setDsr_lead_information(String dsr_lead_information) {
        this.dsr_lead_information = dsr_lead_information;
    }

    public void setError_remarks(String error_remarks) {
        this.error_remarks = error_remarks;
    }

    public void setFollowup_date(String followup_date) {
        this.followup_date = followup_date;
    }

    public void setIs_completed(String is_completed) {
        this.is_completed = is_completed;
    }

    public void setJoint_body(String joint_body) {
        this.joint_body = joint_body;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setMode_of_interaction(String mode_of_interaction) {
        this.mode_of_interaction = mode_of_interaction;
    }

    public void setModified_timestamp(String modified_timestamp) {
        this.modified_timestamp = modified_timestamp;
    }

    public void setOpportunity_id(String opportunity_id) {
        this.opportunity_id = opportunity_id;
    }

    public void setProduct_pitched(String product_pitched) {
        this.product_pitched = product_pitched;
    }

    public void setRec_sync_status(String rec_sync_status) {
        this.rec_sync_status = rec_sync_status;
    }

    public void setRec_sync_timestamp(String rec_sync_timestamp) {
        this.rec_sync_timestamp = rec_sync_timestamp;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSales_dt(String sales_dt) {
        this.sales_dt = sales_dt;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransaction_type(String transaction_type) {
        this.transaction_type = transaction_type;
    }

    public void setTurnover_amount(String turnover_amount) {
        this.turnover_amount = turnover_amount;
    }

    public void setType_of_call(String type_of_call) {
        this.type_of_call = type_of_call;
    }
}
