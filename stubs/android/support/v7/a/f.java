// Stand-in for the Android support library's ActionBarDrawerToggle (obfuscated name f): it takes
// over the toolbar's navigation (home) button, which opens the drawer when closed and closes it
// when open. While the indicator is off (a(false)) the button goes back to the activity's
// onOptionsItemSelected as android.R.id.home. Sync state (a()) gives the button the content
// description for what a press will do (the two string ids given: open, close). The drawer
// layout reports opening to a(View) and closing to b(View).
package android.support.v7.a;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class f {

    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openDescription;
    private final int closeDescription;
    private boolean indicatorEnabled = true;

    public f(final Activity activity, DrawerLayout drawerLayout, final Toolbar toolbar,
             int openDescription, int closeDescription) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDescription = openDescription;
        this.closeDescription = closeDescription;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!indicatorEnabled) {
                    e.home(activity, toolbar);
                } else if (f.this.drawerLayout.isDrawerOpen()) {
                    f.this.drawerLayout.closeDrawer();
                } else {
                    f.this.drawerLayout.openDrawer();
                }
                a();
            }
        });
    }

    /** Syncs the navigation button with the drawer's state. */
    public void a() {
        toolbar.setNavigationContentDescription(
                drawerLayout.isDrawerOpen() ? closeDescription : openDescription);
    }

    public void a(Configuration config) {
        a();
    }

    public void a(boolean enabled) {
        indicatorEnabled = enabled;
    }

    /** The drawer has opened. */
    public void a(View drawerView) {
        a();
    }

    /** The drawer has closed. */
    public void b(View drawerView) {
        a();
    }
}
