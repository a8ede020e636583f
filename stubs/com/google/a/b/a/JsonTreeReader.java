// Stand-in for Gson's JsonTreeReader, in the obfuscated package (com.google.a.b.a) that
// com.google.a.d.a$1 calls: a reader over a JsonElement tree, handing on to Gson's
// com.google.gson.internal.bind.JsonTreeReader.
package com.google.a.b.a;

import com.google.a.d.JsonReader;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class JsonTreeReader extends JsonReader
{
    private final com.google.gson.internal.bind.JsonTreeReader tree;

    public JsonTreeReader(com.google.gson.internal.bind.JsonTreeReader tree)
    {
        super(tree);
        this.tree = tree;
    }

    /** The current entry's name becomes the next (string) value. */
    public void promoteNameToValue()
    {
        try
        {
            tree.promoteNameToValue();
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
