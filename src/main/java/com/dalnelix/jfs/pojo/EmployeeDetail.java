package com.dalnelix.jfs.pojo;

/**
 * Employee record with every attribute held as a String. Only designation, email, emp_code,
 * emp_name, positioncode, role, zone and branch_assign_level have both a getter and a setter; the
 * other fields have neither.
 */
public class EmployeeDetail {

    private String batch_id;
    private String channel_code;
    private String emp_id;
    private String emp_code;
    private String emp_name;
    private String domain_login;
    private String version;
    private String role;
    private String designation;
    private String positioncode;
    private String job_code;
    private String person_id;
    private String email;
    private String mobile_1;
    private String mobile_2;
    private String date_of_joining;
    private String last_working_date;
    private String dob;
    private String gender;
    private String paction;
    private String is_active;
    private String created_by;
    private String modify_by;
    private String modify_date;
    private String supervisor_id;
    private String emp_hierarchy_id;
    private String type_of_employee;
    private String base_location_code;
    private String password_date;
    private String LOB_CODE;
    private String function;
    private String created_timestamp;
    private String assignment_chnged_date;
    private String zone;
    private String region;
    private String city;
    private String state;

    /**
     * branch_assign_level is declared below this getter. A method may use a field declared later
     * in the class, so this order has no effect.
     */
    public String getBranchAssignLevel() {
        return branch_assign_level;
    }

    private String branch_assign_level;

    public String getDesignation() {
        return designation;
    }

    public String getEmail() {
        return email;
    }

    public String getEmpCode() {
        return emp_code;
    }

    public String getEmpName() {
        return emp_name;
    }

    public String getPositioncode() {
        return positioncode;
    }

    public String getRole() {
        return role;
    }

    public String getZone() {
        return zone;
    }

    public void setBranchAssignLevel(String branch_assign_level) {
        this.branch_assign_level = branch_assign_level;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmpCode(String emp_code) {
        this.emp_code = emp_code;
    }

    public void setEmpName(String emp_name) {
        this.emp_name = emp_name;
    }

    public void setPositioncode(String positioncode) {
        this.positioncode = positioncode;
    }

    /**
     * region has a setter but no getter, so a value stored here can't be read back through this
     * class's public methods.
     */
    public void setRegion(String region) {
        this.region = region;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }


}
