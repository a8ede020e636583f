/*
 * Mutable record of two doubles (basep and price), an updated String and an open map of extra
 * values, with no link field, set and read only through getter/setter pairs.
 */
package com.rendato.mobile.model;

import java.util.HashMap;
import java.util.Map;

public class Amazonus3rd {

	/**
	 * Both doubles read 0.0 until their setters run.
	 */
	private double basep;
	private double price;
	private String updated;
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
    	return this.additionalProperties;
    }

    public double getBasep() {
    	return basep;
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

    public void setBasep(double basep) {
    	this.basep = basep;
    }

    public void setPrice(double price) {
    	this.price = price;
    }

    public void setUpdated(String updated) {
    	this.updated = updated;
    }

}
