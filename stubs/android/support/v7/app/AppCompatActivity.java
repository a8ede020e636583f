// Stand-in for the Android support library's AppCompatActivity: a framework Activity.
// setSupportActionBar hands the toolbar to Activity.setActionBar (the theme has no action bar of
// its own) and points the toolbar's navigation button at onOptionsItemSelected with an
// android.R.id.home item, unless an ActionBarDrawerToggle takes the button over.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;

public class AppCompatActivity extends Activity {

    private ActionBar actionBar;

    public void setSupportActionBar(final Toolbar toolbar) {
        setActionBar(toolbar);
        actionBar = new ActionBar(getActionBar());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home(AppCompatActivity.this, toolbar);
            }
        });
    }

    public ActionBar getSupportActionBar() {
        return actionBar;
    }

    /**
     * A press of the home (navigation) button, handed to the activity's menu handling the way the
     * framework hands on an options item: onOptionsItemSelected sees an android.R.id.home item.
     */
    static void home(Activity activity, Toolbar toolbar) {
        MenuItem item = new PopupMenu(activity, toolbar).getMenu()
                .add(Menu.NONE, android.R.id.home, Menu.NONE, activity.getTitle());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }
}
