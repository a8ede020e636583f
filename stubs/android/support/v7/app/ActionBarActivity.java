// Stand-in for the Android support library's ActionBarActivity: AppCompatActivity plus
// getSupportFragmentManager(), a FragmentManager wrapping the framework's.
package android.support.v7.app;

import android.support.v4.app.FragmentManager;

public class ActionBarActivity extends AppCompatActivity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
