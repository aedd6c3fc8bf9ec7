package com.dalnelix.jfs.pojo;

import java.util.Date;

/**
 * Pairs a message with a time kept both as a Date and as a String. The two are set separately and
 * nothing here keeps them in step; the header flag starts as false.
 */
public class DateTimeMessage {

    private String message;
    private Date date_DateTime;
    private String str_dateTime;
    private boolean isHeaderType;

    public Date getDateTime() {
        return date_DateTime;
    }

    public String getMessage() {
        return message;
    }

    public String getStrDateTime() {
        return str_dateTime;
    }

    public boolean isHeaderType() {
        return isHeaderType;
    }

    public void setDateTime(Date date_DateTime) {
        this.date_DateTime = date_DateTime;
    }

    public void setHeaderType(boolean isHeaderType) {
        this.isHeaderType = isHeaderType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStrDateTime(String str_dateTime) {
        this.str_dateTime = str_dateTime;
    }


}
