// Stand-in for Gson's JsonReader (obfuscated com.google.a.d.a): the members that
// com.google.a.d.a$1 calls, handing on to com.google.gson.stream.JsonReader. Of the peek state
// it keeps only what a$1 reads and sets: a name that is next, and that name promoted to a string
// value; any other peek stays in the JsonReader.
package com.google.a.d;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.UncheckedIOException;

public class a_2
{
    private final JsonReader in;

    /** Peek state: 0 none of ours, 13 the next token is a name, 9 that name promoted to a string. */
    int i;

    /** On a reader already set up, such as the tree reader com.google.a.b.a.f hands in. */
    protected a_2(JsonReader in)
    {
        this.in = in;
    }

    /** doPeek: 13 when the next token is a name (kept in i), else 0. */
    static int access$4900(a_2 reader)
    {
        reader.i = reader.peek() == JsonToken.NAME ? 13 : 0;
        return reader.i;
    }

    /** peek */
    public JsonToken f()
    {
        if (i == 0)
        {
            access$4900(this);
        }
        return i == 9 ? JsonToken.STRING : peek();
    }

    /** nextString: a promoted name is read as the name it is in the JsonReader. */
    public String h()
    {
        boolean promoted = i == 9;
        i = 0;
        try
        {
            return promoted ? in.nextName() : in.nextString();
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** line number, from JsonReader's "JsonReader at line L column C" */
    public int v()
    {
        return location(3);
    }

    /** column number */
    public int w()
    {
        return location(5);
    }

    /** getPath */
    public String q()
    {
        return in.getPath();
    }

    private int location(int word)
    {
        return Integer.parseInt(in.toString().split(" ")[word]);
    }

    private JsonToken peek()
    {
        try
        {
            return in.peek();
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
