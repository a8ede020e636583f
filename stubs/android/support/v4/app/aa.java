// Stand-in for the Android support library's FragmentManager (obfuscated name aa): wraps the
// activity's android.app.FragmentManager, which the pager adapter ag uses to show pages.
package android.support.v4.app;

import android.app.FragmentManager;

public class aa {

    final FragmentManager manager;

    public aa(FragmentManager manager) {
        this.manager = manager;
    }
}
