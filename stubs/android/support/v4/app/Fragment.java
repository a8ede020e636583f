// Stand-in for the Android support library's Fragment: the framework's android.app.Fragment under
// the support name (getContext() and onAttach(Context) come from the framework class).
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
