/*
 * Plain mutable record of five values (minifigs, pieces, subtheme, theme, year), each kept as a
 * String and paired with a getter and setter, plus an open map that collects any further named
 * values.
 */
package com.rendato.mobile.model;

import java.util.HashMap;
import java.util.Map;

public class Additional {

    private String minifigs;
    private String pieces;
    private String subtheme;
    private String theme;
    private String year;
    /**
     * Created with the object and never reassigned, so it is never null; setAdditionalProperty
     * adds to it, and getAdditionalProperties hands back this same map, so changes made through
     * the returned map show up here.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getMinifigs() {
        return minifigs;
    }

    public String getPieces() {
        return pieces;
    }

    public String getSubtheme() {
        return subtheme;
    }

    public String getTheme() {
        return theme;
    }

    public String getYear() {
        return year;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setMinifigs(String minifigs) {
        this.minifigs = minifigs;
    }

    public void setPieces(String pieces) {
        this.pieces = pieces;
    }

    public void setSubtheme(String subtheme) {
        this.subtheme = subtheme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
