/*
 * Aggregates one product's own fields with one nested object per market, plus a Currentdeal, a
 * KRCurrentdeal and a Lowest. The own fields are _id, name, category, three image texts, price,
 * rd, V, krName, krPrice, krCategory, and the alert, watch and popular flags. Almost every member
 * is a plain getter or setter. The one derived value is getCurrentLink, which uses the current
 * deal's market key to pick the nested object that supplies the link. Products holds a list of
 * these.
 */
package com.rendato.mobile.model;

import java.util.HashMap;
import java.util.Map;

public class Product {

    /**
     * Each nested object stays null until its setter runs. Getters return the same reference, so
     * edits to a returned object change this product.
     */
    private Additional additional;
    private Amazonde amazonde;
    private Amazones amazones;
    private Amazonfr amazonfr;
    private Amazonit amazonit;
    private Amazonjp amazonjp;
    private Amazonuk amazonuk;
    private Amazonus amazonus;
    private Amazonus3rd amazonus3rd;
    private Amazonuswd amazonuswd;
    /**
     * category, krCategory and the image texts are stored as given, with no defaults and no
     * checks.
     */
    private String category;
    private String largeimage;
    private Currentdeal currentdeal;
    private Emart emart;
    private Homeplus homeplus;
    private String _id;
    /**
     * Read and written through getKRCurrentdeal and setKRCurrentdeal, whose capitalisation differs
     * from the field name.
     */
    private KRCurrentdeal krcurrentdeal;
    private Legokr legokr;
    private Legous legous;
    private String mediumimage;
    private String name;
    /**
     * price and krPrice are separate doubles, each 0.0 until set.
     */
    private double price;
    private String rd;
    private Lowest lowest;
    private Targetus targetus;
    private Trukr trukr;
    private Truus truus;
    private Walmart walmart;
    private Bn bn;

    private Kmart kmart;
    private String smallimage;
    private int V;
    /**
     * The three flags default to false and change only through their setters.
     */
    private boolean alert;
    private boolean watch;
    private boolean popular;
    private Yoyo yoyo;
    private double krPrice;
    private String krName;

    private String krCategory;


    /**
     * Holds the values stored by setAdditionalProperty; the getter hands back this live map.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Additional getAdditional() {
        return additional;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public Amazonde getAmazonde() {
        return amazonde;
    }

    public Amazones getAmazones() {
        return amazones;
    }

    public Amazonfr getAmazonfr() {
        return amazonfr;
    }

    public Amazonit getAmazonit() {
        return amazonit;
    }

    public Amazonjp getAmazonjp() {
        return amazonjp;
    }

    public Amazonuk getAmazonuk() {
        return amazonuk;
    }

    public Amazonus getAmazonus() {
        return amazonus;
    }

    public Amazonus3rd getAmazonus3rd() {
        return amazonus3rd;
    }

    public Amazonuswd getAmazonuswd() {
        return amazonuswd;
    }

    public Bn getBn() {
        return bn;
    }

    public String getCategory() {
        return category;
    }

    /**
     * With no current deal, the result is the empty string. Otherwise the market key is compared
     * with case-sensitive equals. The keys "legous", "truus", "targetus", "walmart", "kmart",
     * "yoyo" and "bn" take getAffl from the object of that name. The key "amazonus" and every
     * unmatched key take getLink from the Amazonus object. For example, "walmart" returns
     * getWalmart().getAffl(), while "amazonde" or "Walmart" falls through to
     * getAmazonus().getLink(). A null market key throws NullPointerException at the first equals,
     * and the chosen object must also be non-null.
     */
    public String getCurrentLink() {
        return getCurrentdeal() != null ? getCurrentdeal().getMarket().equals("legous") ? getLegous().getAffl() :
                getCurrentdeal().getMarket().equals("amazonus") ? getAmazonus().getLink() :
                        getCurrentdeal().getMarket().equals("truus") ? getTruus().getAffl() :
                                getCurrentdeal().getMarket().equals("targetus") ? getTargetus().getAffl() :
                                        getCurrentdeal().getMarket().equals("walmart") ? getWalmart().getAffl() :
                                                getCurrentdeal().getMarket().equals("kmart") ? getKmart().getAffl() :
                                                        getCurrentdeal().getMarket().equals("yoyo") ? getYoyo().getAffl() :
                                                                getCurrentdeal().getMarket().equals("bn") ? getBn().getAffl() : getAmazonus().getLink() : "";
    }

    /**
     * getCurrentLink relies on this returning null to choose its empty-string result.
     */
    public Currentdeal getCurrentdeal() {
        return currentdeal;
    }

    public Emart getEmart() {
        return emart;
    }

    public Homeplus getHomeplus() {
        return homeplus;
    }

    public KRCurrentdeal getKRCurrentdeal() {
        return krcurrentdeal;
    }

