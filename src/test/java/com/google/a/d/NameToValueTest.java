/*
 * Tests promoteNameToValue, called on a new a$1, against both reader types of this package. Each
 * reader starts just inside an object, and the pending field name is expected back as a string
 * value. A reader on any other token is expected to throw with the token, its position and the
 * path.
 */
package com.google.a.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.a.b.a.JsonTreeReader;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

public class NameToValueTest
{
    @Test
    public void peekedNameIsReadAsStringValue() throws IOException
    {
        com.google.gson.stream.JsonReader json = new com.google.gson.stream.JsonReader(new StringReader("{\"set\": 75192}"));
        // Stepping into the object leaves the field name as the next token, which the next
        // assertion confirms before the call.
        json.beginObject();
        JsonReader reader = new JsonReader(json);
        assertEquals(JsonToken.NAME, reader.peek());

        new a$1().promoteNameToValue(reader);

        assertEquals(JsonToken.STRING, reader.peek());
        assertEquals("set", reader.nextString());
    }

    @Test
    public void treeReaderPromotesItsEntryName() throws IOException
    {
        JsonObject object = new JsonObject();
        object.addProperty("set", 75192);
        com.google.gson.internal.bind.JsonTreeReader tree = new com.google.gson.internal.bind.JsonTreeReader(object);
        tree.beginObject();
        JsonTreeReader reader = new JsonTreeReader(tree);

        new a$1().promoteNameToValue(reader);

        assertEquals("set", reader.nextString());
    }

    @Test
    public void otherTokenThrowsWithLineColumnAndPath()
    {
        try
        {
            new a$1().promoteNameToValue(new JsonReader(new com.google.gson.stream.JsonReader(new StringReader("\n  [1]"))));
            fail();
        }
        catch (IllegalStateException e)
        {
            // The input opens with an array, so the peeked token is BEGIN_ARRAY; the position
            // falls after the newline and two spaces, and the path is still the root.
            assertEquals("Expected a name but was BEGIN_ARRAY  at line 2 column 4 path $", e.getMessage());
        }
    }
}
