/*
 * Mutable record of a discountrate and price (both doubles), the Strings ld, market and updated,
 * and an open map of extra values; it only stores what its setters receive and computes nothing
 * itself.
 */
package com.rendato.mobile.model;

import java.util.HashMap;
import java.util.Map;

public class Currentdeal {
    /**
     * Stored as given; unlike DiscountItem, this class does not derive the rate from the price
     * fields.
     */
    private double discountrate;
    private String ld;
    private String market;
    private double price;
    private String updated;
    /**
     * Extra named values; put replaces an existing entry of the same name.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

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
