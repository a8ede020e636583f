/*
 * Describes one product with an id, name, price and V value, and nests an Emart, a Homeplus, a
 * Legokr and a Trukr, each set and read as a whole. KRProducts holds a list of these. The only
 * derived value is getMediumimage, which builds an image address from _id instead of reading a
 * field.
 */
package com.rendato.mobile.model;

import java.util.HashMap;
import java.util.Map;

public class KRProduct {

    private Emart emart;
    private Homeplus homeplus;
    private String _id;
    private Legokr legokr;
    private double price;
    private String name;
    private Trukr trukr;
    /**
     * Stored and returned as given; as an int it is 0 until setV runs.
     */
    private int V;
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Emart getEmart() {
        return emart;
    }

    public Homeplus getHomeplus() {
        return homeplus;
    }

    public Legokr getLegokr() {
        return legokr;
    }

    /**
     * Joins a fixed prefix, _id and a fixed suffix on every call, with nothing cached. A null _id
     * becomes the text "null" inside the address.
     */
    public String getMediumimage() {
        return "http://cache.lego.com/e/dynamic/is/image/LEGO/" + _id + "?$PDPSmall$";
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public Trukr getTrukr() {
        return trukr;
    }

    public int getV() {
        return V;
    }

    public String get_id() {
        return _id;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setEmart(Emart emart) {
        this.emart = emart;
    }

    public void setHomeplus(Homeplus homeplus) {
        this.homeplus = homeplus;
    }

    public void setId(String id) {
        this._id = id;
    }

    public void setLegokr(Legokr legokr) {
        this.legokr = legokr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTrukr(Trukr trukr) {
        this.trukr = trukr;
    }

    public void setV(int v) {
        this.V = v;
    }

    /**
     * The text lists _id, name and price only; the nested objects are not included.
     */
    public String toString()
    {
        return "Product id:" + _id + " name:" + name + " price:" + price;
    }


}
