/*
 * Abstract UltimateViewAdapter subclass typed by an item type and a holder type; it declares only
 * an empty constructor.
 */
package com.marshalchen.ultimaterecyclerview.quickAdapter;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

public abstract class easyRegularAdapter<T, BINDHOLDER extends UltimateRecyclerviewViewHolder>
        extends UltimateViewAdapter

{

    public easyRegularAdapter()
    {
    }
}
