package com.google.a.d;

import com.google.a.b.a.f;
import com.google.a.b.h;

final class a$1 extends h
{

    @Override
    public void a(a_2 reader)
    {
        if (reader instanceof f)
        {
            ((f)reader).o();
        } else
        {
            int i = reader.i;
            int j = i;
            if (i == 0)
            {
                j = a_2.access$4900(reader);
            }
            // turn a peeked name into the matching string value
            if (j == 13)
            {
                reader.i = 9;
            } else
            if (j == 12)
            {
                reader.i = 8;
            } else
            if (j == 14)
            {
                reader.i = 10;
            } else
            {
                throw new IllegalStateException((new StringBuilder()).append("Expected a name but was ").append(reader.f()).append("  at line ").append(reader.v()).append(" column ").append(reader.w()).append(" path ").append(reader.q()).toString());
            }
        }
    }
}
