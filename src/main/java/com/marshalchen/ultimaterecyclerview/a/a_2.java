package com.marshalchen.ultimaterecyclerview.a;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

public abstract class a_2<T, BINDHOLDER extends UltimateRecyclerviewViewHolder>
        extends UltimateViewAdapter

{

    public a_2()
    {
    }
}
