// Stand-in for the Android support library's ActionBar (what e.g() returns): hands on to the
// framework android.app.ActionBar that Activity.setActionBar made from the toolbar.
package android.support.v7.a;

public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Shows the home button as "up". */
    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void b(boolean homeButtonEnabled) {
        bar.setHomeButtonEnabled(homeButtonEnabled);
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }
}
