// Stand-in for Gson's JsonTreeReader (obfuscated com.google.a.b.a.f): a reader over a JsonElement
// tree, handing on to Gson's com.google.gson.internal.bind.JsonTreeReader.
package com.google.a.b.a;

import com.google.a.d.a_2;
import com.google.gson.internal.bind.JsonTreeReader;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class f extends a_2
{
    private final JsonTreeReader tree;

    public f(JsonTreeReader tree)
    {
        super(tree);
        this.tree = tree;
    }

    /** promoteNameToValue: the current entry's name becomes the next (string) value. */
    public void o()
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
