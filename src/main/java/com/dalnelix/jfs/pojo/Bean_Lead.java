/*
 * Carries the values of one lead, mostly as strings, with a getter and setter for each field. The
 * exceptions are product_code, an int that defaults to 0 rather than null, and isChecked, a
 * boolean that defaults to false. Getters return the stored values as they are, and setters store
 * their arguments without checks. It is Serializable with no declared serialVersionUID, so
 * changing its fields changes the derived version and earlier serialized instances no longer read
 * back.
 */
package com.dalnelix.jfs.pojo;

import java.io.Serializable;

public class Bean_Lead implements Serializable {
    /**
     * Most fields are package-private and can be read or written directly from this package;
     * positionCode, product_code, offering_Information and isChecked are private and are reached
     * from outside only through their methods.
     */
    String name;
    String lrn;
    String srno;
    String crn;
    String source;
    String mobile;

    String access;
    String priority;
    String address;

    String rec_sync_status;


    String status;
    /**
     * created_date and create_date are separate fields with separate accessors; writing one leaves
     * the other unchanged, so callers must use the one that the reading side expects.
     */
    String created_date;
    String assign_status;
    /**
     * Stored apart from preferred_meeting_time and preferred_meeting_date; none of the three is
     * derived from another.
     */
    String preferedMeetingTimeText9;
    String lead_type_flag;
    String emp_l2;
    String is_dsr;
    String status_substatus;
    String lead_id;
    /**
     * position and positionCode are independent fields; setting one does not change the other.
     */
    String position;
    private String positionCode;
    String heading;
    String lead_error;
    String allocated_to;



    /**
     * An int, so an unset product code reads as 0 and cannot be told apart from a real code of 0.
     */
    private int product_code;
    String personal_information;
    String preferred_meeting_time;
    String preferred_meeting_date;
    String create_date;

    public String getAccess() {
        return access;
    }

    public String getAddress() {
        return address;
    }

    public String getAllocated_to() {
        return allocated_to;
    }

    public String getAssign_status() {
        return assign_status;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getCrn() {
        return crn;
    }

    public String getEmp_l2() {
        return emp_l2;
    }

    public String getHeading() {
        return heading;
    }

    public String getIs_dsr() {
        return is_dsr;
    }

    public String getLead_error() {
        return lead_error;
    }

    public String getLead_id() {
        return lead_id;
    }

    public String getLead_type_flag() {
        return lead_type_flag;
    }

    public String getLrn() {
        return lrn;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOffering_Information() {
        return offering_Information;
    }

    public String getOffering_category() {
        return offering_category;
    }

    public String getOffering_name() {
        return offering_name;
    }

    public String getPersonal_information() {
        return personal_information;
    }

    public String getPosition() {
        return position;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public String getPreferedMeetingTimeText9() {
        return preferedMeetingTimeText9;
    }

    public String getPreferred_meeting_date() {
        return preferred_meeting_date;
    }

    public String getPreferred_meeting_time() {
        return preferred_meeting_time;
    }

    public String getPriority() {
        return priority;
    }

    public int getProduct_code() {
        return product_code;
    }

    public String getProspect_information() {
        return prospect_information;
    }

    public String getRec_sync_status() {
        return rec_sync_status;
    }

    public String getSource() {
        return source;
    }

    public String getSrno() {
        return srno;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_substatus() {
        return status_substatus;
    }

    /**
     * Follows the boolean accessor pattern of isChecked and setChecked, and returns false until it
     * is set.
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Setters keep the argument exactly as passed, including null.
     */
    public void setAccess(String access) {
        this.access = access;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAllocated_to(String allocated_to) {
        this.allocated_to = allocated_to;
    }

    public void setAssign_status(String assign_status) {
        this.assign_status = assign_status;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public void setCrn(String crn) {
        this.crn = crn;
    }

    public void setEmp_l2(String emp_l2) {
        this.emp_l2 = emp_l2;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setIs_dsr(String is_dsr) {
        this.is_dsr = is_dsr;
    }

    public void setLead_error(String lead_error) {
        this.lead_error = lead_error;
    }

    public void setLead_id(String lead_id) {
        this.lead_id = lead_id;
    }

    public void setLead_type_flag(String lead_type_flag) {
        this.lead_type_flag = lead_type_flag;
    }

    public void setLrn(String lrn) {
        this.lrn = lrn;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffering_Information(String offering_Information) {
        this.offering_Information = offering_Information;
    }

    public void setOffering_category(String offering_category) {
        this.offering_category = offering_category;
    }

    public void setOffering_name(String offering_name) {
        this.offering_name = offering_name;
    }

    public void setPersonal_information(String personal_information) {
        this.personal_information = personal_information;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public void setPreferedMeetingTimeText9(String preferedMeetingTimeText9) {
        this.preferedMeetingTimeText9 = preferedMeetingTimeText9;
    }

    public void setPreferred_meeting_date(String preferred_meeting_date) {
        this.preferred_meeting_date = preferred_meeting_date;
    }

    public void setPreferred_meeting_time(String preferred_meeting_time) {
        this.preferred_meeting_time = preferred_meeting_time;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setProduct_code(int product_code) {
        this.product_code = product_code;
    }

    public void setProspect_information(String prospect_information) {
        this.prospect_information = prospect_information;
    }

    public void setRec_sync_status(String rec_sync_status) {
        this.rec_sync_status = rec_sync_status;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSrno(String srno) {
        this.srno = srno;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_substatus(String status_substatus) {
        this.status_substatus = status_substatus;
    }

    /**
     * Declared after the methods that use them; Java lets a method refer to a field declared later
     * in the class body, so moving these lines changes nothing.
     */
    private String offering_Information;
    String offering_category;
    String offering_name;
    String prospect_information;
    private boolean isChecked;
}
