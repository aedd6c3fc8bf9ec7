package com.dalnelix.jfs.pojo;

/**
 * Class implementing the Employee Reference in terms of Id and Name
 */
public class EmployeeRef {

    private String emp_id;
    private String emp_name;

    public String getEmpId() {
        return emp_id;
    }

    public String getEmpName() {
        return emp_name;
    }

    public void setEmpId(String emp_id) {
        this.emp_id = emp_id;
    }

    public void setEmpName(String emp_name) {
        this.emp_name = emp_name;
    }


    /**
     * Equality uses emp_id alone, ignoring case; emp_name is not compared. An argument whose id is
     * null is never equal, even to a ref whose own id is null.
     */
    @Override
    public boolean equals(Object obj) {
        if (((EmployeeRef) obj).getEmpId() == null) {
            return false;
        }
        return ((EmployeeRef) obj).getEmpId().equalsIgnoreCase(emp_id);
    }

    @Override
    public int hashCode() {
        if (emp_id == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < emp_id.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(emp_id.charAt(i)));
        }
        return h;
    }

}
