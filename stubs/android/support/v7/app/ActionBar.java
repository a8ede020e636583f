// Stand-in for the Android support library's ActionBar (what getSupportActionBar() returns): hands
// on to the framework android.app.ActionBar that Activity.setActionBar made from the toolbar.
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeButtonEnabled(boolean homeButtonEnabled) {
        bar.setHomeButtonEnabled(homeButtonEnabled);
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }
}
