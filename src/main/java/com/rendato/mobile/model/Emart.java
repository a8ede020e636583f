/*
 * Mutable holder for four text values (affl, link, lpt, updated) and three doubles (dcrate, lp,
 * price), plus a map of extra named values. Product and KRProduct each nest one as their emart
 * field. Nothing is computed or checked: each setter stores its argument as given, and each getter
 * returns it unchanged.
 */
package com.rendato.mobile.model;

import java.util.HashMap;
import java.util.Map;

public class Emart {

    private String affl;
    /**
     * The doubles start at 0.0, so a value that was never set reads the same as an explicit zero.
     */
    private double dcrate;
    private String link;
    private double lp;
    private String lpt;
    private double price;
    private String updated;
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * Returns the object's own map rather than a copy, so edits made through it change this
     * instance.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getAffl() {
        return affl;
    }

    public double getDcrate() {
        return dcrate;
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

    public void setDcrate(double dcrate) {
        this.dcrate = dcrate;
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
