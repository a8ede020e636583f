/*
 * Wraps a list of KRProduct together with a map of extra named values.
 */
package com.rendato.mobile.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KRProducts {

    /**
     * Starts as an empty list. setProducts keeps the caller's list itself, so passing null makes
     * getProducts return null.
     */
    private List<KRProduct> products = new ArrayList<>();
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public List<KRProduct> getProducts() {
        return products;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setProducts(List<KRProduct> products) {
        this.products = products;
    }

}
