// Stand-in for the Android support library's LinearLayoutManager: the vertical layout is the
// ListView's own (see RecyclerView); scrollToPosition hands on to ListView.setSelection of the list
// it was set on.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {

    RecyclerView list;

    public LinearLayoutManager(Context context) {
    }

    public void scrollToPosition(int position) {
        list.setSelection(position);
    }
}
