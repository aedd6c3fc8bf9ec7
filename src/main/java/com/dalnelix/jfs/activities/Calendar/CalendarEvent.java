package com.dalnelix.jfs.activities.Calendar;

import com.dalnelix.jfs.pojo.Bean_Lead;

/**
 * Holds one booked meeting: its lead, date and time strings and remark, read by the booking list
 * and matched by date string in the calendar screen.
 */
public class CalendarEvent {

    String time;
    public String date;
    public String remark;
    Bean_Lead lead;


    public Bean_Lead getLead() {
        return lead;
    }

    public String getDate() {
        return date;
    }

    public String getRemark() {
        return remark;
    }

    public String getTime() {
        return time;
    }


    public void setLead(Bean_Lead lead){
        this.lead = lead;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
