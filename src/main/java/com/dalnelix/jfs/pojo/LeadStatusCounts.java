package com.dalnelix.jfs.pojo;

/**
 * Lead counts per status held as Strings, so callers must parse them before any arithmetic. The
 * date field has no accessor here.
 */
public class LeadStatusCounts {

    private String hot;
    private String converted;
    private String dropped;
    private String cold;
    private String date;

    public String getCold() {
        return cold;
    }

    public String getConverted() {
        return converted;
    }

    public String getDropped() {
        return dropped;
    }

    public String getHot() {
        return hot;
    }

    public void setCold(String cold) {
        this.cold = cold;
    }

    public void setConverted(String converted) {
        this.converted = converted;
    }

    public void setDropped(String dropped) {
        this.dropped = dropped;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

}
