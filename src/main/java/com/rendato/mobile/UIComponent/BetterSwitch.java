/*
 * A Switch that keeps the checked-change listener it was last given, so setCheckedSilently can
 * detach it through the superclass, change the state with no callback, and attach the kept
 * listener again.
 */
package com.rendato.mobile.UIComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class BetterSwitch extends Switch {
    private OnCheckedChangeListener checkedChangeListener = null;
    
    public BetterSwitch(Context context) {
        super(context);
    }
    
    public BetterSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public BetterSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle );
    }
    
    /**
     * Calls the superclass setter directly so the kept field is not overwritten; passing null
     * through the override would lose the listener.
     */
    private void setListenerAttached(boolean enabled) {
        if (enabled) {
            super.setOnCheckedChangeListener(checkedChangeListener);
        } else {
            super.setOnCheckedChangeListener(null);
        }
    }
    
    /**
     * Changes the state without notifying. Afterwards the listener set last is reattached.
     */
    public void setCheckedSilently(boolean checked) {
        setListenerAttached(false);
        super.setChecked(checked);
        // Reattaches even when the kept listener is null, which leaves none attached.
        setListenerAttached(true);
    }
    
    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Kept so that setCheckedSilently can restore it.
        checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }
}
