// Stand-in for Gson's JsonReader, in the obfuscated package (com.google.a.d) that
// com.google.a.d.a$1 is in: the members that a$1 calls, handing on to
// com.google.gson.stream.JsonReader, whose own peek state is private. Of the peek state it keeps
// only what a$1 reads and sets: a name that is next, and that name promoted to a string value; any
// other peek stays in Gson's JsonReader.
package com.google.a.d;

import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.UncheckedIOException;

public class JsonReader
{
    private final com.google.gson.stream.JsonReader in;

    /** Peek state: 0 none of ours, 13 the next token is a name, 9 that name promoted to a string. */
    int peeked;

    /** On a reader already set up, such as the tree reader com.google.a.b.a.JsonTreeReader hands in. */
    protected JsonReader(com.google.gson.stream.JsonReader in)
    {
        this.in = in;
    }

    /** 13 when the next token is a name (kept in peeked), else 0. */
    int doPeek()
    {
        peeked = innerPeek() == JsonToken.NAME ? 13 : 0;
        return peeked;
    }

    public JsonToken peek()
    {
        if (peeked == 0)
        {
            doPeek();
        }
        return peeked == 9 ? JsonToken.STRING : innerPeek();
    }

    /** A promoted name is read as the name it is in Gson's JsonReader. */
    public String nextString()
    {
        boolean promoted = peeked == 9;
        peeked = 0;
        try
        {
            return promoted ? in.nextName() : in.nextString();
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** From Gson's "JsonReader at line L column C" */
    public int getLineNumber()
    {
        return location(3);
    }

    public int getColumnNumber()
    {
        return location(5);
    }

    public String getPath()
    {
        return in.getPath();
    }

    private int location(int word)
    {
        return Integer.parseInt(in.toString().split(" ")[word]);
    }

    private JsonToken innerPeek()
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
