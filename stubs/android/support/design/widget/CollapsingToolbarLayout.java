// Stand-in for the Android support design library's CollapsingToolbarLayout: a plain FrameLayout
// around the backdrop and toolbar; it neither collapses nor draws a title of its own, so the
// toolbar's title is what shows, as the app asks with setTitleEnabled(false).
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CollapsingToolbarLayout extends FrameLayout {

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing to switch: this layout draws no title, whatever the value. */
    public void setTitleEnabled(boolean enabled) {
    }
}
