/*
 * Serializable record with public fields and a single text formatter.
 */
package com.rendato.mobile.model;

import java.io.Serializable;

public class NotificationEntry implements Serializable {

    public String pid;
    public String market;
    public String title;
    public String contents;
    public long timestamp;
    public String link;

    /**
     * The capital T means this does not override Object.toString, so it must be called by name.
     */
    public String ToString() {
        return "NOTI:" + pid + ":" + market + ":" + title + ":" + contents + ":" + timestamp + ":" + link;
    }
}
