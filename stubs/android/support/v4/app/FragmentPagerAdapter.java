// Stand-in for the Android support library's FragmentPagerAdapter: getItem is the fragment at a
// position, getCount the page count, getPageTitle the page title. A page is shown by a
// transaction of the framework FragmentManager that replaces the pager's content with it.
package android.support.v4.app;

public abstract class FragmentPagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public abstract CharSequence getPageTitle(int position);

    /** Shows the page at position in the view with the given id, replacing the page shown there. */
    public void showPage(int containerId, int position) {
        fragmentManager.manager.beginTransaction().replace(containerId, getItem(position)).commit();
    }
}
