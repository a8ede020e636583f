// Stand-in for Gson's JsonWriter (obfuscated com.google.a.d.c): the one write that
// com.google.a.b.a.r calls, handing on to com.google.gson.stream.JsonWriter. Lenient, as Gson sets
// the writers it writes through, so a lone value may be written.
package com.google.a.d;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;

public class c_2
{
    private final JsonWriter out;

    public c_2(Writer writer)
    {
        out = new JsonWriter(writer);
        out.setLenient(true);
    }

    /** value(String): the string, or null for null. */
    public void b(String value) throws IOException
    {
        out.value(value);
    }
}