    public Kmart getKmart() {
        return kmart;
    }

    public String getKrCategory() {
        return krCategory;
    }

    public String getKrName() {
        return krName;
    }

    /**
     * krPrice is separate from price; neither is derived from the other or from any nested object.
     */
    public double getKrPrice() {
        return krPrice;
    }

    public String getLargeimage() {
        return largeimage;
    }

    public Legokr getLegokr() {
        return legokr;
    }

    public Legous getLegous() {
        return legous;
    }

    public Lowest getLowest() {
        return lowest;
    }

    /**
     * Returns the stored field; unlike KRProduct.getMediumimage, nothing is built from _id.
     */
    public String getMediumimage() {
        return mediumimage;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getRd() {
        return rd;
    }

    public String getSmallimage() {
        return smallimage;
    }

    public Targetus getTargetus() {
        return targetus;
    }

    public Trukr getTrukr() {
        return trukr;
    }

    public Truus getTruus() {
        return truus;
    }

    public int getV() {
        return V;
    }

    public Walmart getWalmart() {
        return walmart;
    }

    public Yoyo getYoyo() {
        return yoyo;
    }

    public String get_id() {
        return _id;
    }

    /**
     * The boolean getters use the is prefix, unlike the rest of the class.
     */
    public boolean isAlert() {
        return alert;
    }

    public boolean isPopular() {
        return popular;
    }

    public boolean isWatch() {
        return watch;
    }

    public void setAdditional(Additional additional) {
        this.additional = additional;
    }

    /**
     * Using the same name again replaces the earlier value. Entries can be removed only through
     * the map returned by getAdditionalProperties.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public void setAmazonde(Amazonde amazonde) {
        this.amazonde = amazonde;
    }

    public void setAmazones(Amazones amazones) {
        this.amazones = amazones;
    }

    public void setAmazonfr(Amazonfr amazonfr) {
        this.amazonfr = amazonfr;
    }

    public void setAmazonit(Amazonit amazonit) {
        this.amazonit = amazonit;
    }

    public void setAmazonjp(Amazonjp amazonjp) {
        this.amazonjp = amazonjp;
    }

    public void setAmazonuk(Amazonuk amazonuk) {
        this.amazonuk = amazonuk;
    }

    public void setAmazonus(Amazonus amazonus) {
        this.amazonus = amazonus;
    }

    public void setAmazonus3rd(Amazonus3rd amazonus3rd) {
        this.amazonus3rd = amazonus3rd;
    }

    public void setAmazonuswd(Amazonuswd amazonuswd) {
        this.amazonuswd = amazonuswd;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Passing null here makes getCurrentLink return the empty string.
     */
    public void setCurrentdeal(Currentdeal currentdeal) {
        this.currentdeal = currentdeal;
    }

    public void setEmart(Emart emart) {
        this.emart = emart;
    }

    public void setHomeplus(Homeplus homeplus) {
        this.homeplus = homeplus;
    }

    /**
     * Writes the field that get_id returns.
     */
    public void setId(String id) {
        this._id = id;
    }

    public void setKRCurrentdeal(KRCurrentdeal krcurrentdeal) {
        this.krcurrentdeal = krcurrentdeal;
    }

    public void setKrCategory(String krCategory) {
        this.krCategory = krCategory;
    }

    public void setKrName(String krName) {
        this.krName = krName;
    }

    public void setKrPrice(double krPrice) {
        this.krPrice = krPrice;
    }

    public void setLargeimage(String largeimage) {
        this.largeimage = largeimage;
    }

    public void setLegokr(Legokr legokr) {
        this.legokr = legokr;
    }

    public void setLegous(Legous legous) {
        this.legous = legous;
    }

    public void setLowest(Lowest lowest) {
        this.lowest = lowest;
    }

    public void setMediumimage(String mediumimage) {
        this.mediumimage = mediumimage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPopular(boolean popular) {
        this.popular = popular;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRd(String rd) {
        this.rd = rd;
    }

    public void setSmallimage(String smallimage) {
        this.smallimage = smallimage;
    }

    public void setTargetus(Targetus targetus) {
        this.targetus = targetus;
    }

    public void setTrukr(Trukr trukr) {
        this.trukr = trukr;
    }

    public void setTruus(Truus truus) {
        this.truus = truus;
    }

    /**
     * Stores the int behind getV, which is 0 until this runs.
     */
    public void setV(int v) {
        this.V = v;
    }

    public void setWalmart(Walmart walmart) {
        this.walmart = walmart;
    }

    public void setWatch(boolean watch) {
        this.watch = watch;
    }

    /**
     * The text shows _id, name, price and rd, with rd under the label "registered"; nested objects
     * and flags are omitted.
     */
    public String toString()
    {
        return "Product id:" + _id + " name:" + name + " price:" + price + " registered:" + rd;
    }


}
