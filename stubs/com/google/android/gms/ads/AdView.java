// Stand-in for Google Play services' AdView, a service that is not rebuilt here: an empty
// FrameLayout for the layouts that place it; it loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad service here: nothing is loaded or shown. */
    public void loadAd(AdRequest request) {
    }
}
