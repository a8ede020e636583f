package com.google.a.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.a.b.a.f;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

public class NameToValueTest
{
    @Test
    public void peekedNameIsReadAsStringValue() throws IOException
    {
        JsonReader json = new JsonReader(new StringReader("{\"set\": 75192}"));
        json.beginObject();
        a_2 reader = new a_2(json);
        assertEquals(JsonToken.NAME, reader.f());

        new a$1().a(reader);

        assertEquals(JsonToken.STRING, reader.f());
        assertEquals("set", reader.h());
    }

    @Test
    public void treeReaderPromotesItsEntryName() throws IOException
    {
        JsonObject object = new JsonObject();
        object.addProperty("set", 75192);
        JsonTreeReader tree = new JsonTreeReader(object);
        tree.beginObject();
        f reader = new f(tree);

        new a$1().a(reader);

        assertEquals("set", reader.h());
    }

    @Test
    public void otherTokenThrowsWithLineColumnAndPath()
    {
        try
        {
            new a$1().a(new a_2(new JsonReader(new StringReader("\n  [1]"))));
            fail();
        }
        catch (IllegalStateException e)
        {
            assertEquals("Expected a name but was BEGIN_ARRAY  at line 2 column 4 path $", e.getMessage());
        }
    }
}
