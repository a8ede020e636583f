/*
 * Mutable holder with affl, link, lpt and updated as text, lp and price as doubles, and a map of
 * extra named values; Product keeps one as targetus. When the current market key is "targetus",
 * Product.getCurrentLink returns this object's getAffl.
 */
package com.rendato.mobile.model;

import java.util.HashMap;
import java.util.Map;

public class Targetus {

    private String affl;
    private String link;
    private double lp;
    private String lpt;
    private double price;
    private String updated;
    /**
     * Created empty for each instance, so holders never share the map.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Returns affl as stored, so a null here becomes a null result from Product.getCurrentLink.
     */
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
