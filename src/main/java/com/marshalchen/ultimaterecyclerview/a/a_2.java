package com.marshalchen.ultimaterecyclerview.a;

import com.marshalchen.ultimaterecyclerview.n;
import com.marshalchen.ultimaterecyclerview.o;

public abstract class a_2<T, BINDHOLDER extends n>
        extends o

{

    public a_2()
    {
    }
}
