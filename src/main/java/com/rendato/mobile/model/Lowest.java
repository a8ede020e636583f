/*
 * Holds a market text, a price and an updated text, plus a map of extra named values; Product
 * keeps one as its lowest field.
 */
package com.rendato.mobile.model;

import java.util.HashMap;
import java.util.Map;

public class Lowest {

    private String market;
    /**
     * Stays 0.0 until setPrice is called, which reads the same as a real zero price.
     */
    private double price;
    private String updated;
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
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

    /**
     * A repeated name overwrites the previous value.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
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
