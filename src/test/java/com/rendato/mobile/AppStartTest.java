/*
 * Launches the main screen under Robolectric with the backend server running. It then checks the
 * drawer, the toolbar title and the first row of the popular list once its data has loaded.
 */
package com.rendato.mobile;

import android.widget.ListView;
import android.widget.Toolbar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void launcherShowsDrawerAndPopularRowsFromBackend() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = activity.findViewById(R.id.list_slidermenu);
        assertEquals(10, drawer.getAdapter().getCount());
        Toolbar toolbar = activity.findViewById(R.id.toolbar_actionbar);
        assertEquals("Popular", toolbar.getTitle().toString());

        final ListView list = activity.findViewById(android.R.id.list);
        // The rows come from an asynchronous request, so the looper is idled until the adapter
        // holds any.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(5, list.getAdapter().getCount());
        // A ListView creates child views only on layout, so without this getChildAt(0) would be
        // null.
        list.layout(0, 0, 480, 2000);
        TextView name = list.getChildAt(0).findViewById(R.id.itemName);
        TextView price = list.getChildAt(0).findViewById(R.id.itemPrice);
        assertEquals("Fire Station", name.getText().toString());
        assertEquals("$99.99", price.getText().toString());
    }
}
