/*
 * Groups two forward-site texts (one for Android, one for iOS), a lowestVersion text and a list of
 * FxData entries, plus a map of extra named values. All fields are set and read through plain
 * accessors with no checks.
 */
package com.rendato.mobile.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mobiledefaultvalues {

    private String forwardSiteAndroid;
    private String forwardSiteIOS;
    /**
     * Starts as an empty list, so getFxData is not null unless setFxData is given null. The setter
     * keeps the caller's list rather than a copy.
     */
    private List<FxData> fxData = new ArrayList<FxData>();
    private String lowestVersion;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getForwardSiteAndroid() {
        return forwardSiteAndroid;
    }

    public String getForwardSiteIOS() {
        return forwardSiteIOS;
    }

    public List<FxData> getFxData() {
        return fxData;
    }

    public String getLowestVersion() {
        return lowestVersion;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setForwardSiteAndroid(String forwardSiteAndroid) {
        this.forwardSiteAndroid = forwardSiteAndroid;
    }

    public void setForwardSiteIOS(String forwardSiteIOS) {
        this.forwardSiteIOS = forwardSiteIOS;
    }

    public void setFxData(List<FxData> fxData) {
        this.fxData = fxData;
    }

    public void setLowestVersion(String lowestVersion) {
        this.lowestVersion = lowestVersion;
    }

}
