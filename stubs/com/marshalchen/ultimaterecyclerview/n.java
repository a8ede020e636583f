// Stand-in for UltimateRecyclerView's view holder base (obfuscated name n): a RecyclerView.ViewHolder.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class n extends RecyclerView.ViewHolder {

    public n(View itemView) {
        super(itemView);
    }
}
