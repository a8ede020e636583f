/*
 * A CheckBox that records a checked-change listener in a private field and still passes every
 * listener to the superclass.
 */
package com.rendato.mobile.UIComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class BetterCheckBox extends CheckBox{
    private OnCheckedChangeListener checkedChangeListener = null;
    
    public BetterCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Records only the first non-null listener; later calls leave the field as it is.
        if (checkedChangeListener == null) {
            checkedChangeListener = listener;
        }
        super.setOnCheckedChangeListener(listener);
    }
}
