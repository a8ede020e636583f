/*
 * Checks EnumTypeAdapter both ways on a two-constant enum, one written by its name and one renamed
 * by SerializedName, and checks that null passes through as JSON null.
 */
package com.google.a.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class EnumAdapterTest
{
    /**
     * TOYSRUS is written and read as toys_r_us, while LEGO keeps its constant name.
     */
    enum Shop { LEGO, @SerializedName("toys_r_us") TOYSRUS }

    private final TypeAdapter<Shop> adapter = new EnumTypeAdapter<Shop>(Shop.class);

    @Test
    public void readsTheConstantOfTheNameOrSerializedName() throws IOException
    {
        assertEquals(Shop.LEGO, read("\"LEGO\""));
        assertEquals(Shop.TOYSRUS, read("\"toys_r_us\""));
        assertNull(read("null"));
    }

    @Test
    public void writesTheNameOrSerializedName() throws IOException
    {
        assertEquals("\"LEGO\"", write(Shop.LEGO));
        assertEquals("\"toys_r_us\"", write(Shop.TOYSRUS));
        // A null constant writes the bare literal null, not a quoted string.
        assertEquals("null", write(null));
    }

    /** Lenient, as Gson sets the readers and writers it goes through, so a lone value is allowed. */
    private Shop read(String json) throws IOException
    {
        JsonReader reader = new JsonReader(new StringReader(json));
        reader.setLenient(true);
        return adapter.read(reader);
    }

    /**
     * Lenient for the same reason as read, since the lone string or null is the whole output.
     */
    private String write(Shop value) throws IOException
    {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        writer.setLenient(true);
        adapter.write(writer, value);
        return out.toString();
    }
}
