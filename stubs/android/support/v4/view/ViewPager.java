// Stand-in for the Android support library's ViewPager: a FrameLayout that shows the current page's
// fragment inside itself (the adapter replaces its content by a fragment transaction, so it needs
// an id). Pages change through setCurrentItem (TabLayout calls it); there is no swiping.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    private FragmentPagerAdapter adapter;
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the pages and shows the first one, if any. */
    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        if (adapter.getCount() > 0) {
            setCurrentItem(0);
        }
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        adapter.showPage(getId(), item);
    }

    public int getCurrentItem() {
        return currentItem;
    }
}
