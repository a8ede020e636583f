// Stand-in for the Android support library's FragmentManager: wraps the activity's
// android.app.FragmentManager, which FragmentPagerAdapter uses to show pages.
package android.support.v4.app;

public class FragmentManager {

    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
