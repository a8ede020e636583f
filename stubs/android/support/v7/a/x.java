// Stand-in for the Android support library's FragmentActivity side of AppCompatActivity
// (obfuscated name x): the activity e plus f(), the fragment manager (aa) wrapping the framework's.
package android.support.v7.a;

import android.support.v4.app.aa;

public class x extends e {

    public aa f() {
        return new aa(getFragmentManager());
    }
}
