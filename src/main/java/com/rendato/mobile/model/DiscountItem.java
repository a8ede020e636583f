/*
 * Flattens one Product into a row for one store: the constructor copies the product's shared
 * details, picks that store's nested record by a string key and copies its link, current price, lp
 * and updated, then derives discountRate from the product's price and that current price. Getters
 * and setters expose the result afterwards; setters do not recompute discountRate, so changing
 * price or currentPrice later leaves the stored rate as it was.
 */
package com.rendato.mobile.model;

public class DiscountItem {
    private String _id;

    private String category;
    private String largeimage;
    private String link;
    private String mediumimage;
    private String name;
    private String smallimage;
    private String updated;

    private double currentPrice;
    private double discountRate;
    private double lowestPrice;
    private double price;

    /**
     * store must be non-null, since each branch calls store.equals on it; a key matched by no
     * branch leaves link and updated null and currentPrice and lowestPrice at 0.0.
     */
    public DiscountItem(String store, Product pdt){
        this._id = pdt.get_id();
        this.category = pdt.getCategory();
        this.largeimage = pdt.getLargeimage();
        this.mediumimage = pdt.getMediumimage();
        this.smallimage = pdt.getSmallimage();
        this.name = pdt.getName();
        this.price = pdt.getPrice();

        // The keys "amazonus", "legous", "walmart", "targetus" and "truus" check that their nested
        // record is non-null first; when it is null the store fields keep their defaults.
        if(store.equals("amazonus")){
            Amazonus amz = pdt.getAmazonus();
            if(amz != null) {
                this.link = amz.getLink();
                this.currentPrice = amz.getPrice();
                this.lowestPrice = amz.getLp();
                this.updated = amz.getUpdated();
            }
        }else if(store.equals("legous")){
            Legous lgo = pdt.getLegous();
            if(lgo != null) {
                // A non-empty affl wins over link; an affl that is null or "" falls back to link,
                // and the same choice is repeated for walmart, targetus and truus.
                if(lgo.getAffl() != null && lgo.getAffl().length()>0){
                    this.link = lgo.getAffl();
                }else{
                    this.link = lgo.getLink();
                }

                this.currentPrice = lgo.getPrice();
                this.lowestPrice = lgo.getLp();
                this.updated = lgo.getUpdated();
            }
        }else if(store.equals("walmart")){
            Walmart wlm = pdt.getWalmart();
            if(wlm != null) {
                if(wlm.getAffl() != null && wlm.getAffl().length()>0){
                    this.link = wlm.getAffl();
                }else{
                    this.link = wlm.getLink();
                }
                this.currentPrice = wlm.getPrice();
                this.lowestPrice = wlm.getLp();
                this.updated = wlm.getUpdated();
            }
        }else if(store.equals("targetus")){
            Targetus tgt = pdt.getTargetus();
            if(tgt != null) {
                if(tgt.getAffl() != null && tgt.getAffl().length()>0){
                    this.link = tgt.getAffl();
                }else{
                    this.link = tgt.getLink();
                }

                this.currentPrice = tgt.getPrice();
                this.lowestPrice = tgt.getLp();
                this.updated = tgt.getUpdated();
            }
        }else if(store.equals("truus")){
            Truus tru = pdt.getTruus();
            if(tru != null) {
                if(tru.getAffl() != null && tru.getAffl().length()>0){
                    this.link = tru.getAffl();
                }else{
                    this.link = tru.getLink();
                }

                this.currentPrice = tru.getPrice();
                this.lowestPrice = tru.getLp();
                this.updated = tru.getUpdated();
            }
        }else if(store.equals("amazonuk")) {
            // These six branches read the nested record through its getter for each of the four
            // values and check nothing before doing so.
            this.currentPrice = pdt.getAmazonuk().getPrice();
            this.lowestPrice = pdt.getAmazonuk().getLp();
            this.link = pdt.getAmazonuk().getLink();
            this.updated = pdt.getAmazonuk().getUpdated();
        }else if(store.equals("amazonde")) {
            this.currentPrice = pdt.getAmazonde().getPrice();
            this.lowestPrice = pdt.getAmazonde().getLp();
            this.link = pdt.getAmazonde().getLink();
            this.updated = pdt.getAmazonde().getUpdated();
        }else if(store.equals("amazonfr")) {
            this.currentPrice = pdt.getAmazonfr().getPrice();
            this.lowestPrice = pdt.getAmazonfr().getLp();
            this.link = pdt.getAmazonfr().getLink();
            this.updated = pdt.getAmazonfr().getUpdated();
        }else if(store.equals("amazonit")) {
            this.currentPrice = pdt.getAmazonit().getPrice();
            this.lowestPrice = pdt.getAmazonit().getLp();
            this.link = pdt.getAmazonit().getLink();
            this.updated = pdt.getAmazonit().getUpdated();
        }else if(store.equals("amazones")) {
            this.currentPrice = pdt.getAmazones().getPrice();
            this.lowestPrice = pdt.getAmazones().getLp();
            this.link = pdt.getAmazones().getLink();
            this.updated = pdt.getAmazones().getUpdated();
        }else if(store.equals("amazonjp")) {
            this.currentPrice = pdt.getAmazonjp().getPrice();
            this.lowestPrice = pdt.getAmazonjp().getLp();
            this.link = pdt.getAmazonjp().getLink();
            this.updated = pdt.getAmazonjp().getUpdated();
        }

        // The guard keeps a price of 0 or below from being a divisor; such items get a rate of
        // 0.0.
        if(this.price > 0) {
            // Fraction of price saved: price 50 and currentPrice 40 give (50 - 40) / 50 = 0.2, a
            // currentPrice above price makes it negative, and a currentPrice left at 0.0 gives
            // 1.0.
            this.discountRate = (price - this.currentPrice) / price;
        }else {
            this.discountRate = 0.0;
        }
    }

    public String getCategory() {
        return category;
    }
    public double getCurrentPrice() {
        return currentPrice;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public String getLargeimage() {
        return largeimage;
    }

    public String getLink() {
        return link;
    }

    public double getLowestPrice() {
        return lowestPrice;
    }

    public String getMediumimage() {
        return mediumimage;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getSmallimage() {
        return smallimage;
    }

    public String getUpdated() {
        return updated;
    }

    public String get_id() {
        return _id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }

    /**
     * Writes the same _id field that get_id returns.
     */
    public void setId(String id) {
        this._id = id;
    }

    public void setLargeimage(String largeimage) {
        this.largeimage = largeimage;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLowestPrice(double lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public void setMediumimage(String mediumimage) {
        this.mediumimage = mediumimage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSmallimage(String smallimage) {
        this.smallimage = smallimage;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    @Override
    public String toString(){
        // Only id, name and price appear, so two items built from one product for different stores
        // print the same.
        return "DISCOUNTITEM id:" + this._id + " name:" + this.name + " price:" + this.price;
    }
}
