/*
 * Mutable holder for affl, link, lpt and updated as text, lp and price as doubles, and a map of
 * extra named values; unlike Emart it has no dcrate. Product keeps one as its kmart field.
 * Product.getCurrentLink reads this object's getAffl when the current market key is "kmart".
 */
package com.rendato.mobile.model;

import java.util.HashMap;
import java.util.Map;

public class Kmart {

    private String affl;
    private String link;
    private double lp;
    private String lpt;
    private double price;
    private String updated;
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getAffl() {
        return affl;
    }

    /**
     * Returns link as stored. No fallback to affl is applied here, unlike Legokr and Legous.
     */
    public String getLink() {
        return link;
    }

    public double getLp() {
        return lp;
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

    public void setAffl(String affl) {
        this.affl = affl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLp(double lp) {
        this.lp = lp;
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
