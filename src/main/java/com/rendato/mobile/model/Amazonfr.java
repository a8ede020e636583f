/*
 * Mutable price record holding a link, the doubles lp, lprice and price, the Strings lpt and
 * updated, and an open map of extra values; DiscountItem copies its price, lp, link and updated
 * when the store key is "amazonfr".
 */
package com.rendato.mobile.model;

import java.util.HashMap;
import java.util.Map;

public class Amazonfr {

    private String link;
    /**
     * Double fields start at 0.0 until their setter runs, so an unset lp or price reads as zero,
     * never null.
     */
    private double lp;
    private double lprice;
    private String lpt;
    private double price;
    private String updated;
    /**
     * setAdditionalProperty puts into this map, so a second call with the same name replaces the
     * earlier value.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getLink() {
        return link;
    }

    public double getLp() {
        return lp;
    }

    public double getLprice() {
        return lprice;
    }

    public String getLpt() {
        return lpt;
    }

    public double getPrice() {
        return price;
    }

    public String getUpdated() {
        return updated;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLp(double lp) {
        this.lp = lp;
    }

    public void setLprice(double lprice) {
        this.lprice = lprice;
    }

    public void setLpt(String lpt) {
        this.lpt = lpt;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

}
