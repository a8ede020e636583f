/*
 * Mutable price record that keeps an affl String beside link, plus lp, lpt, price, updated and an
 * open map of extra values, all reached through getter/setter pairs; the class itself does not
 * choose between affl and link.
 */
package com.rendato.mobile.model;

import java.util.HashMap;
import java.util.Map;

public class Bn {
    private String affl;
    private String link;
    /**
     * lp and price read 0.0 until set, while the String fields stay null.
     */
    private double lp;
    private String lpt;
    private double price;
    private String updated;
    /**
     * Extra named values; put replaces an existing entry of the same name.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getAffl() {
        return affl;
    }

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
