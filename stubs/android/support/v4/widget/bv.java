// Stand-in for the Android support library's SwipeRefreshLayout.OnRefreshListener (obfuscated name
// bv): a() is called when the user pulls the list down to refresh it.
package android.support.v4.widget;

public interface bv {

    void a();
}
