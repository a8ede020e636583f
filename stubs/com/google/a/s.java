// Stand-in for Gson's TypeAdapter (obfuscated com.google.a.s): the read and write that the enum
// adapter com.google.a.b.a.r implements.
package com.google.a;

import com.google.a.d.a_2;
import com.google.a.d.c_2;

import java.io.IOException;

public abstract class s
{
    /** read: the value at the reader. */
    public abstract Object b(a_2 reader);

    /** write: the value to the writer. */
    public abstract void a(c_2 writer, Object value) throws IOException;
}
