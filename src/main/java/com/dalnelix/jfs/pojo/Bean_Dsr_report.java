/*
 * Holds three strings, heading, count and product, with a getter and setter for each; count is a
 * string, so callers must parse it before any arithmetic.
 */
package com.dalnelix.jfs.pojo;

import java.io.Serializable;

public class Bean_Dsr_report implements Serializable  {


    String heading;
    String count;
    String product;

    public String getCount() {
        return count;
    }

    public String getHeading() {
        return heading;
    }

    public String getProduct() {
        return product;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
