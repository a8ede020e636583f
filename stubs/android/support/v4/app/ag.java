// Stand-in for the Android support library's FragmentPagerAdapter (obfuscated name ag): a(int) is
// the fragment at a position, b() the page count, c(int) the page title. A page is shown by a
// transaction of the framework FragmentManager that replaces the pager's content with it.
package android.support.v4.app;

public abstract class ag {

    private final aa fragmentManager;

    public ag(aa fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment a(int position);

    public abstract int b();

    public abstract CharSequence c(int position);

    /** Shows the page at position in the view with the given id, replacing the page shown there. */
    public void showPage(int containerId, int position) {
        fragmentManager.manager.beginTransaction().replace(containerId, a(position)).commit();
    }
}
