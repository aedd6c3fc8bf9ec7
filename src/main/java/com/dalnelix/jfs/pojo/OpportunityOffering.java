package com.dalnelix.jfs.pojo;

import java.util.Objects;

public class OpportunityOffering {

    private String opp_id;
    private String offering_name;

    public String getOfferingName() {
        return offering_name;
    }

    public String getOppId() {
        return opp_id;
    }

    public void setOfferingName(String offering_name) {
        this.offering_name = offering_name;
    }

    public void setOppId(String opp_id) {
        this.opp_id = opp_id;
    }

    /**
     * Two offerings are equal when offering_name matches exactly, case included; opp_id is
     * ignored. Anything that isn't an OpportunityOffering, null included, is never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof OpportunityOffering) {
            OpportunityOffering object = (OpportunityOffering) obj;
            if (Objects.equals(offering_name, object.getOfferingName())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(offering_name);
    }
}
