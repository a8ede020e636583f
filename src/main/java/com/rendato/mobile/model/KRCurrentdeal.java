/*
 * Mutable holder for a market text, ld and updated texts, price and discountrate as doubles, and a
 * map of extra named values. Product stores one as krcurrentdeal, read and written through
 * getKRCurrentdeal and setKRCurrentdeal.
 */
package com.rendato.mobile.model;

import java.util.HashMap;
import java.util.Map;

public class KRCurrentdeal {

    /**
     * Both doubles stay 0.0 until their setters run.
     */
    private double discountrate;
    private String ld;
    private String market;
    private double price;
    private String updated;
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * The returned map is the instance's own, so changes made through it persist.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public double getDiscountrate() {
        return discountrate;
    }

    public String getLd() {
        return ld;
    }

    public String getMarket() {
        return market;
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

    public void setDiscountrate(double discountrate) {
        this.discountrate = discountrate;
    }

    public void setLd(String ld) {
        this.ld = ld;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

}
