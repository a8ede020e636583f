// Stand-in for the Android support library's SwipeRefreshLayout, of which the app uses only the
// listener: OnRefreshListener.onRefresh() is called when the user pulls the list down to refresh it.
package android.support.v4.widget;

public class SwipeRefreshLayout {

    public interface OnRefreshListener {

        void onRefresh();
    }
}
