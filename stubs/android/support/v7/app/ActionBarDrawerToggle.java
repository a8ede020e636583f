// Stand-in for the Android support library's ActionBarDrawerToggle: it takes over the toolbar's
// navigation (home) button, which opens the drawer when closed and closes it when open. While the
// indicator is off (setDrawerIndicatorEnabled(false)) the button goes back to the activity's
// onOptionsItemSelected as android.R.id.home. syncState gives the button the content description
// for what a press will do (the two string ids given: open, close). The drawer layout reports
// opening to onDrawerOpened and closing to onDrawerClosed.
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActionBarDrawerToggle {

    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openDescription;
    private final int closeDescription;
    private boolean indicatorEnabled = true;

    public ActionBarDrawerToggle(final Activity activity, DrawerLayout drawerLayout, final Toolbar toolbar,
            int openDescription, int closeDescription) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDescription = openDescription;
        this.closeDescription = closeDescription;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!indicatorEnabled) {
                    AppCompatActivity.home(activity, toolbar);
                } else if (ActionBarDrawerToggle.this.drawerLayout.isDrawerOpen()) {
                    ActionBarDrawerToggle.this.drawerLayout.closeDrawer();
                } else {
                    ActionBarDrawerToggle.this.drawerLayout.openDrawer();
                }
                syncState();
            }
        });
    }

    /** Syncs the navigation button with the drawer's state. */
    public void syncState() {
        toolbar.setNavigationContentDescription(
                drawerLayout.isDrawerOpen() ? closeDescription : openDescription);
    }

    public void onConfigurationChanged(Configuration config) {
        syncState();
    }

    public void setDrawerIndicatorEnabled(boolean enabled) {
        indicatorEnabled = enabled;
    }

    public void onDrawerOpened(View drawerView) {
        syncState();
    }

    public void onDrawerClosed(View drawerView) {
        syncState();
    }
}
