/*
 * Caches one popular-list row's child views and is stored as the row's tag. Recycled rows skip the
 * lookups, and listeners reach the row's status text and alarm button through it.
 */
package com.rendato.mobile.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendato.mobile.UIComponent.BetterSwitch;

class PopularViewHolder {
    ImageView icon;
    TextView itemId;
    TextView itemName;
    TextView itemPrice;
    TextView alertStatus;
    BetterSwitch notificationSwitch;
    Button alarmButton;
    Button detailButton;

}
