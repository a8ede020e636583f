package com.rendato.mobile.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the data (widgets) to be populated for each row item.
 */
class NotificationRowHolder {
    /**
     * Filled once per inflated row and kept in the row view's tag.
     */
    TextView title;
    TextView contents;
    TextView date;
    ImageView image;
}
