/*
 * Holds one rate value with an _id and an updated text, plus a map of extra named values;
 * Mobiledefaultvalues keeps a list of these.
 */
package com.rendato.mobile.model;

import java.util.HashMap;
import java.util.Map;

public class FxData {

    private String _id;
    private double rate;
    private String updated;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public double getRate() {
        return rate;
    }

    public String getUpdated() {
        return updated;
    }

    public String get_id() {
        return _id;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * Writes the field that get_id returns.
     */
    public void setId(String id) {
        this._id = id;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    /**
     * Builds text such as "Product id:x rate:1.5" from _id and rate only; updated and the extra
     * map are left out.
     */
    public String toString()
    {
        return "Product id:" + _id + " rate:" + rate;
    }

}
